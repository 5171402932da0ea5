/*
 * Shows a chooser with two text buttons that open either FindPassByEmail or FindPassByPhone, then
 * finishes itself so going back from the chosen screen does not return here. It registers itself
 * with MyApplication when created.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.utils.MyApplication;

/**
 * 找回密码选择
 * 
 */
public class FindPassActivity extends Activity implements OnClickListener {
	private TextView btn_findByEmail, btn_findByPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which is why it comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findselector);
		MyApplication.getInstance().addActivity(this);
		init_view();
	}

	private void init_view() {
		btn_findByEmail = (TextView) findViewById(R.id.FindPassActivity_byEmail);
		btn_findByPhone = (TextView) findViewById(R.id.FindPassActivity_byPhone);
		btn_findByEmail.setOnClickListener(this);
		btn_findByPhone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int view_id = v.getId();
		Intent intent;
		switch (view_id) {
		case R.id.FindPassActivity_byEmail:
			intent = new Intent(this, FindPassByEmail.class);
			this.startActivity(intent);
			this.finish();
			break;
		case R.id.FindPassActivity_byPhone:

			intent = new Intent(this, FindPassByPhone.class);
			this.startActivity(intent);
			this.finish();
			break;
		}
	}
}
