/*
 * Second page of a lifestyle-habits form. It takes the salty-dish, smoking and sport answers from
 * the previous page through Intent extras, collects the drinking answers here, and posts
 * everything as one JSON string to the server. onCreate runs setData, then setView, then
 * setListener. That order matters: setData decides add or edit mode and parses any existing
 * record, and setView reads both to prefill the widgets that the listeners then attach to. Network
 * callbacks report back through the handler, where 1 means saved and 2 means failed.
 */
package com.cf.view;

import com.calvivan.ServerIn;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cf.entity.PerHabit;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.MyApplication;

import org.json.JSONObject;

//生活行为习惯第二页
public class PersonHabitTwoActivity extends Activity {
	private RelativeLayout personhabitDrinkingKindFirstRl,personhabitDrinkingKindTwoRl,
	personhabitDrinkingKindThreeRl,personhabitDrinkingKindFourRl;
	/**
	 * Only these two buttons decide the "drink" field: Yes sends "喝酒", Never sends "不喝酒", and
	 * neither checked sends an empty string.
	 */
	private RadioButton personHabitDrinkYes,personHabitDrinkNever;
	/**
	 * personHabitSaltyDishes is passed through unchanged from the previous page;
	 * nyPersonalHabitsString is the existing record as JSON, or null or the text "null" when
	 * adding.
	 */
	private String personHabitSaltyDishes,nyPersonalHabitsString;
	private String personHabitSmoke;//吸烟
	private String personHabitSmokeNum;//吸烟几根
	private String personHabitSport;//运动
	private ImageView personHabitTwoTopBack;
	private Button personHabitTwoFinishBt;
	private EditText personHabitDrinkRedWeekEt,personHabitDrinkRedMuchEt;//红酒
	//白酒
	private EditText personHabitDrinkWhiteMuchEt,personHabitDrinkWhiteWeekEt;
	//啤酒
	private EditText personHabitDrinkBeerMuchEt,personHabitDrinkBeerWeekEt;
	//其他酒类
	private EditText personHabitDrinkOtherMuchEt,personHabitDrinkOtherWeekEt;
	
