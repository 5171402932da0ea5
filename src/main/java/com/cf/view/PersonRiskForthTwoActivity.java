/*
 * Shows a grid of image toggles for six disease names against four family-member names. It
 * pre-checks cells from the user's latest assessment fetched from the server, or from locally
 * saved preferences when the server has none. On Next, it encodes the checked cells as a
 * "disease|member@disease|member" string and forwards it, with the answers received from the
 * previous screen, to PersonRiskAskFifthActivity. The 24 integer counters are the shared state:
 * the click handler increments them, displayView forces them to 1, and the Next listener reads
 * their parity. onCreate must run setData, then setView, then setListener, because each step uses
 * what the one before it set up.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cf.entity.FamilyDisInfo;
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

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonRiskForthTwoActivity extends Activity {
	/**
	 * Read in setData from the "familysave_phone" preferences under key "UID", defaulting to an
	 * empty string, and sent as the "uid" request parameter in setView.
	 */
	private String USER_ID;
	/**
	 * Created in setData and used once, in setView, for the assessment request, so setData has to
	 * run first.
	 */
	private AsyncHttpClient ahc;
	//data
	private ArrayList<FamilyDisInfo> familyDisInfos;
	private Handler handler;
	/**
	 * Scratch list that the Next listener clears and rebuilds from the counters on every press, so
	 * repeated presses never accumulate duplicates.
	 */
	private ArrayList<FamilyDisInfo> familyDisInfoList;

	/**
	 * Answers from earlier screens, taken from the launching intent's extras and passed on
	 * unchanged under the same keys; a missing extra is null and is forwarded as null.
	 */
	private QustionOne qo;
	private QustionTwo qt;
	private QustionThree qustionThree;
	private String qustionFour;

	/**
	 * Next button; its listener builds the encoded family-history string and opens the next
	 * screen.
	 */
	private Button personRiskAskForthTwoNextBt;
	/**
	 * Back image; its listener only finishes this activity.
	 */
	private ImageView personRiskAskForthTwoBack;
	/**
	 * The 24 grid cells, four per disease group (Tang, Xueya, Feiai, Tongfeng, Guzhe, Ruxianai),
	 * each paired with the counter of the same prefix below and looked up in setView by an id of
	 * the same name.
	 */
	private ImageView personRiskAskForthTwoTangfuTv;
	private ImageView personRiskAskForthTwoTangmuTv;
	private ImageView personRiskAskForthTwoTangxiongdiTv;
	private ImageView personRiskAskForthTwoTangernvTv;
	private ImageView personRiskAskForthTwoXueyafuTv;
	private ImageView personRiskAskForthTwoXueyamuTv;
	private ImageView personRiskAskForthTwoXueyaxiongdiTv;
	private ImageView personRiskAskForthTwoXueyaernvTv;
	private ImageView personRiskAskForthTwoFeiaifuTv;
	private ImageView personRiskAskForthTwoFeiaimuTv;
	private ImageView personRiskAskForthTwoFeiaixiongdiTv;
	private ImageView personRiskAskForthTwoFeiaiernvTv;
	private ImageView personRiskAskForthTwoTongfengfuTv;
	private ImageView personRiskAskForthTwoTongfengmuTv;
	private ImageView personRiskAskForthTwoTongfengxiongdiTv;
	private ImageView personRiskAskForthTwoTongfengernvTv;
	private ImageView personRiskAskForthTwoGuzhefuIv;
	private ImageView personRiskAskForthTwoGuzhemuIv;
	private ImageView personRiskAskForthTwoGuzhexiongdiIv;
	private ImageView personRiskAskForthTwoGuzheernvIv;
	private ImageView personRiskAskForthTwoRuxianaifuIv;
	private ImageView personRiskAskForthTwoRuxianaimuIv;
	private ImageView personRiskAskForthTwoRuxianaixiongdiIv;
	private ImageView personRiskAskForthTwoRuxianaiernvIv;

	// click counters: an odd value means the box is checked
	private int TangfuTvTag = 0; 
	/**
	 * The counters only ever grow when tapped; for example three taps give 3, which is odd, so the
	 * cell shows as checked, while displayView can reset a counter to exactly 1.
	 */
	private int TangmuTvTag = 0; 
	private int TangxiongdiTag = 0;
	private int TangernvTag = 0;
	
	private int XueyafuTvTag = 0;
	private int XueyamuTvTag = 0;
	private int XueyaxiongdiTag = 0;
	private int XueyaernvTag = 0;
	
	private int FeiaifuTvTag = 0;
	private int FeiaimuTvTag = 0;
	private int FeiaixiongdiTag = 0;
	private int FeiaiernvTag = 0;
	
	private int TongfengfuTvTag = 0;
	private int TongfengmuTvTag = 0;
	private int TongfengxiongdiTag = 0;
	private int TongfengernvTag = 0;
	
	private int GuzhefuTvTag = 0; 
	private int GuzhemuTvTag = 0; 
	private int GuzhexiongdiTag = 0;
	private int GuzheernvTag = 0;
	
	private int RuxianaifuTvTag = 0;
	private int RuxianaimuTvTag = 0;
	private int RuxianaixiongdiTag = 0;
	private int RuxianaiernvTag = 0;
	

	
	/**
	 * One listener shared by all 24 cells. It dispatches on the clicked view's id, increments that
	 * cell's counter, and picks the drawable by parity: for example 0 becomes 1 and shows gou, and
	 * the next tap makes 2 and shows wugou.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View sender) {
			// Only the 24 cell views are registered with this listener, so the default branch is
			// reached only if another view is registered with it later; such a click then does
			// nothing.
			switch (sender.getId()) {
			case R.id.personRiskAskForthTwoTangfuTv:
				TangfuTvTag++;
				if(TangfuTvTag % 2 == 1){
					personRiskAskForthTwoTangfuTv.setImageResource(R.drawable.gou);
					// invalidate requests a redraw so the new drawable shows at once;
					// setImageResource is what changes the state the user sees.
					personRiskAskForthTwoTangfuTv.invalidate();
				}else{
					personRiskAskForthTwoTangfuTv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoTangfuTv.invalidate();
				}
				break;
			case R.id.personRiskAskForthTwoTangmuTv:
				
				TangmuTvTag++;
				if(TangmuTvTag % 2 == 1){
					personRiskAskForthTwoTangmuTv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoTangmuTv.invalidate();
				}else{
					personRiskAskForthTwoTangmuTv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoTangmuTv.invalidate();;
				}
				break;
			case R.id.personRiskAskForthTwoTangxiongdiTv:
				
				TangxiongdiTag++;
				if(TangxiongdiTag % 2 == 1){
					personRiskAskForthTwoTangxiongdiTv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoTangxiongdiTv.invalidate();
				}else{
					personRiskAskForthTwoTangxiongdiTv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoTangxiongdiTv.invalidate();
				}
				
				break;

			case R.id.personRiskAskForthTwoTangernvTv:
				
				TangernvTag++;
				if(TangernvTag % 2 == 1){
					personRiskAskForthTwoTangernvTv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoTangernvTv.invalidate();
				}else{
					personRiskAskForthTwoTangernvTv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoTangernvTv.invalidate();
				}
				break;
				

			// The Xueya group repeats the same toggle pattern with its own four counters and
			// views.
			case R.id.personRiskAskForthTwoXueyafuTv:
				XueyafuTvTag++;
				if(XueyafuTvTag % 2 == 1){
					personRiskAskForthTwoXueyafuTv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoXueyafuTv.invalidate();
				}else{
					personRiskAskForthTwoXueyafuTv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoXueyafuTv.invalidate();
				}
				break;
			case R.id.personRiskAskForthTwoXueyamuTv:
				
				XueyamuTvTag++;
				if(XueyamuTvTag % 2 == 1){
					personRiskAskForthTwoXueyamuTv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoXueyamuTv.invalidate();
				}else{
					personRiskAskForthTwoXueyamuTv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoXueyamuTv.invalidate();
				}
				break;
			case R.id.personRiskAskForthTwoXueyaxiongdiTv:
				
				XueyaxiongdiTag++;
				if(XueyaxiongdiTag % 2 == 1){
					personRiskAskForthTwoXueyaxiongdiTv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoXueyaxiongdiTv.invalidate();
				}else{
					personRiskAskForthTwoXueyaxiongdiTv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoXueyaxiongdiTv.invalidate();;
				}
				
				break;

			case R.id.personRiskAskForthTwoXueyaernvTv:
				
				XueyaernvTag++;
				if(XueyaernvTag % 2 == 1){
					personRiskAskForthTwoXueyaernvTv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoXueyaernvTv.invalidate();
				}else{
					personRiskAskForthTwoXueyaernvTv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoXueyaernvTv.invalidate();
				}
				break;

			// The Feiai group follows the same toggle pattern with its own counters and views.
			case R.id.personRiskAskForthTwoFeiaifuTv:
				FeiaifuTvTag++;
				if(FeiaifuTvTag % 2 == 1){
					personRiskAskForthTwoFeiaifuTv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoFeiaifuTv.invalidate();
				}else{
					personRiskAskForthTwoFeiaifuTv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoFeiaifuTv.invalidate();
				}
				break;
			case R.id.personRiskAskForthTwoFeiaimuTv:
				
				FeiaimuTvTag++;
				if(FeiaimuTvTag % 2 == 1){
					personRiskAskForthTwoFeiaimuTv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoFeiaimuTv.invalidate();
				}else{
					personRiskAskForthTwoFeiaimuTv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoFeiaimuTv.invalidate();
				}
				break;
			case R.id.personRiskAskForthTwoFeiaixiongdiTv:
				
				FeiaixiongdiTag++;
				if(FeiaixiongdiTag % 2 == 1){
					personRiskAskForthTwoFeiaixiongdiTv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoFeiaixiongdiTv.invalidate();
				}else{
					personRiskAskForthTwoFeiaixiongdiTv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoFeiaixiongdiTv.invalidate();;
				}
				
				break;

			case R.id.personRiskAskForthTwoFeiaiernvTv:
				
				FeiaiernvTag++;
				if(FeiaiernvTag % 2 == 1){
					personRiskAskForthTwoFeiaiernvTv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoFeiaiernvTv.invalidate();
				}else{
					personRiskAskForthTwoFeiaiernvTv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoFeiaiernvTv.invalidate();
				}
				break;

			// The Tongfeng group follows the same toggle pattern.
			case R.id.personRiskAskForthTwoTongfengfuTv:
				TongfengfuTvTag++;
				if(TongfengfuTvTag % 2 == 1){
					personRiskAskForthTwoTongfengfuTv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoTongfengfuTv.invalidate();
				}else{
					personRiskAskForthTwoTongfengfuTv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoTongfengfuTv.invalidate();
				}
				break;
			case R.id.personRiskAskForthTwoTongfengmuTv:
				
				TongfengmuTvTag++;
				if(TongfengmuTvTag % 2 == 1){
					personRiskAskForthTwoTongfengmuTv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoTongfengmuTv.invalidate();
				}else{
					personRiskAskForthTwoTongfengmuTv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoTongfengmuTv.invalidate();
				}
				break;
			case R.id.personRiskAskForthTwoTongfengxiongdiTv:
				
				TongfengxiongdiTag++;
				if(TongfengxiongdiTag % 2 == 1){
					personRiskAskForthTwoTongfengxiongdiTv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoTongfengxiongdiTv.invalidate();
				}else{
					personRiskAskForthTwoTongfengxiongdiTv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoTongfengxiongdiTv.invalidate();;
				}
				
				break;

			case R.id.personRiskAskForthTwoTongfengernvTv:
				
				TongfengernvTag++;
				if(TongfengernvTag % 2 == 1){
					personRiskAskForthTwoTongfengernvTv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoTongfengernvTv.invalidate();
				}else{
					personRiskAskForthTwoTongfengernvTv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoTongfengernvTv.invalidate();
				}
				break;
						
			// The Guzhe and Ruxianai groups use view ids ending in Iv, but their counters still
			// end in Tag or TvTag; a renamed id must be changed in the case label, in setView and
			// in the layout together.
			case R.id.personRiskAskForthTwoGuzhefuIv:
				GuzhefuTvTag++;
				if(GuzhefuTvTag % 2 == 1){
					personRiskAskForthTwoGuzhefuIv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoGuzhefuIv.invalidate();
				}else{
					personRiskAskForthTwoGuzhefuIv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoGuzhefuIv.invalidate();
				}
				break;
			case R.id.personRiskAskForthTwoGuzhemuIv:
				
				GuzhemuTvTag++;
				if(GuzhemuTvTag % 2 == 1){
					personRiskAskForthTwoGuzhemuIv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoGuzhemuIv.invalidate();
				}else{
					personRiskAskForthTwoGuzhemuIv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoGuzhemuIv.invalidate();
				}
				break;
			case R.id.personRiskAskForthTwoGuzhexiongdiIv:
				
				GuzhexiongdiTag++;
				if(GuzhexiongdiTag % 2 == 1){
					personRiskAskForthTwoGuzhexiongdiIv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoGuzhexiongdiIv.invalidate();
				}else{
					personRiskAskForthTwoGuzhexiongdiIv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoGuzhexiongdiIv.invalidate();;
				}
				
				break;

			case R.id.personRiskAskForthTwoGuzheernvIv:
				
				GuzheernvTag++;
				if(GuzheernvTag % 2 == 1){
					personRiskAskForthTwoGuzheernvIv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoGuzheernvIv.invalidate();
				}else{
					personRiskAskForthTwoGuzheernvIv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoGuzheernvIv.invalidate();
				}
				break;
			// The Ruxianai group toggles the same way as every other group.
			case R.id.personRiskAskForthTwoRuxianaifuIv:
				RuxianaifuTvTag++;
				if(RuxianaifuTvTag % 2 == 1){
					personRiskAskForthTwoRuxianaifuIv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoRuxianaifuIv.invalidate();
				}else{
					personRiskAskForthTwoRuxianaifuIv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoRuxianaifuIv.invalidate();
				}
				break;
			case R.id.personRiskAskForthTwoRuxianaimuIv:
				
				RuxianaimuTvTag++;
				if(RuxianaimuTvTag % 2 == 1){
					personRiskAskForthTwoRuxianaimuIv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoRuxianaimuIv.invalidate();
				}else{
					personRiskAskForthTwoRuxianaimuIv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoRuxianaimuIv.invalidate();
				}
				break;
			case R.id.personRiskAskForthTwoRuxianaixiongdiIv:
				
				RuxianaixiongdiTag++;
				if(RuxianaixiongdiTag % 2 == 1){
					personRiskAskForthTwoRuxianaixiongdiIv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoRuxianaixiongdiIv.invalidate();
				}else{
					personRiskAskForthTwoRuxianaixiongdiIv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoRuxianaixiongdiIv.invalidate();;
				}
				
				break;

			case R.id.personRiskAskForthTwoRuxianaiernvIv:
				
				RuxianaiernvTag++;
				if(RuxianaiernvTag % 2 == 1){
					personRiskAskForthTwoRuxianaiernvIv.setImageResource(R.drawable.gou);
					personRiskAskForthTwoRuxianaiernvIv.invalidate();
				}else{
					personRiskAskForthTwoRuxianaiernvIv.setImageResource(R.drawable.wugou);
					personRiskAskForthTwoRuxianaiernvIv.invalidate();
				}
				break;

			// Any id not listed leaves every counter and image untouched.
			default:
				break;
			}
		}
	};
	/**
	 * Registers this activity twice with the application object, reads the forwarded answers, and
	 * then wires up data, views and listeners in a fixed order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_risk_forth_two);
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addRiskAskActivity(this);
		// Both lists must exist before setView starts the request, because the response callback
		// adds to familyDisInfos and the Next listener clears familyDisInfoList.
		familyDisInfos = new ArrayList<FamilyDisInfo>();
		familyDisInfoList = new ArrayList<FamilyDisInfo>();
		
		// Extras are read by key; the keys match the ones the Next listener puts back into the
		// outgoing bundle.
		Intent in = getIntent();
		qo = (QustionOne) in.getSerializableExtra("qustionOne");
		qt = (QustionTwo) in.getSerializableExtra("qustionTwo");
		qustionThree = (QustionThree) in.getSerializableExtra("qustionThree");
		qustionFour = in.getStringExtra("qustionFour");
		
		// setData must come first because setView reads ahc and USER_ID, and setView must precede
		// setListener because the listeners attach to the views it looks up.
		setData();
		setView();
		setListener();
	}
	
	/**
	 * Prepares the HTTP client and the user id that setView's request needs.
	 */
	private void setData() {
		new DBUtil(this);
		ahc = new AsyncHttpClient();
		// Mode 0 is Context.MODE_PRIVATE; when no UID was saved, USER_ID becomes the empty string
		// and is still sent.
		SharedPreferences sp = this.getSharedPreferences("familysave_phone", 0);
		sp.edit();
		USER_ID = sp.getString("UID", "");
	}

	/**
	 * Attaches the back, Next and cell click handlers; it must run after setView has assigned the
	 * view fields, or each call would hit a null reference.
	 */
	private void setListener() {

		// Finishing returns to whichever activity launched this one; the selections on this screen
		// are not passed back.
		personRiskAskForthTwoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Turns the current counter parities into the encoded string and starts the next screen;
		// it reads the counters at press time, so both user taps and displayView pre-fills are
		// included.
		personRiskAskForthTwoNextBt.setOnClickListener(new View.OnClickListener() {
			
			// Held by the anonymous listener and overwritten on every press, so no value carries
			// over between presses.
			private String familyDisResult = "";
			@Override
			public void onClick(View arg0) {
				StringBuilder sbString=new StringBuilder();
				// Clearing first keeps each press independent: pressing Next twice with two
				// checked cells still yields exactly two entries.
				familyDisInfoList.clear();
				
				// Each block adds one entry when its counter is odd; the block order (Tang, Xueya,
				// Tongfeng, Feiai, Guzhe, Ruxianai, then father, mother, siblings, children) fixes
				// the order of entries in the output string.
				if(TangfuTvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("糖尿病");
					f.setFamilyMember("父亲");
					// Type "2" is the same value the response parser filters on, so entries built
					// here and server entries carry the same type.
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(TangmuTvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("糖尿病");
					f.setFamilyMember("母亲");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(TangxiongdiTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("糖尿病");
					f.setFamilyMember("兄弟姐妹");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(TangernvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("糖尿病");
					f.setFamilyMember("子女");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				
				// Xueya cells are encoded with the same pattern, using their own disease literal.
				if(XueyafuTvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("高血压");
					f.setFamilyMember("父亲");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(XueyamuTvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("高血压");
					f.setFamilyMember("母亲");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(XueyaxiongdiTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("高血压");
					f.setFamilyMember("兄弟姐妹");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(XueyaernvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("高血压");
					f.setFamilyMember("子女");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				
				// Tongfeng is encoded before Feiai here, although the click handler and
				// displayView list Feiai first; only the output order depends on this sequence.
				if(TongfengfuTvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("痛风高尿酸血症");
					f.setFamilyMember("父亲");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(TongfengmuTvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("痛风高尿酸血症");
					f.setFamilyMember("母亲");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(TongfengxiongdiTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("痛风高尿酸血症");
					f.setFamilyMember("兄弟姐妹");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(TongfengernvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("痛风高尿酸血症");
					f.setFamilyMember("子女");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				
				// Feiai cells follow, with the same member literals and type.
				if(FeiaifuTvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("肺癌");
					f.setFamilyMember("父亲");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(FeiaimuTvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("肺癌");
					f.setFamilyMember("母亲");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(FeiaixiongdiTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("肺癌");
					f.setFamilyMember("兄弟姐妹");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(FeiaiernvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("肺癌");
					f.setFamilyMember("子女");
					f.setType("2");
					familyDisInfoList.add(f);
				}

				// Guzhe cells are read from the counters of the Iv-suffixed views.
				if(GuzhefuTvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("髋部骨折");
					f.setFamilyMember("父亲");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(GuzhemuTvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("髋部骨折");
					f.setFamilyMember("母亲");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(GuzhexiongdiTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("髋部骨折");
					f.setFamilyMember("兄弟姐妹");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(GuzheernvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("髋部骨折");
					f.setFamilyMember("子女");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				
				
				// Ruxianai blocks end the sequence, so their entries always come last in the
				// encoded string.
				if(RuxianaifuTvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("乳腺癌");
					f.setFamilyMember("父亲");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(RuxianaimuTvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("乳腺癌");
					f.setFamilyMember("母亲");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(RuxianaixiongdiTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("乳腺癌");
					f.setFamilyMember("兄弟姐妹");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				if(RuxianaiernvTag % 2==1){
					FamilyDisInfo f=new FamilyDisInfo();
					f.setDiseaseName("乳腺癌");
					f.setFamilyMember("子女");
					f.setType("2");
					familyDisInfoList.add(f);
				}
				
				
				// entries are joined as "disease|member@disease|member"
				if(familyDisInfoList.size()!=0){
			       // Appends "name|member@" for each entry; for two checked cells this builds
			       // "A|B@C|D@" before the trailing separator is removed.
			       for(int i=0;i<familyDisInfoList.size();i++){
			    	   String familyDis=familyDisInfoList.get(i).getDiseaseName()+"|"+familyDisInfoList.get(i).getFamilyMember()+"@";
			    	   sbString.append(familyDis);
			       }
			       // Dropping the last character removes the final "@", turning "A|B@C|D@" into
			       // "A|B@C|D"; this needs a non-empty builder, which the size check guarantees.
			       familyDisResult=sbString.substring(0, sbString.length()-1);
				}else{
					// With no checked cells the result is the empty string, which avoids
					// substring(0, -1) on an empty builder throwing
					// StringIndexOutOfBoundsException.
					familyDisResult="";
				}
				
				
				
				
				// Starts a new PersonRiskAskFifthActivity on each press without finishing this
				// one, so going back returns here with the counters and images as they were.
				Intent intent = new Intent();
				intent.setClass(PersonRiskForthTwoActivity.this,
						PersonRiskAskFifthActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("qustionOne", qo);
				b.putSerializable("qustionTwo", qt);
				b.putSerializable("qustionThree", qustionThree);
				b.putString("qustionFour", qustionFour);
				// The encoded family-history string travels under "qustionFourTwo", next to the
				// four earlier answers under their original keys.
				b.putString("qustionFourTwo", familyDisResult);

				intent.putExtras(b);
				startActivity(intent);
			}
		});

		// Registration order does not matter, since itemsOnClick dispatches on the view id; a cell
		// left out here would simply never toggle.
		personRiskAskForthTwoTangfuTv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoTangmuTv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoTangxiongdiTv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoTangernvTv.setOnClickListener(itemsOnClick);
		
		personRiskAskForthTwoXueyafuTv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoXueyamuTv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoXueyaxiongdiTv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoXueyaernvTv.setOnClickListener(itemsOnClick);
		
		
		personRiskAskForthTwoFeiaifuTv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoFeiaimuTv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoFeiaixiongdiTv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoFeiaiernvTv.setOnClickListener(itemsOnClick);

		
		personRiskAskForthTwoRuxianaifuIv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoRuxianaimuIv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoRuxianaixiongdiIv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoRuxianaiernvIv.setOnClickListener(itemsOnClick);
		
		
		personRiskAskForthTwoGuzheernvIv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoGuzhemuIv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoGuzhexiongdiIv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoGuzhefuIv.setOnClickListener(itemsOnClick);
		
		personRiskAskForthTwoTongfengfuTv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoTongfengmuTv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoTongfengxiongdiTv.setOnClickListener(itemsOnClick);
		personRiskAskForthTwoTongfengernvTv.setOnClickListener(itemsOnClick);
		
	}

	/**
	 * Binds every view field, then posts the assessment request; the views must be bound first
	 * because the response callback calls displayView, which writes to them.
	 */
	private void setView() {
		personRiskAskForthTwoNextBt = (Button) findViewById(R.id.personRiskAskForthTwoNextBt);
		personRiskAskForthTwoBack = (ImageView) findViewById(R.id.personRiskAskForthTwoBack);
		personRiskAskForthTwoTangfuTv = (ImageView) findViewById(R.id.personRiskAskForthTwoTangfuTv);
		personRiskAskForthTwoTangmuTv = (ImageView) findViewById(R.id.personRiskAskForthTwoTangmuTv);
		personRiskAskForthTwoTangxiongdiTv = (ImageView) findViewById(R.id.personRiskAskForthTwoTangxiongdiTv);
		personRiskAskForthTwoTangernvTv = (ImageView) findViewById(R.id.personRiskAskForthTwoTangernvTv);

		personRiskAskForthTwoXueyafuTv = (ImageView) findViewById(R.id.personRiskAskForthTwoXueyafuTv);
		personRiskAskForthTwoXueyamuTv = (ImageView) findViewById(R.id.personRiskAskForthTwoXueyamuTv);
		personRiskAskForthTwoXueyaxiongdiTv = (ImageView) findViewById(R.id.personRiskAskForthTwoXueyaxiongdiTv);
		personRiskAskForthTwoXueyaernvTv = (ImageView) findViewById(R.id.personRiskAskForthTwoXueyaernvTv);


		personRiskAskForthTwoFeiaifuTv = (ImageView) findViewById(R.id.personRiskAskForthTwoFeiaifuTv);
		personRiskAskForthTwoFeiaimuTv = (ImageView) findViewById(R.id.personRiskAskForthTwoFeiaimuTv);
		personRiskAskForthTwoFeiaixiongdiTv = (ImageView) findViewById(R.id.personRiskAskForthTwoFeiaixiongdiTv);
		personRiskAskForthTwoFeiaiernvTv = (ImageView) findViewById(R.id.personRiskAskForthTwoFeiaiernvTv);

		personRiskAskForthTwoTongfengfuTv = (ImageView) findViewById(R.id.personRiskAskForthTwoTongfengfuTv);
		personRiskAskForthTwoTongfengmuTv = (ImageView) findViewById(R.id.personRiskAskForthTwoTongfengmuTv);
		personRiskAskForthTwoTongfengxiongdiTv = (ImageView) findViewById(R.id.personRiskAskForthTwoTongfengxiongdiTv);
		personRiskAskForthTwoTongfengernvTv = (ImageView) findViewById(R.id.personRiskAskForthTwoTongfengernvTv);

		
		personRiskAskForthTwoGuzhefuIv = (ImageView) findViewById(R.id.personRiskAskForthTwoGuzhefuIv);
		personRiskAskForthTwoGuzhemuIv = (ImageView) findViewById(R.id.personRiskAskForthTwoGuzhemuIv);
		personRiskAskForthTwoGuzhexiongdiIv = (ImageView) findViewById(R.id.personRiskAskForthTwoGuzhexiongdiIv);
		personRiskAskForthTwoGuzheernvIv = (ImageView) findViewById(R.id.personRiskAskForthTwoGuzheernvIv);

		
		
		
		personRiskAskForthTwoRuxianaifuIv = (ImageView) findViewById(R.id.personRiskAskForthTwoRuxianaifuIv);
		personRiskAskForthTwoRuxianaimuIv = (ImageView) findViewById(R.id.personRiskAskForthTwoRuxianaimuIv);
		personRiskAskForthTwoRuxianaixiongdiIv = (ImageView) findViewById(R.id.personRiskAskForthTwoRuxianaixiongdiIv);
		personRiskAskForthTwoRuxianaiernvIv = (ImageView) findViewById(R.id.personRiskAskForthTwoRuxianaiernvIv);
		// The request carries the stored user id and the application's token as form parameters.
		RequestParams params = new RequestParams();
		params.put("uid", USER_ID);
		params.put("token", MyApplication.getInstance().getToken());
		// The post is asynchronous, so onCreate finishes and the screen appears with every cell
		// unchecked; the callback may check cells later.
		ahc.post(GlobalConst.BaseUrl + "getMaxAssess", params,
				new JsonHttpResponseHandler() {
					// Handles the JSON reply. A code of "10000" is the only case that can add
					// entries; any other code skips parsing but still calls displayView with an
					// empty list.
					@Override
					public void onSuccess(JSONObject response) {
						try {
							String code = response.getString("code");
							response.getString("msg");
							if (code.equals("10000")) {
								String nyAssess = response
										.getString("nyAssess");
								// getString renders a JSON null as the text "null", so this
								// comparison is what tells an absent assessment from a real object
								// and sends control to the preferences fallback.
								if (!nyAssess.equals("null")
										&& !nyAssess.equals(null)) {
									JSONObject nyAssessJsonObject = new JSONObject(
											nyAssess);
									// These getString calls throw JSONException when a key is
									// absent, which jumps to the catch block and skips
									// displayView, so all four keys must be present.
									nyAssessJsonObject.getString("assess3");
									String assess2 = nyAssessJsonObject.getString("assess2");
									nyAssessJsonObject.getString("assess1");
									nyAssessJsonObject.getString("assess");
									// The "assess2" value is itself a JSON array held as a string,
									// so it is parsed a second time here.
									JSONArray assess2JsonArray=new JSONArray(assess2);
									for(int i=0;i<assess2JsonArray.length();i++){
										JSONObject healthInfoObject=assess2JsonArray.getJSONObject(i);
										// Only elements whose type is "2" become pre-fill entries;
										// an element without "type", "diseaseName" or
										// "familyMember" throws and stops parsing.
										if(healthInfoObject.getString("type").equals("2")){
											FamilyDisInfo familyDisInfo=new FamilyDisInfo();
											familyDisInfo.setDiseaseName(healthInfoObject.getString("diseaseName"));
											familyDisInfo.setType(healthInfoObject.getString("type"));
											familyDisInfo.setFamilyMember(healthInfoObject.getString("familyMember"));
											familyDisInfos.add(familyDisInfo);
										}
									}

								} else {
									// no assessment on the server: fall back to the locally saved family history
									PerferenceService perferenceService = new PerferenceService(PersonRiskForthTwoActivity.this);
									// The fallback string uses the same
									// "disease|member@disease|member" format that the Next
									// listener produces.
									Map<String, String> map = perferenceService
											.getFamilyHealthyPreference();

									// A null or empty map leaves familyDisInfos empty, so
									// displayView changes nothing.
									if (null != map && map.size() != 0) {
										String familyHealthyResult = map
												.get("familyHealthyResult");
										// Strings of two characters or fewer are skipped; a longer
										// string such as "X|Y@Z|W" splits on "@" into "X|Y" and
										// "Z|W", and then each piece splits on "|" into disease X
										// with member Y, and so on.
										if (familyHealthyResult.length() > 2) {
											String[] familyDisArray = familyHealthyResult.split("\\@");
											for(int i=0;i<familyDisArray.length;i++){
												FamilyDisInfo familyDisInfo=new FamilyDisInfo();
												// A piece without "|" gives a one-element array, so
												// index 1 throws ArrayIndexOutOfBoundsException; the
												// catch below then skips displayView, and entries
												// added so far stay in the list but are not shown.
												String[] familyDisParts=familyDisArray[i].split("\\|");
												String name=familyDisParts[0];
												String familyMember=familyDisParts[1];
												familyDisInfo.setDiseaseName(name);
												// Fallback entries get no type, unlike server
												// entries; displayView matches only on disease and
												// member, so this does not affect which cells are
												// checked.
												familyDisInfo.setFamilyMember(familyMember);
												familyDisInfos.add(familyDisInfo);
											}
										}
									}
								}
							}
							 // Called after either branch; because it sits inside the try, any
							 // earlier exception prevents it from running.
							 displayView();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// A network or HTTP failure does nothing, and the grid keeps whatever the user
					// has ticked.
					@Override
					public void onFailure(Throwable error, String content) {
					}
				});
	}
	/**
	 * Checks the cell for each entry whose disease and member literals match one of the 24
	 * combinations; other entries are ignored. It only ever checks cells and never unchecks one.
	 */
	private void displayView(){
		if(familyDisInfos.size()>0){
			for(int i=0;i<familyDisInfos.size();i++){
			}
			for(FamilyDisInfo personRiskAskForthTwoInfo:familyDisInfos){
				// Disease and member are compared with exact string equality, so any difference in
				// spelling or spacing from the server or the saved preference leaves the cell
				// unchecked.
				if(personRiskAskForthTwoInfo.getDiseaseName().equals("糖尿病")){
					if(personRiskAskForthTwoInfo.getFamilyMember().equals("父亲")){
						personRiskAskForthTwoTangfuTv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoTangfuTv.invalidate();
						// Assigning 1 instead of incrementing makes the cell checked whatever the
						// user tapped before the reply arrived: a counter at 2 (unchecked) becomes
						// 1, and a duplicate entry just sets 1 again; the next tap makes it 2 and
						// unchecks it.
						TangfuTvTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("母亲")){
						personRiskAskForthTwoTangmuTv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoTangmuTv.invalidate();
						TangmuTvTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("兄弟姐妹")){
						personRiskAskForthTwoTangxiongdiTv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoTangxiongdiTv.invalidate();
						TangxiongdiTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("子女")){
						personRiskAskForthTwoTangernvTv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoTangernvTv.invalidate();
						TangernvTag = 1;
					}
				}
				
				// The Xueya group is matched in the same way, independently of the previous if, so
				// one entry can match at most one cell.
				if(personRiskAskForthTwoInfo.getDiseaseName().equals("高血压")){
					if(personRiskAskForthTwoInfo.getFamilyMember().equals("父亲")){
						personRiskAskForthTwoXueyafuTv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoXueyafuTv.invalidate();
						XueyafuTvTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("母亲")){
						personRiskAskForthTwoXueyamuTv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoXueyamuTv.invalidate();
						XueyamuTvTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("兄弟姐妹")){
						personRiskAskForthTwoXueyaxiongdiTv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoXueyaxiongdiTv.invalidate();
						XueyaxiongdiTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("子女")){
						personRiskAskForthTwoXueyaernvTv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoXueyaernvTv.invalidate();
						XueyaernvTag = 1;
					}
				}

				// Feiai entries set their own four counters to 1.
				if(personRiskAskForthTwoInfo.getDiseaseName().equals("肺癌")){
					if(personRiskAskForthTwoInfo.getFamilyMember().equals("父亲")){
						personRiskAskForthTwoFeiaifuTv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoFeiaifuTv.invalidate();
						FeiaifuTvTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("母亲")){
						personRiskAskForthTwoFeiaimuTv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoFeiaimuTv.invalidate();
						FeiaimuTvTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("兄弟姐妹")){
						personRiskAskForthTwoFeiaixiongdiTv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoFeiaixiongdiTv.invalidate();
						FeiaixiongdiTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("子女")){
						personRiskAskForthTwoFeiaiernvTv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoFeiaiernvTv.invalidate();
						FeiaiernvTag = 1;
					}
				}

				// Tongfeng entries are matched against the same disease literal the Next listener
				// writes, so a round trip through the saved preference restores the same cells.
				if(personRiskAskForthTwoInfo.getDiseaseName().equals("痛风高尿酸血症")){
					if(personRiskAskForthTwoInfo.getFamilyMember().equals("父亲")){
						personRiskAskForthTwoTongfengfuTv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoTongfengfuTv.invalidate();
						TongfengfuTvTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("母亲")){
						personRiskAskForthTwoTongfengmuTv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoTongfengmuTv.invalidate();
						TongfengmuTvTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("兄弟姐妹")){
						personRiskAskForthTwoTongfengxiongdiTv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoTongfengxiongdiTv.invalidate();
						TongfengxiongdiTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("子女")){
						personRiskAskForthTwoTongfengernvTv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoTongfengernvTv.invalidate();
						TongfengernvTag = 1;
					}
				}

				// Guzhe entries check the Iv-suffixed views and force their counters to 1.
				if(personRiskAskForthTwoInfo.getDiseaseName().equals("髋部骨折")){
					if(personRiskAskForthTwoInfo.getFamilyMember().equals("父亲")){
						personRiskAskForthTwoGuzhefuIv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoGuzhefuIv.invalidate();
						GuzhefuTvTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("母亲")){
						personRiskAskForthTwoGuzhemuIv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoGuzhemuIv.invalidate();
						GuzhemuTvTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("兄弟姐妹")){
						personRiskAskForthTwoGuzhexiongdiIv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoGuzhexiongdiIv.invalidate();
						GuzhexiongdiTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("子女")){
						personRiskAskForthTwoGuzheernvIv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoGuzheernvIv.invalidate();
						GuzheernvTag = 1;
					}
				}
				
				
				
				

				// Ruxianai is the last group tested; an entry whose disease matches none of the
				// six literals falls through every branch with no effect.
				if(personRiskAskForthTwoInfo.getDiseaseName().equals("乳腺癌")){
					if(personRiskAskForthTwoInfo.getFamilyMember().equals("父亲")){
						personRiskAskForthTwoRuxianaifuIv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoRuxianaifuIv.invalidate();
						RuxianaifuTvTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("母亲")){
						personRiskAskForthTwoRuxianaimuIv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoRuxianaimuIv.invalidate();
						RuxianaimuTvTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("兄弟姐妹")){
						personRiskAskForthTwoRuxianaixiongdiIv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoRuxianaixiongdiIv.invalidate();
						RuxianaixiongdiTag = 1;
					}else if(personRiskAskForthTwoInfo.getFamilyMember().equals("子女")){
						personRiskAskForthTwoRuxianaiernvIv.setImageResource(R.drawable.gou);
						personRiskAskForthTwoRuxianaiernvIv.invalidate();
						RuxianaiernvTag = 1;
					}
				}
				
				
				
				
				
			}
		}
		
		
		
		
	}
}
