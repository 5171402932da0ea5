/*
 * Collects an email, a name, a password and its repeat, filters the name and password fields as
 * they are typed, and posts a registration to registurl_mail when the register image is tapped.
 * regist checks the network and then checkFormat before reading the fields, so a request is only
 * built from input that passed every check. tw_userName keeps only CJK ideographs in the name, and
 * tw_password, shared by both password fields, strips characters outside standar. On msgcode "11"
 * the host stored by onAttach receives transferMessage(null).
 */
package com.calvivan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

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
 * 邮箱注册
 * 
 * 
 */
public class EmailRegistFragment extends Fragment implements OnClickListener,
		IFragmentDataListener {
	private View view;
	private EditText userAccount, userName, userPass, userRepass;
	private ImageView btn_regist;
	private Context mContext;
	private AsyncHttpClient ahc;
	/**
	 * Password whitelist: afterTextChanged drops every character that indexOf finds
	 * nowhere in this string.
	 */
	private String standar = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@&_";
	private IFragmentDataListener mFragmentDataListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_email_regist, null);
		init_data();
		init_view();
		return view;
	}

	private void init_data() {
		mContext = getActivity();
		ahc = new AsyncHttpClient();
	}

	private void init_view() {
		btn_regist = (ImageView) view
				.findViewById(R.id.emailRegistFragment_btn_regist);
		// The register image is the only view wired to onClick, which dispatches it to regist.
		btn_regist.setOnClickListener(this);
		userAccount = (EditText) view
				.findViewById(R.id.emailRegistFragment_userAccount);
		userName = (EditText) view
				.findViewById(R.id.emailRegistFragment_userName);
		userPass = (EditText) view
				.findViewById(R.id.emailRegistFragment_userPass);
		userRepass = (EditText) view
				.findViewById(R.id.emailRegistFragment_userRePass);
		userName.addTextChangedListener(tw_userName);
		// The same watcher instance serves both password fields; it uses focus, not the Editable
		// it receives, to decide which field to rewrite.
		userPass.addTextChangedListener(tw_password);
		userRepass.addTextChangedListener(tw_password);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.emailRegistFragment_btn_regist:
			regist();
			break;
		default:
			break;
		}
	}

	/**
	 * 邮箱注册
	 */
	private void regist() {
		if (!NetWorkUtils.isNetworkAvailable(mContext)) {
			// Toast.makeText with duration 0 is the short duration, the same value as
			// Toast.LENGTH_SHORT.
			Toast.makeText(mContext, "网络异常，请检查网络!", 0).show();
			return;
		}
		if (!checkFormat()) {
			return;
		}

		// Account and name are trimmed but the password is sent exactly as typed, matching how
		// checkFormat compared it.
		String account = userAccount.getText().toString().trim();
		String name = userName.getText().toString().trim();
		String pass = userPass.getText().toString();

		RequestParams rps = new RequestParams();
		rps.put("useraccount.accountid", account);
		rps.put("username", name);
		rps.put("useraccount.regdatetime", "");
		rps.put("useraccount.accountpassword", pass);

		ahc.post(ServerIn.registurl_mail, rps, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					String result = response.getString("msgcode");
					@SuppressWarnings("unused")
					String resultMsg = response.getString("msg");
					// Only "11" and "15" produce a toast; any other msgcode ends the call without
					// feedback.
					if ("11".equals(result)) {

						mFragmentDataListener.transferMessage(null);
						Toast.makeText(mContext, "注册成功!,请前往邮箱进行激活!", 0)
								.show();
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
		// Checks run in a fixed order and only the first failure is toasted: empty email, email
		// format, empty name, empty password or repeat, mismatch, then length. For example, "abc"
		// and "abd" stop at the mismatch toast, and a matching 16-character password fails the
		// length test.
		boolean res = false;
		String account = userAccount.getText().toString().trim();
		String name = userName.getText().toString().trim();
		String pass = userPass.getText().toString();
		String rePass = userRepass.getText().toString();
		if (!account.equals("")) {
			if (VerifyUtils.checkEmail(account)) {
				if (!name.equals("")) {
					if (pass.equals("") || rePass.equals("")) {
						ToastUtils.show(mContext, "密码不能为空!", Toast.LENGTH_SHORT);
					} else if (pass.equals(rePass)) {
						// Only an upper bound is enforced here; any non-empty matching password of
						// up to 15 characters passes.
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
				ToastUtils.show(mContext, "请输入正确邮箱格式!", Toast.LENGTH_SHORT);
			}
		} else {
			ToastUtils.show(mContext, "请输入邮箱!", Toast.LENGTH_SHORT);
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
			// Every character is tested, so pasted or inserted text is checked too.
			String temp = s.toString().trim();
			if (temp.length() > 0) { // 当用户输入长度大于0时，判断输入是否是汉字
				Pattern pattern = Pattern.compile("[一-龥]+");
				Matcher matcher = pattern.matcher(temp);
				// matches() needs the whole trimmed text to lie in the range, so one stray letter
				// fails it; for a letter followed by an ideograph, the letter is stripped and the
				// ideograph kept.
				if (!matcher.matches()) {
					Toast.makeText(mContext, "请输入中文！", 0).show();
					temp = temp.replaceAll("[^一-龥]", "");
					// setText re-enters this watcher, which then finds only matching
					// characters or empty text. For example, pasting "ab" ends as
					// "". The rewrite also drops surrounding spaces because temp was trimmed.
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
			// temp is not trimmed, so spaces are tested too.
			String temp = s.toString();

			if (temp.length() > 0) { // 当用户输入长度大于0时，判断输入是否是标准字符
				String tempchar = "";
				String kept = "";
				// One pass splits the text: allowed characters build kept, and tempchar records
				// only the first rejected one for the toast. For "ab#c!", kept becomes "abc" and
				// tempchar "#".
				for (int i = 0; i < temp.length(); i++) {
					String c = temp.substring(i, i + 1);
					if (standar.indexOf(c) != -1) {
						kept += c;
					} else if (tempchar.length() == 0) {
						tempchar = c;
					}
				}

				if (tempchar.length() > 0) {
					Toast.makeText(mContext,
							"不能使用' " + tempchar + " '特殊字符,请重新输入！", 0).show();
					// Whichever field holds focus is rewritten with kept and its cursor moved to
					// the end.
					if (userAccount.isFocused()) {
						String account = kept;
						// Rewriting the field re-enters the watcher, which then finds every
						// character allowed or the text empty.
						userAccount.setText(account);
						userAccount.setSelection(account.length());
					}
					if (userPass.isFocused()) {
						String pass = kept;
						userPass.setText(pass);
						userPass.setSelection(pass.length());
					}
					if (userRepass.isFocused()) {
						String repass = kept;
						userRepass.setText(repass);
						userRepass.setSelection(repass.length());
					}

				}
			}

		}
	};

	@Override
	public void onAttach(Activity activity) {
		try {
			// A host that does not implement IFragmentDataListener leaves the field unset, since
			// the cast failure is swallowed.
			mFragmentDataListener=(IFragmentDataListener) activity;
		} catch (Exception e) {
		}
		super.onAttach(activity);
	}
	

	@Override
	public void transferMessage(Bundle bundle) {
		
	}
	
	
}
