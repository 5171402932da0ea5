/*
 * Third page of a personal risk questionnaire, where six blood-test values are entered. It
 * receives the first two pages' answers as serializable intent extras. It asks the server for the
 * user's latest assessment and prefills the fields from its assess1 object, or from locally stored
 * preferences when the server has none. On Next it packs the six values into a QustionThree and
 * forwards all three answer objects to PersonRiskAskForthActivity. setData must run before the
 * server request, because it creates the HTTP client and reads the user id the request needs.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cf.entity.QustionOne;
import com.cf.entity.QustionThree;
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

public class PersonRiskAskThreActivity extends Activity{
	
	private Button personRiskAskThreeNextBt;
	private ImageView personRiskAskThreeBackBt;
	
	private EditText personRiskAskThreeOxygenSaturationBloodValue;//血氧饱和度
	private EditText personRiskAskThreeGlycosylatedHemoglobinValue;//糖化血红蛋白
	private EditText personRiskAskThreeTCValue;//总胆固醇水平
	private EditText personRiskAskThreeTriglycerideValue;//甘油三脂
	private EditText personRiskAskThreeHighDensithLipoproteinValue;//高密度脂蛋白
	private EditText personRiskAskThreeLowDensithLipoproteinValue;//低密度脂蛋白
	/**
	 * Answers from the two earlier pages, which this page passes on unchanged; the field qt is a
	 * QustionTwo.
	 */
	private QustionOne qo;
	private QustionTwo qt;
	
	/**
	 * Both are assigned in setData rather than here; ahc stays null until setData has run.
	 */
	private AsyncHttpClient ahc;
	private String USER_ID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_risk_ask_thre);
		
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addRiskAskActivity(this);
		
		Intent intent = this.getIntent();
		qo = (QustionOne) intent.getSerializableExtra("qustionOne");
		qt = (QustionTwo) intent.getSerializableExtra("qustionTwo");
		
		// Must come before the post below, which uses ahc and USER_ID.
		setData();
		
		personRiskAskThreeNextBt = (Button) this.findViewById(R.id.personRiskAskThreeNextBt);
		personRiskAskThreeBackBt = (ImageView) this.findViewById(R.id.personRiskAskThreeBackBt);
		personRiskAskThreeOxygenSaturationBloodValue = (EditText) this.findViewById(R.id.personRiskAskThreeOxygenSaturationBloodValue);
		personRiskAskThreeGlycosylatedHemoglobinValue=(EditText) this.findViewById(R.id.personRiskAskThreeGlycosylatedHemoglobinValue);
		personRiskAskThreeTCValue=(EditText) this.findViewById(R.id.personRiskAskThreeTCValue);
		personRiskAskThreeTriglycerideValue=(EditText) this.findViewById(R.id.personRiskAskThreeTriglycerideValue);
		personRiskAskThreeHighDensithLipoproteinValue=(EditText) this.findViewById(R.id.personRiskAskThreeHighDensithLipoproteinValue);
		personRiskAskThreeLowDensithLipoproteinValue=(EditText) this.findViewById(R.id.personRiskAskThreeLowDensithLipoproteinValue);
		
		
		// The response arrives asynchronously after onCreate returns, so the EditText fields found
		// above are already assigned when the handler fills them.
		RequestParams params =new RequestParams();
		params.put("uid", USER_ID);
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(GlobalConst.BaseUrl+"getMaxAssess", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(org.json.JSONObject response) {

				try {
					String code = response.getString("code");
					//如果请求成功
					String msg = response.getString("msg");
					// Only code 10000 counts as success; any other code leaves every field blank.
					if (code.equals("10000")) {
						
						String bill = response.getString("nyAssess");
						// The server sends the literal text null when no assessment is stored, so
						// the page falls back to the locally saved answers.
						if(bill.equals("null") || bill.equals(null)){
							PerferenceService service = new PerferenceService(PersonRiskAskThreActivity.this);
						    Map<String,String> riskinfomap = service.getTagPreference();
							// A null or empty map leaves the fields blank; both branches return
							// without parsing anything.
							if(riskinfomap!=null && riskinfomap.size()!=0){
								personRiskAskThreeOxygenSaturationBloodValue.setText(riskinfomap.get("xueyangbaohedu"));
								personRiskAskThreeGlycosylatedHemoglobinValue.setText(riskinfomap.get("tanghuaxuehongdanbai"));
								personRiskAskThreeTCValue.setText(riskinfomap.get("zongdanguchun"));
								personRiskAskThreeTriglycerideValue.setText(riskinfomap.get("ganyousanzhi"));
								personRiskAskThreeHighDensithLipoproteinValue.setText(riskinfomap.get("gaomiduzhidanbai"));
								personRiskAskThreeLowDensithLipoproteinValue.setText(riskinfomap.get("dimiduzhidanbai"));
								return;
							}
							return;
						}
						
						// nyAssess holds JSON text whose assess to assess3 members are themselves
						// JSON strings; only assess1 is parsed further.
						JSONObject json = new JSONObject(bill);
						String assess3 = json.getString("assess3");
						String assess2 = json.getString("assess2");
						String assess1 = json.getString("assess1");
						String assess = json.getString("assess");
						
						// Fifteen keys are read but only six reach the fields; any missing key
						// throws a JSONException before the first setText, so the fields stay
						// empty.
						json = new JSONObject(assess1);
						String fastingBloodSugar =json.getString("fastingBloodSugar");
						String lowBloodPressure =json.getString("lowBloodPressure");
						String weight =json.getString("weight");
						String heartRate =json.getString("heartRate");
						String twoHoursBloodSugar =json.getString("twoHoursBloodSugar");
						String height =json.getString("height");
						String waistline =json.getString("waistline");
						String hightBloodPressure =json.getString("hightBloodPressure");
						String lowDensityLipoprotein =json.getString("lowDensityLipoprotein");
						String oximetry =json.getString("oximetry");
						String totalCholesterol =json.getString("totalCholesterol");
						String glycatedHemoglobin =json.getString("glycatedHemoglobin");
						String highDensityLipoprotein =json.getString("highDensityLipoprotein");
						String bloodSugarType =json.getString("bloodSugarType");
						String triglycerides = json.getString("triglycerides");
						
						
						personRiskAskThreeOxygenSaturationBloodValue.setText(oximetry);
						personRiskAskThreeGlycosylatedHemoglobinValue.setText(glycatedHemoglobin);
						personRiskAskThreeTCValue.setText(totalCholesterol);
						personRiskAskThreeTriglycerideValue.setText(triglycerides);
						personRiskAskThreeHighDensithLipoproteinValue.setText(highDensityLipoprotein);
						personRiskAskThreeLowDensithLipoproteinValue.setText(lowDensityLipoprotein);
						
					} 

				} catch (Exception e) {
					e.printStackTrace();
				}
			};
			
			// A network failure is ignored, and the fields stay as they are, normally empty.
			@Override
			public void onFailure(Throwable error, String content) {
			}
		});
		
		
		// Listeners are attached before the response arrives, so pressing Next early sends
		// whatever the fields hold, possibly empty strings.
		setListener();
		
	}
	private void setData(){
		DBUtil mDatabaseHelper = new DBUtil(this);
		ahc = new AsyncHttpClient();
		SharedPreferences sp= this.getSharedPreferences("familysave_phone", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();     
        // Falls back to an empty string when no UID is saved, and that empty string is still sent
        // as uid.
        USER_ID=sp.getString("UID", "");//没有为空
	}
	
	private void setListener(){
		personRiskAskThreeNextBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// This local qt is a QustionThree and shadows the QustionTwo field, which is why
				// the bundle reaches the field through PersonRiskAskThreActivity.this.qt.
				QustionThree qt = new QustionThree();
				// Values are stored as raw text, with no checks for empty or non-numeric input.
				qt.setXueyangbaohedu(personRiskAskThreeOxygenSaturationBloodValue.getText().toString());
				qt.setTanghuaxuehongdanbai(personRiskAskThreeGlycosylatedHemoglobinValue.getText().toString());
				qt.setZongdanguchun(personRiskAskThreeTCValue.getText().toString());
				qt.setGanyousanzhi(personRiskAskThreeTriglycerideValue.getText().toString());
				qt.setGaomiduzhidanbai(personRiskAskThreeHighDensithLipoproteinValue.getText().toString());
				qt.setDimiduzhidanbai(personRiskAskThreeLowDensithLipoproteinValue.getText().toString());
				
				Intent it = new Intent();
				   it.setClass(PersonRiskAskThreActivity.this, PersonRiskAskForthActivity.class);

	    	   	   // The keys qustionOne, qustionTwo and qustionThree are the names the next page
	    	   	   // has to read back.
	    	   	   Bundle bundle = new Bundle();    
	    	   	   bundle.putSerializable("qustionOne", qo);    
	    	   	   bundle.putSerializable("qustionTwo", PersonRiskAskThreActivity.this.qt);  
	    	   	   bundle.putSerializable("qustionThree", qt);  
	    	   	   it.putExtras(bundle);
				   PersonRiskAskThreActivity.this.startActivity(it);
				
			}
		});
		
		//返回键
		personRiskAskThreeBackBt.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				// Finishing returns to the previous page without keeping the values typed here.
				PersonRiskAskThreActivity.this.finish();
			}
		});
	}
	


	
}
