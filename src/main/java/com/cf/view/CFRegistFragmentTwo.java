/*
 * Runs the second registration step: it takes the phone number passed in the fragment arguments,
 * reads a password and its confirmation, and checks that they match and use only allowed
 * characters. If the check passes and a network is available, it posts the phone and the MD5 of
 * the password to the register endpoint. On response code "11" it hands a Bundle with type 1, the
 * phone and the plain password to the host activity. The finish button is enabled only while the
 * confirmation field holds at least six characters.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cf.utils.GlobalConst;
import com.cf.utils.MD5Util;
import com.calvivan.R;
import com.calvivan.fragment.IFragmentDataListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.NetWorkUtils;

import org.json.JSONObject;

public class CFRegistFragmentTwo extends Fragment implements IFragmentDataListener,View.OnClickListener{
	private Context mContext;
	private EditText userPass;//获取密码输入框
	private EditText userRepass;//确认密码输入框
	private Button button_finish;//注册按钮
	private IFragmentDataListener mFragmentDataListener;
	private View view;
	private AsyncHttpClient ahc;
	private String userPhone;
	/**
	 * Allowed password characters: digits, ASCII letters and @, & and _; any other character is
	 * reported by formatCheck.
	 */
	private String standar = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@&_";
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_registtwo, null);			
		initData();
		initView();
		return view;
	}
	
	private void initData(){
		mContext = getActivity();
		ahc = new AsyncHttpClient();
		// Requires an arguments Bundle set before the view is created; null arguments throw
		// NullPointerException here.
		userPhone = getArguments().getString("phone");
		Log.e("userPhone", userPhone+"$$##");
	}
	
	private void initView(){
		userPass = (EditText) view.findViewById(R.id.registPwdInputEt);//密码框
		userRepass = (EditText) view.findViewById(R.id.registPwdDefineInputEt);//确认框
		// Only the confirmation field is watched, so the first field's length does not affect the
		// button.
		userRepass.addTextChangedListener(watcher);
		button_finish = (Button) view.findViewById(R.id.registDefineBtn_finish);//注册按钮
		button_finish.setOnClickListener(this);
		button_finish.setEnabled(false);
	}
	
	/**
	 * 监听确认密码输入框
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

		@Override
		public void afterTextChanged(Editable s) {
			String passValue = s.toString();
			// For example "abc12" keeps the finish button disabled and "abc123" enables it.
			if (passValue.length() >= 6) {
				//注册按钮可用
				button_finish.setEnabled(true);
				button_finish
						.setBackgroundResource(R.drawable.done_selector);
			} else {
				button_finish.setEnabled(false);
				button_finish
						.setBackgroundResource(R.drawable.iconundone);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// This is the only case, so the missing break has no effect.
		case R.id.registDefineBtn_finish:
			registUser();
		}
	}

	//判断两次密码是否一致
	private boolean formatCheck(String userPass, String userRepass){
		boolean isOk = false;
		// The empty-field toast does not return; when both are empty they are equal, the loop runs
		// zero times and isOk becomes true.
		if(userPass.equals("") || userRepass.equals("")){
			Toast.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT).show();
		}
		if(!userPass.equals(userRepass)){
			Toast.makeText(mContext, "两次密码不一致,请重新输入!", Toast.LENGTH_SHORT).show();
		}
		StringBuilder stringBuilder = new StringBuilder();
		// For example "ab#c!1" collects "#,!," which is trimmed to "#,!" for the toast; isOk is
		// true only when both entries match and every character is in standar.
		if(userPass.equals(userRepass)){
			for(int i=0;i < userPass.length(); i++){
				String temp = String.valueOf(userPass.charAt(i));
				if(!standar.contains(temp)){
					stringBuilder.append(temp);
					stringBuilder.append(",");
				}
			}
			if(stringBuilder.toString().equals("")){
				isOk = true;
			}else{
				String specialChar = stringBuilder.toString();
				if(specialChar.endsWith(",")){
					specialChar = specialChar.substring(0,specialChar.length()-1);
				}
				Toast.makeText(mContext, "密码不能包含特殊字符:"+specialChar, Toast.LENGTH_SHORT).show();
				isOk = false;
			}
		}
		return isOk;
	}
	
	private void registUser(){
		final String userPass = this.userPass.getText().toString();
		String userRepass = this.userRepass.getText().toString();
		if(formatCheck(userPass, userRepass)){
			// The network check comes after validation, so invalid input never reaches it.
			if(NetWorkUtils.isNetworkAvailable(mContext)){
				RequestParams params = new RequestParams();
				params.put("accountId",userPhone);
				// Only the MD5 output is sent; the plain password stays in the final local for the
				// success Bundle.
				params.put("accountPassWord",MD5Util.MD5(userPass));
				ahc.post(GlobalConst.BaseUrl+"phoneRegister", params,new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(JSONObject json) {
						try {
							Log.i("info", json.toString());
							String code = json.getString("code");
							String msg = json.getString("msg");
							// Only code "11" counts as success; other codes show the server's msg.
							// A missing "code" or "msg" key throws JSONException, which the catch
							// below logs without a toast.
							if(code.equals("11")){
								Toast.makeText(mContext, "注册成功!", Toast.LENGTH_SHORT).show();
								Bundle bundle = new Bundle();
								bundle.putInt("type", 1);
								bundle.putString("phone", userPhone);
								// Type 1 marks the step-two result for the host, as type 0 does
								// for step one.
								bundle.putString("pass", userPass);
								mFragmentDataListener.transferMessage(bundle);
							}else{
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error,String content) {
						// Any HTTP or transport failure gets the same generic toast.
						Toast.makeText(mContext, "注册失败,请稍后重试!", Toast.LENGTH_SHORT).show();
					}
				});
			}else{
				Toast.makeText(mContext, "网络异常,请检查网络！", Toast.LENGTH_SHORT).show();
			}
		}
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
	
}
