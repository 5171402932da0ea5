/*
 * Test screen: tapping the text view posts the saved UID and the token held by MyApplication to
 * the blood-pressure health programs endpoint, then logs the reply. Only code "10000" avoids the
 * "网络异常..." toast; the toast also appears on other codes, on a JSON error and on request failure.
 */
package com.calvivan;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.utils.GlobalConst;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.MyApplication;

import org.json.JSONObject;

public class TestActivity extends Activity{
	private TextView testTv;
	private AsyncHttpClient ahc;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		testTv = (TextView) findViewById(R.id.testTv);
		testTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startTestThread();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	private void startTestThread() {
		RequestParams params;
		params = new RequestParams();
		SharedPreferences sp;
		String USER_ID;
		sp = getSharedPreferences("familysave_phone", 0);
		sp.edit();
		// A new client is created on every tap.
		ahc = new AsyncHttpClient();
		USER_ID = sp.getString("UID", "");

		params.put("uid",USER_ID);
		// The token comes from MyApplication, so it is empty unless a login set it during this
		// process.
		params.put("token",MyApplication.getInstance().getToken());

		Log.i("infoUSER_ID", USER_ID);
		ahc.post(GlobalConst.Base2Url+"healthPrograms/bloodPressureHealthPrograms", params, new JsonHttpResponseHandler() {
	        @Override
	        public void onSuccess(JSONObject response) {
	       	  try {
	       		Log.i("info", response.toString());
	       		String code = response.getString("code");
	       		String msg = response.getString("msg");
	       		// getString throws if "sports" is absent, so a reply without that key goes to the
	       		// catch and shows the toast.
	       		response.getString("sports");
	       		Log.i("info", "code = " + code+"msg="+msg);
		        // A success code leads to no action beyond the logging above.
		        if(code.equals("10000")){
			        
		        }else{
			        Toast.makeText(TestActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();;
		        }
		      } catch (Exception e) {
			      e.printStackTrace();
			      Toast.makeText(TestActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
		      }
			}
	        @Override
	        public void onFailure(Throwable error, String content) {
	        	Toast.makeText(TestActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
	        }
	    });
	}
}
