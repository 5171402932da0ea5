/*
 * Keeps a one-day food diary split into four meals (dietType "1" to "4") and ten food categories.
 * It loads a day's records from the server, lets each category's picker activity edit one meal's
 * items, and posts a meal back. Each category has four ArrayLists, one per meal, plus a double
 * total per meal. onActivityResult rebuilds a list and its total from the picker's
 * "name:amount克@…" text, while the checkData… response handlers rebuild them from the server's
 * healthyDietCounts JSON. The radio buttons choose which meal is shown and edited, and changeTag
 * remembers the meal whose totals changed since the last load or submit. setData must run before
 * setView, which starts the first load, and setView before setListener, which wires the widgets
 * setView found.
 */
package com.cf.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivan.R;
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
import com.cf.utils.GlobalConst;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.MyApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every list, total and result string below is an instance field shared by the listeners, the
 * picker results and the network callbacks, so whichever of them runs last decides what a meal
 * holds. The lists are created once in setData and never reassigned afterwards. They are only
 * cleared and refilled in place, so a reference to one of them always reaches the live list.
 */
public class ShanshiDiaryActivity extends Activity{
	/**
	 * The four meal buttons. Their checked state sets canType in each category listener and
	 * decides which meal the no-argument submitDataThread() posts. initData checks the first one
	 * again whenever a whole day is reloaded, which is how a calendar pick always lands on meal 1.
	 */
	private RadioButton shanshiDiaryRbZaocan;
	private RadioButton shanshiDiaryRbwucan;
	private RadioButton shanshiDiaryRbwancan;
	private RadioButton shanshiDiaryRbjiacan;
	/**
	 * Only looked up in setView. Meal switching runs through click listeners on the individual
	 * buttons, attached in onResume, and never through a listener on this group.
	 */
	private RadioGroup shanshiRadioGroup;
	/**
	 * Read once in setData from private preferences under "UID". If that key was never stored it
	 * is the empty string. Every load and submit sends it as "uid" unchanged.
	 */
	private String USER_ID;
	/**
	 * The single client for all requests. setData creates it, so every path that posts depends on
	 * setData having run first, including the first load started from setView.
	 */
	private AsyncHttpClient ahc;
	/**
	 * 提交的tag
	 */
	private int submitTag =0;
	/**
	 * Meal the picker being opened belongs to, "1" to "4". Each category listener sets it from the
	 * checked meal button. When no button is checked, the previous value stays; it starts as "1".
	 */
	private String canType="1";
	/**
	 * Made visible in setView; no other code in this class touches it.
	 */
	private RelativeLayout shanshiDiaryTotalRl;
	/**
	 * Request codes for the ten category pickers, 0 to 9. The listeners pass the same numbers as
	 * literals and onActivityResult tests those literals, so editing a constant here alone would
	 * not reroute anything.
	 */
	protected static final int RequstGuileiNum = 0;
	protected static final int RequstRouileiNum = 1;
	protected static final int RequstYushuiNum = 2;
	protected static final int RequstDanleiNum = 3;
	/**
	 * Per-meal item lists for Gulei: the Zao, Wu, Wan and Jia lists hold dietType "1", "2", "3"
	 * and "4". Every category below follows this four-list pattern. Each entry keeps a name and
	 * its amount as a string, and the list is what the picker receives and what the submit methods
	 * serialize.
	 */
	private ArrayList<Gulei> listGuZaoNum;
	private ArrayList<Gulei> listGuWuNum;
	private ArrayList<Gulei> listGuWanNum;
	private ArrayList<Gulei> listGuJiaNum;
	
	/**
	 * Roulei lists, same four-meal layout. onActivityResult reaches them through "roucantype" and
	 * the loaders through the record's "rou" array.
	 */
	private ArrayList<Roulei> listRouZaoNum;
	private ArrayList<Roulei> listRouwuNum;
	private ArrayList<Roulei> listRouwanNum;
	private ArrayList<Roulei> listRoujiaNum;
	
	/**
	 * Shuilei lists store amounts in 毫升, not 克. Picker results are split on "毫升" instead of "克",
	 * and the value view uses 毫升 as its unit.
	 */
	private ArrayList<Shuilei> listShuiZaoNum;
	private ArrayList<Shuilei> listShuiwuNum;
	private ArrayList<Shuilei> listShuiwanNum;
	private ArrayList<Shuilei> listShuijiaNum;
	
	/**
	 * Yushuilei lists, filled from "KEY_YUSHUI" results or from each record's "yu" array, and
	 * posted back under "yu".
	 */
	private ArrayList<Yushuilei> listYushuiZaoNum;
	private ArrayList<Yushuilei> listYushuiwuNum;
	private ArrayList<Yushuilei> listYushuiwanNum;
	private ArrayList<Yushuilei> listYushuijiaNum;
	
	/**
	 * Shuiguolei lists, read from "KEY_SHUIGUOEI" picker results or from the record's "shuiGuo"
	 * array.
	 */
	private ArrayList<Shuiguolei> listShuiguoleiZaoNum;
	private ArrayList<Shuiguolei> listShuiguoleiwuNum;
	private ArrayList<Shuiguolei> listShuiguoleiwanNum;
	private ArrayList<Shuiguolei> listShuiguoleijiaNum;
	
	/**
	 * Danlei lists, exchanged with the server as "dan" and "danCount".
	 */
	private ArrayList<Danlei> listDanleiZaoNum;
	private ArrayList<Danlei> listDanleiwuNum;
	private ArrayList<Danlei> listDanleiwanNum;
	private ArrayList<Danlei> listDanleijiaNum;
	
	/**
	 * Jiulei lists are serialized differently from the others: one object with Name/Num pairs for
	 * four fixed drink names, not an array. jiuList(String) picks among them by meal number, and
	 * jiuLoad refills them from a record.
	 */
	private ArrayList<Jiulei> listJiuZaoNum;
	private ArrayList<Jiulei> listJiuwuNum;
	private ArrayList<Jiulei> listJiuwanNum;
	private ArrayList<Jiulei> listJiujiaNum;
	
	/**
	 * Nailei lists. Unlike most categories, a loader rebuilds them only when the record's "nai"
	 * text is neither "" nor "null".
	 */
	private ArrayList<Nailei> listNaileiZaoNum;
	private ArrayList<Nailei> listNaileiwuNum;
	private ArrayList<Nailei> listNaileiwanNum;
	private ArrayList<Nailei> listNaileijiaNum;
	
	/**
	 * Dadoulei lists, exchanged as "dou" and "douCount" and returned by the picker under
	 * "KEY_DADOULEI".
	 */
	private ArrayList<Dadoulei> listDouleiZaoNum;
	private ArrayList<Dadoulei> listDouleiWuNum;
	private ArrayList<Dadoulei> listDouleiWanNum;
	private ArrayList<Dadoulei> listDouleiJiaNum;
	
