/*
 * First step of a phone-based password reset. It asks the server whether the entered mobile number
 * exists, has the SMS SDK text a verification code, then posts the number and the code to the
 * server. On success it passes the phone number to the host activity. SDK callbacks reach an
 * EventHandler, which forwards them as Messages to the handler so the UI work runs there, and the
 * TimeCount countdown locks the code button for a minute after each send. The host must implement
 * IFragmentDataListener because onAttach casts it, and onDestroy cancels the countdown and
 * unregisters every SDK handler.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.calvivan.R;
import com.calvivan.ServerInNew;
import com.calvivan.fragment.IFragmentDataListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.NetWorkUtils;
import com.utils.ToastUtils;
import com.utils.VerifyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CFModifyPwdFragmentOne extends Fragment implements IFragmentDataListener,View.OnClickListener{

	private View view;
	private Context mContext;
	private IFragmentDataListener mFragmentDataListener;
	private EditText userPhone;		//电话
	private EditText phoneCode;		//验证码
	/**
	 * Filled from the "uuid" field of a successful SendCheckMessage reply; an empty value there is
	 * treated as a failed check.
	 */
	private String uuid = "";		//验证码uuid
	private Button button_verifyCode;
	private Button button_next;
	private AsyncHttpClient ahc;
	private TimeCount time;
	
	/**
	 * Receives the SDK results posted by initSDK: arg1 is the event, arg2 the result and obj the
	 * payload. A completed get-code event shows a toast and starts the countdown; any other result
	 * is handled as an error whose payload is a Throwable.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					//验证码发送成功
					Toast.makeText(mContext, "验证码已经发送", Toast.LENGTH_SHORT).show();
					time.start();
				}
			} else {
				((Throwable) data).printStackTrace();
				((Throwable) data).printStackTrace();
				// While the countdown runs the button shows seconds, so the timer is stopped and
				// the label restored to let the user request a code again at once.
				if(!button_verifyCode.getText().toString().equals("获取验证码")){
					time.cancel();
					button_verifyCode.setText("获取验证码");
				}
				Throwable throwable = (Throwable) data;
				try {
					// The error message is parsed as JSON; status 600 gets its own toast, and any
					// other status or a message that is not JSON falls back to the generic failure
					// toast.
					JSONObject object = new JSONObject(throwable.getMessage());
					if (object.getInt("status")==600) {
						ToastUtils.show(mContext, "API使用受限制", Toast.LENGTH_SHORT);
					}else {
						ToastUtils.show(mContext, "验证码验证失败!", Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.show(mContext, "验证码验证失败!", Toast.LENGTH_SHORT);
				}
			}
		};
	};
	private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			String phoneNum_str = s.toString();
			String phoneStr = userPhone.getText().toString();
			if (!phoneStr.equals("")) {
				if (phoneNum_str.length()>=4) {
					button_next.setEnabled(true);
					button_next.setBackgroundResource(R.drawable.done_selector);
				}else {
					button_next.setEnabled(false);
					button_next.setBackgroundResource(R.drawable.iconundone);
				}
			}
			
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_findpassone, null);
		// initData must run first because initView and initSDK rely on mContext, ahc and time
		// being set.
		initData();
		initView();
		initSDK();
		return view;
	}
	
	private void initData() {
		mContext = getActivity();
		ahc = new AsyncHttpClient();
		// 60000 ms in total with 1000 ms ticks, so the button label counts down once per second
		// for a minute.
		time = new TimeCount(60000, 1000);
	}

	private void initView() {
		userPhone = (EditText) view.findViewById(R.id.modifyPwdPhoneNumEt);
		phoneCode = (EditText) view.findViewById(R.id.modifyPwdVerifyCodeEt);
		userPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneCode.setInputType(InputType.TYPE_CLASS_PHONE);
		
		button_verifyCode = (Button) view.findViewById(R.id.modifyVerifyCodeBtn);
		button_verifyCode.setOnClickListener(this);
		
		button_next = (Button) view.findViewById(R.id.modifyPwdDefineBtn);
		button_next.setOnClickListener(this);
		// Starts disabled; only the watcher on the code field enables it.
		button_next.setEnabled(false);
		
		phoneCode.addTextChangedListener(watcher);
	}
	
	private void initSDK() {
		SMSSDK.initSDK(mContext, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		EventHandler eventHandler = new EventHandler() {
			// Invoked by the SDK, so it only packs event, result and data into a Message and
			// leaves all UI work to handler.
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.what = 1000;
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eventHandler);
	}
	
	@Override
	public void transferMessage(Bundle bundle) {
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException if the host activity does not implement IFragmentDataListener.
		mFragmentDataListener = (IFragmentDataListener) activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modifyVerifyCodeBtn:				// 获取手机验证码
			getVerifyCode();
			break;
		case R.id.modifyPwdDefineBtn:				// 下一步
			verifyCode();
			break;
		default:
			break;
		}
	}
	
	private void getVerifyCode() {
		// Steps run in order: network check, local format check of the number, then the
		// isPhoneExist query. The SMS code is only requested when the server answers code "15".
		if (!NetWorkUtils.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
		}else {
			final String phoneValue = userPhone.getText().toString();
			if (!VerifyUtils.checkMobile(phoneValue)) {
				Toast.makeText(mContext, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
				return;
			}
			RequestParams params = new RequestParams();
			params.put("accountName", phoneValue);

			ahc.post(ServerInNew.getInstance().getUrl("isPhoneExist"), params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(JSONObject response) {
					try {
						String code = response.getString("code");
						String msg = response.getString("msg");
						if ("15".equals(code)) {
							// Passes "86" as the country code; the outcome arrives later through
							// the EventHandler, not here.
							SMSSDK.getVerificationCode("86", phoneValue);
						}else {
							Toast.makeText(mContext, "手机号码未注册", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					Toast.makeText(mContext, "网络异常...", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	private void verifyCode() {
		String phoneValue = userPhone.getText().toString().trim();
		String code = phoneCode.getText().toString();
		// Both empty-field checks run before the network check, so a missing input is reported
		// even when offline.
		if (phoneValue.equals("")) {
			Toast.makeText(mContext, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (code.equals("")) {
			Toast.makeText(mContext, "验证码不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}else {
			if (!NetWorkUtils.isNetworkAvailable(mContext)) {
				Toast.makeText(mContext, "网络异常!", Toast.LENGTH_SHORT).show();
			}else {
				RequestParams params = new RequestParams();
				params.put("accountId", phoneValue);
				params.put("code", code);
				params.put("appDiff", "androidskl");
				ahc.post(ServerInNew.getInstance().getUrl("SendCheckMessage"), params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(JSONObject response) {
						try {
							String code = response.getString("code");
							String msg = response.getString("msg");
							// Code "11" means the code was accepted; any other code shows the
							// server's msg text.
							if ("11".equals(code)) {
								uuid = response.getString("uuid");
								if (uuid.equals("")) {
									Toast.makeText(mContext, "验证码验证失败!", Toast.LENGTH_SHORT).show();
								}else {
									// The countdown is stopped and the label reset before handing
									// over, so the button is usable if the user comes back.
									time.cancel();
									button_verifyCode.setText("获取验证码");
									
									Bundle bundle = new Bundle();
									// type 0 marks step one as done for the host; the phone is
									// read again from the field untrimmed, unlike phoneValue
									// above.
									bundle.putInt("type", 0);
									bundle.putString("phone", userPhone.getText().toString());
									mFragmentDataListener.transferMessage(bundle);
								}
							}else {
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(mContext, "网络异常...", Toast.LENGTH_SHORT).show();
					}
				});
			}	
		}
	}
	
	/**
	 * On each tick it locks the code button and shows the remaining seconds; on finish it makes
	 * the button clickable again and restores the label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			button_verifyCode.setClickable(true);
			button_verifyCode.setText("获取验证码");
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			button_verifyCode.setClickable(false);
			// Integer division truncates, e.g. 42500 ms left shows "42秒".
			button_verifyCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	@Override
	public void onDestroy() {
		if (time != null) {
			time.cancel();
		}
		// Removes every registered SDK event handler, not only the one added by initSDK.
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
	}

}
