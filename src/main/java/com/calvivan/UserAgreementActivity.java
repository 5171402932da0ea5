/*
 * Shows the user agreement: the inherited page() gets the agreement layout and its back-button id,
 * then the agreement string resource fills the text view.
 */
package com.calvivan;

import android.widget.TextView;

/**
 * 用户协议（UserCenterFragment）
 */
public class UserAgreementActivity extends DisclaimerActivity {

	@Override
	protected void show() {
		page(R.layout.activity_useragreement, R.id.userAgreementActivity_back);
		((TextView) findViewById(R.id.userAgreementActivity_text)).setText(R.string.useragreement);
	}
}
