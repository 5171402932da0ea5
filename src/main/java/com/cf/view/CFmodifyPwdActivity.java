package com.cf.view;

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
 * 忘记密码：先显示CFModifyPwdFragmentOne（手机号和短信验证码），验证通过后显示CFModifyPwdFragmentTwo（重置密码）。
 * 重置成功后关闭（CFLoginActivity以startActivity打开本页，不读取结果）。
 */
public class CFmodifyPwdActivity extends FragmentActivity implements
		OnClickListener, IFragmentDataListener {
	private ImageView modifyPwdBackToIv;//返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cfmodify_pwd);
		MyApplication.getInstance().addActivity(this);
		// 仅首次创建时添加第一步，重建后由FragmentManager恢复当前步骤
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.modifyPwdActivity_center, new CFModifyPwdFragmentOne()).commit();
		}
		init_view();
	}

	private void init_view() {
		modifyPwdBackToIv = (ImageView) findViewById(R.id.modifyPwdBackToIv);
		modifyPwdBackToIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modifyPwdBackToIv:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * type 0：验证码通过，进入重置密码；type 1：重置成功，关闭
	 */
	@Override
	public void transferMessage(Bundle bundle) {
		int type = bundle.getInt("type");
		switch (type) {
		case 0:
			Bundle args = new Bundle();
			args.putString("phone", bundle.getString("phone"));
			FragmentSwtcher.switcher(getSupportFragmentManager(), R.id.modifyPwdActivity_center, new CFModifyPwdFragmentTwo(), args);
			break;
		case 1:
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
