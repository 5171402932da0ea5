/*
 * Collects the second page of a risk questionnaire (height, weight, waistline, both blood
 * pressures, two blood sugar readings and heart rate) and hands it on together with the first
 * page's answers. On creation it reads the user id from shared preferences, then asks the server
 * for the latest assessment to prefill the fields. When the server reports no assessment, it falls
 * back to values kept by PerferenceService. Input is checked in two places: losing focus on height
 * or weight gives a soft warning, while the Next button enforces required fields and hard ranges.
 * Every warning goes through one Handler keyed by message number, and a form that passes is packed
 * into a QustionTwo and sent with the incoming QustionOne to PersonRiskAskThreActivity.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cf.entity.QustionOne;
import com.cf.entity.QustionTwo;
import com.cf.utils.GlobalConst;
import com.cf.utils.PerferenceService;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.utils.MyApplication;

import java.util.Map;

import org.json.JSONObject;

public class PersonRiskAskSecondActivity extends Activity {
	private Button personRiskAskSecondNextBt;
	private ImageView personRiskForAskSecondBackBt;
	/**
	 * Read from the "UID" shared preference in setData, empty string when none is stored, and sent
	 * as the uid parameter of the prefill request.
	 */
	private String USER_ID;
	private AsyncHttpClient ahc;
	private EditText personRiskAskSecondHeightValue;
	private EditText personRiskAskSecondWeightValue;
	private EditText personRiskAskSecondWaistlineValue;
	private EditText personRiskAskSecondSystolicPressureValue;
	private EditText personRiskAskSecondDiastolicPressureValue;
	private EditText personRiskAskSecondBloodSugarValue;
	private EditText personRiskAskSecond2hBloodSugarValue;
	private EditText personRiskAskSecondHeartRateValue;
	/**
	 * First page's answers, taken from the launching intent and forwarded unchanged to the next
	 * page.
	 */
	private QustionOne qo;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_risk_ask_second);
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addRiskAskActivity(this);
		// Must run before the request below, because it creates ahc and loads USER_ID, both of
		// which the request uses.
		setData();
		personRiskAskSecondNextBt = (Button) findViewById(R.id.personRiskAskSecondNextBt);
		personRiskForAskSecondBackBt = (ImageView) findViewById(R.id.personRiskForAskSecondBackBt);
		personRiskAskSecondHeightValue = (EditText) findViewById(R.id.personRiskAskSecondHeightValue);
		personRiskAskSecondWeightValue = (EditText) findViewById(R.id.personRiskAskSecondWeightValue);
		personRiskAskSecondWaistlineValue = (EditText) findViewById(R.id.personRiskAskSecondWaistlineValue);
		personRiskAskSecondSystolicPressureValue = (EditText) findViewById(R.id.personRiskAskSecondSystolicPressureValue);
		personRiskAskSecondDiastolicPressureValue = (EditText) findViewById(R.id.personRiskAskSecondDiastolicPressureValue);
		personRiskAskSecondBloodSugarValue = (EditText) findViewById(R.id.personRiskAskSecondBloodSugarValue);
		personRiskAskSecond2hBloodSugarValue = (EditText) findViewById(R.id.personRiskAskSecond2hBloodSugarValue);
		personRiskAskSecondHeartRateValue = (EditText) findViewById(R.id.personRiskAskSecondHeartRateValue);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Codes 1 and 2 come from empty required fields, 3 and 4 from the hard range
				// checks of the Next button, 5 to 8 from the soft focus-loss checks, and 9 when
				// systolic is below diastolic; any other number is ignored.
				switch (msg.what) {
				case 1:
					Toast.makeText(PersonRiskAskSecondActivity.this,
							"请输入您的身高！", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(PersonRiskAskSecondActivity.this,
							"请输入您的体重！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(PersonRiskAskSecondActivity.this,
							"您的身高已脱离正常人类范围！",
							Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(PersonRiskAskSecondActivity.this,
							"您的体重已脱离正常人类范围！",
							Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(PersonRiskAskSecondActivity.this,
							"您的身高远高于正常人！", Toast.LENGTH_SHORT).show();
					break;
				case 6:
					Toast.makeText(PersonRiskAskSecondActivity.this,
							"您的身高远低于正常人！", Toast.LENGTH_SHORT).show();
					break;
				case 7:
					Toast.makeText(PersonRiskAskSecondActivity.this,
							"您的体重远高于正常人！", Toast.LENGTH_SHORT).show();
					break;
				case 8:
					Toast.makeText(PersonRiskAskSecondActivity.this,
							"您的体重远低于正常人！", Toast.LENGTH_SHORT).show();
					break;
				case 9:
					Toast.makeText(PersonRiskAskSecondActivity.this,
							"收缩压应大于舒张压！", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}

		};

		Intent intent = getIntent();
		// Null if the launcher attached no QustionOne under this key; it is passed on as is either
		// way.
		qo = (QustionOne) intent.getSerializableExtra("qustionOne");
		// The request carries the user id and the app-wide token, and its reply is handled
		// asynchronously, so the form shows whatever it already had until the reply arrives.
		RequestParams rp = new RequestParams();
		rp.put("uid", USER_ID);
		rp.put("token", MyApplication.getInstance().getToken());
		// Prefill the form from the latest assessment, or from saved preferences
		ahc.post(GlobalConst.BaseUrl + "getMaxAssess", rp,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject jb) {
						try {
							// Only code "10000" leads to prefilling; any other code leaves the
							// fields as they are.
							String code = jb.getString("code");
							jb.getString("msg");
							if (code.equals("10000")) {
								String nyAssess = jb.getString("nyAssess");
								// An absent assessment arrives as the text "null", which sends
								// control to the saved-preference fallback.
								if (!nyAssess.equals("null")&&!nyAssess.equals(null)) {
									JSONObject jo = new JSONObject(nyAssess);
									// These reads discard their values, but org.json's getString
									// throws when a key is missing, so a reply lacking any of them
									// jumps to the catch and leaves the form unfilled.
									jo.getString("assess3");
									jo.getString("assess2");
									jo.getString("assess");
									// assess1 is itself a JSON string and has to be parsed a
									// second time to reach the measurement fields.
									String assess1 = jo.getString("assess1");
									JSONObject assess1Json = new JSONObject(
											assess1);
									String fastingBloodSugar = assess1Json
											.getString("fastingBloodSugar");
									String lowBloodPressure = assess1Json
											.getString("lowBloodPressure");
									String weight = assess1Json
											.getString("weight");
									String heartRate = assess1Json
											.getString("heartRate");
									String twoHoursBloodSugar = assess1Json
											.getString("twoHoursBloodSugar");
									String height = assess1Json
											.getString("height");
									String waistline = assess1Json
											.getString("waistline");
									String hightBloodPressure = assess1Json
											.getString("hightBloodPressure");
									assess1Json
											.getString("lowDensityLipoprotein");
									assess1Json
											.getString("oximetry");
									assess1Json
											.getString("totalCholesterol");
									assess1Json
											.getString("glycatedHemoglobin");
									assess1Json
											.getString("highDensityLipoprotein");
									assess1Json
											.getString("bloodSugarType");
									assess1Json
											.getString("triglycerides");
									personRiskAskSecondHeightValue
											.setText(height);
									personRiskAskSecondWeightValue
											.setText(weight);
									personRiskAskSecondWaistlineValue
											.setText(waistline);
									// The text "null" for either pressure is shown as an empty
									// field rather than as the literal word.
									personRiskAskSecondSystolicPressureValue
											.setText("null".equals(lowBloodPressure) ? "" : lowBloodPressure);
									personRiskAskSecondDiastolicPressureValue
											.setText("null".equals(hightBloodPressure) ? "" : hightBloodPressure);
									personRiskAskSecondBloodSugarValue
											.setText(fastingBloodSugar);
									personRiskAskSecond2hBloodSugarValue
											.setText(twoHoursBloodSugar);
									personRiskAskSecondHeartRateValue
											.setText(heartRate);
								} else {
									PerferenceService service = new PerferenceService(
											PersonRiskAskSecondActivity.this);
									Map<String, String> map = service
											.getTagPreference();
									// An empty or null map leaves every field untouched; otherwise
									// each field takes its key's value, and a missing key yields
									// null, which setText shows as empty text.
									if (map != null && map.size() != 0) {
										personRiskAskSecondWaistlineValue
												.setText(map.get("yaowei"));
										personRiskAskSecondHeightValue
												.setText(map.get("hight"));
										personRiskAskSecondWeightValue
												.setText(map.get("weight"));
										personRiskAskSecondSystolicPressureValue
												.setText(map
														.get("shousuoya"));
										personRiskAskSecondDiastolicPressureValue
												.setText(map
														.get("shuzhangya"));
										personRiskAskSecondBloodSugarValue
												.setText(map.get("xuetang"));
										personRiskAskSecond2hBloodSugarValue
												.setText(map
														.get("thxuetang"));
										personRiskAskSecondHeartRateValue
												.setText(map.get("xinlv"));
									}
								}
							}

						} catch (Exception e) {
							// Any JSON failure is only logged, and every throwing read in the
							// server branch comes before the setText calls, so a bad reply leaves
							// the form as it was.
							e.printStackTrace();
						}
					}

					// Network failures are ignored without any message, so the user fills in the
					// form by hand.
					@Override
					public void onFailure(Throwable e, String s) {
					}
				});
		// Listeners are attached after the request is issued, so a late prefill reply can still
		// overwrite what the user has already typed.
		setListener();
	}

	private void setData() {
		new DBUtil(this);
		ahc = new AsyncHttpClient();
		SharedPreferences sp = getSharedPreferences("familysave_phone",
				Context.MODE_PRIVATE);
		sp.edit();
		USER_ID = sp.getString("UID", "");
	}

	private void setListener() {
		personRiskAskSecondHeightValue
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Checks run only when the field loses focus and only on non-empty text. A
						// height above 200 warns with message 5, below 100 with message 6, and a
						// value such as 150 passes with no message. These are warnings only and
						// never block the Next button.
						if (!hasFocus) {
							if (!personRiskAskSecondHeightValue.getText()
									.toString().equals("")
									&& Double
											.parseDouble(personRiskAskSecondHeightValue
													.getText().toString()) > 200) {
								handler.sendEmptyMessage(5);
							} else if (!personRiskAskSecondHeightValue
									.getText().toString().equals("")
									&& Double
											.parseDouble(personRiskAskSecondHeightValue
													.getText().toString()) < 100) {
								handler.sendEmptyMessage(6);
							}
						}
					}
				});
		personRiskAskSecondWeightValue
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Same pattern for weight: above 100 gives message 7 and below 30 gives
						// message 8, without blocking submission.
						if (!hasFocus) {
							if (!personRiskAskSecondWeightValue.getText()
									.toString().equals("")
									&& Double
											.parseDouble(personRiskAskSecondWeightValue
													.getText().toString()) > 100) {
								handler.sendEmptyMessage(7);
							} else if (!personRiskAskSecondWeightValue
									.getText().toString().equals("")
									&& Double
											.parseDouble(personRiskAskSecondWeightValue
													.getText().toString()) < 30) {
								handler.sendEmptyMessage(8);
							}
						}
					}
				});
		personRiskAskSecondNextBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Empty pressure fields count as 0.0, so two blank fields pass the order check. A
				// blank systolic with diastolic 80 compares 0.0 < 80.0 and is rejected with
				// message 9.
				Double shuzhangya = 0.0;
				Double shousuoya = 0.0;
				if (!personRiskAskSecondDiastolicPressureValue.getText()
						.toString().equals("")) {
					shuzhangya = Double
							.parseDouble(personRiskAskSecondDiastolicPressureValue
									.getText().toString());
				}
				if (!personRiskAskSecondSystolicPressureValue.getText()
						.toString().equals("")) {
					shousuoya = Double
							.parseDouble(personRiskAskSecondSystolicPressureValue
									.getText().toString());
				}
				// Checks run in order and stop at the first failure: height required, weight
				// required, height within 10 to 300, weight within 10 to 150, then systolic not
				// below diastolic. For example, height 250 passes here even though losing focus
				// warned about it, while 350 stops at message 3.
				if (personRiskAskSecondHeightValue.getText().toString()
						.length() < 1) {
					handler.sendEmptyMessage(1);
				} else if (personRiskAskSecondWeightValue.getText().toString()
						.length() < 1) {
					handler.sendEmptyMessage(2);
				} else if (Double.parseDouble(personRiskAskSecondHeightValue
						.getText().toString()) > 300
						|| Double.parseDouble(personRiskAskSecondHeightValue
								.getText().toString()) < 10) {
					handler.sendEmptyMessage(3);
				} else if (Double.parseDouble(personRiskAskSecondWeightValue
						.getText().toString()) > 150
						|| Double.parseDouble(personRiskAskSecondWeightValue
								.getText().toString()) < 10) {
					handler.sendEmptyMessage(4);
				} else if (shousuoya < shuzhangya) {
					handler.sendEmptyMessage(9);
				} else {
					// All eight fields are copied as raw text, so optional ones may be empty
					// strings.
					QustionTwo qt = new QustionTwo();
					qt.setHight(personRiskAskSecondHeightValue.getText()
							.toString());
					qt.setWeight(personRiskAskSecondWeightValue.getText()
							.toString());
					qt.setShousuoya(personRiskAskSecondSystolicPressureValue
							.getText().toString());
					qt.setShuzhangya(personRiskAskSecondDiastolicPressureValue
							.getText().toString());
					qt.setXinlv(personRiskAskSecondHeartRateValue.getText()
							.toString());
					qt.setXuetang(personRiskAskSecondBloodSugarValue.getText()
							.toString());
					qt.setYaowei(personRiskAskSecondWaistlineValue.getText()
							.toString());
					qt.setThxuetang(personRiskAskSecond2hBloodSugarValue
							.getText().toString());
					Intent intent = new Intent();
					intent.setClass(PersonRiskAskSecondActivity.this,
							PersonRiskAskThreActivity.class);
					Bundle bundle = new Bundle();
					// The first page's object is forwarded under the same key it arrived with.
					// This activity is not finished, so going back returns to the filled form.
					bundle.putSerializable("qustionOne", qo);
					bundle.putSerializable("qustionTwo", qt);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		personRiskForAskSecondBackBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back only closes this page and returns to whatever started it, passing nothing
				// back.
				finish();
			}
		});
	}

}
