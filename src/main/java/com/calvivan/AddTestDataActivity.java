/*
 * Lets the user type one health reading, checks it, and posts it to the server, keeping a copy in
 * the local database only after the server accepts it. The intent's "type" extra (1 to 5) decides
 * two things: in init_view, which of the four entry rows show and how they are labelled; in
 * uploadData, which check method, endpoint and parameters are used. Pressing the finish image runs
 * uploadData. It checks the network and empty fields, then runs the type's check and sends an
 * asynchronous POST. Only a response code of "11" leads to the local insert, result code 100 and
 * closing the screen.
 */
package com.calvivan;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.utils.GlobalConst;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import java.util.Date;

import org.json.JSONObject;

public class AddTestDataActivity extends Activity implements OnClickListener {

	private ImageView btn_back, btn_finish;
	private TextView title;// 头部标题

	/**
	 * Only fields 1 and 2 are used for every type; 3 and 4 count only for type 1, where their rows
	 * stay visible.
	 */
	private EditText testData1, testData2, testData3, testData4;// 录入数据：1.收缩压 2.舒张压 3、脉压差 4、脉率
	private LinearLayout item1, item2, item3, item4;// 录入item(4条)
	private TextView itemName1, itemName2;// item中的测量值的名称（1.收缩压 2.舒张压）
	private TextView unit1, unit2, unit4;
	/**
	 * Stays 0 when the intent has no "type" extra. Then no case in init_view matches, all rows
	 * keep their layout defaults, and uploadData never posts because dataOk stays false.
	 */
	private int type;// 区分具体检测项目（1.血压 2.血氧 3.血糖 4.体温 5.体重）

