/*
 * Shows the first page of a personal risk questionnaire, where the user enters name, sex,
 * birthday, ethnic group, occupation and marital status, then passes them to
 * PersonRiskAskSecondActivity. onCreate binds the views and then runs setData, setView and
 * setListener in that order. setData reads the stored user id and creates the HTTP client. setView
 * posts a getMaxAssess request to prefill the form, either from the latest stored assessment or
 * from locally saved base preferences, and wires the three list pickers. The birthday field opens
 * a wheel date picker whose year, month and day wheels and popup are held in fields shared by
 * getDataPick, scrollListener and initDay.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.byl.testdate.widget.NumericWheelAdapter;
import com.byl.testdate.widget.OnWheelScrollListener;
import com.byl.testdate.widget.WheelView;
import com.cf.entity.QustionOne;
import com.cf.utils.GlobalConst;
import com.cf.utils.PerferenceService;
import com.cf.utils.SelectMarryPopupWindow;
import com.cf.utils.SelectNationPopupWindow;
import com.cf.utils.SelectVocationPopupWindow;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.utils.MyApplication;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the form views plus the state of whichever picker popup is open; nothing is saved across
 * recreation, so a rebuilt activity refetches and prefills again.
 */
public class PersonRiskAskFirstActivity extends Activity {

	private Button personRiskAskFirstNextBt;
	private ImageView personRiskForAskBackBt;

	private EditText personRiskAskFirstNameValue;
	private RadioButton personRiskAskFirstBoy;
	private RadioButton personRiskAskFirstGirl;
	private TextView personRiskAskFirstBirthValue;
	private TextView personRiskAskFirstNationValue;
	private TextView personRiskAskFirstVocationValue;
	private TextView personRiskAskFirstMarryValue;
	private RelativeLayout personRiskAskFirstMarryRl;
	private RelativeLayout personRiskAskFirstVocationRl;
	private RelativeLayout personRiskAskFirstNationRl;

	/**
	 * The open date popup; it is set when the picker is shown and reset to null when it is
	 * dismissed.
	 */
	PopupWindow menuWindow;
	/**
	 * The three wheels are reassigned each time getDataPick inflates a new picker, so
	 * scrollListener and initDay always act on the most recent one.
	 */
	private WheelView year;
	private WheelView month;
	private WheelView day;

	protected SelectNationPopupWindow selectNationPopupWindow;// 民族选择器
	protected SelectVocationPopupWindow selectVocationPopupWindow;// 职业选择器
	protected SelectMarryPopupWindow selectMarryPopupWindow;// 婚姻状况选择器

