package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cf.adapter.FamilyDisInfoAdapter;
import com.cf.entity.FamilyDisInfo;
import com.cf.entity.HealthInformation;
import com.cf.entity.SelfDisInfo;
import com.cf.utils.GlobalConst;
import com.cf.utils.PerferenceService;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in instance fields and the class keeps no saved-instance state. When the
 * activity is recreated, the checks are rebuilt from the intent extras alone and any taps not yet
 * submitted are lost.
 */
public class PersonHealthyInfoTwoActivity extends Activity {
	/**
	 * Raw JSON record from the intent extra "healthInfoString". A null value or the literal text
	 * "null" means no record exists yet, which setData turns into Tag 1.
	 */
	private String healthInfoString;
	/**
	 * Self-disease entries passed in by the launching screen. They are not shown on this screen,
	 * but they are sent first in the submitted array and saved as text, so the submit handler
	 * needs this extra to be present.
	 */
	private ArrayList<SelfDisInfo> selfDisInfoList;
	/**
	 * Family-disease entries parsed from the existing record, keeping only items whose type is
	 * "2". setView reads this list once to pre-check images, and later taps do not update it.
	 */
	private ArrayList<FamilyDisInfo> familyDisInfos;
	
	/**
	 * Finish button; its listener builds the payload from the counters and sends either the add or
	 * the update request, depending on Tag.
	 */
	private Button personBasicInfoTwoFinishBt;
	private FamilyDisInfoAdapter familyDisInfoAdapter;
	/**
	 * Twenty-four check images, four per disease string used in setView, with one each for the
	 * "父亲", "母亲", "兄弟姐妹" and "子女" member strings. Each image is paired with the counter field of
	 * matching name below; a view and its counter must always be changed together.
	 */
	private ImageView familyDisTangfuTv, familyDisTangmuTv, familyDisTangxiongdiTv, 
			familyDisTangernvTv, familyDisXueyafuTv, familyDisXueyamuTv, familyDisXueyaxiongdiTv, familyDisXueyaernvTv,
			familyDisFeiaifuTv, familyDisFeiaimuTv, familyDisFeiaixiongdiTv, familyDisFeiaiernvTv, 
			familyDisTongfengfuTv, familyDisTongfengmuTv, familyDisTongfengxiongdiTv, familyDisTongfengernvTv,
			familyDisGuzhefuIv, familyDisGuzhemuIv, familyDisGuzhexiongdiIv, familyDisGuzheernvIv,
			familyDisRuxianaifuIv, familyDisRuxianaimuIv, familyDisRuxianaixiongdiIv, familyDisRuxianaiernvIv;
	/**
	 * Back arrow; it only finishes the activity, so unsubmitted taps are dropped and nothing is
	 * saved or sent.
	 */
	private ImageView personHealthyInfoBack;
	
	/**
	 * Per-image toggle counters: even means unchecked and odd means checked. setView sets a
	 * counter to 1 for a pre-checked pair, and each tap adds 1. For example, a pre-checked image
	 * tapped twice reaches 3 and is still sent as checked, while one tapped once reaches 2 and is
	 * left out.
	 */
	private int TangfuTvTag = 0, TangmuTvTag = 0, TangxiongdiTag = 0, TangernvTag = 0;
	private int XueyafuTvTag = 0, XueyamuTvTag = 0, XueyaxiongdiTag = 0, XueyaernvTag = 0;
	private int FeiaifuTvTag = 0, FeiaimuTvTag = 0, FeiaixiongdiTag = 0, FeiaiernvTag = 0;
	private int TongfengfuTvTag = 0, TongfengmuTvTag = 0, TongfengxiongdiTag = 0, TongfengernvTag = 0;
	private int GuzhefuTvTag = 0, GuzhemuTvTag = 0, GuzhexiongdiTag = 0, GuzheernvTag = 0;
	private int RuxianaifuTvTag = 0, RuxianaimuTvTag = 0, RuxianaixiongdiTag = 0, RuxianaiernvTag = 0;
	
	/**
	 * Server id of the existing record, read from key "nyId" in setData; only the update request
	 * sends it, as "id".
	 */
	private String nyId;
	// 1: no existing record, add one; 2: existing record, update it
	private int Tag;
	/**
	 * Family pairs rebuilt from the counters on every finish tap and then turned into the
	 * "@"-separated text handed to PerferenceService.saveFamilyHealthyInfo.
	 */
	private ArrayList<FamilyDisInfo> familyDisInfoSave;
	private ArrayList<HealthInformation> healthInfoList;
	/**
	 * Preferences file "familysave_phone", used here only to read the user id stored under key
	 * "UID".
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * One client for this activity's requests. Nothing disables the finish button while a request
	 * is in flight, so several quick taps send several independent posts.
	 */
	private AsyncHttpClient ahc;
	/**
	 * User id sent as "uid"; it is the empty string when the preferences hold no "UID" entry.
	 */
	private String USER_ID;
	
	/**
	 * Built in onCreate on the main thread, so handleMessage runs on the UI thread. what 1 means
	 * the server accepted the save; what 2 means it answered with another code or the request failed.
	 */
	private Handler handler;
	
