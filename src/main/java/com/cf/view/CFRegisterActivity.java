package com.cf.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.calvivan.R;
import com.calvivan.fragment.IFragmentDataListener;
import com.umeng.analytics.MobclickAgent;
import com.utils.FragmentSwtcher;
import com.utils.MyApplication;

/**
 * 手机注册：先显示CFRegistFragmentOne（手机号和短信验证码），验证通过后显示CFRegistFragmentTwo（设置密码）。
 * 注册成功后以结果码100返回手机号和密码，由CFLoginActivity填入登录框。
 */
public class CFRegisterActivity extends FragmentActivity implements
		OnClickListener, IFragmentDataListener {
	private ImageView registBackToIv;//返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cfregister);
		MyApplication.getInstance().addActivity(this);
		// 仅首次创建时添加第一步，重建后由FragmentManager恢复当前步骤
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.registActivity_center, new CFRegistFragmentOne()).commit();
		}
		init_view();
	}

	private void init_view() {
		registBackToIv = (ImageView) findViewById(R.id.registBackToIv);
		registBackToIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registBackToIv:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * type 0：验证码通过，进入设置密码；type 1：注册成功，返回手机号和密码
	 */
	@Override
	public void transferMessage(Bundle bundle) {
		int type = bundle.getInt("type");
		switch (type) {
		case 0:
			Bundle args = new Bundle();
			args.putString("phone", bundle.getString("phone"));
			FragmentSwtcher.switcher(getSupportFragmentManager(), R.id.registActivity_center, new CFRegistFragmentTwo(), args);
			break;
		case 1:
			Intent intent = new Intent();
			intent.putExtra("phone", bundle.getString("phone"));
			intent.putExtra("pass", bundle.getString("pass"));
			setResult(100, intent);
			finish();
			break;
		default:
			break;
		}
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