	private AsyncHttpClient ahc;
	/**
	 * The user id read in setData, with an empty string when none is saved; it is sent as the uid
	 * parameter of getMaxAssess.
	 */
	private String USER_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_risk_ask_first);
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addRiskAskActivity(
				PersonRiskAskFirstActivity.this);
		// Views are bound before setData, setView and setListener run, because those steps write
		// to them and attach listeners to them.
		personRiskAskFirstNextBt = (Button) findViewById(R.id.personRiskAskFirstNextBt);
		personRiskForAskBackBt = (ImageView) findViewById(R.id.personRiskForAskBackBt);
		personRiskAskFirstNameValue = (EditText) findViewById(R.id.personRiskAskFirstNameValue);
		personRiskAskFirstBoy = (RadioButton) findViewById(R.id.personRiskAskFirstBoy);
		personRiskAskFirstGirl = (RadioButton) findViewById(R.id.personRiskAskFirstGirl);
		personRiskAskFirstBirthValue = (TextView) findViewById(R.id.personRiskAskFirstBirthValue);
		personRiskAskFirstNationValue = (TextView) findViewById(R.id.personRiskAskFirstNationValue);
		personRiskAskFirstVocationValue = (TextView) findViewById(R.id.personRiskAskFirstVocationValue);
		personRiskAskFirstMarryValue = (TextView) findViewById(R.id.personRiskAskFirstMarryValue);
		personRiskAskFirstMarryRl = (RelativeLayout) findViewById(R.id.personRiskAskFirstMarryRl);
		personRiskAskFirstVocationRl = (RelativeLayout) findViewById(R.id.personRiskAskFirstVocationRl);
		personRiskAskFirstNationRl = (RelativeLayout) findViewById(R.id.personRiskAskFirstNationRl);

		// setData must come first: setView uses ahc and USER_ID, which setData assigns.
		setData();
		setView();
		setListener();

	}

	private void setData() {
		new DBUtil(PersonRiskAskFirstActivity.this);
		ahc = new AsyncHttpClient();
		// Mode 0 is Context.MODE_PRIVATE; the same preferences file supplies the UID key.
		SharedPreferences sp = getSharedPreferences("familysave_phone", 0);
		sp.edit();
		USER_ID = sp.getString("UID", "");

	}

	private void setView() {
		// 获取最新一次自测数据
		RequestParams params = new RequestParams();
		params.put("uid", USER_ID);
		params.put("token", MyApplication.getInstance().getToken());
		// The reply arrives asynchronously, so whatever the user has typed before then is
		// overwritten by the prefill.
		ahc.post(GlobalConst.BaseUrl + "getMaxAssess", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							// Only code "10000" counts as success; any other code leaves the form
							// as it is. getString throws JSONException for an absent key, so a
							// reply without msg or nyAssess ends in the catch below and fills
							// nothing.
							String code = response.getString("code");
							response.getString("msg");
							if (code.equals("10000")) {
								String nyAssess = response.getString("nyAssess");
								// A JSON null read with getString comes back as the text "null",
								// which marks that no earlier assessment exists, so the form falls
								// back to the saved base preferences.
								if (nyAssess.equals("null")
										|| nyAssess.equals(null)) {// 为空
									PerferenceService service = new PerferenceService(
											PersonRiskAskFirstActivity.this);
									Map<String, String> map = service
											.getBasePreference();
									// An empty or null map leaves every field blank.
									if (map != null && map.size() != 0) {
										personRiskAskFirstNameValue.setText(map
												.get("name"));
										// Sex "男" checks the boy button, "女" the girl button, and
										// any other stored value falls back to the boy button.
										if (map.get("sex").equals("男")) {
											personRiskAskFirstBoy.setChecked(true);
											personRiskAskFirstGirl
													.setChecked(false);
										} else if (map.get("sex").equals("女")) {
											personRiskAskFirstBoy.setChecked(false);
											personRiskAskFirstGirl
													.setChecked(true);
										} else {
											personRiskAskFirstBoy.setChecked(true);
											personRiskAskFirstGirl
													.setChecked(false);
										}
										// Only the first ten characters are kept, so a value such
										// as "YYYY-MM-DD hh:mm:ss" is shown as "YYYY-MM-DD". A
										// shorter value throws, and the catch below then skips
										// nation, vocation and marry.
										if (!map.get("birthday").equals("")) {
											personRiskAskFirstBirthValue
													.setText(map.get(
															"birthday")
															.substring(0, 10));
										}
										personRiskAskFirstNationValue.setText(map
												.get("nation"));
										personRiskAskFirstVocationValue
												.setText(map.get("vocation"));
										personRiskAskFirstMarryValue.setText(map
												.get("marry"));
									}
								} else {// 不为空
									// nyAssess is JSON text whose four members are themselves JSON
									// strings: assess for the basic details, assess1 and assess3
									// as objects, and assess2 as an array. Each one is parsed
									// separately.
									JSONObject nyAssessJsonObject = new JSONObject(
											nyAssess);
									String assess3String = nyAssessJsonObject
											.getString("assess3");// 生活方式信息
									String assess2String = nyAssessJsonObject
											.getString("assess2");// 家族病史信息
									String assess1String = nyAssessJsonObject
											.getString("assess1");// 健康状况信息
									String assessString = nyAssessJsonObject
											.getString("assess");// 个人基本信息
									JSONObject assessJsonObject = new JSONObject(
											assessString);// 个人基本信息解析
									String sex = assessJsonObject
											.getString("userSex");
									String userName = assessJsonObject
											.getString("userName");
									String occupation = assessJsonObject
											.getString("occupation");
									String maritalStatus = assessJsonObject
											.getString("maritalStatus");
									String userBirthday = assessJsonObject
											.getString("userBirthday");
									String nation = assessJsonObject
											.getString("nation");
									// 显示个人基本信息
									personRiskAskFirstNameValue.setText(userName);
									// The birthday is shown exactly as stored, without the
									// ten-character trim used in the preference branch.
									personRiskAskFirstBirthValue.setText(userBirthday);
									personRiskAskFirstNationValue.setText(nation);
									personRiskAskFirstVocationValue.setText(occupation);
									personRiskAskFirstMarryValue.setText(maritalStatus);
									// Any value other than "男" selects the girl button here,
									// whereas the preference branch defaults to the boy button.
									if (sex.equals("男")) {
										personRiskAskFirstBoy.setChecked(true);
										personRiskAskFirstGirl.setChecked(false);
									} else {
										personRiskAskFirstBoy.setChecked(false);
										personRiskAskFirstGirl.setChecked(true);
									}
									// 健康状况信息解析
									JSONObject assess1JsonObject = new JSONObject(
											assess1String);
									assess1JsonObject
											.getString("fastingBloodSugar");// 空腹血糖
									assess1JsonObject
											.getString("oximetry");// 血氧饱和度
									assess1JsonObject
											.getString("weight");// 体重
									assess1JsonObject
											.getString("heartRate");// 心率
									assess1JsonObject
											.getString("lowDensityLipoprotein");// 低密度脂蛋白
									assess1JsonObject
											.getString("lowBloodPressure");// 低压
									assess1JsonObject
											.getString("totalCholesterol");// 总胆固醇
									assess1JsonObject
											.getString("glycatedHemoglobin");// 糖化血红蛋白
									assess1JsonObject
											.getString("twoHoursBloodSugar");// 餐后2小时血糖
									assess1JsonObject
											.getString("height");// 身高
									assess1JsonObject
											.getString("waistline");// 腰围
									assess1JsonObject
											.getString("highDensityLipoprotein");// 高密度脂蛋白
									assess1JsonObject
											.getString("bloodSugarType");// 血糖类型
									assess1JsonObject
											.getString("hightBloodPressure");// 高压
									assess1JsonObject
											.getString("triglycerides");// 甘油三酯
									// 家族病史信息解析
									JSONArray assess2JsonArray = new JSONArray(
											assess2String);
									for (int i = 0; i < assess2JsonArray
											.length(); i++) {
									}
									// 生活方式信息解析
									JSONObject assess3JsonObject = new JSONObject(
											assess3String);
									assess3JsonObject
											.getString("redWineValue");// 红酒度数
									assess3JsonObject
											.getString("beer");// 啤酒
									assess3JsonObject
											.getString("drink");
									assess3JsonObject
											.getString("beerValue");// 啤酒度数
									assess3JsonObject
											.getString("redWine");// 红酒
									assess3JsonObject
											.getString("sport");// 运动
									assess3JsonObject
											.getString("whiteSpirit");// 白酒
									assess3JsonObject
											.getString("smokeNum");// 吸烟支数
									assess3JsonObject
											.getString("otherWineValue");// 其他酒度数
									assess3JsonObject
											.getString("otherWine");// 其他酒
									assess3JsonObject
											.getString("saltyDishes");// 口味
									assess3JsonObject
											.getString("whiteSpiritValue");// 白酒度数
									assess3JsonObject
											.getString("smoke");// 是否吸烟
								}
							}
						} catch (Exception e) {
							// Parse errors are only printed; the form keeps whatever had been set
							// before the error.
							e.printStackTrace();
						}
					}

					// A network failure changes nothing, so the form stays blank or as the user
					// left it.
					@Override
					public void onFailure(Throwable error, String content) {

					}

				});
		// Each tap builds a new picker anchored at the bottom of the root layout; the item
		// listener passed in dismisses it and writes the chosen text.
		personRiskAskFirstMarryRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 实例化婚姻状况选择器
				selectMarryPopupWindow = new SelectMarryPopupWindow(
						PersonRiskAskFirstActivity.this, marryitemsOnClick);
				// 显示窗口
				selectMarryPopupWindow.showAtLocation(
						(View) findViewById(R.id.personRiskAskFirstRl),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}
		});
		personRiskAskFirstNationRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 实例化民族选择器
				selectNationPopupWindow = new SelectNationPopupWindow(
						PersonRiskAskFirstActivity.this, nationitemsOnClick);
				// 显示窗口
				selectNationPopupWindow.showAtLocation(
						(View) findViewById(R.id.personRiskAskFirstRl),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}
		});
		personRiskAskFirstVocationRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 实例化职业选择器
				selectVocationPopupWindow = new SelectVocationPopupWindow(
						PersonRiskAskFirstActivity.this,
						vocationitemsOnClick);
				// 显示窗口
				selectVocationPopupWindow.showAtLocation(
						(View) findViewById(R.id.personRiskAskFirstRl),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}
		});
	}

	/**
	 * Field initializers run before onCreate, so this listener already exists when setView hands
	 * it to the picker. It relies on selectNationPopupWindow having been assigned by the row click
	 * that opened it.
	 */
	private OnClickListener nationitemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			selectNationPopupWindow.dismiss();
			// An id not listed here only closes the popup and leaves the current text unchanged.
			switch (v.getId()) {
			case R.id.hanzuBt:
				personRiskAskFirstNationValue.setText("汉族");
				break;
			case R.id.qitaBt:
				personRiskAskFirstNationValue.setText("其他");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Same pattern as the nation listener: dismiss first, then map the tapped button id to the
	 * occupation text shown.
	 */
	private OnClickListener vocationitemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			selectVocationPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.congyezheBt:
				personRiskAskFirstVocationValue.setText("从业者");
				break;
			case R.id.zaixiaoxueshengBt:
				personRiskAskFirstVocationValue.setText("在校学生");
				break;
			case R.id.wuyerenyuanBt:
				personRiskAskFirstVocationValue.setText("无业人员");
				break;
			case R.id.lituixiuBt:
				personRiskAskFirstVocationValue.setText("离退休");
				break;
			case R.id.voqitaBt:
				personRiskAskFirstVocationValue.setText("其他");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Same pattern for marital status; each button id maps to one fixed label, and unknown ids
	 * only dismiss.
	 */
	private OnClickListener marryitemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			selectMarryPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.marweihunBt:
				personRiskAskFirstMarryValue.setText("未婚");
				break;
			case R.id.maryihunBt:
				personRiskAskFirstMarryValue.setText("已婚");
				break;
			case R.id.marlihunBt:
				personRiskAskFirstMarryValue.setText("离婚");
				break;
			case R.id.marsangouBt:
				personRiskAskFirstMarryValue.setText("丧偶");
				break;
			case R.id.marqitaBt:
				personRiskAskFirstMarryValue.setText("其他");
				break;
			default:
				break;
			}
		}
	};

	private void setListener() {
		personRiskAskFirstBirthValue.setOnClickListener(new OnClickListener() { // 弹出日期选择器

			@Override
			public void onClick(View v) {
				// A fresh picker view is inflated on every tap and preset to today's date, not to
				// the date already shown in the field.
				showPopwindow(getDataPick(personRiskAskFirstBirthValue));// 弹出日期选择器
			}

		});
		personRiskAskFirstNextBt.setOnClickListener(new OnClickListener() {// 进行下一步

					@Override
					public void onClick(View v) {
						// Only an exactly empty name blocks the next step; every other field may
						// be empty and is passed on as is.
						if (personRiskAskFirstNameValue.getText().toString()
								.equals("")) {
							Toast.makeText(PersonRiskAskFirstActivity.this,
									"姓名不能为空！", Toast.LENGTH_SHORT).show();
						} else {
							QustionOne qo = new QustionOne();
							qo.setName(personRiskAskFirstNameValue.getText()
									.toString());
							// Sex is "男" or "女" from whichever button is checked, or an empty
							// string if neither is.
							if (personRiskAskFirstBoy.isChecked()) {
								qo.setSex("男");
							} else if (personRiskAskFirstGirl.isChecked()) {
								qo.setSex("女");
							} else {
								qo.setSex("");
							}
							qo.setBirthday(personRiskAskFirstBirthValue
									.getText().toString());
							qo.setMarry(personRiskAskFirstMarryValue.getText()
									.toString());
							qo.setNation(personRiskAskFirstNationValue.getText()
									.toString());
							qo.setVocation(personRiskAskFirstVocationValue
									.getText().toString());
							Intent intent = new Intent();
							intent.setClass(PersonRiskAskFirstActivity.this,
									PersonRiskAskSecondActivity.class);
							Bundle bundle = new Bundle();
							// The answers travel to the second page as a Serializable extra under
							// the key "qustionOne".
							bundle.putSerializable("qustionOne", qo);
							intent.putExtras(bundle);
							// This activity is not finished, so going back from the second page
							// returns here with the entries intact.
							startActivity(intent);
						}
					}
				});
		personRiskForAskBackBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes only this page, without saving anything entered.
				finish();
			}
		});
	}

	/**
	 * Wraps the picker view in a full-width popup at the bottom of the screen. Making it focusable
	 * lets the popup take touches and the back key.
	 */
	private void showPopwindow(View view) {// 显示选择器并处理监听
		menuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		menuWindow.setFocusable(true);
		view.setOnTouchListener(new android.view.View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The top of datapickbaoll is measured inside the popup view, so releasing a touch
				// above the picker panel closes it. For example, with that top at 400 px, lifting
				// at y = 150 dismisses and lifting at y = 500 does not.
				int height = view.findViewById(R.id.datapickbaoll).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						menuWindow.dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root of the popup view.
				return true;
			}
		});
		menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // PopupWindow在底部显示
		menuWindow.setOnDismissListener(new OnDismissListener() { // PopupWindow消失的监听

					@Override
					public void onDismiss() {
						// Clearing the field on dismiss means it is non-null only while a picker
						// is showing, which is when its set and cancel buttons can be pressed.
						menuWindow = null;
					}
				});
	}

	/**
	 * Builds the wheel date picker and writes the chosen date into showweb. Wheel item i stands
	 * for year 1900 + i, month i + 1 and day i + 1. The wheels start on today's date: the year
	 * index is curYear - 1900 and the month index is Calendar.MONTH, which is zero-based.
	 */
	private View getDataPick(TextView showweb) {
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH) + 1;
		int curDate = c.get(Calendar.DATE);
		// The inflater field is assigned here on first use and reused on later calls.
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.datapick, null);
		year = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				1900, curYear);
		year.setAdapter(numericWheelAdapter1);
		year.setLabel("年");
		// Cyclic wheels wrap from the last item back to the first when scrolled.
		year.setCyclic(true);
		// Only the year and month wheels get scrollListener; when either one stops, the day wheel
		// is rebuilt with the length of the selected month.
		year.addScrollingListener(scrollListener);
		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1,
				12);
		month.setAdapter(numericWheelAdapter2);
		month.setLabel("月");
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);
		day = (WheelView) view.findViewById(R.id.day);
		// The day adapter is built for the current month before its item is set, so today's day
		// index is in range.
		initDay(curYear, curMonth);
		day.setLabel("日");
		day.setCyclic(true);
		year.setCurrentItem(curYear - 1900);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
		Button bt = (Button) view.findViewById(R.id.set);
		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The date text has no zero padding even though the day wheel shows "%02d"; for
				// example, month item 2 and day item 6 give "...-3-7".
				String str = (year.getCurrentItem() + 1900) + "-"
						+ (month.getCurrentItem() + 1) + "-"
						+ (day.getCurrentItem() + 1);
				int yue;
				yue = month.getCurrentItem() + 1;
				// 所选日期超出当月天数时清空
				switch (yue) {
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 12:

					showweb.setText(str);
					break;
				case 4:
				case 6:
				case 9:
				case 11:
					if (day.getCurrentItem() + 1 > 30) {
						showweb.setText("");
					} else {
						showweb.setText(str);
					}
					break;
				case 2:
					int nian = year.getCurrentItem() + 1900;
					// Divisible by 4 but not by 100, or divisible by 400: 2000 allows the 29th,
					// 1900 allows only 28 days.
					if (nian % 4 == 0 && nian % 100 != 0 || nian % 400 == 0) {
						if (day.getCurrentItem() + 1 > 29) {
							showweb.setText("");
						} else {
							showweb.setText(str);
						}
					} else {
						if (day.getCurrentItem() + 1 > 28) {
							showweb.setText("");
						} else {
							showweb.setText(str);
						}
					}
					break;
				default:
					break;
				}
				// The popup closes after every press of set, including when the field was cleared;
				// cancel below closes it without touching the field.
				menuWindow.dismiss();
			}
		});
		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});
		return view;
	}

	/**
	 * Keeps the day wheel in step with the year and month wheels by reading the shared fields.
	 * Only the end of a scroll matters, which is why onScrollingStarted is empty.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int n_year = year.getCurrentItem() + 1900;// 年
			int n_month = month.getCurrentItem() + 1;// 月
			// For example, moving the month to February in a non-leap year rebuilds the day wheel
			// with 28 items.
			initDay(n_year, n_month);
		}
	};

	/**
	 * Inflater reused by getDataPick; it stays null until the first picker is built.
	 */
	private LayoutInflater inflater = null;

	/**
	 * Leap years follow the full Gregorian rule, as the set button in getDataPick does, so
	 * February 1900 gets 28 days on the wheel. Every month branch overwrites the starting value
	 * of 30.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		// A year not divisible by 4 is never leap; for multiples of 4, only centuries not
		// divisible by 400 are excluded.
		switch (year % 4) {
		case 0:
			flag = year % 100 != 0 || year % 400 == 0;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		// April, June, September and November reach this branch, and so would any out-of-range
		// month value.
		default:
			day = 30;
			break;
		}
		return day;
	}

	/**
	 * Replaces the day wheel's adapter with values 1 to the month length shown as two digits. For
	 * example, year 2000 and month 2 give "01" to "29", and item i still means day i + 1.
	 */
	private void initDay(int n_year, int n_month) {
		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1,
				getDay(n_year, n_month), "%02d");
		day.setAdapter(numericWheelAdapter3);
	}

}
