/*
 * Collects a person's basic health readings as the first screen of a health-tag form and forwards
 * them to PersonHealthTagTwoActivity. onCreate builds a Handler that turns message codes 1 to 9
 * into toasts, then runs setData, setView and setListener in that order. setData decides from the
 * incoming "nyHealthIndicators" extra whether saved readings exist and parses them into a
 * HealthyTag, setView binds the fields and prefills them, and setListener attaches focus warnings
 * and the Next validation. Only input that passes every Next check leaves this screen, carrying
 * the field text and the unchanged incoming extra.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cf.entity.HealthyTag;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.utils.MyApplication;

import org.json.JSONObject;

public class PersonHealthTagActivity extends Activity {

	private ImageView personHealthTagInfoBack;
	private EditText personHealthTagInfoHeightValue;
	private EditText personHealthTagInfoHeartRateValue;
	private EditText personHealthTagInfoWeightValue;
	private EditText personHealthTagInfoSystolicPressureValue;
	private EditText personHealthTagInfoDiastolicPressureValue;
	private EditText personHealthTagInfoWaistlineValue;
	private EditText personHealthTagInfoBloodSugarValue;
	private EditText personHealthTagInfoBlood2hSugarValue;
	private Button personHealthTagInfoNextBt;

	/**
	 * Created in onCreate before any listener exists; each listener sends an empty message whose
	 * what value picks one toast.
	 */
	private Handler handler;
	private AsyncHttpClient ahc;
	private SharedPreferences sp;
	
	private String nyHealthIndicatorsString;
	private String USER_ID;
	private String height;
	private String weight;
	/**
	 * Taken from the outer JSON object in setData; stays null when there is no saved data or
	 * parsing fails first.
	 */
	private String nyId;
	/**
	 * 1 when there are no saved readings to show, 2 when setData parsed them; setView reads it to
	 * decide whether to prefill.
	 */
	private int Tag;
	private HealthyTag healthyTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_health_tag);
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addHealthyTagActivity(this);
		
		nyHealthIndicatorsString = getIntent().getStringExtra("nyHealthIndicators");
		
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Codes 1 and 2 mean a required field is blank, 3 and 4 are hard range failures
				// from Next, 5 to 8 are soft warnings from focus loss, and 9 is the pressure order
				// check; any other code shows nothing.
				switch (msg.what) {
				case 1:
					Toast.makeText(PersonHealthTagActivity.this, "您的身高为必填项！",Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(PersonHealthTagActivity.this, "您的体重为必填项！",Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(PersonHealthTagActivity.this, "您的身高已脱离正常人类范围！",Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(PersonHealthTagActivity.this, "您的体重已脱离正常人类范围！",Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(PersonHealthTagActivity.this, "您的身高远高于正常人！",Toast.LENGTH_SHORT).show();
					break;
				case 6:
					Toast.makeText(PersonHealthTagActivity.this, "您的身高远低于正常人！",Toast.LENGTH_SHORT).show();
					break;
				case 7:
					Toast.makeText(PersonHealthTagActivity.this, "您的体重远高于正常人！",Toast.LENGTH_SHORT).show();
					break;
				case 8:
					Toast.makeText(PersonHealthTagActivity.this, "您的体重远低于正常人！",Toast.LENGTH_SHORT).show();
					break;
				case 9:
					Toast.makeText(PersonHealthTagActivity.this, "收缩压应大于舒张压！",Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		
		// setView reads Tag and healthyTag, so setData must run first, and setListener needs the
		// views that setView looks up.
		setData();
		setView();
		setListener();
	}
	
	private void setData()
	{
		ahc = new AsyncHttpClient();
		sp = getSharedPreferences("familysave_phone", MODE_PRIVATE);
		sp.edit();
		USER_ID = sp.getString("UID", "");
		
		// A missing extra and the literal text "null" are both treated as having no saved
		// readings.
		if(nyHealthIndicatorsString == null || nyHealthIndicatorsString.equals("null"))
		{
			Tag = 1;
		} else{
			Tag = 2;
			// getString throws if any listed key is missing, which skips every setter after it.
			// The catch then leaves Tag at 2 unless healthyTag was never created.
			try {
				// The extra is an outer object whose healthIndicators value is itself JSON text,
				// so it is parsed twice.
				JSONObject healthysTagObject =new JSONObject(nyHealthIndicatorsString);
				nyId = healthysTagObject.getString("nyId");
				// The value is discarded, but reading it still makes a missing userId key throw
				// and abort prefilling like the other keys.
				healthysTagObject.getString("userId");
			
				String healthIndicatorsString = healthysTagObject.getString("healthIndicators");

				
				// The Java pattern matches one literal backslash, so every backslash is removed
				// before the inner text is parsed as JSON.
				healthIndicatorsString = healthIndicatorsString.replaceAll("\\\\", "");
				
				// Built before the inner parse, so a malformed inner string still leaves a
				// non-null HealthyTag with no values set, and Tag stays 2.
				healthyTag = new HealthyTag();
				
				JSONObject healthInfoObject = new JSONObject(healthIndicatorsString);
				healthyTag.setHealthyTagHeight(healthInfoObject.getString("height"));
				healthyTag.setHealthyTagWeight(healthInfoObject.getString("weight"));
				healthyTag.setHealthyTagYaowei(healthInfoObject.getString("waistline"));
				healthyTag.setHealthyTagXinlv(healthInfoObject.getString("heartRate"));
				healthyTag.setHealthyTagXuetang(healthInfoObject.getString("fastingBloodSugar"));
				healthyTag.setHealthyTagThXuetang(healthInfoObject.getString("twoHoursBloodSugar"));
				healthyTag.setHealthyTagShousuoya(healthInfoObject.getString("lowBloodPressure"));
				healthyTag.setHealthyTagShuzhangya(healthInfoObject.getString("hightBloodPressure"));
				healthyTag.setHealthyTagXueyangbaohedu(healthInfoObject.getString("oximetry"));
				healthyTag.setHealthyTagTanghuaXuehongdanbai(healthInfoObject.getString("glycatedHemoglobin"));
				healthyTag.setHealthyTagZongdanguchun(healthInfoObject.getString("totalCholesterol"));
				healthyTag.setHealthyTagGanYousanzhi(healthInfoObject.getString("triglycerides"));
				healthyTag.setHealthyTagGaomiduzhidanbai(healthInfoObject.getString("highDensityLipoprotein"));
				healthyTag.setHealthyTagDimiduzhidanbai(healthInfoObject.getString("lowDensityLipoprotein"));
			} catch (Exception e) {
				// Only a failure before healthyTag exists, such as malformed outer JSON or a
				// missing nyId, falls back to the empty form.
				if(healthyTag == null)
				{
					Tag = 1;
				}
			}
		}
	}
	
	private void setListener()
	{
		personHealthTagInfoHeightValue.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{
					// Runs only when the field loses focus and never blocks Next, which has its
					// own wider limits (10 to 300). For example, 250 gives code 5, 90 gives code
					// 6, and 150 shows nothing. Blank or non-numeric text shows no warning.
					try {
					if(!personHealthTagInfoHeightValue.getText().toString().equals("")&&
							Double.parseDouble(personHealthTagInfoHeightValue.getText().toString())> 200)
					{
						handler.sendEmptyMessage(5);
					}else if(!personHealthTagInfoHeightValue.getText().toString().equals("")&&
							Double.parseDouble(personHealthTagInfoHeightValue.getText().toString())< 100)
					{
						handler.sendEmptyMessage(6);
					}
					} catch (NumberFormatException e) {
					}
				}
			}
		});
		
		personHealthTagInfoWeightValue.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{
					// Same pattern as height with bounds 30 and 100: 120 gives code 7, 25 gives
					// code 8. Next separately enforces 10 to 150.
					try {
					if(!personHealthTagInfoWeightValue.getText().toString().equals("")&&
							Double.parseDouble(personHealthTagInfoWeightValue.getText().toString())> 100)
					{
						handler.sendEmptyMessage(7);
					}else if(!personHealthTagInfoWeightValue.getText().toString().equals("")&&
							Double.parseDouble(personHealthTagInfoWeightValue.getText().toString())< 30)
					{
						handler.sendEmptyMessage(8);
					}
					} catch (NumberFormatException e) {
					}
				}
			}
		});
		
		personHealthTagInfoNextBt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				try {
				// Blank pressure fields count as 0, so a blank systolic with diastolic 80 fails
				// the order check (0 < 80), while both blank pass.
				double shuzhangya = 0;
				double shousuoya = 0;
				// The pressures are parsed before the required-field checks, so bad pressure text
				// shows the number toast even when height is blank.
				if(!personHealthTagInfoDiastolicPressureValue.getText().toString().equals(""))
				{
					shuzhangya = Double.parseDouble(personHealthTagInfoDiastolicPressureValue.getText().toString());
					Log.i("info", ""+shuzhangya);
				}
				if(!personHealthTagInfoSystolicPressureValue.getText().toString().equals(""))
				{
					shousuoya = Double.parseDouble(personHealthTagInfoSystolicPressureValue.getText().toString());
					Log.i("info", ""+shousuoya);
				}
				
				// The checks run in a fixed order and only the first failure is reported; later
				// fields are not examined.
				if(personHealthTagInfoHeightValue.getText().toString().equals(""))
				{
					handler.sendEmptyMessage(1);
				}else if(personHealthTagInfoWeightValue.getText().toString().equals(""))
				{
					handler.sendEmptyMessage(2);
				}else if(Double.parseDouble(personHealthTagInfoHeightValue.getText().toString())> 300
						||Double.parseDouble(personHealthTagInfoHeightValue.getText().toString())< 10)
				{
					handler.sendEmptyMessage(3);
				}else if(Double.parseDouble(personHealthTagInfoWeightValue.getText().toString())> 150
						||Double.parseDouble(personHealthTagInfoWeightValue.getText().toString())< 10)
				{
					handler.sendEmptyMessage(4);
				}else if(shousuoya < shuzhangya )
				{
					handler.sendEmptyMessage(9);
				}else{
					// Every value is passed on as the raw field text, so optional fields left
					// blank arrive as empty strings.
					Intent intent = new Intent();
					intent.setClass(PersonHealthTagActivity.this, PersonHealthTagTwoActivity.class);
					Bundle bundle =new Bundle();
					bundle.putString("perHealthyTagHeight", personHealthTagInfoHeightValue.getText().toString());
					bundle.putString("perHealthyTagWeight", personHealthTagInfoWeightValue.getText().toString());
					bundle.putString("perHealthyTagBloodSugar", personHealthTagInfoBloodSugarValue.getText().toString());
					bundle.putString("perHealthyTagThBloodSugar", personHealthTagInfoBlood2hSugarValue.getText().toString());
					bundle.putString("perHealthyTagWaistline", personHealthTagInfoWaistlineValue.getText().toString());
					bundle.putString("perHealthyTagShuzhangya", personHealthTagInfoDiastolicPressureValue.getText().toString());
					bundle.putString("perHealthyTagShousuoya", personHealthTagInfoSystolicPressureValue.getText().toString());
					bundle.putString("perHealthyHeartRate", personHealthTagInfoHeartRateValue.getText().toString());
					// The original extra is forwarded unchanged, so the next screen sees the same
					// saved readings this one parsed.
					bundle.putString("nyHealthIndicators", nyHealthIndicatorsString);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				} catch (NumberFormatException e) {
					// Reached when any parsed field (height, weight or either pressure) holds text
					// that Double.parseDouble rejects; nothing is forwarded.
					Toast.makeText(PersonHealthTagActivity.this, "请输入有效的数字！",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		personHealthTagInfoBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setView() {
		personHealthTagInfoHeightValue = (EditText) findViewById(R.id.personHealthTagInfoHeightValue);
		personHealthTagInfoBloodSugarValue = (EditText) findViewById(R.id.personHealthTagInfoBloodSugarValue);
		personHealthTagInfoDiastolicPressureValue = (EditText) findViewById(R.id.personHealthTagInfoDiastolicPressureValue);
		personHealthTagInfoHeartRateValue = (EditText) findViewById(R.id.personHealthTagInfoHeartRateValue);
		personHealthTagInfoSystolicPressureValue = (EditText) findViewById(R.id.personHealthTagInfoSystolicPressureValue);
		personHealthTagInfoWaistlineValue = (EditText) findViewById(R.id.personHealthTagInfoWaistlineValue);
		personHealthTagInfoWeightValue = (EditText) findViewById(R.id.personHealthTagInfoWeightValue);
		personHealthTagInfoNextBt = (Button) findViewById(R.id.personHealthTagInfoNextBt);
		personHealthTagInfoBack = (ImageView) findViewById(R.id.personHealthTagInfoBack);
		personHealthTagInfoBlood2hSugarValue = (EditText) findViewById(R.id.personHealthTagInfoBlood2hSugarValue);
		
		// When Tag is 2, healthyTag is never null, because setData resets Tag to 1 whenever it was
		// not built. Only these eight fields are shown here; the other parsed values are not used
		// on this screen.
		if(Tag == 2)
		{
			personHealthTagInfoHeightValue.setText(healthyTag.getHealthyTagHeight());
			personHealthTagInfoWeightValue.setText(healthyTag.getHealthyTagWeight());
			personHealthTagInfoHeartRateValue.setText(healthyTag.getHealthyTagXinlv());
			personHealthTagInfoSystolicPressureValue.setText(healthyTag.getHealthyTagShousuoya());
			personHealthTagInfoDiastolicPressureValue.setText(healthyTag.getHealthyTagShuzhangya());
			personHealthTagInfoWaistlineValue.setText(healthyTag.getHealthyTagYaowei());
			personHealthTagInfoBloodSugarValue.setText(healthyTag.getHealthyTagXuetang());
			personHealthTagInfoBlood2hSugarValue.setText(healthyTag.getHealthyTagThXuetang());
		}
		
		// Every input is enabled whether or not it was prefilled.
		personHealthTagInfoHeightValue.setEnabled(true);
		personHealthTagInfoBloodSugarValue.setEnabled(true);
		personHealthTagInfoDiastolicPressureValue.setEnabled(true);
		personHealthTagInfoHeartRateValue.setEnabled(true);
		personHealthTagInfoSystolicPressureValue.setEnabled(true);
		personHealthTagInfoWeightValue.setEnabled(true);
		personHealthTagInfoWaistlineValue.setEnabled(true);
		personHealthTagInfoBlood2hSugarValue.setEnabled(true);
	}
}
