package com.cf.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.entity.Dadoulei;
import com.cf.entity.Danlei;
import com.cf.entity.Gulei;
import com.cf.entity.Jiulei;
import com.cf.entity.Nailei;
import com.cf.entity.Roulei;
import com.cf.entity.Shucailei;
import com.cf.entity.Shuiguolei;
import com.cf.entity.Shuilei;
import com.cf.entity.Yushuilei;
import com.cf.utils.CalendarView;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Food diary screen. Each food category keeps its own list, result string and running total for
 * each of the Zao, Wu, Wan and Jia meals, and four radio buttons choose which meal is shown.
 */
public class ShanshiDiaryActivity extends Activity{
	private RadioButton shanshiDiaryRbZaocan;
	private RadioButton shanshiDiaryRbwucan;
	private RadioButton shanshiDiaryRbwancan;
	private RadioButton shanshiDiaryRbjiacan;
	private RadioGroup shanshiRadioGroup;
	private String USER_ID;
	private AsyncHttpClient ahc;
	/**
	 * 提交的tag
	 */
	private int submitTag =0;
	private String canType="1";
	private RelativeLayout shanshiDiaryTotalRl;
	protected static final int RequstGuileiNum = 0;
	protected static final int RequstRouileiNum = 1;
	protected static final int RequstYushuiNum = 2;
	protected static final int RequstDanleiNum = 3;
	private ArrayList<Gulei> listGuZaoNum;
	private ArrayList<Gulei> listGuWuNum;
	private ArrayList<Gulei> listGuWanNum;
	private ArrayList<Gulei> listGuJiaNum;
	
	private ArrayList<Roulei> listRouZaoNum;
	private ArrayList<Roulei> listRouwuNum;
	private ArrayList<Roulei> listRouwanNum;
	private ArrayList<Roulei> listRoujiaNum;
	
	private ArrayList<Shuilei> listShuiZaoNum;
	private ArrayList<Shuilei> listShuiwuNum;
	private ArrayList<Shuilei> listShuiwanNum;
	private ArrayList<Shuilei> listShuijiaNum;
	
	private ArrayList<Yushuilei> listYushuiZaoNum;
	private ArrayList<Yushuilei> listYushuiwuNum;
	private ArrayList<Yushuilei> listYushuiwanNum;
	private ArrayList<Yushuilei> listYushuijiaNum;
	
	private ArrayList<Shuiguolei> listShuiguoleiZaoNum;
	private ArrayList<Shuiguolei> listShuiguoleiwuNum;
	private ArrayList<Shuiguolei> listShuiguoleiwanNum;
	private ArrayList<Shuiguolei> listShuiguoleijiaNum;
	
	private ArrayList<Danlei> listDanleiZaoNum;
	private ArrayList<Danlei> listDanleiwuNum;
	private ArrayList<Danlei> listDanleiwanNum;
	private ArrayList<Danlei> listDanleijiaNum;
	
	private ArrayList<Jiulei> listJiuZaoNum;
	private ArrayList<Jiulei> listJiuwuNum;
	private ArrayList<Jiulei> listJiuwanNum;
	private ArrayList<Jiulei> listJiujiaNum;
	
	private ArrayList<Nailei> listNaileiZaoNum;
	private ArrayList<Nailei> listNaileiwuNum;
	private ArrayList<Nailei> listNaileiwanNum;
	private ArrayList<Nailei> listNaileijiaNum;
	
	private ArrayList<Dadoulei> listDouleiZaoNum;
	private ArrayList<Dadoulei> listDouleiWuNum;
	private ArrayList<Dadoulei> listDouleiWanNum;
	private ArrayList<Dadoulei> listDouleiJiaNum;
	
