/*
 * Runs the first registration step: the user enters a phone number, asks the SMS SDK to send a
 * code, then submits the typed code for checking. SDK results come back through an SDK event
 * handler, which repacks them into a Message for the fragment's Handler. That Handler updates the
 * button and toasts, and on a verified code passes a Bundle with type 0 and the phone to the host
 * activity. A 60-second countdown locks the code button after a send, and the next button is
 * enabled only once the code field holds at least four characters.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.calvivan.R;
import com.calvivan.fragment.IFragmentDataListener;
import com.loopj.android.http.AsyncHttpClient;
import com.utils.ToastUtils;
import com.utils.VerifyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 注册Fragment1
 */
public class CFRegistFragmentOne extends Fragment implements IFragmentDataListener,View.OnClickListener{
	private Context mContext;
	private EditText userPhone;//获取手机号
	private EditText phoneCode;//获取验证码
	private Button button_verifyCode;//获取验证码按钮
	private Button button_next;//下一步按钮
	private AsyncHttpClient ahc;
	/**
	 * Built in initData with 60000 ms total and 1000 ms ticks; started only after the SDK confirms
	 * a code was sent.
	 */
	private TimeCount time;//计时器，验证码获取时间
	/**
	 * Set from the host activity in onAttach; receives the step-one result Bundle.
	 */
	private IFragmentDataListener mFragmentDataListener;
	private View view;
	//handler用于处理短信验证后消息的执行
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				int event = msg.arg1;
				int result = msg.arg2;
				Object data = msg.obj;
				// Any result other than RESULT_COMPLETE takes the else branch, which treats obj as
				// a Throwable.
				if (result == SMSSDK.RESULT_COMPLETE) {
					// 提交验证码成功
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						try {
							// The label differs from "获取验证码" only while onTick is showing seconds,
							// so the timer is cancelled and the label reset only when a countdown
							// is running.
							if (!button_verifyCode.getText().toString().equals("获取验证码")) {
								time.cancel();
								button_verifyCode.setText("获取验证码");
							}
							Bundle bundle = new Bundle();
							bundle.putInt("type", 0);
							bundle.putString("phone", userPhone.getText().toString());
							// The phone is read from the field when the callback arrives, not when
							// the code was submitted.
							mFragmentDataListener.transferMessage(bundle);
						} catch (Exception e) {
							Log.e("eeeone", e.getMessage()+"~~~~~");
						}
						Toast.makeText(mContext, "提交验证码成功", Toast.LENGTH_SHORT).show();
					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						ToastUtils.show(mContext, "验证码已经发送", Toast.LENGTH_SHORT);
						// The countdown starts on the SDK's send confirmation, not on the button
						// tap.
						time.start();
					}
				} else {
					((Throwable) data).printStackTrace();
					if (!button_verifyCode.getText().toString().equals("获取验证码")) {
						time.cancel();
						// onTick set the button unclickable, so the error path must restore it
						// before the user can request again.
						button_verifyCode.setClickable(true);
						button_verifyCode.setText("获取验证码");
					}
					Throwable throwable = (Throwable) data;
					try {
						// The SDK error message is parsed as JSON; status 600 shows the
						// restricted-API toast, and any other status or a non-JSON message shows
						// the generic failure toast.
						int status = new JSONObject(throwable.getMessage()).getInt("status");
						if (status  == 600) {
							ToastUtils.show(mContext, "API使用受限制", Toast.LENGTH_SHORT);
						} else {
							button_verifyCode.setClickable(true);
							ToastUtils.show(mContext, "验证码验证失败!", Toast.LENGTH_SHORT);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.show(mContext, "验证码验证失败!", Toast.LENGTH_SHORT);
					}
				}
			}
		};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData must run before initSDK, which needs mContext.
		view = inflater.inflate(R.layout.fragment_registone, null);
		initData();
		initView();
		initSDK();
		return view;
	}
	
	private void initData(){
		mContext = getActivity();
		ahc = new AsyncHttpClient();
		time = new TimeCount(60000L, 1000L);//计时
	}
	
	private void initView(){
		userPhone = (EditText) view.findViewById(R.id.registPhoneNumEt);//手机号
		phoneCode = (EditText) view.findViewById(R.id.registVerifyCodeEt);//验证码
		userPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneCode.setInputType(InputType.TYPE_CLASS_PHONE);
		button_verifyCode = (Button) view.findViewById(R.id.registVerifyCodeBtn);//获取验证码按钮
		button_verifyCode.setOnClickListener(this);
		button_next = (Button) view.findViewById(R.id.registDefineBtn);//下一步按钮
		button_next.setOnClickListener(this);
		// Stays disabled until the watcher sees at least four code characters.
		button_next.setEnabled(false);
		phoneCode.addTextChangedListener(watcher);
	}	
	
	/**
	 * 初始化SDK方法
	 */
	private void initSDK(){
		SMSSDK.initSDK(mContext, "YOUR_SMS_APP_KEY", "YOUR_SMS_APP_SECRET");
		EventHandler eventHandler = new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				// handleMessage does not read what, so this value only tags the message.
				msg.what = 1000;
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		// onDestroy removes this registration by unregistering every SDK event handler.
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
		switch(v.getId()){
		case R.id.registVerifyCodeBtn:
			getVerifyCode();
			break;
		case R.id.registDefineBtn:
			verifyCode();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码方法
	 */
	private void getVerifyCode() {
		String userPhoneValue = userPhone.getText().toString();
		// Only numbers accepted by VerifyUtils.checkMobile are sent; the result arrives later
		// through handleMessage.
		if(VerifyUtils.checkMobile(userPhoneValue)){
			SMSSDK.getVerificationCode("86", userPhoneValue);
		}else{
			Toast.makeText(mContext, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * 下一步，短信验证方法
	 * 提交验证码
	 */
	private void verifyCode() {
		// The phone is trimmed and only checked for emptiness here, not for format.
		String userPhoneValue = userPhone.getText().toString().trim();
		String userPhoneCode = phoneCode.getText().toString();
		if (userPhoneValue.equals("")) {
			Toast.makeText(mContext, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
		}else if (userPhoneCode.equals("")) {
			Toast.makeText(mContext, "验证码不能为空!", Toast.LENGTH_SHORT).show();
		}else{
			// Success or failure is reported asynchronously through the Handler with
			// EVENT_SUBMIT_VERIFICATION_CODE.
			SMSSDK.submitVerificationCode("86", userPhoneValue, userPhoneCode);
		}
	}
	
	/**
	 * 计时器，用于能否请求验证码
	 * 60秒后恢复获取验证码按钮
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			button_verifyCode.setClickable(true);
			button_verifyCode.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps the button locked and shows whole seconds left, e.g. 45000 ms left
			// shows "45秒".
			button_verifyCode.setClickable(false);
			button_verifyCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	
	
	/**
	 * 1、判断是否输入,输完成后，下一步按钮变成可编辑状态
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		//验证码输入变化，下一步按钮和背景改变
		@Override
		public void afterTextChanged(Editable s) {
			String userPhoneCode = s.toString();
			// For example "123" keeps the next button disabled and "1234" enables it.
			if (userPhoneCode.length() >= 4) {
				button_next.setEnabled(true);
				button_next
						.setBackgroundResource(R.drawable.done_selector);
			} else {
				button_next.setEnabled(false);
				button_next
						.setBackgroundResource(R.drawable.iconundone);
			}
		}
	};

	@Override
	public void onDestroy() {
		if (time != null) {
			// Cancelling stops onFinish and onTick from touching the button after the fragment is
			// destroyed.
			time.cancel();
		}
		// Removes every handler registered with SMSSDK, not only the one from initSDK.
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
	}
}