	/**
	 * Shucailei lists, exchanged as "shuCai" and "shuCaiCount".
	 */
	private ArrayList<Shucailei> listShucaileiZaoNum;
	private ArrayList<Shucailei> listShucaileiwuNum;
	private ArrayList<Shucailei> listShucaileiwanNum;
	private ArrayList<Shucailei> listShucaileijiaNum;
	/**
	 * Remaining request codes. They continue the sequence, so the ten pickers use 0 to 9 without
	 * overlap.
	 */
	protected static final int RequstNaileiNum = 4;
	protected static final int RequstDadouleiNum = 5;
	protected static final int RequstShuiguoleiNum = 6;
	protected static final int RequstShucaileiNum = 7;
	protected static final int RequstShuiNum = 8;
	protected static final int RequstJiuNum = 9;
	/**
	 * Raw result of the last update per category and meal. It holds either the picker's
	 * "name:amount克@…" text stored in onActivityResult, or the JSON array text a loader read from
	 * the server. Each value is parsed straight after it is stored.
	 */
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
	/**
	 * One Jiulei result for all meals. The wine branch of onActivityResult picks the meal through
	 * jiucantype and jiuList, so it needs no separate per-meal result fields.
	 */
	private String jiuResult;
	/**
	 * The Dadoulei result strings follow the same dual use as the Gulei ones above: picker text or
	 * server JSON text.
	 */
	private String douleizaoResult;
	private String douleiwuResult;
	private String douleiwanResult;
	private String douleijiaResult;
	private String shucaileizaoResult;
	private String shucaileiwuResult;
	private String shucaileiwanResult;
	private String shucaileijiaResult;
	/**
	 * Date picker inside shanshilayout_calendar. The arrows around it move the month, and a picked
	 * day reloads that whole day through checkDataThread.
	 */
	private CalendarView calendar;
	private ImageButton calendarLeft;
	private ImageButton calendarRight;
	private TextView calendarCenter;
	/**
	 * Container of the calendar and its arrows. The date-text listener toggles its visibility, and
	 * both the close text and a picked day hide it.
	 */
	private RelativeLayout shanshilayout_calendar;
	/**
	 * Turns message codes into toasts on the main looper: 1 and 2 show success, 100 and 200
	 * failure. In this class only 2 and 100 are sent, by the two submit callbacks and by
	 * checkDatawanThread.
	 */
	private Handler hander;
    /**
     * Back arrow. Its listener finishes the activity directly, without the pending-change dialog.
     */
    private ImageView shanshiDiaryBackIv;
    /**
     * Text that closes the calendar and makes the views disabled while it was open clickable
     * again.
     */
    private TextView calendarbotTv;
    /**
     * Formatter with the yyyy-MM-dd pattern. It turns the calendar's picked Date into the same
     * string form that nowDate() returns and the date text holds.
     */
    private SimpleDateFormat format;
    private String nyId;
    /**
     * Value views show the displayed meal's total per category with its unit. onActivityResult
     * reads their text back as the before-value for change detection, so anything that writes them
     * also affects whether changeTag gets set.
     */
    private TextView shanshiyuchanpingTv;
    private TextView shanshishuijiyinliaoTv;
    private TextView shanshixinxianshuiguoTv;
    private TextView shanshidanleizhipingTv;
    private TextView shanshinaileiTv;
    private TextView shanshirouleiTv;
    private TextView shanshiguleiTv;
    private TextView shanshidouleiTv;
    private TextView shanshijiuTv;
    /**
     * Shows the selected day as yyyy-MM-dd. Every loader, both submit methods and the meal
     * displays read the day from this text, so it acts as the single source of the current date.
     */
    private TextView shanshishijianselectTv;
    private TextView shanshishucaiTv;
    /**
     * Submit text. Posts the checked meal, and is made unclickable while the calendar is open.
     */
    private TextView shanshitijiaoTv;
    /**
     * Title views open each category's picker when clicked and carry the meal-specific icon set by
     * the …dataDisplay methods.
     */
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
	/**
	 * Nailei result strings, with the same dual use as the other result fields: picker text or
	 * server JSON text.
	 */
	private String naileijiaResult;
	private String naileiwuResult;
	private String naileiwanResult;
	private String naileizaoResult;
	/**
	 * Counts taps on the date text. Its parity decides whether the next tap shows or hides the
	 * calendar; other ways of hiding it leave the count unchanged.
	 */
	private int dateTag=0;
	/**
	 * Single Jiulei total with no per-meal split. It holds whichever meal was loaded or edited
	 * last, and it is what shanshijiuTv shows after those paths.
	 */
	private double jiuleinumber=0;
	/**
	 * Per-meal totals per category, in 克 except the Shuilei ones in 毫升. onActivityResult sums them
	 * from list items, the loaders copy them from the server's …Count fields, and the submit
	 * methods send them back as …Count.
	 */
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
	/**
	 * Pending-change marker: 0 when nothing is unsaved, otherwise the meal number 1 to 4 whose
	 * total changed in the last picker round. The meal buttons check it before switching, and
	 * submitDataThread(int) posts the meal it names.
	 */
	private int changeTag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before setView, which looks up every widget in it.
		setContentView(R.layout.activity_shanshi_diary);
		// setData creates the client, reads USER_ID and allocates every list. setView's first load
		// uses all three, so the two calls cannot swap places.
		setData();
		// setView finds the widgets and starts today's load. setListener then attaches listeners
		// to those widgets and reads the calendar's current month, so it must come after.
		setView();
		setListener();
		// The handler is created last. Nothing in onCreate posts to it, and its senders are
		// network callbacks that run after onCreate has returned.
		hander = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Codes other than 1, 2, 100 and 200 are ignored without a toast.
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
	/**
	 * Prepares what the rest of the class assumes is non-null: the date formatter, the HTTP
	 * client, USER_ID and all forty item lists.
	 */
	private void setData() {
		format = new SimpleDateFormat("yyyy-MM-dd"); //设置时间格式
		// Created here rather than per request, so all posts share one client and its settings.
		ahc = new AsyncHttpClient();
		// If "UID" was never stored, USER_ID becomes the empty string and requests still go out
		// with that empty uid.
		SharedPreferences sp = getSharedPreferences("familysave_phone", MODE_PRIVATE);
		sp.edit();
		USER_ID=sp.getString("UID", "");
		// Lists are created once here, empty. Later code only clears and refills them in place, so
		// a list reference obtained from jiuList always stays the live list of its meal.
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
		// Meal button listeners are attached on every resume, each replacing the one before. A
		// RadioButton is already checked when its OnClickListener runs, so the no-argument submit
		// would post the newly clicked meal. A pending change is therefore passed to showtheDialog
		// together with its own meal number.
		shanshiDiaryRbZaocan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With a pending change the dialog decides. changeTag is cleared right after the
				// dialog opens, before the user answers, so the marker is gone whichever dialog
				// button is chosen.
				if(changeTag!=0){
					showtheDialog(changeTag,shanshiDiaryRbZaocan);
					changeTag=0;
				}else{
					// Without a pending change the meal is shown at once, which also starts that
					// meal's server load.
					zaocandataDisplay();					
				}
			}
		});
		// Same rule for shanshiDiaryRbwucan, which shows meal 2 through wucandataDisplay().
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
		// Same rule for shanshiDiaryRbwancan and meal 3.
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
		// Same rule for shanshiDiaryRbjiacan and meal 4.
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
		// The meal 4 load is started first and returns at once. The restyling below runs before
		// its response, so the icons switch before the numbers arrive.
		checkDatajiaThread( USER_ID, shanshishijianselectTv.getText().toString());
		// All four buttons are restyled on every meal display, so no earlier meal's backgrounds
		// remain. This method's combination is zaocan_, zhongcan, wancan and jiacan_.
		shanshiDiaryRbZaocan.setBackgroundResource(R.drawable.zaocan_);
		shanshiDiaryRbwucan.setBackgroundResource(R.drawable.zhongcan);
		shanshiDiaryRbwancan.setBackgroundResource(R.drawable.wancan);
		shanshiDiaryRbjiacan.setBackgroundResource(R.drawable.jiacan_);
		// Each title gets the _j variant of its icon; the ten views and the ten drawables pair up
		// one to one.
		Resources res = getResources();
		Drawable guleiImg = res.getDrawable(R.drawable.gulei_j);
		// Bounds are set from the drawable's minimum size first, because setCompoundDrawables
		// draws with the drawable's current bounds and a freshly loaded drawable has empty ones.
		guleiImg.setBounds(0, 0, guleiImg.getMinimumWidth(), guleiImg.getMinimumHeight());
		// Only the top slot is filled. Passing null for left, right and bottom leaves those sides
		// without a drawable.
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

	/**
	 * Shows meal 3: starts checkDatawanThread for the shown date, then restyles the buttons and
	 * puts the w-suffixed icons on the ten titles.
	 */
	private void wancandataDisplay() {
		// The date comes from the visible date text, which setView and the calendar listener keep
		// in yyyy-MM-dd form, the same form every other request sends as "date".
		checkDatawanThread(USER_ID, shanshishijianselectTv.getText().toString());
		// Combination for meal 3: zaocan_, zhongcan, wancan_ and jiacan.
		shanshiDiaryRbZaocan.setBackgroundResource(R.drawable.zaocan_);
		shanshiDiaryRbwucan.setBackgroundResource(R.drawable.zhongcan);
		shanshiDiaryRbwancan.setBackgroundResource(R.drawable.wancan_);
		shanshiDiaryRbjiacan.setBackgroundResource(R.drawable.jiacan);

		Drawable drawable_gulei;
		drawable_gulei = getResources().getDrawable(R.drawable.guleiw);
		// 这一步必须要做,否则不会显示.
		drawable_gulei.setBounds(0, 0, drawable_gulei.getMinimumWidth(), drawable_gulei.getMinimumHeight());
		shanshiguleiTitleTv.setCompoundDrawables(null, drawable_gulei, null, null);

		Drawable drawable_roulei;
		drawable_roulei = getResources().getDrawable(R.drawable.rouleiw);
		// 这一步必须要做,否则不会显示.
		drawable_roulei.setBounds(0, 0, drawable_roulei.getMinimumWidth(), drawable_roulei.getMinimumHeight());
		shanshirouleiTitleTv.setCompoundDrawables(null, drawable_roulei, null, null);

		Drawable drawable_yulei;
		drawable_yulei = getResources().getDrawable(R.drawable.yuleiw);
		// 这一步必须要做,否则不会显示.
		drawable_yulei.setBounds(0, 0, drawable_yulei.getMinimumWidth(), drawable_yulei.getMinimumHeight());
		shanshiyuchanpingTitleTv.setCompoundDrawables(null, drawable_yulei, null, null);

		Drawable drawable_shuilei;
		drawable_shuilei = getResources().getDrawable(R.drawable.yinliaow);
		// 这一步必须要做,否则不会显示.
		drawable_shuilei.setBounds(0, 0, drawable_shuilei.getMinimumWidth(), drawable_shuilei.getMinimumHeight());
		shanshishuijiyinliaoTitleTv.setCompoundDrawables(null, drawable_shuilei, null, null);

		Drawable drawable_shucailei;
		drawable_shucailei = getResources().getDrawable(R.drawable.shucaiw);
		// 这一步必须要做,否则不会显示.
		drawable_shucailei.setBounds(0, 0, drawable_shucailei.getMinimumWidth(), drawable_shucailei.getMinimumHeight());
		shanshixinxianshucaiTitleTv.setCompoundDrawables(null, drawable_shucailei, null, null);

		Drawable drawable_shuiguolei;
		drawable_shuiguolei = getResources().getDrawable(R.drawable.shuiguow);
		// 这一步必须要做,否则不会显示.
		drawable_shuiguolei.setBounds(0, 0, drawable_shuiguolei.getMinimumWidth(), drawable_shuiguolei.getMinimumHeight());
		shanshixinxianshuiguoTitleTv.setCompoundDrawables(null, drawable_shuiguolei, null, null);

		Drawable drawable_danlei;
		drawable_danlei = getResources().getDrawable(R.drawable.danleiw);
		// 这一步必须要做,否则不会显示.
		drawable_danlei.setBounds(0, 0, drawable_danlei.getMinimumWidth(), drawable_danlei.getMinimumHeight());
		shanshidanleizhipingTitleTv.setCompoundDrawables(null, drawable_danlei, null, null);

		Drawable drawable_nailei;
		drawable_nailei = getResources().getDrawable(R.drawable.naizhipinw);
		// 这一步必须要做,否则不会显示.
		drawable_nailei.setBounds(0, 0, drawable_nailei.getMinimumWidth(), drawable_nailei.getMinimumHeight());
		shanshinaileiTitleTv.setCompoundDrawables(null, drawable_nailei, null, null);

		Drawable drawable_doulei;
		drawable_doulei = getResources().getDrawable(R.drawable.douleiw);
		// 这一步必须要做,否则不会显示.
		drawable_doulei.setBounds(0, 0, drawable_doulei.getMinimumWidth(), drawable_doulei.getMinimumHeight());
		shanshidouleiTitleTv.setCompoundDrawables(null, drawable_doulei, null, null);

		Drawable drawable_jiulei;
		drawable_jiulei = getResources().getDrawable(R.drawable.jiuleiw);
		// 这一步必须要做,否则不会显示.
		drawable_jiulei.setBounds(0, 0, drawable_jiulei.getMinimumWidth(), drawable_jiulei.getMinimumHeight());
		shanshijiuTitleTv.setCompoundDrawables(null, drawable_jiulei, null, null);
	}

	/**
	 * Shows meal 2: starts checkDatawuThread, then applies zaocan_, zhongcan_, wancan and jiacan
	 * and the z-suffixed icons, which include roulez as named.
	 */
	private void wucandataDisplay() {
		checkDatawuThread(USER_ID, shanshishijianselectTv.getText().toString());
		shanshiDiaryRbZaocan.setBackgroundResource(R.drawable.zaocan_);
		shanshiDiaryRbwucan.setBackgroundResource(R.drawable.zhongcan_);
		shanshiDiaryRbwancan.setBackgroundResource(R.drawable.wancan);
		shanshiDiaryRbjiacan.setBackgroundResource(R.drawable.jiacan);

		Drawable drawable_gulei;
		drawable_gulei = getResources().getDrawable(R.drawable.guleiz);
		// 这一步必须要做,否则不会显示.
		drawable_gulei.setBounds(0, 0, drawable_gulei.getMinimumWidth(), drawable_gulei.getMinimumHeight());
		shanshiguleiTitleTv.setCompoundDrawables(null, drawable_gulei, null, null);

		Drawable drawable_roulei;
		drawable_roulei = getResources().getDrawable(R.drawable.roulez);
		// 这一步必须要做,否则不会显示.
		drawable_roulei.setBounds(0, 0, drawable_roulei.getMinimumWidth(), drawable_roulei.getMinimumHeight());
		shanshirouleiTitleTv.setCompoundDrawables(null, drawable_roulei, null, null);

		Drawable drawable_yulei;
		drawable_yulei = getResources().getDrawable(R.drawable.yuleiz);
		// 这一步必须要做,否则不会显示.
		drawable_yulei.setBounds(0, 0, drawable_yulei.getMinimumWidth(), drawable_yulei.getMinimumHeight());
		shanshiyuchanpingTitleTv.setCompoundDrawables(null, drawable_yulei, null, null);

		Drawable drawable_shuilei;
		drawable_shuilei = getResources().getDrawable(R.drawable.yinliaoz);
		// 这一步必须要做,否则不会显示.
		drawable_shuilei.setBounds(0, 0, drawable_shuilei.getMinimumWidth(), drawable_shuilei.getMinimumHeight());
		shanshishuijiyinliaoTitleTv.setCompoundDrawables(null, drawable_shuilei, null, null);

		Drawable drawable_shucailei;
		drawable_shucailei = getResources().getDrawable(R.drawable.shucaiz);
		// 这一步必须要做,否则不会显示.
		drawable_shucailei.setBounds(0, 0, drawable_shucailei.getMinimumWidth(), drawable_shucailei.getMinimumHeight());
		shanshixinxianshucaiTitleTv.setCompoundDrawables(null, drawable_shucailei, null, null);

		Drawable drawable_shuiguolei;
		drawable_shuiguolei = getResources().getDrawable(R.drawable.shuiguoz);
		// 这一步必须要做,否则不会显示.
		drawable_shuiguolei.setBounds(0, 0, drawable_shuiguolei.getMinimumWidth(), drawable_shuiguolei.getMinimumHeight());
		shanshixinxianshuiguoTitleTv.setCompoundDrawables(null, drawable_shuiguolei, null, null);

		Drawable drawable_danlei;
		drawable_danlei = getResources().getDrawable(R.drawable.danleiz);
		// 这一步必须要做,否则不会显示.
		drawable_danlei.setBounds(0, 0, drawable_danlei.getMinimumWidth(), drawable_danlei.getMinimumHeight());
		shanshidanleizhipingTitleTv.setCompoundDrawables(null, drawable_danlei, null, null);

		Drawable drawable_nailei;
		drawable_nailei = getResources().getDrawable(R.drawable.naizhipinz);
		// 这一步必须要做,否则不会显示.
		drawable_nailei.setBounds(0, 0, drawable_nailei.getMinimumWidth(), drawable_nailei.getMinimumHeight());
		shanshinaileiTitleTv.setCompoundDrawables(null, drawable_nailei, null, null);

		Drawable drawable_doulei;
		drawable_doulei = getResources().getDrawable(R.drawable.douleiz);
		// 这一步必须要做,否则不会显示.
		drawable_doulei.setBounds(0, 0, drawable_doulei.getMinimumWidth(), drawable_doulei.getMinimumHeight());
		shanshidouleiTitleTv.setCompoundDrawables(null, drawable_doulei, null, null);

		Drawable drawable_jiulei;
		drawable_jiulei = getResources().getDrawable(R.drawable.jiuleiz);
		// 这一步必须要做,否则不会显示.
		drawable_jiulei.setBounds(0, 0, drawable_jiulei.getMinimumWidth(), drawable_jiulei.getMinimumHeight());
		shanshijiuTitleTv.setCompoundDrawables(null, drawable_jiulei, null, null);

	}

	/**
	 * Shows meal 1: starts checkDatazaoThread, then applies the plain icon names. Only here does
	 * shanshiDiaryRbZaocan get zaocan instead of zaocan_.
	 */
	private void zaocandataDisplay() {
		
		// As in the other display methods, the request uses USER_ID and the date text as they
		// stand when the button is clicked.
		checkDatazaoThread(USER_ID, shanshishijianselectTv.getText().toString());

		
		shanshiDiaryRbZaocan.setBackgroundResource(R.drawable.zaocan);
		shanshiDiaryRbwucan.setBackgroundResource(R.drawable.zhongcan);
		shanshiDiaryRbwancan.setBackgroundResource(R.drawable.wancan);
		shanshiDiaryRbjiacan.setBackgroundResource(R.drawable.jiacan);

		Drawable drawable_gulei;
		drawable_gulei = getResources().getDrawable(R.drawable.gulei);
		// 这一步必须要做,否则不会显示.
		drawable_gulei.setBounds(0, 0, drawable_gulei.getMinimumWidth(), drawable_gulei.getMinimumHeight());
		shanshiguleiTitleTv.setCompoundDrawables(null, drawable_gulei, null, null);

		Drawable drawable_roulei;
		drawable_roulei = getResources().getDrawable(R.drawable.roulei);
		// 这一步必须要做,否则不会显示.
		drawable_roulei.setBounds(0, 0, drawable_roulei.getMinimumWidth(), drawable_roulei.getMinimumHeight());
		shanshirouleiTitleTv.setCompoundDrawables(null, drawable_roulei, null, null);

		Drawable drawable_yulei;
		drawable_yulei = getResources().getDrawable(R.drawable.yulei);
		// 这一步必须要做,否则不会显示.
		drawable_yulei.setBounds(0, 0, drawable_yulei.getMinimumWidth(), drawable_yulei.getMinimumHeight());
		shanshiyuchanpingTitleTv.setCompoundDrawables(null, drawable_yulei, null, null);

		Drawable drawable_shuilei;
		drawable_shuilei = getResources().getDrawable(R.drawable.yinliao);
		// 这一步必须要做,否则不会显示.
		drawable_shuilei.setBounds(0, 0, drawable_shuilei.getMinimumWidth(), drawable_shuilei.getMinimumHeight());
		shanshishuijiyinliaoTitleTv.setCompoundDrawables(null, drawable_shuilei, null, null);

		Drawable drawable_shucailei;
		drawable_shucailei = getResources().getDrawable(R.drawable.shucai);
		// 这一步必须要做,否则不会显示.
		drawable_shucailei.setBounds(0, 0, drawable_shucailei.getMinimumWidth(), drawable_shucailei.getMinimumHeight());
		shanshixinxianshucaiTitleTv.setCompoundDrawables(null, drawable_shucailei, null, null);

		Drawable drawable_shuiguolei;
		drawable_shuiguolei = getResources().getDrawable(R.drawable.shuiguo);
		// 这一步必须要做,否则不会显示.
		drawable_shuiguolei.setBounds(0, 0, drawable_shuiguolei.getMinimumWidth(), drawable_shuiguolei.getMinimumHeight());
		shanshixinxianshuiguoTitleTv.setCompoundDrawables(null, drawable_shuiguolei, null, null);

		Drawable drawable_danlei;
		drawable_danlei = getResources().getDrawable(R.drawable.danlei);
		// 这一步必须要做,否则不会显示.
		drawable_danlei.setBounds(0, 0, drawable_danlei.getMinimumWidth(), drawable_danlei.getMinimumHeight());
		shanshidanleizhipingTitleTv.setCompoundDrawables(null, drawable_danlei, null, null);

		Drawable drawable_nailei;
		drawable_nailei = getResources().getDrawable(R.drawable.naizhipin);
		// 这一步必须要做,否则不会显示.
		drawable_nailei.setBounds(0, 0, drawable_nailei.getMinimumWidth(), drawable_nailei.getMinimumHeight());
		shanshinaileiTitleTv.setCompoundDrawables(null, drawable_nailei, null, null);

		Drawable drawable_doulei;
		drawable_doulei = getResources().getDrawable(R.drawable.doulei);
		// 这一步必须要做,否则不会显示.
		drawable_doulei.setBounds(0, 0, drawable_doulei.getMinimumWidth(), drawable_doulei.getMinimumHeight());
		shanshidouleiTitleTv.setCompoundDrawables(null, drawable_doulei, null, null);

		Drawable drawable_jiulei;
		drawable_jiulei = getResources().getDrawable(R.drawable.jiulei);
		// 这一步必须要做,否则不会显示.
		drawable_jiulei.setBounds(0, 0, drawable_jiulei.getMinimumWidth(), drawable_jiulei.getMinimumHeight());
		shanshijiuTitleTv.setCompoundDrawables(null, drawable_jiulei, null, null);
		
	}

	/**
	 * Puts the screen back on meal 1 without a network call. It checks meal 1's button, resets the
	 * four backgrounds to the meal 1 combination and zeroes every total. Lists and value views are
	 * left alone; callers clear those themselves.
	 */
	private void initData() {
		// setChecked does not invoke the buttons' OnClickListeners, so this neither starts a meal
		// load nor opens the pending-change dialog.
		shanshiDiaryRbZaocan.setChecked(true);
		shanshiDiaryRbZaocan.setBackgroundResource(R.drawable.zaocan);
		shanshiDiaryRbwucan.setBackgroundResource(R.drawable.zhongcan);
		shanshiDiaryRbwancan.setBackgroundResource(R.drawable.wancan);
		shanshiDiaryRbjiacan.setBackgroundResource(R.drawable.jiacan);
		// 数据的统计，前面几个是谷类
		guzaonumber = 0;
		guwunumber = 0;
		guwannumber = 0;
		gujianumber = 0;

		// 肉类
		rouzaonumber = 0;
		rouwunumber = 0;
		rouwannumber = 0;
		roujianumber = 0;

		// 蛋类
		danleizaonumber = 0;
		danleiwunumber = 0;
		danleiwannumber = 0;
		danleijianumber = 0;

		// 奶类
		naileizaonumber = 0;
		naileiwunumber = 0;
		naileiwannumber = 0;
		naileijianumber = 0;

		// 豆类
		douleizaonumber = 0;
		douleiwunumber = 0;
		douleijianumber = 0;
		douleiwannumber = 0;

		// 蔬菜类
		shucaileizaonumber = 0;
		shucaileiwunumber = 0;
		shucaileiwannumber = 0;
		shuileijianumber = 0;

		// 水类
		shuileizaonumber = 0;
		shuileiwannumber = 0;
		shuileiwunumber = 0;
		shucaileijianumber = 0;

		// 酒类
		jiuleinumber = 0;

		// The Yushuilei totals come after the single Jiulei total and have no heading comment of
		// their own.
		yushuizaonumber = 0;
		yushuiwunumber = 0;
		yushuiwannumber = 0;
		yushuijianumber = 0;

		// 水果类
		shuiguoleizaonumber = 0;
		shuiguoleiwunumber = 0;
		shuiguoleiwannumber = 0;
		shuiguoleijianumber = 0;

	}

	/**
	 * Wires the calendar, the date text, the back button, the ten category titles and the submit
	 * text. It must run after setView, since every listener is attached to a field assigned there.
	 */
	private void setListener() {
		// getYearAndmonth is expected to return year and month joined by "-", and ya[0] and ya[1]
		// are shown as "<year>年<month>月". A string without "-" makes ya[1] throw
		// ArrayIndexOutOfBoundsException during onCreate.
		String[] ya = calendar.getYearAndmonth().split("-");
		calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
		calendarLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The arrows reuse the same split-and-format step on the string that
				// clickLeftMonth or clickRightMonth returns.
				String[] ya = calendar.clickLeftMonth().split("-");
				calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
			}
		});
		calendarRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String[] ya = calendar.clickRightMonth().split("-");
				calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
			}
		});

		// Closing the calendar makes the three views the date tap disabled clickable again.
		// dateTag is not touched here.
		calendarbotTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 关闭控件
				shanshilayout_calendar.setVisibility(View.GONE);

				shanshishuijiyinliaoTitleTv.setClickable(true);
				shanshijiuTitleTv.setClickable(true);
				shanshitijiaoTv.setClickable(true);
			}
		});
		// A picked day reloads everything: initData returns the screen to meal 1, and
		// checkDataThread fetches the day. Only downDate is used, since setView turned
		// multi-select off.
		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {

			@Override
			public void OnItemClick(Date selectedStartDate,
					Date selectedEndDate, Date downDate) {
				initData();
				shanshilayout_calendar.setVisibility(View.GONE);

				shanshishuijiyinliaoTitleTv.setClickable(true);
				shanshijiuTitleTv.setClickable(true);
				shanshitijiaoTv.setClickable(true);
				// 所选日期不能晚于当天，否则回到当天
				String date = format.format(downDate);
				// detectDateTime(nowDate(), date) is true for today or an earlier day. Picking the
				// day after today makes it false: a toast appears, the date text goes back to
				// today and today is loaded instead.
				if (detectDateTime(nowDate(), date)) {
					checkDataThread(USER_ID, date);
					shanshishijianselectTv.setText(date);
				} else {
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(ShanshiDiaryActivity.this, "日期不能超过当天！", 0)
							.show();
					shanshishijianselectTv.setText(nowDate());
					checkDataThread(USER_ID, nowDate());
				}
			}
		});

		// Tapping the date toggles the calendar by dateTag parity: tap 1 shows it, tap 2 hides it,
		// tap 3 shows it again. While it is shown, only the Shuilei title, the Jiulei title and
		// the submit text are made unclickable; the other titles stay active.
		shanshishijianselectTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dateTag++;
				if (dateTag % 2 == 1) {
					shanshilayout_calendar.setVisibility(View.VISIBLE);

					shanshishuijiyinliaoTitleTv.setClickable(false);
					shanshijiuTitleTv.setClickable(false);
					shanshitijiaoTv.setClickable(false);
				} else {
					shanshilayout_calendar.setVisibility(View.GONE);
					shanshishuijiyinliaoTitleTv.setClickable(true);
					shanshishuijiyinliaoTitleTv.setFocusable(true);
					shanshijiuTitleTv.setClickable(true);
					shanshitijiaoTv.setClickable(true);
				}
			}
		});

		// The back button only finishes the activity. Unsaved picker changes are dropped without
		// the dialog the meal buttons would show.
		shanshiDiaryBackIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShanshiDiaryActivity.this.finish();
			}
		});

		// Each category title opens its picker for the checked meal. canType follows the checked
		// button, and the meal's own list goes into the bundle under the category key together
		// with canType. The request code picks the onActivityResult branch; for Nailei that is 4,
		// returned with result code -5.
		shanshinaileiTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this,
						NaileiRijiActivity.class);

				Bundle bundle = new Bundle();
				// Branching on canType rather than on the buttons again means a stale canType,
				// left when no button is checked, still selects a list.
				if (canType.equals("1")) {
					bundle.putSerializable("listNaiNum", listNaileiZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listNaiNum", listNaileiwuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listNaiNum", listNaileiwanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listNaiNum", listNaileijiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				// The picker must reply with result code -5 and the extras "naicantype" and
				// "KEY_NAILEI" for onActivityResult to apply its answer.
				startActivityForResult(intent, 4);
			}
		});

		// Gulei picker: request code 0, expected back with result code -1 plus "gucantype" and
		// "KEY_GULEI".
		shanshiguleiTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this,
						GuleiRijiActivity.class);

				Bundle bundle = new Bundle();
				if (canType.equals("1")) {
					bundle.putSerializable("listGuNum", listGuZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listGuNum", listGuWuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listGuNum", listGuWanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listGuNum", listGuJiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});

		// Roulei picker: request code 1, expected back with result code -2 plus "roucantype" and
		// "KEY_ROULEI".
		shanshirouleiTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this,
						RouleiRijiActivity.class);

				Bundle bundle = new Bundle();
				if (canType.equals("1")) {
					bundle.putSerializable("listRouNum", listRouZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listRouNum", listRouwuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listRouNum", listRouwanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listRouNum", listRoujiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		});

		// Yushuilei picker: request code 2, expected back with result code -3 plus "yucantype" and
		// "KEY_YUSHUI".
		shanshiyuchanpingTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this,
						YushuichanpinActivity.class);

				Bundle bundle = new Bundle();
				if (canType.equals("1")) {
					bundle.putSerializable("listYuNum", listYushuiZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listYuNum", listYushuiwuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listYuNum", listYushuiwanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listYuNum", listYushuijiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 2);
			}
		});

		// Shucailei picker: request code 7, expected back with result code -8 plus "shucaicantype"
		// and "KEY_SHUCAILEI".
		shanshixinxianshucaiTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this,
						ShucaileiRijiActivity.class);

				Bundle bundle = new Bundle();
				if (canType.equals("1")) {
					bundle.putSerializable("listShucaiNum", listShucaileiZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listShucaiNum", listShucaileiwuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listShucaiNum", listShucaileiwanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listShucaiNum", listShucaileijiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 7);
			}
		});

		// Danlei picker: request code 3, expected back with result code -4 plus "dancantype" and
		// "KEY_DANLEI".
		shanshidanleizhipingTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this,
						DanleiRijiActivity.class);

				Bundle bundle = new Bundle();
				if (canType.equals("1")) {
					bundle.putSerializable("listDanNum", listDanleiZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listDanNum", listDanleiwuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listDanNum", listDanleiwanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listDanNum", listDanleijiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 3);
			}
		});

		// Dadoulei picker: request code 5, expected back with result code -6 plus "doucantype" and
		// "KEY_DADOULEI".
		shanshidouleiTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this,
						DouleiRijiActivity.class);

				Bundle bundle = new Bundle();
				if (canType.equals("1")) {
					bundle.putSerializable("listDouNum", listDouleiZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listDouNum", listDouleiWuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listDouNum", listDouleiWanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listDouNum", listDouleiJiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 5);
			}
		});

		// Shuiguolei picker: request code 6, expected back with result code -7 plus
		// "shuiguocantype" and the key read exactly as "KEY_SHUIGUOEI".
		shanshixinxianshuiguoTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this,
						ShuiguoleiActivity.class);

				Bundle bundle = new Bundle();
				if (canType.equals("1")) {
					bundle.putSerializable("listShuiguoNum",
							listShuiguoleiZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listShuiguoNum", listShuiguoleiwuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listShuiguoNum",
							listShuiguoleiwanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listShuiguoNum",
							listShuiguoleijiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 6);
			}
		});

		// Shuilei picker: request code 8, expected back with result code -9 plus "shuicantype" and
		// "KEY_SHUI", with amounts in 毫升.
		shanshishuijiyinliaoTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this, ShuiRijiActivity.class);

				Bundle bundle = new Bundle();
				if (canType.equals("1")) {
					bundle.putSerializable("listShuiNum", listShuiZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listShuiNum", listShuiwuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listShuiNum", listShuiwanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listShuiNum", listShuijiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 8);
			}
		});

		// Jiulei picker: request code 9, expected back with result code -10 plus "jiucantype" and
		// "KEY_JIU". Here the extras go straight onto the Intent instead of through a Bundle.
		shanshijiuTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent(ShanshiDiaryActivity.this, JiuRijiActivity.class);
				// jiuList(canType) returns the chosen meal's live Jiulei list. canType is one of
				// "1" to "4" at this point, so the fallback inside jiuList is never involved here.
				intent.putExtra("listJiuNum", jiuList(canType));
				intent.putExtra("canType", canType);
				startActivityForResult(intent, 9);
			}
		});

		// Posts the checked meal and clears the pending marker at once, without waiting for the
		// server's answer, so a post that fails still leaves changeTag at 0.
		shanshitijiaoTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 提交数据
				submitDataThread();
				changeTag = 0;// 重置为0，未修改
			}
		});
	}

	private void setView() {
		shanshishijianselectTv = (TextView) findViewById(R.id.shanshishijianselectTv);
		// The date text starts at today. Every loader and both submit methods read their day from
		// this view from now on.
		shanshishijianselectTv.setText(nowDate());
		
		
		calendar = (CalendarView) findViewById(R.id.calendar);
		// Single-date mode, so the item listener needs only downDate.
		calendar.setSelectMore(false);

		
		
		shanshiDiaryTotalRl = (RelativeLayout) findViewById(R.id.shanshiDiaryTotalRl);
		shanshilayout_calendar = (RelativeLayout) findViewById(R.id.shanshilayout_calendar);

		shanshiDiaryTotalRl.setVisibility(View.VISIBLE);
		calendarLeft = (ImageButton) findViewById(R.id.calendarLeft);
		calendarCenter = (TextView) findViewById(R.id.calendarCenter);
		calendarRight = (ImageButton) findViewById(R.id.calendarRight);
		calendarbotTv = (TextView) findViewById(R.id.calendarbotTv);
		shanshiRadioGroup = (RadioGroup)findViewById(R.id.shanshiRadioGroup);
		shanshiDiaryRbZaocan = (RadioButton) findViewById(R.id.shanshiDiaryRbZaocan);
		shanshiDiaryRbwucan = (RadioButton) findViewById(R.id.shanshiDiaryRbwucan);
		shanshiDiaryRbwancan = (RadioButton) findViewById(R.id.shanshiDiaryRbwancan);
		shanshiDiaryRbjiacan = (RadioButton) findViewById(R.id.shanshiDiaryRbjiacan);
		shanshitijiaoTv = (TextView) findViewById(R.id.shanshitijiaoTv);
		shanshiDiaryBackIv = (ImageView) findViewById(R.id.shanshiDiaryBackIv);
		
		
	    shanshiguleiTv = (TextView)findViewById(R.id.shanshiguleiTv);
	    shanshiguleiTitleTv = (TextView)findViewById(R.id.shanshiguleiTitleTv);
	    shanshirouleiTv = (TextView)findViewById(R.id.shanshirouleiTv);
	    shanshirouleiTitleTv = (TextView)findViewById(R.id.shanshirouleiTitleTv);
	    shanshiyuchanpingTv = (TextView)findViewById(R.id.shanshiyushuichanpinTv);
	    shanshiyuchanpingTitleTv = (TextView)findViewById(R.id.shanshiyuchanpingTitleTv);
	    shanshidanleizhipingTv = (TextView)findViewById(R.id.shanshidanleizhipingTv);
	    shanshidanleizhipingTitleTv = (TextView)findViewById(R.id.shanshidanleizhipingTitleTv);
	    shanshinaileiTv = (TextView)findViewById(R.id.shanshinaileiTv);
	    shanshinaileiTitleTv = (TextView)findViewById(R.id.shanshinaileiTitleTv);
	    shanshixinxianshuiguoTitleTv = (TextView)findViewById(R.id.shanshixinxianshuiguoTitleTv);
		shanshixinxianshuiguoTv = (TextView)findViewById(R.id.shanshixinxianshuiguoTv);
		
		shanshishuijiyinliaoTitleTv = (TextView)findViewById(R.id.shanshishuijiyinliaoTitleTv);
		shanshishuijiyinliaoTv = (TextView)findViewById(R.id.shanshishuijiyinliaoTv);
		
		shanshixinxianshucaiTitleTv = (TextView)findViewById(R.id.shanshixinxianshucaiTitleTv);
		shanshishucaiTv = (TextView)findViewById(R.id.shanshishucaiTv);
		
	    shanshidouleiTitleTv =(TextView)findViewById(R.id.shanshidouleiTitleTv);
		shanshidouleiTv =(TextView)findViewById(R.id.shanshidouleiTv);
		
		shanshijiuTitleTv = (TextView)findViewById(R.id.shanshijiuTitleTv);
		shanshijiuTv = (TextView)findViewById(R.id.shanshijiuTv);
		 
		
		
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dateFormat.format(now);
		
		// First load for today. It needs USER_ID and the lists from setData, the value views found
		// above, and the meal 1 button that initData checks.
		checkDataThread(USER_ID,nowDate());
	}

	/**
	 * Applies a picker's answer to one category of one meal. The pair (requestCode, resultCode)
	 * selects the category, from (0,-1) through (9,-10); each result code is minus one minus the
	 * request code. The meal comes from the picker's own …cantype extra, not from the checked
	 * button. Any other pair, such as a cancelled picker, changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//谷类
		if(requestCode==0&&resultCode==-1){
			// For a matching pair, data must be non-null and carry "gucantype". A missing extra
			// makes equals throw NullPointerException, and a value outside "1" to "4" changes
			// nothing.
			String gucantype=data.getStringExtra("gucantype");
			// The displayed text is captured before the update. Comparing it with the text written
			// afterwards decides whether changeTag is set.
			String guzaobefore=shanshiguleiTv.getText().toString();
			if(gucantype.equals("1"))
			{
				guleizaoResult=data.getStringExtra("KEY_GULEI");
				// The total is zeroed before parsing and recomputed from the whole list, so
				// repeated picker rounds for the same meal never accumulate.
				guzaonumber = 0;
				// An empty result clears the list. A non-empty result of one or two characters
				// matches neither branch: the list keeps its old items, the total stays 0 and the
				// view shows 0.0克.
				if(guleizaoResult.equals("")){      //如果返回结果是空字符串，移除列表中的所有元素
					listGuZaoNum.removeAll(listGuZaoNum);
				}else if(guleizaoResult.length() > 2){         //如果返回的是一个不是空的字符串
					// removeAll with the list itself as argument empties it in place and keeps the
					// same list object.
					listGuZaoNum.removeAll(listGuZaoNum);    //移除谷类的数组
			    	// Items are joined by "@" and each has the form "name:amount克". For
			    	// "A:120克@B:80.5克" the list becomes A with "120" and B with "80.5", and the
			    	// total 200.5 is shown as "200.5克".
			    	String[] break1 = guleizaoResult.split("\\@");     //切割返回的消息
			    	
			    	for(int i = 0;i<break1.length;i++){
			    		// split takes a regular expression, hence the escapes. An item without ":"
			    		// makes break2[1] throw ArrayIndexOutOfBoundsException, which nothing in
			    		// onActivityResult catches.
			    		String[] break2 = break1[i].split("\\:");
			    		// Splitting on "克" drops the unit: "120克" gives break3[0] = "120". A value
			    		// Double.parseDouble cannot read is still stored here and only throws in
			    		// the summing loop.
			    		String[] break3 = break2[1].split("克");
			    			
			    		Gulei gulei = new Gulei();
			    		gulei.setNum(break3[0]);
			    		gulei.setName(break2[0]);
			    		listGuZaoNum.add(gulei);		    		
			    	}
			    	for(int i = 0;i<listGuZaoNum.size();i++)
			    	{ 
			    	    // A NumberFormatException here leaves the list already rebuilt but the
			    	    // total only partly summed, and the view is not updated for that round.
			    	    Double num1 = Double.parseDouble(listGuZaoNum.get(i).getNum());
			    		 
			    		guzaonumber += num1;   //计算出谷类总的数量，赋值给guzaonumber
			    	}
				         
				}
				
				// Concatenating a double always prints a decimal, so a total of 120 shows as
				// "120.0克".
				shanshiguleiTv.setText(guzaonumber+"克");
				String guzaoafter=shanshiguleiTv.getText().toString();
				// changeTag becomes the meal number only when the text really changed. Equal text
				// leaves any earlier marker in place rather than clearing it.
				if(!guzaobefore.equals(guzaoafter)){
					changeTag=1;
				}
			}

			else if(gucantype.equals("2")){
				
				String guwubefore=shanshiguleiTv.getText().toString();
			
			// Meal 2 repeats the meal 1 steps on listGuWuNum and guwunumber and marks changeTag 2.
			guwunumber = 0;   //谷类午餐总的数量
			guleiwuResult=data.getStringExtra("KEY_GULEI");    //接收谷类午餐返回的结果
			
			
			if(guleiwuResult.equals("")){      //如果返回结果是空字符串，移除列表中的所有元素
				listGuWuNum.removeAll(listGuWuNum);
			}else if(guleiwuResult.length() > 2){         //如果返回的是一个不是空的字符串
				listGuWuNum.removeAll(listGuWuNum);       //移除谷类的数组
		    	String[] break1 = guleiwuResult.split("\\@");     //切割返回的消息
		    	
		    	for(int i = 0;i<break1.length;i++){
		    		String[] break2 = break1[i].split("\\:");
		    		String[] break3 = break2[1].split("克");
		    		
		    		Gulei gulei = new Gulei();
		    		gulei.setNum(break3[0]);
		    		gulei.setName(break2[0]);
		    		listGuWuNum.add(gulei);
		    	}
		    	
		    	for(int i = 0;i<listGuWuNum.size();i++)
		    	{ 
		    		Double num1 = Double.parseDouble(listGuWuNum.get(i).getNum());
		    		guwunumber += num1;   //计算出谷类总的数量，赋值给guwunumber
		    	}	         
			}
		    shanshiguleiTv.setText(guwunumber+"克");
		    String guwuafter=shanshiguleiTv.getText().toString();
		if(!guwubefore.equals(guwuafter))
		{
			changeTag=2;
		}
	    }else if(gucantype.equals("3")){
	    	// Meal 3 uses listGuWanNum and guwannumber and marks changeTag 3.
	    	guwannumber = 0;   //谷类晚餐总的数量
	    	String guwanbefore=shanshiguleiTv.getText().toString();
	    	guleiwanResult=data.getStringExtra("KEY_GULEI");    //接收谷类晚餐返回的结果
			

			if(guleiwanResult.equals("")){      //如果返回结果是空字符串，移除列表中的所有元素
				listGuWanNum.removeAll(listGuWanNum);
			}else if(guleiwanResult.length() > 2){         //如果返回的是一个不是空的字符串
				listGuWanNum.removeAll(listGuWanNum);       //移除谷类的数组
		    	String[] break1 = guleiwanResult.split("\\@");     //切割返回的消息
		    	
		    	for(int i = 0;i<break1.length;i++){
		    		String[] break2 = break1[i].split("\\:");
		    		String[] break3 = break2[1].split("克");
		    		
		    		Gulei gulei = new Gulei();
		    		gulei.setNum(break3[0]);
		    		gulei.setName(break2[0]);
		    		listGuWanNum.add(gulei);
		    	}
		    	
		    	for(int i = 0;i<listGuWanNum.size();i++)
		    	{ 
		    		Double num1 = Double.parseDouble(listGuWanNum.get(i).getNum());
		    		guwannumber += num1;   //计算出谷类总的数量，赋值给guwannumber
		    	}	         
			}
		    shanshiguleiTv.setText(guwannumber+"克");
		    String guwanafter=shanshiguleiTv.getText().toString();
		    if(!guwanbefore.equals(guwanafter))
		    {
		    	changeTag=3;
		    }
	    }else if(gucantype.equals("4")){
	    	
	    	// Meal 4 uses listGuJiaNum and gujianumber and marks changeTag 4.
	    	gujianumber = 0;   //谷类加餐总的数量
	    	String gujiabefore=shanshiguleiTv.getText().toString();
	    	guleijiaResult=data.getStringExtra("KEY_GULEI");    //接收谷类加餐返回的结果
			

			if(guleijiaResult.equals("")){      //如果返回结果是空字符串，移除列表中的所有元素
				listGuJiaNum.removeAll(listGuJiaNum);
			}else if(guleijiaResult.length() > 2){         //如果返回的是一个不是空的字符串
				listGuJiaNum.removeAll(listGuJiaNum);       //移除谷类的数组
		    	String[] break1 = guleijiaResult.split("\\@");     //切割返回的消息
		    	
		    	for(int i = 0;i<break1.length;i++){
		    		String[] break2 = break1[i].split("\\:");
		    		String[] break3 = break2[1].split("克");
		    		
		    		Gulei gulei = new Gulei();
		    		gulei.setNum(break3[0]);
		    		gulei.setName(break2[0]);
		    		listGuJiaNum.add(gulei);
		    	}
		    	
		    	for(int i = 0;i<listGuJiaNum.size();i++)
		    	{ 
		    		Double num1 = Double.parseDouble(listGuJiaNum.get(i).getNum());
		    		gujianumber += num1;   //计算出谷类总的数量，赋值给gujianumber
		    	}	         
			}
		    shanshiguleiTv.setText(gujianumber+"克");
		    String gujiaafter=shanshiguleiTv.getText().toString();
		    if(!gujiabefore.equals(gujiaafter))
		    {
		    	changeTag=4;
		    }
	    }
	}	
		
		
		//肉类
		else if(requestCode==1&&resultCode==-2){
			
			// Here the before-text is read ahead of roucantype. The order makes no difference,
			// because nothing has written the view yet.
			String rouzaobefore=shanshirouleiTv.getText().toString();
			// roucantype chooses among the four Roulei lists; the text has the same
			// "name:amount克@…" format as for Gulei.
			String roucantype=data.getStringExtra("roucantype");
			if(roucantype.equals("1")){
				rouzaonumber = 0;   //肉类早餐总的数量
				rouleizaoResult=data.getStringExtra("KEY_ROULEI");    //接收肉类早餐返回的结果
				if(rouleizaoResult.equals("")){      //如果返回结果是空字符串，移除列表中的所有元素
					listRouZaoNum.removeAll(listRouZaoNum);
				}else if(rouleizaoResult.length() > 2){         //如果返回的是一个不是空的字符串
					listRouZaoNum.removeAll(listRouZaoNum);       //移除肉类的数组
			    	String[] break1 = rouleizaoResult.split("\\@");     //切割返回的消息
			    	
			    	for(int i = 0;i<break1.length;i++){
			    		String[] break2 = break1[i].split("\\:");
			    		// With "A:50克", break2 is ["A", "50克"] and break3[0] is "50", so
			    		// rouzaonumber ends at 50.0 and the view at "50.0克".
			    		String[] break3 = break2[1].split("克");
			    		
			    		Roulei rouLei = new Roulei();
			    		rouLei.setNum(break3[0]);
			    		rouLei.setName(break2[0]);
			    		listRouZaoNum.add(rouLei);
			    	}
			    	
			    	for(int i = 0;i<listRouZaoNum.size();i++)
			    	{ 
			    		Double num1 = Double.parseDouble(listRouZaoNum.get(i).getNum());
			    		rouzaonumber += num1;   //计算肉类总的数量，赋值给rouzaonumber
			    	}	         
				}	
			    shanshirouleiTv.setText(rouzaonumber+"克");
			 String   rouzaoafter=shanshirouleiTv.getText().toString();
				if(!rouzaobefore.equals(rouzaoafter)){
				changeTag=1;
				}
			}else if(roucantype.equals("2")){
				
				// Meal 2 of Roulei works on listRouwuNum and rouwunumber and marks changeTag 2.
				rouwunumber = 0;   //肉类午餐总的数量
		    	String rouwubefore=shanshirouleiTv.getText().toString();
		    	rouleiwuResult=data.getStringExtra("KEY_ROULEI");    //接收肉类午餐返回的结果
				

				if(rouleiwuResult.equals("")){      //如果返回结果是空字符串，移除列表中的所有元素
					listRouwuNum.removeAll(listRouwuNum);
				}else if(rouleiwuResult.length() > 2){         //如果返回的是一个不是空的字符串
					listRouwuNum.removeAll(listRouwuNum);       //移除肉类的数组
			    	String[] break1 = rouleiwuResult.split("\\@");     //切割返回的消息
			    	
			    	for(int i = 0;i<break1.length;i++){
			    		String[] break2 = break1[i].split("\\:");
			    		String[] break3 = break2[1].split("克");
			    		
			    		Roulei rouLei = new Roulei();
			    		rouLei.setNum(break3[0]);
			    		rouLei.setName(break2[0]);
			    		listRouwuNum.add(rouLei);
			    	}
			    	
			    	for(int i = 0;i<listRouwuNum.size();i++)
			    	{ 
			    		Double num1 = Double.parseDouble(listRouwuNum.get(i).getNum());
			    		rouwunumber += num1;   //计算肉类总的数量，赋值给rouwunumber
			    	}	         
				}
			    shanshirouleiTv.setText(rouwunumber+"克");
			    String rouwuafter=shanshirouleiTv.getText().toString();
		    	if(!rouwubefore.equals(rouwuafter))
			    {
			    	changeTag=2;
			    }
				}else if(roucantype.equals("3")){
					// Meal 3 of Roulei works on listRouwanNum and rouwannumber and marks changeTag
					// 3.
					rouwannumber = 0;   //肉类晚餐总的数量
			    	String rouwanbefore=shanshirouleiTv.getText().toString();
			    	rouleiwanResult=data.getStringExtra("KEY_ROULEI");    //接收肉类晚餐返回的结果
					

					if(rouleiwanResult.equals("")){      //如果返回结果是空字符串，移除列表中的所有元素
						listRouwanNum.removeAll(listRouwanNum);
					}else if(rouleiwanResult.length() > 2){         //如果返回的是一个不是空的字符串
						listRouwanNum.removeAll(listRouwanNum);       //移除肉类的数组
				    	String[] break1 = rouleiwanResult.split("\\@");     //切割返回的消息
				    	
				    	for(int i = 0;i<break1.length;i++){
				    		String[] break2 = break1[i].split("\\:");
				    		String[] break3 = break2[1].split("克");
				    		
				    		Roulei rouLei = new Roulei();
				    		rouLei.setNum(break3[0]);
				    		rouLei.setName(break2[0]);
				    		listRouwanNum.add(rouLei);
				    	}
				    	
				    	for(int i = 0;i<listRouwanNum.size();i++)
				    	{ 
				    		Double num1 = Double.parseDouble(listRouwanNum.get(i).getNum());
				    		rouwannumber += num1;   //计算肉类总的数量，赋值给rouwannumber
				    	}	         
					}
				    shanshirouleiTv.setText(rouwannumber+"克");
				    String rouwanafter=shanshirouleiTv.getText().toString();
				    if(!rouwanbefore.equals(rouwanafter))
				    {
				    	changeTag=3;
				    }
			    }else if(roucantype.equals("4")){
			    	
			    	// Meal 4 of Roulei works on listRoujiaNum and roujianumber and marks changeTag
			    	// 4.
			    	roujianumber = 0;   //肉类加餐总的数量
			    	String roujiabefore=shanshirouleiTv.getText().toString();
			    	rouleijiaResult=data.getStringExtra("KEY_ROULEI");    //接收肉类加餐返回的结果
					

					if(rouleijiaResult.equals("")){      //如果返回结果是空字符串，移除列表中的所有元素
						listRoujiaNum.removeAll(listRoujiaNum);
					}else if(rouleijiaResult.length() > 2){         //如果返回的是一个不是空的字符串
						listRoujiaNum.removeAll(listRoujiaNum);       //移除肉类的数组
				    	String[] break1 = rouleijiaResult.split("\\@");     //切割返回的消息
				    	
				    	for(int i = 0;i<break1.length;i++){
				    		String[] break2 = break1[i].split("\\:");
				    		String[] break3 = break2[1].split("克");
				    		
				    		Roulei rouLei = new Roulei();
				    		rouLei.setNum(break3[0]);
				    		rouLei.setName(break2[0]);
				    		listRoujiaNum.add(rouLei);
				    	}
				    	
				    	for(int i = 0;i<listRoujiaNum.size();i++)
				    	{ 
				    		Double num1 = Double.parseDouble(listRoujiaNum.get(i).getNum());
				    		roujianumber += num1;   //计算肉类总的数量，赋值给roujianumber
				    	}	         
					}
				    shanshirouleiTv.setText(roujianumber+"克");
				    String roujiaafter=shanshirouleiTv.getText().toString();
				    if(!roujiabefore.equals(roujiaafter))
				    {
				    	changeTag=4;
				    }
			    }
			
		}
		
		
		//鱼禽蛋类
		else if(requestCode==2&&resultCode==-3){
			// yucantype picks the Yushuilei list; data must carry it and "KEY_YUSHUI".
			String yucantype=data.getStringExtra("yucantype");
			if(yucantype.equals("1")){
		    	String yuzaobefore=shanshiyuchanpingTv.getText().toString();
				yushuizaoResult=data.getStringExtra("KEY_YUSHUI");
								
				yushuizaonumber = 0;//把鱼禽类早餐数量初始化
				if(yushuizaoResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listYushuiZaoNum.removeAll(listYushuiZaoNum);
				}else if(yushuizaoResult.length() > 2){  //如果返回的结果不为空
					listYushuiZaoNum.removeAll(listYushuiZaoNum);//移除数组中的所有元素，使其为空
				String[] break1 = yushuizaoResult.split("\\@");  //切割返回的结果
				//把切割好的结果，添加到Yushuilei属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");
					// Same split as elsewhere: "B:30克" yields name B and amount "30".
					String[] break3 = break2[1].split("克");
					
					Yushuilei yushuilei = new Yushuilei();
					yushuilei.setNum(break3[0]);
					yushuilei.setName(break2[0]);
					listYushuiZaoNum.add(yushuilei);
				}
				
				//计算出鱼禽蛋类总的数量
			    for(int i = 0;i<listYushuiZaoNum.size();i++)
			    { 
			    	Double num1 = Double.parseDouble(listYushuiZaoNum.get(i).getNum());
			    	yushuizaonumber += num1;
			    }
				}
				// The view shows the freshly summed double, for example 30.0 as "30.0克", and is
				// then compared with the before-text.
				shanshiyuchanpingTv.setText(yushuizaonumber+"克");
				String yuzaoafter=shanshiyuchanpingTv.getText().toString();
				if(!yuzaobefore.equals(yuzaoafter))
				{
					changeTag=1;
				}		
		        }else if(yucantype.equals("2")){
		        	
		        	// Meal 2 of Yushuilei: listYushuiwuNum and yushuiwunumber, changeTag 2.
		        	String yuwubefore=shanshiyuchanpingTv.getText().toString();
					yushuiwuResult=data.getStringExtra("KEY_YUSHUI");
									
					yushuiwunumber = 0;//把鱼禽类午餐数量初始化
					if(yushuiwuResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listYushuiwuNum.removeAll(listYushuiwuNum);
					}else if(yushuiwuResult.length() > 2){  //如果返回的结果不为空
						listYushuiwuNum.removeAll(listYushuiwuNum);//移除数组中的所有元素，使其为空
					String[] break1 = yushuiwuResult.split("\\@");  //切割返回的结果
					//把切割好的结果，添加到Yushuilei属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");
						String[] break3 = break2[1].split("克");
						
						Yushuilei yushuilei = new Yushuilei();
						yushuilei.setNum(break3[0]);
						yushuilei.setName(break2[0]);
						listYushuiwuNum.add(yushuilei);
					}
					
					//计算出鱼禽蛋类总的数量
				    for(int i = 0;i<listYushuiwuNum.size();i++)
				    { 
				    	Double num1 = Double.parseDouble(listYushuiwuNum.get(i).getNum());
				    	yushuiwunumber += num1;
				    }
					}
					shanshiyuchanpingTv.setText(yushuiwunumber+"克");
					String yuwuafter=shanshiyuchanpingTv.getText().toString();
					if(!yuwubefore.equals(yuwuafter))
					{
						changeTag=2;
					}	
		        }else if(yucantype.equals("3")){
		        	// Meal 3 of Yushuilei: listYushuiwanNum and yushuiwannumber, changeTag 3.
		        	String yuwanbefore=shanshiyuchanpingTv.getText().toString();
					yushuiwanResult=data.getStringExtra("KEY_YUSHUI");
									
					yushuiwannumber = 0;//把鱼禽类晚餐数量初始化
					if(yushuiwanResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listYushuiwanNum.removeAll(listYushuiwanNum);
					}else if(yushuiwanResult.length() > 2){  //如果返回的结果不为空
						listYushuiwanNum.removeAll(listYushuiwanNum);//移除数组中的所有元素，使其为空
					String[] break1 = yushuiwanResult.split("\\@");  //切割返回的结果
					//把切割好的结果，添加到Yushuilei属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");
						String[] break3 = break2[1].split("克");
						
						Yushuilei yushuilei = new Yushuilei();
						yushuilei.setNum(break3[0]);
						yushuilei.setName(break2[0]);
						listYushuiwanNum.add(yushuilei);
					}
					
					//计算出鱼禽蛋类总的数量
				    for(int i = 0;i<listYushuiwanNum.size();i++)
				    { 
				    	Double num1 = Double.parseDouble(listYushuiwanNum.get(i).getNum());
				    	yushuiwannumber += num1;
				    }
					}
					shanshiyuchanpingTv.setText(yushuiwannumber+"克");
					String yuwanafter=shanshiyuchanpingTv.getText().toString();
					if(!yuwanbefore.equals(yuwanafter))
					{
						changeTag=3;
					}	
				}else if(yucantype.equals("4")){
					// Meal 4 of Yushuilei: listYushuijiaNum and yushuijianumber, changeTag 4.
					String yujiabefore=shanshiyuchanpingTv.getText().toString();
					yushuijiaResult=data.getStringExtra("KEY_YUSHUI");
									
					yushuijianumber = 0;//把鱼禽类加餐数量初始化
					if(yushuijiaResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listYushuijiaNum.removeAll(listYushuijiaNum);
					}else if(yushuijiaResult.length() > 2){  //如果返回的结果不为空
						listYushuijiaNum.removeAll(listYushuijiaNum);//移除数组中的所有元素，使其为空
					String[] break1 = yushuijiaResult.split("\\@");  //切割返回的结果
					//把切割好的结果，添加到Yushuilei属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");
						String[] break3 = break2[1].split("克");
						
						Yushuilei yushuilei = new Yushuilei();
						yushuilei.setNum(break3[0]);
						yushuilei.setName(break2[0]);
						listYushuijiaNum.add(yushuilei);
					}
					
					//计算出鱼禽蛋类总的数量
				    for(int i = 0;i<listYushuijiaNum.size();i++)
				    { 
				    	Double num1 = Double.parseDouble(listYushuijiaNum.get(i).getNum());
				    	yushuijianumber += num1;
				    }
					}
					shanshiyuchanpingTv.setText(yushuijianumber+"克");
					String yujiaafter=shanshiyuchanpingTv.getText().toString();
					if(!yujiabefore.equals(yujiaafter))
					{
						changeTag=4;
					}	
				}
			}
		
			//蛋类
		  else if(requestCode==3&&resultCode==-4){
			  // dancantype picks the Danlei list, whose amounts come back under "KEY_DANLEI".
			  String dancantype=data.getStringExtra("dancantype");
			  if(dancantype.equals("1")){
				  String danzaobefore=shanshidanleizhipingTv.getText().toString();
					danleizaoResult=data.getStringExtra("KEY_DANLEI");
									
					danleizaonumber = 0;//把蛋类早餐数量初始化
					if(danleizaoResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listDanleiZaoNum.removeAll(listDanleiZaoNum);
					}else if(danleizaoResult.length() > 2){  //如果返回的结果不为空
						listDanleiZaoNum.removeAll(listDanleiZaoNum);//移除数组中的所有元素，使其为空
					String[] break1 = danleizaoResult.split("\\@");  //切割返回的结果
					//把切割好的结果，添加到listDanleiZaoNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");
						String[] break3 = break2[1].split("克");
						
						Danlei danlei = new Danlei();
						danlei.setNum(break3[0]);
						danlei.setName(break2[0]);
						listDanleiZaoNum.add(danlei);
					}
					
					//计算出蛋类总的数量
				    for(int i = 0;i<listDanleiZaoNum.size();i++)
				    { 
				    	Double num1 = Double.parseDouble(listDanleiZaoNum.get(i).getNum());
				    	danleizaonumber += num1;
				    }
					}
					// Two items "C:50克@D:60克" give danleizaonumber 110.0 and the text "110.0克".
					shanshidanleizhipingTv.setText(danleizaonumber+"克");
					String danzaoafter=shanshidanleizhipingTv.getText().toString();
					if(!danzaobefore.equals(danzaoafter))
					{
						changeTag=1;
					}
			  }else if(dancantype.equals("2")){
				  
				  // Meal 2 of Danlei mirrors meal 1 on the wu list and total.
				  String danwubefore=shanshidanleizhipingTv.getText().toString();
					danleiwuResult=data.getStringExtra("KEY_DANLEI");
									
					danleiwunumber = 0;//把蛋类午餐数量初始化
					if(danleiwuResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listDanleiwuNum.removeAll(listDanleiwuNum);
					}else if(danleiwuResult.length() > 2){  //如果返回的结果不为空
						listDanleiwuNum.removeAll(listDanleiwuNum);//移除数组中的所有元素，使其为空
					String[] break1 = danleiwuResult.split("\\@");  //切割返回的结果
					//把切割好的结果，添加到listDanleiwuNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");
						String[] break3 = break2[1].split("克");
						
						Danlei danlei = new Danlei();
						danlei.setNum(break3[0]);
						danlei.setName(break2[0]);
						listDanleiwuNum.add(danlei);
					}
					
					//计算出蛋类总的数量
				    for(int i = 0;i<listDanleiwuNum.size();i++)
				    { 
				    	Double num1 = Double.parseDouble(listDanleiwuNum.get(i).getNum());
				    	danleiwunumber += num1;
				    }
					}
					shanshidanleizhipingTv.setText(danleiwunumber+"克");
					String danwuafter=shanshidanleizhipingTv.getText().toString();
					if(!danwubefore.equals(danwuafter))
					{
						changeTag=2;
					}
				  
			  }else if(dancantype.equals("3")){
		    	  // Meal 3 of Danlei mirrors meal 1 on the wan list and total.
		    	  String danwanbefore=shanshidanleizhipingTv.getText().toString();
					danleiwanResult=data.getStringExtra("KEY_DANLEI");
									
					danleiwannumber = 0;//把蛋类晚餐数量初始化
					if(danleiwanResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listDanleiwanNum.removeAll(listDanleiwanNum);
					}else if(danleiwanResult.length() > 2){  //如果返回的结果不为空
						listDanleiwanNum.removeAll(listDanleiwanNum);//移除数组中的所有元素，使其为空
					String[] break1 = danleiwanResult.split("\\@");  //切割返回的结果
					//把切割好的结果，添加到listDanleiwanNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");
						String[] break3 = break2[1].split("克");
						
						Danlei danlei = new Danlei();
						danlei.setNum(break3[0]);
						danlei.setName(break2[0]);
						listDanleiwanNum.add(danlei);
					}
					
					//计算出蛋类总的数量
				    for(int i = 0;i<listDanleiwanNum.size();i++)
				    { 
				    	Double num1 = Double.parseDouble(listDanleiwanNum.get(i).getNum());
				    	danleiwannumber += num1;
				    }
					}
					shanshidanleizhipingTv.setText(danleiwannumber+"克");
					String danwanafter=shanshidanleizhipingTv.getText().toString();
					if(!danwanbefore.equals(danwanafter))
					{
						changeTag=3;
					}
				  
			  }else if(dancantype.equals("4")){
				  // Meal 4 of Danlei mirrors meal 1 on the jia list and total.
				  String danjiabefore=shanshidanleizhipingTv.getText().toString();
				  danleijiaResult=data.getStringExtra("KEY_DANLEI");
					
					danleijianumber = 0;//把蛋类加餐数量初始化
					if(danleijiaResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listDanleijiaNum.removeAll(listDanleijiaNum);
					}else if(danleijiaResult.length() > 2){  //如果返回的结果不为空
						listDanleijiaNum.removeAll(listDanleijiaNum);//移除数组中的所有元素，使其为空
					String[] break1 = danleijiaResult.split("\\@");  //切割返回的结果
					//把切割好的结果，添加到listDanleijiaNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");
						String[] break3 = break2[1].split("克");
						
						Danlei danlei = new Danlei();
						danlei.setNum(break3[0]);
						danlei.setName(break2[0]);
						listDanleijiaNum.add(danlei);
					}
					
					//计算出蛋类总的数量
				    for(int i = 0;i<listDanleijiaNum.size();i++)
				    { 
				    	Double num1 = Double.parseDouble(listDanleijiaNum.get(i).getNum());
				    	danleijianumber += num1;
				    }
					}
					shanshidanleizhipingTv.setText(danleijianumber+"克");
					String danjiaafter=shanshidanleizhipingTv.getText().toString();
					if(!danjiabefore.equals(danjiaafter))
					{
						changeTag=4;
					}
				  
			  }
		  }
		
		//奶类
		else if(requestCode==4&&resultCode==-5){
		// naicantype picks the Nailei list. The steps match Gulei, except that each item and the
		// running total are logged under the tag "info".
		String naicantype=data.getStringExtra("naicantype");
		if(naicantype.equals("1")){
			String naizaobefore=shanshinaileiTv.getText().toString();
			naileizaoResult=data.getStringExtra("KEY_NAILEI");
							
			naileizaonumber = 0;//把奶类早餐数量初始化
			if(naileizaoResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
				listNaileiZaoNum.removeAll(listNaileiZaoNum);
			}else if(naileizaoResult.length() > 2){  //如果返回的结果不为空
				listNaileiZaoNum.removeAll(listNaileiZaoNum);//移除数组中的所有元素，使其为空
			
			String[] break1 = naileizaoResult.split("\\@");  //切割返回的结果

			//把切割好的结果，添加到listNaileiZaoNum属性的数组中
			for(int i = 0 ;i<break1.length;i++){
				String[] break2 = break1[i].split("\\:");    //继续切割
				String[] break3 = break2[1].split("克");
				
				Nailei nailei = new Nailei();
				nailei.setNum(break3[0]);
				nailei.setName(break2[0]);
				listNaileiZaoNum.add(nailei);
			}
			//计算出奶类总的数量

		    for(int i = 0;i<listNaileiZaoNum.size();i++)
		    { 
		    	Log.i("info", listNaileiZaoNum.get(i).getNum());
		    	
		    	Double num1 = Double.parseDouble(listNaileiZaoNum.get(i).getNum());
		    	naileizaonumber += num1;
		    	Log.i("info", naileizaonumber+"");
		    	
		    }
			}
			shanshinaileiTv.setText(naileizaonumber+"克");
			String naizaoafter=shanshinaileiTv.getText().toString();
			if(!naizaobefore.equals(naizaoafter))
			{
				changeTag=1;
			}
		        //午餐
		        }else if(naicantype.equals("2")){
		        	
		        	String naiwubefore=shanshinaileiTv.getText().toString();

					naileiwuResult=data.getStringExtra("KEY_NAILEI");
					// The raw text is logged before parsing, so the log shows exactly what the
					// picker returned for meal 2.
					Log.i("naileiwuResult", "naileiwuResult="+naileiwuResult);
					
					naileiwunumber = 0;//把奶类午餐数量初始化
					if(naileiwuResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listNaileiwuNum.removeAll(listNaileiwuNum);
					}else if(naileiwuResult.length() > 2){  //如果返回的结果不为空
						listNaileiwuNum.removeAll(listNaileiwuNum);//移除数组中的所有元素，使其为空
					
					String[] break1 = naileiwuResult.split("\\@");  //切割返回的结果

					//把切割好的结果，添加到listNaileiwuNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");    //继续切割
						String[] break3 = break2[1].split("克");
						
						Nailei nailei = new Nailei();
						nailei.setNum(break3[0]);
						nailei.setName(break2[0]);
						listNaileiwuNum.add(nailei);
					}
					//计算出奶类总的数量

				    for(int i = 0;i<listNaileiwuNum.size();i++)
				    { 
				    	Log.i("info", listNaileiwuNum.get(i).getNum());
				    	
				    	Double num1 = Double.parseDouble(listNaileiwuNum.get(i).getNum());
				    	naileiwunumber += num1;
				    	Log.i("info", naileiwunumber+"");
				    	
				    }
					}
					shanshinaileiTv.setText(naileiwunumber+"克");
					String naiwuafter=shanshinaileiTv.getText().toString();
					if(!naiwubefore.equals(naiwuafter))
					{
						changeTag=2;
					}
		        }else if(naicantype.equals("3")){
		        	
		        	// Meal 3 of Nailei: listNaileiwanNum and naileiwannumber, changeTag 3.
		        	String naiwanbefore=shanshinaileiTv.getText().toString();

					naileiwanResult=data.getStringExtra("KEY_NAILEI");
					Log.i("naileiwanResult", "naileiwanResult="+naileiwanResult);
					
					naileiwannumber = 0;//把奶类晚餐数量初始化
					if(naileiwanResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listNaileiwanNum.removeAll(listNaileiwanNum);
					}else if(naileiwanResult.length() > 2){  //如果返回的结果不为空
						listNaileiwanNum.removeAll(listNaileiwanNum);//移除数组中的所有元素，使其为空
					
					String[] break1 = naileiwanResult.split("\\@");  //切割返回的结果

					//把切割好的结果，添加到listNaileiwanNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");    //继续切割
						String[] break3 = break2[1].split("克");
						
						Nailei nailei = new Nailei();
						nailei.setNum(break3[0]);
						nailei.setName(break2[0]);
						listNaileiwanNum.add(nailei);
					}
					//计算出奶类总的数量

				    for(int i = 0;i<listNaileiwanNum.size();i++)
				    { 
				    	Log.i("info", listNaileiwanNum.get(i).getNum());
				    	
				    	Double num1 = Double.parseDouble(listNaileiwanNum.get(i).getNum());
				    	naileiwannumber += num1;
				    	Log.i("info", naileiwannumber+"");
				    	
				    }
					}
					shanshinaileiTv.setText(naileiwannumber+"克");
					String naiwanafter=shanshinaileiTv.getText().toString();
					if(!naiwanbefore.equals(naiwanafter))
					{
						changeTag=3;
					}
		        }else if(naicantype.equals("4")){
		        	// Meal 4 of Nailei: listNaileijiaNum and naileijianumber, changeTag 4.
		        	String naijiabefore=shanshinaileiTv.getText().toString();

					naileijiaResult=data.getStringExtra("KEY_NAILEI");
					Log.i("naileijiaResult", "naileijiaResult="+naileijiaResult);
					
					naileijianumber = 0;//把奶类加餐数量初始化
					if(naileijiaResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listNaileijiaNum.removeAll(listNaileijiaNum);
					}else if(naileijiaResult.length() > 2){  //如果返回的结果不为空
						listNaileijiaNum.removeAll(listNaileijiaNum);//移除数组中的所有元素，使其为空
					
					String[] break1 = naileijiaResult.split("\\@");  //切割返回的结果

					//把切割好的结果，添加到listNaileijiaNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");    //继续切割
						String[] break3 = break2[1].split("克");
						
						Nailei nailei = new Nailei();
						nailei.setNum(break3[0]);
						nailei.setName(break2[0]);
						listNaileijiaNum.add(nailei);
					}
					//计算出奶类总的数量

				    for(int i = 0;i<listNaileijiaNum.size();i++)
				    { 
				    	Log.i("info", listNaileijiaNum.get(i).getNum());
				    	
				    	Double num1 = Double.parseDouble(listNaileijiaNum.get(i).getNum());
				    	naileijianumber += num1;
				    	Log.i("info", naileijianumber+"");
				    	
				    }
					}
					shanshinaileiTv.setText(naileijianumber+"克");
					String naijiaafter=shanshinaileiTv.getText().toString();
					if(!naijiabefore.equals(naijiaafter))
					{
						changeTag=4;
					}
		        }
		}else if(requestCode==5&&resultCode==-6){
			
			// doucantype picks the Dadoulei list; the result key is "KEY_DADOULEI".
			String doucantype=data.getStringExtra("doucantype");
			
			if(doucantype.equals("1")){
			String douzaobefore=shanshidouleiTv.getText().toString();
			douleizaoResult=data.getStringExtra("KEY_DADOULEI");
							
			douleizaonumber = 0;//把豆类早餐数量初始化
			if(douleizaoResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
				listDouleiZaoNum.removeAll(listDouleiZaoNum);
			}else if(douleizaoResult.length() > 2){  //如果返回的结果不为空
				listDouleiZaoNum.removeAll(listDouleiZaoNum);//移除数组中的所有元素，使其为空
			String[] break1 = douleizaoResult.split("\\@");  //切割返回的结果

			//把切割好的结果，添加到listDouleiZaoNum属性的数组中
			for(int i = 0 ;i<break1.length;i++){
				String[] break2 = break1[i].split("\\:");    //继续切割
				String[] break3 = break2[1].split("克");
				
				Dadoulei dadoulei = new Dadoulei();
				dadoulei.setNum(break3[0]);
				dadoulei.setName(break2[0]);
				listDouleiZaoNum.add(dadoulei);
			}
			//计算出豆类总的数量

		    for(int i = 0;i<listDouleiZaoNum.size();i++)
		    { 
		    	Log.i("info", listDouleiZaoNum.get(i).getNum());
		    	
		    	Double num1 = Double.parseDouble(listDouleiZaoNum.get(i).getNum());
		    	douleizaonumber += num1;
		    	
		    }
			}
			shanshidouleiTv.setText(douleizaonumber+"克");
			String douzaoafter=shanshidouleiTv.getText().toString();
			if(!douzaobefore.equals(douzaoafter))
			{
				changeTag=1;
			}
		        }else if(doucantype.equals("2")){
		        	// For Dadoulei meals 2 to 4 the total is zeroed before the result is read. The
		        	// order has no effect, since neither step depends on the other.
		        	String douwubefore=shanshidouleiTv.getText().toString();
					douleiwunumber = 0;//把豆类午餐数量初始化
					douleiwuResult=data.getStringExtra("KEY_DADOULEI");
									
					if(douleiwuResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listDouleiWuNum.removeAll(listDouleiWuNum);
					}else if(douleiwuResult.length() > 2){  //如果返回的结果不为空
						listDouleiWuNum.removeAll(listDouleiWuNum);//移除数组中的所有元素，使其为空
					String[] break1 = douleiwuResult.split("\\@");  //切割返回的结果

					//把切割好的结果，添加到listDouleiWuNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");    //继续切割
						String[] break3 = break2[1].split("克");
						
						Dadoulei dadoulei = new Dadoulei();
						dadoulei.setNum(break3[0]);
						dadoulei.setName(break2[0]);
						listDouleiWuNum.add(dadoulei);
					}
					//计算出豆类总的数量

				    for(int i = 0;i<listDouleiWuNum.size();i++)
				    { 
				    	Log.i("info", listDouleiWuNum.get(i).getNum());
				    	
				    	Double num1 = Double.parseDouble(listDouleiWuNum.get(i).getNum());
				    	douleiwunumber += num1;
				    	
				    }
					}
					shanshidouleiTv.setText(douleiwunumber+"克");
					String douwuafter=shanshidouleiTv.getText().toString();
					if(!douwubefore.equals(douwuafter))
					{
						changeTag=2;
					}
		        }else if(doucantype.equals("3")){
		        	String douwanbefore=shanshidouleiTv.getText().toString();
					douleiwannumber = 0;//把豆类晚餐数量初始化
					douleiwanResult=data.getStringExtra("KEY_DADOULEI");
									
					if(douleiwanResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listDouleiWanNum.removeAll(listDouleiWanNum);
					}else if(douleiwanResult.length() > 2){  //如果返回的结果不为空
						listDouleiWanNum.removeAll(listDouleiWanNum);//移除数组中的所有元素，使其为空
					String[] break1 = douleiwanResult.split("\\@");  //切割返回的结果

					//把切割好的结果，添加到listDouleiWanNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");    //继续切割
						String[] break3 = break2[1].split("克");
						
						Dadoulei dadoulei = new Dadoulei();
						dadoulei.setNum(break3[0]);
						dadoulei.setName(break2[0]);
						listDouleiWanNum.add(dadoulei);
					}
					//计算出豆类总的数量

				    for(int i = 0;i<listDouleiWanNum.size();i++)
				    { 
				    	Log.i("info", listDouleiWanNum.get(i).getNum());
				    	
				    	Double num1 = Double.parseDouble(listDouleiWanNum.get(i).getNum());
				    	douleiwannumber += num1;
				    	Log.i("info", douleiwannumber+"");
				    	
				    }
					}
					shanshidouleiTv.setText(douleiwannumber+"克");
					String douwanafter=shanshidouleiTv.getText().toString();
					if(!douwanbefore.equals(douwanafter))
					{
						changeTag=3;
					}
		        }else if(doucantype.equals("4")){
		        	String doujiabefore=shanshidouleiTv.getText().toString();
					douleijianumber = 0;//把豆类加餐数量初始化
					douleijiaResult=data.getStringExtra("KEY_DADOULEI");
									
					if(douleijiaResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
						listDouleiJiaNum.removeAll(listDouleiJiaNum);
					}else if(douleijiaResult.length() > 2){  //如果返回的结果不为空
						listDouleiJiaNum.removeAll(listDouleiJiaNum);//移除数组中的所有元素，使其为空
					String[] break1 = douleijiaResult.split("\\@");  //切割返回的结果

					//把切割好的结果，添加到listDouleiJiaNum属性的数组中
					for(int i = 0 ;i<break1.length;i++){
						String[] break2 = break1[i].split("\\:");    //继续切割
						String[] break3 = break2[1].split("克");
						
						Dadoulei dadoulei = new Dadoulei();
						dadoulei.setNum(break3[0]);
						dadoulei.setName(break2[0]);
						listDouleiJiaNum.add(dadoulei);
					}
					//计算出豆类总的数量

				    for(int i = 0;i<listDouleiJiaNum.size();i++)
				    { 
				    	Log.i("info", listDouleiJiaNum.get(i).getNum());
				    	
				    	Double num1 = Double.parseDouble(listDouleiJiaNum.get(i).getNum());
				    	douleijianumber += num1;
				    	Log.i("info", douleijianumber+"");
				    	
				    }
					}
					shanshidouleiTv.setText(douleijianumber+"克");
					String doujiaafter=shanshidouleiTv.getText().toString();
					if(!doujiabefore.equals(doujiaafter))
					{
						changeTag=4;
					}
		        } 
		}
		//水果类
		else if(requestCode==6&&resultCode==-7){
			// shuiguocantype picks the Shuiguolei list; the key is read exactly as
			// "KEY_SHUIGUOEI".
			String shuiguocantype=data.getStringExtra("shuiguocantype");
			if(shuiguocantype.equals("1")){
				String shuiguozaobefore=shanshixinxianshuiguoTv.getText().toString();
				shuiguoleizaoResult=data.getStringExtra("KEY_SHUIGUOEI");
								
				shuiguoleizaonumber = 0;//把水果类早餐数量初始化
				if(shuiguoleizaoResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShuiguoleiZaoNum.removeAll(listShuiguoleiZaoNum);
				}else if(shuiguoleizaoResult.length() > 2){  //如果返回的结果不为空
					listShuiguoleiZaoNum.removeAll(listShuiguoleiZaoNum);//移除数组中的所有元素，使其为空
				String[] break1 = shuiguoleizaoResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShuiguoleiZaoNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("克");
					
					Shuiguolei shuiguolei = new Shuiguolei();
					shuiguolei.setNum(break3[0]);
					shuiguolei.setName(break2[0]);
					listShuiguoleiZaoNum.add(shuiguolei);
				}
				//计算出水果类总的数量
			    for(int i = 0;i<listShuiguoleiZaoNum.size();i++)
			    { 
			    	Log.i("info", listShuiguoleiZaoNum.get(i).getNum());
			    	
			    	Double num1 = Double.parseDouble(listShuiguoleiZaoNum.get(i).getNum());
			    	shuiguoleizaonumber += num1;
			    	
			    }
				}
				shanshixinxianshuiguoTv.setText(shuiguoleizaonumber+"克");
				String shuiguozaoafter=shanshixinxianshuiguoTv.getText().toString();
				if(!shuiguozaobefore.equals(shuiguozaoafter))
				{
					changeTag=1;
				}
			}else if(shuiguocantype.equals("2")){
				String shuiguowubefore=shanshixinxianshuiguoTv.getText().toString();
				shuiguoleiwuResult=data.getStringExtra("KEY_SHUIGUOEI");
								
				shuiguoleiwunumber = 0;//把水果类午餐数量初始化
				if(shuiguoleiwuResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShuiguoleiwuNum.removeAll(listShuiguoleiwuNum);
				}else if(shuiguoleiwuResult.length() > 2){  //如果返回的结果不为空
					listShuiguoleiwuNum.removeAll(listShuiguoleiwuNum);//移除数组中的所有元素，使其为空
				String[] break1 = shuiguoleiwuResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShuiguoleiwuNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("克");
					
					Shuiguolei shuiguolei = new Shuiguolei();
					shuiguolei.setNum(break3[0]);
					shuiguolei.setName(break2[0]);
					listShuiguoleiwuNum.add(shuiguolei);
				}
				//计算出水果类总的数量
			    for(int i = 0;i<listShuiguoleiwuNum.size();i++)
			    { 
			    	Log.i("info", listShuiguoleiwuNum.get(i).getNum());
			    	
			    	Double num1 = Double.parseDouble(listShuiguoleiwuNum.get(i).getNum());
			    	shuiguoleiwunumber += num1;
			    	
			    }
				}
				shanshixinxianshuiguoTv.setText(shuiguoleiwunumber+"克");
				String shuiguowuafter=shanshixinxianshuiguoTv.getText().toString();
				if(!shuiguowubefore.equals(shuiguowuafter))
				{
					changeTag=2;
				}
			}else if(shuiguocantype.equals("3")){
				// Meal 3 also logs the raw Shuiguolei text before parsing it.
				String shuiguowanbefore=shanshixinxianshuiguoTv.getText().toString();
				shuiguoleiwanResult=data.getStringExtra("KEY_SHUIGUOEI");
				Log.i("shuiguoleiwanResult", "shuiguoleiwanResult="+shuiguoleiwanResult);			
				
				shuiguoleiwannumber = 0;//把水果类晚餐数量初始化
				if(shuiguoleiwanResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShuiguoleiwanNum.removeAll(listShuiguoleiwanNum);
				}else if(shuiguoleiwanResult.length() > 2){  //如果返回的结果不为空
					listShuiguoleiwanNum.removeAll(listShuiguoleiwanNum);//移除数组中的所有元素，使其为空
				String[] break1 = shuiguoleiwanResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShuiguoleiwanNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("克");
					
					Shuiguolei shuiguolei = new Shuiguolei();
					shuiguolei.setNum(break3[0]);
					shuiguolei.setName(break2[0]);
					listShuiguoleiwanNum.add(shuiguolei);
				}
				//计算出水果类总的数量
			    for(int i = 0;i<listShuiguoleiwanNum.size();i++)
			    { 
			    	Log.i("info", listShuiguoleiwanNum.get(i).getNum());
			    	
			    	Double num1 = Double.parseDouble(listShuiguoleiwanNum.get(i).getNum());
			    	shuiguoleiwannumber += num1;
			    	
			    }
				}
				shanshixinxianshuiguoTv.setText(shuiguoleiwannumber+"克");
				String shuiguowanafter=shanshixinxianshuiguoTv.getText().toString();
				if(!shuiguowanbefore.equals(shuiguowanafter))
				{
					changeTag=3;
				}
			}else if(shuiguocantype.equals("4")){
				String shuiguojiabefore=shanshixinxianshuiguoTv.getText().toString();
				shuiguoleijiaResult=data.getStringExtra("KEY_SHUIGUOEI");
				Log.i("shuiguoleijiaResult", "shuiguoleijiaResult="+shuiguoleijiaResult);			
				
				shuiguoleijianumber = 0;//把水果类加餐数量初始化
				if(shuiguoleijiaResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShuiguoleijiaNum.removeAll(listShuiguoleijiaNum);
				}else if(shuiguoleijiaResult.length() > 2){  //如果返回的结果不为空
					listShuiguoleijiaNum.removeAll(listShuiguoleijiaNum);//移除数组中的所有元素，使其为空
				String[] break1 = shuiguoleijiaResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShuiguoleijiaNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("克");
					
					Shuiguolei shuiguolei = new Shuiguolei();
					shuiguolei.setNum(break3[0]);
					shuiguolei.setName(break2[0]);
					listShuiguoleijiaNum.add(shuiguolei);
				}
				//计算出水果类总的数量
			    for(int i = 0;i<listShuiguoleijiaNum.size();i++)
			    { 
			    	Log.i("info", listShuiguoleijiaNum.get(i).getNum());
			    	
			    	Double num1 = Double.parseDouble(listShuiguoleijiaNum.get(i).getNum());
			    	shuiguoleijianumber += num1;
			    	Log.i("info", shuiguoleijianumber+"");
			    	
			    }
				}
				shanshixinxianshuiguoTv.setText(shuiguoleijianumber+"克");
				String shuiguojiaafter=shanshixinxianshuiguoTv.getText().toString();
				if(!shuiguojiabefore.equals(shuiguojiaafter))
				{
					changeTag=4;
				}
			}
		}
		
		//蔬菜类
		else if(requestCode==7&&resultCode==-8){
		
			// shucaicantype picks the Shucailei list, read from "KEY_SHUCAILEI" with the usual 克
			// format.
			String shucaicantype=data.getStringExtra("shucaicantype");
			if(shucaicantype.equals("1")){
				String shucaizaobefore=shanshishucaiTv.getText().toString();
				shucaileizaoResult=data.getStringExtra("KEY_SHUCAILEI");
				Log.i("shucaileizaoResult", "shucaileizaoResult="+shucaileizaoResult);
								
				shucaileizaonumber = 0;//把蔬菜类早餐数量初始化
				if(shucaileizaoResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShucaileiZaoNum.removeAll(listShucaileiZaoNum);
				}else if(shucaileizaoResult.length() > 2){  //如果返回的结果不为空
					listShucaileiZaoNum.removeAll(listShucaileiZaoNum);//移除数组中的所有元素，使其为空
				String[] break1 = shucaileizaoResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShucaileiZaoNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("克");
					
					Shucailei shucailei = new Shucailei();
					shucailei.setNum(break3[0]);
					shucailei.setName(break2[0]);
					listShucaileiZaoNum.add(shucailei);
				}
				//计算出蔬菜类总的数量
			    for(int i = 0;i<listShucaileiZaoNum.size();i++)
			    { 
			    	Double num1 = Double.parseDouble(listShucaileiZaoNum.get(i).getNum());
			    	shucaileizaonumber += num1;
			    	Log.i("info", shucaileizaonumber+"");
			    }
				}
				shanshishucaiTv.setText(shucaileizaonumber+"克");
				String shucaizaoafter=shanshishucaiTv.getText().toString();
				if(!shucaizaobefore.equals(shucaizaoafter))
				{
					changeTag=1;
				}
			}else if(shucaicantype.equals("2")){
				// Meal 2 of Shucailei: listShucaileiwuNum and shucaileiwunumber, changeTag 2.
				String shucaiwubefore=shanshishucaiTv.getText().toString();
				shucaileiwuResult=data.getStringExtra("KEY_SHUCAILEI");
				Log.i("shucaileiwuResult", "shucaileiwuResult="+shucaileiwuResult);
								
				shucaileiwunumber = 0;//把蔬菜类午餐数量初始化
				if(shucaileiwuResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShucaileiwuNum.removeAll(listShucaileiwuNum);
				}else if(shucaileiwuResult.length() > 2){  //如果返回的结果不为空
					listShucaileiwuNum.removeAll(listShucaileiwuNum);//移除数组中的所有元素，使其为空
				String[] break1 = shucaileiwuResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShucaileiwuNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("克");
					
					Shucailei shucailei = new Shucailei();
					shucailei.setNum(break3[0]);
					shucailei.setName(break2[0]);
					listShucaileiwuNum.add(shucailei);
				}
				//计算出蔬菜类总的数量
			    for(int i = 0;i<listShucaileiwuNum.size();i++)
			    { 
			    	Double num1 = Double.parseDouble(listShucaileiwuNum.get(i).getNum());
			    	shucaileiwunumber += num1;
			    	
			    }
				}
				shanshishucaiTv.setText(shucaileiwunumber+"克");
				String shucaiwuafter=shanshishucaiTv.getText().toString();
				if(!shucaiwubefore.equals(shucaiwuafter))
				{
					changeTag=2;
				}
			}else if(shucaicantype.equals("3")){
				String shucaiwanbefore=shanshishucaiTv.getText().toString();
				shucaileiwanResult=data.getStringExtra("KEY_SHUCAILEI");
								
				shucaileiwannumber = 0;//把蔬菜类晚餐数量初始化
				if(shucaileiwanResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShucaileiwanNum.removeAll(listShucaileiwanNum);
				}else if(shucaileiwanResult.length() > 2){  //如果返回的结果不为空
					listShucaileiwanNum.removeAll(listShucaileiwanNum);//移除数组中的所有元素，使其为空
				String[] break1 = shucaileiwanResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShucaileiwanNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("克");
					
					Shucailei shucailei = new Shucailei();
					shucailei.setNum(break3[0]);
					shucailei.setName(break2[0]);
					listShucaileiwanNum.add(shucailei);
				}
				//计算出蔬菜类总的数量
			    for(int i = 0;i<listShucaileiwanNum.size();i++)
			    { 
			    	Double num1 = Double.parseDouble(listShucaileiwanNum.get(i).getNum());
			    	shucaileiwannumber += num1;
			    	
			    }
				}
				shanshishucaiTv.setText(shucaileiwannumber+"克");
				String shucaiwanafter=shanshishucaiTv.getText().toString();
				if(!shucaiwanbefore.equals(shucaiwanafter))
				{
					changeTag=3;
				}
			}else if(shucaicantype.equals("4")){
				String shucaijiabefore=shanshishucaiTv.getText().toString();
				shucaileijiaResult=data.getStringExtra("KEY_SHUCAILEI");
				Log.i("shucaileijiaResult", "shucaileijiaResult="+shucaileijiaResult);			
								
				shucaileijianumber = 0;//把蔬菜类加餐数量初始化
				if(shucaileijiaResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShucaileijiaNum.removeAll(listShucaileijiaNum);
				}else if(shucaileijiaResult.length() > 2){  //如果返回的结果不为空
					listShucaileijiaNum.removeAll(listShucaileijiaNum);//移除数组中的所有元素，使其为空
				String[] break1 = shucaileijiaResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShucaileijiaNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("克");
					
					Shucailei shucailei = new Shucailei();
					shucailei.setNum(break3[0]);
					shucailei.setName(break2[0]);
					listShucaileijiaNum.add(shucailei);
				}
				//计算出蔬菜类总的数量
			    for(int i = 0;i<listShucaileijiaNum.size();i++)
			    { 
			    	Double num1 = Double.parseDouble(listShucaileijiaNum.get(i).getNum());
			    	shucaileijianumber += num1;
			    	Log.i("info", shucaileijianumber+"");
			    	
			    }
				}
				shanshishucaiTv.setText(shucaileijianumber+"克");
				String shucaijiaafter=shanshishucaiTv.getText().toString();
				if(!shucaijiabefore.equals(shucaijiaafter))
				{
					changeTag=4;
				}
			}
		}
		
		//水及饮料类
		else if(requestCode==8&&resultCode==-9){
			// shuicantype picks the Shuilei list. Amounts end in "毫升", so each item is split on
			// that instead of "克".
			String shuicantype=data.getStringExtra("shuicantype");
			if(shuicantype.equals("1")){
			String shuileizaobefore=shanshishuijiyinliaoTv.getText().toString();
			shuizaoResult=data.getStringExtra("KEY_SHUI");
							
			shuileizaonumber = 0;//把饮用水早餐数量初始化
			if(shuizaoResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
				listShuiZaoNum.removeAll(listShuiZaoNum);
			}else if(shuizaoResult.length() > 2){  //如果返回的结果不为空
				listShuiZaoNum.removeAll(listShuiZaoNum);//移除数组中的所有元素，使其为空
			String[] break1 = shuizaoResult.split("\\@");  //切割返回的结果

			//把切割好的结果，添加到listShuiZaoNum属性的数组中
			for(int i = 0 ;i<break1.length;i++){
				String[] break2 = break1[i].split("\\:");    //继续切割
				// For "A:250毫升@B:100毫升" the items get "250" and "100", and the total 350.0 is
				// shown as "350.0毫升".
				String[] break3 = break2[1].split("毫升");
				
				Shuilei shuilei = new Shuilei();
				shuilei.setNum(break3[0]);
				shuilei.setName(break2[0]);
				listShuiZaoNum.add(shuilei);
			}
			//计算出饮用水总的数量

		    for(int i = 0;i<listShuiZaoNum.size();i++)
		    { 
		    	Double num1 = Double.parseDouble(listShuiZaoNum.get(i).getNum());
		    	shuileizaonumber += num1;
		    	Log.i("info", shuileizaonumber+"");
		    	
		    }
			}
          shanshishuijiyinliaoTv.setText(shuileizaonumber+"毫升");
			String shuileizaoafter=shanshishuijiyinliaoTv.getText().toString();
			if(!shuileizaobefore.equals(shuileizaoafter))
			{
				changeTag=1;
			}		
		    }else if(shuicantype.equals("2")){
		    	// Meal 2 of Shuilei: listShuiwuNum and shuileiwunumber, changeTag 2.
		    	String shuileiwubefore=shanshishuijiyinliaoTv.getText().toString();
				shuiwuResult=data.getStringExtra("KEY_SHUI");
								
				shuileiwunumber = 0;//把饮用水午餐数量初始化
				if(shuiwuResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShuiwuNum.removeAll(listShuiwuNum);
				}else if(shuiwuResult.length() > 2){  //如果返回的结果不为空
					listShuiwuNum.removeAll(listShuiwuNum);//移除数组中的所有元素，使其为空
				String[] break1 = shuiwuResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShuiwuNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("毫升");
					
					Shuilei shuilei = new Shuilei();
					shuilei.setNum(break3[0]);
					shuilei.setName(break2[0]);
					listShuiwuNum.add(shuilei);
				}
				//计算出饮用水总的数量

			    for(int i = 0;i<listShuiwuNum.size();i++)
			    { 
			    	Double num1 = Double.parseDouble(listShuiwuNum.get(i).getNum());
			    	shuileiwunumber += num1;
			    	
			    }
				}
				shanshishuijiyinliaoTv.setText(shuileiwunumber+"毫升");
				String shuileiwuafter=shanshishuijiyinliaoTv.getText().toString();
				if(!shuileiwubefore.equals(shuileiwuafter))
				{
					changeTag=2;
				}
			}else if(shuicantype.equals("3")){
				// Meal 3 of Shuilei: listShuiwanNum and shuileiwannumber, changeTag 3.
				String shuileiwanbefore=shanshishuijiyinliaoTv.getText().toString();
				shuiwanResult=data.getStringExtra("KEY_SHUI");
								
				shuileiwannumber = 0;//把饮用水晚餐数量初始化
				if(shuiwanResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShuiwanNum.removeAll(listShuiwanNum);
				}else if(shuiwanResult.length() > 2){  //如果返回的结果不为空
					listShuiwanNum.removeAll(listShuiwanNum);//移除数组中的所有元素，使其为空
				String[] break1 = shuiwanResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShuiwanNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("毫升");
					
					Shuilei shuilei = new Shuilei();
					shuilei.setNum(break3[0]);
					shuilei.setName(break2[0]);
					listShuiwanNum.add(shuilei);
				}
				//计算出饮用水总的数量

			    for(int i = 0;i<listShuiwanNum.size();i++)
			    { 
			    	Double num1 = Double.parseDouble(listShuiwanNum.get(i).getNum());
			    	shuileiwannumber += num1;
			    	
			    }
				}
				shanshishuijiyinliaoTv.setText(shuileiwannumber+"毫升");
				String shuileiwanafter=shanshishuijiyinliaoTv.getText().toString();
				if(!shuileiwanbefore.equals(shuileiwanafter))
				{
					changeTag=3;
				}
		    }else if(shuicantype.equals("4")){
		    	// Meal 4 of Shuilei: listShuijiaNum and shuileijianumber, changeTag 4.
		    	String shuileijiabefore=shanshishuijiyinliaoTv.getText().toString();
				shuijiaResult=data.getStringExtra("KEY_SHUI");
								
				shuileijianumber = 0;//把饮用水加餐数量初始化
				if(shuijiaResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
					listShuijiaNum.removeAll(listShuijiaNum);
				}else if(shuijiaResult.length() > 2){  //如果返回的结果不为空
					listShuijiaNum.removeAll(listShuijiaNum);//移除数组中的所有元素，使其为空
				String[] break1 = shuijiaResult.split("\\@");  //切割返回的结果

				//把切割好的结果，添加到listShuijiaNum属性的数组中
				for(int i = 0 ;i<break1.length;i++){
					String[] break2 = break1[i].split("\\:");    //继续切割
					String[] break3 = break2[1].split("毫升");
					
					Shuilei shuilei = new Shuilei();
					shuilei.setNum(break3[0]);
					shuilei.setName(break2[0]);
					listShuijiaNum.add(shuilei);
				}
				//计算出饮用水总的数量

			    for(int i = 0;i<listShuijiaNum.size();i++)
			    { 
			    	Double num1 = Double.parseDouble(listShuijiaNum.get(i).getNum());
			    	shuileijianumber += num1;
			    	
			    }
				}
				shanshishuijiyinliaoTv.setText(shuileijianumber+"毫升");
				String shuileijiaafter=shanshishuijiyinliaoTv.getText().toString();
				if(!shuileijiabefore.equals(shuileijiaafter))
				{
					changeTag=4;
				}
		    }
		}
		//酒类
		else if(requestCode==9&&resultCode==-10){
			// The wine result is filed under the meal the picker was opened for ("jiucantype").
			String jiucantype=data.getStringExtra("jiucantype");
			// jiuList returns the meal's own list, so the clearing and refilling below edit that
			// meal's Jiulei items in place. A jiucantype outside "2" to "4" lands on the meal 1
			// list.
			ArrayList<Jiulei> listJiuNum=jiuList(jiucantype);
			String jiubefore=shanshijiuTv.getText().toString();
			jiuResult=data.getStringExtra("KEY_JIU");
			
			// jiuleinumber is shared by all meals, so after this branch it holds the total of the
			// meal just edited, whatever meal is on screen.
			jiuleinumber = 0;//把酒类数量初始化
			if(jiuResult.equals("")){     //如果返回的结果是空字符串，就移除数组中的所有元素
				listJiuNum.removeAll(listJiuNum);
			}else if(jiuResult.length() > 2){  //如果返回的结果不为空
				listJiuNum.removeAll(listJiuNum);//移除数组中的所有元素，使其为空
			String[] break1 = jiuResult.split("\\@");  //切割返回的结果

			//把切割好的结果，添加到listJiuNum属性的数组中
			for(int i = 0 ;i<break1.length;i++){
				String[] break2 = break1[i].split("\\:");    //继续切割
				// Jiulei amounts use "毫升": "啤酒毫升数:330毫升" gives name 啤酒毫升数 and amount "330". Only
				// the four names the submit methods know are posted later.
				String[] break3 = break2[1].split("毫升");
				
				Jiulei jiulei = new Jiulei();
				jiulei.setNum(break3[0]);
				jiulei.setName(break2[0]);
				listJiuNum.add(jiulei);
			}
			//计算出酒总的数量

		    for(int i = 0;i<listJiuNum.size();i++)
		    { 
		    	Double num1 = Double.parseDouble(listJiuNum.get(i).getNum());
		    	jiuleinumber += num1;
		    	Log.i("info", jiuleinumber+"");
		    	
		    }
			}
			shanshijiuTv.setText(jiuleinumber+"毫升");
			// The after-text is read inline here, where the other branches keep it in a local
			// first.
			if(!jiubefore.equals(shanshijiuTv.getText().toString()))
			{
				// The meal number comes straight from jiucantype, so "3" sets changeTag to 3, just
				// as the other branches do by hand; a non-numeric value throws
				// NumberFormatException.
				changeTag=Integer.parseInt(jiucantype);
			}
		}
	}

	/** The wine list of a meal (canType / dietType "1".."4"). */
	private ArrayList<Jiulei> jiuList(String canType) {
		// Any value other than "2", "3" or "4", including "1", yields listJiuZaoNum. A null
		// argument throws NullPointerException on equals.
		return canType.equals("2") ? listJiuwuNum : canType.equals("3") ? listJiuwanNum
				: canType.equals("4") ? listJiujiaNum : listJiuZaoNum;
	}

	/**
	 * Rebuilds the wine list of the record's meal from its "jiu" object (piName/piNum, … as the
	 * save sends it) and returns the meal's wine in 毫升.
	 */
	private double jiuLoad(JSONObject record) throws Exception {
		// The record's dietType picks the list as in jiuList. Clearing it in place first means a
		// record whose jiu object has none of the four pairs leaves that meal with no Jiulei items
		// and a total of 0.
		ArrayList<Jiulei> listJiuNum = jiuList(record.getString("dietType"));
		listJiuNum.removeAll(listJiuNum);
		// getString returns "jiu" as text whether the value is an object or a string holding one,
		// and the text is parsed again. A missing or unparsable value throws to the caller and
		// ends the caller's try block for all remaining records.
		JSONObject jiu = new JSONObject(record.getString("jiu"));
		double number = 0;
		// Only the four prefixes the submit methods write are read. For
		// {"piName":"啤酒毫升数","piNum":"330","baiName":"白酒毫升数","baiNum":"50"} the list gets two
		// entries and 380.0 is returned.
		for (String k : new String[] {"pi", "putao", "bai", "gaodubai"}) {
			// A pair is taken only when its Name key exists; a Name without its Num throws
			// JSONException.
			if (jiu.has(k + "Name")) {
				Jiulei jiulei = new Jiulei();
				jiulei.setName(jiu.getString(k + "Name"));
				jiulei.setNum(jiu.getString(k + "Num"));
				listJiuNum.add(jiulei);
				// Num must parse as a double; the sum is the meal's Jiulei total in 毫升.
				number += Double.parseDouble(jiulei.getNum());
			}
		}
		return number;
	}

	/*
	 * 定义获取日期和时间的方法
	 */
	public static String nowTime() {
		// Formats the current moment as yyyy-MM-dd HH:mm:ss in the default time zone. A new
		// SimpleDateFormat is built on each call, so no formatter instance is shared.
		Calendar c = Calendar.getInstance();

		c.setTimeInMillis(new Date().getTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(c.getTime());
	}

	/*
	 * 得到现在的年月日
	 */
	public static String nowDate() {
		// Returns today as yyyy-MM-dd in the default time zone. This is the same form the date
		// text, the "date" parameter and the calendar's picked date use, which lets detectDateTime
		// compare them.
		Calendar c = Calendar.getInstance();

		c.setTimeInMillis(new Date().getTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		return dateFormat.format(c.getTime());
	}

	/**
	 * Asks whether to post the pending meal before switching to the clicked one. changeTag here is
	 * the parameter, captured when the dialog opened, so resetting the field to 0 right afterwards
	 * does not change what confirm posts.
	 */
	public void showtheDialog(final int changeTag, final RadioButton rb) 
	{
		// Inflated without a parent, so the layout root's own layout parameters are not applied;
		// the dialog window takes the view as its content.
		LinearLayout shanshi = (LinearLayout) LayoutInflater.from(
				ShanshiDiaryActivity.this).inflate(R.layout.dialog_ssdefine,
				null);
		final Dialog dialog = new Dialog(ShanshiDiaryActivity.this,
				R.style.Dialog);
		dialog.getWindow().setContentView(shanshi);
		// The dialog is shown before its buttons are looked up, which works because the inflated
		// view already holds them.
		dialog.show();
		Button ssdefineButton = (Button) shanshi
				.findViewById(R.id.ssdefineButton);
		Button sscancelButton = (Button) shanshi
				.findViewById(R.id.sscancelButton);

		// Cancel discards every unsaved edit by clearing all forty lists, then shows the clicked
		// meal, whose load refills that meal's lists from the server. Totals are not reset here;
		// only that load replaces them.
		sscancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				removeallListMethod();
				// The button is matched by identity to choose the display method.
				if (rb == shanshiDiaryRbZaocan) {
					zaocandataDisplay();
				} else if (rb == shanshiDiaryRbwucan) {
					wucandataDisplay();
				} else if (rb == shanshiDiaryRbwancan) {
					wancandataDisplay();
				} else if (rb == shanshiDiaryRbjiacan) {
					jiacandataDisplay();
				}

			}
		});
		// Confirm first switches to the clicked meal, which starts its load, then posts the
		// pending meal by number. The post's body is built synchronously in this click, before any
		// load response can arrive, and that load rebuilds only the clicked meal's lists anyway.
		ssdefineButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				if (rb == shanshiDiaryRbZaocan) {
					zaocandataDisplay();
				} else if (rb == shanshiDiaryRbwucan) {
					wucandataDisplay();
				} else if (rb == shanshiDiaryRbwancan) {
					wancandataDisplay();
				} else if (rb == shanshiDiaryRbjiacan) {
					jiacandataDisplay();
				}
				submitDataThread(changeTag);
				// The dialog closes only after the post has been started; its outcome arrives
				// later as a toast.
				dialog.dismiss();
			}
		});
	}

	/*
	 * 删除集合内的方法
	 */
	protected void removeallListMethod() {
		// 删除早餐谷类集合数
		listGuZaoNum.removeAll(listGuZaoNum);
		// 删除午餐谷类集合数
		listGuWuNum.removeAll(listGuWuNum);
		// 删除晚餐谷类集合数
		listGuWanNum.removeAll(listGuWanNum);
		// 删除加餐谷类集合数
		listGuJiaNum.removeAll(listGuJiaNum);
		// 删除早餐肉类集合数
		listRouZaoNum.removeAll(listRouZaoNum);
		// 删除午餐肉类集合数
		listRouwuNum.removeAll(listRouwuNum);
		// 删除晚餐肉类集合数
		listRouwanNum.removeAll(listRouwanNum);
		// 删除加餐肉类集合数
		listRoujiaNum.removeAll(listRoujiaNum);
		// 删除早餐鱼水类集合数
		listYushuiZaoNum.removeAll(listYushuiZaoNum);
		// 删除午餐鱼水类集合数
		listYushuiwuNum.removeAll(listYushuiwuNum);
		// 删除晚餐鱼水类集合数
		listYushuiwanNum.removeAll(listYushuiwanNum);
		// 删除加餐鱼水类集合数
		listYushuijiaNum.removeAll(listYushuijiaNum);
		// 删除早餐水果类集合数
		listShuiguoleiZaoNum.removeAll(listShuiguoleiZaoNum);
		// 删除午餐水果类集合数
		listShuiguoleiwuNum.removeAll(listShuiguoleiwuNum);
		// 删除晚餐水果类集合数
		listShuiguoleiwanNum.removeAll(listShuiguoleiwanNum);
		// 删除加餐水果类集合数
		listShuiguoleijiaNum.removeAll(listShuiguoleijiaNum);
		// 删除早餐蛋类集合数
		listDanleiZaoNum.removeAll(listDanleiZaoNum);
		// 删除午餐蛋类集合数
		listDanleiwuNum.removeAll(listDanleiwuNum);
		// 删除晚餐蛋类集合数
		listDanleiwanNum.removeAll(listDanleiwanNum);
		// 删除加餐蛋类集合数
		listDanleijiaNum.removeAll(listDanleijiaNum);
		// 删除早餐水乳类集合数
		listShuiZaoNum.removeAll(listShuiZaoNum);
		// 删除午餐水乳类集合数
		listShuiwuNum.removeAll(listShuiwuNum);
		// 删除晚餐水乳类集合数
		listShuiwanNum.removeAll(listShuiwanNum);
		// 删除加餐水乳类集合数
		listShuijiaNum.removeAll(listShuijiaNum);
		// 删除早餐酒类集合数
		listJiuZaoNum.removeAll(listJiuZaoNum);
		// 删除午餐酒类集合数
		listJiuwuNum.removeAll(listJiuwuNum);
		// 删除晚餐酒类集合数
		listJiuwanNum.removeAll(listJiuwanNum);
		// 删除加餐酒类集合数
		listJiujiaNum.removeAll(listJiujiaNum);
		// 删除早餐奶类集合数
		listNaileiZaoNum.removeAll(listNaileiZaoNum);
		// 删除午餐奶类集合数
		listNaileiwuNum.removeAll(listNaileiwuNum);
		// 删除晚餐奶类集合数
		listNaileiwanNum.removeAll(listNaileiwanNum);
		// 删除加餐奶类集合数
		listNaileijiaNum.removeAll(listNaileijiaNum);
		// 删除早餐豆类集合数
		listDouleiZaoNum.removeAll(listDouleiZaoNum);
		// 删除午餐豆类集合数
		listDouleiWuNum.removeAll(listDouleiWuNum);
		// 删除晚餐豆类集合数
		listDouleiWanNum.removeAll(listDouleiWanNum);
		// 删除加餐豆类集合数
		listDouleiJiaNum.removeAll(listDouleiJiaNum);
		// 删除早餐蔬菜类集合数
		listShucaileiZaoNum.removeAll(listShucaileiZaoNum);
		// 删除午餐蔬菜类集合数
		listShucaileiwuNum.removeAll(listShucaileiwuNum);
		// 删除晚餐蔬菜类集合数
		listShucaileiwanNum.removeAll(listShucaileiwanNum);
		// 删除加餐蔬菜类集合数
		listShucaileijiaNum.removeAll(listShucaileijiaNum);

	}

	/**
	 * 
	 * @param nowDate
	 * @param selectDate
	 * @return 当前日期早于所查询日期时返回false，否则返回true
	 */
	public Boolean detectDateTime(String nowDate, String selectDate) {
		// Both strings go through the same yyyy-MM-dd pattern, so both calendars land on midnight
		// and only the days are compared. The same day gives 0 and true; a later selectDate gives
		// a negative result and false.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		// On a ParseException the message is printed, and the calendar that failed keeps the time
		// it held when created, so the comparison still runs and returns a result.
		try {
			c1.setTime(df.parse(nowDate));
			c2.setTime(df.parse(selectDate));
		} catch (ParseException e) {
			System.err.println("格式不正确");
		}
		int result = c1.compareTo(c2);
		if (result < 0)
			return false;
		else
			return true;

	}

	/**
	 * 提交当前所选餐次的膳食数据
	 * */
	private void submitDataThread() {
		// Builds the "meal" payload for the checked meal from its lists and totals and posts it
		// with uid and token. Each category becomes an array of {"name","num"} objects plus a
		// …Count total, and Jiulei becomes one object. With no meal button checked, rp stays
		// empty, yet the post is still sent.
		RequestParams rp = new RequestParams();
		// The outer try swallows any JSON error. The post below still goes out with whatever was
		// put into rp before the failure, possibly nothing.
		try {
			JSONObject obj = new JSONObject();
			if (shanshiDiaryRbZaocan.isChecked()) {
			   JSONArray guarray = new JSONArray();
			   
			   for( Gulei gulei : listGuZaoNum){
				   JSONObject guleiobj = new JSONObject();
				   // Errors from a single item are ignored, and the object is appended in whatever
				   // state it reached.
				   try {
					guleiobj.put("name", gulei.getName());
					guleiobj.put("num", gulei.getNum());
					} catch (Exception e) {
				}
				   guarray.put(guleiobj);	     
				}
			   JSONArray rouarray = new JSONArray();
			   
			 for(Roulei roulei : listRouZaoNum){
				   JSONObject rouleiobj = new JSONObject();
				   try {
					rouleiobj.put("name", roulei.getName());
					rouleiobj.put("num", roulei.getNum());
				} catch (Exception e) {
				}
				rouarray.put(rouleiobj);  
			}
			  
			  JSONArray yushuilingarray = new JSONArray();
				   
				   for( Yushuilei yushuilei : listYushuiZaoNum){
					   JSONObject yushuileiobj = new JSONObject();
					   try {
						yushuileiobj.put("name", yushuilei.getName());
						yushuileiobj.put("num", yushuilei.getNum());
						} catch (Exception e) {
					}
					   yushuilingarray.put(yushuileiobj);	     
					}
				  

			   JSONArray danleiarray = new JSONArray();
				   
				   for( Danlei danlei : listDanleiZaoNum){
					   JSONObject danleiobj = new JSONObject();
					   try {
						danleiobj.put("name", danlei.getName());
						danleiobj.put("num", danlei.getNum());
						} catch (Exception e) {
					}
					   danleiarray.put(danleiobj);	     
					}
				 

			   JSONArray shuiguoleiarray = new JSONArray();
				   
				   for( Shuiguolei shuiguolei : listShuiguoleiZaoNum){
					   JSONObject shuiguoleiobj = new JSONObject();
					   try {
						shuiguoleiobj.put("name", shuiguolei.getName());
						shuiguoleiobj.put("num", shuiguolei.getNum());
						} catch (Exception e) {
					}
					   shuiguoleiarray.put(shuiguoleiobj);	     
					}
				 
				   
				  
				   JSONArray shucaileiarray = new JSONArray();
				   
				   for( Shucailei shucailei : listShucaileiZaoNum){
					   JSONObject shucaileiobj = new JSONObject();
					   try {
						shucaileiobj.put("name", shucailei.getName());
						shucaileiobj.put("num", shucailei.getNum());
						} catch (Exception e) {
					}
					   shucaileiarray.put(shucaileiobj);	     
					} 
				   
				   JSONArray douleiarray = new JSONArray();
				   
				   for( Dadoulei dadoulei : listDouleiZaoNum){
					   JSONObject douleiobj = new JSONObject();
					   try {
						douleiobj.put("name", dadoulei.getName());
						douleiobj.put("num", dadoulei.getNum());
						} catch (Exception e) {
					}
					   douleiarray.put(douleiobj);	     
					}
				 
				   JSONArray nailei = new JSONArray();
				   
				   for( Nailei naileis : listNaileiZaoNum){
					   JSONObject naileiobj = new JSONObject();
					   try {
						naileiobj.put("name", naileis.getName());
						naileiobj.put("num", naileis.getNum());
						} catch (Exception e) {
					}
					   nailei.put(naileiobj);	     
					}
				
			      
			   JSONArray shuileiarray = new JSONArray();
				   
				   for( Shuilei shuilei : listShuiZaoNum){
					   JSONObject shuileiobj = new JSONObject();
					   try {
						shuileiobj.put("name", shuilei.getName());
						shuileiobj.put("num", shuilei.getNum());
						} catch (Exception e) {
					}
					   shuileiarray.put(shuileiobj);	     
					}
				   
				   // Jiulei items are keyed by their exact name. Only the four names below are
				   // kept, each as a Name/Num pair, and a repeated name overwrites the earlier
				   // pair. jiuLoad reads these keys back when the day is loaded.
				   JSONObject iobj = new JSONObject(); 
				   for( Jiulei jius : listJiuZaoNum){
					   try{
						   if(jius.getName().equals("啤酒毫升数")){
							   iobj.put("piName",jius.getName());
							   iobj.put("piNum",jius.getNum());
						   }else if(jius.getName().equals("葡萄酒毫升数")){
							   iobj.put("putaoName",jius.getName());
							   iobj.put("putaoNum",jius.getNum());
						   }else if(jius.getName().equals("白酒毫升数")){
							   iobj.put("baiName",jius.getName());
							   iobj.put("baiNum",jius.getNum());
						   }else if(jius.getName().equals("高度白酒毫升数")){
							   iobj.put("gaodubaiName",jius.getName());
							   iobj.put("gaodubaiNum",jius.getNum());
						   }
						   
					   }catch(Exception e){
						   
					   }
				   }
				   // jiuCount is always sent empty; on load the Jiulei total is rebuilt from the
				   // jiu pairs instead.
				   obj.put("jiu", iobj);
				   obj.put("jiuCount", "");
				   obj.put("gu", guarray);
				   // Totals go out as doubles, for example 200.5. The loaders later read guCount
				   // with Double.parseDouble.
				   obj.put("guCount", guzaonumber);
				   obj.put("rou", rouarray);
				   obj.put("rouCount", rouzaonumber);
				   obj.put("yu", yushuilingarray);
				   obj.put("yuCount", yushuizaonumber);
				   obj.put("dan", danleiarray);
				   obj.put("danCount", danleizaonumber);
				   obj.put("shuiGuo", shuiguoleiarray);
				   obj.put("shuiGuoCount", shuiguoleizaonumber);
				   obj.put("shuCai", shucaileiarray);
				   obj.put("shuCaiCount", shucaileizaonumber);
				   obj.put("dou", douleiarray);
				   obj.put("douCount", douleizaonumber);
				   obj.put("nai", nailei);
				   obj.put("naiCount", naileizaonumber);
				   obj.put("shui", shuileiarray);
				   obj.put("shuiCount", shuileizaonumber);
				   // The day comes from the date text and is sent at 00:00:00; dietType "1" names
				   // the meal.
				   obj.put("assessTime",shanshishijianselectTv.getText().toString()+" 00:00:00");
				   obj.put("dietType", "1");
				   
					Log.i("infosubmitzao", obj.toString());
					// The whole payload travels as one string parameter "meal", next to uid and
					// token.
					rp.put("meal", obj.toString());
					rp.put("uid", USER_ID);
					// The token comes from the application object at posting time, so it is the
					// one current when the user submits.
					rp.put("token", MyApplication.getInstance().getToken());
					 Log.i("infosubmitzao", "zaotijiao");	
			}else if(shanshiDiaryRbwucan.isChecked()){
				JSONArray guarray = new JSONArray();
				   
				   for( Gulei gulei : listGuWuNum){
					   JSONObject guleiobj = new JSONObject();
					   try {
						guleiobj.put("name", gulei.getName());
						guleiobj.put("num", gulei.getNum());
						} catch (Exception e) {
					}
					   guarray.put(guleiobj);	     
					}
				   JSONArray rouarray = new JSONArray();
				   
				 for(Roulei roulei : listRouwuNum){
					   JSONObject rouleiobj = new JSONObject();
					   try {
						rouleiobj.put("name", roulei.getName());
						rouleiobj.put("num", roulei.getNum());
					} catch (Exception e) {
					}
					rouarray.put(rouleiobj);  
				}
				  
				  JSONArray yushuilingarray = new JSONArray();
					   
					   for( Yushuilei yushuilei : listYushuiwuNum){
						   JSONObject yushuileiobj = new JSONObject();
						   try {
							yushuileiobj.put("name", yushuilei.getName());
							yushuileiobj.put("num", yushuilei.getNum());
							} catch (Exception e) {
						}
						   yushuilingarray.put(yushuileiobj);	     
						}
					  

				   JSONArray danleiarray = new JSONArray();
					   
					   for( Danlei danlei : listDanleiwuNum){
						   JSONObject danleiobj = new JSONObject();
						   try {
							danleiobj.put("name", danlei.getName());
							danleiobj.put("num", danlei.getNum());
							} catch (Exception e) {
						}
						   danleiarray.put(danleiobj);	     
						}
					 

				   JSONArray shuiguoleiarray = new JSONArray();
					   
					   for( Shuiguolei shuiguolei : listShuiguoleiwuNum){
						   JSONObject shuiguoleiobj = new JSONObject();
						   try {
							shuiguoleiobj.put("name", shuiguolei.getName());
							shuiguoleiobj.put("num", shuiguolei.getNum());
							} catch (Exception e) {
						}
						   shuiguoleiarray.put(shuiguoleiobj);	     
						}
					 
					   
					  
					   JSONArray shucaileiarray = new JSONArray();
					   
					   for( Shucailei shucailei : listShucaileiwuNum){
						   JSONObject shucaileiobj = new JSONObject();
						   try {
							shucaileiobj.put("name", shucailei.getName());
							shucaileiobj.put("num", shucailei.getNum());
							} catch (Exception e) {
						}
						   shucaileiarray.put(shucaileiobj);	     
						} 
					   
					   JSONArray douleiarray = new JSONArray();
					   
					   for( Dadoulei dadoulei : listDouleiWuNum){
						   JSONObject douleiobj = new JSONObject();
						   try {
							douleiobj.put("name", dadoulei.getName());
							douleiobj.put("num", dadoulei.getNum());
							} catch (Exception e) {
						}
						   douleiarray.put(douleiobj);	     
						}
					 
					   JSONArray nailei = new JSONArray();
					   
					   for( Nailei naileis : listNaileiwuNum){
						   JSONObject naileiobj = new JSONObject();
						   try {
							naileiobj.put("name", naileis.getName());
							naileiobj.put("num", naileis.getNum());
							} catch (Exception e) {
						}
						   nailei.put(naileiobj);	     
						}
					
				      
				   JSONArray shuileiarray = new JSONArray();
					   
					   for( Shuilei shuilei : listShuiwuNum){
						   JSONObject shuileiobj = new JSONObject();
						   try {
							shuileiobj.put("name", shuilei.getName());
							shuileiobj.put("num", shuilei.getNum());
							} catch (Exception e) {
						}
						   shuileiarray.put(shuileiobj);	     
						}
					   
					   // Same single-object rule as the Zaocan alcohol block.
					   JSONObject iobj = new JSONObject(); 
					   for( Jiulei jius : listJiuwuNum){
						   try{
							   if(jius.getName().equals("啤酒毫升数")){
								   iobj.put("piName",jius.getName());
								   iobj.put("piNum",jius.getNum());
							   }else if(jius.getName().equals("葡萄酒毫升数")){
								   iobj.put("putaoName",jius.getName());
								   iobj.put("putaoNum",jius.getNum());
							   }else if(jius.getName().equals("白酒毫升数")){
								   iobj.put("baiName",jius.getName());
								   iobj.put("baiNum",jius.getNum());
							   }else if(jius.getName().equals("高度白酒毫升数")){
								   iobj.put("gaodubaiName",jius.getName());
								   iobj.put("gaodubaiNum",jius.getNum());
							   }
							   
						   }catch(Exception e){
							   
						   }
					   }
					   obj.put("jiu", iobj);
					   obj.put("jiuCount", "");
					   obj.put("gu", guarray);
					   obj.put("guCount", guwunumber);
					   obj.put("rou", rouarray);
					   obj.put("rouCount", rouwunumber);
					   obj.put("yu", yushuilingarray);
					   obj.put("yuCount", yushuiwunumber);
					   obj.put("dan", danleiarray);
					   obj.put("danCount", danleiwunumber);
					   obj.put("shuiGuo", shuiguoleiarray);
					   obj.put("shuiGuoCount", shuiguoleiwunumber);
					   obj.put("shuCai", shucaileiarray);
					   obj.put("shuCaiCount", shucaileiwunumber);
					   obj.put("dou", douleiarray);
					   obj.put("douCount", douleiwunumber);
					   obj.put("nai", nailei);
					   obj.put("naiCount", naileiwunumber);
					   obj.put("shui", shuileiarray);
					   obj.put("shuiCount", shuileiwunumber);
					   obj.put("assessTime",shanshishijianselectTv.getText().toString()+" 00:00:00");
					   obj.put("dietType", "2");
						Log.i("infosubmitwu", obj.toString());
					   Log.i("infosubmitwu", "wutijiao");
						rp.put("meal", obj.toString());
						rp.put("uid", USER_ID);
						rp.put("token", MyApplication.getInstance().getToken());
				
			}else if(shanshiDiaryRbwancan.isChecked()){
				// Meal 3 branch: the Wan/wan lists and totals, with dietType "3".
				JSONArray guarray = new JSONArray();
				   
				   for( Gulei gulei : listGuWanNum){
					   JSONObject guleiobj = new JSONObject();
					   try {
						guleiobj.put("name", gulei.getName());
						guleiobj.put("num", gulei.getNum());
						} catch (Exception e) {
					}
					   guarray.put(guleiobj);	     
					}
				   JSONArray rouarray = new JSONArray();
				   
				 for(Roulei roulei : listRouwanNum){
					   JSONObject rouleiobj = new JSONObject();
					   try {
						rouleiobj.put("name", roulei.getName());
						rouleiobj.put("num", roulei.getNum());
					} catch (Exception e) {
					}
					rouarray.put(rouleiobj);  
				}
				  
				  JSONArray yushuilingarray = new JSONArray();
					   
					   for( Yushuilei yushuilei : listYushuiwanNum){
						   JSONObject yushuileiobj = new JSONObject();
						   try {
							yushuileiobj.put("name", yushuilei.getName());
							yushuileiobj.put("num", yushuilei.getNum());
							} catch (Exception e) {
						}
						   yushuilingarray.put(yushuileiobj);	     
						}
					  

				   JSONArray danleiarray = new JSONArray();
					   
					   for( Danlei danlei : listDanleiwanNum){
						   JSONObject danleiobj = new JSONObject();
						   try {
							danleiobj.put("name", danlei.getName());
							danleiobj.put("num", danlei.getNum());
							} catch (Exception e) {
						}
						   danleiarray.put(danleiobj);	     
						}
					 

				   JSONArray shuiguoleiarray = new JSONArray();
					   
					   for( Shuiguolei shuiguolei : listShuiguoleiwanNum){
						   JSONObject shuiguoleiobj = new JSONObject();
						   try {
							shuiguoleiobj.put("name", shuiguolei.getName());
							shuiguoleiobj.put("num", shuiguolei.getNum());
							} catch (Exception e) {
						}
						   shuiguoleiarray.put(shuiguoleiobj);	     
						}
					 
					   
					  
					   JSONArray shucaileiarray = new JSONArray();
					   
					   for( Shucailei shucailei : listShucaileiwanNum){
						   JSONObject shucaileiobj = new JSONObject();
						   try {
							shucaileiobj.put("name", shucailei.getName());
							shucaileiobj.put("num", shucailei.getNum());
							} catch (Exception e) {
						}
						   shucaileiarray.put(shucaileiobj);	     
						} 
					   
					   JSONArray douleiarray = new JSONArray();
					   
					   for( Dadoulei dadoulei : listDouleiWanNum){
						   JSONObject douleiobj = new JSONObject();
						   try {
							douleiobj.put("name", dadoulei.getName());
							douleiobj.put("num", dadoulei.getNum());
							} catch (Exception e) {
						}
						   douleiarray.put(douleiobj);	     
						}
					 
					   JSONArray nailei = new JSONArray();
					   
					   for( Nailei naileis : listNaileiwanNum){
						   JSONObject naileiobj = new JSONObject();
						   try {
							naileiobj.put("name", naileis.getName());
							naileiobj.put("num", naileis.getNum());
							} catch (Exception e) {
						}
						   nailei.put(naileiobj);	     
						}
					
				      
				   JSONArray shuileiarray = new JSONArray();
					   
					   for( Shuilei shuilei : listShuiwanNum){
						   JSONObject shuileiobj = new JSONObject();
						   try {
							shuileiobj.put("name", shuilei.getName());
							shuileiobj.put("num", shuilei.getNum());
							} catch (Exception e) {
						}
						   shuileiarray.put(shuileiobj);	     
						}
					   
					   JSONObject iobj = new JSONObject(); 
					   for( Jiulei jius : listJiuwanNum){
						   try{
							   if(jius.getName().equals("啤酒毫升数")){
								   iobj.put("piName",jius.getName());
								   iobj.put("piNum",jius.getNum());
							   }else if(jius.getName().equals("葡萄酒毫升数")){
								   iobj.put("putaoName",jius.getName());
								   iobj.put("putaoNum",jius.getNum());
							   }else if(jius.getName().equals("白酒毫升数")){
								   iobj.put("baiName",jius.getName());
								   iobj.put("baiNum",jius.getNum());
							   }else if(jius.getName().equals("高度白酒毫升数")){
								   iobj.put("gaodubaiName",jius.getName());
								   iobj.put("gaodubaiNum",jius.getNum());
							   }
							   
						   }catch(Exception e){
							   
						   }
					   }
					   obj.put("jiu", iobj);
					   obj.put("jiuCount", "");
					   obj.put("gu", guarray);
					   obj.put("guCount", guwannumber);
					   obj.put("rou", rouarray);
					   obj.put("rouCount", rouwannumber);
					   obj.put("yu", yushuilingarray);
					   obj.put("yuCount", yushuiwannumber);
					   obj.put("dan", danleiarray);
					   obj.put("danCount", danleiwannumber);
					   obj.put("shuiGuo", shuiguoleiarray);
					   obj.put("shuiGuoCount", shuiguoleiwannumber);
					   obj.put("shuCai", shucaileiarray);
					   obj.put("shuCaiCount", shucaileiwannumber);
					   obj.put("dou", douleiarray);
					   obj.put("douCount", douleiwannumber);
					   obj.put("nai", nailei);
					   obj.put("naiCount", naileiwannumber);
					   obj.put("shui", shuileiarray);
					   obj.put("shuiCount", shuileiwannumber);
					   obj.put("assessTime",shanshishijianselectTv.getText().toString()+" 00:00:00");
					   obj.put("dietType", "3");
						Log.i("infosubmitwan", obj.toString());
						Log.i("infosubmitwan", "wantijiao");
						rp.put("meal", obj.toString());
						rp.put("uid", USER_ID);
						rp.put("token", MyApplication.getInstance().getToken());
				
				
				
			}else if(shanshiDiaryRbjiacan.isChecked()){
				// Meal 4 branch: the Jia/jia lists and totals, with dietType "4"; unlike the
				// others it writes no log lines.
				JSONArray guarray = new JSONArray();
				   
				   for( Gulei gulei : listGuJiaNum){
					   JSONObject guleiobj = new JSONObject();
					   try {
						guleiobj.put("name", gulei.getName());
						guleiobj.put("num", gulei.getNum());
						} catch (Exception e) {
					}
					   guarray.put(guleiobj);	     
					}
				   JSONArray rouarray = new JSONArray();
				   
				 for(Roulei roulei : listRoujiaNum){
					   JSONObject rouleiobj = new JSONObject();
					   try {
						rouleiobj.put("name", roulei.getName());
						rouleiobj.put("num", roulei.getNum());
					} catch (Exception e) {
					}
					rouarray.put(rouleiobj);  
				}
				  
				  JSONArray yushuilingarray = new JSONArray();
					   
					   for( Yushuilei yushuilei : listYushuijiaNum){
						   JSONObject yushuileiobj = new JSONObject();
						   try {
							yushuileiobj.put("name", yushuilei.getName());
							yushuileiobj.put("num", yushuilei.getNum());
							} catch (Exception e) {
						}
						   yushuilingarray.put(yushuileiobj);	     
						}
					  

				   JSONArray danleiarray = new JSONArray();
					   
					   for( Danlei danlei : listDanleijiaNum){
						   JSONObject danleiobj = new JSONObject();
						   try {
							danleiobj.put("name", danlei.getName());
							danleiobj.put("num", danlei.getNum());
							} catch (Exception e) {
						}
						   danleiarray.put(danleiobj);	     
						}
					 

				   JSONArray shuiguoleiarray = new JSONArray();
					   
					   for( Shuiguolei shuiguolei : listShuiguoleijiaNum){
						   JSONObject shuiguoleiobj = new JSONObject();
						   try {
							shuiguoleiobj.put("name", shuiguolei.getName());
							shuiguoleiobj.put("num", shuiguolei.getNum());
							} catch (Exception e) {
						}
						   shuiguoleiarray.put(shuiguoleiobj);	     
						}
					 
					   
					  
					   JSONArray shucaileiarray = new JSONArray();
					   
					   for( Shucailei shucailei : listShucaileijiaNum){
						   JSONObject shucaileiobj = new JSONObject();
						   try {
							shucaileiobj.put("name", shucailei.getName());
							shucaileiobj.put("num", shucailei.getNum());
							} catch (Exception e) {
						}
						   shucaileiarray.put(shucaileiobj);	     
						} 
					   
					   JSONArray douleiarray = new JSONArray();
					   
					   for( Dadoulei dadoulei : listDouleiJiaNum){
						   JSONObject douleiobj = new JSONObject();
						   try {
							douleiobj.put("name", dadoulei.getName());
							douleiobj.put("num", dadoulei.getNum());
							} catch (Exception e) {
						}
						   douleiarray.put(douleiobj);	     
						}
					 
					   JSONArray nailei = new JSONArray();
					   
					   for( Nailei naileis : listNaileijiaNum){
						   JSONObject naileiobj = new JSONObject();
						   try {
							naileiobj.put("name", naileis.getName());
							naileiobj.put("num", naileis.getNum());
							} catch (Exception e) {
						}
						   nailei.put(naileiobj);	     
						}
					
				      
				   JSONArray shuileiarray = new JSONArray();
					   
					   for( Shuilei shuilei : listShuijiaNum){
						   JSONObject shuileiobj = new JSONObject();
						   try {
							shuileiobj.put("name", shuilei.getName());
							shuileiobj.put("num", shuilei.getNum());
							} catch (Exception e) {
						}
						   shuileiarray.put(shuileiobj);	     
						}
					   
					   JSONObject iobj = new JSONObject(); 
					   for( Jiulei jius : listJiujiaNum){
						   try{
							   if(jius.getName().equals("啤酒毫升数")){
								   iobj.put("piName",jius.getName());
								   iobj.put("piNum",jius.getNum());
							   }else if(jius.getName().equals("葡萄酒毫升数")){
								   iobj.put("putaoName",jius.getName());
								   iobj.put("putaoNum",jius.getNum());
							   }else if(jius.getName().equals("白酒毫升数")){
								   iobj.put("baiName",jius.getName());
								   iobj.put("baiNum",jius.getNum());
							   }else if(jius.getName().equals("高度白酒毫升数")){
								   iobj.put("gaodubaiName",jius.getName());
								   iobj.put("gaodubaiNum",jius.getNum());
							   }
							   
						   }catch(Exception e){
							   
						   }
					   }
					   obj.put("jiu", iobj);
					   obj.put("jiuCount", "");
					   obj.put("gu", guarray);
					   obj.put("guCount", gujianumber);
					   obj.put("rou", rouarray);
					   obj.put("rouCount", roujianumber);
					   obj.put("yu", yushuilingarray);
					   obj.put("yuCount", yushuijianumber);
					   obj.put("dan", danleiarray);
					   obj.put("danCount", danleijianumber);
					   obj.put("shuiGuo", shuiguoleiarray);
					   obj.put("shuiGuoCount", shuiguoleijianumber);
					   obj.put("shuCai", shucaileiarray);
					   obj.put("shuCaiCount", shucaileijianumber);
					   obj.put("dou", douleiarray);
					   obj.put("douCount", douleijianumber);
					   obj.put("nai", nailei);
					   obj.put("naiCount", naileijianumber);
					   obj.put("shui", shuileiarray);
					   obj.put("shuiCount", shuileijianumber);
					   obj.put("assessTime",shanshishijianselectTv.getText().toString()+" 00:00:00");
					   obj.put("dietType", "4");
						rp.put("meal", obj.toString());
						rp.put("uid", USER_ID);
						rp.put("token", MyApplication.getInstance().getToken());
				
				
			}
			
			
		} catch (Exception e) {
		}
		// A JSON body with code "10000" yields message 2, the success toast; any other code yields
		// 100. onFailure is empty, so a network error shows nothing. A body lacking "code" or
		// "msg" throws inside, is printed, and also shows nothing.
		ahc.post(GlobalConst.BaseUrl + "addNyHealthyDiet", rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject t) {
						try {
							String code = t.getString("code");
							t.getString("msg");
							if (code.equals("10000")) {
								hander.sendEmptyMessage(2);
							} else {
								hander.sendEmptyMessage(100);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
					}

				});
	}

	// 按餐次(changerTag)组装膳食数据并提交到服务器
	private void submitDataThread(final int changerTag) {
		// Builds the same payload as the no-argument version, but the meal comes from changerTag
		// instead of the checked button, so it can post a meal no longer on screen. A changerTag
		// outside 1 to 4 builds nothing and posts empty params.
		RequestParams params = new RequestParams();
		JSONObject param = null;
		try {
			param = new JSONObject();
			// 谷类详情数据
			JSONArray guleiArray = new JSONArray();
			// guleiArray is created once before the branches, while every other array is created
			// inside them; each branch fills it for its own meal only.
			if (changerTag == 1) {
				// 谷类
				for (Gulei info : listGuZaoNum) {
					JSONObject guleiobj = new JSONObject();
					try {
						guleiobj.put("name", info.getName());
						guleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					guleiArray.put(guleiobj);
				}

				// 肉类详情数据
				JSONArray rouleiArray = new JSONArray();
				// 肉类
				for (Roulei info : listRouZaoNum) {
					JSONObject rouleiobj = new JSONObject();
					try {
						rouleiobj.put("name", info.getName());
						rouleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					rouleiArray.put(rouleiobj);
				}

				// 鱼虾类详情数据
				JSONArray yushuileiArray = new JSONArray();
				// 鱼虾类
				for (Yushuilei info : listYushuiZaoNum) {
					JSONObject yushuileiobj = new JSONObject();
					try {
						yushuileiobj.put("name", info.getName());
						yushuileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					yushuileiArray.put(yushuileiobj);
				}
				// 蛋类详情数据
				JSONArray danleiArray = new JSONArray();
				// 蛋类
				for (Danlei info : listDanleiZaoNum) {
					JSONObject danleiobj = new JSONObject();
					try {
						danleiobj.put("name", info.getName());
						danleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					danleiArray.put(danleiobj);
				}
				// 水果详情数据
				JSONArray shuiguoleiArray = new JSONArray();
				// 水果类
				for (Shuiguolei info : listShuiguoleiZaoNum) {
					JSONObject shuoguoleiobj = new JSONObject();
					try {
						shuoguoleiobj.put("name", info.getName());
						shuoguoleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shuiguoleiArray.put(shuoguoleiobj);
				}
				// 蔬菜详细
				JSONArray shucaileiArray = new JSONArray();
				// 蔬菜类
				for (Shucailei info : listShucaileiZaoNum) {
					JSONObject shucaileiobj = new JSONObject();
					try {
						shucaileiobj.put("name", info.getName());
						shucaileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shucaileiArray.put(shucaileiobj);
				}
				// 大豆类详情数据
				JSONArray dadouleiArray = new JSONArray();
				// 大豆类
				for (Dadoulei info : listDouleiZaoNum) {
					JSONObject dadouleiobj = new JSONObject();
					try {
						dadouleiobj.put("name", info.getName());
						dadouleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					dadouleiArray.put(dadouleiobj);
				}
				// 奶类详情数据
				JSONArray naileiArray = new JSONArray();
				// 奶类
				for (Nailei info : listNaileiZaoNum) {
					JSONObject naileiobj = new JSONObject();
					try {
						naileiobj.put("name", info.getName());
						naileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					naileiArray.put(naileiobj);
				}

				// 水类详情数据
				JSONArray shuileiArray = new JSONArray();
				// 水类
				for (Shuilei info : listShuiZaoNum) {
					JSONObject shuileiobj = new JSONObject();
					try {
						shuileiobj.put("name", info.getName());
						shuileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shuileiArray.put(shuileiobj);
				}

				// 酒类详情数据
				JSONObject jiuleiobj = new JSONObject();
				// 酒类
				for (Jiulei info : listJiuZaoNum) {
					try {
						if (info.getName().equals("啤酒毫升数")) {
							jiuleiobj.put("piName", info.getName());
							jiuleiobj.put("piNum", info.getNum());
						} else if (info.getName().equals("葡萄酒毫升数")) {
							jiuleiobj.put("putaoName", info.getName());
							jiuleiobj.put("putaoNum", info.getNum());
						} else if (info.getName().equals("白酒毫升数")) {
							jiuleiobj.put("baiName", info.getName());
							jiuleiobj.put("baiNum", info.getNum());
						} else if (info.getName().equals("高度白酒毫升数")) {
							jiuleiobj.put("gaodubaiName", info.getName());
							jiuleiobj.put("gaodubaiNum", info.getNum());
						}
					} catch (Exception e) {
					}
				}
				// The jiu object follows the same four-name rule as the no-argument submit, so
				// jiuLoad can read payloads from both methods.
				param.put("jiu", jiuleiobj);
				param.put("jiuCount", "");
				// 谷类详情数据
				param.put("gu", guleiArray);
				// 谷类数量
				param.put("guCount", guzaonumber);
				// 肉类
				param.put("rou", rouleiArray);
				param.put("rouCount", rouzaonumber);
				// 鱼虾类
				param.put("yu", yushuileiArray);
				param.put("yuCount", yushuizaonumber);
				// 蛋
				param.put("dan", danleiArray);
				param.put("danCount", danleizaonumber);
				// 水果
				param.put("shuiGuo", shuiguoleiArray);
				param.put("shuiGuoCount", shuiguoleizaonumber);
				// 蔬菜
				param.put("shuCai", shucaileiArray);
				param.put("shuCaiCount", shucaileizaonumber);
				// 大豆
				param.put("dou", dadouleiArray);
				param.put("douCount", douleizaonumber);
				// 奶类
				param.put("nai", naileiArray);
				param.put("naiCount", naileizaonumber);
				// 水
				param.put("shui", shuileiArray);
				param.put("shuiCount", shuileizaonumber);
				// The day is taken from the date text at posting time, as in the button-driven
				// variant.
				param.put("assessTime",shanshishijianselectTv.getText().toString() + " 00:00:00");
				/** 饮食类型，1,早餐;2,午餐;3,晚餐;4,加餐 */
				param.put("dietType", "1");
				params.put("meal", param.toString());
				params.put("uid", USER_ID);
				params.put("token", MyApplication.getInstance().getToken());

			} else if (changerTag == 2) {
				// 谷类
				for (Gulei info : listGuWuNum) {
					// Meal 2 fills the shared guleiArray from listGuWuNum and creates the
					// remaining arrays itself.
					JSONObject guleiobj = new JSONObject();
					try {
						guleiobj.put("name", info.getName());
						guleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					guleiArray.put(guleiobj);
				}

				// 肉类详情数据
				JSONArray rouleiArray = new JSONArray();
				// 肉类
				for (Roulei info : listRouwuNum) {
					JSONObject rouleiobj = new JSONObject();
					try {
						rouleiobj.put("name", info.getName());
						rouleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					rouleiArray.put(rouleiobj);
				}

				// 鱼虾类详情数据
				JSONArray yushuileiArray = new JSONArray();
				// 鱼虾类
				for (Yushuilei info : listYushuiwuNum) {
					JSONObject yushuileiobj = new JSONObject();
					try {
						yushuileiobj.put("name", info.getName());
						yushuileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					yushuileiArray.put(yushuileiobj);
				}
				// 蛋类详情数据
				JSONArray danleiArray = new JSONArray();
				// 蛋类
				for (Danlei info : listDanleiwuNum) {
					JSONObject danleiobj = new JSONObject();
					try {
						danleiobj.put("name", info.getName());
						danleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					danleiArray.put(danleiobj);
				}
				// 水果详情数据
				JSONArray shuiguoleiArray = new JSONArray();
				// 水果类
				for (Shuiguolei info : listShuiguoleiwuNum) {
					JSONObject shuoguoleiobj = new JSONObject();
					try {
						shuoguoleiobj.put("name", info.getName());
						shuoguoleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shuiguoleiArray.put(shuoguoleiobj);
				}
				// 蔬菜详细
				JSONArray shucaileiArray = new JSONArray();
				// 蔬菜类
				for (Shucailei info : listShucaileiwuNum) {
					JSONObject shucaileiobj = new JSONObject();
					try {
						shucaileiobj.put("name", info.getName());
						shucaileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shucaileiArray.put(shucaileiobj);
				}
				// 大豆类详情数据
				JSONArray dadouleiArray = new JSONArray();
				// 大豆类
				for (Dadoulei info : listDouleiWuNum) {
					JSONObject dadouleiobj = new JSONObject();
					try {
						dadouleiobj.put("name", info.getName());
						dadouleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					dadouleiArray.put(dadouleiobj);
				}
				// 奶类详情数据
				JSONArray naileiArray = new JSONArray();
				// 奶类
				for (Nailei info : listNaileiwuNum) {
					JSONObject naileiobj = new JSONObject();
					try {
						naileiobj.put("name", info.getName());
						naileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					naileiArray.put(naileiobj);
				}

				// 水类详情数据
				JSONArray shuileiArray = new JSONArray();
				// 水类
				for (Shuilei info : listShuiwuNum) {
					JSONObject shuileiobj = new JSONObject();
					try {
						shuileiobj.put("name", info.getName());
						shuileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shuileiArray.put(shuileiobj);
				}

				// 酒类详情数据
				JSONObject jiuleiobj = new JSONObject();
				// 酒类
				for (Jiulei info : listJiuwuNum) {
					try {
						// The four names are the ones JiuRijiActivity writes. Any other name is
						// left out of jiu.
						if (info.getName().equals("啤酒毫升数")) {
							jiuleiobj.put("piName", info.getName());
							jiuleiobj.put("piNum", info.getNum());
						} else if (info.getName().equals("葡萄酒毫升数")) {
							jiuleiobj.put("putaoName", info.getName());
							jiuleiobj.put("putaoNum", info.getNum());
						} else if (info.getName().equals("白酒毫升数")) {
							jiuleiobj.put("baiName", info.getName());
							jiuleiobj.put("baiNum", info.getNum());
						} else if (info.getName().equals("高度白酒毫升数")) {
							jiuleiobj.put("gaodubaiName", info.getName());
							jiuleiobj.put("gaodubaiNum", info.getNum());
						}
					} catch (Exception e) {
					}
				}
				param.put("jiu", jiuleiobj);
				param.put("jiuCount", "");
				// 谷类详情数据
				param.put("gu", guleiArray);
				// 谷类数量
				param.put("guCount", guwunumber);
				// 肉类
				param.put("rou", rouleiArray);
				param.put("rouCount", rouwunumber);
				// 鱼虾类
				param.put("yu", yushuileiArray);
				param.put("yuCount", yushuiwunumber);
				// 蛋
				param.put("dan", danleiArray);
				param.put("danCount", danleiwunumber);
				// 水果
				param.put("shuiGuo", shuiguoleiArray);
				param.put("shuiGuoCount", shuiguoleiwunumber);
				// 蔬菜
				param.put("shuCai", shucaileiArray);
				param.put("shuCaiCount", shucaileiwunumber);
				// 大豆
				param.put("dou", dadouleiArray);
				param.put("douCount", douleiwunumber);
				// 奶类
				param.put("nai", naileiArray);
				param.put("naiCount", naileiwunumber);
				// 水
				param.put("shui", shuileiArray);
				param.put("shuiCount", shuileiwunumber);
				param.put("assessTime",shanshishijianselectTv.getText().toString() + " 00:00:00");
				/** 饮食类型，1,早餐;2,午餐;3,晚餐;4,加餐 */
				param.put("dietType", "2");
				params.put("meal", param.toString());
				params.put("uid", USER_ID);
				params.put("token", MyApplication.getInstance().getToken());
			} else if (changerTag == 3) {
				// 谷类
				for (Gulei info : listGuWanNum) {
					// Meal 3 does the same from the Wan lists.
					JSONObject guleiobj = new JSONObject();
					try {
						guleiobj.put("name", info.getName());
						guleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					guleiArray.put(guleiobj);
				}

				// 肉类详情数据
				JSONArray rouleiArray = new JSONArray();
				// 肉类
				for (Roulei info : listRouwanNum) {
					JSONObject rouleiobj = new JSONObject();
					try {
						rouleiobj.put("name", info.getName());
						rouleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					rouleiArray.put(rouleiobj);
				}

				// 鱼虾类详情数据
				JSONArray yushuileiArray = new JSONArray();
				// 鱼虾类
				for (Yushuilei info : listYushuiwanNum) {
					JSONObject yushuileiobj = new JSONObject();
					try {
						yushuileiobj.put("name", info.getName());
						yushuileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					yushuileiArray.put(yushuileiobj);
				}
				// 蛋类详情数据
				JSONArray danleiArray = new JSONArray();
				// 蛋类
				for (Danlei info : listDanleiwanNum) {
					JSONObject danleiobj = new JSONObject();
					try {
						danleiobj.put("name", info.getName());
						danleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					danleiArray.put(danleiobj);
				}
				// 水果详情数据
				JSONArray shuiguoleiArray = new JSONArray();
				// 水果类
				for (Shuiguolei info : listShuiguoleiwanNum) {
					JSONObject shuoguoleiobj = new JSONObject();
					try {
						shuoguoleiobj.put("name", info.getName());
						shuoguoleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shuiguoleiArray.put(shuoguoleiobj);
				}
				// 蔬菜详细
				JSONArray shucaileiArray = new JSONArray();
				// 蔬菜类
				for (Shucailei info : listShucaileiwanNum) {
					JSONObject shucaileiobj = new JSONObject();
					try {
						shucaileiobj.put("name", info.getName());
						shucaileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shucaileiArray.put(shucaileiobj);
				}
				// 大豆类详情数据
				JSONArray dadouleiArray = new JSONArray();
				// 大豆类
				for (Dadoulei info : listDouleiWanNum) {
					JSONObject dadouleiobj = new JSONObject();
					try {
						dadouleiobj.put("name", info.getName());
						dadouleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					dadouleiArray.put(dadouleiobj);
				}
				// 奶类详情数据
				JSONArray naileiArray = new JSONArray();
				// 奶类
				for (Nailei info : listNaileiwanNum) {
					JSONObject naileiobj = new JSONObject();
					try {
						naileiobj.put("name", info.getName());
						naileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					naileiArray.put(naileiobj);
				}

				// 水类详情数据
				JSONArray shuileiArray = new JSONArray();
				// 水类
				for (Shuilei info : listShuiwanNum) {
					JSONObject shuileiobj = new JSONObject();
					try {
						shuileiobj.put("name", info.getName());
						shuileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shuileiArray.put(shuileiobj);
				}

				// 酒类详情数据
				JSONObject jiuleiobj = new JSONObject();
				// 酒类
				for (Jiulei info : listJiuwanNum) {
					try {
						if (info.getName().equals("啤酒毫升数")) {
							jiuleiobj.put("piName", info.getName());
							jiuleiobj.put("piNum", info.getNum());
						} else if (info.getName().equals("葡萄酒毫升数")) {
							jiuleiobj.put("putaoName", info.getName());
							jiuleiobj.put("putaoNum", info.getNum());
						} else if (info.getName().equals("白酒毫升数")) {
							jiuleiobj.put("baiName", info.getName());
							jiuleiobj.put("baiNum", info.getNum());
						} else if (info.getName().equals("高度白酒毫升数")) {
							jiuleiobj.put("gaodubaiName", info.getName());
							jiuleiobj.put("gaodubaiNum", info.getNum());
						}
					} catch (Exception e) {
					}
				}
				param.put("jiu", jiuleiobj);
				param.put("jiuCount", "");
				// 谷类详情数据
				param.put("gu", guleiArray);
				// 谷类数量
				param.put("guCount", guwannumber);
				// 肉类
				param.put("rou", rouleiArray);
				param.put("rouCount", rouwannumber);
				// 鱼虾类
				param.put("yu", yushuileiArray);
				param.put("yuCount", yushuiwannumber);
				// 蛋
				param.put("dan", danleiArray);
				param.put("danCount", danleiwannumber);
				// 水果
				param.put("shuiGuo", shuiguoleiArray);
				param.put("shuiGuoCount", shuiguoleiwannumber);
				// 蔬菜
				param.put("shuCai", shucaileiArray);
				param.put("shuCaiCount", shucaileiwannumber);
				// 大豆
				param.put("dou", dadouleiArray);
				param.put("douCount", douleiwannumber);
				// 奶类
				param.put("nai", naileiArray);
				param.put("naiCount", naileiwannumber);
				// 水
				param.put("shui", shuileiArray);
				param.put("shuiCount", shuileiwannumber);
				param.put("assessTime",shanshishijianselectTv.getText().toString() + " 00:00:00");
				/** 饮食类型，1,早餐;2,午餐;3,晚餐;4,加餐 */
				param.put("dietType", "3");
				Log.i("infosubmitwan", param.toString());
				Log.i("infosubmitwan", "wantijiao");
				params.put("meal", param.toString());
				params.put("uid", USER_ID);
				params.put("token", MyApplication.getInstance().getToken());
			} else if (changerTag == 4) {
				// 谷类
				for (Gulei info : listGuJiaNum) {
					// Meal 4 does the same from the Jia lists.
					JSONObject guleiobj = new JSONObject();
					try {
						guleiobj.put("name", info.getName());
						guleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					guleiArray.put(guleiobj);
				}

				// 肉类详情数据
				JSONArray rouleiArray = new JSONArray();
				// 肉类
				for (Roulei info : listRoujiaNum) {
					JSONObject rouleiobj = new JSONObject();
					try {
						rouleiobj.put("name", info.getName());
						rouleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					rouleiArray.put(rouleiobj);
				}

				// 鱼虾类详情数据
				JSONArray yushuileiArray = new JSONArray();
				// 鱼虾类
				for (Yushuilei info : listYushuijiaNum) {
					JSONObject yushuileiobj = new JSONObject();
					try {
						yushuileiobj.put("name", info.getName());
						yushuileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					yushuileiArray.put(yushuileiobj);
				}
				// 蛋类详情数据
				JSONArray danleiArray = new JSONArray();
				// 蛋类
				for (Danlei info : listDanleijiaNum) {
					JSONObject danleiobj = new JSONObject();
					try {
						danleiobj.put("name", info.getName());
						danleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					danleiArray.put(danleiobj);
				}
				// 水果详情数据
				JSONArray shuiguoleiArray = new JSONArray();
				// 水果类
				for (Shuiguolei info : listShuiguoleijiaNum) {
					JSONObject shuoguoleiobj = new JSONObject();
					try {
						shuoguoleiobj.put("name", info.getName());
						shuoguoleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shuiguoleiArray.put(shuoguoleiobj);
				}
				// 蔬菜详细
				JSONArray shucaileiArray = new JSONArray();
				// 蔬菜类
				for (Shucailei info : listShucaileijiaNum) {
					JSONObject shucaileiobj = new JSONObject();
					try {
						shucaileiobj.put("name", info.getName());
						shucaileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shucaileiArray.put(shucaileiobj);
				}
				// 大豆类详情数据
				JSONArray dadouleiArray = new JSONArray();
				// 大豆类
				for (Dadoulei info : listDouleiJiaNum) {
					JSONObject dadouleiobj = new JSONObject();
					try {
						dadouleiobj.put("name", info.getName());
						dadouleiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					dadouleiArray.put(dadouleiobj);
				}
				// 奶类详情数据
				JSONArray naileiArray = new JSONArray();
				// 奶类
				for (Nailei info : listNaileijiaNum) {
					JSONObject naileiobj = new JSONObject();
					try {
						naileiobj.put("name", info.getName());
						naileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					naileiArray.put(naileiobj);
				}

				// 水类详情数据
				JSONArray shuileiArray = new JSONArray();
				// 水类
				for (Shuilei info : listShuijiaNum) {
					JSONObject shuileiobj = new JSONObject();
					try {
						shuileiobj.put("name", info.getName());
						shuileiobj.put("num", info.getNum());
					} catch (Exception e) {
					}
					shuileiArray.put(shuileiobj);
				}

				// 酒类详情数据
				JSONObject jiuleiobj = new JSONObject();
				// 酒类
				for (Jiulei info : listJiujiaNum) {
					try {
						if (info.getName().equals("啤酒毫升数")) {
							jiuleiobj.put("piName", info.getName());
							jiuleiobj.put("piNum", info.getNum());
						} else if (info.getName().equals("葡萄酒毫升数")) {
							jiuleiobj.put("putaoName", info.getName());
							jiuleiobj.put("putaoNum", info.getNum());
						} else if (info.getName().equals("白酒毫升数")) {
							jiuleiobj.put("baiName", info.getName());
							jiuleiobj.put("baiNum", info.getNum());
						} else if (info.getName().equals("高度白酒毫升数")) {
							jiuleiobj.put("gaodubaiName", info.getName());
							jiuleiobj.put("gaodubaiNum", info.getNum());
						}
					} catch (Exception e) {
					}
				}
				param.put("jiu", jiuleiobj);
				param.put("jiuCount", "");
				// 谷类详情数据
				param.put("gu", guleiArray);
				// 谷类数量
				param.put("guCount", gujianumber);
				// 肉类
				param.put("rou", rouleiArray);
				param.put("rouCount", roujianumber);
				// 鱼虾类
				param.put("yu", yushuileiArray);
				param.put("yuCount", yushuijianumber);
				// 蛋
				param.put("dan", danleiArray);
				param.put("danCount", danleijianumber);
				// 水果
				param.put("shuiGuo", shuiguoleiArray);
				param.put("shuiGuoCount", shuiguoleijianumber);
				// 蔬菜
				param.put("shuCai", shucaileiArray);
				param.put("shuCaiCount", shucaileijianumber);
				// 大豆
				param.put("dou", dadouleiArray);
				param.put("douCount", douleijianumber);
				// 奶类
				param.put("nai", naileiArray);
				param.put("naiCount", naileijianumber);
				// 水
				param.put("shui", shuileiArray);
				param.put("shuiCount", shuileijianumber);
				param.put("assessTime",shanshishijianselectTv.getText().toString() + " 00:00:00");
				/** 饮食类型，1,早餐;2,午餐;3,晚餐;4,加餐 */
				param.put("dietType", "4");
				Log.i("infosubmitjia", param.toString());
				Log.i("infosubmitjia", "jiatijiao");
				params.put("meal", param.toString());
				params.put("uid", USER_ID);
				params.put("token", MyApplication.getInstance().getToken());
			}
		} catch (Exception e) {
		}

		// Same response handling as the no-argument submit, except that the whole response is
		// logged first.
		ahc.post(GlobalConst.BaseUrl + "addNyHealthyDiet", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							String code = response.getString("code");
							response.getString("msg");
							Log.i("submitresponse=", response.toString());
							if (code.equals("10000")) {
								hander.sendEmptyMessage(2);
							} else {
								hander.sendEmptyMessage(100);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					};

					@Override
					public void onFailure(Throwable error, String content) {
					};
				});
	}

	/**
	 * Loads all four meals of a day. initData zeroes every total and checks meal 1, and the
	 * response clears all lists and rebuilds each record's categories by its dietType. The screen
	 * ends on meal 1's totals, whatever meals the records held.
	 */
	private void checkDataThread(String uid,String date){
		
		// initData runs before the request, so the totals are 0 while it is in flight. The lists
		// are cleared only in onSuccess, so a request that fails leaves zero totals next to the
		// old lists.
		initData();
		RequestParams rp = new RequestParams();
		rp.put("uid", uid);
		rp.put("date", date);
		rp.put("token", MyApplication.getInstance().getToken());//登录生成的token
		ahc.post(GlobalConst.BaseUrl+"getOneDayNyHealthyDietCount", rp,new JsonHttpResponseHandler(){
			
			//请求内部使用的蔬菜类结果，与外部同名字段分开
			private String shucaileizaoResult,shucaileiwuResult,shucaileiwanResult,shucaileijiaResult;

			@Override
			public void onFailure(Throwable error, String content) {
			}
			
			@Override
			public void onSuccess(JSONObject response) {
				try {
					
					Log.i("response=", response.toString());
					
					String code = response.getString("code");
					response.getString("msg");
					// A code other than "10000" changes nothing and shows nothing.
					if(code.equals("10000")){
						// healthyDietCounts is read as text and parsed again below. A missing key
						// throws, and the catch only prints the stack trace.
						String nyHealthyDietCount = response.getString("healthyDietCounts");
						Log.i("nyHealthyDietCount=",nyHealthyDietCount);
						// A day without records arrives as the text "null" or "[]". Lists are
						// cleared, every view shows zero in its unit, and changeTag is still reset
						// further down.
						if(nyHealthyDietCount.equals(null)||nyHealthyDietCount.equals("null")||nyHealthyDietCount.equals("[]")){
							//没有记录时清空集合并显示为0
							removeallListMethod();
							submitTag = 0;
							shanshiguleiTv.setText("0.0克");
							shanshirouleiTv.setText("0.0克");
							shanshiyuchanpingTv.setText("0.0克");
							shanshixinxianshuiguoTv.setText("0.0克");
							shanshidanleizhipingTv.setText("0.0克");
							shanshinaileiTv.setText("0.0克");
							shanshidouleiTv.setText("0.0克");
							shanshishucaiTv.setText("0.0克");
							shanshishuijiyinliaoTv.setText("0.0毫升");
							shanshijiuTv.setText("0.0毫升");
						}else{
							// Lists are cleared once before the loop, so a meal with no record
							// this day ends with empty lists and zero totals.
							removeallListMethod();
							JSONArray ja = new JSONArray(nyHealthyDietCount);
							// Records are handled in array order. If two share a dietType, the
							// later one replaces the earlier one's lists and totals.
							for(int ii = 0;ii<ja.length();ii++){
								JSONObject jo = ja.getJSONObject(ii);
								String assessTime = jo.getString("assessTime");
								assessTime.substring(0,10);
								String dietType = jo.getString("dietType");
								
								// dietType "1" to "4" select breakfast, lunch, dinner and snack,
								// as the branch comments say. Any other value skips every category.
								if(dietType.equals("1")){//如果是早餐情况下
									// A count of "null" means the category was not recorded for
									// that meal; its list and total then keep the cleared, zeroed
									// state.
									String guCount = jo.getString("guCount");
									if (!guCount.equals("null")) {////如果返回的摄入值非空
										// This text is temporary: the display at the end
										// overwrites every value view with meal 1's totals.
										shanshiguleiTv.setText(guCount+"克");
										guleizaoResult = jo.getString("gu");//从返回对象中获得
										JSONArray ss = new JSONArray(guleizaoResult);
										//将集合对象清楚
										listGuZaoNum.removeAll(listGuZaoNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Gulei gl = new Gulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											// Amounts are kept as the server sent them. The total
											// is not summed from them but taken from guCount.
											gl.setNum(sss.getString("num"));
											
											listGuZaoNum.add(gl);
										}
										// guCount "200.5" sets guzaonumber to 200.5. A count
										// Double.parseDouble cannot read throws and stops every
										// remaining record as well as the final display.
										guzaonumber = Double.parseDouble(guCount) ;//计算总单位
										
									}
								}else if(dietType.equals("2")){//午餐
									String guCount = jo.getString("guCount");
									if (!guCount.equals("null")) {////如果返回的摄入值非空
										shanshiguleiTv.setText(guCount+"克");
										guleiwuResult = jo.getString("gu");//从返回对象中获得
										JSONArray ss = new JSONArray(guleiwuResult);
										//将集合对象清楚
										listGuWuNum.removeAll(listGuWuNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Gulei gl = new Gulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listGuWuNum.add(gl);
										}
										guwunumber = Double.parseDouble(guCount) ;//计算总单位
										
									}
								}else if(dietType.equals("3")){//晚餐
									String guCount = jo.getString("guCount");
									if (!guCount.equals("null")) {////如果返回的摄入值非空
										shanshiguleiTv.setText(guCount+"克");
										guleiwanResult = jo.getString("gu");//从返回对象中获得
										JSONArray ss = new JSONArray(guleiwanResult);
										//将集合对象清楚
										listGuWanNum.removeAll(listGuWanNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Gulei gl = new Gulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listGuWanNum.add(gl);
										}
										guwannumber = Double.parseDouble(guCount) ;//计算总单位
										
									}
								}else if(dietType.equals("4")){//加餐
									String guCount = jo.getString("guCount");
									if (!guCount.equals("null")) {////如果返回的摄入值非空
										shanshiguleiTv.setText(guCount+"克");
										guleijiaResult = jo.getString("gu");//从返回对象中获得
										JSONArray ss = new JSONArray(guleijiaResult);
										//将集合对象清楚
										listGuJiaNum.removeAll(listGuJiaNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Gulei gl = new Gulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listGuJiaNum.add(gl);
										}
										gujianumber = Double.parseDouble(guCount) ;//计算总单位
										
									}
								}
								
								// Each category repeats the same four-way dispatch on dietType in
								// its own block, so a failure in one category skips all later
								// categories and records.
								if(dietType.equals("1")){//如果是在早餐情况下,肉类
									String rouCount = jo.getString("rouCount");
									if (!rouCount.equals("null")) {////如果返回的摄入值非空
										shanshirouleiTv.setText(rouCount+"克");
										rouleizaoResult = jo.getString("rou");//从返回对象中获得
										JSONArray ss = new JSONArray(rouleizaoResult);
										//将集合对象清楚
										listRouZaoNum.removeAll(listRouZaoNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Roulei gl = new Roulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listRouZaoNum.add(gl);
										}
										rouzaonumber = Double.parseDouble(rouCount) ;//计算总单位
										
									}
								}else if(dietType.equals("2")){//午餐
									String rouCount = jo.getString("rouCount");
									if (!rouCount.equals("null")) {////如果返回的摄入值非空
										shanshirouleiTv.setText(rouCount+"克");
										rouleiwuResult = jo.getString("rou");//从返回对象中获得
										JSONArray ss = new JSONArray(rouleiwuResult);
										//将集合对象清楚
										listRouwuNum.removeAll(listRouwuNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Roulei gl = new Roulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listRouwuNum.add(gl);
										}
										rouwunumber = Double.parseDouble(rouCount) ;//计算总单位
										
									}
								}else if(dietType.equals("3")){//晚餐
									String rouCount = jo.getString("rouCount");
									if (!rouCount.equals("null")) {////如果返回的摄入值非空
										shanshirouleiTv.setText(rouCount+"克");
										rouleiwanResult = jo.getString("rou");//从返回对象中获得
										JSONArray ss = new JSONArray(rouleiwanResult);
										//将集合对象清楚
										listRouwanNum.removeAll(listRouwanNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Roulei gl = new Roulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listRouwanNum.add(gl);
										}
										rouwannumber = Double.parseDouble(rouCount) ;//计算总单位
										
									}
								}else if(dietType.equals("4")){//加餐
									String rouCount = jo.getString("rouCount");
									if (!rouCount.equals("null")) {////如果返回的摄入值非空
										shanshirouleiTv.setText(rouCount+"克");
										rouleijiaResult = jo.getString("rou");//从返回对象中获得
										JSONArray ss = new JSONArray(rouleijiaResult);
										//将集合对象清楚
										listRoujiaNum.removeAll(listRoujiaNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Roulei gl = new Roulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listRoujiaNum.add(gl);
										}
										roujianumber = Double.parseDouble(rouCount) ;//计算总单位
										
									}
								}
								// Danlei reads "danCount" and the "dan" array, with the same rules
								// as Gulei.
								if(dietType.equals("1")){//蛋类
									String danCount = jo.getString("danCount");
									if (!danCount.equals("null")) {////如果返回的摄入值非空
										shanshidanleizhipingTv.setText(danCount+"克");
										danleizaoResult = jo.getString("dan");//从返回对象中获得
										JSONArray ss = new JSONArray(danleizaoResult);
										//将集合对象清楚
										listDanleiZaoNum.removeAll(listDanleiZaoNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Danlei gl = new Danlei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listDanleiZaoNum.add(gl);
										}
										danleizaonumber = Double.parseDouble(danCount) ;//计算总单位
										
									}
								}else if(dietType.equals("2")){//午餐
									String danCount = jo.getString("danCount");
									if (!danCount.equals("null")) {////如果返回的摄入值非空
										shanshidanleizhipingTv.setText(danCount+"克");
										danleiwuResult = jo.getString("dan");//从返回对象中获得
										JSONArray ss = new JSONArray(danleiwuResult);
										//将集合对象清楚
										listDanleiwuNum.removeAll(listDanleiwuNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Danlei gl = new Danlei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listDanleiwuNum.add(gl);
										}
										danleiwunumber = Double.parseDouble(danCount) ;//计算总单位
										
									}
								}else if(dietType.equals("3")){//晚餐
									String danCount = jo.getString("danCount");
									if (!danCount.equals("null")) {////如果返回的摄入值非空
										shanshidanleizhipingTv.setText(danCount+"克");
										danleiwanResult = jo.getString("dan");//从返回对象中获得
										JSONArray ss = new JSONArray(danleiwanResult);
										//将集合对象清楚
										listDanleiwanNum.removeAll(listDanleiwanNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Danlei gl = new Danlei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listDanleiwanNum.add(gl);
										}
										danleiwannumber = Double.parseDouble(danCount) ;//计算总单位
										
									}
								}else if(dietType.equals("4")){//加餐
									String danCount = jo.getString("danCount");
									if (!danCount.equals("null")) {////如果返回的摄入值非空
										shanshidanleizhipingTv.setText(danCount+"克");
										danleijiaResult = jo.getString("dan");//从返回对象中获得
										JSONArray ss = new JSONArray(danleijiaResult);
										//将集合对象清楚
										listDanleijiaNum.removeAll(listDanleijiaNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Danlei gl = new Danlei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listDanleijiaNum.add(gl);
										}
										danleijianumber = Double.parseDouble(danCount) ;//计算总单位
										
									}
								}
								
								// Shucailei reads "shuCaiCount" and the "shuCai" array. The result
								// text is held in the handler's own shadowing field, not the
								// activity's.
								if(dietType.equals("1")){//蔬菜类
									String shuCaiCount = jo.getString("shuCaiCount");
									if (!shuCaiCount.equals("null")) {////如果返回的摄入值非空
										shanshishucaiTv.setText(shuCaiCount+"克");
										shucaileizaoResult = jo.getString("shuCai");//从返回对象中获得
										JSONArray ss = new JSONArray(shucaileizaoResult);
										//将集合对象清楚
										listShucaileiZaoNum.removeAll(listShucaileiZaoNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shucailei gl = new Shucailei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShucaileiZaoNum.add(gl);
										}
										shucaileizaonumber = Double.parseDouble(shuCaiCount) ;//计算总单位
										
									}
								}else if(dietType.equals("2")){//午餐
									String shuCaiCount = jo.getString("shuCaiCount");
									if (!shuCaiCount.equals("null")) {////如果返回的摄入值非空
										shanshishucaiTv.setText(shuCaiCount+"克");
										shucaileiwuResult = jo.getString("shuCai");//从返回对象中获得
										JSONArray ss = new JSONArray(shucaileiwuResult);
										//将集合对象清楚
										listShucaileiwuNum.removeAll(listShucaileiwuNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shucailei gl = new Shucailei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShucaileiwuNum.add(gl);
										}
										shucaileiwunumber = Double.parseDouble(shuCaiCount) ;//计算总单位
										
									}
								}else if(dietType.equals("3")){//晚餐
									String shuCaiCount = jo.getString("shuCaiCount");
									if (!shuCaiCount.equals("null")) {////如果返回的摄入值非空
										shanshishucaiTv.setText(shuCaiCount+"克");
										shucaileiwanResult = jo.getString("shuCai");//从返回对象中获得
										JSONArray ss = new JSONArray(shucaileiwanResult);
										//将集合对象清楚
										listShucaileiwanNum.removeAll(listShucaileiwanNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shucailei gl = new Shucailei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShucaileiwanNum.add(gl);
										}
										shucaileiwannumber = Double.parseDouble(shuCaiCount) ;//计算总单位
										
									}
								}else if(dietType.equals("4")){//加餐
									String shuCaiCount = jo.getString("shuCaiCount");
									if (!shuCaiCount.equals("null")) {////如果返回的摄入值非空
										shanshishucaiTv.setText(shuCaiCount+"克");
										shucaileijiaResult = jo.getString("shuCai");//从返回对象中获得
										JSONArray ss = new JSONArray(shucaileijiaResult);
										//将集合对象清楚
										listShucaileijiaNum.removeAll(listShucaileijiaNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shucailei gl = new Shucailei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShucaileijiaNum.add(gl);
										}
										shucaileijianumber = Double.parseDouble(shuCaiCount) ;//计算总单位
										
									}
								}
								if(dietType.equals("1")){//奶类
									String naiCount = jo.getString("naiCount");
									if (!naiCount.equals("null")) {////如果返回的摄入值非空
										shanshinaileiTv.setText(naiCount+"克");
										naileizaoResult = jo.getString("nai");//从返回对象中获得
										// The Nailei detail is parsed only when it is neither ""
										// nor "null". The total is still taken from naiCount
										// either way.
										if(!naileizaoResult.equals("")&&!naileizaoResult.equals("null")){
											JSONArray ss = new JSONArray(naileizaoResult);
											//将集合对象清楚
											listNaileiZaoNum.removeAll(listNaileiZaoNum);
											//开始循环输入集合
											for(int iii = 0 ;iii<ss.length();iii++){
												//取到集合中的一个对象
												Nailei gl = new Nailei();
												JSONObject sss = ss.getJSONObject(iii);
												//输入到list中
												gl.setName(sss.getString("name"));
												gl.setNum(sss.getString("num"));
												
												listNaileiZaoNum.add(gl);
											}
										}
										naileizaonumber = Double.parseDouble(naiCount) ;//计算总单位
										
									}
								}else if(dietType.equals("2")){//午餐
									String naiCount = jo.getString("naiCount");
									if (!naiCount.equals("null")) {////如果返回的摄入值非空
										shanshinaileiTv.setText(naiCount+"克");
										naileiwuResult = jo.getString("nai");//从返回对象中获得
										if(!naileiwuResult.equals("")&&!naileiwuResult.equals("null")){
											JSONArray ss = new JSONArray(naileiwuResult);
											//将集合对象清楚
											listNaileiwuNum.removeAll(listNaileiwuNum);
											//开始循环输入集合
											for(int iii = 0 ;iii<ss.length();iii++){
												//取到集合中的一个对象
												Nailei gl = new Nailei();
												JSONObject sss = ss.getJSONObject(iii);
												//输入到list中
												gl.setName(sss.getString("name"));
												gl.setNum(sss.getString("num"));
												
												listNaileiwuNum.add(gl);
											}
										}
										naileiwunumber = Double.parseDouble(naiCount) ;//计算总单位
										
									}
								}else if(dietType.equals("3")){//晚餐
									String naiCount = jo.getString("naiCount");
									if (!naiCount.equals("null")) {////如果返回的摄入值非空
										shanshinaileiTv.setText(naiCount+"克");
										naileiwanResult = jo.getString("nai");//从返回对象中获得
										if(!naileiwanResult.equals("")&&!naileiwanResult.equals("null")){
											JSONArray ss = new JSONArray(naileiwanResult);
											//将集合对象清楚
											listNaileiwanNum.removeAll(listNaileiwanNum);
											//开始循环输入集合
											for(int iii = 0 ;iii<ss.length();iii++){
												//取到集合中的一个对象
												Nailei gl = new Nailei();
												JSONObject sss = ss.getJSONObject(iii);
												//输入到list中
												gl.setName(sss.getString("name"));
												gl.setNum(sss.getString("num"));
												
												listNaileiwanNum.add(gl);
											}
										}
										naileiwannumber = Double.parseDouble(naiCount) ;//计算总单位
										
									}
								}else if(dietType.equals("4")){//加餐
									String naiCount = jo.getString("naiCount");
									if (!naiCount.equals("null")) {////如果返回的摄入值非空
										shanshinaileiTv.setText(naiCount+"克");
										naileijiaResult = jo.getString("nai");//从返回对象中获得
										if(!naileijiaResult.equals("")&&!naileijiaResult.equals("null")){
											JSONArray ss = new JSONArray(naileijiaResult);
											//将集合对象清楚
											listNaileijiaNum.removeAll(listNaileijiaNum);
											//开始循环输入集合
											for(int iii = 0 ;iii<ss.length();iii++){
												//取到集合中的一个对象
												Nailei gl = new Nailei();
												JSONObject sss = ss.getJSONObject(iii);
												//输入到list中
												gl.setName(sss.getString("name"));
												gl.setNum(sss.getString("num"));
												
												listNaileijiaNum.add(gl);
											}
										}
										naileijianumber= Double.parseDouble(naiCount) ;//计算总单位
										
									}
								}
								// Shuiguolei reads "shuiGuoCount" and the "shuiGuo" array.
								if(dietType.equals("1")){//水果
									String shuiGuoCount = jo.getString("shuiGuoCount");
									if (!shuiGuoCount.equals("null")) {////如果返回的摄入值非空
										shanshixinxianshuiguoTv.setText(shuiGuoCount+"克");
										shuiguoleizaoResult = jo.getString("shuiGuo");//从返回对象中获得
										JSONArray ss = new JSONArray(shuiguoleizaoResult);
										//将集合对象清楚
										listShuiguoleiZaoNum.removeAll(listShuiguoleiZaoNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shuiguolei gl = new Shuiguolei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShuiguoleiZaoNum.add(gl);
										}
										shuiguoleizaonumber = Double.parseDouble(shuiGuoCount) ;//计算总单位
										
									}
								}else if(dietType.equals("2")){//午餐
									String shuiGuoCount = jo.getString("shuiGuoCount");
									if (!shuiGuoCount.equals("null")) {////如果返回的摄入值非空
										shanshixinxianshuiguoTv.setText(shuiGuoCount+"克");
										shuiguoleiwuResult = jo.getString("shuiGuo");//从返回对象中获得
										JSONArray ss = new JSONArray(shuiguoleiwuResult);
										//将集合对象清楚
										listShuiguoleiwuNum.removeAll(listShuiguoleiwuNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shuiguolei gl = new Shuiguolei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShuiguoleiwuNum.add(gl);
										}
										shuiguoleiwunumber = Double.parseDouble(shuiGuoCount) ;//计算总单位
										
									}
								}else if(dietType.equals("3")){//晚餐
									String shuiGuoCount = jo.getString("shuiGuoCount");
									if (!shuiGuoCount.equals("null")) {////如果返回的摄入值非空
										shanshixinxianshuiguoTv.setText(shuiGuoCount+"克");
										shuiguoleiwanResult = jo.getString("shuiGuo");//从返回对象中获得
										JSONArray ss = new JSONArray(shuiguoleiwanResult);
										//将集合对象清楚
										listShuiguoleiwanNum.removeAll(listShuiguoleiwanNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shuiguolei gl = new Shuiguolei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShuiguoleiwanNum.add(gl);
										}
										shuiguoleiwannumber = Double.parseDouble(shuiGuoCount) ;//计算总单位
										
									}
								}else if(dietType.equals("4")){//加餐
									String shuiGuoCount = jo.getString("shuiGuoCount");
									if (!shuiGuoCount.equals("null")) {////如果返回的摄入值非空
										shanshixinxianshuiguoTv.setText(shuiGuoCount+"克");
										shuiguoleijiaResult = jo.getString("shuiGuo");//从返回对象中获得
										JSONArray ss = new JSONArray(shuiguoleijiaResult);
										//将集合对象清楚
										listShuiguoleijiaNum.removeAll(listShuiguoleijiaNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shuiguolei gl = new Shuiguolei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShuiguoleijiaNum.add(gl);
										}
										shuiguoleijianumber = Double.parseDouble(shuiGuoCount) ;//计算总单位
										
									}
								}
								// Yushuilei reads "yuCount" and the "yu" array.
								if(dietType.equals("1")){//早餐鱼
									String yuCount = jo.getString("yuCount");
									if (!yuCount.equals("null")) {////如果返回的摄入值非空
										shanshiyuchanpingTv.setText(yuCount+"克");
										yushuizaoResult = jo.getString("yu");//从返回对象中获得
										JSONArray ss = new JSONArray(yushuizaoResult);
										//将集合对象清楚
										listYushuiZaoNum.removeAll(listYushuiZaoNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Yushuilei gl = new Yushuilei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listYushuiZaoNum.add(gl);
										}
										yushuizaonumber = Double.parseDouble(yuCount) ;//计算总单位
										
									}
								}else if(dietType.equals("2")){//午餐
									String yuCount = jo.getString("yuCount");
									if (!yuCount.equals("null")) {////如果返回的摄入值非空
										shanshiyuchanpingTv.setText(yuCount+"克");
										yushuiwuResult = jo.getString("yu");//从返回对象中获得
										JSONArray ss = new JSONArray(yushuiwuResult);
										//将集合对象清楚
										listYushuiwuNum.removeAll(listYushuiwuNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Yushuilei gl = new Yushuilei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listYushuiwuNum.add(gl);
										}
										yushuiwunumber = Double.parseDouble(yuCount) ;//计算总单位
										
									}
								}else if(dietType.equals("3")){//晚餐
									String yuCount = jo.getString("yuCount");
									if (!yuCount.equals("null")) {////如果返回的摄入值非空
										shanshiyuchanpingTv.setText(yuCount+"克");
										yushuiwanResult = jo.getString("yu");//从返回对象中获得
										JSONArray ss = new JSONArray(yushuiwanResult);
										//将集合对象清楚
										listYushuiwanNum.removeAll(listYushuiwanNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Yushuilei gl = new Yushuilei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listYushuiwanNum.add(gl);
										}
										yushuiwannumber = Double.parseDouble(yuCount) ;//计算总单位
										
									}
								}else if(dietType.equals("4")){//加餐
									String yuCount = jo.getString("yuCount");
									if (!yuCount.equals("null")) {////如果返回的摄入值非空
										shanshiyuchanpingTv.setText(yuCount+"克");
										yushuijiaResult = jo.getString("yu");//从返回对象中获得
										JSONArray ss = new JSONArray(yushuijiaResult);
										//将集合对象清楚
										listYushuijiaNum.removeAll(listYushuijiaNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Yushuilei gl = new Yushuilei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listYushuijiaNum.add(gl);
										}
										yushuijianumber = Double.parseDouble(yuCount) ;//计算总单位
										
									}
								}
								// Dadoulei reads "douCount" and the "dou" array.
								if(dietType.equals("1")){//早餐豆类
									String douCount = jo.getString("douCount");
									if (!douCount.equals("null")) {////如果返回的摄入值非空
										shanshidouleiTv.setText(douCount+"克");
										douleizaoResult = jo.getString("dou");//从返回对象中获得
										JSONArray ss = new JSONArray(douleizaoResult);
										//将集合对象清楚
										listDouleiZaoNum.removeAll(listDouleiZaoNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Dadoulei gl = new Dadoulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listDouleiZaoNum.add(gl);
										}
										douleizaonumber = Double.parseDouble(douCount) ;//计算总单位
										
									}
								}else if(dietType.equals("2")){//午餐
									String douCount = jo.getString("douCount");
									if (!douCount.equals("null")) {////如果返回的摄入值非空
										shanshidouleiTv.setText(douCount+"克");
										douleiwuResult = jo.getString("dou");//从返回对象中获得
										JSONArray ss = new JSONArray(douleiwuResult);
										//将集合对象清楚
										listDouleiWuNum.removeAll(listDouleiWuNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Dadoulei gl = new Dadoulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listDouleiWuNum.add(gl);
										}
										douleiwunumber = Double.parseDouble(douCount) ;//计算总单位
										
									}
								}else if(dietType.equals("3")){//晚餐
									String douCount = jo.getString("douCount");
									if (!douCount.equals("null")) {////如果返回的摄入值非空
										shanshidouleiTv.setText(douCount+"克");
										douleiwanResult = jo.getString("dou");//从返回对象中获得
										JSONArray ss = new JSONArray(douleiwanResult);
										//将集合对象清楚
										listDouleiWanNum.removeAll(listDouleiWanNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Dadoulei gl = new Dadoulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listDouleiWanNum.add(gl);
										}
										douleiwannumber = Double.parseDouble(douCount) ;//计算总单位
										
									}
								}else if(dietType.equals("4")){//加餐
									String douCount = jo.getString("douCount");
									if (!douCount.equals("null")) {////如果返回的摄入值非空
										shanshidouleiTv.setText(douCount+"克");
										douleijiaResult = jo.getString("dou");//从返回对象中获得
										JSONArray ss = new JSONArray(douleijiaResult);
										//将集合对象清楚
										listDouleiJiaNum.removeAll(listDouleiJiaNum);
										//开始循环输入集合
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Dadoulei gl = new Dadoulei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listDouleiJiaNum.add(gl);
										}
										douleijianumber = Double.parseDouble(douCount) ;//计算总单位
										
									}
								}
								
								// Shuilei texts use 毫升, and here the list is cleared before "shui"
								// is read, while the other categories read the detail first; the
								// outcome is the same.
								if(dietType.equals("1")){//水类单位 及早餐情况
									String shuiCount = jo.getString("shuiCount");
									if (!shuiCount.equals("null")) {////如果返回的摄入值非空
										shanshishuijiyinliaoTv.setText(shuiCount+"毫升");
										listShuiZaoNum.removeAll(listShuiZaoNum);
										shuizaoResult = jo.getString("shui");//从返回对象中获得
										JSONArray ss = new JSONArray(shuizaoResult);
										
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shuilei gl = new Shuilei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShuiZaoNum.add(gl);
										}
										shuileizaonumber  = Double.parseDouble(shuiCount);
									}
								}else if(dietType.equals("2")){//午餐
									String shuiCount = jo.getString("shuiCount");
									if (!shuiCount.equals("null")) {////如果返回的摄入值非空
										listShuiwuNum.removeAll(listShuiwuNum);
										shanshishuijiyinliaoTv.setText(shuiCount+"毫升");
										shuiwuResult = jo.getString("shui");//从返回对象中获得
										JSONArray ss = new JSONArray(shuiwuResult);
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shuilei gl = new Shuilei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShuiwuNum.add(gl);
										}
										shuileiwunumber  = Double.parseDouble(shuiCount);
									}
									
								}else if(dietType.equals("3")){//晚餐
									String shuiCount = jo.getString("shuiCount");
									if (!shuiCount.equals("null")) {////如果返回的摄入值非空
										listShuiwanNum.removeAll(listShuiwanNum);
										shanshishuijiyinliaoTv.setText(shuiCount+"毫升");
										shuiwanResult = jo.getString("shui");//从返回对象中获得
										JSONArray ss = new JSONArray(shuiwanResult);
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shuilei gl = new Shuilei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShuiwanNum.add(gl);
										}
										shuileiwannumber  = Double.parseDouble(shuiCount);
									}
								}else if(dietType.equals("4")){//加餐
									String shuiCount = jo.getString("shuiCount");
									if (!shuiCount.equals("null")) {////如果返回的摄入值非空
										listShuijiaNum.removeAll(listShuijiaNum);
										shanshishuijiyinliaoTv.setText(shuiCount+"毫升");
										shuijiaResult = jo.getString("shui");//从返回对象中获得
										JSONArray ss = new JSONArray(shuijiaResult);
										for(int iii = 0 ;iii<ss.length();iii++){
											//取到集合中的一个对象
											Shuilei gl = new Shuilei();
											JSONObject sss = ss.getJSONObject(iii);
											//输入到list中
											gl.setName(sss.getString("name"));
											gl.setNum(sss.getString("num"));
											
											listShuijiaNum.add(gl);
										}
										shuileijianumber  = Double.parseDouble(shuiCount);
									}
								}
								// Each record rebuilds its meal's wine list; breakfast's total is shown below.
								double jiuNumber = jiuLoad(jo);
								// Only a meal 1 record sets jiuleinumber, to match the final
								// display of meal 1. The other meals' Jiulei lists are still
								// rebuilt by jiuLoad.
								if (dietType.equals("1")) {
									jiuleinumber = jiuNumber;
								}
							}
							
						}
						// Reached on both the empty and the filled path: the day as loaded counts
						// as saved, so no switch dialog is pending.
						changeTag = 0;
						// The final texts always show meal 1's totals, matching the meal initData
						// checked; the per-record setText calls above are overwritten.
						shanshiguleiTv.setText(guzaonumber+"克");
						shanshirouleiTv.setText(rouzaonumber+"克");
						shanshiyuchanpingTv.setText(yushuizaonumber+"克");
						shanshixinxianshuiguoTv.setText(shuiguoleizaonumber+"克");
						shanshidanleizhipingTv.setText(danleizaonumber+"克");
						shanshinaileiTv.setText(naileizaonumber+"克");
						shanshidouleiTv.setText(douleizaonumber+"克");
						shanshishucaiTv.setText(shucaileizaonumber+"克");
						shanshishuijiyinliaoTv.setText(shuileizaonumber+"毫升");
						shanshijiuTv.setText(jiuleinumber+"毫升");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
			}});
		
	}

	/**
	 * Loads the day and applies only records with dietType "2" to the Wu lists and totals. It
	 * neither calls initData nor clears lists first, so a category whose count is "null" keeps its
	 * previous list and total while its view reads 0.0.
	 */
	private void checkDatawuThread(String uid, String date) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("date", date);
		 params.put("token",
				 MyApplication.getInstance().getToken());
		// Same endpoint and parameters as checkDataThread; the meal is picked out on the client by
		// dietType.
		ahc.post(GlobalConst.BaseUrl + "getOneDayNyHealthyDietCount",
				params, new JsonHttpResponseHandler() {
					// Handler fields hold count strings between reads; only the wu-named ones and
					// shucaileiwuResult are written here.
					private String guWuCount;
					private String rouwuCount;
					private String douwuCount;
					private String danwuCount;
					private String naiwuCount;
					private String yuwuCount;
					private String shuCaiwuCount;
					private String shuiGuowuCount;
					private String shuiwuCount;
					private String guZaoCount;
					private String guJiaCount;
					private String guWanCount;
					private String rouzaoCount;
					private String roujiaCount;
					private String rouwanCount;
					private String douzaoCount;
					private String doujiaCount;
					private String douwanCount;
					private String danzaoCount;
					private String danjiaCount;
					private String danwanCount;
					private String naizaoCount;
					private String naijiaCount;
					private String naiwanCount;
					private String yuzaoCount;
					private String yujiaCount;
					private String yuwanCount;
					private String shuizaoCount;
					private String shuijiaCount;
					private String shuiwanCount;
					private String shuCaizaoCount;
					private String shuCaijiaCount;
					private String shuCaiwanCount;
					private String shuiGuozaoCount;
					private String shuiGuojiaCount;
					private String shuiGuowanCount;
					// These shadow the activity's fields of the same names, so the Shucailei
					// result read below stays inside this handler.
					private String shucaileiwuResult;
					private String shucaileizaoResult;
					private String shucaileijiaResult;
					private String shucaileiwanResult;

					@Override
					public void onSuccess(JSONObject response) {
						try {
							String code = response.getString("code");
							response.getString("msg");
							if (code.equals("10000")) {
								String nyHealthyDietCount = response
										.getString("healthyDietCounts");
								Log.i("nyHealthyDietCount=",
										nyHealthyDietCount);
								// A non-empty answer first zeroes all ten views, then the meal 2
								// record writes its own categories back.
								if (!nyHealthyDietCount.equals(null)
										&& !nyHealthyDietCount.equals("null")
										&& !nyHealthyDietCount.equals("[]")) {
									
									shanshiguleiTv.setText("0.0克");
									shanshirouleiTv.setText("0.0克");
									shanshiyuchanpingTv.setText("0.0克");
									shanshixinxianshuiguoTv.setText("0.0克");
									shanshidanleizhipingTv.setText("0.0克");
									shanshinaileiTv.setText("0.0克");
									shanshidouleiTv.setText("0.0克");
									shanshishucaiTv.setText("0.0克");
									shanshishuijiyinliaoTv.setText("0.0毫升");
									shanshijiuTv.setText("0.0毫升");
						
									JSONArray array = new JSONArray(
											nyHealthyDietCount);
									// Every record is walked, but each block below acts only on
									// dietType "2"; with two such records the later one wins.
									for (int ii = 0; ii < array.length(); ii++) {
										JSONObject arrayDate = array
												.getJSONObject(ii);
										String assessTime = arrayDate
												.getString("assessTime");
										assessTime = assessTime.substring(0, 10);
										String dietType = arrayDate
												.getString("dietType");
										if (dietType.equals("2")) {
											guWuCount = arrayDate
													.getString("guCount");
											// A count of "null" skips the category, leaving its
											// view at 0.0克 from the reset above.
											if (!guWuCount.equals("null")) {
												shanshiguleiTv
														.setText(guWuCount
																+ "克");
												guleiwuResult = arrayDate
														.getString("gu");
												JSONArray guleiArray = new JSONArray(
														guleiwuResult);
												listGuWuNum.removeAll(listGuWuNum);
												for (int j = 0; j < guleiArray
														.length(); j++) {
													Gulei gulei = new Gulei();
													JSONObject guleiobject = guleiArray
															.getJSONObject(j);
													gulei.setName(guleiobject
															.getString("name"));
													gulei.setNum(guleiobject
															.getString("num"));
													listGuWuNum.add(gulei);
												}
												guwunumber = Double
														.parseDouble(guWuCount);

												// The count is shown twice, first as sent and then
												// as the parsed double, so "200" ends as "200.0克".
												shanshiguleiTv.setText(guwunumber
														+ "克");
											}
										}
										if (dietType.equals("2")) {
											rouwuCount = arrayDate
													.getString("rouCount");
											if (!rouwuCount.equals("null")) {
												shanshirouleiTv
														.setText(rouwuCount
																+ "克");
												rouleiwuResult = arrayDate
														.getString("rou");
												JSONArray rouleiArray = new JSONArray(
														rouleiwuResult);
												listRouwuNum
														.removeAll(listRouwuNum);
												for (int k = 0; k < rouleiArray
														.length(); k++) {
													Roulei roulei = new Roulei();
													JSONObject rouleiobject = rouleiArray
															.getJSONObject(k);
													roulei.setName(rouleiobject
															.getString("name"));
													roulei.setNum(rouleiobject
															.getString("num"));
													listRouwuNum.add(roulei);
												}
												rouwunumber = Double
														.parseDouble(rouwuCount);
												shanshirouleiTv
														.setText(rouwunumber
																+ "克");
											}
										}
										if (dietType.equals("2")) {

											danwuCount = arrayDate
													.getString("danCount");
											if (!danwuCount.equals("null")) {
												shanshidanleizhipingTv
														.setText(danwuCount
																+ "克");
												danleiwuResult = arrayDate
														.getString("dan");
												JSONArray danleiArray = new JSONArray(
														danleiwuResult);
												listDanleiwuNum
														.removeAll(listDanleiwuNum);
												for (int l = 0; l < danleiArray
														.length(); l++) {
													Danlei danlei = new Danlei();
													JSONObject danleiobject = danleiArray
															.getJSONObject(l);
													danlei.setName(danleiobject
															.getString("name"));
													danlei.setNum(danleiobject
															.getString("num"));
													listDanleiwuNum.add(danlei);
												}
												danleiwunumber = Double
														.parseDouble(danwuCount);
												shanshidanleizhipingTv
														.setText(danleiwunumber
																+ "克");
											}
										}
										if (dietType.equals("2")) {

											shuCaiwuCount = arrayDate
													.getString("shuCaiCount");
											if (!shuCaiwuCount.equals("null")) {
												shanshishucaiTv
														.setText(shuCaiwuCount
																+ "克");
												shucaileiwuResult = arrayDate
														.getString("shuCai");
												JSONArray shucaileiArray = new JSONArray(
														shucaileiwuResult);
												listShucaileiwuNum
														.removeAll(listShucaileiwuNum);
												for (int l = 0; l < shucaileiArray
														.length(); l++) {
													Shucailei shucailei = new Shucailei();
													JSONObject shucaileiobject = shucaileiArray
															.getJSONObject(l);
													shucailei
															.setName(shucaileiobject
																	.getString("name"));
													shucailei
															.setNum(shucaileiobject
																	.getString("num"));
													listShucaileiwuNum
															.add(shucailei);
												}
												shucaileiwunumber = Double
														.parseDouble(shuCaiwuCount);
												shanshishucaiTv
														.setText(shucaileiwunumber
																+ "克");
											}
										}
										if (dietType.equals("2")) {

											naiwuCount = arrayDate
													.getString("naiCount");
											if (!naiwuCount.equals("null")) {
												shanshinaileiTv
														.setText(naiwuCount
																+ "克");
												naileiwuResult = arrayDate
														.getString("nai");
												// The Nailei detail is parsed only when present.
												// When it is "" or "null", listNaileiwuNum is not
												// cleared and keeps what it held.
												if (!naileiwuResult.equals("")
														&& !naileiwuResult
																.equals("null")) {
													JSONArray naileiArray = new JSONArray(
															naileiwuResult);
													listNaileiwuNum
															.removeAll(listNaileiwuNum);
													for (int l = 0; l < naileiArray
															.length(); l++) {
														Nailei nailei = new Nailei();
														JSONObject naileiobject = naileiArray
																.getJSONObject(l);
														nailei.setName(naileiobject
																.getString("name"));
														nailei.setNum(naileiobject
																.getString("num"));
														listNaileiwuNum
																.add(nailei);
													}
												}
												naileiwunumber = Double
														.parseDouble(naiwuCount);
												shanshinaileiTv
														.setText(naileiwunumber
																+ "克");
											}
										}
										if (dietType.equals("2")) {

											shuiGuowuCount = arrayDate
													.getString("shuiGuoCount");
											if (!shuiGuowuCount.equals("null")) {
												shanshixinxianshuiguoTv
														.setText(shuiGuowuCount
																+ "克");
												shuiguoleiwuResult = arrayDate
														.getString("shuiGuo");
												JSONArray shuiguoleiArray = new JSONArray(
														shuiguoleiwuResult);
												listShuiguoleiwuNum
														.removeAll(listShuiguoleiwuNum);
												for (int l = 0; l < shuiguoleiArray
														.length(); l++) {
													Shuiguolei shuiguolei = new Shuiguolei();
													JSONObject shuiguoleiobject = shuiguoleiArray
															.getJSONObject(l);
													shuiguolei
															.setName(shuiguoleiobject
																	.getString("name"));
													shuiguolei
															.setNum(shuiguoleiobject
																	.getString("num"));
													listShuiguoleiwuNum
															.add(shuiguolei);
												}
												shuiguoleiwunumber = Double
														.parseDouble(shuiGuowuCount);
												shanshixinxianshuiguoTv
														.setText(shuiguoleiwunumber
																+ "克");
											}
										}
										if (dietType.equals("2")) {

											yuwuCount = arrayDate
													.getString("yuCount");
											if (!yuwuCount.equals("null")) {
												shanshiyuchanpingTv
														.setText(yuwuCount
																+ "克");
												yushuiwuResult = arrayDate
														.getString("yu");
												JSONArray yushuiArray = new JSONArray(
														yushuiwuResult);
												listYushuiwuNum
														.removeAll(listYushuiwuNum);
												for (int l = 0; l < yushuiArray
														.length(); l++) {
													Yushuilei yushuilei = new Yushuilei();
													JSONObject yushuileiobject = yushuiArray
															.getJSONObject(l);
													yushuilei
															.setName(yushuileiobject
																	.getString("name"));
													yushuilei
															.setNum(yushuileiobject
																	.getString("num"));
													listYushuiwuNum
															.add(yushuilei);

												}
												yushuiwunumber = Double
														.parseDouble(yuwuCount);
												shanshiyuchanpingTv
														.setText(yushuiwunumber
																+ "克");
											}
										}
										if (dietType.equals("2")) {

											douwuCount = arrayDate
													.getString("douCount");
											if (!douwuCount.equals("null")) {
												shanshidouleiTv
														.setText(douwuCount
																+ "克");
												douleiwuResult = arrayDate
														.getString("dou");
												JSONArray douleiArray = new JSONArray(
														douleiwuResult);
												listDouleiWuNum
														.removeAll(listDouleiWuNum);
												for (int l = 0; l < douleiArray
														.length(); l++) {
													Dadoulei dadoulei = new Dadoulei();
													JSONObject douleiobject = douleiArray
															.getJSONObject(l);
													dadoulei.setName(douleiobject
															.getString("name"));
													dadoulei.setNum(douleiobject
															.getString("num"));
													listDouleiWuNum
															.add(dadoulei);
												}
												douleiwunumber = Double
														.parseDouble(douwuCount);
												shanshidouleiTv
														.setText(douleiwunumber
																+ "克");
											}
										}
										if (dietType.equals("2")) {

											shuiwuCount = arrayDate
													.getString("shuiCount");
											if (!shuiwuCount.equals("null")) {
												// The Shuilei list is cleared before "shui" is read,
												// so a parse failure leaves it empty.
												listShuiwuNum
														.removeAll(listShuiwuNum);
												shanshishuijiyinliaoTv
														.setText(shuiwuCount
																+ "毫升");
												shuiwuResult = arrayDate
														.getString("shui");
												JSONArray shuileiArray = new JSONArray(
														shuiwuResult);

												for (int l = 0; l < shuileiArray
														.length(); l++) {
													Shuilei shuilei = new Shuilei();
													JSONObject douleiobject = shuileiArray
															.getJSONObject(l);
													shuilei.setName(douleiobject
															.getString("name"));
													shuilei.setNum(douleiobject
															.getString("num"));
													listShuiwuNum.add(shuilei);
												}
												shuileiwunumber = Double
														.parseDouble(shuiwuCount);
												// The view keeps the count as sent rather than the
												// parsed double: "250" stays "250毫升".
												shanshishuijiyinliaoTv.setText(shuiwuCount
														+ "毫升");
											}
										}
										// jiuLoad rebuilds listJiuwuNum from this record, and its
										// total replaces the shared jiuleinumber.
										if (dietType.equals("2")) {
											jiuleinumber = jiuLoad(arrayDate);
											shanshijiuTv.setText(jiuleinumber + "毫升");
										}
									}
								} else {
									// An empty day zeroes the views only; the Wu lists and totals
									// keep their values.
									submitTag = 0;
									shanshiguleiTv.setText("0.0克");
									shanshirouleiTv.setText("0.0克");
									shanshiyuchanpingTv.setText("0.0克");
									shanshixinxianshuiguoTv.setText("0.0克");
									shanshidanleizhipingTv.setText("0.0克");
									shanshinaileiTv.setText("0.0克");
									shanshidouleiTv.setText("0.0克");
									shanshishucaiTv.setText("0.0克");
									shanshishuijiyinliaoTv.setText("0.0毫升");
									shanshijiuTv.setText("0.0毫升");
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable e, String s) {
					}
				});

	}

	/**
	 * 
	 * @Title: checkDatazaoThread
	 * @Description: 请求指定日期的饮食数据，并刷新日志界面的TextView
	 */

	private void checkDatazaoThread(final String uid, final String date) {
		// Loads the day for dietType "1" and fills the Zao lists and totals. The ten views are
		// zeroed in both the empty and the filled case. Lists are not cleared first, so a category
		// missing from the record keeps its earlier list and total.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("date", date);
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(GlobalConst.BaseUrl + "getOneDayNyHealthyDietCount", params,
				new JsonHttpResponseHandler() {
					// Handler-local count strings. shucaileizaoResult shadows the activity field
					// of that name, so the Shucailei text stays in this handler.
					String danzaoCount;
					String rouzaoCount;
					String guZaoCount;
					String shuCaizaoCount;
					String naizaoCount;
					String shuiGuozaoCount;
					String yuzaoCount;
					String douzaoCount;
					String shuizaoCount;
					String shucaileizaoResult;

					@Override
					public void onSuccess(JSONObject json_object) {
						try {
							String code = json_object.getString("code");
							json_object.getString("msg");
							if (code.equals("10000")) {
								String nyHealthyDietCount = json_object
										.getString("healthyDietCounts");
								Log.i("nyzaoHealthyDietCount=",
										nyHealthyDietCount);
								// 健康饮食为空时，清除掉本地旧的数据
								if (nyHealthyDietCount.equals(null)
										|| nyHealthyDietCount.equals("null")
										|| nyHealthyDietCount.equals("[]")) {
									// Only the empty case resets submitTag; the views are zeroed
									// in both branches.
									submitTag = 0;
									shanshiguleiTv
											.setText(0.0 + "克");// 谷类
									shanshirouleiTv
											.setText(0.0 + "克");// 肉类
									shanshiyuchanpingTv
											.setText(0.0 + "克");// 鱼类
									shanshixinxianshuiguoTv
											.setText(0.0 + "克");// 鲜水果类
									shanshidanleizhipingTv
											.setText(0.0 + "克");// 蛋类制品
									shanshinaileiTv
											.setText(0.0 + "克");// 奶类
									shanshidouleiTv
											.setText(0.0 + "克");// 豆类
									shanshishucaiTv
											.setText(0.0 + "克");// 蔬菜类
									shanshishuijiyinliaoTv
											.setText(0.0 + "毫升"); // 水及饮料
									shanshijiuTv
											.setText(0.0 + "毫升"); // 酒
								} else {
									shanshiguleiTv
											.setText(0.0 + "克");// 谷类
									shanshirouleiTv
											.setText(0.0 + "克");// 肉类
									shanshiyuchanpingTv
											.setText(0.0 + "克");// 鱼类
									shanshixinxianshuiguoTv
											.setText(0.0 + "克");// 鲜水果类
									shanshidanleizhipingTv
											.setText(0.0 + "克");// 蛋类制品
									shanshinaileiTv
											.setText(0.0 + "克");// 奶类
									shanshidouleiTv
											.setText(0.0 + "克");// 豆类
									shanshishucaiTv
											.setText(0.0 + "克");// 蔬菜类
									shanshishuijiyinliaoTv
											.setText(0.0 + "毫升"); // 水及饮料
									shanshijiuTv
											.setText(0.0 + "毫升"); // 酒
									JSONArray nyzaoArray = new JSONArray(
											nyHealthyDietCount);
									// Records with another dietType pass through every block
									// without effect.
									for (int ii = 0; ii < nyzaoArray.length(); ii++) {
										JSONObject nyzaoObject = nyzaoArray
												.getJSONObject(ii);
										String assessTime = nyzaoObject
												.getString("assessTime");
										assessTime = assessTime.substring(0,
												10);
										String dietType = nyzaoObject
												.getString("dietType");
										// 获取谷类的数量与添加详细
										if (dietType.equals("1")) {
											guZaoCount = nyzaoObject
													.getString("guCount");
											if (!guZaoCount.equals("null")) {
												shanshiguleiTv
														.setText(guZaoCount
																+ "克");
												guleizaoResult = nyzaoObject
														.getString("gu");
												JSONArray gulei = new JSONArray(
														guleizaoResult);
												listGuZaoNum
														.removeAll(listGuZaoNum);
												for (int j = 0; j < gulei
														.length(); j++) {
													Gulei Name = new Gulei();
													JSONObject object = gulei
															.getJSONObject(j);
													Name.setName(object
															.getString("name"));
													Name.setNum(object
															.getString("num"));
													listGuZaoNum.add(Name);
												}
												// The meal 1 count becomes the total exactly, so
												// "120" gives guzaonumber 120.0, which a later
												// submit of meal 1 sends as guCount.
												guzaonumber = Double
														.parseDouble(guZaoCount);
												shanshiguleiTv
														.setText(guzaonumber
																+ "克");
											}
										}
										// 肉类的数量与添加详细
										if (dietType.equals("1")) {
											rouzaoCount = nyzaoObject
													.getString("rouCount");
											if (!rouzaoCount.equals("null")) {
												shanshirouleiTv
														.setText(rouzaoCount
																+ "克");
												rouleizaoResult = nyzaoObject
														.getString("rou");
												JSONArray roulei = new JSONArray(
														rouleizaoResult);
												listRouZaoNum
														.removeAll(listRouZaoNum);
												for (int j = 0; j < roulei
														.length(); j++) {
													Roulei Name = new Roulei();
													JSONObject object = roulei
															.getJSONObject(j);
													Name.setName(object
															.getString("name"));
													Name.setNum(object
															.getString("num"));
													listRouZaoNum.add(Name);
												}
												rouzaonumber = Double
														.parseDouble(rouzaoCount);
												shanshirouleiTv
														.setText(rouzaonumber
																+ "克");
											}
										}
										// 蛋类 制品的数量与添加详细
										if (dietType.equals("1")) {
											danzaoCount = nyzaoObject
													.getString("danCount");
											if (!danzaoCount.equals("null")) {
												shanshidanleizhipingTv
														.setText(danzaoCount
																+ "克");
												danleizaoResult = nyzaoObject
														.getString("dan");
												JSONArray danlei = new JSONArray(
														danleizaoResult);
												listDanleiZaoNum
														.removeAll(listDanleiZaoNum);
												for (int j = 0; j < danlei
														.length(); j++) {
													Danlei Name = new Danlei();
													JSONObject object = danlei
															.getJSONObject(j);
													Name.setName(object
															.getString("name"));
													Name.setNum(object
															.getString("num"));
													listDanleiZaoNum.add(Name);
												}
												danleizaonumber = Double
														.parseDouble(danzaoCount);
												shanshidanleizhipingTv
														.setText(danleizaonumber
																+ "克");
											}
										}
										// 获取蔬菜类与添加详细
										if (dietType.equals("1")) {
											shuCaizaoCount = nyzaoObject
													.getString("shuCaiCount");
											if (!shuCaizaoCount.equals("null")) {
												shanshishucaiTv
														.setText(shuCaizaoCount
																+ "克");
												shucaileizaoResult = nyzaoObject
														.getString("shuCai");
												JSONArray shucailei = new JSONArray(
														shucaileizaoResult);
												listShucaileiZaoNum
														.removeAll(listShucaileiZaoNum);
												for (int j = 0; j < shucailei
														.length(); j++) {
													Shucailei Name = new Shucailei();
													JSONObject object = shucailei
															.getJSONObject(j);
													Name.setName(object
															.getString("name"));
													Name.setNum(object
															.getString("num"));
													listShucaileiZaoNum
															.add(Name);
												}
												shucaileizaonumber = Double
														.parseDouble(shuCaizaoCount);
												shanshishucaiTv
														.setText(shucaileizaonumber
																+ "克");
											}
										}
										// 获取奶类与添加详细
										if (dietType.equals("1")) {
											naizaoCount = nyzaoObject
													.getString("naiCount");
											if (!naizaoCount.equals("null")) {
												shanshinaileiTv.setText(naizaoCount
														+ "克");
												naileizaoResult = nyzaoObject
														.getString("nai");
												// As in the other loaders, the Nailei list is
												// rebuilt only when the detail text is neither ""
												// nor "null".
												if (!naileizaoResult.equals("")
														&& !naileizaoResult
																.equals("null")) {
													JSONArray nailei = new JSONArray(
															naileizaoResult);
													listNaileiZaoNum
															.removeAll(listNaileiZaoNum);
													for (int j = 0; j < nailei
															.length(); j++) {
														Nailei Name = new Nailei();
														JSONObject object = nailei
																.getJSONObject(j);
														Name.setName(object
																.getString("name"));
														Name.setNum(object
																.getString("num"));
														listNaileiZaoNum
																.add(Name);
													}
												}
												naileizaonumber = Double
														.parseDouble(naizaoCount);
												shanshinaileiTv.setText(naileizaonumber
														+ "克");
											}
										}
										// 获取新鲜水果类的数量与及详细
										if (dietType.equals("1")) {
											shuiGuozaoCount = nyzaoObject
													.getString("shuiGuoCount");
											if (!shuiGuozaoCount.equals("null")) {
												shanshixinxianshuiguoTv
														.setText(shuiGuozaoCount
																+ "克");
												shuiguoleizaoResult = nyzaoObject
														.getString("shuiGuo");
												JSONArray shuiguolei = new JSONArray(
														shuiguoleizaoResult);
												listShuiguoleiZaoNum
														.removeAll(listShuiguoleiZaoNum);
												for (int j = 0; j < shuiguolei
														.length(); j++) {
													Shuiguolei Name = new Shuiguolei();
													JSONObject object = shuiguolei
															.getJSONObject(j);
													Name.setName(object
															.getString("name"));
													Name.setNum(object
															.getString("num"));
													listShuiguoleiZaoNum
															.add(Name);
												}
												shuiguoleizaonumber = Double
														.parseDouble(shuiGuozaoCount);
												shanshixinxianshuiguoTv
														.setText(shuiguoleizaonumber
																+ "克");
											}
										}
										// 获取鱼类的数量与详细
										if (dietType.equals("1")) {
											yuzaoCount = nyzaoObject
													.getString("yuCount");
											if (!yuzaoCount.equals("null")) {
												shanshiyuchanpingTv
														.setText(yuzaoCount
																+ "克");
												yushuizaoResult = nyzaoObject
														.getString("yu");
												JSONArray yushuileimulu = new JSONArray(
														yushuizaoResult);
												listYushuiZaoNum
														.removeAll(listYushuiZaoNum);
												for (int j = 0; j < yushuileimulu
														.length(); j++) {
													Yushuilei Name = new Yushuilei();
													JSONObject object = yushuileimulu
															.getJSONObject(j);
													Name.setName(object
															.getString("name"));
													Name.setNum(object
															.getString("num"));
													listYushuiZaoNum.add(Name);
												}
												yushuizaonumber = Double
														.parseDouble(yuzaoCount);
												shanshiyuchanpingTv
														.setText(yushuizaonumber
																+ "克");
											}
										}
										// 获取豆类与详细
										if (dietType.equals("1")) {
											douzaoCount = nyzaoObject
													.getString("douCount");
											if (!douzaoCount.equals("null")) {
												shanshidouleiTv
														.setText(douzaoCount
																+ "克");
												douleizaoResult = nyzaoObject
														.getString("dou");
												JSONArray douleimulu = new JSONArray(
														douleizaoResult);
												listDouleiZaoNum
														.removeAll(listDouleiZaoNum);
												for (int j = 0; j < douleimulu
														.length(); j++) {
													Dadoulei dou = new Dadoulei();
													JSONObject object = douleimulu
															.getJSONObject(j);
													dou.setName(object
															.getString("name"));
													dou.setNum(object
															.getString("num"));
													listDouleiZaoNum.add(dou);
												}
												douleizaonumber = Double
														.parseDouble(douzaoCount);
												shanshidouleiTv
														.setText(douleizaonumber
																+ "克");
											}
										}
										// 获取水及饮料与详细
										if (dietType.equals("1")) {
											shuizaoCount = nyzaoObject
													.getString("shuiCount");
											if (!shuizaoCount.equals("null")) {
												shanshishuijiyinliaoTv
														.setText(shuizaoCount
																+ "毫升");
												// Cleared before the "shui" detail is read.
												listShuiZaoNum
														.removeAll(listShuiZaoNum);
												shuizaoResult = nyzaoObject
														.getString("shui");
												JSONArray shuiAray = new JSONArray(
														shuizaoResult);
												for (int j = 0; j < shuiAray
														.length(); j++) {
													Shuilei dou = new Shuilei();
													JSONObject object = shuiAray
															.getJSONObject(j);
													dou.setName(object
															.getString("name"));
													dou.setNum(object
															.getString("num"));
													listShuiZaoNum.add(dou);
												}
												shuileizaonumber = Double
														.parseDouble(shuizaoCount);
												shanshishuijiyinliaoTv
														.setText(shuileizaonumber
																+ "毫升");
											}
										}
										if (dietType.equals("1")) {
											// jiuLoad rebuilds listJiuZaoNum, and its result
											// becomes the shared Jiulei total shown for meal 1.
											jiuleinumber = jiuLoad(nyzaoObject);
											shanshijiuTv.setText(jiuleinumber + "毫升"); // 酒
										}
									}
								}
							}

						} catch (Exception e1) {
							e1.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
					}

				});
	}

    /**
     * Loads the day for dietType "3" into the Wan lists and totals, with the same zero-then-fill
     * pattern as the other meal loaders. Unlike them, a response code other than "10000" sends
     * message 100, which shows the same failure toast as a rejected submit.
     */
    private void checkDatawanThread(String uid,String todayDate) {
		 
	        RequestParams params = new RequestParams();
	        params.put("uid",uid);
	        params.put("date", todayDate);
	        params.put("token", MyApplication.getInstance().getToken());
	        ahc.post(GlobalConst.BaseUrl+"getOneDayNyHealthyDietCount", params, new JsonHttpResponseHandler() {
	            @Override
	            public void onSuccess(JSONObject response) {
	              
	                try {
	                    String code=response.getString("code");
	                    response.getString("msg");
	                    if (code.equals("10000")) {
	                    String nyHealthyDietCount= response.getString("healthyDietCounts");
	                    Log.i("nyHealthyDietCount=", nyHealthyDietCount);
	                    // Non-empty: zero the ten views, then let the meal 3 record write its
	                    // categories.
	                    if (!nyHealthyDietCount.equals(null)&&!nyHealthyDietCount.equals("null")&&!nyHealthyDietCount.equals("[]")) {
	                    	shanshiguleiTv.setText("0.0克");
		                    shanshirouleiTv.setText("0.0克");
		                    shanshiyuchanpingTv.setText("0.0克");
		                    shanshixinxianshuiguoTv.setText("0.0克");
		                    shanshidanleizhipingTv.setText("0.0克");
		                    shanshinaileiTv.setText("0.0克");
		                    shanshidouleiTv.setText("0.0克");
		                    shanshishucaiTv.setText("0.0克");
		                    shanshishuijiyinliaoTv.setText("0.0毫升");
		                    shanshijiuTv.setText("0.0毫升");
						JSONArray jsonArray=new JSONArray(nyHealthyDietCount);
		            for (int i = 0; i < jsonArray.length(); i++) {
                            
							JSONObject jsObject=jsonArray.getJSONObject(i);	
							String assessTime=jsObject.getString("assessTime");
							assessTime.substring(0,10);
							String dietType=jsObject.getString("dietType");
							
							// Only records with dietType "3" feed the food categories.
							if (dietType.equals("3")) {
								// A count of "null" skips the category; listGuWanNum and
								// guwannumber then keep what they held before this load.
								String guCount=jsObject.getString("guCount");
								if (!guCount.equals("null")) {
									shanshiguleiTv.setText(guCount+"克");
									guleiwanResult=jsObject.getString("gu");
									JSONArray jsonArrayGulei=new JSONArray(guleiwanResult);
									listGuWanNum.removeAll(listGuWanNum);
									for (int j = 0; j < jsonArrayGulei.length(); j++) {
										Gulei gulei=new Gulei();
										JSONObject jsonObjectGulei=jsonArrayGulei.getJSONObject(j);
										gulei.setName(jsonObjectGulei.getString("name"));
										gulei.setNum(jsonObjectGulei.getString("num"));
									    listGuWanNum.add(gulei);}
								    // guCount becomes guwannumber directly, and the view ends in
								    // the parsed form, for example "90" as "90.0克".
								    guwannumber=Double.parseDouble(guCount);	
								    shanshiguleiTv.setText(guwannumber+"克");
								}}
							if (dietType.equals("3")) {
								String rouCount=jsObject.getString("rouCount");
								if (!rouCount.equals("null")) {
									shanshirouleiTv.setText(rouCount+"克");
									rouleiwanResult=jsObject.getString("rou");
									JSONArray jsonArrayRoulei=new JSONArray(rouleiwanResult);
									listRouwanNum.removeAll(listRouwanNum);
									for (int j = 0; j < jsonArrayRoulei.length(); j++) {
										Roulei roulei=new Roulei();
										JSONObject jsonObjectRoulei=jsonArrayRoulei.getJSONObject(j);
										roulei.setName(jsonObjectRoulei.getString("name"));
										roulei.setNum(jsonObjectRoulei.getString("num"));
										listRouwanNum.add(roulei);}
									rouwannumber=Double.parseDouble(rouCount);
									shanshirouleiTv.setText(rouwannumber+"克");
								}}
							if (dietType.equals("3")) {
								String danCount=jsObject.getString("danCount");
								if (!danCount.equals("null")) {
									shanshidanleizhipingTv.setText(danCount+"克");
									danleiwanResult=jsObject.getString("dan");
									JSONArray jsonArrayDanlei=new JSONArray(danleiwanResult);
									listDanleiwanNum.removeAll(listDanleiwanNum);
									for (int j = 0; j < jsonArrayDanlei.length(); j++) {
										Danlei danlei=new Danlei();
										JSONObject jsonObjectDanlei=jsonArrayDanlei.getJSONObject(j);
										danlei.setName(jsonObjectDanlei.getString("name"));
										danlei.setNum(jsonObjectDanlei.getString("num"));
										listDanleiwanNum.add(danlei);}
									danleiwannumber=Double.parseDouble(danCount);
									shanshidanleizhipingTv.setText(danleiwannumber+"克");
								}}
							if (dietType.equals("3")) {
								String shuCaiCount=jsObject.getString("shuCaiCount");
								if (!shuCaiCount.equals("null")) {
									shanshishucaiTv.setText(shuCaiCount+"克");
									// kept local to this handler; the activity's field is not updated here
									String shucaileiwanResult=jsObject.getString("shuCai");
									JSONArray jsonArrayShucailei=new JSONArray(shucaileiwanResult);
									listShucaileiwanNum.removeAll(listShucaileiwanNum);
									for (int j = 0; j < jsonArrayShucailei.length(); j++) {
										Shucailei shucailei=new Shucailei();
										JSONObject jsonObjectShucailei=jsonArrayShucailei.getJSONObject(j);
										shucailei.setName(jsonObjectShucailei.getString("name"));
										shucailei.setNum(jsonObjectShucailei.getString("num"));
										listShucaileiwanNum.add(shucailei);}
									shucaileiwannumber=Double.parseDouble(shuCaiCount);
									shanshishucaiTv.setText(shucaileiwannumber+"克");
								}}
							if (dietType.equals("3")) {
								String naiCount=jsObject.getString("naiCount");
								if (!naiCount.equals("null")) {
									shanshinaileiTv.setText(naiCount+"克");
									naileiwanResult=jsObject.getString("nai");
									// The Nailei list is rebuilt only when the detail text is
									// present; the total is set from naiCount either way.
									if (!naileiwanResult.equals("")&&!naileiwanResult.equals("null")) {
										JSONArray jsonArrayNailei=new JSONArray(naileiwanResult);
										listNaileiwanNum.removeAll(listNaileiwanNum);
										for (int j = 0; j < jsonArrayNailei.length(); j++) {
											Nailei nailei=new Nailei();
											JSONObject jsonObjectNailei=jsonArrayNailei.getJSONObject(j);
											nailei.setName(jsonObjectNailei.getString("name"));
											nailei.setNum(jsonObjectNailei.getString("num"));
											listNaileiwanNum.add(nailei);}									
									}
									naileiwannumber=Double.parseDouble(naiCount);
									shanshinaileiTv.setText(naileiwannumber+"克");
								}}
							if (dietType.equals("3")) {
								String shuiGuoCount=jsObject.getString("shuiGuoCount");
								if (!shuiGuoCount.equals("null")) {
									shanshixinxianshuiguoTv.setText(shuiGuoCount+"克");
									shuiguoleiwanResult=jsObject.getString("shuiGuo");
									JSONArray jsonArrayShuiguolei=new JSONArray(shuiguoleiwanResult);
									listShuiguoleiwanNum.removeAll(listShuiguoleiwanNum);
									for (int j = 0; j < jsonArrayShuiguolei.length(); j++) {
										Shuiguolei shuiguolei=new Shuiguolei();
										JSONObject jsonObjectShuiguolei=jsonArrayShuiguolei.getJSONObject(j);
										shuiguolei.setName(jsonObjectShuiguolei.getString("name"));
										shuiguolei.setNum(jsonObjectShuiguolei.getString("num"));
										listShuiguoleiwanNum.add(shuiguolei);}	
									shuiguoleiwannumber=Double.parseDouble(shuiGuoCount);
									shanshixinxianshuiguoTv.setText(shuiguoleiwannumber+"克");
								}}
							if (dietType.equals("3")) {
								String yuCount=jsObject.getString("yuCount");
								if (!yuCount.equals("null")) {
									shanshiyuchanpingTv.setText(yuCount+"克");
									yushuiwanResult=jsObject.getString("yu");
									JSONArray jsonArrayYushuilei=new JSONArray(yushuiwanResult);
									listYushuiwanNum.removeAll(listYushuiwanNum);
									for (int j = 0; j < jsonArrayYushuilei.length(); j++) {
										Yushuilei yushuilei=new Yushuilei();
										JSONObject jsonObjectYushuilei=jsonArrayYushuilei.getJSONObject(j);
										yushuilei.setName(jsonObjectYushuilei.getString("name"));
										yushuilei.setNum(jsonObjectYushuilei.getString("num"));
										listYushuiwanNum.add(yushuilei);}	
									yushuiwannumber=Double.parseDouble(yuCount);
									shanshiyuchanpingTv.setText(yushuiwannumber+"克");
								}}
							if (dietType.equals("3")) {
								String douCount=jsObject.getString("douCount");
								if (!douCount.equals("null")) {
									shanshidouleiTv.setText(douCount+"克");
									douleiwanResult=jsObject.getString("dou");
									JSONArray jsonArrayDoulei=new JSONArray(douleiwanResult);
									listDouleiWanNum.removeAll(listDouleiWanNum);
									for (int j = 0; j < jsonArrayDoulei.length(); j++) {
										Dadoulei dadoulei=new Dadoulei();
										JSONObject jsonObjectDadoulei=jsonArrayDoulei.getJSONObject(j);
										dadoulei.setName(jsonObjectDadoulei.getString("name"));
										dadoulei.setNum(jsonObjectDadoulei.getString("num"));
										listDouleiWanNum.add(dadoulei);}	 
									douleiwannumber=Double.parseDouble(douCount);	
									shanshidouleiTv.setText(douleiwannumber+"克");
								}}
							if (dietType.equals("3")) {
								String shuiCount=jsObject.getString("shuiCount");
								if (!shuiCount.equals("null")) {
									// The Shuilei view is written from the count and again from
									// the parsed double, ending as, for example, "500.0毫升".
									shanshishuijiyinliaoTv.setText(shuiCount+"毫升");
									listShuiwanNum.removeAll(listShuiwanNum);
									shuiwanResult=jsObject.getString("shui");
									JSONArray jsonArrayDoulei=new JSONArray(shuiwanResult);
									for (int j = 0; j < jsonArrayDoulei.length(); j++) {
										Shuilei shuilei=new Shuilei();
										JSONObject jsonObjectDadoulei=jsonArrayDoulei.getJSONObject(j);
										shuilei.setName(jsonObjectDadoulei.getString("name"));
										shuilei.setNum(jsonObjectDadoulei.getString("num"));
										listShuiwanNum.add(shuilei);}		 
									shuileiwannumber=Double.parseDouble(shuiCount);	
									shanshishuijiyinliaoTv.setText(shuileiwannumber+"毫升");
							 	}
								}	
							
							// jiuLoad rebuilds listJiuwanNum and replaces the shared jiuleinumber
							// with its total.
							if (dietType.equals("3")) {
								jiuleinumber=jiuLoad(jsObject);
								shanshijiuTv.setText(jiuleinumber+"毫升");}
						}
				}else {
					// Empty day: the views are zeroed, and the lists and totals are left as they
					// were.
					submitTag=0;
					shanshiguleiTv.setText("0.0克");
                    shanshirouleiTv.setText("0.0克");
                    shanshiyuchanpingTv.setText("0.0克");
                    shanshixinxianshuiguoTv.setText("0.0克");
                    shanshidanleizhipingTv.setText("0.0克");
                    shanshinaileiTv.setText("0.0克");
                    shanshidouleiTv.setText("0.0克");
                    shanshishucaiTv.setText("0.0克");
                    shanshishuijiyinliaoTv.setText("0.0毫升");
                    shanshijiuTv.setText("0.0毫升");
				}}else {
					hander.sendEmptyMessage(100);}
                                    }
	                catch (Exception e) {
	                            e.printStackTrace();
	                        }
	                    }

	                    @Override
	                    public void onFailure(Throwable error, String content) {
	                    	
	                    }
	        });

	    }

	/**
	 * Loads the day for dietType "4" into the Jia lists and totals, zeroing the views first and
	 * then filling them from the meal 4 record.
	 */
	private void checkDatajiaThread(String uid,String timeField){
		 
			RequestParams rp=new RequestParams();
			rp.put("uid",uid);
			rp.put("date",timeField);
			rp.put("token",MyApplication.getInstance().getToken());
			
			ahc.post(GlobalConst.BaseUrl+"getOneDayNyHealthyDietCount", rp,new JsonHttpResponseHandler(){
				// Handler fields. Only the jia-named counts and shucaileijiaResult are written,
				// and the latter shadows the activity field of that name.
				private String danjiaCount,danwanCount,danwuCount,danzaoCount,doujiaCount,douwanCount,douwuCount,douzaoCount,
				guJiaCount,guWanCount,guWuCount,guZaoCount,naijiaCount,naiwanCount,naiwuCount,naizaoCount,
				roujiaCount,rouwanCount,rouwuCount,rouzaoCount,shuCaijiaCount,shuCaiwanCount,shuCaiwuCount,shuCaizaoCount,
				shucaileijiaResult,shucaileiwanResult,shucaileiwuResult,shucaileizaoResult,
				shuiGuojiaCount,shuiGuowanCount,shuiGuowuCount,shuiGuozaoCount,shuijiaCount,shuiwanCount,shuiwuCount,shuizaoCount,
				yujiaCount,yuwanCount,yuwuCount,yuzaoCount;
				
				@Override
				public void onSuccess(JSONObject response) {
					try{
						String code=response.getString("code");
					    response.getString("msg");
					    if(code.equals("10000")){
					    	String nyHealthyDietCount=response.getString("healthyDietCounts");
					    	Log.i("nyHealthyDietCount=",nyHealthyDietCount);
					    	if(!nyHealthyDietCount.equals(null)&&!nyHealthyDietCount.equals("null")&&!nyHealthyDietCount.equals("[]")){
					    		shanshiguleiTv.setText("0.0克");
					    		shanshirouleiTv.setText("0.0克");
					    		shanshiyuchanpingTv.setText("0.0克");
					    		shanshixinxianshuiguoTv.setText("0.0克");
					    		shanshidanleizhipingTv.setText("0.0克");
					    		shanshinaileiTv.setText("0.0克");
					    		shanshidouleiTv.setText("0.0克");
					    		shanshishucaiTv.setText("0.0克");
					    		shanshishuijiyinliaoTv.setText("0.0毫升");
					    		shanshijiuTv.setText("0.0毫升");
					    		 JSONArray array=new JSONArray(nyHealthyDietCount);
					    		   for(int ii=0;ii<array.length();ii++){
					    			  
					    			   JSONObject object=array.getJSONObject(ii);
					    			   String assessTimeString=object.getString("assessTime");
					    			   assessTimeString.substring(0, 10);//截取日期部分
					    			   String dietType=object.getString("dietType");
					    			   
					    			   // Each block acts only on dietType "4"; for other records
					    			   // the loop moves on without effect.
					    			   if(dietType.equals("4")){
							    		   
							    		   guJiaCount=object.getString("guCount");
							    			if(!guJiaCount.equals("null")){
							    				shanshiguleiTv.setText(guJiaCount+"克");
							    				
							    				guleijiaResult=object.getString("gu");
							    				JSONArray guleiArray=new JSONArray(guleijiaResult);
							    				listGuJiaNum.removeAll(listGuJiaNum);
								    			for(int gg=0;gg<guleiArray.length();gg++){
								    				Gulei gulei=new Gulei();
								    				JSONObject guleiObj=guleiArray.getJSONObject(gg);
								    				gulei.setName(guleiObj.getString("name"));
									    			gulei.setNum(guleiObj.getString("num"));
									    			listGuJiaNum.add(gulei);
									    			
								    			}
								    			// The parsed count replaces gujianumber, which a
								    			// later submit of meal 4 sends as guCount.
								    			gujianumber=Double.parseDouble(guJiaCount);
								    			shanshiguleiTv.setText(gujianumber+"克");
							    			}
							    		   }
					    			   if(dietType.equals("4")){
					    			        roujiaCount=object.getString("rouCount");
					    			        if(!roujiaCount.equals("null")){
									        shanshirouleiTv.setText(roujiaCount+"克");
									        
									        rouleijiaResult=object.getString("rou");
									        JSONArray rouleiArray=new JSONArray(rouleijiaResult);
									        listRoujiaNum.removeAll(listRoujiaNum);
									        for(int rr=0;rr<rouleiArray.length();rr++){
									        	Roulei roulei=new Roulei();
									        	JSONObject rouleiObj=rouleiArray.getJSONObject(rr);
									        	roulei.setName(rouleiObj.getString("name"));
									        	roulei.setNum(rouleiObj.getString("num"));
									        	listRoujiaNum.add(roulei);
									        	
									        }
									        roujianumber=Double.parseDouble(roujiaCount);
									        shanshirouleiTv.setText(roujianumber+"克");
					    			}}
					    			  if(dietType.equals("4")){
					    			      danjiaCount=object.getString("danCount");
					    			      if(!danjiaCount.equals("null")){
									      shanshidanleizhipingTv.setText(danjiaCount+"克");
									      
									      danleijiaResult=object.getString("dan");
									      JSONArray danleiArray=new JSONArray(danleijiaResult);
									      listDanleijiaNum.removeAll(listDanleijiaNum);
									      for(int pp=0;pp<danleiArray.length();pp++){
									    	  Danlei danlei=new Danlei();
									    	  JSONObject danleiObj=danleiArray.getJSONObject(pp);
									    	  danlei.setName(danleiObj.getString("name"));
									    	  danlei.setNum(danleiObj.getString("num"));
									    	  listDanleijiaNum.add(danlei);
									    	 
									      }
									      danleijianumber=Double.parseDouble(danjiaCount);
									      shanshidanleizhipingTv.setText(danleijianumber+"克");
								      }}
					    			  if(dietType.equals("4")){
					    			      shuCaijiaCount=object.getString("shuCaiCount");
					    			      if(!shuCaijiaCount.equals("null")){
									      shanshishucaiTv.setText(shuCaijiaCount+"克");
									      
									      shucaileijiaResult=object.getString("shuCai");
									      JSONArray shucaileiArray=new JSONArray(shucaileijiaResult);
									      listShucaileijiaNum.removeAll(listShucaileijiaNum);
									      for(int dd=0;dd<shucaileiArray.length();dd++){
									    	  Shucailei shucailei=new Shucailei();
									    	  JSONObject shucaileiObj=shucaileiArray.getJSONObject(dd);
									    	  shucailei.setName(shucaileiObj.getString("name"));
									    	  shucailei.setNum(shucaileiObj.getString("num"));
									    	  listShucaileijiaNum.add(shucailei);
									    	
									      }
									      shucaileijianumber=Double.parseDouble(shuCaijiaCount);
									      shanshishucaiTv.setText(shucaileijianumber+"克");
					    			}}
					    			  if(dietType.equals("4")){
					    			     naijiaCount=object.getString("naiCount");
					    			     if(!naijiaCount.equals("null")){
									      shanshinaileiTv.setText(naijiaCount+"克");
									      
									      naileijiaResult=object.getString("nai");
									      // The Nailei detail is parsed only when present, so an
									      // absent detail leaves listNaileijiaNum as it was.
									      if(!naileijiaResult.equals("")&&!naileijiaResult.equals("null")){
									    	  JSONArray naileiArray=new JSONArray(naileijiaResult);
										      listNaileijiaNum.removeAll(listNaileijiaNum);
										      for(int ff=0;ff<naileiArray.length();ff++){
										    	  Nailei nailei=new Nailei();
										    	  JSONObject naileiObj=naileiArray.getJSONObject(ff);
										    	  nailei.setName(naileiObj.getString("name"));
										    	  nailei.setNum(naileiObj.getString("num"));
										    	  listNaileijiaNum.add(nailei);
										    	 
										      }
									      }
									      naileijianumber=Double.parseDouble(naijiaCount);
									      shanshinaileiTv.setText(naileijianumber+"克");
					    			}}
					    			  if(dietType.equals("4")){
					    			       shuiGuojiaCount=object.getString("shuiGuoCount");
					    			       if(!shuiGuojiaCount.equals("null")){
									       shanshixinxianshuiguoTv.setText(shuiGuojiaCount+"克");
									       
									       shuiguoleijiaResult=object.getString("shuiGuo");
									       JSONArray shuiguoleiArray=new JSONArray(shuiguoleijiaResult);
									       listShuiguoleijiaNum.removeAll(listShuiguoleijiaNum);
									       for(int ee=0;ee<shuiguoleiArray.length();ee++){
									    	   Shuiguolei shuiguolei=new Shuiguolei();
									    	   JSONObject shuiguoleiObj=shuiguoleiArray.getJSONObject(ee);
									    	   shuiguolei.setName(shuiguoleiObj.getString("name"));
									    	   shuiguolei.setNum(shuiguoleiObj.getString("num"));
									    	   listShuiguoleijiaNum.add(shuiguolei);
									    	  
									       }
									       shuiguoleijianumber=Double.parseDouble(shuiGuojiaCount);
									       shanshixinxianshuiguoTv.setText(shuiguoleijianumber+"克");
					    			}}
					    			  if(dietType.equals("4")){
					    			     yujiaCount=object.getString("yuCount");
					    			     if(!yujiaCount.equals("null")){
									    shanshiyuchanpingTv.setText(yujiaCount+"克");
									    
									    yushuijiaResult=object.getString("yu");
									    JSONArray yushuiArray=new JSONArray(yushuijiaResult);
									    listYushuijiaNum.removeAll(listYushuijiaNum);
									    for(int aa=0;aa<yushuiArray.length();aa++){
									    	Yushuilei yushuilei=new Yushuilei();
									    	JSONObject yushuileiObj=yushuiArray.getJSONObject(aa);
									    	yushuilei.setName(yushuileiObj.getString("name"));
									    	yushuilei.setNum(yushuileiObj.getString("num"));
									    	listYushuijiaNum.add(yushuilei);
									    	
									    }
									    yushuijianumber=Double.parseDouble(yujiaCount);
									    shanshiyuchanpingTv.setText(yushuijianumber+"克");
					    			}}
					    			   if(dietType.equals("4")){
					    			      doujiaCount=object.getString("douCount");
					    			      if(!doujiaCount.equals("null")){
									      shanshidouleiTv.setText(doujiaCount+"克");
									      
									      douleijiaResult=object.getString("dou");
									      JSONArray douleiArray=new JSONArray(douleijiaResult);
									      listDouleiJiaNum.removeAll(listDouleiJiaNum);
									      for(int bb=0;bb<douleiArray.length();bb++){
									    	  Dadoulei dadoulei=new Dadoulei();
									    	  JSONObject dadouleiObj=douleiArray.getJSONObject(bb);
									    	  dadoulei.setName(dadouleiObj.getString("name"));
									    	  dadoulei.setNum(dadouleiObj.getString("num"));
									    	  listDouleiJiaNum.add(dadoulei);
									    	  
									      }
									      douleijianumber=Double.parseDouble(doujiaCount);
									      shanshidouleiTv.setText(douleijianumber+"克");
					    			}}
					    			   if(dietType.equals("4")){
					    			      shuijiaCount=object.getString("shuiCount");
					    			      // For Shuilei the view keeps the count text as sent,
					    			      // since no setText of the parsed double follows: "250"
					    			      // stays "250毫升".
					    			      if(!shuijiaCount.equals("null")){
					    			    	  shanshishuijiyinliaoTv.setText(shuijiaCount+"毫升");
					    			    	  listShuijiaNum.removeAll(listShuijiaNum);
					    			    	  
					    			    	  shuijiaResult=object.getString("shui");
					    			    	  JSONArray shuileiArray=new JSONArray(shuijiaResult);
					    			    	  for(int cc=0;cc<shuileiArray.length();cc++){
					    			    		  Shuilei shuilei=new Shuilei();
					    			    		  JSONObject dadouleiObj=shuileiArray.getJSONObject(cc);
					    			    		  shuilei.setName(dadouleiObj.getString("name"));
							    		    	  shuilei.setNum(dadouleiObj.getString("num"));
							    		    	  listShuijiaNum.add(shuilei);
							    		    	  
							    			      }
					    			    	  shuileijianumber=Double.parseDouble(shuijiaCount);
					    			      }
					    			   }
					    			   // jiuLoad rebuilds listJiujiaNum and replaces the shared
					    			   // jiuleinumber.
					    			   if(dietType.equals("4")){
					    			     jiuleinumber=jiuLoad(object);
					    			     shanshijiuTv.setText(jiuleinumber+"毫升");
					    			   }
							          }
					    	}else{
					    		// Empty day: only the views are zeroed.
					    		submitTag=0;
					    		shanshiguleiTv.setText("0.0克");
					    		shanshirouleiTv.setText("0.0克");
					    		shanshiyuchanpingTv.setText("0.0克");
					    		shanshixinxianshuiguoTv.setText("0.0克");
					    		shanshidanleizhipingTv.setText("0.0克");
					    		shanshinaileiTv.setText("0.0克");
					    		shanshidouleiTv.setText("0.0克");
					    		shanshishucaiTv.setText("0.0克");
					    		shanshishuijiyinliaoTv.setText("0.0毫升");
					    		shanshijiuTv.setText("0.0毫升");
					    	}
					    }
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
				}
		  });
	}

}
