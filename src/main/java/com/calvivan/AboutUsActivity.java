/*
 * Shows an about screen whose back, call, email, website and introduction entries all go through
 * one click handler that switches on the view id. init_view must run after setContentView so that
 * findViewById can find the views in the inflated layout. Each entry except back starts another
 * activity through an intent: the dialer with a fixed number, a mail app with a fixed address and
 * subject, a browser with a fixed site, or the company introduction screen. onResume and onPause
 * pass the lifecycle on to MobclickAgent for session analytics.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;

public class AboutUsActivity extends Activity implements View.OnClickListener{
	private ImageView btn_back;
	private TextView image_phone;
	private TextView image_email;
	private TextView image_web;
	private TextView mTvIntro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView; Android throws if it is
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aboutus);
		MyApplication.getInstance().addActivity(this);
		init_view();
	}
	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.AboutusActivity_back);
		image_phone=(TextView)findViewById(R.id.AboutusActivity_call);
		image_email=(TextView)findViewById(R.id.AboutusActivity_email);
		image_web=(TextView)findViewById(R.id.AboutusActivity_web);
		mTvIntro=(TextView)findViewById(R.id.AboutusActivity_intro);
		// This one activity listens to all five views, and onClick tells them apart by id.
		btn_back.setOnClickListener(this);
		image_phone.setOnClickListener(this);
		image_email.setOnClickListener(this);
		image_web.setOnClickListener(this);
		mTvIntro.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View arg0) {
		int view_id=arg0.getId();
		switch (view_id) {
		case R.id.AboutusActivity_back:
			finish(); 
			break;
		case R.id.AboutusActivity_call:
			openCallView();
			break;
		case R.id.AboutusActivity_email:
			sendEmail();
			break;
		case R.id.AboutusActivity_web:
			openWeb();
			break;
        case R.id.AboutusActivity_intro:
            openIntro();
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
	private void openIntro() {
        Intent intent = new Intent(this, AboutUsCompany.class);
        startActivity(intent);
        
    }
	private void sendEmail() {
		// ACTION_SENDTO with a mailto URI lets only email apps handle the intent.
		Intent sendEmial_intent=new Intent(Intent.ACTION_SENDTO);//发给谁  
	    sendEmial_intent.setData(Uri.parse("mailto:feedback@company.example"));  
	    sendEmial_intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");  
	    startActivity(sendEmial_intent); 
	}
	private void openWeb() {
	  Intent intent = new Intent();
	  intent.setAction(Intent.ACTION_VIEW);
	  // The BROWSABLE category limits the choice to apps that can open web links.
	  intent.addCategory(Intent.CATEGORY_BROWSABLE);
	  intent.setData(Uri.parse("http://www.company.example"));
	  startActivity(intent);
	}
	private void openCallView() {
     // ACTION_DIAL only fills in the number in the dialer and does not place the call, so no call
     // permission is needed.
     Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:075500000000"));  
	 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	 startActivity(intent);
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
