/*
 * Reuses CFRegisterActivity's two-step fragment flow with its own layout, back-button id,
 * container id and two fragments.
 */
package com.cf.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calvivan.R;

/**
 * 忘记密码：先显示CFModifyPwdFragmentOne（手机号和短信验证码），验证通过后显示CFModifyPwdFragmentTwo（重置密码）。
 * 重置成功后关闭（CFLoginActivity以startActivity打开本页，不读取结果）。
 */
public class CFmodifyPwdActivity extends CFRegisterActivity {

	{
		layout = R.layout.activity_cfmodify_pwd;
		backId = R.id.modifyPwdBackToIv;
		center = R.id.modifyPwdActivity_center;
	}

	@Override
	protected Fragment step(int n) {
		return n == 0 ? new CFModifyPwdFragmentOne() : new CFModifyPwdFragmentTwo();
	}

	/**
	 * Left empty, so no result is set and the caller gets the default canceled result.
	 */
	@Override
	protected void done(Bundle bundle) {
	}
}