	private ArrayList<Shucailei> listShucaileiZaoNum;
	private ArrayList<Shucailei> listShucaileiwuNum;
	private ArrayList<Shucailei> listShucaileiwanNum;
	private ArrayList<Shucailei> listShucaileijiaNum;
	protected static final int RequstNaileiNum = 4;
	protected static final int RequstDadouleiNum = 5;
	protected static final int RequstShuiguoleiNum = 6;
	protected static final int RequstShucaileiNum = 7;
	protected static final int RequstShuiNum = 8;
	protected static final int RequstJiuNum = 9;
	private String guleizaoResult;
	private String guleiwuResult;
	private String guleiwanResult;
	private String guleijiaResult;
	private String rouleizaoResult;
	private String rouleiwuResult;
	private String rouleiwanResult;
	private String rouleijiaResult;
	private String yushuizaoResult;
	private String yushuiwuResult;
	private String yushuiwanResult;
	private String yushuijiaResult;
	private String shuizaoResult;
	private String shuiwuResult;
	private String shuiwanResult;
	private String shuijiaResult;
	private String shuiguoleizaoResult;
	private String shuiguoleiwuResult;
	private String shuiguoleiwanResult;
	private String shuiguoleijiaResult;
	private String danleizaoResult;
	private String danleiwuResult;
	private String danleiwanResult;
	private String danleijiaResult;
	private String jiuResult;
	private String douleizaoResult;
	private String douleiwuResult;
	private String douleiwanResult;
	private String douleijiaResult;
	private String shucaileizaoResult;
	private String shucaileiwuResult;
	private String shucaileiwanResult;
	private String shucaileijiaResult;
	private CalendarView calendar;
	private ImageButton calendarLeft;
	private ImageButton calendarRight;
	private TextView calendarCenter;
	private RelativeLayout shanshilayout_calendar;
	private String jiuCount;
	private Handler hander;
    private ImageView shanshiDiaryBackIv;
    private TextView calendarbotTv;
    private SimpleDateFormat format;
    private String nyId;
    private TextView shanshiyuchanpingTv;
    private TextView shanshishuijiyinliaoTv;
    private TextView shanshixinxianshuiguoTv;
    private TextView shanshidanleizhipingTv;
    private TextView shanshinaileiTv;
    private TextView shanshirouleiTv;
    private TextView shanshiguleiTv;
    private TextView shanshidouleiTv;
    private TextView shanshijiuTv;
    private TextView shanshishijianselectTv;
    private TextView shanshishucaiTv;
    private TextView shanshitijiaoTv;
    private TextView shanshiyuchanpingTitleTv;
    private TextView shanshishuijiyinliaoTitleTv;
    private TextView shanshixinxianshucaiTitleTv;
    private TextView shanshixinxianshuiguoTitleTv;
    private TextView shanshidanleizhipingTitleTv;
    private TextView shanshinaileiTitleTv;
    private TextView shanshirouleiTitleTv;
    private TextView shanshiguleiTitleTv;
    private TextView shanshidouleiTitleTv;
    private TextView shanshijiuTitleTv;
	private String naileijiaResult;
	private String naileiwuResult;
	private String naileiwanResult;
	private String naileizaoResult;
	private int dateTag=0;
	private double jiuleinumber=0;
	private double yushuizaonumber=0;
	private double yushuiwunumber=0;
	private double yushuiwannumber=0;
	private double yushuijianumber=0;
	private double shuiguoleizaonumber=0;
	private double shuiguoleiwunumber=0;
	private double shuiguoleiwannumber=0;
	private double shuiguoleijianumber=0;
	private double danleizaonumber=0;
	private double danleiwunumber=0;
	private double danleiwannumber=0;
	private double danleijianumber=0;
	private double naileizaonumber=0;
	private double naileiwunumber=0;
	private double naileiwannumber=0;
	private double naileijianumber=0;
	private double douleizaonumber=0;
	private double douleiwunumber=0;
	private double douleijianumber=0;
	private double douleiwannumber=0;
	private double shucaileizaonumber=0;
	private double shucaileiwunumber=0;
	private double shucaileiwannumber=0;
	private double shuileijianumber=0;
	private double shucaileijianumber=0;
	private double shuileizaonumber=0;
	private double shuileiwannumber=0;
	private double shuileiwunumber=0;
	private double guzaonumber=0;
	private double guwunumber=0;
	private double guwannumber=0;
	private double gujianumber=0;
	private double rouzaonumber=0;
	private double rouwunumber=0;
	private double rouwannumber=0;
	private double roujianumber=0;
	private int changeTag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_shanshi_diary);
		setData();
		setView();
		setListener();
		// The handler is created only after setData, setView and setListener, so nothing reached
		// from those three calls may use hander yet, because it is still null. It is created on
		// the main thread, so its toasts run there.
		hander = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Codes 1 and 2 both report a successful save, and 100 and 200 both report a
				// failure. Any other what value is ignored without a message.
				switch (msg.what) {
				case 1:
					Toast.makeText(ShanshiDiaryActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
					break;
				case 100:
					Toast.makeText(ShanshiDiaryActivity.this, "保存失败了！", Toast.LENGTH_SHORT).show();
					break;
				case 200:
					Toast.makeText(ShanshiDiaryActivity.this, "保存失败了！", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(ShanshiDiaryActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			
		};
		
		
	}
	private void setData() {
		// Dates come out as four-digit year, two-digit month and two-digit day joined by hyphens,
		// always ten characters long.
		format = new SimpleDateFormat("yyyy-MM-dd"); //设置时间格式
		ahc = new AsyncHttpClient();
		// When "UID" is absent from the private "familysave_phone" preferences, USER_ID becomes
		// the empty string rather than null.
		SharedPreferences sp = getSharedPreferences("familysave_phone", MODE_PRIVATE);
		sp.edit();
		USER_ID=sp.getString("UID", "");
		// Every per-meal list starts empty here, before setView and setListener run in onCreate,
		// so none of them is null once the screen is built.
		listGuZaoNum = new ArrayList<Gulei>();
		listGuWuNum = new ArrayList<Gulei>();
		listGuWanNum = new ArrayList<Gulei>();
		listGuJiaNum = new ArrayList<Gulei>();
		
		listRouZaoNum = new ArrayList<Roulei>();
		listRouwuNum = new ArrayList<Roulei>();
		listRouwanNum = new ArrayList<Roulei>();
		listRoujiaNum = new ArrayList<Roulei>();
		
		listYushuiZaoNum = new ArrayList<Yushuilei>();
		listYushuiwuNum = new ArrayList<Yushuilei>();
		listYushuiwanNum = new ArrayList<Yushuilei>();
		listYushuijiaNum = new ArrayList<Yushuilei>();
		
		listShuiguoleiZaoNum = new ArrayList<Shuiguolei>();
		listShuiguoleiwuNum = new ArrayList<Shuiguolei>();
		listShuiguoleiwanNum = new ArrayList<Shuiguolei>();
		listShuiguoleijiaNum = new ArrayList<Shuiguolei>();
		
		listDanleiZaoNum = new ArrayList<Danlei>();
		listDanleiwuNum = new ArrayList<Danlei>();
		listDanleiwanNum = new ArrayList<Danlei>();
		listDanleijiaNum = new ArrayList<Danlei>();
		
		listShuiZaoNum = new ArrayList<Shuilei>();
		listShuiwuNum = new ArrayList<Shuilei>();
		listShuiwanNum = new ArrayList<Shuilei>();
		listShuijiaNum = new ArrayList<Shuilei>();
		
		listJiuZaoNum = new ArrayList<Jiulei>();
		listJiuwuNum = new ArrayList<Jiulei>();
		listJiuwanNum = new ArrayList<Jiulei>();
		listJiujiaNum = new ArrayList<Jiulei>();
		
		listNaileiZaoNum = new ArrayList<Nailei>();
		listNaileiwuNum = new ArrayList<Nailei>();
		listNaileiwanNum = new ArrayList<Nailei>();
		listNaileijiaNum = new ArrayList<Nailei>();
		
		listDouleiZaoNum = new ArrayList<Dadoulei>();
		listDouleiWuNum = new ArrayList<Dadoulei>();
		listDouleiWanNum = new ArrayList<Dadoulei>();
		listDouleiJiaNum = new ArrayList<Dadoulei>();
		
		listShucaileiZaoNum = new ArrayList<Shucailei>();
		listShucaileiwuNum = new ArrayList<Shucailei>();
		listShucaileiwanNum = new ArrayList<Shucailei>();
		listShucaileijiaNum = new ArrayList<Shucailei>();
		
	}
	
	@Override
	protected void onResume() {
		// Listeners are attached on every resume, and setOnClickListener replaces the previous
		// one, so repeated resumes still leave one listener per button. The radio buttons must
		// already be assigned during onCreate, which always runs before the first onResume, or
		// these calls throw NullPointerException.
		shanshiDiaryRbZaocan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A nonzero changeTag takes priority over showing the meal: showtheDialog gets the
				// tag and the clicked button. The tag is cleared only after that call returns, so
				// the next click on any of the four buttons displays data. The other three
				// handlers follow the same rule.
				if(changeTag!=0){
					showtheDialog(changeTag,shanshiDiaryRbZaocan);
					changeTag=0;
				}else{
					zaocandataDisplay();					
				}
			}
		});
		shanshiDiaryRbwucan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(changeTag!=0){
					showtheDialog(changeTag,shanshiDiaryRbwucan);
					changeTag=0;
				}else{
					wucandataDisplay();					

				}
			}
		});
		shanshiDiaryRbwancan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(changeTag!=0){
					showtheDialog(changeTag,shanshiDiaryRbwancan);
					changeTag=0;
				}else{
					wancandataDisplay();					
				}
			}
		});
		shanshiDiaryRbjiacan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(changeTag!=0){
					showtheDialog(changeTag,shanshiDiaryRbjiacan);
					changeTag=0;
				}else{
					jiacandataDisplay();	
				}
			}
		});
		super.onResume();
	}
	/**
	 * 夜宵的数据显示 
	 */


	private void jiacandataDisplay() {
		// The Jia request starts before any icon is switched, using the user id and whatever date
		// text the selector shows at that moment. If no UID was stored, the id sent is the empty
		// string.
		checkDatajiaThread( USER_ID, shanshishijianselectTv.getText().toString());
		// All four meal buttons are restyled together, so this call leaves every one of them in a
		// known state whichever meal was selected before.
		shanshiDiaryRbZaocan.setBackgroundResource(R.drawable.zaocan_);
		shanshiDiaryRbwucan.setBackgroundResource(R.drawable.zhongcan);
		shanshiDiaryRbwancan.setBackgroundResource(R.drawable.wancan);
		shanshiDiaryRbjiacan.setBackgroundResource(R.drawable.jiacan_);
		Resources res = getResources();
		Drawable guleiImg = res.getDrawable(R.drawable.gulei_j);
		// setCompoundDrawables draws a drawable at its current bounds, so each icon is first given
		// its minimum width and height. Without setBounds the bounds stay empty and the icon shows
		// at zero size. The same pairing repeats for every category below.
		guleiImg.setBounds(0, 0, guleiImg.getMinimumWidth(), guleiImg.getMinimumHeight());
		shanshiguleiTitleTv.setCompoundDrawables(null, guleiImg, null, null);
		Drawable rouleiImg = res.getDrawable(R.drawable.roulei_j);
		rouleiImg.setBounds(0, 0, rouleiImg.getMinimumWidth(), rouleiImg.getMinimumHeight());
		shanshirouleiTitleTv.setCompoundDrawables(null, rouleiImg, null, null);
		Drawable yuleiImg = res.getDrawable(R.drawable.yulei_j);
		yuleiImg.setBounds(0, 0, yuleiImg.getMinimumWidth(), yuleiImg.getMinimumHeight());
		shanshiyuchanpingTitleTv.setCompoundDrawables(null, yuleiImg, null, null);
		Drawable shuileiImg = res.getDrawable(R.drawable.yinliao_j);
		shuileiImg.setBounds(0, 0, shuileiImg.getMinimumWidth(), shuileiImg.getMinimumHeight());
		shanshishuijiyinliaoTitleTv.setCompoundDrawables(null, shuileiImg, null, null);
		Drawable shucaileiImg = res.getDrawable(R.drawable.shucai_j);
		shucaileiImg.setBounds(0, 0, shucaileiImg.getMinimumWidth(), shucaileiImg.getMinimumHeight());
		shanshixinxianshucaiTitleTv.setCompoundDrawables(null, shucaileiImg, null, null);
		Drawable shuiguoleiImg = res.getDrawable(R.drawable.shuiguo_j);
		shuiguoleiImg.setBounds(0, 0, shuiguoleiImg.getMinimumWidth(), shuiguoleiImg.getMinimumHeight());
		shanshixinxianshuiguoTitleTv.setCompoundDrawables(null, shuiguoleiImg, null, null);
		Drawable danleiImg = res.getDrawable(R.drawable.danlei_j);
		danleiImg.setBounds(0, 0, danleiImg.getMinimumWidth(), danleiImg.getMinimumHeight());
		shanshidanleizhipingTitleTv.setCompoundDrawables(null, danleiImg, null, null);
		Drawable naileiImg = res.getDrawable(R.drawable.naizhipin_j);
		naileiImg.setBounds(0, 0, naileiImg.getMinimumWidth(), naileiImg.getMinimumHeight());
		shanshinaileiTitleTv.setCompoundDrawables(null, naileiImg, null, null);
		Drawable douleiImg = res.getDrawable(R.drawable.doulei_j);
		douleiImg.setBounds(0, 0, douleiImg.getMinimumWidth(), douleiImg.getMinimumHeight());
		shanshidouleiTitleTv.setCompoundDrawables(null, douleiImg, null, null);
		Drawable jiuleiImg = res.getDrawable(R.drawable.jiulei_j);
		jiuleiImg.setBounds(0, 0, jiuleiImg.getMinimumWidth(), jiuleiImg.getMinimumHeight());
		shanshijiuTitleTv.setCompoundDrawables(null, jiuleiImg, null, null);
	}


}
