/*
 * Lets the user request a password-reset email by typing an address and pressing a submit icon
 * drawn at the right end of the field. The text watcher and the focus listener decide whether that
 * icon is shown. The touch listener treats a press inside the icon's bounds as the submit action.
 * A valid address goes to findpass_byEmail through the fragment's AsyncHttpClient, and on msgcode
 * "11" the host, stored by onAttach as an IFragmentDataListener, gets transferMessage(null).
 */
package com.calvivan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.calvivan.fragment.IFragmentDataListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.NetWorkUtils;
import com.utils.ToastUtils;
import com.utils.VerifyUtils;

import org.json.JSONObject;

/**
 * 邮箱找回密码
 *
 */
public class EmailFindFragment extends Fragment implements
		OnClickListener, IFragmentDataListener {

	private View view;
	private AsyncHttpClient ahc;
	private EditText userEmail;
	private Context mContext;
	private IFragmentDataListener mFragmentDataListener;
	/**
	 * Press guard for the submit icon: ACTION_DOWN raises it and ACTION_UP resets it to 0, so a
	 * request is sent only on the first down of a press.
	 */
	private int i = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_email_find, null);
		init_data();
		init_view();
		return view;
	}

	private void init_data() {
		mContext = getActivity();
		ahc = new AsyncHttpClient();
	}

	private void init_view() {
		userEmail = (EditText) view.findViewById(R.id.emailFindFragment_userAccount);
		userEmail.setOnTouchListener(ontouch);
		userEmail.setOnFocusChangeListener(onFocus);
		userEmail.addTextChangedListener(email_wt);

		
	}

	OnTouchListener ontouch = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean flag = true;
			if (v.getId() == R.id.emailFindFragment_userAccount) {
				// Index 2 is the right drawable. setSendIconVisible(false) clears it when the text
				// becomes empty, so the submit press cannot fire then.
				if (userEmail.getCompoundDrawables()[2] != null) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					// 判断触摸点是否在水平范围内
					boolean isInnerWidth = (x > (userEmail.getWidth()
							- userEmail.getTotalPaddingRight()) && (x < (userEmail
							.getWidth() - userEmail.getPaddingRight())));
					// The band between the total right padding and the plain right padding is the
					// drawable's area: with width 300, total right padding 60 and right padding
					// 10, x must lie strictly between 240 and 290.
					if (isInnerWidth ) {
						if (i==0 && event.getAction()==MotionEvent.ACTION_DOWN) {
							String account=userEmail.getText().toString().trim();
							if (VerifyUtils.checkEmail(account)) {
								findpassByEmail(account);
							}else {
								ToastUtils.show(mContext, "请输入正确的邮箱格式!", Toast.LENGTH_SHORT);
							}
							
						}
						if (event.getAction()==MotionEvent.ACTION_DOWN) {
							i++;
							userEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_email, 0, R.drawable.image_submit_after, 0);
							
						}
						if (event.getAction()==MotionEvent.ACTION_UP) {
							i=0;
							userEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_email, 0, R.drawable.image_submit_before, 0);
							
						}
						// Touches inside the icon are consumed so the EditText does not also
						// handle them; touches elsewhere fall through to false and reach normal
						// editing.
						return flag;
					}
				}
			}
			return false;
		}
	};
	
	private boolean hasFoucs;
	OnFocusChangeListener onFocus  = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			hasFoucs=hasFocus;
			
		}
	};
	
	TextWatcher email_wt = new TextWatcher() {
		
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The icon is updated only while the field has focus, as tracked by onFocus; text
			// changed while unfocused leaves the drawable as it was.
			if (hasFoucs) {
				setSendIconVisible(s.length()>0);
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
		default:
			break;
		}
	}

	private void findpassByEmail(String account) {
		if (!NetWorkUtils.isNetworkAvailable(mContext)) {
			ToastUtils.show(mContext, "网络异常!", Toast.LENGTH_SHORT);
			return;
		}
		RequestParams rps = new RequestParams();
		rps.put("useraccount.accountid", account);

		ahc.post(ServerIn.findpass_byEmail, rps, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// getString throws if msgcode or msg is absent; the catch below then only
					// prints the trace, so the user sees no toast.
					String result = response.getString("msgcode");
					String resultMsg = response.getString("msg");
					if ("11".equals(result)) {
						// In FindPassActivity1, which hosts this fragment, transferMessage
						// finishes the activity, closing the screen after the mail is sent.
						mFragmentDataListener.transferMessage(null);
						Toast.makeText(mContext, "邮件发送成功，请前往邮箱找回密码!", 0).show();
					} else {
						Toast.makeText(mContext, resultMsg, 0).show();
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
	
	private void setSendIconVisible(boolean visible) {
		if(visible){
			userEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_email, 0, R.drawable.image_submit_before, 0);
		}else {
			userEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_email, 0, 0,0);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			// If the activity does not implement IFragmentDataListener, the cast failure is
			// swallowed and the field stays unset.
			mFragmentDataListener=(IFragmentDataListener) activity;
		} catch (Exception e) {
		}
		super.onAttach(activity);
	}

	@Override
	public void transferMessage(Bundle bundle) {
		
	}	
}
