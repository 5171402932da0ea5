/*
 * Hosts the phone and email password-recovery fragments in one container, with two tab images that
 * swap which fragment is shown and which tab image looks selected. Fragments report completion
 * through transferMessage, which finishes the activity. onAttachFragment keeps the last attached
 * fragment as mFragmentDataListener. MobclickAgent sessions are opened and closed in onResume and
 * onPause.
 */
package com.calvivan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.calvivan.fragment.IFragmentDataListener;
import com.umeng.analytics.MobclickAgent;
import com.utils.FragmentSwtcher;
import com.utils.MyApplication;

public class FindPassActivity1 extends FragmentActivity implements OnClickListener,
IFragmentDataListener {

	private ImageView btn_back;
	private ImageView emailFind,phoneFind;
	private IFragmentDataListener mFragmentDataListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findpass);
		MyApplication.getInstance().addActivity(this);
		// The phone fragment is added only on a fresh start; after recreation the fragment manager
		// restores the previous one, and adding again would put a second fragment into the
		// container.
		if (savedInstanceState==null) {
			getSupportFragmentManager().beginTransaction().add(R.id.findPassActivity_container, new PhoneFindFragment()).commit();
		}
		init_view();
	}

	private void init_view() {
		btn_back=(ImageView) findViewById(R.id.findPassActivity_back);
		btn_back.setOnClickListener(this);
		phoneFind=(ImageView) findViewById( R.id.findPassByPhone);
		emailFind=(ImageView) findViewById(R.id.findPassByEmail);
		emailFind.setOnClickListener(this);
		phoneFind.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int view_id=v.getId();
		switch (view_id) {
		case R.id.findPassActivity_back:
			finish();
			break;
			
		case R.id.findPassByPhone:
			showView(0);
			break;
		case R.id.findPassByEmail:
			showView(1);
			break;
		default:
			break;
		}
	}
	
	private void showView(int index) {
		switch (index) {
		case 0:
			// Each tab tap builds a new fragment instance; the two image swaps mark the tapped tab
			// with its _before image and the other with its _after image.
			FragmentSwtcher.switcher(getSupportFragmentManager(), R.id.findPassActivity_container, new PhoneFindFragment(), null);
			phoneFind.setImageResource(R.drawable.phone_find_before);
			emailFind.setImageResource(R.drawable.email_find_after);
			break;
		case 1:
			FragmentSwtcher.switcher(getSupportFragmentManager(), R.id.findPassActivity_container, new EmailFindFragment(), null);
			phoneFind.setImageResource(R.drawable.phone_find_after);
			emailFind.setImageResource(R.drawable.email_find_before);
			break;

		default:
			break;
		}
	}

	@Override
	public void transferMessage(Bundle bundle) {
		finish();
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			// For a fragment that does not implement IFragmentDataListener, the cast fails
			// silently and the previous value stays in place.
			mFragmentDataListener=(IFragmentDataListener) fragment;
			Log.e("mFragmentDataListener", mFragmentDataListener+"=====");
		} catch (Exception e) {
		}
		super.onAttachFragment(fragment);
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
