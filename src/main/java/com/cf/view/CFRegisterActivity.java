/*
 * Runs a two-step flow inside one fragment container. On first creation step(0) is added; when a
 * step reports back through transferMessage, the activity either swaps in step(1) and passes on
 * the phone number, or calls done and then finishes. Subclasses reuse the flow by changing the
 * layout, back-button id and container id through the protected fields and by overriding step and
 * done.
 */
package com.cf.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.calvivan.R;
import com.calvivan.fragment.IFragmentDataListener;
import com.umeng.analytics.MobclickAgent;
import com.utils.FragmentSwtcher;
import com.utils.MyApplication;

/**
 * 手机注册：先显示CFRegistFragmentOne（手机号和短信验证码），验证通过后显示CFRegistFragmentTwo（设置密码）。
 * 注册成功后以结果码100返回手机号和密码，由CFLoginActivity填入登录框。
 * 忘记密码（CFmodifyPwdActivity）沿用本页，换成自己的布局和两步。
 */
public class CFRegisterActivity extends FragmentActivity implements
		OnClickListener, IFragmentDataListener {
	// 布局、返回键、放两步的容器
	protected int layout = R.layout.activity_cfregister, backId = R.id.registBackToIv,
			center = R.id.registActivity_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Uses the layout field, which a subclass's instance initializer has already overwritten
		// by the time onCreate runs.
		setContentView(layout);
		MyApplication.getInstance().addActivity(this);
		// 仅首次创建时添加第一步，重建后由FragmentManager恢复当前步骤
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(center, step(0)).commit();
		}
		findViewById(backId).setOnClickListener(this);//返回
	}

	/**
	 * 第一步(0)或第二步(1)
	 */
	protected Fragment step(int n) {
		return n == 0 ? new CFRegistFragmentOne() : new CFRegistFragmentTwo();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backId) {
			finish();
		}
	}

	/**
	 * type 0：验证码通过，进入设置密码；type 1：注册成功，返回手机号和密码
	 */
	@Override
	public void transferMessage(Bundle bundle) {
		// A Bundle without "type" yields 0, so that message is treated as step one passing.
		int type = bundle.getInt("type");
		switch (type) {
		case 0:
			Bundle args = new Bundle();
			args.putString("phone", bundle.getString("phone"));
			FragmentSwtcher.switcher(getSupportFragmentManager(), center, step(1), args);
			break;
		case 1:
			// done runs before finish, so the result it sets reaches the caller.
			done(bundle);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 最后一步成功后、关闭前
	 */
	protected void done(Bundle bundle) {
		Intent intent = new Intent();
		intent.putExtra("phone", bundle.getString("phone"));
		intent.putExtra("pass", bundle.getString("pass"));
		setResult(100, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
