/*
 * Hosts phone and email registration as swappable fragments in one container, starting with the
 * phone form. Two image tabs choose the form through showView, which replaces the fragment and
 * swaps the tab images. A fragment reports back through transferMessage, and every such call
 * closes the activity.
 */
package com.calvivan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.calvivan.fragment.IFragmentDataListener;
import com.umeng.analytics.MobclickAgent;
import com.utils.FragmentSwtcher;
import com.utils.MyApplication;

public class RegistActivity1 extends FragmentActivity implements
		OnClickListener, IFragmentDataListener {
	private ImageView btn_back;
	private ImageView emailRegist;
	private ImageView phoneRegist;
	private IFragmentDataListener mFragmentDataListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regist);

		MyApplication.getInstance().addActivity(this);

		// When the activity is recreated, the fragment manager restores the earlier fragment, so
		// adding one only on a fresh start keeps a second one out of the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.registActivity_container, new PhoneRegistFragment()).commit();
		}
		init_view();
	}

	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.registActivity_back);
		btn_back.setOnClickListener(this);

		emailRegist = (ImageView) findViewById(R.id.registByEmail);
		phoneRegist = (ImageView) findViewById(R.id.registByPhone);
		emailRegist.setOnClickListener(this);
		phoneRegist.setOnClickListener(this);
	}


	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		int view_id = v.getId();
		switch (view_id) {
		case R.id.registActivity_back:
			finish();
			break;

		case R.id.registByPhone:
			showView(0);
			break;
		case R.id.registByEmail:
			showView(1);
			break;

		default:
			break;
		}
	}

	
	/**
	 * 切换显示视图：手机注册或邮箱注册
	 */
	private void showView(int way) {

		switch (way) {
		case 0:
			// A new fragment instance is made on every tab tap, so tapping the current tab again
			// still rebuilds its form.
			FragmentSwtcher.switcher(getSupportFragmentManager(), R.id.registActivity_container, new PhoneRegistFragment(), null);
			// The chosen tab shows its "_before" image and the other tab its "_after" image.
			phoneRegist.setImageResource(R.drawable.phone_regist_before);
			emailRegist.setImageResource(R.drawable.email_regist_after);
			break;

		case 1:
			FragmentSwtcher.switcher(getSupportFragmentManager(), R.id.registActivity_container, new EmailRegistFragment(), null);
			phoneRegist.setImageResource(R.drawable.phone_regist_after);
			emailRegist.setImageResource(R.drawable.email_regist_before);
			break;

		default:
			break;
		}
			
	}

	@Override
	public void transferMessage(Bundle bundle) {
		// The bundle is ignored; any message from a fragment simply ends registration.
		finish();
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			// A fragment that does not implement the interface throws ClassCastException here,
			// which is swallowed, so the field keeps the last fragment that did implement it.
			mFragmentDataListener = (IFragmentDataListener) fragment;
		} catch (Exception e) {
		}
		super.onAttachFragment(fragment);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics agent's onResume and onPause are paired here with the matching lifecycle
		// calls.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