	/**
	 * Filled only in edit mode after a successful parse; stays null otherwise, and setView then
	 * skips the prefill.
	 */
	private PerHabit perHabit;
	private SharedPreferences sp;
	private AsyncHttpClient ahc;
	/**
	 * UID from shared preferences, an empty string if never stored; it is sent only by the add
	 * request.
	 */
	private String USER_ID;
	/**
	 * Record id read from the existing JSON; it is sent only by the update request.
	 */
	private String nyId;
	private int Tag;//1：新增，2：修改
	/**
	 * Built in onCreate, so messages are handled on the main thread, where toasts and activity
	 * calls belong.
	 */
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_habit_two);
		MyApplication.getInstance().addActivity(this);
		// Also registered in the habits list; handler case 1 calls exitHabitsActivity on the same
		// application object.
		MyApplication.getInstance().addHabitsActivity(this);
		
		Intent intent=getIntent();
		// A missing extra gives null, and Android's JSONObject.put with a null value drops the
		// key, so that field is absent from the posted JSON.
		personHabitSaltyDishes=intent.getStringExtra("personHabitSaltyDishes");
		personHabitSmoke=intent.getStringExtra("personHabitSmoke");
		personHabitSmokeNum=intent.getStringExtra("personHabitSmokeNum");
		personHabitSport=intent.getStringExtra("personHabitSport");
		nyPersonalHabitsString=intent.getStringExtra("nyPersonalHabitsString");
		handler=new Handler(){
			public void handleMessage(Message msg){
				switch (msg.what) {
				case 1:
					// Case 1 is sent only when the server answers with code "10000"; case 2 covers
					// other codes and transport failures.
					MyApplication.getInstance().exitHabitsActivity();
					Toast.makeText(PersonHabitTwoActivity.this, "生活行为习惯修改成功！", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(PersonHabitTwoActivity.this, "生活行为习惯修改失败！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		// setView must follow setData because the prefill depends on Tag and perHabit.
		setData();
		setView();
		setListener();
	}

	private void setListener() {
		personHabitDrinkYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				
			}
		});
		personHabitTwoTopBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Leaves without saving, so any drinking answers typed on this page are discarded.
				finish();
			}
		});
		personHabitTwoFinishBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tag 1 means no existing record, so a new one is created and tied to the user by
				// uid.
				if(Tag==1){
					RequestParams params=new RequestParams();
					JSONObject personObject=new JSONObject();
					try {
						personObject.put("beer", personHabitDrinkBeerWeekEt.getText().toString());
						personObject.put("beerValue", personHabitDrinkBeerMuchEt.getText().toString());
						if(personHabitDrinkYes.isChecked()){
							personObject.put("drink", "喝酒");
						}else if(personHabitDrinkNever.isChecked()){
							personObject.put("drink", "不喝酒");
						}else{
							personObject.put("drink", "");
						}
						personObject.put("otherWine", personHabitDrinkOtherWeekEt.getText().toString());
						personObject.put("otherWineValue", personHabitDrinkOtherMuchEt.getText().toString());
						personObject.put("redWine", personHabitDrinkRedWeekEt.getText().toString());
						personObject.put("redWineValue", personHabitDrinkRedMuchEt.getText().toString());
						// These four values come from the previous page's extras, not from widgets
						// on this page.
						personObject.put("saltyDishes", personHabitSaltyDishes);
						personObject.put("smoke", personHabitSmoke);
						personObject.put("smokeNum", personHabitSmokeNum);
						personObject.put("sport", personHabitSport);
						personObject.put("whiteSpirit", personHabitDrinkWhiteWeekEt.getText().toString());
						personObject.put("whiteSpiritValue", personHabitDrinkWhiteMuchEt.getText().toString());
						// The whole habit object travels as one form field holding serialized JSON
						// text.
						params.put("nyPersonalHabits", personObject.toString());
						params.put("uid", USER_ID);
					} catch (Exception e) {}
					// Server host comes from ServerIn.ServerIP, with a fixed port of 8080.
					ahc.post("http://" + ServerIn.ServerIP + ":8080/testapp/AndroidUserOne/addNyPersonalHabits", params,new JsonHttpResponseHandler() {
						public void onSuccess(org.json.JSONObject response) {
							try {
								String code= response.getString("code");
								response.getString("msg");
								Log.i("response=", response.toString());
								// If the response has no "code" key, getString throws, the catch
								// only prints the trace, and no toast appears.
								if(code.equals("10000")){
									Message message=new Message();
									message.what=1;
									handler.sendEmptyMessage(1);
								}else{
									Message message=new Message();
									message.what=2;
									handler.sendEmptyMessage(2);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
						// HTTP or connection failures go straight to the failure toast.
						public void onFailure(Throwable error, String content) {
							handler.sendEmptyMessage(2);
						};
					});
				}else if(Tag==2){
					RequestParams params=new RequestParams();
					JSONObject personObject=new JSONObject();
					try {
						personObject.put("beer", personHabitDrinkBeerWeekEt.getText().toString());
						personObject.put("beerValue", personHabitDrinkBeerMuchEt.getText().toString());
						if(personHabitDrinkYes.isChecked()){
							personObject.put("drink", "喝酒");
						}else if(personHabitDrinkNever.isChecked()){
							personObject.put("drink", "不喝酒");
						}else{
							personObject.put("drink", "");
						}
						personObject.put("otherWine", personHabitDrinkOtherWeekEt.getText().toString());
						personObject.put("otherWineValue", personHabitDrinkOtherMuchEt.getText().toString());
						personObject.put("redWine", personHabitDrinkRedWeekEt.getText().toString());
						personObject.put("redWineValue", personHabitDrinkRedMuchEt.getText().toString());
						personObject.put("saltyDishes", personHabitSaltyDishes);
						personObject.put("smoke", personHabitSmoke);
						personObject.put("smokeNum", personHabitSmokeNum);
						personObject.put("sport", personHabitSport);
						personObject.put("whiteSpirit", personHabitDrinkWhiteWeekEt.getText().toString());
						personObject.put("whiteSpiritValue", personHabitDrinkWhiteMuchEt.getText().toString());
					} catch (Exception e) {}
					params.put("nyPersonalHabits", personObject.toString());
					params.put("id", nyId);
					
					// Update endpoint, with the same result handling as the add request except
					// that the response is not logged.
					ahc.post("http://" + ServerIn.ServerIP + ":8080/testapp/AndroidUserOne/updateNyPersonalHabits", params,new JsonHttpResponseHandler() {
						public void onSuccess(org.json.JSONObject response) {
							try {
								String code= response.getString("code");
								response.getString("msg");
								if(code.equals("10000")){
									Message message=new Message();
									message.what=1;
									handler.sendEmptyMessage(1);
								}else{
									Message message=new Message();
									message.what=2;
									handler.sendEmptyMessage(2);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
						public void onFailure(Throwable error, String content) {
							handler.sendEmptyMessage(2);
						};
					});
				}
			}
		});
	}
	/**
	 * Decides the mode and parses the existing record, in that order, before any view exists.
	 */
	private void setData() {
		ahc=new AsyncHttpClient();
		sp=getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		sp.edit();
		USER_ID=sp.getString("UID", "");
		// A missing extra and the literal text "null" both count as having no record and lead to
		// add mode.
		if(nyPersonalHabitsString!=null&&!(nyPersonalHabitsString.equals("null"))){
			Tag=2;//说明是修改数据，不是新增
			try {
				// The outer object carries nyId, userId and personalHabits. The personalHabits
				// value is parsed a second time as its own JSON, and getString also accepts a
				// nested object because it converts it to text.
				JSONObject hpersonalHabitsObject = new JSONObject(nyPersonalHabitsString);
				nyId=hpersonalHabitsObject.getString("nyId");
				// The value is thrown away, but getString still throws if "userId" is missing,
				// which sends control to the catch.
				hpersonalHabitsObject.getString("userId");
				String personalHabitsString=hpersonalHabitsObject.getString("personalHabits");
				
				JSONObject personalHabitObject=new JSONObject(personalHabitsString);
				perHabit=new PerHabit();
				perHabit.setNyId(nyId);
				// Every habit key is required: the first missing one throws and skips the rest of
				// the setters.
				perHabit.setPerBeer(personalHabitObject.getString("beer"));
				perHabit.setPerBeerValue(personalHabitObject.getString("beerValue"));
				perHabit.setPerDrink(personalHabitObject.getString("drink"));
				perHabit.setPerOtherWine(personalHabitObject.getString("otherWine"));
				perHabit.setPerOtherWineValue(personalHabitObject.getString("otherWineValue"));
				perHabit.setPerRedWine(personalHabitObject.getString("redWine"));
				perHabit.setPerRedWineValue(personalHabitObject.getString("redWineValue"));
				perHabit.setPerSaltyDishes(personalHabitObject.getString("saltyDishes"));
				perHabit.setPerSmoke(personalHabitObject.getString("smoke"));
				perHabit.setPerSmokeNum(personalHabitObject.getString("smokeNum"));
				perHabit.setPerSport(personalHabitObject.getString("sport"));
				perHabit.setPerWhiteSpirit(personalHabitObject.getString("whiteSpirit"));
				perHabit.setPerWhiteSpiritValue(personalHabitObject.getString("whiteSpiritValue"));
			} catch (Exception e) {
				Log.e("PersonHabitTwoActivity", "parse personal habits failed", e);
				perHabit=null;
				if(nyId==null){
					Tag=1;
				}
			}
		}else{
			Tag=1;
		}
	}
	private void setView() {
		personhabitDrinkingKindFirstRl=(RelativeLayout) findViewById(R.id.personhabitDrinkingKindFirstRl);
		personhabitDrinkingKindTwoRl=(RelativeLayout) findViewById(R.id.personhabitDrinkingKindTwoRl);
		personhabitDrinkingKindThreeRl=(RelativeLayout) findViewById(R.id.personhabitDrinkingKindThreeRl);
		personhabitDrinkingKindFourRl=(RelativeLayout) findViewById(R.id.personhabitDrinkingKindFourRl);
		
		personHabitDrinkYes=(RadioButton) findViewById(R.id.personHabitDrinkYes);
		personHabitDrinkNever=(RadioButton) findViewById(R.id.personHabitDrinkNever);
		
		personHabitTwoTopBack=(ImageView) findViewById(R.id.personHabitTwoTopBack);
		
		personHabitTwoFinishBt=(Button) findViewById(R.id.personHabitTwoFinishBt);
		
		//红酒
		personHabitDrinkRedWeekEt=(EditText) findViewById(R.id.personHabitDrinkRedWeekEt);
		personHabitDrinkRedMuchEt=(EditText) findViewById(R.id.personHabitDrinkRedMuchEt);
		personHabitDrinkWhiteMuchEt=(EditText) findViewById(R.id.personHabitDrinkWhiteMuchEt);
		personHabitDrinkWhiteWeekEt=(EditText) findViewById(R.id.personHabitDrinkWhiteWeekEt);
		personHabitDrinkBeerMuchEt=(EditText) findViewById(R.id.personHabitDrinkBeerMuchEt);
		personHabitDrinkBeerWeekEt=(EditText) findViewById(R.id.personHabitDrinkBeerWeekEt);
		personHabitDrinkOtherMuchEt=(EditText) findViewById(R.id.personHabitDrinkOtherMuchEt);
		personHabitDrinkOtherWeekEt=(EditText) findViewById(R.id.personHabitDrinkOtherWeekEt);
		// Prefill runs only for an existing record that parsed fully; in add mode the fields keep
		// their layout defaults.
		if(Tag==2&&perHabit!=null){
			personHabitDrinkRedWeekEt.setText(perHabit.getPerRedWine());
			personHabitDrinkRedMuchEt.setText(perHabit.getPerRedWineValue());
			// Stored text other than the two known values leaves both buttons unchecked, so saving
			// unchanged sends an empty "drink" value.
			if(perHabit.getPerDrink().equals("喝酒")){
				personHabitDrinkYes.setChecked(true);
				personHabitDrinkNever.setChecked(false);
			}else if(perHabit.getPerDrink().equals("不喝酒")){
				personHabitDrinkNever.setChecked(true);
				personHabitDrinkYes.setChecked(false);
			}else{
				personHabitDrinkNever.setChecked(false);
				personHabitDrinkYes.setChecked(false);
			}
			// Here the "Much" box gets the …Value field and the "Week" box gets the plain field,
			// which matches how onClick reads them back.
			personHabitDrinkWhiteMuchEt.setText(perHabit.getPerWhiteSpiritValue());
			personHabitDrinkWhiteWeekEt.setText(perHabit.getPerWhiteSpirit());
			
			personHabitDrinkBeerWeekEt.setText(perHabit.getPerBeer());
			personHabitDrinkBeerMuchEt.setText(perHabit.getPerBeerValue());
			
			personHabitDrinkOtherWeekEt.setText(perHabit.getPerOtherWine());
			personHabitDrinkOtherMuchEt.setText(perHabit.getPerOtherWineValue());
		}
	}
}