	/**
	 * Setup order: register with MyApplication, read the extras, create the handler, then setData,
	 * setView and setListener. The handler must exist before setView, which passes it to the
	 * adapter. setView must come after setData because it reads the parsed family list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_healthy_info_two);
		
		// Passes this activity to both addActivity and addHealthyInfoActivity. The success case of
		// the handler later calls exitHealthyInfoActivity on the same application object.
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addHealthyInfoActivity(this);
		
		Intent intent = this.getIntent();
		// Either extra may be absent. A missing healthInfoString comes back null and takes the add
		// path. A missing selfDisInfoList stays null here and is first used only when finish is
		// tapped.
		healthInfoString = intent.getStringExtra("healthInfoString");
		selfDisInfoList = (ArrayList<SelfDisInfo>)intent.getSerializableExtra("selfDisInfoList");
		// Created here rather than in setData, so the list already exists when the first finish
		// tap clears it.
		familyDisInfoSave = new ArrayList<FamilyDisInfo>();
		// Both network callbacks post to this handler instead of touching views themselves, so the
		// toasts are shown from the main thread that created it.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					// Success leaves the screen through MyApplication's exitHealthyInfoActivity
					// and then shows the success toast. Failure only shows a toast, so the user
					// stays on the form with the same checks and can tap finish again.
					MyApplication.getInstance().exitHealthyInfoActivity();
					// A duration of 0 is the value of Toast.LENGTH_SHORT.
					Toast.makeText(PersonHealthyInfoTwoActivity.this, "个人健康信息修改成功！", 0).show();
					break;
				case 2:
					Toast.makeText(PersonHealthyInfoTwoActivity.this, "个人健康信息修改失败！", 0).show();
					break;
				default:
					break;
				}
			};
		};
		
		setData();
		setView();
		setListener();
	}
	
	/**
	 * Decides add versus update and fills familyDisInfos. With no record, Tag becomes 1 and the
	 * list stays empty, so every image starts unchecked. Otherwise Tag becomes 2 and the record is
	 * read as an object holding nyId, userId and a healthInformation string, which is itself
	 * parsed as a JSON array.
	 */
	private void setData() {
		familyDisInfos = new ArrayList<FamilyDisInfo>();
		// The literal text "null" counts as no record, exactly like a missing extra, and leads to
		// the add request on submit.
		if(healthInfoString == null || healthInfoString.equals("null")){
			Tag = 1;
		}else{
			Tag = 2;
			// A parse error shows a toast. Tag stays 2, and familyDisInfos keeps whatever entries
			// were added before the failure.
			try {
				// getString throws when a key is absent, so the record must carry nyId, userId and
				// healthInformation. If any of them is missing, control jumps to the catch, and
				// nyId can still be null there.
				JSONObject healthysObject = new JSONObject(healthInfoString);
				nyId = healthysObject.getString("nyId");
				healthysObject.getString("userId");
				// healthInformation is held as a string containing a JSON array, which is why a
				// second parse follows.
				String healthInformationString = healthysObject.getString("healthInformation");
				JSONArray healthInfoArray = new JSONArray(healthInformationString);
				// Walks every item, keeping only those whose type is "2", the same type the submit
				// code writes for family pairs. For example, an array with one item of type "1"
				// and one of type "2" carrying "高血压" and "母亲" yields a single entry. An item
				// lacking type, diseaseName or familyMember ends the loop through the catch.
				for(int i = 0; i < healthInfoArray.length(); i++){
					JSONObject healthInfoObject = healthInfoArray.getJSONObject(i);
					if(healthInfoObject.getString("type").equals("2")){
						FamilyDisInfo familyDisInfo = new FamilyDisInfo();
						familyDisInfo.setDiseaseName(healthInfoObject.getString("diseaseName"));
						familyDisInfo.setType(healthInfoObject.getString("type"));
						familyDisInfo.setFamilyMember(healthInfoObject.getString("familyMember"));
						familyDisInfos.add(familyDisInfo);
					}
				}
			} catch (Exception e) {
				Log.e("PersonHealthyInfoTwo", "healthInfoString parse failed", e);
				Toast.makeText(PersonHealthyInfoTwoActivity.this, "家族疾病史读取失败！",
						Toast.LENGTH_SHORT).show();
			}
		}
		
		// Client and preferences are set up after the parse so both the add and update paths get
		// them. USER_ID is read only once here, so a change to "UID" after the screen opens is not
		// seen by later submits.
		ahc = new AsyncHttpClient();
		sp = getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		editor = sp.edit();
		USER_ID = sp.getString("UID", "");
	}

