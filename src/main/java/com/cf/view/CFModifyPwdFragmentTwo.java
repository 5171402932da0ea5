/*
 * Second step of the password reset. It reads the phone number from the fragment arguments and
 * checks the new password against its confirmation and an allowed character set. It then posts the
 * MD5 hash of the password, the phone number and the application token to resetPassWord. On code
 * "11" it hands type 1, the phone and the plain password to the host activity, which must
 * implement IFragmentDataListener. The Finish button stays disabled until the confirmation field
 * holds six characters.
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
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import org.json.JSONObject;

public class CFModifyPwdFragmentTwo extends Fragment implements IFragmentDataListener,View.OnClickListener{

	private View view;
	private Context mContext;
	private IFragmentDataListener mFragmentDataListener;
	private EditText userPass;		//密码
	private EditText userRepass;	//重复确认密码
	private Button button_finish;
	private AsyncHttpClient ahc;
	private String userPhone;
	
	/**
	 * Allowed password characters: digits, ASCII letters and '@', '&', '_'; formatCheck rejects
	 * anything else.
	 */
	private String standar = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@&_"; // 有效字符集合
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
			// Watches only the confirmation field: "abc12" keeps Finish disabled and "abc123"
			// enables it, whatever the first field holds.
			String passValue = s.toString();
			if (passValue.length()>=6) {
				button_finish.setEnabled(true);
				button_finish.setBackgroundResource(R.drawable.done_selector);
			}else {
				button_finish.setEnabled(false);
				button_finish.setBackgroundResource(R.drawable.iconundone);
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_findpasstwo, null);
		initData();
		initView();
		return view;
	}
	
	private void initData() {
		mContext = getActivity();
		ahc = new AsyncHttpClient();
		// The fragment must be created with an arguments Bundle, since getArguments() returns null
		// otherwise and this line would throw.
		userPhone = getArguments().getString("phone");
		Log.e("userPhone", userPhone+"$$##");
	}

	private void initView() {
		userPass = (EditText) view.findViewById(R.id.modifyPwdInputEt);
		userRepass = (EditText) view.findViewById(R.id.modifyPwdDefineInputEt);
		userRepass.addTextChangedListener(watcher);
		button_finish = (Button) view.findViewById(R.id.modifyPwdDefineBtn_finish);
		button_finish.setOnClickListener(this);
		button_finish.setEnabled(false);
	}
	
	@Override
	public void transferMessage(Bundle bundle) {
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		mFragmentDataListener = (IFragmentDataListener) activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modifyPwdDefineBtn_finish:
			registUser();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 密码的合法性检查
	 * @return 如果密码合法,返回true
	 */
	private boolean formatCheck(String pass,String rePass){
		// isOk becomes true only inside the branch where both fields are equal and no character
		// falls outside standar; the empty and mismatch toasts do not return early.
		boolean isOk = false;
		if (pass.equals("")||rePass.equals("")) {
			Toast.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT).show();
		}
		if (!pass.equals(rePass)) {
			Toast.makeText(mContext, "两次密码不一致,请重新输入!", Toast.LENGTH_SHORT).show();
		}
		StringBuilder special_sb = new StringBuilder();
		if (pass.equals(rePass)) {
			for (int i = 0; i < pass.length(); i++) {
				char ch = pass.charAt(i);
				String str = ch + "";
				if (!standar.contains(str)){	// 如果密码框中的字符串不在合法字符集合里
					// Each rejected character is collected with a trailing comma, e.g. "ab#c$"
					// gives "#,$,", which is trimmed to "#,$" for the toast.
					special_sb.append(str);
					special_sb.append(",");
				}
			}
			// 当isOk为true,说明数据校验成功,否则将输出提示
			if (special_sb.toString().equals("")) {
				isOk = true;
			}else {
				String specialStr = special_sb.toString();
				if (specialStr.endsWith(",")) {
					specialStr = specialStr.substring(0,specialStr.length()-1);
				}
				Toast.makeText(mContext, "密码不能包含特殊字符:"+specialStr, Toast.LENGTH_SHORT).show();
			}
		}
		return isOk;
	}
	/**
	 * 重置密码
	 */
	private void registUser(){
		// Declared final so the response handler can put the plain password into the result
		// bundle.
		final String pass = userPass.getText().toString();
		String rePass = userRepass.getText().toString();
		if (formatCheck(pass,rePass)) {
			if (!NetWorkUtils.isNetworkAvailable(mContext)) {
				Toast.makeText(mContext, "网络异常,请检查网络！", Toast.LENGTH_SHORT).show();
			}else {
				RequestParams params = new RequestParams();
				params.put("userAccount.accountId", userPhone);
				// Only the MD5 hash of the password is sent; the token comes from the application
				// singleton.
				params.put("userAccount.accountPassWord", MD5Util.MD5(pass));
				params.put("token", MyApplication.getInstance().getToken());

				ahc.post(GlobalConst.BaseUrl + "resetPassWord", params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(JSONObject response) {
						try {
							Log.i("info", response.toString());
							String code = response.getString("code");
							String msg = response.getString("msg");
							// Only code "11" counts as success; any other code leaves the screen
							// unchanged with no message.
							if (code.equals("11")) {
								Toast.makeText(mContext, "密码重置成功！", Toast.LENGTH_SHORT).show();
								
								Bundle bundle = new Bundle();
								bundle.putInt("type", 1);
								bundle.putString("phone", userPhone);
								bundle.putString("pass", pass);
								mFragmentDataListener.transferMessage(bundle);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						// Reached when the request itself fails, as opposed to a reply with a
						// non-success code.
						Toast.makeText(mContext, "密码重置失败,请稍后重试！", Toast.LENGTH_SHORT).show();
					}
				});
			}	
		}
	}

}
