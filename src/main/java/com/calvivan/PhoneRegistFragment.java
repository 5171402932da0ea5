/*
 * Handles phone-number registration in two steps inside one fragment. In step one, the user enters
 * a phone number and requests an SMS code by tapping the right-hand icon in the phone field.
 * Tapping next submits the code. SMS results come back through the static initSDK, which
 * FindPassByPhone also uses, to this fragment's handler. On successful verification the handler
 * swaps to the second layout, with the verified number locked into the account field. regist then
 * validates the name and password and posts them. On success it notifies the host activity through
 * IFragmentDataListener. Text watchers keep the name and password within allowed characters as the
 * user types.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.calvivan.fragment.IFragmentDataListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.NetWorkUtils;
import com.utils.ToastUtils;
import com.utils.VerifyUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 手机注册
 * 
 * 第一步：手机号和短信验证码（点击手机号输入框右侧图标发送验证码）；验证通过后显示第二步：
 * 姓名和密码，提交到ServerIn.registurl_phone。
 */
public class PhoneRegistFragment extends Fragment implements OnClickListener,
		IFragmentDataListener {
	private View view;
	private Context mContext;
	private AsyncHttpClient ahc;
	private EditText userPhone, phoneCode;
	private ImageView btn_next, btn_regist;
	private EditText userAccount, userName, userPass, userRepass;
	private LinearLayout layout0, layout1;
	private String phoneNumber;
	/**
	 * This tracks whether the phone field has focus. phone_wt only toggles the send icon while the
	 * field has focus.
	 */
	private boolean hasFoucs;
	/**
	 * 密码允许输入的字符
	 */
	private String standar = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@&_";
	private IFragmentDataListener mFragmentDataListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_phone_regist, null);
		init_data();
		init_view();
		// init_data must run first because it sets mContext, and init_view must run first because
		// the handler writes to layout0, layout1 and userAccount.
		initSDK(mContext, handler);
		return view;
	}

	private void init_data() {
		mContext = getActivity();
		ahc = new AsyncHttpClient();
	}

	private void init_view() {
		layout0 = (LinearLayout) view.findViewById(R.id.phoneRegistFragment_center0);
		layout1 = (LinearLayout) view.findViewById(R.id.phoneRegistFragment_center);
		userPhone = (EditText) view.findViewById(R.id.phoneRegistFragment_userPhone);
		phoneCode = (EditText) view.findViewById(R.id.phoneRegistFragment_code);
		userPhone.addTextChangedListener(phone_wt);
		userPhone.setOnFocusChangeListener(onFocus);
		userPhone.setOnTouchListener(ontouch);
		btn_next = (ImageView) view.findViewById(R.id.phoneRegistFragment_btn_next);
		btn_next.setOnClickListener(this);

		userAccount = (EditText) view.findViewById(R.id.phoneRegistFragment_userAccount);
		userName = (EditText) view.findViewById(R.id.phoneRegistFragment_userName);
		userPass = (EditText) view.findViewById(R.id.phoneRegistFragment_userPass);
		userRepass = (EditText) view.findViewById(R.id.phoneRegistFragment_userRePass);
		userName.addTextChangedListener(tw_userName);
		userPass.addTextChangedListener(tw_password);
		userRepass.addTextChangedListener(tw_password);
		btn_regist = (ImageView) view.findViewById(R.id.phoneRegistFragment_btn_regist);
		btn_regist.setOnClickListener(this);
	}

	//初始化SDK，短信结果交给handler（FindPassByPhone同用）
	static void initSDK(Context context, final Handler handler) {
		// Each call registers a new EventHandler with SMSSDK. The handler copies event, result and
		// data into arg1, arg2 and obj of a fresh Message and sends it to the given Handler, which
		// runs it on that Handler's looper.
		SMSSDK.initSDK(context, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		EventHandler eventHandler = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eventHandler);
	}

	/**
	 * The field is assigned when the fragment is constructed, so it is non-null when onCreateView
	 * passes it to initSDK.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					//提交验证码成功，显示注册信息
					ToastUtils.show(mContext, "提交验证码成功", 0);
					// Step one is hidden and the registration fields are shown. The account is set
					// to phoneNumber and disabled, so the registered account is the number that
					// was just verified.
					layout0.setVisibility(View.GONE);
					layout1.setVisibility(View.VISIBLE);
					userAccount.setText(phoneNumber);
					userAccount.setEnabled(false);
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					ToastUtils.show(mContext, "验证码已经发送", 0);
				}
			} else {
				((Throwable) data).printStackTrace();
				ToastUtils.show(mContext, "验证码验证失败!", 0);
			}
		}
	};

	View.OnTouchListener ontouch = new View.OnTouchListener() {
		// This counts DOWN events inside the icon until the next UP, so holding or repeating a
		// press sends only one code request.
		private int i = 0;

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			if (arg0.getId() == R.id.phoneRegistFragment_userPhone) {
				// Index 2 is the right-hand drawable. It is set only while the field is focused
				// and non-empty, or by this listener itself.
				if (userPhone.getCompoundDrawables()[2] != null) {
					int x = (int) arg1.getX();
					//点击位置在右侧图标上
					if (x > userPhone.getWidth() - userPhone.getTotalPaddingRight()
							&& x < userPhone.getWidth() - userPhone.getPaddingRight()) {
						//发送验证码
						if (i == 0 && arg1.getAction() == MotionEvent.ACTION_DOWN) {
							sendPhoneNum();
						}
						if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
							i++;
							// The icon image changes while pressed and changes back on UP.
							userPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_phone, 0, R.drawable.image_getcode_after, 0);
						}
						if (arg1.getAction() == MotionEvent.ACTION_UP) {
							i = 0;
							userPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_phone, 0, R.drawable.image_getcode_before, 0);
						}
						// Touches on the icon are consumed, so the EditText does not also handle
						// them.
						return true;
					}
				}
			}
			return false;
		}
	};

	View.OnFocusChangeListener onFocus = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			hasFoucs = arg1;
		}
	};

	//监听输入手机号码，有输入时显示发送验证码图标
	TextWatcher phone_wt = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (hasFoucs) {
				// Clearing the text removes the icon, and typing brings it back. Text changes made
				// while unfocused leave the icon as it was.
				setSendIconVisible(s.length() > 0);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phoneRegistFragment_btn_next:
			//验证验证码
			checkCodeNum();
			break;
		case R.id.phoneRegistFragment_btn_regist:
			regist();
			break;
		default:
			break;
		}
	}

	/**
	 * 控制图标可见
	 */
	private void setSendIconVisible(boolean visible) {
		if (visible) {
			// setCompoundDrawablesWithIntrinsicBounds takes left, top, right, bottom. Only the
			// right slot changes, and that is the slot ontouch tests.
			userPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_phone, 0, R.drawable.image_getcode_before, 0);
		} else {
			userPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_phone, 0, 0, 0);
		}
	}

	/**
	 * 发送短信验证码
	 */
	private void sendPhoneNum() {
		String phone = userPhone.getText().toString().trim();
		if (!phone.equals("")) {
			if (VerifyUtils.checkMobile(phone)) {
				// phoneNumber is stored only when the number passes VerifyUtils.checkMobile.
				// checkCodeNum overwrites it later.
				phoneNumber = phone;
				SMSSDK.getVerificationCode("86", phone);
			} else {
				ToastUtils.show(mContext, "请输入正确的格式", 0);
			}
		} else {
			ToastUtils.show(mContext, "手机号码不能为空!", 0);
		}
	}

	/**
	 * 提交短信验证码
	 */
	private void checkCodeNum() {
		String code = phoneCode.getText().toString().trim();
		if (!code.equals("")) {
			String user_phone = userPhone.getText().toString().trim();
			// The number is re-read at submit time, so the number shown in step two matches the
			// one whose code was checked, even if the field was edited after the code was sent.
			phoneNumber = user_phone;
			SMSSDK.submitVerificationCode("86", user_phone, code);
		} else {
			ToastUtils.show(mContext, "验证码不能为空!", 0);
		}
	}

	/**
	 * 手机注册
	 */
	private void regist() {
		// The network is checked before the form, so offline users see only the network message.
		if (!NetWorkUtils.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "网络异常，请检查网络!", 0).show();
			return;
		}
		if (!checkFormat()) {
			return;
		}

		String account = userAccount.getText().toString().trim();
		String name = userName.getText().toString().trim();
		// The password is not trimmed, matching how checkFormat compared it.
		String pass = userPass.getText().toString();

		RequestParams rps = new RequestParams();
		rps.put("useraccount.accountid", account);
		rps.put("username", name);
		rps.put("useraccount.regdatetime", "");
		rps.put("useraccount.accountpassword", pass);

		ahc.post(ServerIn.registurl_phone, rps, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					String result = response.getString("msgcode");
					response.getString("msg");
					// On "11" the host activity is told through transferMessage(null). "15"
					// reports a duplicate user. Any other msgcode shows nothing.
					if ("11".equals(result)) {
						mFragmentDataListener.transferMessage(null);
						Toast.makeText(mContext, "注册成功!", 0).show();
					} else if ("15".equals(result)) {
						Toast.makeText(mContext, "用户名已存在！", 0).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(mContext, "网络异常...", 0).show();
			}
		});
	}

	/**
	 * 格式验证
	 */
	private boolean checkFormat() {
		// Checks run in order: account, name, both passwords present, passwords equal, then
		// length. Only the first failure is reported, and the result is true only if every check
		// passes.
		boolean res = false;
		String account = userAccount.getText().toString().trim();
		String name = userName.getText().toString().trim();
		String pass = userPass.getText().toString();
		String rePass = userRepass.getText().toString();
		if (!account.equals("")) {
			if (!name.equals("")) {
				if (pass.equals("") || rePass.equals("")) {
					ToastUtils.show(mContext, "密码不能为空!", Toast.LENGTH_SHORT);
				} else if (pass.equals(rePass)) {
					// Empty passwords were rejected earlier, so only length matters here. For
					// example, 15 characters pass and 16 are rejected.
					if (pass.length() > 15) {
						ToastUtils.show(mContext, "密码长度为0~15位!",
								Toast.LENGTH_SHORT);
					} else {
						res = true;
					}
				} else {
					ToastUtils.show(mContext, "两次密码不一致!", Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(mContext, "请输入用户名!", Toast.LENGTH_SHORT);
			}
		} else {
			ToastUtils.show(mContext, "手机号码不能为空!", Toast.LENGTH_SHORT);
		}
		return res;
	}

	/**
	 * 用户姓名文本适时监听
	 */
	TextWatcher tw_userName = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String temp = s.toString().trim();
			if (temp.length() > 0) { // 当用户输入长度大于0时，判断输入是否是汉字
				// The name must consist entirely of characters in the range 一 to 龥.
				Pattern pattern = Pattern.compile("[一-龥]+");
				Matcher matcher = pattern.matcher(temp);
				if (!matcher.matches()) {
					Toast.makeText(mContext, "请输入中文！", 0).show();
					// Every character outside that range is removed. For example, "李x四" becomes
					// "李四". setText fires this watcher again, but the cleaned text now matches, so
					// it stops.
					temp = temp.replaceAll("[^一-龥]", "");
					userName.setText(temp);
					userName.setSelection(temp.length());
				}
			}
		}
	};

	/**
	 * 密码文本适时监听
	 */
	TextWatcher tw_password = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The scan runs from the end and removes only the last disallowed character per call.
			// For example, "ab#c!" first loses "!". The delete re-enters the watcher, which then
			// removes "#", showing one toast for each.
			for (int i = s.length() - 1; i >= 0; i--) {
				String tempchar = String.valueOf(s.charAt(i));
				if (standar.indexOf(tempchar) == -1) {
					Toast.makeText(mContext,
							"不能使用' " + tempchar + " '特殊字符,请重新输入！", 0).show();
					// 删除后会再次回调本方法检查其余字符
					s.delete(i, i + 1);
					break;
				}
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		try {
			// If the host activity does not implement IFragmentDataListener, the exception is
			// swallowed and mFragmentDataListener stays null.
			mFragmentDataListener = (IFragmentDataListener) activity;
		} catch (Exception e) {
		}
		super.onAttach(activity);
	}

	@Override
	public void transferMessage(Bundle bundle) {

	}

	@Override
	public void onDestroy() {
		// This removes every event handler registered with SMSSDK, including the one initSDK added
		// for this fragment.
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
	}
}