	/**
	 * Binds the finish button, the twenty-four check images and the back arrow, then replays
	 * familyDisInfos onto them. The views must be bound before the replay loop, because the loop
	 * calls setImageResource on them and sets their counters.
	 */
	private void setView() {
		personBasicInfoTwoFinishBt = (Button)findViewById(R.id.personBasicInfoTwoFinishBt);
		familyDisInfoAdapter = new FamilyDisInfoAdapter(this, familyDisInfos, handler);
		
		// Each lookup uses the id whose name matches the field. A field bound to the wrong id
		// would show one pair's state on another pair's image, while the counter still follows the
		// field.
		familyDisTangfuTv = (ImageView)findViewById(R.id.familyDisTangfuTv);
		familyDisTangmuTv = (ImageView)findViewById(R.id.familyDisTangmuTv);
		familyDisTangxiongdiTv = (ImageView)findViewById(R.id.familyDisTangxiongdiTv);
		familyDisTangernvTv = (ImageView)findViewById(R.id.familyDisTangernvTv);
		familyDisXueyafuTv = (ImageView)findViewById(R.id.familyDisXueyafuTv);
		familyDisXueyamuTv = (ImageView)findViewById(R.id.familyDisXueyamuTv);
		familyDisXueyaxiongdiTv = (ImageView)findViewById(R.id.familyDisXueyaxiongdiTv);
		familyDisXueyaernvTv = (ImageView)findViewById(R.id.familyDisXueyaernvTv);
		familyDisFeiaifuTv = (ImageView)findViewById(R.id.familyDisFeiaifuTv);
		familyDisFeiaimuTv = (ImageView)findViewById(R.id.familyDisFeiaimuTv);
		familyDisFeiaixiongdiTv = (ImageView)findViewById(R.id.familyDisFeiaixiongdiTv);
		familyDisFeiaiernvTv = (ImageView)findViewById(R.id.familyDisFeiaiernvTv);
		familyDisTongfengfuTv = (ImageView)findViewById(R.id.familyDisTongfengfuTv);
		familyDisTongfengmuTv = (ImageView)findViewById(R.id.familyDisTongfengmuTv);
		familyDisTongfengxiongdiTv = (ImageView)findViewById(R.id.familyDisTongfengxiongdiTv);
		familyDisTongfengernvTv = (ImageView)findViewById(R.id.familyDisTongfengernvTv);
		familyDisGuzhefuIv = (ImageView)findViewById(R.id.familyDisGuzhefuIv);
		familyDisGuzhemuIv = (ImageView)findViewById(R.id.familyDisGuzhemuIv);
		familyDisGuzhexiongdiIv = (ImageView)findViewById(R.id.familyDisGuzhexiongdiIv);
		familyDisGuzheernvIv = (ImageView)findViewById(R.id.familyDisGuzheernvIv);
		familyDisRuxianaifuIv = (ImageView)findViewById(R.id.familyDisRuxianaifuIv);
		familyDisRuxianaimuIv = (ImageView)findViewById(R.id.familyDisRuxianaimuIv);
		familyDisRuxianaixiongdiIv = (ImageView)findViewById(R.id.familyDisRuxianaixiongdiIv);
		familyDisRuxianaiernvIv = (ImageView)findViewById(R.id.familyDisRuxianaiernvIv);
		
		personHealthyInfoBack = (ImageView)findViewById(R.id.personHealthyInfoBack);
		
		// Pre-check the boxes for family diseases already on record
		if(familyDisInfos.size() > 0){
			for(int i = 0; i < familyDisInfos.size(); i++){
				
			}
			// Matches each saved entry first by its exact disease string and then by its exact
			// member string. An entry with any other text matches nothing, so it is neither shown
			// nor carried into the next submit, which is built only from the counters.
			for(FamilyDisInfo familyDisInfo: familyDisInfos){
				// Sets the counter to 1 instead of adding 1, so a pair listed twice in the record
				// still ends odd and shows as checked once.
				if(familyDisInfo.getDiseaseName().equals("糖尿病")){
					if(familyDisInfo.getFamilyMember().equals("父亲")){
						familyDisTangfuTv.setImageResource(R.drawable.gou);
						familyDisTangfuTv.invalidate();
						// The counter must be odd whenever the gou image is shown. itemsOnClick
						// and the submit code read only the counter, never the drawable.
						TangfuTvTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("母亲")){
						familyDisTangmuTv.setImageResource(R.drawable.gou);
						familyDisTangmuTv.invalidate();
						TangmuTvTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("兄弟姐妹")){
						familyDisTangxiongdiTv.setImageResource(R.drawable.gou);
						familyDisTangxiongdiTv.invalidate();
						TangxiongdiTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("子女")){
						familyDisTangernvTv.setImageResource(R.drawable.gou);
						familyDisTangernvTv.invalidate();
						TangernvTag = 1;
					}
				}
				// Separate if blocks per disease, not else-if. A name can equal only one of the
				// strings, so at most one block applies to any entry.
				if(familyDisInfo.getDiseaseName().equals("高血压")){
					if(familyDisInfo.getFamilyMember().equals("父亲")){
						familyDisXueyafuTv.setImageResource(R.drawable.gou);
						familyDisXueyafuTv.invalidate();
						XueyafuTvTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("母亲")){
						familyDisXueyamuTv.setImageResource(R.drawable.gou);
						familyDisXueyamuTv.invalidate();
						XueyamuTvTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("兄弟姐妹")){
						familyDisXueyaxiongdiTv.setImageResource(R.drawable.gou);
						familyDisXueyaxiongdiTv.invalidate();
						XueyaxiongdiTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("子女")){
						familyDisXueyaernvTv.setImageResource(R.drawable.gou);
						familyDisXueyaernvTv.invalidate();
						XueyaernvTag = 1;
					}
				}
				// Same pattern for "肺癌", driving the Feiai images and counters.
				if(familyDisInfo.getDiseaseName().equals("肺癌")){
					if(familyDisInfo.getFamilyMember().equals("父亲")){
						familyDisFeiaifuTv.setImageResource(R.drawable.gou);
						familyDisFeiaifuTv.invalidate();
						FeiaifuTvTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("母亲")){
						familyDisFeiaimuTv.setImageResource(R.drawable.gou);
						familyDisFeiaimuTv.invalidate();
						FeiaimuTvTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("兄弟姐妹")){
						familyDisFeiaixiongdiTv.setImageResource(R.drawable.gou);
						familyDisFeiaixiongdiTv.invalidate();
						FeiaixiongdiTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("子女")){
						familyDisFeiaiernvTv.setImageResource(R.drawable.gou);
						familyDisFeiaiernvTv.invalidate();
						FeiaiernvTag = 1;
					}
				}
				// Same pattern for "痛风高尿酸血症"; the full string must match, so a record holding a
				// shorter or differently worded name is not pre-checked.
				if(familyDisInfo.getDiseaseName().equals("痛风高尿酸血症")){
					if(familyDisInfo.getFamilyMember().equals("父亲")){
						familyDisTongfengfuTv.setImageResource(R.drawable.gou);
						familyDisTongfengfuTv.invalidate();
						TongfengfuTvTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("母亲")){
						familyDisTongfengmuTv.setImageResource(R.drawable.gou);
						familyDisTongfengmuTv.invalidate();
						TongfengmuTvTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("兄弟姐妹")){
						familyDisTongfengxiongdiTv.setImageResource(R.drawable.gou);
						familyDisTongfengxiongdiTv.invalidate();
						TongfengxiongdiTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("子女")){
						familyDisTongfengernvTv.setImageResource(R.drawable.gou);
						familyDisTongfengernvTv.invalidate();
						TongfengernvTag = 1;
					}
				}
				// Here "髋部骨折" is checked before "乳腺癌", the reverse of the submit order. For
				// pre-checking this does not matter, because each block touches only its own
				// images and counters.
				if(familyDisInfo.getDiseaseName().equals("髋部骨折")){
					if(familyDisInfo.getFamilyMember().equals("父亲")){
						familyDisGuzhefuIv.setImageResource(R.drawable.gou);
						familyDisGuzhefuIv.invalidate();
						GuzhefuTvTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("母亲")){
						familyDisGuzhemuIv.setImageResource(R.drawable.gou);
						familyDisGuzhemuIv.invalidate();
						GuzhemuTvTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("兄弟姐妹")){
						familyDisGuzhexiongdiIv.setImageResource(R.drawable.gou);
						familyDisGuzhexiongdiIv.invalidate();
						GuzhexiongdiTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("子女")){
						familyDisGuzheernvIv.setImageResource(R.drawable.gou);
						familyDisGuzheernvIv.invalidate();
						GuzheernvTag = 1;
					}
				}
				if(familyDisInfo.getDiseaseName().equals("乳腺癌")){
					if(familyDisInfo.getFamilyMember().equals("父亲")){
						familyDisRuxianaifuIv.setImageResource(R.drawable.gou);
						familyDisRuxianaifuIv.invalidate();
						RuxianaifuTvTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("母亲")){
						familyDisRuxianaimuIv.setImageResource(R.drawable.gou);
						familyDisRuxianaimuIv.invalidate();
						RuxianaimuTvTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("兄弟姐妹")){
						familyDisRuxianaixiongdiIv.setImageResource(R.drawable.gou);
						familyDisRuxianaixiongdiIv.invalidate();
						RuxianaixiongdiTag = 1;
					}else if(familyDisInfo.getFamilyMember().equals("子女")){
						familyDisRuxianaiernvIv.setImageResource(R.drawable.gou);
						familyDisRuxianaiernvIv.invalidate();
						RuxianaiernvTag = 1;
					}
				}
			}
		}
	}

