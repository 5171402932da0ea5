/*
 * Second step of entering or editing the user's health indicators. It takes the first-step values
 * as Intent extras, lets the user type six blood and lipid values, and posts all of them to the
 * server. An existing record in the "nyHealthIndicators" extra selects update mode (Tag 2): the
 * fields are prefilled and the request goes to updateHealthIndicators with the record id.
 * Otherwise add mode (Tag 1) posts to addHealthIndicators. On server code "10000" the values are
 * saved through PerferenceService and the handler gets message 1; any other code or a network
 * failure sends message 2.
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
import com.cf.utils.GlobalConst;
import com.cf.utils.PerferenceService;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.utils.MyApplication;

import org.json.JSONObject;

/**
 * 第二步完善个人健康指标
 * 
 */
public class PersonHealthTagTwoActivity extends Activity {

	/**
	 * Mode flag: 1 adds a new record, 2 updates an existing one. setData sets it, and setView and
	 * the finish button read it, so setData must run first.
	 */
	private int Tag;
	private EditText perhealthTagTwoGlycosylatedHemoglobinValue, perhealthTagTwoTCValue, perhealthTagTwoLowDensithLipoproteinValue, perhealthTagTwoOxygenSaturationBloodValue;
	private EditText perhealthTagTwoHighDensithLipoproteinValue, perhealthTagTwoTriglycerideValue;
	/**
	 * First-step values taken unchanged from the Intent extras. This screen never edits them; it
	 * only copies them into the request JSON and into PerferenceService on success.
	 */
	private String perHealthyTagHeight, perHealthyTagWeight, perHealthyTagBloodSugar, perHealthyTagThBloodSugar, perHealthyTagWaistline, perHealthyTagShuzhangya, perHealthyTagShousuoya, perHealthyHeartRate;
	private SharedPreferences sp;
	private ImageView personHealthTagTwoInfoBack;
	/**
	 * Server id of the existing record, parsed only in update mode and sent as the "id" parameter
	 * of the update request.
	 */
	private String nyId;
	private String nyHealthIndicatorsString;
	private Button perhealthTagTwoFinishBt;
	private AsyncHttpClient ahc;
	/**
	 * User id read from the "familysave_phone" preferences under key "UID"; it is an empty string
	 * when nothing is stored.
	 */
	private String USER_ID;
	/**
	 * Created in onCreate, so it is bound to the main thread's looper. The toast and
	 * activity-closing work it runs is therefore done on the UI thread, whichever thread the HTTP
	 * callback uses.
	 */
	private Handler handler;
	private DBUtil dbUtil;
	/**
	 * Holds the parsed existing values in update mode; it stays null in add mode or when parsing
	 * fails before it is constructed.
	 */
	private HealthyTag healthyTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_health_tag_two);
		MyApplication.getInstance().addActivity(this);
		// Also adds this activity to the group that exitHealthyTagActivity acts on, which the
		// success branch of the handler calls.
		MyApplication.getInstance().addHealthyTagActivity(this);
		Intent intent = getIntent();
		// May be absent (null) or the literal text "null"; setData treats both as add mode.
		nyHealthIndicatorsString = intent.getStringExtra("nyHealthIndicators");
		perHealthyTagHeight = intent.getStringExtra("perHealthyTagHeight");
		perHealthyTagWeight = intent.getStringExtra("perHealthyTagWeight");
		perHealthyTagBloodSugar = intent
				.getStringExtra("perHealthyTagBloodSugar");
		perHealthyTagThBloodSugar = intent
				.getStringExtra("perHealthyTagThBloodSugar");
		perHealthyTagWaistline = intent
				.getStringExtra("perHealthyTagWaistline");
		perHealthyTagShuzhangya = intent
				.getStringExtra("perHealthyTagShuzhangya");
		perHealthyTagShousuoya = intent.getStringExtra("perHealthyTagShousuoya");
		perHealthyHeartRate = intent.getStringExtra("perHealthyHeartRate");
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// 1 is the success path from a "10000" response; 2 covers both a non-"10000" code
				// and a transport failure.
				switch (msg.what) {
				case 1:
					// Only height and weight are mirrored into the local UserInfo table, keyed by
					// USER_ID. For example, extras "170" and "65" with UID "42" update the row
					// whose UserInfoID is "42".
					String sql="update UserInfo set Height=?,Weight=? where UserInfoID=?";
					dbUtil.exec(sql, new String[]{perHealthyTagHeight,perHealthyTagWeight,USER_ID});
					MyApplication.getInstance().exitHealthyTagActivity();
					Toast.makeText(PersonHealthTagTwoActivity.this, "个人健康指标修改成功！", Toast.LENGTH_SHORT).show();
					break;
				case 2:
				    Toast.makeText(PersonHealthTagTwoActivity.this, "个人健康指标修改失败！", Toast.LENGTH_SHORT).show();
					break;
				}
			};
		};
		setData();
		setView();
		setListener();
	}

	/**
	 * Must run before setView: it creates the database helper and HTTP client, loads USER_ID,
	 * chooses Tag and, in update mode, fills nyId and healthyTag.
	 */
	private void setData() {
 		dbUtil=new DBUtil(this);
		ahc = new AsyncHttpClient();
		sp = this.getSharedPreferences("familysave_phone", MODE_PRIVATE);
		sp.edit();
		USER_ID = sp.getString("UID", "");
		// Checking against the string "null" as well as null means a serialized null record also
		// falls through to add mode.
		if (nyHealthIndicatorsString != null
				&& !nyHealthIndicatorsString.equals("null")) {
			Tag = 2;
			try {
				JSONObject healthysTagObject = new JSONObject(
						nyHealthIndicatorsString);
				// Any JSON error from here on ends parsing silently while Tag stays 2. For
				// example, a missing "totalCholesterol" key leaves healthyTag with only the values
				// set before it, and the later fields are left unset.
				nyId = healthysTagObject.getString("nyId");
				healthysTagObject.getString("userId");
				// "healthIndicators" holds a second JSON document stored as a string, so it is
				// parsed again in the next step rather than read with getJSONObject.
				String healthIndicatorsString = healthysTagObject
						.getString("healthIndicators");
				healthyTag = new HealthyTag();
				JSONObject healthInfoObject = new JSONObject(
						healthIndicatorsString);
				healthyTag.setHealthyTagXueyangbaohedu(healthInfoObject
						.getString("oximetry"));
				healthyTag.setHealthyTagTanghuaXuehongdanbai(healthInfoObject
						.getString("glycatedHemoglobin"));
				healthyTag.setHealthyTagZongdanguchun(healthInfoObject
						.getString("totalCholesterol"));
				healthyTag.setHealthyTagGanYousanzhi(healthInfoObject
						.getString("triglycerides"));
				healthyTag.setHealthyTagGaomiduzhidanbai(healthInfoObject
						.getString("highDensityLipoprotein"));
				healthyTag.setHealthyTagDimiduzhidanbai(healthInfoObject
						.getString("lowDensityLipoprotein"));
			} catch (Exception e) {
			}
		} else {
			Tag = 1;
		}
	}

	private void setView() {
		personHealthTagTwoInfoBack = (ImageView) findViewById(R.id.personHealthTagTwoInfoBack);
		perhealthTagTwoFinishBt = (Button) findViewById(R.id.perhealthTagTwoFinishBt);
		perhealthTagTwoOxygenSaturationBloodValue = (EditText) findViewById(R.id.perhealthTagTwoOxygenSaturationBloodValue);
		perhealthTagTwoGlycosylatedHemoglobinValue = (EditText) findViewById(R.id.perhealthTagTwoGlycosylatedHemoglobinValue);
		perhealthTagTwoTCValue = (EditText) findViewById(R.id.perhealthTagTwoTCValue);
		perhealthTagTwoLowDensithLipoproteinValue = (EditText) findViewById(R.id.perhealthTagTwoLowDensithLipoproteinValue);
		perhealthTagTwoHighDensithLipoproteinValue = (EditText) findViewById(R.id.perhealthTagTwoHighDensithLipoproteinValue);
		perhealthTagTwoTriglycerideValue = (EditText) findViewById(R.id.perhealthTagTwoTriglycerideValue);

		// Prefills only in update mode. The null check covers a parse that failed before
		// healthyTag was created, which leaves the fields empty.
		if (Tag == 2 && healthyTag != null) {
			perhealthTagTwoOxygenSaturationBloodValue.setText(healthyTag
					.getHealthyTagXueyangbaohedu());
			perhealthTagTwoGlycosylatedHemoglobinValue.setText(healthyTag
					.getHealthyTagTanghuaXuehongdanbai());
			perhealthTagTwoTCValue.setText(healthyTag.getHealthyTagZongdanguchun());
			perhealthTagTwoLowDensithLipoproteinValue.setText(healthyTag
					.getHealthyTagDimiduzhidanbai());
			perhealthTagTwoHighDensithLipoproteinValue.setText(healthyTag
					.getHealthyTagGaomiduzhidanbai());
			perhealthTagTwoTriglycerideValue.setText(healthyTag
					.getHealthyTagGanYousanzhi());
		}

		perhealthTagTwoOxygenSaturationBloodValue.setEnabled(true);
		perhealthTagTwoGlycosylatedHemoglobinValue.setEnabled(true);
		perhealthTagTwoTCValue.setEnabled(true);
		perhealthTagTwoLowDensithLipoproteinValue.setEnabled(true);
		perhealthTagTwoLowDensithLipoproteinValue.setEnabled(true);
		perhealthTagTwoHighDensithLipoproteinValue.setEnabled(true);
		perhealthTagTwoTriglycerideValue.setEnabled(true);
	}

	private void setListener() {
		// The back arrow only finishes this screen; nothing is sent or saved.
		personHealthTagTwoInfoBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PersonHealthTagTwoActivity.this.finish();
			}
		});

		perhealthTagTwoFinishBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// In add mode every field is read from the screen at click time. No value is
				// checked, so empty fields are sent as empty strings.
				if (Tag == 1) {
					RequestParams params = new RequestParams();

					try {
						// Combines 14 indicators: the eight first-step extras plus the six edited
						// fields. An extra that is null is put as null, which org.json treats as
						// removing the key, so that key is left out of the request.
						JSONObject obj = new JSONObject();
						obj.put("weight", perHealthyTagWeight);// 体重
						obj.put("waistline", perHealthyTagWaistline);// 腰围
						obj.put("triglycerides", perhealthTagTwoTriglycerideValue.getText().toString());// 甘油三脂
						obj.put("totalCholesterol", perhealthTagTwoTCValue.getText().toString());// 总胆固醇
						obj.put("oximetry",
								perhealthTagTwoOxygenSaturationBloodValue.getText()
										.toString());// 血氧饱和度
						obj.put("lowDensityLipoprotein",
								perhealthTagTwoLowDensithLipoproteinValue.getText()
										.toString());// 低密度脂蛋白
						obj.put("highDensityLipoprotein",
								perhealthTagTwoHighDensithLipoproteinValue.getText()
										.toString());// 高密度脂蛋白
						obj.put("height", perHealthyTagHeight);// 身高
						obj.put("heartRate", perHealthyHeartRate);// 心率
						obj.put("glycatedHemoglobin",
								perhealthTagTwoGlycosylatedHemoglobinValue.getText()
										.toString());// 糖化血红蛋白
						obj.put("fastingBloodSugar", perHealthyTagBloodSugar);// 空腹血糖
						obj.put("twoHoursBloodSugar", perHealthyTagThBloodSugar);// 餐后2小时血糖
						obj.put("hightBloodPressure", perHealthyTagShuzhangya);// 收缩压
						obj.put("lowBloodPressure", perHealthyTagShousuoya);// 舒张压
						// The whole indicator object is sent as one serialized string in a single
						// form field, next to the uid and the session token from MyApplication.
						params.put("nyHealthIndicators", obj.toString());
						params.put("uid", USER_ID);
						params.put("token", MyApplication.getInstance().getToken());
					} catch (Exception e) {
					}

					// Asynchronous POST: onClick returns at once, and the result arrives only
					// through onSuccess or onFailure below.
					ahc.post(GlobalConst.BaseUrl + "addHealthIndicators", params,
							new JsonHttpResponseHandler() {

								@Override
								public void onSuccess(JSONObject response) {
									try {
										String code = response.getString("code");
										response.getString("msg");
										Log.i("response=", response.toString());

										if (code.equals("10000")) {
											PerferenceService perferenceService = new PerferenceService(
													PersonHealthTagTwoActivity.this);
											// Persists the first-step values and the current text
											// of the six fields, in the parameter order this
											// method expects, so later screens can read them
											// without another request.
											perferenceService.saveUserTagInfo(
													perHealthyTagHeight,
													perHealthyTagWeight,
													perHealthyTagWaistline,
													perHealthyTagShousuoya,
													perHealthyTagShuzhangya,
													perHealthyTagBloodSugar,
													perHealthyTagThBloodSugar,
													perHealthyHeartRate,
													perhealthTagTwoOxygenSaturationBloodValue
															.getText().toString(),
													perhealthTagTwoGlycosylatedHemoglobinValue
															.getText().toString(),
													perhealthTagTwoTCValue
															.getText().toString(),
													perhealthTagTwoTriglycerideValue
															.getText().toString(),
													perhealthTagTwoLowDensithLipoproteinValue
															.getText().toString(),
													perhealthTagTwoHighDensithLipoproteinValue
															.getText().toString());
											Message message = new Message();
											message.what = 1;
											// Hands success to the handler, which updates the
											// local database, closes the health-tag activities and
											// shows the success toast.
											handler.sendEmptyMessage(1);
										} else {
											Message message = new Message();
											message.what = 2;
											handler.sendEmptyMessage(2);
										}
									} catch (Exception e) {
										// Reached when the response lacks "code" or "msg". No
										// message is sent, so the user sees neither toast.
										e.printStackTrace();
									}
								};

								@Override
								public void onFailure(Throwable error,
										String content) {
									// Network or HTTP-level failure; shown with the same failure
									// toast as a rejected code.
									handler.sendEmptyMessage(2);
								}
							});
				} else if (Tag == 2) {
					// Update mode builds the same 14-key object, but it also sends "id" with nyId
					// so the server knows which record to change.
					RequestParams params = new RequestParams();
					JSONObject obj = new JSONObject();
					try {

						obj.put("weight", perHealthyTagWeight);// 体重
						obj.put("waistline", perHealthyTagWaistline);// 腰围
						obj.put("triglycerides", perhealthTagTwoTriglycerideValue.getText().toString());// 甘油三脂
						obj.put("totalCholesterol", perhealthTagTwoTCValue.getText().toString());// 总胆固醇
						obj.put("oximetry",
								perhealthTagTwoOxygenSaturationBloodValue.getText()
										.toString());// 血氧饱和度
						obj.put("lowDensityLipoprotein",
								perhealthTagTwoLowDensithLipoproteinValue.getText()
										.toString());// 低密度脂蛋白
						obj.put("highDensityLipoprotein",
								perhealthTagTwoHighDensithLipoproteinValue.getText()
										.toString());// 高密度脂蛋白
						obj.put("height", perHealthyTagHeight);// 身高
						obj.put("heartRate", perHealthyHeartRate);// 心率
						obj.put("glycatedHemoglobin",
								perhealthTagTwoGlycosylatedHemoglobinValue.getText()
										.toString());// 糖化血红蛋白
						obj.put("fastingBloodSugar", perHealthyTagBloodSugar);// 空腹血糖
						obj.put("twoHoursBloodSugar", perHealthyTagThBloodSugar);// 餐后2小时血糖
						obj.put("hightBloodPressure", perHealthyTagShuzhangya);// 收缩压
						obj.put("lowBloodPressure", perHealthyTagShousuoya);// 舒张压
					} catch (Exception e) {
					}
					// These parameters are added outside the try block, so they are sent even if
					// building the JSON stopped early, with whatever keys were already in obj.
					params.put("uid", USER_ID);
					params.put("nyHealthIndicators", obj.toString());
					params.put("id", nyId);
					params.put("token", MyApplication.getInstance().getToken());
					// Same asynchronous pattern as the add request; only the endpoint and the
					// extra "id" parameter differ.
					ahc.post(GlobalConst.BaseUrl + "updateHealthIndicators",
							params, new JsonHttpResponseHandler() {

								@Override
								public void onSuccess(JSONObject response) {
									try {
										String code = response.getString("code");
										response.getString("msg");
										Log.i("modifyresponse=",
												response.toString());

										// Success handling matches add mode: the values are saved
										// locally, then message 1 runs the database update and
										// closes the activities.
										if (code.equals("10000")) {
											PerferenceService perferenceService = new PerferenceService(
													PersonHealthTagTwoActivity.this);
											perferenceService.saveUserTagInfo(
													perHealthyTagHeight,
													perHealthyTagWeight,
													perHealthyTagWaistline,
													perHealthyTagShousuoya,
													perHealthyTagShuzhangya,
													perHealthyTagBloodSugar,
													perHealthyTagThBloodSugar,
													perHealthyHeartRate,
													perhealthTagTwoOxygenSaturationBloodValue
															.getText().toString(),
													perhealthTagTwoGlycosylatedHemoglobinValue
															.getText().toString(),
													perhealthTagTwoTCValue
															.getText().toString(),
													perhealthTagTwoTriglycerideValue
															.getText().toString(),
													perhealthTagTwoLowDensithLipoproteinValue
															.getText().toString(),
													perhealthTagTwoHighDensithLipoproteinValue
															.getText().toString());
											Message message = new Message();
											message.what = 1;
											handler.sendEmptyMessage(1);
										} else {
											Message message = new Message();
											message.what = 2;
											handler.sendEmptyMessage(2);
										}
									} catch (Exception e) {
										// A missing "code" or "msg" in the update response lands
										// here and shows no toast.
										e.printStackTrace();
									}
								};

								@Override
								public void onFailure(Throwable error,
										String content) {
									// Transport failure of the update request reuses message 2, so
									// the user sees the same failure toast as in add mode.
									handler.sendEmptyMessage(2);
								}
							});
				}
			}
		});
	}

}
