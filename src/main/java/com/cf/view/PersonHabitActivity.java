/*
 * Collects a user's lifestyle habits (smoking, exercise, salt intake and drinking by wine type) on
 * one screen and sends them to the server, either as a new record or as an edit of an earlier one.
 * onCreate takes the earlier record as a JSON string from the intent. setData parses it and picks
 * the mode in Tag, setView binds the widgets and pre-fills them, and setListener wires the buttons
 * and pickers. The texts shown in the result TextViews are the chosen values themselves: the
 * pickers write them and the next button reads them back into the request. Server replies reach
 * the UI thread through a Handler as message 1 for success and 2 for failure.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.cf.entity.PerHabit;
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

import org.json.JSONObject;

public class PersonHabitActivity extends Activity{
	
	private LinearLayout personHabitCoverll;//饮酒情况的信息
	private RelativeLayout personhabitSmokingMuchRl,personhabitSmokingFirstRl,personHabitSportsTimesRl,personHabitEatsSaltRl;
	private TextView smokeResultTv,smokeMuchResultTv,sportsResultTv,eatsResultTv;
	private EditText smokemuchEt,personHabitDrinkRedTimesEt,personHabitDrinkRedMuchEt,personHabitDrinkBeerTimesEt,
					 personHabitDrinkBeerMuchEt,personHabitDrinkWhiteTimesEt,personHabitDrinkWhiteMuchEt,personHabitDrinkOtherTimesEt
					 ,personHabitDrinkOtherMuchEt;
	private ImageView personHabitInfoTopBack;
	private Button personHabitNextBt;
	private View personHabitDrinkView,personHabitSmokeView;
	private RadioGroup persondrinkRadioSelector;
	private RadioButton drinkHabitInfoDrinkyes,drinkHabitInfoDrinkno;
	private SelectSmokePopupWindow selectSmokePopupWindow;
	private AsyncHttpClient ahc;
	/**
	 * nyId is the id of the earlier record and is sent as id on update. USER_ID comes from shared
	 * preferences under UID and is empty when none is stored.
	 */
	private String nyPersonalHabitsString,nyId,USER_ID;
	private SharedPreferences sp;
	/**
	 * Tag selects the request on submit: 1 posts a new record, 2 updates the one named by nyId.
	 * The smoke picker sets tag to 1 for a non-smoker and 2 for a smoker.
	 */
	private int tag,Tag;
	
	/**
	 * Filled by setData and read only by setView, which skips the pre-fill while it is null.
	 */
	private PerHabit perHabit;//上一次的个人习惯
	private Handler handler;
	
	
	private SelectSportsPopupWindow selectSportsPopupWindow;//运动popupwindow
	private SelectEatPopupWindow selectEatPopupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_habit);
		// Registers this screen with the application object twice, once in its general list and
		// once in the habits list. The handler's success branch later calls exitHabitsActivity on
		// this same object.
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addHabitsActivity(this);
		// Null when the caller passes no earlier record. setData also treats the literal text null
		// as no record.
		nyPersonalHabitsString=getIntent().getStringExtra("nyPersonalHabits");
		// The Handler is created on the main thread in onCreate, so handleMessage runs where
		// toasts and closing activities are allowed. The network callbacks only post message codes
		// here.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				switch(msg.what){
				case 1:
					// exitHabitsActivity is called before the toast is shown. The toast uses this
					// activity as its context.
					MyApplication.getInstance().exitHabitsActivity();
					Toast.makeText(PersonHabitActivity.this, "生活行为习惯修改成功！",Toast.LENGTH_SHORT).show();
					break;
					
				case 2:
					Toast.makeText(PersonHabitActivity.this, "生活行为习惯修改失败！",Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		// setData must run before setView, because setView pre-fills only after setData has set
		// Tag to 2 and built perHabit. setListener runs last, so pre-checking the radio buttons in
		// setView does not go through the drink listener.
		setData();
		setView();
		setListener();
	}
	
	private void setData(){
		//初始化数据
		ahc=new AsyncHttpClient();
		sp=getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		sp.edit();
		USER_ID = sp.getString("UID", "");
		// For example, a missing extra or an extra of exactly "null" both give Tag 1, and the form
		// starts empty.
		if(nyPersonalHabitsString!=null && !nyPersonalHabitsString.equals("null")){//如果上一次填写了个人习惯
			Tag=2;//修改注册
			try
			{
				// The outer object carries nyId and personalHabits. personalHabits is itself JSON
				// text, so it is parsed a second time below.
				JSONObject hpersonalHabitsObject=new JSONObject(nyPersonalHabitsString);
				nyId=hpersonalHabitsObject.getString("nyId");
				hpersonalHabitsObject.getString("userId");
				String personalHabitsString=hpersonalHabitsObject.getString("personalHabits");
				JSONObject personalHabitObject=new JSONObject(personalHabitsString);
				// Each getString throws when its key is missing. The empty catch then stops the
				// copying, leaving perHabit with only the fields set so far while Tag stays 2.
				perHabit=new PerHabit();
				perHabit.setNyId(nyId);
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
				if(perHabit.getPerSmoke().equals("吸烟")){
					personhabitSmokingMuchRl.setVisibility(View.VISIBLE);
					personHabitSmokeView.setVisibility(View.VISIBLE);
				}
				else{
					personhabitSmokingMuchRl.setVisibility(View.GONE);
					personHabitSmokeView.setVisibility(View.GONE);
				}

			}
			catch (Exception e)
			{
			}

		}
		else{//如果上一次没填写个人习惯
			Tag=1;//正式注册
		}
		
	}
	
	private void setListener(){
		//个人习惯信息下一步
		personHabitNextBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				// The form is saved locally before any network call, so the local copy is written
				// even when the request later fails.
				PerferenceService p=new PerferenceService(PersonHabitActivity.this);
				// Stays empty when neither radio button is checked. That happens for a new record,
				// or for an earlier record whose drink value matched neither option.
				String drinkorNot = "";
				if(drinkHabitInfoDrinkyes.isChecked()) drinkorNot="喝酒";
				else if(drinkHabitInfoDrinkno.isChecked()) drinkorNot="不喝";
				p.saveUserHabitInfo(eatsResultTv.getText().toString(), smokeResultTv.getText().toString(),smokemuchEt.getText().toString(),
				sportsResultTv.getText().toString(),personHabitDrinkOtherTimesEt.getText().toString(),
				personHabitDrinkOtherMuchEt.getText().toString(),personHabitDrinkRedTimesEt.getText().toString(),
				personHabitDrinkRedMuchEt.getText().toString(),
				personHabitDrinkBeerTimesEt.getText().toString(),personHabitDrinkBeerMuchEt.getText().toString(),
				personHabitDrinkWhiteTimesEt.getText().toString(),
				personHabitDrinkWhiteMuchEt.getText().toString(),drinkorNot);
				// Tag 1 creates a record. The body is the same habit JSON as in the edit branch,
				// but without a record id.
				if(Tag==1){//正式注册
					RequestParams params=new RequestParams();
					try
					{
						JSONObject obj=new JSONObject();
						// The *Times fields feed the type keys (beer, redWine, whiteSpirit,
						// otherWine) and the *Much fields feed the matching *Value keys. They are
						// sent as entered, even when drinking is set to no and their block is
						// hidden.
						obj.put("beer",personHabitDrinkBeerTimesEt.getText().toString());
						obj.put("beerValue",personHabitDrinkBeerMuchEt.getText().toString());
						if(drinkHabitInfoDrinkyes.isChecked()) obj.put("drink", "喝酒");
						else if(drinkHabitInfoDrinkno.isChecked()) obj.put("drink", "不喝");
						else obj.put("drink","");
						obj.put("otherWine",personHabitDrinkOtherTimesEt.getText().toString());
						obj.put("otherWineValue",personHabitDrinkOtherMuchEt.getText().toString());
						obj.put("redWine",personHabitDrinkRedTimesEt.getText().toString());
						obj.put("redWineValue",personHabitDrinkRedMuchEt.getText().toString());
						obj.put("saltyDishes",eatsResultTv.getText().toString());
						obj.put("smoke",smokeResultTv.getText().toString());
						// Re-applies the smoking row visibility from the current result text,
						// using the same rule as setView and the smoke picker.
						if(smokeResultTv.getText().toString().equals("吸烟")){
							smokemuchEt.setClickable(true);//禁用否个人习惯中吸烟选项个数
							personhabitSmokingMuchRl.setVisibility(View.VISIBLE);
							personHabitSmokeView.setVisibility(View.VISIBLE);
						}
						else{
							smokemuchEt.setClickable(false);
							personhabitSmokingMuchRl.setVisibility(View.GONE);
							personHabitSmokeView.setVisibility(View.GONE);
						}
						
						// smokeNum is sent whatever the smoke choice, so text left in the hidden
						// count field still goes to the server.
						obj.put("smokeNum",smokemuchEt.getText().toString());
						obj.put("sport",sportsResultTv.getText().toString());
						obj.put("whiteSpirit",personHabitDrinkWhiteTimesEt.getText().toString());
						obj.put("whiteSpiritValue",personHabitDrinkWhiteMuchEt.getText().toString());
						// The whole habit object travels as one JSON string parameter, with the
						// user id and the application's token beside it.
						params.put("nyPersonalHabits",obj.toString());
						params.put("uid", USER_ID);
						params.put("token",MyApplication.getInstance().getToken());
					}
					catch (Exception e)
					{
					}
					// The callbacks arrive after the click has returned. They pass only a message
					// code to handler and touch no widgets.
					ahc.post(GlobalConst.BaseUrl+"addNyPersonalHabits",params,new JsonHttpResponseHandler(){
						@Override
						public void onSuccess(JSONObject response)
						{
							try
							{	
								String code=response.getString("code");
								response.getString("msg");
								// Only the string code 10000 counts as success. A reply without
								// code or msg throws into the catch, which only prints the trace,
								// so the user sees no toast at all.
								if(code.equals("10000")){
									Message message=new Message();
									message.what=1;
									handler.sendEmptyMessage(1);
								}
								else{
									Message message=new Message();
									message.what=2;
									handler.sendEmptyMessage(2);
								}
								
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(Throwable error, String content) {
							// A transport or HTTP failure shows the same failure toast as a
							// rejected code.
							handler.sendEmptyMessage(2);
						}
					});
				}
				else if(Tag==2){//编辑注册
					// Tag 2 updates the record named by nyId. Its body fields match the add
					// branch, but the id is added as an extra parameter.
					RequestParams params=new RequestParams();
					JSONObject obj=new JSONObject();
					try
					{
						obj.put("beer",personHabitDrinkBeerTimesEt.getText().toString());
						obj.put("beerValue",personHabitDrinkBeerMuchEt.getText().toString());
						if(drinkHabitInfoDrinkyes.isChecked()) obj.put("drink", "喝酒");
						else if(drinkHabitInfoDrinkno.isChecked()) obj.put("drink", "不喝");
						else obj.put("drink","");
						obj.put("otherWine",personHabitDrinkOtherTimesEt.getText().toString());
						obj.put("otherWineValue",personHabitDrinkOtherMuchEt.getText().toString());
						obj.put("redWine",personHabitDrinkRedTimesEt.getText().toString());
						obj.put("redWineValue",personHabitDrinkRedMuchEt.getText().toString());
						obj.put("saltyDishes",eatsResultTv.getText().toString());
						obj.put("smoke",smokeResultTv.getText().toString());
						obj.put("smokeNum",smokemuchEt.getText().toString());
						if(smokeResultTv.getText().toString().equals("吸烟")){
							smokemuchEt.setClickable(true);
							personhabitSmokingMuchRl.setVisibility(View.VISIBLE);
							personHabitSmokeView.setVisibility(View.VISIBLE);
						}
						else{
							smokemuchEt.setClickable(false);
							personhabitSmokingMuchRl.setVisibility(View.GONE);
							personHabitSmokeView.setVisibility(View.GONE);
						}
						obj.put("sport",sportsResultTv.getText().toString());
						obj.put("whiteSpirit",personHabitDrinkWhiteTimesEt.getText().toString());
						obj.put("whiteSpiritValue",personHabitDrinkWhiteMuchEt.getText().toString());
					}
					catch (Exception e)
					{
					}
					params.put("nyPersonalHabits",obj.toString());
					// nyId is null here when setData's parse failed before reading it, since nyId
					// is the first key it reads.
					params.put("id",nyId);
					params.put("uid", USER_ID);
					params.put("token",MyApplication.getInstance().getToken());
					ahc.post(GlobalConst.BaseUrl+"updateNyPersonalHabits",params,new JsonHttpResponseHandler(){
						@Override
						public void onSuccess(JSONObject response)
						{
							try
							{	
								String code=response.getString("code");
								response.getString("msg");
								// The outcome rule is the same as in the add branch: code 10000
								// means success, and any other code means failure.
								if(code.equals("10000")){
									Message message=new Message();
									message.what=1;
									handler.sendEmptyMessage(1);
								}
								else{
									Message message=new Message();
									message.what=2;
									handler.sendEmptyMessage(2);
								}
								
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(Throwable error, String content) {
							handler.sendEmptyMessage(2);
						}
					});
				}
			}
		});
		
		//返回按键监听
		personHabitInfoTopBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				// Closes the screen without saving or sending anything.
				finish();		
			}
		});
		
		//吸烟选择
		personhabitSmokingFirstRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				// A new popup is built on every tap and kept in the field, so that the item
				// listener can dismiss it. It is shown at the bottom centre of the root layout.
				selectSmokePopupWindow=new SelectSmokePopupWindow(PersonHabitActivity.this, smokeitemsOnClick);
				//显示窗口
				selectSmokePopupWindow.showAtLocation((View) findViewById(R.id.personHabitInfo_total), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
		//运动选择
		personHabitSportsTimesRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				// Built and anchored like the smoke picker, with sportsitemsOnClick handling its
				// items.
				selectSportsPopupWindow=new SelectSportsPopupWindow(PersonHabitActivity.this,sportsitemsOnClick);
				selectSportsPopupWindow.showAtLocation((View) findViewById(R.id.personHabitInfo_total), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
		//吃盐情况
		personHabitEatsSaltRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				// Built and anchored like the other pickers, with eatitemsOnClick handling its
				// items.
				selectEatPopupWindow=new SelectEatPopupWindow(PersonHabitActivity.this,eatitemsOnClick);
				selectEatPopupWindow.showAtLocation((View) findViewById(R.id.personHabitInfo_total), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
		//     选择喝酒还是不喝酒
		persondrinkRadioSelector.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{	
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Only the yes choice shows the per-wine block. Values typed into it are kept
				// while it is hidden and are still sent on submit.
				if(checkedId==drinkHabitInfoDrinkyes.getId()) {
					personHabitCoverll.setVisibility(View.VISIBLE);
					personHabitDrinkView.setVisibility(View.VISIBLE);
				}
				else if(checkedId==drinkHabitInfoDrinkno.getId()) {
					personHabitCoverll.setVisibility(View.GONE);
					personHabitDrinkView.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Binds every widget and, when editing, copies perHabit into them. It relies on setData having
	 * already set Tag and perHabit.
	 */
	private void setView(){
		//绑定控件ID
		personHabitCoverll=(LinearLayout)findViewById(R.id.personHabitCoverll);
		personhabitSmokingMuchRl=(RelativeLayout)findViewById(R.id.personhabitSmokingMuchRl);
		personhabitSmokingFirstRl=(RelativeLayout)findViewById(R.id.personhabitSmokingFirstRl);
		personHabitSportsTimesRl=(RelativeLayout)findViewById(R.id.personHabitSportsTimesRl);
		personHabitEatsSaltRl=(RelativeLayout)findViewById(R.id.personHabitEatsSaltRl);
		smokeResultTv=(TextView)findViewById(R.id.smokeResultTv);
		sportsResultTv=(TextView)findViewById(R.id.sportsResultTv);
		eatsResultTv=(TextView)findViewById(R.id.eatsResultTv);
		smokemuchEt=(EditText)findViewById(R.id.smokemuchEt);
		personHabitInfoTopBack=(ImageView)findViewById(R.id.personHabitInfoTopBack);
		personHabitNextBt=(Button)findViewById(R.id.personHabitNextBt);
		personHabitDrinkView=findViewById(R.id.personHabitDrinkView);
		personHabitSmokeView=findViewById(R.id.personHabitSmokeView);
		persondrinkRadioSelector=(RadioGroup)findViewById(R.id.drinkRadioGroup);
		drinkHabitInfoDrinkyes=(RadioButton)findViewById(R.id.drinkHabitInfoDrinkyes);
		drinkHabitInfoDrinkno=(RadioButton)findViewById(R.id.drinkHabitInfoDrinkno);
		personHabitDrinkRedTimesEt=(EditText)findViewById(R.id.personHabitDrinkRedTimesEt);  //红酒饮酒时间
		personHabitDrinkRedMuchEt=(EditText)findViewById(R.id.personHabitDrinkRedMuchEt);  //红酒饮酒量
		personHabitDrinkBeerTimesEt=(EditText)findViewById(R.id.personHabitDrinkBeerTimesEt);  //啤酒饮酒时间
		personHabitDrinkBeerMuchEt=(EditText)findViewById(R.id.personHabitDrinkBeerMuchEt);  //啤酒饮酒量
		personHabitDrinkWhiteTimesEt=(EditText)findViewById(R.id.personHabitDrinkWhiteTimesEt);  //白酒饮酒时间
		personHabitDrinkWhiteMuchEt=(EditText)findViewById(R.id.personHabitDrinkWhiteMuchEt);  //白酒饮酒量
		personHabitDrinkOtherTimesEt=(EditText)findViewById(R.id.personHabitDrinkOtherTimesEt);  //其他饮酒时间
		personHabitDrinkOtherMuchEt=(EditText)findViewById(R.id.personHabitDrinkOtherMuchEt);  //其他饮酒量
		// Tag becomes 2 as soon as an earlier record is present, but perHabit stays null if
		// parsing failed before it was created. In that case the pre-fill is skipped and the form
		// starts empty.
		if(Tag==2 && perHabit!=null){	//编辑注册
			//抽烟频率
			smokeResultTv.setText(perHabit.getPerSmoke());
			//运动频率
			sportsResultTv.setText(perHabit.getPerSport());
			//咸度
			eatsResultTv.setText(perHabit.getPerSaltyDishes());
			//抽烟量
			smokemuchEt.setText(perHabit.getPerSmokeNum());
			// The count row shows only when the stored smoke text is exactly 吸烟. For example, 不吸
			// or an empty value hides it and makes the count field unclickable.
			if(smokeResultTv.getText().toString().equals("吸烟")){
				smokemuchEt.setClickable(true);
				personhabitSmokingMuchRl.setVisibility(View.VISIBLE);
				personHabitSmokeView.setVisibility(View.VISIBLE);
			}
			else{
				smokemuchEt.setClickable(false);
				personhabitSmokingMuchRl.setVisibility(View.GONE);
				personHabitSmokeView.setVisibility(View.GONE);
			}
			//红酒量
			personHabitDrinkRedTimesEt.setText(perHabit.getPerRedWine());
			personHabitDrinkRedMuchEt.setText(perHabit.getPerRedWineValue());
			//是否喝酒
			if("喝酒".equals(perHabit.getPerDrink())){
				// The radio listener is not attached yet at this point, so the block's visibility
				// is set by hand in each branch.
				drinkHabitInfoDrinkyes.setChecked(true);
				drinkHabitInfoDrinkno.setChecked(false);
				personHabitCoverll.setVisibility(View.VISIBLE);
				personHabitDrinkView.setVisibility(View.VISIBLE);
			}
			else if("不喝".equals(perHabit.getPerDrink())){
				drinkHabitInfoDrinkno.setChecked(true);
				drinkHabitInfoDrinkyes.setChecked(false);
				personHabitCoverll.setVisibility(View.GONE);
				personHabitDrinkView.setVisibility(View.GONE);
			}
			else{
				drinkHabitInfoDrinkno.setChecked(false);
				drinkHabitInfoDrinkyes.setChecked(false);
				personHabitCoverll.setVisibility(View.GONE);
				personHabitDrinkView.setVisibility(View.GONE);
			}
			//白酒量
			personHabitDrinkWhiteMuchEt.setText(perHabit.getPerWhiteSpiritValue());
			personHabitDrinkWhiteTimesEt.setText(perHabit.getPerWhiteSpirit());
			//啤酒量
			personHabitDrinkBeerTimesEt.setText(perHabit.getPerBeer());
			personHabitDrinkBeerMuchEt.setText(perHabit.getPerBeerValue());
			//其他量
			personHabitDrinkOtherTimesEt.setText(perHabit.getPerOtherWine());
			personHabitDrinkOtherMuchEt.setText(perHabit.getPerOtherWineValue());
		}
	}

	/**
	 * Dismisses the popup first, then writes the choice as text. Submit sends this text and
	 * compares it with 吸烟, so the label must match for the count row rule to apply.
	 */
	private OnClickListener smokeitemsOnClick=new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// 隐藏弹出窗口
			selectSmokePopupWindow.dismiss();
			// A tap on any other view only dismisses the popup and changes nothing.
			switch (v.getId())
			{
				case R.id.smokeNeverBt:
					tag = 1;
					smokeResultTv.setText("不吸");
					
					personhabitSmokingMuchRl.setVisibility(View.GONE);
					personHabitSmokeView.setVisibility(View.GONE);
					break;
					
				case R.id.smokeOffenBt:
					tag = 2;
					smokeResultTv.setText("吸烟");
					
					personhabitSmokingMuchRl.setVisibility(View.VISIBLE);
					personHabitSmokeView.setVisibility(View.VISIBLE);
					break;
					
			}
		}
	};
	
	/**
	 * Writes one of four fixed frequency labels into sportsResultTv. Submit sends that text as the
	 * sport value, and setView restores it from the earlier record.
	 */
	private OnClickListener sportsitemsOnClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			selectSportsPopupWindow.dismiss();
			// A view id that matches no case leaves the previous label in place.
			switch(v.getId())
			{
				case R.id.sportNeverBt:
					sportsResultTv.setText("从不运动");
					break;
					
				case R.id.sportlessBt:
					sportsResultTv.setText("少于三次");
					break;
					
				case R.id.sportMidBt:
					sportsResultTv.setText("三至五次");
					break;
					
				case R.id.sportMuchBt:
					sportsResultTv.setText("多余五次");
					break;
			}
		}
	};
	
	/**
	 * Writes one of three salt labels into eatsResultTv. Submit sends that text as saltyDishes.
	 */
	private OnClickListener eatitemsOnClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			selectEatPopupWindow.dismiss();
			// As in the other pickers, the popup is dismissed even when the tapped view matches no
			// case.
			switch (v.getId()) {
			case R.id.eatSaltMoreBt:
				eatsResultTv.setText("偏咸");
				break;

			case R.id.eatSaltMidBt:
				eatsResultTv.setText("适中");
				break;
				
			case R.id.eatSaltLessBt:
				eatsResultTv.setText("偏淡");
				break;
			}
		}
	};
}
