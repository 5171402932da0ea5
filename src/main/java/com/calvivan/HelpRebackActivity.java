/*
 * Lets the user send a feedback message of 1 to 100 characters, tagged with the UID saved in the
 * familysave_phone preferences, to ServerIn.feedBack_Url. Submit checks the text, then feedback
 * posts it asynchronously and closes the screen when the reply's msgcode is "11".
 */
package com.calvivan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;

import org.json.JSONObject;

public class HelpRebackActivity extends Activity implements OnClickListener{
	private EditText text_advice;
	private ImageView btn_back;
	private Button btn_submit;
	private AsyncHttpClient ahc;
	private SharedPreferences sp;
	private String UID;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.helpreback);
		MyApplication.getInstance().addActivity(this);
		init_data();
		init_view();
	}
	private void init_data(){
		ahc = new AsyncHttpClient();
		sp = getSharedPreferences("familysave_phone",Context.MODE_PRIVATE);	
		// UID is read once at creation and is empty if none is saved.
		UID = sp.getString("UID", "");
	}
	private void init_view(){
		text_advice = (EditText)findViewById(R.id.HelpRebackActivity_reback);	
		btn_back = (ImageView)findViewById(R.id.HelpRebackActivity_back);
		btn_submit = (Button)findViewById(R.id.HelpRebackActivity_submit);
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		int view_id = view.getId();
		switch(view_id){
		case R.id.HelpRebackActivity_back:
			finish();
			break;
		case R.id.HelpRebackActivity_submit:
			String mess = text_advice.getText().toString();
			// Empty text and text over 100 characters are both refused with a toast, and no
			// request is sent.
			if(mess.equals("")){
				Toast.makeText(this,"发送内容不能为空!",Toast.LENGTH_SHORT).show();
				return;
			}
			if(mess.length()<=100){
				feedback(0, UID, mess);
			}else{
				Toast.makeText(this, "字数超过100", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * Each call builds its own client and form parameters. onClick always passes score 0.
	 */
	private void feedback(int score,String UID,String mess){
		AsyncHttpClient ahc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("feedback.gamenumber", "auo");
		params.put("feedback.score", score+"");
		params.put("feedback.subuser", UID);
		params.put("feedback.content", mess);
		ahc.post(ServerIn.feedBack_Url,params,new JsonHttpResponseHandler(){
			public void onSuccess(JSONObject response){
				try{
					String result = response.getString("msgcode");
					String mess = response.getString("msg");
					// Any other msgcode keeps the screen open for a retry. A reply without msgcode
					// or msg throws into the catch and shows no toast.
					if("11".equals(result)){
						Toast.makeText(HelpRebackActivity.this, "发送成功!", Toast.LENGTH_SHORT).show();
						HelpRebackActivity.this.finish();
					}else{
						Toast.makeText(HelpRebackActivity.this, "发送失败!", Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// On a network failure the screen stays open and the typed text is kept.
			public void onFailure(Throwable error, String content) {
				Toast.makeText(HelpRebackActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session; onPause ends it.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
