/*
 * Final lifestyle page of a multi-page health assessment: it receives the earlier pages' answers
 * as Intent extras, fills its own smoking, exercise, salt and drinking controls from the latest
 * assessment on the server or from locally saved habits, and lets the user change them through
 * bottom popups and a radio group. On the finish tap it packs every page into JSON strings and
 * posts them to addNyAssess. A good reply is stored through PerferenceService, and the Handler
 * then shows a toast and closes the assessment pages. onCreate must call setData before setView,
 * because setView's request uses ahc and USER_ID, and setView before setListener, because the
 * listeners attach to the views it looks up.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.entity.FamilyDisInfo;
import com.cf.entity.QustionOne;
import com.cf.entity.QustionThree;
import com.cf.entity.QustionTwo;
import com.cf.entity.SelfDisInfo;
import com.cf.utils.GlobalConst;
import com.cf.utils.PerferenceService;
import com.cf.utils.SelectEatPopupWindow;
import com.cf.utils.SelectSmokePopupWindow;
import com.cf.utils.SelectSportsPopupWindow;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.MyApplication;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 健康评估第五页(生活方式的评估)
 */
public class PersonRiskAskFifthActivity extends Activity {
	private RelativeLayout personRiskAskFifthSmokeRl;// 外层抽烟相对布局文件
	private RelativeLayout personRiskAskFifthSmokingMuchRl;// 抽烟烟量的相对布局文件
	private RelativeLayout personRiskAskFifthSportsTimesRl;// 运动次数的相对布局文件
	private RelativeLayout personRiskAskFifthEatsSaltRl;// 饮食咸淡的相对布局文件
	private TextView personRiskAskFifthsmokeResultTv;// 抽烟情况的文本控件
	private EditText personRiskAskFifthsmokemuchEt;// 抽烟烟量的编辑文本控件
	private TextView personRiskAskFifthsportsResultTv;// 锻炼时长的文本控件
	private TextView personRiskAskFiftheatsResultTv;// 饮食习惯的文本控件
	private ImageView personRiskAskFifthBackBt;// 返回按钮
	private Button personRiskAskFifthfinishBt;// 完成按钮
	private AsyncHttpClient ahc;// 异步请求的客户端

	/**
	 * Opened in setData on the "familysave_phone" file and read once there for the user id.
	 */
	private SharedPreferences sp;

	/**
	 * Sent as "uid" with both the getMaxAssess and addNyAssess requests; it is an empty string
	 * when no "UID" was ever stored.
	 */
	private String USER_ID;

	/**
	 * Layer holding the per-drink count and amount inputs: the prefill and the radio group show it
	 * only for the drinking choice.
	 */
	private LinearLayout personRiskAskFifthbottomCoverll;

	/**
	 * Its checked state is turned into the "drink" habit value on submit, and its changes show or
	 * hide the drink question layer.
	 */
	private RadioGroup personRiskAskFifthDrinkRadioGroup;
	private RadioButton personRiskAskFifthDrinkyes;
	private RadioButton personRiskAskFifthDrinkno;

	/**
	 * Each drink type has a times field and an amount field, sent as e.g. "redWine" and
	 * "redWineValue" in the habit JSON.
	 */
	private EditText personRiskAskFifthDrinkRedTimesEt;
	private EditText personRiskAskFifthDrinkRedMuchEt;

	private EditText personRiskAskFifthDrinkBeerTimesEt;
	private EditText personRiskAskFifthDrinkBeerMuchEt;

	private EditText personRiskAskFifthDrinkWhiteTimesEt;
	private EditText personRiskAskFifthDrinkWhiteMuchEt;

	private EditText personRiskAskFifthDrinkOtherTimesEt;
	private EditText personRiskAskFifthDrinkOtherMuchEt;

	/**
	 * Created in onCreate on the main thread, so the network callbacks hand results here to show
	 * toasts and close pages on the UI thread.
	 */
	private Handler handler;

	/**
	 * Extra views shown and hidden together with the drink layer and the smoke amount row.
	 */
	private View muchDrinkView;
	private View muchSmokeView;