	/**
	 * Wires all twenty-four images to the shared itemsOnClick listener, which tells them apart by
	 * view id, and gives the back arrow and finish button their own listeners. A new check image
	 * needs its listener set here and a matching case in itemsOnClick; otherwise taps on it do
	 * nothing.
	 */
	private void setListener() {
		familyDisTangfuTv.setOnClickListener(itemsOnClick);
		familyDisTangmuTv.setOnClickListener(itemsOnClick);
		familyDisTangxiongdiTv.setOnClickListener(itemsOnClick);
		familyDisTangernvTv.setOnClickListener(itemsOnClick);
		familyDisRuxianaifuIv.setOnClickListener(itemsOnClick);
		familyDisRuxianaimuIv.setOnClickListener(itemsOnClick);
		familyDisRuxianaixiongdiIv.setOnClickListener(itemsOnClick);
		familyDisRuxianaiernvIv.setOnClickListener(itemsOnClick);
		familyDisGuzhefuIv.setOnClickListener(itemsOnClick);
		familyDisGuzhemuIv.setOnClickListener(itemsOnClick);
		familyDisGuzhexiongdiIv.setOnClickListener(itemsOnClick);
		familyDisGuzheernvIv.setOnClickListener(itemsOnClick);
		familyDisTongfengfuTv.setOnClickListener(itemsOnClick);
		familyDisTongfengmuTv.setOnClickListener(itemsOnClick);
		familyDisTongfengxiongdiTv.setOnClickListener(itemsOnClick);
		familyDisTongfengernvTv.setOnClickListener(itemsOnClick);
		familyDisFeiaifuTv.setOnClickListener(itemsOnClick);
		familyDisFeiaimuTv.setOnClickListener(itemsOnClick);
		familyDisFeiaixiongdiTv.setOnClickListener(itemsOnClick);
		familyDisFeiaiernvTv.setOnClickListener(itemsOnClick);
		familyDisXueyafuTv.setOnClickListener(itemsOnClick);
		familyDisXueyamuTv.setOnClickListener(itemsOnClick);
		familyDisXueyaxiongdiTv.setOnClickListener(itemsOnClick);
		familyDisXueyaernvTv.setOnClickListener(itemsOnClick);
		
		// Finishing here neither saves nor sends anything; the server record and the saved
		// preference text stay as they were.
		personHealthyInfoBack.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				PersonHealthyInfoTwoActivity.this.finish();
			}
		});
		
		// The submit handler. Both branches build the same JSONArray: first one object per
		// self-disease entry with type, diseaseName and sickDate, then one object per odd counter
		// with type "2", diseaseName and familyMember. They differ only in the endpoint,
		// addHealthInformation or updateHealthInformation, and in the update also sending the
		// record id.
		personBasicInfoTwoFinishBt.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Cleared before rebuilding; without this, a second tap would repeat every checked
				// pair in the saved family text.
				familyDisInfoSave.clear();
				// setData fixes Tag for the life of the activity, so if an add request fails and
				// finish is tapped again, addHealthInformation is sent again, not the update.
				if(Tag == 1){
					RequestParams params = new RequestParams();
					JSONArray param = new JSONArray();
					// Iterates selfDisInfoList without a null check, so this path needs the intent
					// extra. An empty list just contributes no objects.
					for(SelfDisInfo selfDisInfo: selfDisInfoList){
						JSONObject obj = new JSONObject();
						// The empty catch lets the loop continue: if a put fails, the partly
						// filled object is still appended to the array.
						try {
							obj.put("type",selfDisInfo.getType());
							obj.put("diseaseName",selfDisInfo.getDiseaseName());
							// sickDate carries getSickTime, the same value that follows "|" in the
							// self-disease text saved below.
							obj.put("sickDate",selfDisInfo.getSickTime());
						} catch (Exception e) {
						}
						param.put(obj);
					}
					// A counter is odd exactly when its image shows gou, so % 2 == 1 re-reads the
					// on-screen state. For example, TangfuTvTag 3 sends the pair and 4 leaves it
					// out.
					if(TangfuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","糖尿病");
							obj.put("familyMember","父亲");
							// The pair is also recorded in familyDisInfoSave for the preference
							// text. Because this happens inside the try, a failed put would skip
							// the text entry while the object is still appended to the array.
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setDiseaseName("糖尿病");
							familyDisInfo.setType("2");
							familyDisInfo.setFamilyMember("父亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(TangmuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","糖尿病");
							obj.put("familyMember","母亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setDiseaseName("糖尿病");
							familyDisInfo.setFamilyMember("母亲");
							familyDisInfo.setType("2");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(TangxiongdiTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","糖尿病");
							obj.put("familyMember","兄弟姐妹");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setDiseaseName("糖尿病");
							familyDisInfo.setFamilyMember("兄弟姐妹");
							familyDisInfo.setType("2");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(TangernvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","糖尿病");
							obj.put("familyMember","子女");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setDiseaseName("糖尿病");
							familyDisInfo.setFamilyMember("子女");
							familyDisInfo.setType("2");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					
					// Blocks run in a fixed disease order ("糖尿病", "高血压", "肺癌", "痛风高尿酸血症", "乳腺癌",
					// "髋部骨折"), each for father, mother, siblings, then children. This order sets
					// both the array order and the order of the saved text.
					if(XueyafuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","高血压");
							obj.put("familyMember","父亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setDiseaseName("高血压");
							familyDisInfo.setFamilyMember("父亲");
							familyDisInfo.setType("2");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(XueyamuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","高血压");
							obj.put("familyMember","母亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("高血压");
							familyDisInfo.setFamilyMember("母亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(XueyaxiongdiTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","高血压");
							obj.put("familyMember","兄弟姐妹");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("高血压");
							familyDisInfo.setFamilyMember("兄弟姐妹");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(XueyaernvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","高血压");
							obj.put("familyMember","子女");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("高血压");
							familyDisInfo.setFamilyMember("子女");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					
					// Same construction for "肺癌"; every family object carries the string "2" as
					// type, the value setData filters on when reading a record back.
					if(FeiaifuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","肺癌");
							obj.put("familyMember","父亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("肺癌");
							familyDisInfo.setFamilyMember("父亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(FeiaimuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","肺癌");
							obj.put("familyMember","母亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("肺癌");
							familyDisInfo.setFamilyMember("母亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(FeiaixiongdiTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","肺癌");
							obj.put("familyMember","兄弟姐妹");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("肺癌");
							familyDisInfo.setFamilyMember("兄弟姐妹");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(FeiaiernvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","肺癌");
							obj.put("familyMember","子女");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("肺癌");
							familyDisInfo.setFamilyMember("子女");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					
					// Same construction for "痛风高尿酸血症"; the diseaseName written here must match the
					// string setView compares against, or the pair will not pre-check next time.
					if(TongfengfuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","痛风高尿酸血症");
							obj.put("familyMember","父亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("痛风高尿酸血症");
							familyDisInfo.setFamilyMember("父亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(TongfengmuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","痛风高尿酸血症");
							obj.put("familyMember","母亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("痛风高尿酸血症");
							familyDisInfo.setFamilyMember("母亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(TongfengxiongdiTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","痛风高尿酸血症");
							obj.put("familyMember","兄弟姐妹");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("痛风高尿酸血症");
							familyDisInfo.setFamilyMember("兄弟姐妹");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(TongfengernvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","痛风高尿酸血症");
							obj.put("familyMember","子女");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("痛风高尿酸血症");
							familyDisInfo.setFamilyMember("子女");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					
					// Same construction for "乳腺癌", emitted before "髋部骨折" in the payload.
					if(RuxianaifuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","乳腺癌");
							obj.put("familyMember","父亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("乳腺癌");
							familyDisInfo.setFamilyMember("父亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(RuxianaimuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","乳腺癌");
							obj.put("familyMember","母亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("乳腺癌");
							familyDisInfo.setFamilyMember("母亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(RuxianaixiongdiTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","乳腺癌");
							obj.put("familyMember","兄弟姐妹");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("乳腺癌");
							familyDisInfo.setFamilyMember("兄弟姐妹");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(RuxianaiernvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","乳腺癌");
							obj.put("familyMember","子女");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("乳腺癌");
							familyDisInfo.setFamilyMember("子女");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					
					// The "髋部骨折" blocks come last here, although setView and setListener handle
					// them before the "乳腺癌" images. Only the output order depends on this.
					if(GuzhefuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","髋部骨折");
							obj.put("familyMember","父亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("髋部骨折");
							familyDisInfo.setFamilyMember("父亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(GuzhemuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","髋部骨折");
							obj.put("familyMember","母亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("髋部骨折");
							familyDisInfo.setFamilyMember("母亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(GuzhexiongdiTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","髋部骨折");
							obj.put("familyMember","兄弟姐妹");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("髋部骨折");
							familyDisInfo.setFamilyMember("兄弟姐妹");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(GuzheernvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","髋部骨折");
							obj.put("familyMember","子女");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("髋部骨折");
							familyDisInfo.setFamilyMember("子女");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					
					// sb collects self entries and sbf collects family pairs; each entry ends with
					// "@", and the trailing one is cut off afterwards.
					StringBuilder sb = new StringBuilder();
					StringBuilder sbf = new StringBuilder();
					// The preference text is saved before the request is sent and regardless of
					// the server's answer, so a failed post still leaves the new selection stored
					// locally.
					PerferenceService perferenceService = new PerferenceService(PersonHealthyInfoTwoActivity.this);
					// Worked example: two self entries named A and B with sick times t1 and t2
					// build "A|t1@B|t2@", and substring drops the last character to give
					// "A|t1@B|t2". The size check keeps substring off an empty builder, where the
					// end index length - 1 would be -1 and throw.
					if(selfDisInfoList.size() != 0){
						for(int i = 0; i < selfDisInfoList.size(); i++){
							String selfDis = selfDisInfoList.get(i).getDiseaseName() + "|" + selfDisInfoList.get(i).getSickTime() + "@";
							sb.append(selfDis);
						}
						String selfHealthyResult = sb.substring(0, sb.length() - 1);
						perferenceService.saveSelfHealthyInfo(selfHealthyResult);
					}else{
						// An empty list passes an empty string, rather than skipping the save.
						perferenceService.saveSelfHealthyInfo("");
					}
					
					// The family text uses the same form with the member in place of the sick
					// time. For example, checked "糖尿病"/"父亲" and "肺癌"/"子女" give "糖尿病|父亲@肺癌|子女".
					if(familyDisInfoSave.size() != 0){
						for(int i = 0; i < familyDisInfoSave.size(); i++){
							String familyDis = familyDisInfoSave.get(i).getDiseaseName() + "|" + familyDisInfoSave.get(i).getFamilyMember() + "@";
							sbf.append(familyDis);
						}
						String familyHealthyResult = sbf.substring(0, sbf.length() - 1);
						perferenceService.saveFamilyHealthyInfo(familyHealthyResult);
					}else{
						perferenceService.saveFamilyHealthyInfo("");
					}
					
					// The whole array goes as a single form field holding its JSON text, alongside
					// uid and token.
					params.put("diseaseHistory", param.toString());
					Log.i("infohealdise", param.toString());
					params.put("uid", USER_ID);
					// The token is read from MyApplication at tap time rather than cached like
					// USER_ID, so each request uses the current value.
					params.put("token", MyApplication.getInstance().getToken());
					// The endpoint is GlobalConst.BaseUrl plus the method name. The callback runs
					// later, after onClick has returned, and reaches the UI only through the
					// handler.
					ahc.post(GlobalConst.BaseUrl + "addHealthInformation", params, new JsonHttpResponseHandler(){
						// Transport and HTTP failures post what 2, so the user sees the failure toast.
						public void onFailure(Throwable error, String content) {
							handler.sendEmptyMessage(2);
						};
						// Only code "10000" counts as success. The Message objects merely hold the
						// what value: sendEmptyMessage sends only that number, so the objects
						// themselves are never queued.
						public void onSuccess(org.json.JSONObject response) {
							try {
								Log.i("infoheal",response.toString());
								// If code or msg is missing, getString throws, the catch prints
								// the trace and nothing is posted, so the user sees no toast at
								// all.
								String code = response.getString("code");
								response.getString("msg");
								if(code.equals("10000")){
									Message message = new Message();
									message.what = 1;
									handler.sendEmptyMessage(message.what);
								}else{
									Message message = new Message();
									message.what = 2;
									handler.sendEmptyMessage(message.what);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					});
					
				}else if(Tag == 2){
					// Same payload as the add branch, built from the current counters. A pair that
					// was in the old record but is now unchecked is simply absent from what is
					// sent.
					RequestParams params = new RequestParams();
					JSONArray param = new JSONArray();
					// Self entries again come first, unchanged from the intent extra; this screen
					// cannot edit them.
					for(SelfDisInfo selfDisInfo: selfDisInfoList){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type",selfDisInfo.getType());
							obj.put("diseaseName",selfDisInfo.getDiseaseName());
							obj.put("sickDate",selfDisInfo.getSickTime());
						} catch (Exception e) {
						}
						param.put(obj);
					}
					// The family blocks below repeat the add branch exactly, with the same order,
					// type "2" and strings, so the two requests differ only in endpoint and the id
					// field.
					if(TangfuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","糖尿病");
							obj.put("familyMember","父亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setDiseaseName("糖尿病");
							familyDisInfo.setType("2");
							familyDisInfo.setFamilyMember("父亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(TangmuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","糖尿病");
							obj.put("familyMember","母亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setDiseaseName("糖尿病");
							familyDisInfo.setFamilyMember("母亲");
							familyDisInfo.setType("2");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(TangxiongdiTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","糖尿病");
							obj.put("familyMember","兄弟姐妹");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setDiseaseName("糖尿病");
							familyDisInfo.setFamilyMember("兄弟姐妹");
							familyDisInfo.setType("2");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(TangernvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","糖尿病");
							obj.put("familyMember","子女");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setDiseaseName("糖尿病");
							familyDisInfo.setFamilyMember("子女");
							familyDisInfo.setType("2");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					
					if(XueyafuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","高血压");
							obj.put("familyMember","父亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setDiseaseName("高血压");
							familyDisInfo.setFamilyMember("父亲");
							familyDisInfo.setType("2");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(XueyamuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","高血压");
							obj.put("familyMember","母亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("高血压");
							familyDisInfo.setFamilyMember("母亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(XueyaxiongdiTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","高血压");
							obj.put("familyMember","兄弟姐妹");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("高血压");
							familyDisInfo.setFamilyMember("兄弟姐妹");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(XueyaernvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","高血压");
							obj.put("familyMember","子女");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("高血压");
							familyDisInfo.setFamilyMember("子女");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					
					if(FeiaifuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","肺癌");
							obj.put("familyMember","父亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("肺癌");
							familyDisInfo.setFamilyMember("父亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(FeiaimuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","肺癌");
							obj.put("familyMember","母亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("肺癌");
							familyDisInfo.setFamilyMember("母亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(FeiaixiongdiTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","肺癌");
							obj.put("familyMember","兄弟姐妹");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("肺癌");
							familyDisInfo.setFamilyMember("兄弟姐妹");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(FeiaiernvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","肺癌");
							obj.put("familyMember","子女");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("肺癌");
							familyDisInfo.setFamilyMember("子女");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					
					if(TongfengfuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","痛风高尿酸血症");
							obj.put("familyMember","父亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("痛风高尿酸血症");
							familyDisInfo.setFamilyMember("父亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(TongfengmuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","痛风高尿酸血症");
							obj.put("familyMember","母亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("痛风高尿酸血症");
							familyDisInfo.setFamilyMember("母亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(TongfengxiongdiTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","痛风高尿酸血症");
							obj.put("familyMember","兄弟姐妹");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("痛风高尿酸血症");
							familyDisInfo.setFamilyMember("兄弟姐妹");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(TongfengernvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","痛风高尿酸血症");
							obj.put("familyMember","子女");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("痛风高尿酸血症");
							familyDisInfo.setFamilyMember("子女");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					
					if(RuxianaifuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","乳腺癌");
							obj.put("familyMember","父亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("乳腺癌");
							familyDisInfo.setFamilyMember("父亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(RuxianaimuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","乳腺癌");
							obj.put("familyMember","母亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("乳腺癌");
							familyDisInfo.setFamilyMember("母亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(RuxianaixiongdiTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","乳腺癌");
							obj.put("familyMember","兄弟姐妹");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("乳腺癌");
							familyDisInfo.setFamilyMember("兄弟姐妹");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(RuxianaiernvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","乳腺癌");
							obj.put("familyMember","子女");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("乳腺癌");
							familyDisInfo.setFamilyMember("子女");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					
					// As in the add branch, "髋部骨折" is emitted last.
					if(GuzhefuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","髋部骨折");
							obj.put("familyMember","父亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("髋部骨折");
							familyDisInfo.setFamilyMember("父亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(GuzhemuTvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","髋部骨折");
							obj.put("familyMember","母亲");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("髋部骨折");
							familyDisInfo.setFamilyMember("母亲");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(GuzhexiongdiTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","髋部骨折");
							obj.put("familyMember","兄弟姐妹");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("髋部骨折");
							familyDisInfo.setFamilyMember("兄弟姐妹");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					if(GuzheernvTag % 2 == 1){
						JSONObject obj = new JSONObject();
						try {
							obj.put("type","2");
							obj.put("diseaseName","髋部骨折");
							obj.put("familyMember","子女");
							FamilyDisInfo familyDisInfo = new FamilyDisInfo();
							familyDisInfo.setType("2");
							familyDisInfo.setDiseaseName("髋部骨折");
							familyDisInfo.setFamilyMember("子女");
							familyDisInfoSave.add(familyDisInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						param.put(obj);
					}
					// Same text building and saving as the add branch, including the trailing "@"
					// trim and the empty-string case.
					StringBuilder sb = new StringBuilder();
					StringBuilder sbf = new StringBuilder();
					PerferenceService perferenceService = new PerferenceService(PersonHealthyInfoTwoActivity.this);
					if(selfDisInfoList.size() != 0){
						for(int i = 0; i < selfDisInfoList.size(); i++){
							String selfDis = selfDisInfoList.get(i).getDiseaseName() + "|" + selfDisInfoList.get(i).getSickTime() + "@";
							sb.append(selfDis);
						}
						String selfHealthyResult = sb.substring(0, sb.length() - 1);
						perferenceService.saveSelfHealthyInfo(selfHealthyResult);
					}else{
						perferenceService.saveSelfHealthyInfo("");
					}
					
					if(familyDisInfoSave.size() != 0){
						for(int i = 0; i < familyDisInfoSave.size(); i++){
							String familyDis = familyDisInfoSave.get(i).getDiseaseName() + "|" + familyDisInfoSave.get(i).getFamilyMember() + "@";
							sbf.append(familyDis);
						}
						String familyHealthyResult = sbf.substring(0, sbf.length() - 1);
						perferenceService.saveFamilyHealthyInfo(familyHealthyResult);
					}else{
						perferenceService.saveFamilyHealthyInfo("");
					}
					
					// Same diseaseHistory, uid and token fields as the add request.
					params.put("diseaseHistory", param.toString());
					Log.i("infodiseas", param.toString());
					params.put("uid", USER_ID);
					// nyId + "" turns a null nyId into the text "null". nyId is null on this path
					// only when setData stopped before reading it.
					params.put("id",nyId + "");
					params.put("token", MyApplication.getInstance().getToken());
					// Response handling matches the add branch: "10000" posts what 1, other codes
					// post what 2, and failures post what 2 as well.
					ahc.post(GlobalConst.BaseUrl + "updateHealthInformation",params,new JsonHttpResponseHandler(){
						public void onFailure(Throwable error, String content) {
							handler.sendEmptyMessage(2);
						};
						public void onSuccess(org.json.JSONObject response) {
							try {
								Log.i("infoheal",response.toString());
								String code = response.getString("code");
								response.getString("msg");
								if(code.equals("10000")){
									Message message = new Message();
									message.what = 1;
									handler.sendEmptyMessage(message.what);
								}else{
									Message message = new Message();
									message.what = 2;
									handler.sendEmptyMessage(message.what);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					});
				}
			}
		});
		
	}
	
	// Each click toggles the checkbox; an odd count means checked
	private OnClickListener itemsOnClick = new OnClickListener() {
		// Shared tap handler for all twenty-four images. The switch picks the counter by view id,
		// adds 1, and draws gou when the result is odd or wugou when it is even. Example: an image
		// not in the record starts at 0; the first tap gives 1 and gou, the second gives 2 and
		// wugou.
		@Override
		public void onClick(View v) {
			// Ids with no case fall to default and do nothing. The back arrow and finish button
			// have their own listeners and never reach this switch.
			switch (v.getId()) {
			case R.id.familyDisTangfuTv:
				// The counter is the only record of the checked state, because the drawable is
				// never read back. Setting an image elsewhere without updating its counter would
				// make submit disagree with the screen.
				TangfuTvTag++;
				if(TangfuTvTag % 2 == 1){
					familyDisTangfuTv.setImageResource(R.drawable.gou);
					familyDisTangfuTv.invalidate();
				}else{
					familyDisTangfuTv.setImageResource(R.drawable.wugou);
					familyDisTangfuTv.invalidate();
				}
				break;
			case R.id.familyDisTangmuTv:
				TangmuTvTag++;
				if(TangmuTvTag % 2 == 1){
					familyDisTangmuTv.setImageResource(R.drawable.gou);
					familyDisTangmuTv.invalidate();
				}else{
					familyDisTangmuTv.setImageResource(R.drawable.wugou);
					familyDisTangmuTv.invalidate();
				}
				break;
			case R.id.familyDisTangxiongdiTv:
				TangxiongdiTag++;
				if(TangxiongdiTag % 2 == 1){
					familyDisTangxiongdiTv.setImageResource(R.drawable.gou);
					familyDisTangxiongdiTv.invalidate();
				}else{
					familyDisTangxiongdiTv.setImageResource(R.drawable.wugou);
					familyDisTangxiongdiTv.invalidate();
				}
				break;
			case R.id.familyDisTangernvTv:
				TangernvTag++;
				if(TangernvTag % 2 == 1){
					familyDisTangernvTv.setImageResource(R.drawable.gou);
					familyDisTangernvTv.invalidate();
				}else{
					familyDisTangernvTv.setImageResource(R.drawable.wugou);
					familyDisTangernvTv.invalidate();
				}
				break;
			// The Xueya cases toggle the four images whose pairs are sent with "高血压".
			case R.id.familyDisXueyafuTv:
				XueyafuTvTag++;
				if(XueyafuTvTag % 2 == 1){
					familyDisXueyafuTv.setImageResource(R.drawable.gou);
					familyDisXueyafuTv.invalidate();
				}else{
					familyDisXueyafuTv.setImageResource(R.drawable.wugou);
					familyDisXueyafuTv.invalidate();
				}
				break;
			case R.id.familyDisXueyamuTv:
				XueyamuTvTag++;
				if(XueyamuTvTag % 2 == 1){
					familyDisXueyamuTv.setImageResource(R.drawable.gou);
					familyDisXueyamuTv.invalidate();
				}else{
					familyDisXueyamuTv.setImageResource(R.drawable.wugou);
					familyDisXueyamuTv.invalidate();
				}
				break;
			case R.id.familyDisXueyaxiongdiTv:
				XueyaxiongdiTag++;
				if(XueyaxiongdiTag % 2 == 1){
					familyDisXueyaxiongdiTv.setImageResource(R.drawable.gou);
					familyDisXueyaxiongdiTv.invalidate();
				}else{
					familyDisXueyaxiongdiTv.setImageResource(R.drawable.wugou);
					familyDisXueyaxiongdiTv.invalidate();
				}
				break;
			case R.id.familyDisXueyaernvTv:
				XueyaernvTag++;
				if(XueyaernvTag % 2 == 1){
					familyDisXueyaernvTv.setImageResource(R.drawable.gou);
					familyDisXueyaernvTv.invalidate();
				}else{
					familyDisXueyaernvTv.setImageResource(R.drawable.wugou);
					familyDisXueyaernvTv.invalidate();
				}
				break;
			// The Feiai cases toggle the four images whose pairs are sent with "肺癌".
			case R.id.familyDisFeiaifuTv:
				FeiaifuTvTag++;
				if(FeiaifuTvTag % 2 == 1){
					familyDisFeiaifuTv.setImageResource(R.drawable.gou);
					familyDisFeiaifuTv.invalidate();
				}else{
					familyDisFeiaifuTv.setImageResource(R.drawable.wugou);
					familyDisFeiaifuTv.invalidate();
				}
				break;
			case R.id.familyDisFeiaimuTv:
				FeiaimuTvTag++;
				if(FeiaimuTvTag % 2 == 1){
					familyDisFeiaimuTv.setImageResource(R.drawable.gou);
					familyDisFeiaimuTv.invalidate();
				}else{
					familyDisFeiaimuTv.setImageResource(R.drawable.wugou);
					familyDisFeiaimuTv.invalidate();
				}
				break;
			case R.id.familyDisFeiaixiongdiTv:
				FeiaixiongdiTag++;
				if(FeiaixiongdiTag % 2 == 1){
					familyDisFeiaixiongdiTv.setImageResource(R.drawable.gou);
					familyDisFeiaixiongdiTv.invalidate();
				}else{
					familyDisFeiaixiongdiTv.setImageResource(R.drawable.wugou);
					familyDisFeiaixiongdiTv.invalidate();
				}
				break;
			case R.id.familyDisFeiaiernvTv:
				FeiaiernvTag++;
				if(FeiaiernvTag % 2 == 1){
					familyDisFeiaiernvTv.setImageResource(R.drawable.gou);
					familyDisFeiaiernvTv.invalidate();
				}else{
					familyDisFeiaiernvTv.setImageResource(R.drawable.wugou);
					familyDisFeiaiernvTv.invalidate();
				}
				break;
			// The Tongfeng cases toggle the four images whose pairs are sent with "痛风高尿酸血症".
			case R.id.familyDisTongfengfuTv:
				TongfengfuTvTag++;
				if(TongfengfuTvTag % 2 == 1){
					familyDisTongfengfuTv.setImageResource(R.drawable.gou);
					familyDisTongfengfuTv.invalidate();
				}else{
					familyDisTongfengfuTv.setImageResource(R.drawable.wugou);
					familyDisTongfengfuTv.invalidate();
				}
				break;
			case R.id.familyDisTongfengmuTv:
				TongfengmuTvTag++;
				if(TongfengmuTvTag % 2 == 1){
					familyDisTongfengmuTv.setImageResource(R.drawable.gou);
					familyDisTongfengmuTv.invalidate();
				}else{
					familyDisTongfengmuTv.setImageResource(R.drawable.wugou);
					familyDisTongfengmuTv.invalidate();
				}
				break;
			case R.id.familyDisTongfengxiongdiTv:
				TongfengxiongdiTag++;
				if(TongfengxiongdiTag % 2 == 1){
					familyDisTongfengxiongdiTv.setImageResource(R.drawable.gou);
					familyDisTongfengxiongdiTv.invalidate();
				}else{
					familyDisTongfengxiongdiTv.setImageResource(R.drawable.wugou);
					familyDisTongfengxiongdiTv.invalidate();
				}
				break;
			case R.id.familyDisTongfengernvTv:
				TongfengernvTag++;
				if(TongfengernvTag % 2 == 1){
					familyDisTongfengernvTv.setImageResource(R.drawable.gou);
					familyDisTongfengernvTv.invalidate();
				}else{
					familyDisTongfengernvTv.setImageResource(R.drawable.wugou);
					familyDisTongfengernvTv.invalidate();
				}
				break;
			// The Guzhe and Ruxianai ids end in Iv, while the others end in Tv. Each case label
			// must match the id used in findViewById for that field, or taps on the image are
			// ignored.
			case R.id.familyDisGuzhefuIv:
				GuzhefuTvTag++;
				if(GuzhefuTvTag % 2 == 1){
					familyDisGuzhefuIv.setImageResource(R.drawable.gou);
					familyDisGuzhefuIv.invalidate();
				}else{
					familyDisGuzhefuIv.setImageResource(R.drawable.wugou);
					familyDisGuzhefuIv.invalidate();
				}
				break;
			case R.id.familyDisGuzhemuIv:
				GuzhemuTvTag++;
				if(GuzhemuTvTag % 2 == 1){
					familyDisGuzhemuIv.setImageResource(R.drawable.gou);
					familyDisGuzhemuIv.invalidate();
				}else{
					familyDisGuzhemuIv.setImageResource(R.drawable.wugou);
					familyDisGuzhemuIv.invalidate();
				}
				break;
			case R.id.familyDisGuzhexiongdiIv:
				GuzhexiongdiTag++;
				if(GuzhexiongdiTag % 2 == 1){
					familyDisGuzhexiongdiIv.setImageResource(R.drawable.gou);
					familyDisGuzhexiongdiIv.invalidate();
				}else{
					familyDisGuzhexiongdiIv.setImageResource(R.drawable.wugou);
					familyDisGuzhexiongdiIv.invalidate();
				}
				break;
			case R.id.familyDisGuzheernvIv:
				GuzheernvTag++;
				if(GuzheernvTag % 2 == 1){
					familyDisGuzheernvIv.setImageResource(R.drawable.gou);
					familyDisGuzheernvIv.invalidate();
				}else{
					familyDisGuzheernvIv.setImageResource(R.drawable.wugou);
					familyDisGuzheernvIv.invalidate();
				}
				break;
			// The Ruxianai cases toggle the four images whose pairs are sent with "乳腺癌".
			case R.id.familyDisRuxianaifuIv:
				RuxianaifuTvTag++;
				if(RuxianaifuTvTag % 2 == 1){
					familyDisRuxianaifuIv.setImageResource(R.drawable.gou);
					familyDisRuxianaifuIv.invalidate();
				}else{
					familyDisRuxianaifuIv.setImageResource(R.drawable.wugou);
					familyDisRuxianaifuIv.invalidate();
				}
				break;
			case R.id.familyDisRuxianaimuIv:
				RuxianaimuTvTag++;
				if(RuxianaimuTvTag % 2 == 1){
					familyDisRuxianaimuIv.setImageResource(R.drawable.gou);
					familyDisRuxianaimuIv.invalidate();
				}else{
					familyDisRuxianaimuIv.setImageResource(R.drawable.wugou);
					familyDisRuxianaimuIv.invalidate();
				}
				break;
			case R.id.familyDisRuxianaixiongdiIv:
				RuxianaixiongdiTag++;
				if(RuxianaixiongdiTag % 2 == 1){
					familyDisRuxianaixiongdiIv.setImageResource(R.drawable.gou);
					familyDisRuxianaixiongdiIv.invalidate();
				}else{
					familyDisRuxianaixiongdiIv.setImageResource(R.drawable.wugou);
					familyDisRuxianaixiongdiIv.invalidate();
				}
				break;
			case R.id.familyDisRuxianaiernvIv:
				RuxianaiernvTag++;
				if(RuxianaiernvTag % 2 == 1){
					familyDisRuxianaiernvIv.setImageResource(R.drawable.gou);
					familyDisRuxianaiernvIv.invalidate();
				}else{
					familyDisRuxianaiernvIv.setImageResource(R.drawable.wugou);
					familyDisRuxianaiernvIv.invalidate();
				}
				break;
			default:
				break;
			}
		}
	};
}
