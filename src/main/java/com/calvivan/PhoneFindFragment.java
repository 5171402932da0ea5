/*
 * Runs a two-stage password recovery by phone inside a parent activity. In the first layout,
 * tapping the icon on the right of the phone field requests an SMS code through SMSSDK, and the
 * next button submits the entered code. SMSSDK results arrive in afterEvent, are copied into a
 * Message and are handled by handler. When handler sees a verified code, it hides layout0, shows
 * layout1 and locks the requested number into userPhone1. The submit button then posts the new
 * password for phoneNumber to ServerIn.modify_pass, and on a success response notifies the parent
 * through IFragmentDataListener. The fields phoneNumber and success are shared between the touch,
 * SMS and timeout paths.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.calvivan.fragment.IFragmentDataListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.NetWorkUtils;
import com.utils.ToastUtils;
import com.utils.VerifyUtils;

import org.json.JSONObject;

public class PhoneFindFragment extends Fragment implements View.OnClickListener,IFragmentDataListener{
	private View view;//布局
	private Context mContext;//上下文
	private ImageView btn_submit,btn_next;
	private AsyncHttpClient ahc;
	private EditText userPhone,phoneCode;
	private EditText userPass,userRepass;
	/**
	 * Set only in sendPhoneNum when a valid number is requested; it is used for the locked
	 * second-stage field and as the account in modify_pass, and stays null until then.
	 */
	private String phoneNumber;
	private EditText userPhone1;
	private IFragmentDataListener mFragmentDataListener;
	private LinearLayout layout0,layout1;
	/**
	 * Tracks whether userPhone has focus; phone_wt changes the send icon only while this is true.
	 */
	private boolean hasFoucs;
	//超过一定时间未收到提交成功的回调，则判定校验失败
	private boolean success = false;
	//输入特殊字符过滤
	private String standar="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@&_";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init_view and initSDK both need view to be inflated first, and initSDK's callback relies
		// on the handler field.
		view = inflater.inflate(R.layout.fragment_phone_find, null);//初始布局
		init_data();
		init_view();
		initSDK();
		return view;
	}
	private void init_data() {
		//初始上下文
		mContext = PhoneFindFragment.this.getActivity();
		ahc=new AsyncHttpClient();
	}
	private void init_view() {
		btn_submit = (ImageView) view.findViewById(R.id.phoneFindFragment_btn_submit);	
		btn_submit.setOnClickListener(this);
		btn_next = (ImageView) view.findViewById(R.id.phoneFindFragment_btn_next);
		btn_next.setOnClickListener(this);
		userPhone = (EditText) view.findViewById(R.id.phoneFindFragment_userPhone);
		phoneCode = (EditText) view.findViewById(R.id.phoneFindFragment_code);
		userPhone.addTextChangedListener(phone_wt);
		userPhone.setOnFocusChangeListener(onFocus);
		userPhone.setOnTouchListener(ontouch);
		userPhone1 = (EditText) view.findViewById(R.id.phoneFindFragment_userPhone1);
		userPass = (EditText) view.findViewById(R.id.phoneFindFragment_userPass);
		userRepass = (EditText) view.findViewById(R.id.phoneFindFragment_userRePass);
		userPass.addTextChangedListener(tw_password);
		userRepass.addTextChangedListener(tw_password);
		layout0=(LinearLayout) view.findViewById(R.id.phoneFindFragment_center0);
		layout1=(LinearLayout) view.findViewById(R.id.phoneFindFragment_center);
	}
	//初始化SDK
	private void initSDK() {
		// Initialises SMSSDK with the app key and secret before the event handler is registered.
		SMSSDK.initSDK(mContext, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		EventHandler eventHandler = new EventHandler(){
			@Override
			public void afterEvent(int event, int result, Object data) {
				// afterEvent does no UI work itself; it packs event, result and data into a
				// Message, and handler, created on the thread that built this fragment, handles
				// it.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		//注册监听器
		SMSSDK.registerEventHandler(eventHandler); 
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			// On RESULT_COMPLETE, a submitted code sets success and switches layouts, while a code
			// request only shows a toast.
			if (result == SMSSDK.RESULT_COMPLETE) {
				//回调完成
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					//提交验证码成功
					success = true;
					ToastUtils.show(mContext, "提交验证码成功", 0);
					layout0.setVisibility(View.GONE);
					layout1.setVisibility(View.VISIBLE);
					// If no code was requested through the icon, phoneNumber is null, and
					// userPhone1 is left empty and editable.
					if(phoneNumber != null) {
						userPhone1.setText(phoneNumber);
						userPhone1.setEnabled(false);
					}
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					//已经发送验证码
					ToastUtils.show(mContext, "验证码已经发送", 0);
				}
			} else {
				((Throwable)data).printStackTrace();
				// On a non-complete result, data is cast to Throwable; only a failed code request
				// shows a toast, and a failed verification is reported by the 15-second timeout in
				// checkCodeNum.
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					ToastUtils.show(mContext, "验证码发送失败，请重试!", 0);
				}
			}
		}
		
	};
	/**
	 * i counts presses on the icon: the first ACTION_DOWN (i==0) sends the code, every ACTION_DOWN
	 * shows the pressed icon, and ACTION_UP resets i and restores the normal icon.
	 */
	View.OnTouchListener ontouch = new View.OnTouchListener() {
		private int i=0;
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			if (arg0.getId() == R.id.phoneFindFragment_userPhone) {
				// Index 2 is the right-hand compound drawable, so touches count only while the
				// send icon is shown.
				if (userPhone.getCompoundDrawables()[2] != null) 
				{
					// The hit test covers the drawable's strip on the right; for example, with
					// width 600, totalPaddingRight 80 and paddingRight 10, x must lie strictly
					// between 520 and 590.
					int x = (int) arg1.getX();
					int y = (int) arg1.getY();
					//点击位置在右侧图标上
					if (x > userPhone.getWidth() - userPhone.getTotalPaddingRight()
							&& x < userPhone.getWidth() - userPhone.getPaddingRight()) {
						
						//发送验证码
						if(i==0 && arg1.getAction()==MotionEvent.ACTION_DOWN) 
						{
							sendPhoneNum();
						}
						if(arg1.getAction()==MotionEvent.ACTION_DOWN)
						{
							i++;
							userPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_phone, 0, R.drawable.image_getcode_after, 0);
						}
						if(arg1.getAction()==MotionEvent.ACTION_UP) 
						{
							i=0;
							userPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_phone, 0, R.drawable.image_getcode_before, 0);
							return true;
						}
						// Returning true consumes touches on the icon, so the EditText's own touch
						// handling does not run for them.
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
			// Records focus so that text changes made while the field is unfocused do not toggle
			// the icon.
			hasFoucs = arg1;
		}
	};
	
	
	TextWatcher tw_password = new TextWatcher() 
	   {
		   @Override
		   public void onTextChanged(CharSequence s, int start, int before, int count) 
		   {
			   
		   }
		   
		   @Override
		    public void beforeTextChanged(CharSequence s, int start, int count,
		    		
		            int after) {
		    }

		    @Override
		    public void afterTextChanged(Editable s) {
		    	// Same last-character stripping as in the password watcher, except this whitelist
		    	// also allows '&'.
		    	for(int i = s.length() - 1; i >= 0; i--) {
		    		String temp = String.valueOf(s.charAt(i));
		    		if(standar.indexOf(temp) == -1) {
		    			ToastUtils.show(mContext, "不能使用' " + temp + " '特殊字符,请重新输入！", 0);
		    			//截取字符串（删除后会再次回调本方法检查其余字符）
		    			s.delete(i, i + 1);
		    			break;
		    		}
		    	}
		    }
		};
	
	//监听输入手机号码
	TextWatcher phone_wt = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Shows the send icon when the focused field has any text and removes it when the
			// field is cleared.
			if (hasFoucs) {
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
		case R.id.phoneFindFragment_btn_next:
			//验证验证码
			checkCodeNum();
			break;
		case R.id.phoneFindFragment_btn_submit:
			//提交新密码
			String pass = userPass.getText().toString();
			String repass = userRepass.getText().toString();
			// Only emptiness and matching are checked here; there is no length rule at this stage.
			if(pass.equals("") || repass.equals("")) {
				ToastUtils.show(mContext, "密码不能为空!", 0);
				return;
			}
			if(!pass.equals(repass)) {
				ToastUtils.show(mContext, "两次密码不一致!", 0);
				return;
			}
			// Uses the number that was requested in sendPhoneNum, not the current text of either
			// phone field.
			modify_pass(phoneNumber,pass);
			break;
		}
	}
	
	/**
	 * 控制图标可见
	 * @param visible
	 */
	private void setSendIconVisible(boolean visible) {
		if (visible) {
			userPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_phone, 0, R.drawable.image_getcode_before, 0);
		}else {
			userPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_phone, 0, 0, 0);
		}
	}
	
	/**
	 * 发送短信验证码 
	 */
	private void sendPhoneNum() {
		// The input is trimmed; phoneNumber is updated only when VerifyUtils.checkMobile accepts
		// the number, so a rejected entry keeps any earlier value.
		String phone = userPhone.getText().toString().trim();
		if(!phone.equals("")) {
			if(VerifyUtils.checkMobile(phone)) {
				phoneNumber = phone;
				//发送验证码短信
				SMSSDK.getVerificationCode("86", phone);
			}else {
				ToastUtils.show(mContext, "请输入正确的格式", 0);
			}
		}else {
			ToastUtils.show(mContext, "手机号码不能为空!", 0);
		}
	}
	
	/**
	 * 提交短信验证码
	 */
	private void checkCodeNum() {
		String code = phoneCode.getText().toString().trim();
		if(!code.equals("")) {
			String user_phone = userPhone.getText().toString().trim();
			//校验验证码
			SMSSDK.submitVerificationCode("86", user_phone, code);
			// After 15000 ms, shows a failure toast if success is still false; because success is
			// never reset, after one verification this timeout stays silent.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(!success) 
						ToastUtils.show(mContext, "验证码验证失败!", 0);
				}
			}, 15000);
		}else {
			ToastUtils.show(mContext, "验证码不能为空!", 0);
		}
	}
	
	
	/**
	 * 修改密码
	 * @param account
	 * @param pass
	 */
	private void modify_pass(final String account,final String pass) {
		// Checks connectivity before posting, so with no network no request is sent.
		if(!NetWorkUtils.isNetworkAvailable(mContext)) {
			ToastUtils.show(mContext, "网络异常!", 0);
		}else {
			String url = ServerIn.modify_pass;
			RequestParams params = new RequestParams();
			params.put("useraccount.accountid", account);
			params.put("useraccount.accountpassword",pass);
			ahc.post(url, params, new JsonHttpResponseHandler() {
				public void onSuccess(JSONObject response) {
					try {
						// This endpoint reports its status under "msgcode", and the success branch
						// runs only for "11"; the password is sent as typed, without hashing.
						String result = response.getString("msgcode");
						response.getString("msg");
						if("11".equals(result)) {
							// Passes a null bundle to the parent activity after a successful
							// change.
							mFragmentDataListener.transferMessage(null);
							ToastUtils.show(mContext, "密码修改成功!", 0);
						}else {
							ToastUtils.show(mContext, "密码修改失败，请重新修改！", 0);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception during parsing or notification shows this toast.
						ToastUtils.show(mContext, "服务器返回数据异常，请确认密码是否已修改！", 0);
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
						ToastUtils.show(mContext, "网络异常...", 0);
				}
			});
		}
	}
	
	
	@Override
	public void onDestroyView() {
		// Unregisters the SMSSDK handlers when the views are destroyed, so callbacks no longer
		// reach handler and the detached layouts.
		SMSSDK.unregisterAllEventHandler();
		super.onDestroyView();
	}
	
	@Override
	public void transferMessage(Bundle bundle) {
	
	}
	
	 /**
     * 重写，获取父Activity实现的事件传递接口
     */
    @Override
    public void onAttach(Activity activity) {
        /*实例化事件传递接口FragmentDataListener对象。
         * 通过方法参数(Activity)activity，传递当前父类Activity实例。
         * 父Activity未实现此接口时忽略*/
         try {
        	 // Throws a ClassCastException when the activity does not implement the interface; the
        	 // exception is swallowed, leaving mFragmentDataListener null.
        	 mFragmentDataListener = (IFragmentDataListener) activity;
         }catch(Exception e) {
         }
        super.onAttach(activity);
    }
}