	private QustionOne qo;// 健康评估第一页的实体
	private QustionTwo qt;// 健康评估第二页的实体
	private QustionThree qustionThree;// 健康评估第三页的实体
	/**
	 * Encoded as entries joined by "@", each "name|value"; the finish handler splits them into
	 * JSON disease entries.
	 */
	private String qustionFour;// 健康评估第四页Tab的数据
	private String qustionFourTwo;// 健康评估第四页Tab的数据

	/**
	 * Each tap on a row builds a new popup and stores it here, so the matching item listener can
	 * dismiss the one that is showing.
	 */
	protected SelectSmokePopupWindow selectSmokePopupWindow;
	protected SelectSportsPopupWindow selectSportsPopupWindow;
	protected SelectEatPopupWindow selectEatPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_risk_ask_fifth);
		// The second registration is what exitRiskAskActivity uses in the success branch of the
		// handler to close the assessment pages together.
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addRiskAskActivity(this);
		// 拿到intent，然后获取intent存储的实体，数据
		Intent intent = getIntent();
		// The finish handler reads all five extras without checks, so the earlier pages must put
		// every one of them into the Intent.
		qo = (QustionOne) intent.getSerializableExtra("qustionOne");
		qt = (QustionTwo) intent.getSerializableExtra("qustionTwo");
		qustionThree = (QustionThree) intent.getSerializableExtra("qustionThree");
		qustionFour = intent.getStringExtra("qustionFour");
		qustionFourTwo = intent.getStringExtra("qustionFourTwo");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 1 is sent when addNyAssess answers with code "10000" and its result parses,
				// what 2 when the code differs; other values do nothing.
				switch (msg.what) {
				// 网络请求成功
				case 1:
					// The reset tag is set to 1 in MyApplication before the toast, and the log
					// line reads it back right away.
					MyApplication.getInstance().setRiskListResetTag(1);
					Log.i("resetTag",
							MyApplication.getInstance().getRiskListResetTag() + "");
					Toast.makeText(PersonRiskAskFifthActivity.this, "报告评估成功！",
							Toast.LENGTH_SHORT).show();
					// 退出所有健康评估页面
					MyApplication.getInstance().exitRiskAskActivity();
					break;
				case 2:
					Toast.makeText(PersonRiskAskFifthActivity.this, "报告评估失败！",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};

		// 初始化数据
		setData();

		// 初始化界面
		setView();
		setListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 设置数据的方法
	 */
	private void setData() {
		// Must exist before setView, which posts getMaxAssess with this client right after the
		// views are found.
		ahc = new AsyncHttpClient();
		// A missing "UID" gives "", which is then sent as the uid parameter unchanged.
		sp = getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		sp.edit();
		USER_ID = sp.getString("UID", "");
	}

	/**
	 * 设置界面的方法
	 */
	private void setView() {
		muchDrinkView = findViewById(R.id.muchDrinkView);
		muchSmokeView = findViewById(R.id.muchSmokeView);
		personRiskAskFifthfinishBt = (Button) findViewById(R.id.personRiskAskFifthfinishBt);// 完成按钮
		personRiskAskFifthBackBt = (ImageView) findViewById(R.id.personRiskAskFifthBack);// 返回按钮
		personRiskAskFifthbottomCoverll = (LinearLayout) findViewById(R.id.personRiskAskFifthbottomCoverll);
		personRiskAskFifthSmokeRl = (RelativeLayout) findViewById(R.id.personRiskAskFifthSmokingFirstRl);// 外层抽烟相对布局文件
		personRiskAskFifthSmokingMuchRl = (RelativeLayout) findViewById(R.id.personRiskAskFifthSmokingMuchRl);// 抽烟烟量的相对布局文件
		personRiskAskFifthSportsTimesRl = (RelativeLayout) findViewById(R.id.personRiskAskFifthSportsTimesRl);// 运动次数的相对布局文件
		personRiskAskFifthEatsSaltRl = (RelativeLayout) findViewById(R.id.personRiskAskFifthEatsSaltRl);// 饮食咸淡的相对布局文件
		personRiskAskFifthsmokeResultTv = (TextView) findViewById(R.id.riskFifthsmokeResultTv);// 抽烟情况的文本控件
		personRiskAskFifthsmokemuchEt = (EditText) findViewById(R.id.riskFifthsmokemuchEt);// 抽烟烟量的编辑文本控件
		personRiskAskFifthsportsResultTv = (TextView) findViewById(R.id.riskFifthsportsResultTv);// 锻炼时长的文本控件
		personRiskAskFiftheatsResultTv = (TextView) findViewById(R.id.riskFiftheatsResultTv);// 饮食习惯的文本控件

		// The drink radio group is looked up here because both the prefill callback and
		// setListener use it.
		personRiskAskFifthDrinkRadioGroup = (RadioGroup) findViewById(R.id.personRiskAskFifthDrinkRadioGroup);
		personRiskAskFifthDrinkyes = (RadioButton) findViewById(R.id.personRiskAskFifthDrinkkyes);
		personRiskAskFifthDrinkno = (RadioButton) findViewById(R.id.personRiskAskFifthDrinkno);

		personRiskAskFifthDrinkRedTimesEt = (EditText) findViewById(R.id.personRiskAskFifthDrinkRedTimesEt);
		personRiskAskFifthDrinkRedMuchEt = (EditText) findViewById(R.id.personRiskAskFifthDrinkRedMuchEt);

		personRiskAskFifthDrinkBeerTimesEt = (EditText) findViewById(R.id.personRiskAskFifthDrinkBeerTimesEt);
		personRiskAskFifthDrinkBeerMuchEt = (EditText) findViewById(R.id.personRiskAskFifthDrinkBeerMuchEt);

		personRiskAskFifthDrinkWhiteTimesEt = (EditText) findViewById(R.id.personRiskAskFifthDrinkWhiteTimesEt);
		personRiskAskFifthDrinkWhiteMuchEt = (EditText) findViewById(R.id.personRiskAskFifthDrinkWhiteMuchEt);

		personRiskAskFifthDrinkOtherTimesEt = (EditText) findViewById(R.id.personRiskAskFifthDrinkOtherTimesEt);
		personRiskAskFifthDrinkOtherMuchEt = (EditText) findViewById(R.id.personRiskAskFifthDrinkOtherMuchEt);
		// 获取最近一次评估的数据
		RequestParams params = new RequestParams();
		params.put("uid", USER_ID);
		params.put("token", MyApplication.getInstance().getToken());
		// The reply arrives on a later callback, so until then the screen shows the layout's
		// default text.
		ahc.post(GlobalConst.BaseUrl + "getMaxAssess", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							String code = response.getString("code");
							response.getString("msg");
							// Only code "10000" changes the screen; any other code leaves the form
							// empty.
							if (code.equals("10000")) {
								String nyAssess = response.getString("nyAssess");
								// The literal text "null" means there is no earlier assessment, so
								// the form is filled from habits kept by PerferenceService
								// instead.
								if (nyAssess.equals("null") || nyAssess.equals(null)) {
									// 拿取本地保存的生活习惯
									PerferenceService p = new PerferenceService(
											PersonRiskAskFifthActivity.this);
									Map<String, String> map = p
											.getHabitPreference();
									// An empty or null map leaves every field at the layout
									// default.
									if (map != null && map.size() != 0) {
										personRiskAskFifthsmokeResultTv.setText(map
												.get("smoke"));
										personRiskAskFifthsmokemuchEt.setText(map
												.get("smokeNum"));
										personRiskAskFifthsportsResultTv.setText(map
												.get("sport"));
										personRiskAskFiftheatsResultTv.setText(map
												.get("saltyDishes"));
										personRiskAskFifthDrinkWhiteTimesEt
												.setText(map.get("whiteSpirit"));
										personRiskAskFifthDrinkWhiteMuchEt
												.setText(map.get("whiteSpiritValue"));
										personRiskAskFifthDrinkRedTimesEt.setText(map
												.get("redWine"));
										personRiskAskFifthDrinkRedMuchEt
												.setText(map.get("redWineValue"));
										personRiskAskFifthDrinkBeerTimesEt
												.setText(map.get("beer"));
										personRiskAskFifthDrinkBeerMuchEt.setText(map
												.get("beerValue"));
										personRiskAskFifthDrinkOtherTimesEt
												.setText(map.get("otherWine"));
										personRiskAskFifthDrinkOtherMuchEt
												.setText(map.get("otherWineValue"));

										// The amount row depends on the text just set: only "吸烟"
										// shows it.
										if (personRiskAskFifthsmokeResultTv.getText()
												.toString().equals("吸烟")) {
											personRiskAskFifthSmokingMuchRl
													.setVisibility(View.VISIBLE);
										} else {
											personRiskAskFifthSmokingMuchRl
													.setVisibility(View.GONE);
										}
										// The three-way choice matches the server branch below:
										// "喝酒" checks yes and shows the drink layer, "不喝" checks
										// no and hides it.
										if (map.get("drinkorNot").equals("喝酒")) {
											personRiskAskFifthDrinkyes
													.setChecked(true);
											personRiskAskFifthDrinkno
													.setChecked(false);
											personRiskAskFifthbottomCoverll
													.setVisibility(View.VISIBLE);
											muchDrinkView.setVisibility(View.VISIBLE);
										} else if (map.get("drinkorNot").equals("不喝")) {
											personRiskAskFifthDrinkno
													.setChecked(true);
											personRiskAskFifthDrinkyes
													.setChecked(false);
											personRiskAskFifthbottomCoverll
													.setVisibility(View.GONE);
											muchDrinkView.setVisibility(View.GONE);
										} else {
											// Any other stored value hides the drink layer and its
											// separator and leaves the radio group unselected
											// unless a button was already checked.
											personRiskAskFifthDrinkno
													.setChecked(false);
											personRiskAskFifthDrinkno
													.setChecked(false);
											personRiskAskFifthbottomCoverll
													.setVisibility(View.GONE);
											muchDrinkView.setVisibility(View.GONE);
										}
									}
								} else {
									// 拿取之前评估的保存
									JSONObject nyAssessJsonObject = new JSONObject(
											nyAssess);

									String assess3String = nyAssessJsonObject
											.getString("assess3");
									JSONObject assess3JsonObject = new JSONObject(
											assess3String);

									String redWineValue = assess3JsonObject
											.getString("redWineValue");
									String beer = assess3JsonObject.getString("beer");
									String drink = assess3JsonObject
											.getString("drink");
									String beerValue = assess3JsonObject
											.getString("beerValue");
									String redWine = assess3JsonObject
											.getString("redWine");
									String sport = assess3JsonObject.getString("sport");
									String whiteSpirit = assess3JsonObject
											.getString("whiteSpirit");
									String smokeNum = assess3JsonObject
											.getString("smokeNum");
									String otherWineValue = assess3JsonObject
											.getString("otherWineValue");
									String otherWine = assess3JsonObject
											.getString("otherWine");
									String saltyDishes = assess3JsonObject
											.getString("saltyDishes");
									String whiteSpiritValue = assess3JsonObject
											.getString("whiteSpiritValue");
									String smoke = assess3JsonObject.getString("smoke");

									// Smoke amount row and its separator show only for "吸烟", and
									// the same rule is used by the smoke popup listener.
									if (smoke.equals("吸烟")) {
										personRiskAskFifthSmokingMuchRl
												.setVisibility(View.VISIBLE);
										muchSmokeView.setVisibility(View.VISIBLE);
									} else {
										personRiskAskFifthSmokingMuchRl
												.setVisibility(View.GONE);
										muchSmokeView.setVisibility(View.GONE);
									}
									// The texts are set after the visibility, and the same values
									// are read back in the finish handler, so an untouched form
									// resubmits the earlier answers.
									personRiskAskFifthsmokeResultTv.setText(smoke);
									personRiskAskFifthsmokemuchEt.setText(smokeNum);
									personRiskAskFifthsportsResultTv.setText(sport);
									personRiskAskFiftheatsResultTv
											.setText(saltyDishes);
									personRiskAskFifthDrinkWhiteTimesEt
											.setText(whiteSpirit);
									personRiskAskFifthDrinkWhiteMuchEt
											.setText(whiteSpiritValue);
									personRiskAskFifthDrinkRedTimesEt
											.setText(redWine);
									personRiskAskFifthDrinkRedMuchEt
											.setText(redWineValue);
									personRiskAskFifthDrinkBeerTimesEt.setText(beer);
									personRiskAskFifthDrinkBeerMuchEt
											.setText(beerValue);
									personRiskAskFifthDrinkOtherTimesEt
											.setText(otherWine);
									personRiskAskFifthDrinkOtherMuchEt
											.setText(otherWineValue);
									// "喝酒" checks yes and shows the layer, "不喝" checks no and
									// hides it; any other value hides it.
									if (drink.equals("喝酒")) {
										personRiskAskFifthDrinkyes.setChecked(true);
										personRiskAskFifthDrinkno.setChecked(false);
										personRiskAskFifthbottomCoverll
												.setVisibility(View.VISIBLE);
										muchDrinkView.setVisibility(View.VISIBLE);
									} else if (drink.equals("不喝")) {
										personRiskAskFifthDrinkno.setChecked(true);
										personRiskAskFifthDrinkyes.setChecked(false);
										personRiskAskFifthbottomCoverll
												.setVisibility(View.GONE);
										muchDrinkView.setVisibility(View.GONE);
									} else {
										personRiskAskFifthDrinkno.setChecked(false);
										personRiskAskFifthDrinkno.setChecked(false);
										personRiskAskFifthbottomCoverll
												.setVisibility(View.GONE);
										muchDrinkView.setVisibility(View.GONE);
									}
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Network failures show no message; the form simply stays unfilled.
					@Override
					public void onFailure(Throwable error, String content) {
					}
				});

	}

	/**
	 * 添加监听的方法
	 */
	private void setListener() {
		// Only the question layer follows the radio group here; muchDrinkView keeps the visibility
		// set by the prefill.
		personRiskAskFifthDrinkRadioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 如果是喝酒
						if (checkedId == personRiskAskFifthDrinkyes.getId()) {
							// 问题层显示
							personRiskAskFifthbottomCoverll
									.setVisibility(View.VISIBLE);
							// 如果是不喝酒
						} else if (checkedId == personRiskAskFifthDrinkno.getId()) {
							// 问题层隐藏
							personRiskAskFifthbottomCoverll.setVisibility(View.GONE);
						}
					}

				});

		// Builds the four payloads from the extras and the current screen state, then posts them
		// whatever happened while building.
		personRiskAskFifthfinishBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RequestParams params = new RequestParams();
				// If anything in this block throws, the catch swallows it, and the post still goes
				// out with only the params put so far; since uid and token are put last, such a
				// request carries neither.
				try {
					// 第一项的各种数据
					JSONObject objBase = new JSONObject();
					// objBase is filled from the QustionOne extra and sent as nyAssess.assess.
					objBase.put("maritalStatus", qo.getMarry());
					objBase.put("nation", qo.getNation());
					objBase.put("occupation", qo.getVocation());
					objBase.put("userBirthday", qo.getBirthday());
					objBase.put("userName", qo.getName());
					objBase.put("userSex", qo.getSex());

					// 第二项的各种数据
					JSONObject objTag = new JSONObject();
					// objTag gathers the second page's measures and, below, the third page's lab
					// values into one object.
					objTag.put("height", qt.getHight());
					objTag.put("lowBloodPressure", qt.getShousuoya());
					objTag.put("hightBloodPressure", qt.getShuzhangya());
					objTag.put("weight", qt.getWeight());
					objTag.put("heartRate", qt.getXinlv());
					objTag.put("fastingBloodSugar", qt.getXuetang());
					objTag.put("twoHoursBloodSugar", qt.getThxuetang());
					objTag.put("waistline", qt.getYaowei());
					// bloodSugarType is always sent as "1".
					objTag.put("bloodSugarType", "1");

					//第三项的各种数据
					objTag.put("lowDensityLipoprotein",
							qustionThree.getDimiduzhidanbai());
					objTag.put("triglycerides", qustionThree.getGanyousanzhi());
					objTag.put("glycatedHemoglobin",
							qustionThree.getTanghuaxuehongdanbai());
					objTag.put("highDensityLipoprotein",
							qustionThree.getGaomiduzhidanbai());
					objTag.put("oximetry", qustionThree.getXueyangbaohedu());
					objTag.put("totalCholesterol", qustionThree.getZongdanguchun());

					// 第四项的数据
					ArrayList<SelfDisInfo> selfDisInfos = new ArrayList<SelfDisInfo>();
					ArrayList<FamilyDisInfo> familyDisInfos = new ArrayList<FamilyDisInfo>();
					// One array holds both lists: personal disease entries are typed "1", family
					// entries "2".
					JSONArray arrayHealthy = new JSONArray();
					// Only strings longer than two characters are parsed, so an empty extra adds
					// no entries. Example: "A|x@B|y" splits on "@" into "A|x" and "B|y", giving
					// two entries with diseaseName A and B and sickDate x and y.
					if (qustionFour.length()>2) {
						String[] a = qustionFour.split("\\@");
						for (int i = 0; i < a.length; i++) {
							SelfDisInfo selfDisInfo = new SelfDisInfo();
							// A segment without "|" makes b[1] throw, which ends the whole build
							// in the outer catch.
							String[] b = a[i].split("\\|");
							selfDisInfo.setDiseaseName(b[0]);
							selfDisInfo.setSickTime(b[1]);
							selfDisInfos.add(selfDisInfo);
						}
						for (SelfDisInfo selfDisInfo : selfDisInfos) {
							JSONObject objHealthy = new JSONObject();
							// JSONObject.put with String values can only throw for a null key, so
							// this catch normally sees nothing.
							try {
								objHealthy.put("type", "1");
								objHealthy.put("diseaseName",
										selfDisInfo.getDiseaseName());
								objHealthy.put("sickDate", selfDisInfo.getSickTime());
								arrayHealthy.put(objHealthy);
							} catch (Exception e) {
							}
						}
					}
					// Same format as qustionFour, but the second part of each entry is the family
					// member: "A|m" gives diseaseName A and familyMember m.
					if (qustionFourTwo.length() > 2) {
						String[] q = qustionFourTwo.split("\\@");
						for (int i = 0; i < q.length; i++) {
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							String[] p = q[i].split("\\|");
							familyDisInfo.setDiseaseName(p[0]);
							familyDisInfo.setFamilyMember(p[1]);
							familyDisInfos.add(familyDisInfo);
						}
						for (FamilyDisInfo familyDisInfo : familyDisInfos) {
							JSONObject objHealthy2 = new JSONObject();
							try {
								objHealthy2.put("type", "2");
								objHealthy2.put("diseaseName",
										familyDisInfo.getDiseaseName());
								objHealthy2.put("familyMember",
										familyDisInfo.getFamilyMember());
								arrayHealthy.put(objHealthy2);
							} catch (Exception e) {
							}
						}
					}
					// 第五项中的各项
					JSONObject objHabit = new JSONObject();
					// Values are read from what the screen shows now, i.e. the prefill or the
					// user's popup and text edits.
					objHabit.put("saltyDishes", personRiskAskFiftheatsResultTv
							.getText().toString());
					objHabit.put("smoke", personRiskAskFifthsmokeResultTv.getText()
							.toString());
					// A hidden smoke amount row keeps its text, so smokeNum is sent even when "不吸"
					// is chosen.
					objHabit.put("smokeNum", personRiskAskFifthsmokemuchEt.getText()
							.toString());
					objHabit.put("sport", personRiskAskFifthsportsResultTv.getText()
							.toString());
					objHabit.put("whiteSpiritValue",
							personRiskAskFifthDrinkWhiteMuchEt.getText().toString());
					objHabit.put("whiteSpirit",
							personRiskAskFifthDrinkWhiteTimesEt.getText().toString());
					objHabit.put("redWine", personRiskAskFifthDrinkRedTimesEt
							.getText().toString());
					objHabit.put("redWineValue", personRiskAskFifthDrinkRedMuchEt
							.getText().toString());

					objHabit.put("otherWineValue",
							personRiskAskFifthDrinkOtherMuchEt.getText().toString());
					objHabit.put("otherWine", personRiskAskFifthDrinkOtherTimesEt
							.getText().toString());

					objHabit.put("beerValue", personRiskAskFifthDrinkBeerMuchEt
							.getText().toString());
					objHabit.put("beer", personRiskAskFifthDrinkBeerTimesEt.getText()
							.toString());
					// With neither radio checked, drink is sent as an empty string.
					if (personRiskAskFifthDrinkno.isChecked()) {
						objHabit.put("drink", "不喝");
					} else if (personRiskAskFifthDrinkyes.isChecked()) {
						objHabit.put("drink", "喝酒");
					} else {
						objHabit.put("drink", "");
					}
					params.put("uid", USER_ID);// 用户ID
					// Each payload is sent as JSON text under a dotted nyAssess key; assess3 is
					// the same shape the prefill parses from getMaxAssess.
					params.put("nyAssess.assess", objBase.toString()); // json/**基本信息**/
					Log.i("assess=", objBase.toString()); // json/**基本信息**/
					params.put("nyAssess.assess1", objTag.toString());// json/**体征信息**/
					Log.i("assess1=", objTag.toString());// json/**体征信息**/
					params.put("nyAssess.assess2", arrayHealthy.toString());
					Log.i("assess2=", arrayHealthy.toString());
					params.put("nyAssess.assess3", objHabit.toString());// json/**生活习惯信息**/
					// The token comes from MyApplication, the same source as in the getMaxAssess
					// request.
					params.put("token", MyApplication.getInstance().getToken());
				} catch (Exception e) {
				}
				// 向后台提交评估数据
				ahc.post(GlobalConst.BaseUrl + "addNyAssess", params,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(JSONObject response) {
								try {
									String code = response.getString("code");
									response.getString("msg");
									Log.i("riskAskResponse=", response.toString());
									// Only code "10000" counts as success; any other code sends
									// what 2 and shows the failure toast.
									if (code.equals("10000")) {
										String mapAssess = response
												.getString("mapAssess");
										// mapAssess is JSON text inside the reply and is parsed as
										// a second step.
										JSONObject object = new JSONObject(mapAssess);
										PerferenceService p = new PerferenceService(
												PersonRiskAskFifthActivity.this);
										// Six degree types and then six descriptions are passed in
										// this order; a missing key throws before anything is
										// saved and no message is sent.
										p.saveHealthyPlan(object
												.getString("bloodPressureDegreeType"),
												object.getString("bmiDegreeType"),
												object.getString("queXueXingDegreeType"),
												object.getString("fastingBloodSugarDegreeType"),
												object.getString("xueZhiDegreeType"),
												object.getString("guZhiShuSongDegreeType"),
												object.getString("bloodPressureDesc"),
												object.getString("bmiDesc"),
												object.getString("queXueXingDesc"),
												object.getString("fastingBloodSugarDesc"),
												object.getString("xueZhiDesc"),
												object.getString("guZhiShuSongDesc"));
										// The saved plan is read back; a degree value that is not
										// an integer makes parseInt throw, so neither the success
										// toast nor the page exit happens.
										Map<String, String> map = p
												.getHealthyPlanPreference();
										String xueyaDesc = "";
										String feipangDesc = "";
										String quexuexingDesc = "";
										String tangniaobingDesc = "";
										String xuezhiDesc = "";
										String guzhishusongDesc = "";
										int xueyaType = 0;
										int feipangType = 0;
										int quexuexingType = 0;
										int tangniaobingType = 0;
										if (map != null && map.size() != 0) {
											xueyaType = Integer.parseInt(map
													.get("xueyaType"));
											feipangType = Integer.parseInt(map
													.get("feipangType"));
											quexuexingType = Integer.parseInt(map
													.get("quexuexingType"));
											tangniaobingType = Integer
													.parseInt(map
															.get("tangniaobingType"));
											xueyaDesc = map.get("xueyaDesc");
											feipangDesc = map.get("feipangDesc");
											quexuexingDesc = map.get("quexuexingDesc");
											tangniaobingDesc = map
													.get("tangniaobingDesc");
											xuezhiDesc = map.get("xuezhiDesc");
											guzhishusongDesc = map
													.get("guzhishusongDesc");
										}

										Message message = new Message();
										message.what = 1;
										// The handler receives what 1, which shows the success
										// toast and closes the assessment pages on the UI thread.
										handler.sendEmptyMessage(1);
									} else {
										Message message = new Message();
										message.what = 2;
										// what 2 only shows the failure toast, so the user stays
										// on this page and can submit again.
										handler.sendEmptyMessage(2);
									}
								} catch (Exception e) {
									// Parse failures here send no message, so the user sees no
									// feedback.
									e.printStackTrace();
								}
							}

							// Network failure gives no feedback and keeps the page open.
							@Override
							public void onFailure(Throwable error, String content) {

							}
						});
			}

		});
		// Finishes only this page; its entries are not saved before leaving.
		personRiskAskFifthBackBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}

		});
		// Each popup opens at the bottom centre of the root view personRiskAskFifthInfo_total and
		// gets the matching item listener, which sets the result text.
		personRiskAskFifthSmokeRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectSmokePopupWindow = new SelectSmokePopupWindow(
						PersonRiskAskFifthActivity.this, smokeitemsOnClick);
				selectSmokePopupWindow.showAtLocation(
						(View) PersonRiskAskFifthActivity.this
								.findViewById(R.id.personRiskAskFifthInfo_total),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		// Same pattern as the smoke row, with the sports popup and sportsitemsOnClick.
		personRiskAskFifthSportsTimesRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectSportsPopupWindow = new SelectSportsPopupWindow(
						PersonRiskAskFifthActivity.this, sportsitemsOnClick);
				selectSportsPopupWindow.showAtLocation(
						(View) PersonRiskAskFifthActivity.this
								.findViewById(R.id.personRiskAskFifthInfo_total),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		// Same pattern again, with the salt popup and eatitemsOnClick.
		personRiskAskFifthEatsSaltRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectEatPopupWindow = new SelectEatPopupWindow(
						PersonRiskAskFifthActivity.this, eatitemsOnClick);
				selectEatPopupWindow.showAtLocation((View) PersonRiskAskFifthActivity.this
						.findViewById(R.id.personRiskAskFifthInfo_total),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	// 底部弹出框中各选项的点击监听
	private OnClickListener smokeitemsOnClick = new OnClickListener() {

		// The popup is dismissed first, so any tap, including one on an id not listed below,
		// closes it.
		@Override
		public void onClick(View arg0) {
			// 取消弹出框
			selectSmokePopupWindow.dismiss();
			switch (arg0.getId()) {
			// "不吸" hides the amount row and separator; the amount text stays and is still
			// submitted.
			case R.id.smokeNeverBt:
				personRiskAskFifthsmokeResultTv.setText("不吸");
				personRiskAskFifthSmokingMuchRl.setVisibility(View.GONE);
				muchSmokeView.setVisibility(View.GONE);
				break;

			// "吸烟" shows the amount row and separator, the same rule the prefill uses.
			case R.id.smokeOffenBt:
				personRiskAskFifthsmokeResultTv.setText("吸烟");
				personRiskAskFifthSmokingMuchRl.setVisibility(View.VISIBLE);
				muchSmokeView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Sets one of four fixed exercise texts; that text is later sent as "sport".
	 */
	private OnClickListener sportsitemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// 取消弹出框
			selectSportsPopupWindow.dismiss();
			// Ids without a case leave the current text unchanged after the popup closes.
			switch (arg0.getId()) {
			case R.id.sportNeverBt:
				personRiskAskFifthsportsResultTv.setText("从不运动");
				break;

			case R.id.sportlessBt:
				personRiskAskFifthsportsResultTv.setText("少于三次");
				break;

			case R.id.sportMidBt:
				personRiskAskFifthsportsResultTv.setText("三至五次");
				break;

			case R.id.sportMuchBt:
				personRiskAskFifthsportsResultTv.setText("多余五次");
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Sets one of three fixed salt texts; that text is later sent as "saltyDishes".
	 */
	private OnClickListener eatitemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// 取消弹出框
			selectEatPopupWindow.dismiss();
			// As with the other popups, ids not listed only close the popup.
			switch (arg0.getId()) {
			case R.id.eatSaltMoreBt:
				personRiskAskFiftheatsResultTv.setText("偏咸");
				break;

			case R.id.eatSaltMidBt:
				personRiskAskFiftheatsResultTv.setText("适中");
				break;

			case R.id.eatSaltLessBt:
				personRiskAskFiftheatsResultTv.setText("偏淡");
				break;

			default:
				break;
			}
		}

	};

}