	private SharedPreferences sp;
	/**
	 * Read once in init_data and sent as userInfoId with every request. It is "" when the
	 * preferences hold no UID.
	 */
	private String uid;
	private AsyncHttpClient ahc;// 网络请求
	private DBUtil dbUtil;// 本地数据库
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthtest_addtestdatainfo);
		MyApplication.getInstance().addActivity(this);
		// init_data must run first, because init_view switches on the type it reads.
		init_data();
		init_view();

	}

	private void init_data() {
		type = this.getIntent().getIntExtra("type", 0);
		ahc = new AsyncHttpClient();
		dbUtil = new DBUtil(this);
		sp = getSharedPreferences("familysave_phone", MODE_PRIVATE);
		uid = sp.getString("UID", "");

	}

	private void init_view() {
		btn_back = (ImageView) this.findViewById(R.id.AddtestDataActivity_back);
		btn_back.setOnClickListener(this);
		btn_finish = (ImageView) this.findViewById(R.id.AddtestDataActivity_finish);
		btn_finish.setOnClickListener(this);
		title = (TextView) this.findViewById(R.id.AddtestDataActivity_title);

		item1 = (LinearLayout) this.findViewById(R.id.AddtestDataActivity_item1);
		item2 = (LinearLayout) this.findViewById(R.id.AddtestDataActivity_item2);
		item3 = (LinearLayout) this.findViewById(R.id.AddtestDataActivity_item3);
		item4 = (LinearLayout) this.findViewById(R.id.AddtestDataActivity_item4);

		itemName1 = (TextView) this.findViewById(R.id.AddtestDataActivity_itemName1);
		itemName2 = (TextView) this.findViewById(R.id.AddtestDataActivity_itemName2);

		testData1 = (EditText) this.findViewById(R.id.AddtestDataActivity_data1);
		testData2 = (EditText) this.findViewById(R.id.AddtestDataActivity_data2);
		testData3 = (EditText) this.findViewById(R.id.AddtestDataActivity_data3);
		testData4 = (EditText) this.findViewById(R.id.AddtestDataActivity_data4);
		// The phone keypad is used for numeric entry; it also offers symbols, and the check methods
		// refuse a text that is not a number.
		testData1.setInputType(InputType.TYPE_CLASS_PHONE);
		testData2.setInputType(InputType.TYPE_CLASS_PHONE);
		testData3.setInputType(InputType.TYPE_CLASS_PHONE);
		testData4.setInputType(InputType.TYPE_CLASS_PHONE);
		
		unit1 = (TextView) this.findViewById(R.id.AddtestDataActivity_unit1);
		unit2 = (TextView) this.findViewById(R.id.AddtestDataActivity_unit2);
		unit4 = (TextView) this.findViewById(R.id.AddtestDataActivity_unit4);

		// 根据不同的类型设置界面样式
		switch (type) {
		case 1:
			title.setText("血压数据");
			itemName1.setText("收缩压 :");
			itemName2.setText("舒张压 :");
			unit1.setText("mmHg");
			unit2.setText("mmHg");
			unit4.setText("bpm");
			// For blood pressure, entering field 3 fills it with the gap between fields 1 and 2.
			// For example, 120 and 80 give 40. It is filled only when both fields hold text, and
			// the user can still overwrite it.
			testData3.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						if (!testData1.getText().toString().equals("") && !testData2.getText().toString().equals("")) {
							try {
								int ssy = Integer.parseInt(testData1.getText().toString());
								int szy = Integer.parseInt(testData2.getText().toString());
								// Math.abs keeps the difference positive even if the lower value
								// was typed first, e.g. 80 and 120 still give 40.
								int duration = Math.abs(ssy - szy);
								testData3.setText(duration + "");
							} catch (NumberFormatException e) {
								// Not a whole number: field 3 stays as it is, and saving refuses the reading.
							}
						}
					}

				}
			});
			break;
		case 2:
			testData1.setHint("有效范围(50~100)");
			testData2.setHint("有效范围(40~150)");
			// A hidden row matters later: uploadData requires field 2 only while item2 is visible,
			// so types 3 to 5 need just field 1.
			item3.setVisibility(View.GONE);
			item4.setVisibility(View.GONE);
			title.setText("血氧数据");
			itemName1.setText("血氧 :");
			itemName2.setText("心率 :");
			unit1.setText("%");
			unit2.setText("bpm");
			break;
		case 3:
			testData1.setHint("有效范围(0~15)");
			item2.setVisibility(View.GONE);
			item3.setVisibility(View.GONE);
			item4.setVisibility(View.GONE);
			title.setText("血糖数据");
			itemName1.setText("血糖 :");
			unit1.setText("mmol/L");
			break;
		case 4:
			testData1.setHint("有效范围(35~44)");
			item2.setVisibility(View.GONE);
			item3.setVisibility(View.GONE);
			item4.setVisibility(View.GONE);
			title.setText("体温数据");
			itemName1.setText("体温 :");
			unit1.setText("℃");
			break;
		case 5:
			item2.setVisibility(View.GONE);
			item3.setVisibility(View.GONE);
			item4.setVisibility(View.GONE);
			title.setText("体重数据");
			itemName1.setText("体重 :");
			unit1.setText("KG");
			break;
		}

	}

	@Override
	public void onClick(View v) {
		int view_id = v.getId();
		switch (view_id) {
		case R.id.AddtestDataActivity_back:
			this.finish();
			break;
		case R.id.AddtestDataActivity_finish:
			// The type captured at start-up is passed on, so the response handler can pick the
			// matching local table.
			uploadData(type);
			break;
		}

	}

	/**
	 * 上传数据到服务器端
	 */
	private void uploadData(final int type) {
		// Stops before any check when there is no network, so nothing is sent and nothing is
		// stored.
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			Toast.makeText(AddTestDataActivity.this, "网络异常,请检查网络……", Toast.LENGTH_SHORT).show();
			return;
		}
		if (testData1.getText().toString().equals("")) {
			Toast.makeText(AddTestDataActivity.this, "数据不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		// An empty field 2 stops the upload for types 1 and 2. Only type 2 gets a message; type 1
		// returns without one.
		if (item2.getVisibility() == View.VISIBLE) {
			if (testData2.getText().toString().equals("")) {
				switch (type) {
				case 2:
					Toast.makeText(AddTestDataActivity.this, "心率数据不能为空!", Toast.LENGTH_SHORT).show();
					break;
				}
				return;
			}
		}
		String url = "";
		RequestParams params = new RequestParams();
		boolean dataOk = false;

		// Each case runs its check method first, but still fills the URL and parameters. Whether
		// anything is sent depends only on dataOk below, and a type outside 1 to 5 leaves dataOk
		// false.
		switch (type) {
		case 1:
			dataOk = checkPressureData();
			url = GlobalConst.BaseUrl + "addBloodPressure";
			params.put("userInfoId", uid);
			params.put("systolicPressure", testData1.getText().toString());
			params.put("diastolicPressure", testData2.getText().toString());
			params.put("pulsePressure", testData3.getText().toString());
			params.put("pulseRate", testData4.getText().toString());
			params.put("token",MyApplication.getInstance().getToken());
			break;
		case 2:
			dataOk = checkOxyData();
			url = GlobalConst.BaseUrl + "addOxygen";
			params.put("userInfoId", uid);
			params.put("oxygenNum", testData1.getText().toString());
			params.put("pulseRate", testData2.getText().toString());
			params.put("token",MyApplication.getInstance().getToken());
			break;
		case 3:
			 dataOk = checkBloodData();
			url = GlobalConst.BaseUrl + "addBloodGlucose";
			params.put("userInfoId", uid);
			params.put("bloodGlucoseNum", testData1.getText().toString());
			params.put("token",MyApplication.getInstance().getToken());
			break;
		case 4:
			 dataOk = checkTempertureData();
			url = GlobalConst.BaseUrl + "addTemperature";
			params.put("userInfoId", uid);
			params.put("temperatureNum", testData1.getText().toString());
			params.put("token",MyApplication.getInstance().getToken());
			break;
		case 5:
			 dataOk = checkWeightData();
			url = GlobalConst.BaseUrl + "addUserWeight";
			params.put("userInfoId", uid);
			params.put("userWeightNum", testData1.getText().toString());
			params.put("token",MyApplication.getInstance().getToken());
			break;
		}
		// A failed check has already shown its own messages, so nothing more is shown here.
		if (dataOk) {
			ahc.post(url, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject jsonObj) {
					try {
						String result = jsonObj.getString("code");
						String resultMsg = jsonObj.getString("msg");

						// Only the code "11" counts as success. Any other code shows the server's
						// msg and keeps the screen open, so the user can correct the reading and
						// press finish again.
						if ("11".equals(result)) {
							// 数据添加成功，并且把数据存入本地数据库中

							Toast.makeText(AddTestDataActivity.this, "数据录入成功！", Toast.LENGTH_SHORT).show();
							String sql = "";
							switch (type) {
							case 1:
								sql = "insert into BloodPressure(userid,dias,syst,subtime,reportstatus,report,bloodpressuretype,mindias,maxsyst)";
								sql += " values(?,?,?,?,?,?,?,?,?)";
								// The local row reuses the texts just sent, with the current time
								// as subtime and "0" or "" in the status and min/max columns.
								// Pulse pressure and pulse rate are not stored for type 1.
								dbUtil.exec(sql, new String[] { uid, testData2.getText().toString(),
										testData1.getText().toString(), DateTimeUtil.PartDate(new Date()), "0", "", "", "0", "0" });
								break;
							case 2:
								sql = "insert into Oxygen(userid,oxygennum,pulserate,subtime,reportstatus,report,minoxy)";
								sql += "values(?,?,?,?,?,?,?)";
								dbUtil.exec(sql, new String[] { uid, testData1.getText().toString(), testData2.getText().toString(),
										DateTimeUtil.PartDate(new Date()), "0", "", "0" });
								break;
							case 3:
								sql = "insert into BloodGlucose(userid,bloodglucose,subtime,reportstatus,report,minbloodglucose,maxbloodglucose) ";
								sql += "values(?,?,?,?,?,?,?)";
								dbUtil.exec(sql, new String[] { uid, testData1.getText().toString(), DateTimeUtil.PartDate(new Date()),
										"0", "", "0", "0" });
								break;
							case 4:
								sql = "insert into Temperature(userid,temperature,subtime,reportstatus,report,mintemperature,maxtemperature)";
								sql += "values(?,?,?,?,?,?,?)";
								dbUtil.exec(sql, new String[] { uid, testData1.getText().toString(), DateTimeUtil.PartDate(new Date()),
										"0", "", "0", "0" });
								break;
							case 5:
								sql = "insert into Weight(userid,weigth,subtime,reportstatus,report,minweigth,maxweigth,weightlev,isbirthweight)";
								sql += "values(?,?,?,?,?,?,?,?,?)";
								dbUtil.exec(sql, new String[] { uid, testData1.getText().toString(), DateTimeUtil.PartDate(new Date()),
										"0", "", "0", "0", "0", "1" });
								break;
							}

							// Result code 100 tells the calling screen that a reading was saved.
							// It is set only on this path; back gives no result.
							setResult(100);
							AddTestDataActivity.this.finish();
						} else {
							// 数据添加失败,
							Toast.makeText(AddTestDataActivity.this, "数据录入失败！" + resultMsg, Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						// A missing "code" or "msg" key, or a failing insert, ends up here. It is
						// only logged, so the screen stays open.
						Log.e("ee", e.getMessage() + "$$$$");

					}

				}

				@Override
				public void onFailure(Throwable arg0, String arg1) {
					// Called when the request itself fails. No local row is written in that case.
					Toast.makeText(AddTestDataActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * The field's whole number, or -1 where the phone keypad gave none (a decimal point, a symbol,
	 * too many digits), which every check below refuses.
	 */
	private int wholeNumberIn(EditText field) {
		try {
			return Integer.parseInt(field.getText().toString());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The field's number, or -1 where the phone keypad gave none. */
	private float numberIn(EditText field) {
		try {
			return Float.parseFloat(field.getText().toString());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Each failing rule shows its own message, so one press can show several, and all of them make
	 * the method return false. An unparsable field becomes -1 and so fails the "< 0" test. For
	 * example, 120/80 passes, while 80/120 fails the order rule.
	 */
	private boolean checkPressureData(){
		boolean isOk = true;
		int ssy = wholeNumberIn(testData1);
		int szy = wholeNumberIn(testData2);
		if(ssy < 0){
			isOk = false;
			Toast.makeText(this, "请输入有效的收缩压数据", Toast.LENGTH_SHORT).show();
		}
		if(szy < 0){
			isOk = false;
			Toast.makeText(this, "请输入有效的舒张压数据", Toast.LENGTH_SHORT).show();
		}
		// Equal values, e.g. 90 and 90, pass this rule.
		if(ssy < szy){
			isOk = false;
			Toast.makeText(this, "收缩压必须大于舒张压!", Toast.LENGTH_SHORT).show();
		}
		if(testData3.getText().toString().equals("")){
			isOk = false;
			Toast.makeText(this, "脉压差不能为空!", Toast.LENGTH_SHORT).show();
		}
		if(testData4.getText().toString().equals("")){
			isOk = false;
			Toast.makeText(this, "脉率不能为空!", Toast.LENGTH_SHORT).show();
		}
		return isOk;
	}
	
	private boolean checkOxyData(){
		boolean isOk = true;
		int oxy = wholeNumberIn(testData1);
		int heart = wholeNumberIn(testData2);
		// Accepts whole numbers from 50 to 100 for field 1 and 40 to 150 for field 2, matching the
		// hints set in init_view. A decimal such as 97.5 parses as -1 and is refused.
		if(oxy > 100 || oxy < 50){
			isOk = false;
			Toast.makeText(this, "请输入有效的血氧数据", Toast.LENGTH_SHORT).show();
		}
		if(heart <= 0 || heart < 40 || heart > 150){
			isOk = false;
			Toast.makeText(this, "请输入有效的心率数据", Toast.LENGTH_SHORT).show();
		}
		return isOk;
	}
	
	private boolean checkBloodData(){
		boolean isOk = true;
		float blood = numberIn(testData1);
		// Decimals are allowed, since numberIn parses a float. For example, 5.6 passes, while 0 or
		// 15.5 fail.
		if(blood <= 0 || blood > 15){
			isOk = false;
			Toast.makeText(this, "请输入有效的血糖数据", Toast.LENGTH_SHORT).show();
		}
		return isOk;
	}
	
	private boolean checkTempertureData(){
		boolean isOk = true;
		float temperture = numberIn(testData1);
		// Both bounds are inclusive: 35 and 44 pass, and 36.5 passes.
		if(temperture < 35 || temperture > 44){
			isOk = false;
			Toast.makeText(this, "请输入有效的体温数据", Toast.LENGTH_SHORT).show();
		}
		return isOk;
	}
	
	private boolean checkWeightData(){
		boolean isOk = true;
		float weight = numberIn(testData1);
		// Any number of zero or more passes, so only text that does not parse, which becomes -1,
		// is refused.
		if(weight < 0){
			isOk = false;
			Toast.makeText(this, "请输入有效的体重数据", Toast.LENGTH_SHORT).show();
		}
		return isOk;
	}

}
