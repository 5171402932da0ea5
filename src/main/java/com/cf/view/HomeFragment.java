/*
 * Drives the app's main screen: a single activity swaps four tab fragments, keeps a push
 * connection open through NodeNet, and copies server data into the local SQLite tables behind
 * DBUtil. Startup runs InitNode, init_data, init_view and init_Crash in that order. After that,
 * each onResume re-fetches the profile, friends, doctor and application records with
 * AsyncHttpClient, and each callback parses JSON and rewrites rows keyed by the "UID" preference.
 * Push messages are decoded, stored as chat, news or measurement rows, handed to the screen the
 * "view" preference names, and added to the unread badge. Measurement history is fetched in full
 * on a first login and afterwards only from the newest stored time.
 */
package com.cf.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.Advice;
import com.bean.Blood;
import com.bean.Chat;
import com.bean.Emergencycontact;
import com.bean.Friend;
import com.bean.MessageBean;
import com.bean.MyDoctor;
import com.bean.Oxygen;
import com.bean.Pressure;
import com.bean.Tempture;
import com.bean.Weight;
import com.cf.entity.MemberBaseInfo;
import com.cf.entity.UserInfomation;
import com.cf.utils.GlobalConst;
import com.circleview.BadgeView;
import com.calvivan.ChatActivity;
import com.calvivan.HealthAdvisorActivity;
import com.calvivan.HealthTestActivity;
import com.calvivan.MessageFragment;
import com.calvivan.MyDoctorChatActivity;
import com.calvivan.R;
import com.calvivan.ServerIn;
import com.calvivan.ServerInNew;
import com.calvivan.fragment.IFragmentDataListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.velbevan.NodeEvent;
import com.velbevan.NodeNet;
import com.service.DownAPKService;
import com.service.LoginWarn;
import com.galdeno.DBUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.utils.AnimatorUtils;
import com.utils.AsyncBitmapLoader;
import com.utils.BlurUtil;
import com.utils.DateTimeUtil;
import com.utils.DisplayUtil;
import com.utils.FragmentSwtcher;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;
import com.utils.StringUitl;
import com.utils.UpdateManager;
import com.utils.VerifyUtils;

import de.greenrobot.event.EventBus;

import fynn.app.PromptDialog;

import java.io.File;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Although the name ends in Fragment, this is a FragmentActivity. When a bottom RadioButton is
 * checked, FragmentSwtcher swaps the matching fragment into R.id.homeActivity_viewPager. The
 * network callbacks and the save methods share the fields below.
 */
@SuppressLint("NewApi")
public class HomeFragment extends FragmentActivity implements
		View.OnClickListener,IFragmentDataListener {
	/**
	 * Support FragmentManager, assigned in init_data. The tab listener and onCreate's first-launch
	 * switch both depend on it, so it must be set before any tab is checked.
	 */
	private FragmentManager fm;
	private RadioButton messButton;
	private MainFragment mainFragment;
	private PersonInfoFragment personInfoFragment;
	private WodeFragment wodeFragment;
	private PersonSuggestListFragment personSuggestListFragment;
	private List<Fragment> fgs;
	private RadioGroup bottomView;
	/**
	 * Holds 0 until a tab is checked, then 1 to 4 for the main, person info, wode and message
	 * tabs. loadDatas asks the person info fragment to refresh its image only while this is 2.
	 */
	private int current_page = 0;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private DBUtil dbUtil;
	private AsyncHttpClient ahc;
	private AsyncHttpClient httpclientimage;
	/**
	 * Cleared and refilled on every friend-list response, then handed to saveFriends and
	 * saveFriendRelation.
	 */
	private List<Friend> friendsList;
	/**
	 * Read and extended by checkUser and saveSPMember, so it must be non-null before either of
	 * them runs.
	 */
	private ArrayList<MemberBaseInfo> memberBaseInfos;
	private List<Advice> adviceList;
	/**
	 * One list per measurement kind. The flag 0 to 4 used by queryTestRecord, dealHistoryRecord,
	 * saveRecord and getLastTestDate selects pressure, glucose, oxygen, temperature or weight.
	 * Worker threads started by dealHistoryRecord append to these lists, and saveRecord reads
	 * them.
	 */
	private List<Pressure> xyaList;
	private List<Blood> xtangList;
	private List<Oxygen> xyangList;
	private List<Tempture> temptureList;
	private List<Weight> weightList;
	/**
	 * Copy of the "UID" preference, read once in init_data; it is empty when no user id is stored.
	 */
	private String USER_ID;
	private MessageFragment messageFragment;
	/**
	 * Time of the last back press, checked against a 2000 ms window in onKeyDown.
	 */
	private long mExitTime;
	/**
	 * Unread counter drawn over button R.id.bt. showMessCount recounts it from the database, while
	 * insertMess and showBadgeMessCount add to the number it already shows.
	 */
	private BadgeView badge;
	private PopupWindow networkErrorPw;
	private boolean isShowQuestionnaire = true;
	/**
	 * IDs of friends and the bound doctor. Push chat and questionnaire messages are handled only
	 * when the sender is in this list.
	 */
	private List<String> fids = new ArrayList<String>();
	private Dialog dialog2;
	int isFirst = 0;
	/**
	 * Drives the periodic token refresh; onDestroy cancels it.
	 */
	private Timer timer;
	private int visibTag = 0;
	private boolean isFirstRun;
	private int clickTag = 0;
	/**
	 * Set in onAttachFragment to the framework fragment that was just attached.
	 */
	private IFragmentDataListener mFragmentDataListener;
	/**
	 * Receiver for the "loginWarn" broadcast that onOtherLogin sends. init_data registers it and
	 * onDestroy unregisters it.
	 */
	private LoginWarn loginWarn;
	/**
	 * Root layout that anchors both the network-error popup and the other-login popup.
	 */
	private RelativeLayout outside;
	/**
	 * Public static, so any class can post to it. Messages with what 0 or 2 rebuild the NodeNet
	 * connection; what 1 shows the network-error popup.
	 */
	public static Handler homeHandler;
	/**
	 * The single static push connection, replaced each time InitNode runs.
	 */
	public static NodeNet nodenet;
	//蓝牙连接状态
	public static boolean isBleConnect=false;
	 public static String bleAddress="";
	/**
	 * Created while the activity is constructed, so its messages run on the main thread. The Timer
	 * thread posts here so the token query runs on the main thread rather than on the timer
	 * thread.
	 */
	private Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Hands the token refresh to MyApplication together with this activity, the shared
			// HTTP client and the preferences. Every later request reads the token through
			// getToken.
			MyApplication.getInstance().queryLastestToken(HomeFragment.this,
					ahc, sp);
		}
	};
	private RelativeLayout all;
	private PopupWindow delete_pw;
	/**
	 * Maps each bottom RadioButton to its fragment and records the choice in current_page.
	 * personSuggestListFragment has no button, so it is never shown from here.
	 */
	private RadioGroup.OnCheckedChangeListener bottomCheckedListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.layout_first_page:
				current_page = 1;
				FragmentSwtcher.switcher(fm, R.id.homeActivity_viewPager,
						mainFragment, null);
				break;
			case R.id.layout_self_page:
				current_page = 2;
				FragmentSwtcher.switcher(fm, R.id.homeActivity_viewPager,
						personInfoFragment, null);
				break;
			case R.id.layout_risk_page:
				current_page = 3;
				FragmentSwtcher.switcher(fm, R.id.homeActivity_viewPager,
						wodeFragment, null);
				break;
			case R.id.layout_message_page:
				current_page = 4;
				FragmentSwtcher.switcher(fm, R.id.homeActivity_viewPager,
						messageFragment, null);
				break;
			}
		}
	};

	/**
	 * State of the floating ball window, used only by init_questionnaire, updateWindowPosition and
	 * onDestroy.
	 */
	private LinearLayout mFloatLayout;
	private WindowManager.LayoutParams wmParams;
	private WindowManager mWindowManager;
	private EdgeEffectCompat leftEdge;
	private EdgeEffectCompat rightEdge;
	/**
	 * Screen height in pixels, captured by init_questionnaire and used for the bottom clamp.
	 */
	private int height;
	/**
	 * Touch point inside the ball at ACTION_DOWN. Subtracting it from the raw position keeps the
	 * ball from jumping under the finger.
	 */
	private float mStartX;
	private float mStartY;
	/**
	 * Space kept free above the bottom of the screen. Nothing in this class assigns it, so it
	 * stays 0.
	 */
	private int bottomHeight;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		// Puts this activity among those MyApplication tracks. The back key and other-login paths
		// later call its exit() and closeBeforeActivity.
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().setFloatTag(0);
		// InitNode runs before init_data, so its callbacks must not fire before sp and editor are
		// assigned. init_Crash runs last because it tags crash reports with USER_ID, which
		// init_data reads.
		InitNode();
		init_data();
		init_view();
		init_Crash();
		
		  // Recreated on every onCreate. Messages 0 and 2 both reconnect by rebuilding nodenet,
		  // and message 1 shows the popup anchored on outside.
		  homeHandler = new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
	            	Log.e("isBleConnect",isBleConnect+"===-");
	                int type=msg.what;
	                switch(type){
	                case 0:
	                	InitNode();
	                	break;
	                case 1:
	                	showPop(outside);
	                	break;
	                case 2:
	                	InitNode();	
	                	break;
	                }
	            }
	        };
		
		
		// Runs only on a fresh start; when there is saved state, the FragmentManager restores its
		// own fragments.
		if (arg0 == null) {
			FragmentSwtcher.switcher(fm, R.id.homeActivity_viewPager,
					mainFragment, null);
		}

		// The update check and the clock reminders run once per creation, not on every resume.
		checkAppUpdate();
		MyApplication.getInstance().query_ClockReminder(this);
	}

	/**
	 * Starts Bugly crash reporting with the debug flag on and tags reports with the user id
	 * prefixed by "AUO_". With no stored UID the tag is just "AUO_".
	 */
	private void init_Crash() {
		//Bugly
		Context context = getApplicationContext();
		String appId = "YOUR_BUGLY_APP_ID";
		boolean isDebug = true;
		CrashReport.initCrashReport(context, appId, isDebug);
		CrashReport.setUserId("AUO_"+USER_ID);
	}

	private void init_data() {
		// Registered first, so a "loginWarn" broadcast sent during the rest of startup is already
		// received.
		registReceiver();
		fm = getSupportFragmentManager();
		// Every user-scoped read in this class takes "UID" from this preferences file.
		sp = this.getSharedPreferences("familysave_phone",
				Context.MODE_PRIVATE);
		// Shared editor used by the NodeNet callbacks and the emergency-contact handler; each
		// write is followed by commit.
		editor = sp.edit();

		USER_ID = sp.getString("UID", "");

		// One client serves every JSON request here. httpclientimage is a separate client with an
		// octet-stream content-type header.
		ahc = new AsyncHttpClient();

		httpclientimage = new AsyncHttpClient();
		httpclientimage.addHeader("Content-Type",
				"application/octet-stream;charset=utf-8");
		dbUtil = new DBUtil(HomeFragment.this);
		friendsList = new ArrayList<Friend>();

		// The fragments are created once per activity instance, and fgs keeps them in position
		// order for MyPagerAdapter.
		fgs = new ArrayList<Fragment>();
		mainFragment = new MainFragment();
		personInfoFragment = new PersonInfoFragment();
		wodeFragment = new WodeFragment();
		personSuggestListFragment = new PersonSuggestListFragment();
		messageFragment = new MessageFragment();

		fgs.add(mainFragment);
		fgs.add(personInfoFragment);
		fgs.add(wodeFragment);
		fgs.add(personSuggestListFragment);
		fgs.add(messageFragment);

		xyaList = new ArrayList<Pressure>();
		xtangList = new ArrayList<Blood>();
		xyangList = new ArrayList<Oxygen>();
		temptureList = new ArrayList<Tempture>();
		weightList = new ArrayList<Weight>();
		adviceList = new ArrayList<Advice>();
		// The LoginRecord row decides between a full sync and an incremental sync. With no row for
		// this user, neither query thread starts.
		String sql = "select * from LoginRecord where UserId = ?";
		Cursor cs = dbUtil.Query(sql,
				new String[] { sp.getString("UID", "") });
		if (cs != null && cs.getCount() != 0) {
			int isFirst = 0;
			// Column 4 of the last matching row wins; a value of 0 marks a first login.
			while (cs.moveToNext()) {
				isFirst = cs.getInt(4);
			}
			// First login: clears the bound-device flag, sets isUpdate to 1, pulls the full
			// history with tag 0, and then stores IsFirstLogin 1 so later starts take the
			// incremental path.
			if (isFirst == 0) {
				editor.putBoolean("isBindDevice", false);
				editor.putInt("isUpdate", 1);
				editor.commit();
				new QueryThread(USER_ID, 0).start();
				sql = "update LoginRecord set IsFirstLogin =? where UserId = ?";
				dbUtil.exec(sql,new String[] {"1",sp.getString("UID", "") });
			} else {
				// Later logins empty the measurement and advice lists and fetch only records newer
				// than the local maximum (tag 1).
				xyaList.clear();
				xtangList.clear();
				xyangList.clear();
				temptureList.clear();
				weightList.clear();
				adviceList.clear();
				new QueryThread(USER_ID, 1).start();
			}
		}
		if (cs != null) {
			cs.close();
		}
		// 定时刷新token
		timer = new Timer();
		// Runs once immediately, then every 750000 ms (12.5 minutes). The task only posts to
		// timerHandler.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.e("timer", "timer========");
				timerHandler.sendEmptyMessage(0);
			}
		}, new Date(), 750000L);
	}

	private void init_view() {
		// outside must be set before any popup is shown, because both popups anchor on it.
		outside=(RelativeLayout) findViewById(R.id.outside);
		
		/* 从sharedPreferences读取上次开机*/
		SharedPreferences sharedPreferences= getSharedPreferences("share", MODE_PRIVATE); 
		// isFirstRun is read here, but visibTag and the application's float tag below are set to 1
		// on every start.
		isFirstRun=sharedPreferences.getBoolean("isFirstRun", true);
		sharedPreferences.edit(); 
			Log.d("debug", "不是第一次运行"); 
			visibTag = 1;
		MyApplication.getInstance().setFloatTag(1);

		bottomView = (RadioGroup) this.findViewById(R.id.homeActivity_bottom);
		bottomView.setOnCheckedChangeListener(bottomCheckedListener);

		Button button = (Button) this.findViewById(R.id.bt);
		// The badge sits on button R.id.bt, with text size 8 and margins 40 and 5.
		badge = new BadgeView(HomeFragment.this, button);
		badge.setTextSize(8);
		badge.setBadgeMargin(40, 5);

	}

	/**
	 * Adds unread to the number already on the badge, counting "99+" as 100. Example: badge "7"
	 * plus 3 gives "10", and badge "99+" stays "99+". With an empty badge and unread 0, the text
	 * becomes "0" but the badge is not shown.
	 */
	private void showBadgeMessCount(int unread) {
		if (badge != null) {
			if (!badge.getText().toString().equals("")) {
				String showmess = badge.getText().toString();
				if (showmess.contains("+")) {
					unread = 100;
				} else {
					unread = unread + Integer.parseInt(showmess);
				}
			}
			if (unread >= 100) {
				badge.setText("99+");
			} else {
				badge.setText(unread + "");
			}
			if (unread > 0) {
				badge.show();
			}
		}
	}

	// 注册广播
	private void registReceiver() {
		// Receiver for the broadcast that onOtherLogin sends; it is unregistered in onDestroy.
		loginWarn = new LoginWarn();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("loginWarn");
		registerReceiver(loginWarn, intentFilter);
	}

	/**
	 * The thread only packs uid and tag into a Message. The requests themselves start on
	 * queryHandler's thread.
	 */
	class QueryThread extends Thread {
		private String uid;
		private int tag;

		public QueryThread(String uid, int tag) {
			this.uid = uid;
			this.tag = tag;
		}

		public void run() {
			Message msg = new Message();
			msg.what = tag;
			msg.obj = uid;
			queryHandler.sendMessage(msg);
		}
	}

	/**
	 * Created during construction, so handleMessage runs on the main thread. The tag from
	 * QueryThread (0 or 1) picks a full or incremental sync.
	 */
	private Handler queryHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String uid = "" + msg.obj;
			int tag = msg.what;
			queryTestRecord(uid, tag);
		}
	};

	/**
	 * Tag 0 sends six requests for the full history. Any other tag sends the same six requests
	 * with a lastDateTime taken from the local tables. In every helper, flags 0 to 4 select the
	 * record kind.
	 */
	private void queryTestRecord(String uid, int tag) {
		if (tag == 0) {
			loadHistoryRecord(uid,
					ServerInNew.getInstance().getUrl("HistoryBloodPressure"), 0); // 加载历史血压记录
			loadHistoryRecord(uid,
					ServerInNew.getInstance().getUrl("HistoryBloodGlucose"), 1); // 加载历史血糖记录
			loadHistoryRecord(uid,
					ServerInNew.getInstance().getUrl("HistoryOxygen"), 2); // 加载历史血氧记录
			loadHistoryRecord(uid,
					ServerInNew.getInstance().getUrl("HistoryTemperature"), 3); // 加载历史体温记录
			loadHistoryRecord(uid,
					ServerInNew.getInstance().getUrl("HistoryUserWeight"), 4);// 加载历史体重记录
			loadHistoryAdvice(uid);
		} else {
			queryLastestTestRecordFromServer(uid,
					ServerInNew.getInstance().getUrl("HistoryBloodPressure"), 0); // 加载最新血压记录
			queryLastestTestRecordFromServer(uid,
					ServerInNew.getInstance().getUrl("HistoryBloodGlucose"), 1);// 加载最新血糖记录
			queryLastestTestRecordFromServer(uid,
					ServerInNew.getInstance().getUrl("HistoryOxygen"), 2);// 加载最新血氧记录
			queryLastestTestRecordFromServer(uid,
					ServerInNew.getInstance().getUrl("HistoryTemperature"), 3);// 加载最新体温记录
			queryLastestTestRecordFromServer(uid,
					ServerInNew.getInstance().getUrl("HistoryUserWeight"), 4);// 加载最新体重记录

			queryLastestDoctorAdvice(uid);
		}

	}

	// 悬浮球
	private void init_questionnaire() {
		// Shows the draggable floating ball. It must run before onDestroy for mWindowManager and
		// mFloatLayout to be set.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;

		wmParams = new WindowManager.LayoutParams();
		mWindowManager = getWindowManager();

		// A system-level window type, which Android allows only when the app holds the overlay
		// permission.
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		// The window is not focusable, so key events keep going to the activity.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// Top-left gravity makes x and y plain offsets from the screen's top-left corner.
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.width = LayoutParams.WRAP_CONTENT;
		wmParams.height = LayoutParams.WRAP_CONTENT;

		mFloatLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.layout_ball, null);
		ImageView btn_question = (ImageView) mFloatLayout
				.findViewById(R.id.ball);
		wmParams.x = 20;
		// Bottom limit is the screen height minus 25 dp, bottomHeight, the ball height and 10 px.
		// Example: a 1920 px screen, 25 dp = 75 px at density 3, a 150 px ball and bottomHeight 0
		// give 1920 - 75 - 0 - 150 - 10 = 1685.
		wmParams.y = height - DisplayUtil.dp2px(getApplicationContext(), 25)
				- bottomHeight - getHeigh(mFloatLayout) - 10;

		// The ball stays on screen until onDestroy removes it.
		mWindowManager.addView(mFloatLayout, wmParams);
		btn_question.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Raw Y is shifted up by the same 25 dp used in the bottom limit, so both sides of
				// the clamp share one coordinate base.
				mRawX = event.getRawX();
				mRawY = event.getRawY()
						- DisplayUtil.dp2px(getApplicationContext(), 25);
				int action = event.getAction();
				switch (action) {
				// Saves the grab offset inside the ball and the window origin.
				case MotionEvent.ACTION_DOWN:
					mStartX = event.getX();
					mStartY = event.getY();
					oldOffsetX = wmParams.x;
					oldOffsetY = wmParams.y;
					break;
				case MotionEvent.ACTION_UP:
					updateWindowPosition();
					break;
				case MotionEvent.ACTION_MOVE:
					updateWindowPosition();
					break;
				}
				// Returning true consumes every event, so the ball receives no click and only
				// dragging is handled.
				return true;
			}
		});
	}

	/**
	 * Window origin recorded at ACTION_DOWN.
	 */
	private int oldOffsetX;
	private int oldOffsetY;
	/**
	 * Last raw touch position, written in onTouch and read by updateWindowPosition.
	 */
	private float mRawX;
	private float mRawY;

	// 计算出view的高度
	private int getHeigh(View view) {
		// UNSPECIFIED measure specs let the view report the height it wants, even before it has
		// been laid out.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredHeight();
	}

	// 更新位置坐标
	private void updateWindowPosition() {
		// x follows the finger minus the grab offset with no bound; y is clamped only at the
		// bottom.
		wmParams.x = (int) (mRawX - mStartX);
		// Example with a limit of 1685: mRawY 1800 and mStartY 40 give 1760, which is not below
		// the limit, so y becomes 1685. mRawY 600 gives 560, and y follows the finger.
		if (height - DisplayUtil.dp2px(getApplicationContext(), 25)
				- bottomHeight - getHeigh(mFloatLayout) - 10 > (int) (mRawY - mStartY)) {
			wmParams.y = (int) (mRawY - mStartY);
		} else {
			wmParams.y = height - DisplayUtil.dp2px(getApplicationContext(), 25)
					- bottomHeight - getHeigh(mFloatLayout) - 10;
		}
		// Applies the new x and y to the live window.
		mWindowManager.updateViewLayout(mFloatLayout, wmParams); // 刷新显示
	}

	// 网络异常提示框
	private void initNetworkErrorPw() {
		// Builds the popup from R.layout.maps_pop at full width. Until this runs, networkErrorPw
		// is null and showPop does nothing.
		View popView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.maps_pop, null);
		networkErrorPw = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popView.requestFocus();
	}

	/**
	 * 显示
	 */
	public void showPop(View parent) {
		// dp_25 serves both as the offset subtracted in getHeight and as the base of the animation
		// target.
		float height = getResources().getDimension(R.dimen.dp_25);
		// Skips when the popup is missing or already showing, so repeated what-1 messages do not
		// stack popups.
		if (networkErrorPw != null && !networkErrorPw.isShowing()) {
			networkErrorPw.showAtLocation(parent, Gravity.NO_GRAVITY, 0,
					getHeight(parent, height));
			networkErrorPw.setOutsideTouchable(true);
			networkErrorPw.update();
			// Passes dp_25 + dp_4 and 3000 to AnimatorUtils.setY for the popup's content view.
			AnimatorUtils.setY(networkErrorPw.getContentView(), height
					+ getResources().getDimension(R.dimen.dp_4), 3000);
		}
	}

	/**
	 * 隐藏
	 */
	public void closePop() {
		// Dismisses only a popup that is showing; a null or hidden popup is left alone.
		if (networkErrorPw != null && networkErrorPw.isShowing()) {
			networkErrorPw.dismiss();
		}
	}

	/**
	 * 获取上面高度，代码hack
	 * 
	 * @param view
	 */
	private int getHeight(View view, float temp) {
		// Returns the display height minus the measured view height, temp and 10 px. Example:
		// display 1920, view measured at 1800 and temp 75 give 1920 - 1800 - 75 - 10 = 35.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return (int) (height - view.getMeasuredHeight() - temp - 10);
	}

	private void loadDatas() {
		// Each call below only starts a request; the callbacks arrive later in any order. Because
		// of this, fids fills gradually, and chat from friends is ignored until the friend list
		// has been answered.
		fids = new ArrayList<String>();
		loadUserinfo();
		loadFriendListFromServer(sp.getString("UID", ""));
		loadMyDoctorInfo();
		queryAddRequest();
		queryApplyResult();
		// Server type 1 is stored locally as ApplyRecord type "3", and server type 2 as "4".
		queryMyDoctorApply(1, "3");
		queryMyDoctorApply(2, "4");
		// Only the person info tab (current_page 2) is told to reload its image.
		if (current_page == 2) {
			personInfoFragment.notifyUpdateImage();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause, paired with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The badge is first drawn from local rows. The refreshes started by loadDatas call
		// showMessCount again when they add records.
		showMessCount();
		loadDatas();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Loads the full history for one kind. The flag picks the JSON array name and, through
	 * dealHistoryRecord, the target list and table.
	 */
	private void loadHistoryRecord(final String uid, String url, final int flag) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					String msgcode = response.getString("code");
					String msg = response.getString("msg");
					// "11" is this endpoint's success code; any other code is dropped silently.
					if (msgcode.equals("11")) {
						switch (flag) {
						case 0:
							JSONArray list0 = response
									.getJSONArray("bloodPressures");
							// dealHistoryRecord parses and saves on its own thread, so this
							// callback returns at once.
							dealHistoryRecord(list0, uid, flag);
							break;
						case 1:
							JSONArray list1 = response
									.getJSONArray("bloodGlucoses");
							dealHistoryRecord(list1, uid, flag);
							break;
						case 2:
							JSONArray list2 = response.getJSONArray("oxygens");
							dealHistoryRecord(list2, uid, flag);
							break;
						case 3:
							JSONArray list3 = response
									.getJSONArray("temperatures");
							dealHistoryRecord(list3, uid, flag);
							break;
						case 4:
							JSONArray list4 = response
									.getJSONArray("userWeights");
							dealHistoryRecord(list4, uid, flag);
							break;
						}
					}
				} catch (Exception e) {
					// Missing keys or an unexpected response shape end up here and are only
					// logged.
					Log.e("eee", e.toString() + "*******11");
				}
			}

			// Every failing request shows its own server-error toast, so one sync can show
			// several.
			public void onFailure(Throwable error, String content) {
				Toast.makeText(HomeFragment.this, "服务器异常!", Toast.LENGTH_SHORT)
						.show();
			};
		});
	}

	/**
	 * Appends every returned advice to adviceList and then writes the whole list.
	 * saveHistoryAdvice does not check for rows that already exist.
	 */
	private void loadHistoryAdvice(final String uid) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(ServerInNew.getInstance().getUrl("HistoryAdviceList"), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							String result = response.getString("code");
							String msg = response.getString("msg");
							// The server field "adviceContext" is stored as the advice content.
							if ("11".equals(result)) {
								JSONArray list = response
										.getJSONArray("adviceLists");
								for (int i = 0; i < list.length(); i++) {
									JSONObject object = list.getJSONObject(i);
									String adviceName = object
											.getString("adviceName");
									String adviceContent = object
											.getString("adviceContext");
									String adviceTime = object
											.getString("adviceTime");
									Advice ad = new Advice();
									ad.setUid(uid);
									ad.setAdviceName(adviceName);
									ad.setAdviceContent(adviceContent);
									ad.setAdviceTime(adviceTime);
									adviceList.add(ad);
								}
								// Called after the loop, so each response is written in a single
								// pass.
								saveHistoryAdvice(uid);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					public void onFailure(Throwable error, String content) {
						Toast.makeText(HomeFragment.this, "网络异常...",
								Toast.LENGTH_SHORT).show();
					};
				});
	}

	/**
	 * Writes each entry of the flag's list unless a row with the same userid and subtime is
	 * already stored, so saving the same list twice adds nothing. Each record's own uid is used,
	 * not the uid argument.
	 */
	private void saveRecord(String uid, int flag) {
		String sql = null;
		switch (flag) {
		case 0:
			sql = "insert into BloodPressure(userid,dias,syst,subtime,reportstatus,report,bloodpressuretype,mindias,maxsyst)";
			sql += " values(?,?,?,?,?,?,?,?,?)";
			for (int i = 0; i < xyaList.size(); i++) {
				Pressure p = xyaList.get(i);
				// The pressure min value is stored as dias and the max as syst. The remaining
				// columns get reportstatus "0", an empty report and type, and zero min and max.
				String[] pdata = { p.getUid(), p.getMinValue(),
						p.getMaxValue(), p.getTest_time(), "0", "", "", "0",
						"0" };
				// Duplicate check by user and test time: the insert happens only when this query
				// finds no rows.
				String sql_name = "select * from BloodPressure where userid=? and subtime=?";
				Cursor cs = dbUtil.Query(sql_name, new String[] {
						p.getUid(), p.getTest_time() });
				if (cs != null && cs.getCount() == 0) {
					dbUtil.exec(sql, pdata);
				}
				// Each cursor is closed inside the loop, one per record.
				if (cs != null) {
					cs.close();
				}
			}
			break;
		case 1:
			sql = "insert into BloodGlucose(userid,bloodglucose,subtime,reportstatus,report,minbloodglucose,maxbloodglucose)";
			sql += "values(?,?,?,?,?,?,?)";
			for (int i = 0; i < xtangList.size(); i++) {
				Blood b = xtangList.get(i);
				String[] bdata = { b.getUid(),
						b.getBloodGlucosenum() + "", b.getTest_time(), "0", "",
						"0", "0" };
				// Glucose rows store zero for the min and max limits.
				String sql_name = "select * from BloodGlucose where userid=? and subtime=?";
				Cursor cs = dbUtil.Query(sql_name, new String[] {
						b.getUid(), b.getTest_time() });
				if (cs != null && cs.getCount() == 0) {
					dbUtil.exec(sql, bdata);
				}
				if (cs != null) {
					cs.close();
				}
			}
			break;
		case 2:
			// Oxygen rows keep the pulse rate next to the reading.
			sql = "insert into Oxygen(userid,oxygennum,pulserate,subtime,reportstatus,report,minoxy)";
			sql += "values(?,?,?,?,?,?,?)";
			for (int i = 0; i < xyangList.size(); i++) {
				Oxygen oxy = xyangList.get(i);
				String[] oxydata = { oxy.getUid(), oxy.getOxygennum() + "",
						oxy.getPulserate() + "", oxy.getTest_time(), "0", "",
						"0" };
				String sql_name = "select * from Oxygen where userid=? and subtime=?";
				Cursor cs = dbUtil.Query(sql_name, new String[] {
						oxy.getUid(), oxy.getTest_time() });
				if (cs != null && cs.getCount() == 0) {
					dbUtil.exec(sql, oxydata);
				}
				if (cs != null) {
					cs.close();
				}
			}
			break;
		case 3:
			sql = "insert into Temperature(userid,temperature,subtime,reportstatus,report,mintemperature,maxtemperature)";
			sql += "values(?,?,?,?,?,?,?)";
			Log.e("temptureList", temptureList.size() + "~~~");
			for (int i = 0; i < temptureList.size(); i++) {
				Tempture tm = temptureList.get(i);
				String[] tmdata = { tm.getUid(), tm.getTempturenum() + "",
						tm.getTest_time(), "0", "", "0", "0" };
				String sql_name = "select * from Temperature where userid=? and subtime=?";
				Cursor cs = dbUtil.Query(sql_name, new String[] {
						tm.getUid(), tm.getTest_time() });
				if (cs != null && cs.getCount() == 0) {
					dbUtil.exec(sql, tmdata);
				}
				if (cs != null) {
					cs.close();
				}
			}
			break;
		case 4:
			sql = "insert into Weight(userid,weigth,subtime,reportstatus,report,minweigth,maxweigth,weightlev,isbirthweight)";
			sql += "values(?,?,?,?,?,?,?,?,?)";
			for (int i = 0; i < weightList.size(); i++) {
				Weight wg = weightList.get(i);
				// Weight rows set weightlev to "0" and isbirthweight to "1".
				String[] wgdata = { wg.getUid(), wg.getWeightnum() + "",
						wg.getTest_time(), "0", "", "0", "0", "0", "1" };
				String sql_name = "select * from Weight where userid=? and subtime=?";
				Cursor cs = dbUtil.Query(sql_name, new String[] {
						wg.getUid(), wg.getTest_time() });
				if (cs != null && cs.getCount() == 0) {
					dbUtil.exec(sql, wgdata);
				}
				if (cs != null) {
					cs.close();
				}
			}
			break;
		}
	}

	/**
	 * Inserts every advice in adviceList with an empty Remark.
	 */
	private void saveHistoryAdvice(String uid) {
		String sql = "insert into AdviceRecord(UserId,AdviceName,AdviceContent,AdviceTime,Remark)";
		sql += " values(?,?,?,?,?)";
		for (int i = 0; i < adviceList.size(); i++) {
			Advice ad = adviceList.get(i);
			String[] adData = { ad.getUid(), ad.getAdviceName(),
					ad.getAdviceContent(), ad.getAdviceTime(), "" };
			dbUtil.exec(sql, adData);
		}
	}

	// 加载用户信息和紧急联系人
	private void loadUserinfo() {
		// Both requests below are skipped when NetWorkUtils reports no network. Each carries the
		// uid and the token.
		if (NetWorkUtils.isNetworkAvailable(HomeFragment.this)) {
			RequestParams params = new RequestParams();
			params.put("uid", sp.getString("UID", ""));
			params.put("token", MyApplication.getInstance().getToken());
			Log.i("info",
					"uid=" + sp.getString("UID", "") + ",token="
							+ MyApplication.getInstance().getToken());
			// Unlike most endpoints here, success is "10000" and the URL comes from
			// GlobalConst.BaseUrl.
			ahc.post(GlobalConst.BaseUrl + "getUserInfoHealthIndicators",
					params, new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(JSONObject response) {
							Log.i("loadUser", response.toString()

							);
							try {
								String code = response.getString("code");
								String msg = response.getString("msg");
								// Read before the code check, so a response without this object
								// ends in the JSONException handler whatever its code.
								JSONObject userInfo = response
										.getJSONObject("userInfoHealthIndicators");
								if ("10000".equals(code)) {
									String userName = userInfo
											.getString("userName");
									String userSex = userInfo
											.getString("userSex");
									String userCommunityID = userInfo
											.getString("communityInfoId");
									String userWeight = userInfo
											.getString("weight");
									String userHeight = userInfo
											.getString("height");
									String userUid = userInfo.getString("uid");
									String userAge = userInfo.getString("age");
									String userImage = userInfo
											.getString("userImage");
									// The server sends the literal text "null" (in any casing) for
									// a missing image; it is turned into "".
									if (userImage.toLowerCase().equals("null")) {
										userImage = "";
									}
									String userBirth = "";
									// Keeps the first ten characters when the birthday is longer
									// than ten. A value of ten characters or fewer leaves
									// userBirth empty.
									if (userInfo.getString("userBirthday")
											.length() > 10) {
										userBirth = userInfo.getString(
												"userBirthday").substring(0, 10);
									}

									UserInfomation uf = new UserInfomation();
									uf.setUserUid(userUid);
									uf.setUserName(userName);
									uf.setUserSex(StringUitl
											.transferString(userSex));
									// Age and community id must parse as integers here.
									uf.setUserAge(Integer.parseInt(StringUitl
											.transferString(userAge)));
									uf.setUserHeight(StringUitl
											.transferDouble(userHeight));
									uf.setUserWeight(StringUitl
											.transferDouble(userWeight));
									uf.setUserCommunityId(Integer
											.parseInt(userCommunityID));
									uf.setImage(userImage);
									uf.setLocalImage("");

									uf.setUserBirth(userBirth);

									// The row is written before the image download starts, so the
									// download's update has a row to change.
									insertUserInfo(uf);
									String loginPwd = MyApplication
											.getInstance().getLoginPwd();
									String loginAccount = MyApplication
											.getInstance().getLoginAccout();
									// A non-empty image starts a download of the user's own
									// picture.
									if (!userImage.equals("")) {
										getUserImageFromServer(userImage,
												sp.getString("UID", ""));
									}

									// The community id goes to MyApplication on every successful
									// load, not only when a new row is inserted.
									MyApplication.getInstance()
											.setCommuniteId(
													uf.getUserCommunityId());
									Log.i("setCommunityID", uf
											.getUserCommunityId() + "");
								}
							} catch (JSONException e) {
								Log.e("eee", e.getMessage()

								);
							}
						}

						public void onFailure(Throwable error, String content) {
							Log.e("loadUserinfo",
									error.getMessage() + "---" + content);
						}
					});
			// Second request with the same params. Its success code is "11" under "msgcode", not
			// "code".
			ahc.post(ServerIn.URL_EmergencyContact, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							try {
								String msgcode = response.getString("msgcode");
								String msg = response.getString("msg");
								if ("11".equals(msgcode)) {
									JSONArray jsonarray = response
											.getJSONArray("listemergencycontact");
									List<Emergencycontact> emergencylist = new ArrayList<Emergencycontact>();
									// index counts only contacts with a non-empty name. The first
									// two named contacts are kept and their ids saved as
									// emergency_fds1_id and emergency_fds2_id; any later contact
									// is ignored.
									for (int i = 0, index = 0; i < jsonarray
											.length(); i++) {
										JSONObject obj = (JSONObject) jsonarray
												.get(i);
										String friend_name = obj
												.getString("username");
										String friend_relationship = obj
												.getString("relationship");
										String friend_phone = obj
												.getString("userphone");
										String friend_id = obj.getString("id");
										if (!friend_name.equals("")) {
											switch (index) {
											case 0:
												Emergencycontact emc0 = new Emergencycontact();
												// friend_id must parse as an integer.
												emc0.setId(Integer
														.parseInt(friend_id));
												emc0.setUsername(friend_name);
												emc0.setUserphone(friend_phone);
												emc0.setRelationship(friend_relationship);
												emergencylist.add(emc0);
												editor.putString(
														"emergency_fds1_id",
														friend_id);
												editor.commit();
												break;
											case 1:
												Emergencycontact emc1 = new Emergencycontact();
												emc1.setId(Integer
														.parseInt(friend_id));
												emc1.setUsername(friend_name);
												emc1.setUserphone(friend_phone);
												emc1.setRelationship(friend_relationship);
												emergencylist.add(emc1);
												editor.putString(
														"emergency_fds2_id",
														friend_id);
												editor.commit();
												break;
											}
											index++;
										}
									}
									String[] data = { sp.getString("UID", "") };
									String findsql = "select * from EmergencyContact where UserId=?";
									Cursor cr = dbUtil.Query(findsql, data);
									// With no stored rows the list is inserted; otherwise the
									// existing rows are deleted first. Either way the table ends
									// up holding the server's first two named contacts, and an
									// empty list leaves no rows.
									if (cr.getCount() == 0) {
										for (int i = 0; i < emergencylist
												.size(); i++) {
											String sql = "insert into EmergencyContact(UserId,ContactId,ContactName,ContactPhone,ContactRelationShip)";
											sql = sql + "values(?,?,?,?,?)";
											// Rows are written with USER_ID read at startup, while
											// the lookup and delete use the current "UID"
											// preference.
											dbUtil.exec(sql, new String[] {
													USER_ID,
													emergencylist.get(i)
															.getId() + "",
													emergencylist.get(i)
															.getUsername(),
													emergencylist.get(i)
															.getUserphone(),
													emergencylist.get(i)
															.getRelationship() });
										}
									} else {
										String sql1 = "delete from EmergencyContact where UserId =?";
										dbUtil.exec(sql1, new String[] { sp
												.getString("UID", "") });
										for (int i = 0; i < emergencylist
												.size(); i++) {
											String sql = "insert into EmergencyContact(UserId,ContactId,ContactName,ContactPhone,ContactRelationShip)";
											sql = sql + "values(?,?,?,?,?)";
											dbUtil.exec(sql, new String[] {
													USER_ID,
													emergencylist.get(i)
															.getId() + "",
													emergencylist.get(i)
															.getUsername(),
													emergencylist.get(i)
															.getUserphone(),
													emergencylist.get(i)
															.getRelationship() });
										}
									}
									if (cr != null) {
										cr.close();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						public void onFailure(Throwable error, String content) {
						};
					});
		}
	}

	// 保存用户信息
	private void insertUserInfo(UserInfomation uf) {
		// Inserts a new UserInfo row, or updates only the columns that differ. The code reads
		// UserName from column 2 through UserBirthday at column 10, which is the insert order
		// shifted by one.
		String sql = null;
		String query_sql = "select * from UserInfo where UserInfoID = ?";
		// Looked up by the profile's own uid.
		Cursor cursor = dbUtil.Query(query_sql, new String[] { uf.getUserUid() });
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				sql = "insert into UserInfo(UserInfoID,UserName,UserSex,UserAge,Height,Weight,Image,LocalImage,CommunityID,UserBirthday)";
				sql += "values(?,?,?,?,?,?,?,?,?,?)";
				dbUtil.exec(sql, new String[] { uf.getUserUid(),
						uf.getUserName(), uf.getUserSex(),
						uf.getUserAge() + "", uf.getUserHeight() + "",
						uf.getUserWeight() + "", uf.getImage(),
						uf.getLocalImage(), uf.getUserCommunityId() + "",
						uf.getUserBirth() });
				// On a first insert, the community id, image fields and birthday are also pushed
				// into MyApplication.
				MyApplication.getInstance().setCommuniteId(
						uf.getUserCommunityId());
				MyApplication.getInstance().setMyLocalImages(uf.getImage());
				MyApplication.getInstance().setMyServerImages(
						uf.getLocalImage());
				MyApplication.getInstance().setMyBirthDay(uf.getUserBirth());
			} else {
				List<String> datas = new ArrayList<String>();
				String modify_sql1 = "update UserInfo set ";
				String modify_sql = "";
				// Only the first row is compared.
				cursor.moveToNext();
				// Column 8 (LocalImage) is never compared, so a server reload leaves the
				// downloaded file path alone.
				if (!cursor.getString(2).equals(uf.getUserName())) {
					modify_sql += "UserName = ?,";
					datas.add(uf.getUserName());
				}
				if (!cursor.getString(3).equals(uf.getUserSex())) {
					modify_sql += "UserSex = ?,";
					datas.add(uf.getUserSex());
				}
				if (cursor.getInt(4) != uf.getUserAge()) {
					modify_sql += "UserAge = ?,";
					datas.add(uf.getUserAge() + "");
				}
				// Height and weight are compared as doubles, and community id as an int.
				if (cursor.getDouble(5) != uf.getUserHeight()) {
					modify_sql += "Height = ?,";
					datas.add(uf.getUserHeight() + "");
				}
				if (cursor.getDouble(6) != uf.getUserWeight()) {
					modify_sql += "Weight = ?,";
					datas.add(uf.getUserWeight() + "");
				}
				if (!cursor.getString(7).equals(uf.getImage())) {
					modify_sql += "Image = ?,";
					datas.add(uf.getImage());
				}
				if (cursor.getInt(9) != uf.getUserCommunityId()) {
					modify_sql += "CommunityID = ?,";
					datas.add(uf.getUserCommunityId() + "");
				}
				if (cursor.getString(10) != uf.getUserBirth()) {
					modify_sql += "UserBirthday = ?,";
					datas.add(uf.getUserBirth() + "");
				}

				// Each changed column adds "X = ?," and the trailing comma is cut before the where
				// clause. Example: a changed name and age give "update UserInfo set UserName =
				// ?,UserAge = ? where UserInfoID = ?" with values name, age and UID. If nothing
				// changed, no update runs.
				if (modify_sql.length() > 0 && modify_sql.endsWith(",")) {
					modify_sql = modify_sql1
							+ modify_sql.substring(0,
									modify_sql.length() - 1);
					modify_sql += " where UserInfoID = ?";
					// The where value comes from the "UID" preference.
					datas.add(sp.getString("UID", ""));
					dbUtil.exec(modify_sql, datas);
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	// 从服务器加载头像
	public void getUserImageFromServer(final String url, final String uid) {
		// Only URLs starting with "http" that are not the literal "null" are fetched. uid must
		// parse as an integer below.
		if (url != null && !url.equals("null") && url.startsWith("http")) {
			// Example ".../a.png": the first substring gives ".png", cutting at its last dot gives
			// "", so lastname is ".image" and only the timestamp makes the name differ.
			String lastname = url.substring(url.lastIndexOf("."), url.length());
			lastname = lastname.substring(0, lastname.lastIndexOf("."));
			lastname = lastname + ".image";
			// Target folder on external storage: the package name, then the uid, then image.
			String fileurl = Environment.getExternalStorageDirectory()
					.getPath()
					+ "/"
					+ getPackageName()
					+ "/"
					+ uid
					+ "/image/";
			final String filename = getPhotoFileName(lastname);
			final File file = new File(fileurl, filename);
			// File names are compared without directories: the last path segment of the new URL
			// against the stored Image name.
			String userImageName = url.substring(url.lastIndexOf("/") + 1);
			String[] image = getLocalUserServerImage(uid);
			final String userLocalImageName = image[0];
			final String userLocalServerImageName = image[1];
			// A different server file means a new picture, so it is downloaded and both the local
			// path and the new URL are stored.
			if (!userImageName.equals(userLocalServerImageName)) {
				new AsyncBitmapLoader().loadBitmapCallBack(HomeFragment.this,
						Integer.parseInt(uid), url, filename,
						new AsyncBitmapLoader.DownLoadFinished() {
							@Override
							public void finished(int result,
									String localImageUrl) {
								// The loader reports 11 on success. An empty or missing file
								// leaves the row unchanged.
								if (result == 11) {
									File file = new File(localImageUrl);
									if (file.exists() && file.length() > 0) {
										String sql = "update UserInfo set LocalImage = ?,Image = ? where UserInfoID = ?";
										String[] data = {
												file.getAbsolutePath(), url,
												uid };
										// Written to the UserInfo row of the uid argument.
										dbUtil.exec(sql, data);
									}
								}
							}

							@Override
							public void failed(int result, String localImageUrl) {

							}
						});
			} else {
				// Same server file: it is downloaded again only when no local file name is stored,
				// and then only LocalImage is updated.
				if (userLocalImageName.equals("")) {
					new AsyncBitmapLoader().loadBitmapCallBack(
							HomeFragment.this, Integer.parseInt(uid), url,
							filename, new AsyncBitmapLoader.DownLoadFinished() {
								@Override
								public void finished(int result,
										String localImageUrl) {
									if (result == 11) {
										File file = new File(localImageUrl);
										if (file.exists() && file.length() > 0) {
											String sql = "update UserInfo set LocalImage = ? where UserInfoID = ?";
											String[] data = {
													file.getAbsolutePath(), uid };
											dbUtil.exec(sql, data);
										}
									}
								}

								@Override
								public void failed(int result,
										String localImageUrl) {

								}
							});
				}
			}

		}
	}

	/**
	 * Returns the local file name and the server file name, in that order, from the user's
	 * UserInfo row. Both are "" when no row exists.
	 */
	private String[] getLocalUserServerImage(String uid) {
		String[] res = { "", "" };
		String localServerImage = "";
		String localImage = "";
		String sql = "select * from UserInfo where UserInfoID = ?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid });
		if (cs != null && cs.getCount() != 0) {
			// The last row wins; column 7 is Image and column 8 is LocalImage.
			while (cs.moveToNext()) {
				localServerImage = cs.getString(7);
				localImage = cs.getString(8);
			}
			// Only the last path segment is kept, matching how callers compare names.
			localImage = localImage.substring(localImage.lastIndexOf("/") + 1);
			localServerImage = localServerImage.substring(localServerImage
					.lastIndexOf("/") + 1);
			res[0] = localImage;
			res[1] = localServerImage;
		}
		if (cs != null) {
			cs.close();
		}
		return res;
	}

	// 加载友人ID，头像地址等
	private void loadFriendListFromServer(String UID) {
		// Skipped without network. On success, the server list replaces friendsList and is written
		// to FriendList and FriendRelation.
		if (NetWorkUtils.isNetworkAvailable(HomeFragment.this)) {
			RequestParams params = new RequestParams();
			params.put("uid", UID);
			params.put("token", MyApplication.getInstance().getToken());
			ahc.post(ServerInNew.getInstance().getUrl("GetFriendsList"),
					params, new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(JSONObject response) {
							try {
								String result = response.getString("code");
								String msg = response.getString("msg");
								if ("11".equals(result)) {
									JSONArray jsonarray = response
											.getJSONArray("friendList");
									friendsList.clear();
									for (int i = 0; i < jsonarray.length(); i++) {
										JSONObject obj = (JSONObject) jsonarray
												.get(i);
										String friendID = obj.getString("id");
										String friendName = obj
												.getString("userName");
										String friendImage = obj
												.getString("image");
										// Each optional text field is blanked when the server
										// sends "null" in any casing.
										if (friendImage.toLowerCase().equals(
												"null")) {
											friendImage = "";
										}
										String friendSex = obj.getString("sex");
										String friendContact = obj
												.getString("phone");
										if (friendContact.toLowerCase().equals(
												"null")) {
											friendContact = "";
										}
										String friendOffice = obj
												.getString("office");
										if (friendOffice.toLowerCase().equals(
												"null")) {
											friendOffice = "";
										}
										String friendHospital = obj
												.getString("hospital");
										if (friendHospital.toLowerCase()
												.equals("null")) {
											friendHospital = "";
										}
										String isDoctor = obj
												.getString("isdoctor");
										String professional = obj
												.getString("professional");
										if (professional.toLowerCase().equals(
												"null")) {
											professional = "";
										}
										Log.e("isDcotro", isDoctor + "===");
										Friend fd = new Friend();
										// The stored user id and each friend id must parse as
										// integers.
										fd.setUserID(Integer.parseInt(sp
												.getString("UID", "")));
										fd.setFriendID(Integer
												.parseInt(friendID));
										fd.setFriendName(friendName);
										fd.setFriendImage(friendImage);
										fd.setFriendLocalImage("");

										fd.setFriendSex(friendSex);
										fd.setFriendContact(friendContact);
										fd.setFriendOffice(friendOffice);
										fd.setFriendHospital(friendHospital);
										fd.setProfessional(professional);
										// isdoctor "0" gives friend type 2, and any other value
										// gives type 1. The type is written as Relation in
										// FriendRelation.
										if (isDoctor.equals("0")) {
											fd.setFriendType(2);
										} else {
											fd.setFriendType(1);
										}
										friendsList.add(fd);
										// Added before the save, so chat from this friend is
										// accepted from this point on.
										fids.add(friendID);
									}
									// saveFriends runs first and copies stored images back into
									// the list. saveFriendRelation uses only ids, types and
									// rights.
									saveFriends(friendsList,
											sp.getString("UID", ""));
									saveFriendRelation(friendsList,
											sp.getString("UID", ""));

								}
							} catch (Exception e) {
								// Any parse or save failure deletes all friend rows for the user,
								// so the next successful load rebuilds them.
								Log.e("e", e.getMessage() + "~~~~");
								String sql = "delete from FriendList where UserId = ?";
								dbUtil.exec(sql,
										new String[] { sp.getString("UID", "") });
							}
						}

						public void onFailure(Throwable error, String content) {
							Toast.makeText(HomeFragment.this, "网络异常...",
									Toast.LENGTH_SHORT).show();
						};
					});
		}
	}

	/**
	 * Works in two passes. The first reads stored rights into the Friend objects and adds missing
	 * row pairs. The second deletes the user's rows and writes two rows per friend carrying those
	 * rights.
	 */
	private void saveFriendRelation(List<Friend> fds, String UID) {
		Log.e("fds", fds.size() + "~~~~");
		String query_sql = "select * from FriendRelation where UserId = ? and FriendId =?";
		for (int j = 0; j < fds.size(); j++) {
			Friend f = fds.get(j);
			String fid = f.getFriendID() + "";
			String[] data = { UID, fid };
			Cursor c = dbUtil.Query(query_sql, data);
			if (c != null) {
				if (c.getCount() != 0) {
					while (c.moveToNext()) {
						// Column 4 is the right text, with null read as ""; column 5 says which
						// side the right belongs to.
						String right = c.getString(4);
						if (right == null) {
							right = "";
						}
						// 0 sets the user's right toward the friend; any other value sets the
						// friend's right.
						int rightFrom = Integer.parseInt(c.getString(5));
						if (rightFrom == 0) {
							f.setUserFriendRight(right);
						} else {
							f.setFriendRight(right);
						}
					}
				} else {
					String sql_add = "insert into FriendRelation(UserId,FriendId,Relation,Right,Remark)";
					sql_add += "values(?,?,?,?,?)";
					// Remark "0" and "1" mark the two sides, and both start with an empty right.
					String[] data1 = { UID, fid, f.getFriendType() + "", "",
							"0" };
					String[] data2 = { UID, fid, f.getFriendType() + "", "",
							"1" };

					dbUtil.exec(sql_add, data1);
					dbUtil.exec(sql_add, data2);
				}
			}
			if (c != null) {
				c.close();
			}
		}

		// From here on the table holds exactly the current friends; friends the server dropped
		// lose their rows and rights.
		String sql = "delete from FriendRelation where UserId = ?";
		dbUtil.exec(sql, new String[] { UID });
		for (int i = 0; i < fds.size(); i++) {
			Friend fd = fds.get(i);
			String sql1 = "insert into FriendRelation(UserId,FriendId,Relation,Right,Remark)";
			sql1 += "values(?,?,?,?,?)";
			// Remark "0" carries getUserFriendRight and "1" carries getFriendRight, the same sides
			// the first pass read.
			String[] data = { UID, fd.getFriendID() + "",
					fd.getFriendType() + "", fd.getUserFriendRight(), "0" };
			String[] data1 = { UID, fd.getFriendID() + "",
					fd.getFriendType() + "", fd.getFriendRight(), "1" };
			dbUtil.exec(sql1, data);
			dbUtil.exec(sql1, data1);
		}
	}

	/**
	 * Rewrites FriendList from fds while keeping each friend's stored image columns. The new URL
	 * goes to FriendImageLastest, and only the download step puts it into the table.
	 */
	private void saveFriends(List<Friend> fds, String UID) {
		String uid = sp.getString("UID", "");
		String sql = "select * from FriendList where UserId = ? and FriendId = ?";
		for (int j = 0; j < fds.size(); j++) {
			Friend f = fds.get(j);
			String fid = f.getFriendID() + "";
			String[] data = { uid, fid };
			Cursor c = dbUtil.Query(sql, data);
			if (c != null) {
				if (c.getCount() != 0) {
					// A stored friend keeps its old FriendImage and FriendLocalImage in the
					// rebuilt row, and the server URL moves to FriendImageLastest.
					while (c.moveToNext()) {
						f.setFriendImageLastest(f.getFriendImage());
						f.setFriendImage(c.getString(4));
						f.setFriendLocalImage(c.getString(5));
					}
				} else {
					// A new friend has nothing stored, so its row gets the server URL directly.
					f.setFriendImageLastest(f.getFriendImage());
				}
			}
			if (c != null) {
				c.close();
			}
		}

		// Deletes by the UID argument, while the lookups used the preference value; the caller
		// passes that same preference.
		sql = "delete from FriendList where UserId = ?";
		dbUtil.exec(sql, new String[] { UID });

		for (int i = 0; i < fds.size(); i++) {
			sql = "insert into FriendList(UserId,FriendId,FriendName,FriendImage,FriendLocalImage,FriendSex,FriendContact,Friendoffice,FriendHospital,FriendProfessional)";
			sql += "values(?,?,?,?,?,?,?,?,?,?)";
			String[] data = { fds.get(i).getUserID() + "",
					fds.get(i).getFriendID() + "", fds.get(i).getFriendName(),
					fds.get(i).getFriendImage(),
					fds.get(i).getFriendLocalImage(), fds.get(i).getFriendSex(),
					fds.get(i).getFriendContact(), fds.get(i).getFriendOffice(),
					fds.get(i).getFriendHospital(),
					fds.get(i).getProfessional() };

			// The download compares the file name of the latest URL with the stored one, so an
			// unchanged picture that already has a local file is not fetched again.
			dbUtil.exec(sql, data);
			// 从服务器获取友人头像
			getUserImageFromServer(fds.get(i).getFriendImageLastest(), fds
					.get(i).getFriendID(), "FRIEND");
		}
	}

	private String getPhotoFileName(String lastname) {
		Date date = new Date(System.currentTimeMillis());
		// The single quotes make IMG literal. Two downloads in the same second with the same
		// suffix get the same file name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + lastname;
	}

	/**
	 * Friend and doctor version of the download. The flag "FRIEND" or "DOCTOR" picks the table
	 * that receives the URL and the local path.
	 */
	public void getUserImageFromServer(final String url, final int uid, final String flag) {
		// Unlike the user version, any non-empty URL other than "null" is tried, not only http
		// ones.
		if (url != null && !url.equals("") && !url.toLowerCase().equals("null")) {
			// Example ".../a.png": lastname is ".png", indexOf(".") is 0, so s1 is "" and lastname
			// becomes ".image".
			String lastname = url.substring(url.lastIndexOf("."), url.length());
			String s1 = lastname.substring(0, lastname.indexOf("."));
			lastname = s1 + ".image";
			String s2 = Environment.getExternalStorageDirectory().getPath();
			String fileurl = s2 + "/" + getPackageName() + "/" + uid
					+ "/image/";
			final String filename = getPhotoFileName(lastname);
			final File file = new File(fileurl, filename);
			String userImageName = url.substring(url.lastIndexOf("/") + 1);
			// Looks up the stored names for this friend or doctor of the current user.
			String[] image = getFriendLocalServerImage(
					sp.getString("UID", ""), uid + "", flag);
			final String userLocalImageName = image[0];
			final String userLocalServerImageName = image[1];
			// New server file: both the URL and the local path are stored. Same file but no local
			// name: only the local path is stored. Same file with a local name: nothing is
			// fetched.
			if (!userImageName.equals(userLocalServerImageName)) {
				new AsyncBitmapLoader().loadBitmapCallBack(HomeFragment.this,
						uid, url, filename, new AsyncBitmapLoader.DownLoadFinished() {
							@Override
							public void finished(int result,
									String localImageUrl) {
								if (result == 11) {
									// The stored path is the File built above from fileurl and
									// filename.
									if (flag.equals("FRIEND")) {
										String sql = "update FriendList set FriendImage = ?,FriendLocalImage = ? where UserId = ? and FriendId=?";
										String[] data = {
												url,
												file.getAbsolutePath(),
												sp.getString("UID", ""),
												uid + "" };
										dbUtil.exec(sql, data);
									} else if (flag.equals("DOCTOR")) {
										String sql = "update MyDoctor set MyDoctorImage = ?,MyDoctorLocalImage = ? where UserId = ? and MyDoctorId=?";
										String[] data = {
												url,
												file.getAbsolutePath(),
												sp.getString("UID", ""),
												uid + "" };
										dbUtil.exec(sql, data);
									}
								}
							}

							@Override
							public void failed(int result, String localImageUrl) {

							}
						});
			} else {
				if (userLocalImageName.equals("")) {
					new AsyncBitmapLoader().loadBitmapCallBack(
							HomeFragment.this, uid, url, filename,
							new AsyncBitmapLoader.DownLoadFinished() {
								@Override
								public void finished(int result,
										String localImageUrl) {
									if (result == 11) {
										if (flag.equals("FRIEND")) {
											String sql = "update FriendList set FriendLocalImage = ? where UserId = ? and FriendId=?";
											String[] data = {
													file.getAbsolutePath(),
													sp.getString("UID", ""),
													uid + "" };
											dbUtil.exec(sql, data);
										} else if (flag.equals("DOCTOR")) {
											String sql = "update MyDoctor set MyDoctorLocalImage = ? where UserId = ? and MyDoctorId =?";
											String[] data = {
													file.getAbsolutePath(),
													sp.getString("UID", ""),
													uid + "" };
											dbUtil.exec(sql, data);
										}
									}
								}

								@Override
								public void failed(int result,
										String localImageUrl) {

								}
							});
				}
			}

		}
	}

	/**
	 * Returns the local and server file names for a friend (FriendList), a doctor (MyDoctor) or,
	 * with "USER", the UserList entry. When no row matches, both are empty strings.
	 */
	private String[] getFriendLocalServerImage(String uid, String fid,
			String flag) {
		String[] res = { "", "" };
		String localServerImage = "";
		String localImage = "";
		String sql = "";
		String localImage1 = "";
		String localServerImage1 = "";
		if (flag.equals("FRIEND")) {
			sql = "select * from FriendList where UserId = ? and FriendId=?";
		} else if (flag.equals("DOCTOR")) {
			sql = "select * from MyDoctor where UserId = ? and MyDoctorId=?";
		} else if (flag.equals("USER")) {
			// The USER branch reads only column 6, as the server image name; res[0] stays "".
			sql = "select * from UserList where UserId = ?";
			Cursor cs1 = dbUtil.Query(sql, new String[] { uid });
			if (cs1 != null && cs1.getCount() != 0) {
				while (cs1.moveToNext()) {
					localServerImage1 = cs1.getString(6);
				}
				// Only the last path segment is returned.
				localServerImage1 = localServerImage1.substring(localServerImage1.lastIndexOf("/") + 1);
				res[0] = localImage1;
				res[1] = localServerImage1;
			}
			if (cs1 != null) {
				cs1.close();
			}
			return res;
		}
		// FRIEND and DOCTOR rows share one layout: column 4 is the server image and column 5 the
		// local image.
		Cursor cs = dbUtil.Query(sql, new String[] { uid, fid });
		if (cs != null && cs.getCount() != 0) {
			while (cs.moveToNext()) {
				localImage = cs.getString(5);
				localServerImage = cs.getString(4);
			}

			localImage = localImage.substring(localImage.lastIndexOf("/") + 1);
			localServerImage = localServerImage.substring(localServerImage
					.lastIndexOf("/") + 1);
			res[0] = localImage;
			res[1] = localServerImage;
		}
		if (cs != null) {
			cs.close();
		}
		return res;
	}

	// 加载医生信息
	private void loadMyDoctorInfo() {
		// Uses GET, and runs without the network check the other loaders make.
		RequestParams params = new RequestParams();
		params.put("uid", sp.getString("UID", ""));
		params.put("token", MyApplication.getInstance().getToken());
		ahc.get(ServerInNew.getInstance().getUrl("GetMyDoctor"), params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							String msgcode = response.getString("code");
							String msg = response.getString("msg");
							// "11" carries one doctor in mapInfo. "13" clears every doctor row for
							// the user.
							if (msgcode.equals("11")) {
								JSONObject object = response
										.getJSONObject("mapInfo");
								String myDoctorId = object.getString("id");
								String myDoctorName = object
										.getString("userName");
								String myDoctorSex = object.getString("sex");
								String myDoctorImage = object.getString("image");
								String myDoctorContact = object
										.getString("phone");
								String myDoctorOffice = object
										.getString("office");
								String myDoctorHospital = object
										.getString("hospital");
								String myDoctorProfessional = object.getString("professional");
								MyDoctor myDoctor = new MyDoctor();
								// The user and doctor ids must parse as integers.
								myDoctor.setUserID(Integer.parseInt(sp
										.getString("UID", "")));
								myDoctor.setDoctorID(Integer
										.parseInt(myDoctorId));
								myDoctor.setDoctorName(myDoctorName);
								myDoctor.setDoctorSex(myDoctorSex);
								myDoctor.setDoctorImage(myDoctorImage);
								myDoctor.setDoctorLocalImage("");
								myDoctor.setDoctorContact(myDoctorContact);
								myDoctor.setDoctorOffice(myDoctorOffice);
								myDoctor.setDoctorHospital(myDoctorHospital);
								myDoctor.setDoctorProfessional(myDoctorProfessional);
								saveMyDoctor(myDoctor);
								// The doctor joins fids so chat from them is handled.
								fids.add(myDoctorId);
								Log.e("loadMyDoctorInfo", fids.toString()
										+ "~~~`");
							} else if (msgcode.equals("13")) {
								String sql = "delete from MyDoctor where UserId =?";
								dbUtil.exec(
										sql,
										new String[] { sp.getString("UID", "") });
							}
						} catch (Exception e) {
							Log.e("ee", e.toString() + "*******22");
						}
					}

					public void onFailure(Throwable error, String content) {
						Toast.makeText(HomeFragment.this, "服务器异常!",
								Toast.LENGTH_SHORT).show();
					};
				});
	}

	/**
	 * Replaces any stored row for this doctor while keeping its image columns, then starts the
	 * picture download. The download updates those columns when the picture changed or no local
	 * file exists.
	 */
	private void saveMyDoctor(MyDoctor doctor) {
		String temp_image = "";
		String sql = "select * from MyDoctor where UserId = ? and MyDoctorId = ?";
		Cursor cs = dbUtil.Query(sql, new String[] { doctor.getUserID() + "",
				doctor.getDoctorID() + "" });
		if (cs != null) {
			if (cs.getCount() != 0) {
				while (cs.moveToNext()) {
					// The stored image URL and local path survive the rewrite.
					temp_image = cs.getString(4);
					doctor.setDoctorLocalImage(cs.getString(5));
				}
				sql = "delete from MyDoctor where UserId = ? and MyDoctorId = ?";
				dbUtil.exec(sql, new String[] { doctor.getUserID() + "",
						doctor.getDoctorID() + "" });
			}
			// MyDoctorImage is written with the old URL, or "" for a new doctor, so the download
			// step fetches a new or changed picture and skips an unchanged one that has a local
			// file.
			sql = "insert into MyDoctor(UserId,MyDoctorId,MyDoctorName,MyDoctorImage,MyDoctorLocalImage,MyDoctorSex,MyDoctorContact,MyDoctoroffice,MyDoctorHospital,MyDoctorProfessional,Remark)";
			sql += "values(?,?,?,?,?,?,?,?,?,?,?)";
			dbUtil.exec(sql, new String[] { doctor.getUserID() + "",
					doctor.getDoctorID() + "", doctor.getDoctorName(),
					temp_image, doctor.getDoctorLocalImage(),
					doctor.getDoctorSex(), doctor.getDoctorContact(),
					doctor.getDoctorOffice(), doctor.getDoctorHospital(),
					doctor.getDoctorProfessional(), "" });

			getUserImageFromServer(doctor.getDoctorImage(),
					doctor.getDoctorID(), "DOCTOR");
		}
		if (cs != null) {
			cs.close();
		}
	}

	// 加载好友申请
	private void queryAddRequest() {
		// Fetches applications other users sent to this user and stores new ones as ApplyRecord
		// type "1", with the applicant as ApplyUserId and this user as receiver.
		final String uid = sp.getString("UID", "");
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(ServerInNew.getInstance().getUrl("FriendApplyList"), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						// The first try only reads the code; parsing happens in a second try, so a
						// failure reading the code skips parsing.
						boolean isFriendApply = false;
						try {
							String msgcode = response.getString("code");
							String msg = response.getString("msg");
							if (msgcode.equals("11")) {
								isFriendApply = true;
							}
						} catch (Exception e) {
							Log.e("eeee", e.toString() + "*******33");
						}
						try {
							if (isFriendApply) {
								int unread = 0;
								JSONArray listuser = response
										.getJSONArray("userInfos");
								JSONObject Object = response
										.getJSONObject("page");
								JSONArray list = Object.getJSONArray("list");
								// userInfos holds the applicants and page.list the application
								// rows; each pair is matched by id against userInfoId. Example: 3
								// applicants and 5 rows make 15 comparisons.
								for (int i = 0; i < listuser.length(); i++) {
									String friendID = listuser.getJSONObject(i)
											.getString("id");
									String friendName = listuser
											.getJSONObject(i).getString(
													"userName");
									String friendSex = listuser.getJSONObject(i)
											.getString("userSex");
									String friendImage = listuser
											.getJSONObject(i).getString(
													"userImage");
									for (int j = 0; j < list.length(); j++) {
										String fid = list.getJSONObject(j)
												.getString("userInfoId");
										String applyresult = list
												.getJSONObject(j).getString(
														"applyResult");
										String applystatus = list
												.getJSONObject(j).getString(
														"applyStatus");
										String apptime = list.getJSONObject(j)
												.getString("subTime");
										String table_id = list.getJSONObject(j)
												.getString("id");
										if (friendID.equals(fid)) {
											// The duplicate key is user, applicant, receiver,
											// ApplyTime and type, so a repeat with the same time
											// is skipped.
											String sql = "select * from ApplyRecord where UserId =? and ApplyUserId = ? and ReceiveUserId = ? and ApplyTime = ? and type = ?";
											Cursor cs = dbUtil.Query(
													sql,
													new String[] { uid, fid,
															uid, apptime, "1" });
											if (cs != null) {
												if (cs.getCount() == 0) {
													unread++;
													sql = "insert into ApplyRecord(UserId,ApplyUserId,ReceiveUserId,ApplyName,ApplySex,ApplyImage,ApplyOffice,ApplyHospital,ApplyStatus,ApplyResult,ApplyTime,tableId,type,Visiable)";
													sql += "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
													// Office and hospital are left empty. Visiable "2"
													// makes the row count in showMessCount.
													String[] datas = { uid, fid,
															uid, friendName,
															friendSex,
															friendImage, "", "",
															applystatus,
															applyresult,
															apptime, table_id,
															"1", "2" };
													dbUtil.exec(sql, datas);
												} else {
													Log.e("apptime", apptime
															+ "$$%%%");
												}
											}
											if (cs != null) {
												cs.close();
											}
										}
									}
								}
								// The badge and message tab are refreshed after every parsed "11"
								// response, even when nothing was inserted. unread is only a local
								// count.
								showMessCount();
								messageFragment.loadDatas();
							}
						} catch (Exception e) {
						}
					}

					public void onFailure(Throwable error, String content) {
						Toast.makeText(HomeFragment.this, "服务器异常!",
								Toast.LENGTH_SHORT).show();
					};
				});
	}

	// 加载个人申请回馈
	private void queryApplyResult() {
		// Same flow for applications this user sent. They are stored as type "0", with this user
		// as applicant and the other user, matched by friendUserInfoId, as receiver.
		final String uid = sp.getString("UID", "1388");
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(ServerInNew.getInstance().getUrl("UserApplyList"), params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						boolean isApplyResult = false;
						try {
							String msgcode = response.getString("code");
							String msg = response.getString("msg");
							if (msgcode.equals("11")) {
								isApplyResult = true;
							}
						} catch (Exception e) {
							Log.e("e", e.toString() + "*******44");
						}
						try {
							if (isApplyResult) {
								int unread = 0;
								JSONArray listuser = response
										.getJSONArray("userInfos");
								JSONObject Object = response
										.getJSONObject("page");
								JSONArray list = Object.getJSONArray("list");
								for (int i = 0; i < listuser.length(); i++) {
									String friendID = listuser.getJSONObject(i)
											.getString("id");
									String friendName = listuser
											.getJSONObject(i).getString(
													"userName");
									String friendSex = listuser.getJSONObject(i)
											.getString("userSex");
									String friendImage = listuser
											.getJSONObject(i).getString(
													"userImage");
									for (int j = 0; j < list.length(); j++) {
										String fid = list.getJSONObject(j)
												.getString("friendUserInfoId");
										String applyresult = list
												.getJSONObject(j).getString(
														"applyResult");
										String applystatus = list
												.getJSONObject(j).getString(
														"applyStatus");
										String apptime = list.getJSONObject(j)
												.getString("subTime");
										String table_id = list.getJSONObject(j)
												.getString("id");
										if (friendID.equals(fid)) {
											String sql = "select * from ApplyRecord where UserId =? and ApplyUserId = ? and ReceiveUserId = ? and ApplyTime = ? and type = ?";
											// The duplicate key uses uid twice: as the row owner
											// and as the applicant.
											Cursor cs = dbUtil.Query(
													sql,
													new String[] { uid, uid,
															fid, apptime, "0" });
											// Inserts only when the cursor exists and is empty.
											if (cs != null
													&& cs.getCount() == 0) {
												unread++;
												sql = "insert into ApplyRecord(UserId,ApplyUserId,ReceiveUserId,ApplyName,ApplySex,ApplyImage,ApplyOffice,ApplyHospital,ApplyStatus,ApplyResult,ApplyTime,tableId,type,Visiable)";
												sql += "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
												String[] datas = { uid, uid,
														fid, friendName,
														friendSex, friendImage,
														"", "", applystatus,
														applyresult, apptime,
														table_id, "0", "2" };
												dbUtil.exec(sql, datas);
												Log.e("unreadunreadunread",
														unread + "&&&'");
											}
											if (cs != null) {
												cs.close();
											}
										}
									}
								}
								Log.e("sssssssss", unread + "&&&=='");
								showMessCount();
								messageFragment.loadDatas();
							}
						} catch (Exception e) {
						}
					}

					public void onFailure(Throwable error, String content) {
						Toast.makeText(HomeFragment.this, "服务器异常!",
								Toast.LENGTH_SHORT).show();
					};
				});

	}

	/**
	 * Loads doctor application records. type goes to the server, and flag is the ApplyRecord type
	 * stored locally. Without network only a toast is shown.
	 */
	private void queryMyDoctorApply(int type, final String flag) {
		if (!NetWorkUtils.isNetworkAvailable(HomeFragment.this)) {
			Toast.makeText(HomeFragment.this, "网络异常,请检查网络",
					Toast.LENGTH_SHORT).show();
		} else {
			final String uid = sp.getString("UID", "");
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			// The server's type parameter is sent as text.
			params.put("type", type + "");
			params.put("token", MyApplication.getInstance().getToken());
			ahc.post(
					ServerInNew.getInstance().getUrl("GetMyDoctorApply"),
					params, new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(JSONObject response) {
							boolean isDoctorApply = false;
							try {
								String msgcode = response.getString("code");
								String msg = response.getString("msg");
								if (msgcode.equals("11")) {
									isDoctorApply = true;
								}
							} catch (Exception e) {
								Log.e("e", e.toString() + "*******");
							}
							try {
								if (isDoctorApply) {
									int unread = 0;
									JSONArray applyRecords = response
											.getJSONArray("doctorsApplies");
									// An empty array still refreshes the badge and the message
									// tab.
									if (applyRecords.length() != 0) {
										for (int i = 0; i < applyRecords
												.length(); i++) {
											String tableID = applyRecords
													.getJSONObject(i)
													.getString("id");
											String did = applyRecords
													.getJSONObject(i)
													.getString("did");
											String applyStatus = applyRecords
													.getJSONObject(i)
													.getString("applyStatus");
											String applyResult = applyRecords
													.getJSONObject(i)
													.getString("applyResult");
											String applyTime = applyRecords
													.getJSONObject(i)
													.getString("applyTime");
											String subTime = applyRecords
													.getJSONObject(i)
													.getString("subTime");
											String userStatus = applyRecords
													.getJSONObject(i)
													.getString("userStatus");
											String doctorName = applyRecords
													.getJSONObject(i)
													.getString("userName");
											String doctorSex = applyRecords
													.getJSONObject(i)
													.getString("sex");
											String doctorImage = applyRecords
													.getJSONObject(i)
													.getString("image");
											// A record without applyTime uses subTime instead, so
											// it still has a key.
											if (applyTime.equals("null")) {
												applyTime = subTime;
											}
											// The lookup ignores ApplyUserId; the key is user,
											// doctor as receiver, time and type.
											String sql = "select * from ApplyRecord where UserId =? and ReceiveUserId = ? and ApplyTime = ? and type=?";
											Cursor cs = dbUtil.Query(
													sql,
													new String[] { uid, did,
															applyTime, flag });
											if (cs != null) {
												if (cs.getCount() != 0) {
													while (cs.moveToNext()) {
														unread++;
														// Columns 9 and 10 are ApplyStatus and ApplyResult.
														// They are read as ints and turned back into text
														// before being compared with the server strings.
														String status = cs
																.getInt(9) + "";
														String result = cs
																.getInt(10) + "";
														// A changed status or result updates the row in
														// place. Visiable is not touched, so a row already
														// read stays read.
														if (!status
																.equals(applyStatus)
																|| !result
																		.equals(applyResult)) {
															String sql_update = "update ApplyRecord set ApplyStatus=?,ApplyResult=? where UserId =? and ReceiveUserId = ? and ApplyTime = ? and type=?";
															dbUtil.exec(
																	sql_update,
																	new String[] {
																			applyStatus,
																			applyResult,
																			uid,
																			did,
																			applyTime,
																			flag });
														}

													}
												} else {
													// A new record is inserted with this user as
													// applicant and Visiable "2".
													unread++;
													String sql_add = "insert into ApplyRecord(UserId,ApplyUserId,ReceiveUserId,ApplyName,ApplySex,ApplyImage,ApplyOffice,ApplyHospital,ApplyStatus,ApplyResult,ApplyTime,tableId,type,Visiable)";
													sql_add += "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
													dbUtil.exec(
															sql_add,
															new String[] {
																	uid,
																	uid,
																	did,
																	doctorName,
																	doctorSex,
																	doctorImage,
																	"",
																	"",
																	applyStatus,
																	applyResult,
																	applyTime,
																	tableID,
																	flag, "2" });
												}
											}
											if (cs != null) {
												cs.close();
											}
										}
									}
									showMessCount();
									messageFragment.loadDatas();
								}
							} catch (Exception e) {
							}
						}

						public void onFailure(Throwable error, String content) {
							Toast.makeText(HomeFragment.this, "服务器异常!",
									Toast.LENGTH_SHORT).show();
						};
					});
		}
	}

	/**
	 * Rebuilds the push connection and its callback. Called at startup, from homeHandler, and from
	 * the other-login popup's confirm button.
	 */
	public void InitNode(){
		 nodenet=new NodeNet(HomeFragment.this);		 
		//回调消息推送
		nodenet.callback = new NodeEvent() {
			@Override
			public void onUpdate(String msg) {
				// Any update push stores isUpdate 1.
				editor.putInt("isUpdate", 1);
				editor.commit();
			}

			@Override
			public void onError() {

			}

			@Override
			public void disconnect() {
				Toast.makeText(HomeFragment.this, "服务器停止运行，断开链接",
						300).show();
			}

			@Override
			public void connect() {
				// Logs in with the stored UID on each connect.
				nodenet.Login(sp.getString("UID", ""));
			}

			@Override
			public void ReciveMessage(String event, String data) {
				try {
					Log.e("saytype", data + "=======" + event);
					// The outer envelope carries from, to, time and msg. msg is URL-encoded JSON
					// that holds a saytype field.
					JSONObject obj = (JSONObject) new JSONTokener(data)
							.nextValue();

					String from = obj.getString("from");
					String to = obj.getString("to");
					String msg = obj.getString("msg");
					String serverTime = obj.getString("time");

					// Decoded as UTF-8 before being parsed as the inner object.
					msg = URLDecoder.decode(msg, "UTF-8");
					Log.e("from,to", from + "---" + to + "~"
							+ sp.getString("view", "healthadvisor"));

					JSONObject obj2 = (JSONObject) new JSONTokener(msg)
							.nextValue();
					String saytype = obj2.getString("saytype");
					// Device readings are saved and forwarded; this branch does not stop the
					// checks below it.
					if (saytype.equals("healthdata")) {
						String deviceType = obj2.getString("DeviceType");
						sendTestData(deviceType, obj2);
					}
					// mxbzx news go to Collection and communitynews to CommunitySport; news is
					// accepted and ignored.
					if (saytype.equals("mxbzx")) {
						showNewsInNotification(serverTime, obj2);
					} else if (saytype.equals("news")) {

					} else if (saytype.equals("communitynews")) {// 社区消息
						showCommunitySportInNotification(obj2);
					}
					// A friend application push reloads both application lists; the push itself
					// supplies only a title.
					if (saytype.equals("friendApply")) {
						String title = obj2.getString("title");
						queryAddRequest();
						queryApplyResult();
					} else if (!saytype.equals("mxbzx")) {
						Log.e("saytypesaytype", obj2 + "~~~~~~~");
						if (saytype.equals("questionnaire")) {
							// Questionnaires from unknown senders are dropped.
							if (fids.contains(from)) {
								String content = obj2.getString("content");
								Chat chat_come = new Chat();
								chat_come.setMsgtype("questionnaire");
								chat_come.setChattype(0);
								chat_come.setChatmsg(content);
								chat_come.setFromid(from);
								chat_come.setToid(to);
								chat_come.setSubtime(serverTime);

								// Five-second duplicate filter: the first message starts
								// TimeCount, and later ones with the same content inside the
								// window return early, skipping storage and display. Example: "hi"
								// at 0 s starts the timer, another "hi" at 2 s is dropped, and at
								// 5 s the list is cleared, so "hi" is accepted again.
								if (tempMess.isEmpty()) {
									startTimer();
									tempMess.add(content);
								} else {
									if (tempMess.contains(content)) {
										return;
									}
									tempMess.add(content);
								}

								// The message is stored as a Chat row before the conversation
								// summary is updated.
								addChatRecord(chat_come, dbUtil);
								MessageBean mgbn = new MessageBean();
								mgbn.setFromid(Integer.parseInt(from));
								mgbn.setToid(Integer.parseInt(to));
								// The conversation partner is whichever of from and to is not this
								// user. Its name and image come from the local friend or doctor
								// tables.
								if (from
										.equals(sp.getString(
												"UID", ""))) {
									mgbn.setToName(getFriendNameAndImage(to,
											dbUtil)[0]);
									mgbn.setUserImage(getFriendNameAndImage(to,
											dbUtil)[1]);
								} else {
									mgbn.setToName(getFriendNameAndImage(from,
											dbUtil)[0]);
									mgbn.setUserImage(getFriendNameAndImage(
											from, dbUtil)[1]);
								}
								mgbn.setMess(content);
								// The unread count is 0 while the sender's chat or any doctor chat
								// is open, and 1 otherwise.
								if (sp.getString("view", "").equals("chat")) {
									if (from.equals(ChatActivity.getId())) {
										mgbn.setMessCount(0);
									} else {
										mgbn.setMessCount(1);
									}
								} else if (sp.getString("view", "").equals(
										"doctorChat")) {
									mgbn.setMessCount(0);
								} else {
									mgbn.setMessCount(1);
								}
								// Message type 3 marks a questionnaire; text uses 0, voice 1 and
								// image 2.
								mgbn.setMessType(3);
								mgbn.setTime(serverTime);
								// insertMess merges the message into the conversation's ChatRecord
								// row and raises the badge.
								insertMess(mgbn);
								Message message = new Message();
								message.obj = chat_come;

								Bundle bundle = new Bundle();
								bundle.putString("type", saytype);
								message.setData(bundle);

								Log.e("view", sp.getString("view", ""));
								// The screen named by the "view" preference gets the message:
								// chat, doctor chat, or the message list by default.
								if (sp.getString("view", "").equals("chat")) {
									ChatActivity.messHandler
											.sendMessage(message);
								} else if (sp.getString("view", "").equals(
										"doctorChat")) {
									MyDoctorChatActivity.messHandler
											.sendMessage(message);
								} else {
									MessageFragment.msHandler
											.sendMessage(message);
								}
							}
						} else {
							// mxbtc takes from and to from the inner object, skips both the fids
							// check and the duplicate filter, and is stored as text.
							if (saytype.equals("mxbtc")) {
								String fromID = obj2.getString("from");
								String toID = obj2.getString("to");
								String gyContent = obj2.getString("content");
								Log.e("fromID", fromID + "");
								Log.e("toID", toID + "");
								Log.e("gyContent", gyContent + "");
								Chat chat_come = new Chat();
								chat_come.setMsgtype("text");
								chat_come.setChattype(0);
								chat_come.setChatmsg(gyContent);
								chat_come.setFromid(fromID);
								chat_come.setToid(toID);
								chat_come.setSubtime(serverTime);

								addChatRecord(chat_come, dbUtil);
								MessageBean mgbn = new MessageBean();
								mgbn.setFromid(Integer.parseInt(fromID));
								mgbn.setToid(Integer.parseInt(toID));
								if (fromID.equals(sp.getString(
										"UID", ""))) {
									mgbn.setToName(getFriendNameAndImage(toID,
											dbUtil)[0]);
									mgbn.setUserImage(getFriendNameAndImage(
											toID, dbUtil)[1]);
								} else {
									mgbn.setToName(getFriendNameAndImage(fromID,
											dbUtil)[0]);
									mgbn.setUserImage(getFriendNameAndImage(
											fromID, dbUtil)[1]);
								}
								mgbn.setMess(gyContent);
								if (sp.getString("view", "").equals("chat")) {
									if (fromID.equals(ChatActivity.getId())) {
										mgbn.setMessCount(0);
									} else {
										mgbn.setMessCount(1);
									}
								} else if (sp.getString("view", "").equals(
										"doctorChat")) {
									mgbn.setMessCount(0);
								} else {
									mgbn.setMessCount(1);
								}
								mgbn.setMessType(0);
								mgbn.setTime(serverTime);
								insertMess(mgbn);
								Message message = new Message();
								message.obj = chat_come;

								Bundle bundle = new Bundle();
								// Its bundle type is the inner "type" field.
								String type = obj2.getString("type");
								bundle.putString("type", type);
								message.setData(bundle);

								Log.e("view", sp.getString("view", ""));
								if (sp.getString("view", "").equals("chat")) {
									ChatActivity.messHandler
											.sendMessage(message);
								} else if (sp.getString("view", "").equals(
										"doctorChat")) {
									MyDoctorChatActivity.messHandler
											.sendMessage(message);
								} else {
									MessageFragment.msHandler
											.sendMessage(message);
								}
								// A system notification is shown only while the app is not in the
								// foreground.
								if (!VerifyUtils
										.isRunningForeground(HomeFragment.this)) {
									Friend fd = new Friend();
									fd.setUserID(Integer.parseInt(sp.getString(
											"UID", "")));
									if (fromID.equals(sp.getString("UID", ""))) {
										fd.setFriendID(Integer.parseInt(toID));
										fd.setFriendName(getFriendNameAndImage(
												toID, dbUtil)[0]);
										fd.setFriendImage(getFriendNameAndImage(
												toID, dbUtil)[1]);
									} else {
										fd.setFriendID(Integer
												.parseInt(fromID));
										fd.setFriendName(getFriendNameAndImage(
												fromID, dbUtil)[0]);
										fd.setFriendImage(getFriendNameAndImage(
												fromID, dbUtil)[1]);
									}
									showNotification(fd, gyContent);
								}
							}

							// Chat is handled only from known senders whose id is all digits,
							// because the id is parsed as an integer below.
							if (saytype.equals("chat")) {
								Log.e("fids", fids.toString() + "####");
								if (fids.contains(from)&&(from.matches("[0-9]+"))) {
									// The per-friend unread count rises unless "toid" names this
									// sender's chat.
									String tid = sp.getString("toid", "");
									if (!tid.equals(from)) {
										updateNewMessRecord(from);
									}
									String type = obj2.getString("type");
									String content = obj2.getString("content");
									if (type.equals("text")) {
										Chat chat_come = new Chat();
										chat_come.setMsgtype("text");
										chat_come.setChattype(0);
										chat_come.setChatmsg(content);
										chat_come.setFromid(from);
										chat_come.setToid(to);
										chat_come.setSubtime(serverTime);

										if (tempMess.isEmpty()) {
											startTimer();
											tempMess.add(content);
										} else {
											if (tempMess.contains(content)) {
												return;
											}
											tempMess.add(content);
										}

										addChatRecord(chat_come, dbUtil);
										MessageBean mgbn = new MessageBean();
										mgbn.setFromid(Integer.parseInt(from));
										mgbn.setToid(Integer.parseInt(to));
										if (from.equals(sp.getString(
												"UID", ""))) {
											mgbn.setToName(getFriendNameAndImage(
													to, dbUtil)[0]);
											mgbn.setUserImage(getFriendNameAndImage(
													to, dbUtil)[1]);
										} else {
											mgbn.setToName(getFriendNameAndImage(
													from, dbUtil)[0]);
											mgbn.setUserImage(getFriendNameAndImage(
													from, dbUtil)[1]);
										}
										mgbn.setMess(content);
										if (sp.getString("view", "").equals(
												"chat")) {
											if (from.equals(ChatActivity
													.getId())) {
												mgbn.setMessCount(0);
											} else {
												mgbn.setMessCount(1);
											}
										} else if (sp.getString("view", "")
												.equals("doctorChat")) {
											mgbn.setMessCount(0);
										} else {
											mgbn.setMessCount(1);
										}
										mgbn.setMessType(0);
										mgbn.setTime(serverTime);
										insertMess(mgbn);
										Message message = new Message();
										message.obj = chat_come;

										Bundle bundle = new Bundle();
										bundle.putString("type", type);
										message.setData(bundle);

										Log.e("view", sp.getString("view", ""));
										if (sp.getString("view", "").equals(
												"chat")) {
											ChatActivity.messHandler
													.sendMessage(message);
										} else if (sp.getString("view", "")
												.equals("doctorChat")) {
											MyDoctorChatActivity.messHandler
													.sendMessage(message);
										} else {
											MessageFragment.msHandler
													.sendMessage(message);
										}
										if (!VerifyUtils
												.isRunningForeground(HomeFragment.this)) {
											Friend fd = new Friend();
											fd.setUserID(Integer
													.parseInt(sp
															.getString("UID",
																	"")));
											if (from.equals(sp.getString("UID",
													""))) {
												fd.setFriendID(Integer
														.parseInt(to));
												fd.setFriendName(getFriendNameAndImage(
														to, dbUtil)[0]);
												fd.setFriendImage(getFriendNameAndImage(
														to, dbUtil)[1]);
											} else {
												fd.setFriendID(Integer
														.parseInt(from));
												fd.setFriendName(getFriendNameAndImage(
														from, dbUtil)[0]);
												fd.setFriendImage(getFriendNameAndImage(
														from, dbUtil)[1]);
											}
											showNotification(fd, content);
										}
									}

									// Voice content is a JSON object with url and time; the url is
									// the duplicate key.
									if (type.equals("voice")) {
										JSONObject obj3 = (JSONObject) new JSONTokener(
												content).nextValue();
										String url = obj3.getString("url");
										String time = obj3.getString("time");

										Chat chat_come = new Chat();
										chat_come.setMsgtype("voice");
										chat_come.setChattype(0);
										chat_come.setChatmsg(url);
										chat_come.setVoicetime(time);
										chat_come.setFromid(from);
										chat_come.setToid(to);
										chat_come.setSubtime(serverTime);

										if (tempMess.isEmpty()) {
											startTimer();
											tempMess.add(url);
										} else {
											if (tempMess.contains(url)) {
												return;
											}
											tempMess.add(url);
										}

										addChatRecord(chat_come, dbUtil);
										// For voice and image, the bean's from is this user and
										// its to is the sender, the reverse of text. insertMess
										// matches both directions, so the same conversation row is
										// found.
										MessageBean mgbn = new MessageBean();
										mgbn.setFromid(Integer.parseInt(sp
												.getString("UID", "")));
										mgbn.setToid(Integer.parseInt(from));
										if (from.equals(sp.getString("UID", ""))) {
											mgbn.setToName(getFriendNameAndImage(
													to, dbUtil)[0]);
											mgbn.setUserImage(getFriendNameAndImage(
													to, dbUtil)[1]);
										} else {
											mgbn.setToName(getFriendNameAndImage(
													from, dbUtil)[0]);
											mgbn.setUserImage(getFriendNameAndImage(
													from, dbUtil)[1]);
										}
										// The conversation summary shows a voice label with the
										// duration.
										mgbn.setMess("[语音消息]: " + time + "'");
										// Voice and image only check for the chat screen; under
										// doctorChat they count as unread and go to the message
										// list.
										if (sp.getString("view", "healthadvisor")
												.equals("chat")) {
											if (from.equals(ChatActivity
													.getId())) {
												mgbn.setMessCount(0);
											} else {
												mgbn.setMessCount(1);
											}
										} else {
											mgbn.setMessCount(1);
										}
										mgbn.setMessType(1);
										mgbn.setTime(serverTime);
										insertMess(mgbn);
										Message message = new Message();
										message.obj = chat_come;

										Bundle bundle = new Bundle();
										bundle.putString("type", type);
										message.setData(bundle);
										if (sp.getString("view", "").equals(
												"chat")) {
											ChatActivity.messHandler
													.sendMessage(message);
										} else {
											MessageFragment.msHandler
													.sendMessage(message);
										}
										if (!VerifyUtils
												.isRunningForeground(HomeFragment.this)) {
											Friend fd = new Friend();
											fd.setUserID(Integer
													.parseInt(sp
															.getString("UID",
																	"")));
											if (from.equals(sp.getString("UID",
													""))) {
												fd.setFriendName(getFriendNameAndImage(
														to, dbUtil)[0]);
												fd.setFriendImage(getFriendNameAndImage(
														to, dbUtil)[1]);
											} else {
												fd.setFriendName(getFriendNameAndImage(
														from, dbUtil)[0]);
												fd.setFriendImage(getFriendNameAndImage(
														from, dbUtil)[1]);
											}
											showNotification(fd, "[语音消息]: "
													+ time + "'");
										}
									}

									// Image content carries only a url, which is the duplicate
									// key.
									if (type.equals("image")) {
										JSONObject obj3 = (JSONObject) new JSONTokener(
												content).nextValue();
										String url = obj3.getString("url");

										Chat chat_come = new Chat();
										chat_come.setMsgtype("image");
										chat_come.setChattype(0);
										chat_come.setChatmsg(url);
										chat_come.setFromid(from);
										chat_come.setToid(to);
										chat_come.setSubtime(serverTime);

										if (tempMess.isEmpty()) {
											startTimer();
											tempMess.add(url);
										} else {
											if (tempMess.contains(url)) {
												return;
											}
											tempMess.add(url);
										}
										// getUserImage stores, forwards and notifies. insertMess
										// below still runs for a non-http URL, which gets a
										// summary row but no Chat row.
										getUserImage(chat_come);

										MessageBean mgbn = new MessageBean();
										mgbn.setFromid(Integer.parseInt(sp
												.getString("UID", "")));
										mgbn.setToid(Integer.parseInt(from));
										if (from.equals(sp.getString("UID", ""))) {
											mgbn.setToName(getFriendNameAndImage(
													to, dbUtil)[0]);
											mgbn.setUserImage(getFriendNameAndImage(
													to, dbUtil)[1]);
										} else {
											mgbn.setToName(getFriendNameAndImage(
													from, dbUtil)[0]);
											mgbn.setUserImage(getFriendNameAndImage(
													from, dbUtil)[1]);
										}
										// The conversation summary shows a fixed image label.
										mgbn.setMess("[图片消息]");
										if (sp.getString("view", "healthadvisor")
												.equals("chat")) {
											if (from.equals(ChatActivity
													.getId())) {
												mgbn.setMessCount(0);
											} else {
												mgbn.setMessCount(1);
											}
										} else {
											mgbn.setMessCount(1);
										}
										mgbn.setMessType(2);
										mgbn.setTime(serverTime);
										insertMess(mgbn);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					Log.e("ReciveMessage", e.toString());
				}
			}

			@Override
			public void onOtherLogin() {
				Log.e("onOtherLogin", "onOtherLogin============");
				// Closes the connection, calls MyApplication.closeBeforeActivity with this
				// activity, and broadcasts "loginWarn" for the LoginWarn receiver.
				nodenet.close();
				MyApplication.getInstance().closeBeforeActivity(
						HomeFragment.this);
				Intent intent = new Intent();
	               intent.setAction("loginWarn");
	               sendBroadcast(intent);
			}

			@Override
			public void offLine(String msg) {
				try {
					JSONObject obj4 = new JSONObject(msg);
					// Presence updates: offLine sends arg1 0 and listUser sends arg1 1 to
					// HealthAdvisorActivity, with the user id in arg2. Names that are not numeric
					// are ignored, and nothing is sent while that handler is null.
					String offLineId = obj4.getString("name");
					if (HealthAdvisorActivity.mHandler != null
							&& StringUitl.isNumeric(offLineId)) {
						Message message = new Message();
						message.arg1 = 0;
						message.arg2 = Integer.parseInt(offLineId);
						HealthAdvisorActivity.mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void listUser(String msg) {
				try {
					JSONObject obj4 = new JSONObject(msg);
					String onLineId = obj4.getString("name");
					// listUser also requires a non-null, non-empty name.
					if (HealthAdvisorActivity.mHandler != null && onLineId != null
							&& !onLineId.equals("")
							&& StringUitl.isNumeric(onLineId)) {
						Message message = new Message();
						message.arg1 = 1;
						message.arg2 = Integer.parseInt(onLineId);
						HealthAdvisorActivity.mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}
	/**
	 * Recounts the badge from scratch: the sum of Messcount (column 8) over the user's ChatRecord
	 * rows, plus the number of Collection and CommunitySport rows with Remark "2" and ApplyRecord
	 * rows with Visiable "2". Example: chat counts 3 and 2, one news item, no sport and 4
	 * applications give "10".
	 */
	private void showMessCount() {
		int messCount = 0;
		String sql = "select * from ChatRecord where UserId=?";
		Cursor cs = dbUtil.Query(sql,
				new String[] { sp.getString("UID", "") });
		if (cs != null && cs.getCount() != 0) {
			while (cs.moveToNext()) {
				messCount += cs.getInt(8);
			}
		}
		if (cs != null) {
			cs.close();
		}

		String sql1 = "select * from Collection where UserId=? and Remark=?";
		Cursor cs1 = dbUtil.Query(sql1, new String[] {
				sp.getString("UID", ""), "2" });
		if (cs1 != null) {
			// Each unread collection, sport or application row counts as one.
			messCount = messCount + cs1.getCount();
		}
		if (cs1 != null) {
			cs1.close();
		}

		String sql2 = "select * from CommunitySport where UserId=? and Remark=?";
		Cursor cs2 = dbUtil.Query(sql2, new String[] {
				sp.getString("UID", ""), "2" });
		if (cs2 != null) {
			messCount = messCount + cs2.getCount();
		}
		if (cs2 != null) {
			cs2.close();
		}

		String sql3 = "select * from ApplyRecord where UserId=? and Visiable=?";
		Cursor cs3 = dbUtil.Query(sql3, new String[] {
				sp.getString("UID", ""), "2" });
		if (cs3 != null) {
			Log.e("cs333", cs3.getCount() + "~~~~");
			messCount = messCount + cs3.getCount();
		}
		if (cs3 != null) {
			cs3.close();
		}

		// A total of zero hides the badge; 100 or more shows "99+".
		if (messCount == 0) {
			badge.setText(0 + "");
			badge.hide();
		} else {
			if (messCount >= 100) {
				badge.setText("99+");
			} else {
				badge.setText(messCount + "");
			}
			badge.show();
		}

	}

	// 账号在其他地方登陆的提示框
	private void showDeletePw() {
		// Full-screen popup for a login from elsewhere. Confirm reconnects through InitNode;
		// cancel opens CFLoginActivity and exits the app.
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.layout_deletechatrecord, null);
		all = (RelativeLayout) view.findViewById(R.id.total);
		RelativeLayout layout=(RelativeLayout) view.findViewById(R.id.totalLayout);
		TextView content = (TextView) view.findViewById(R.id.delete_content);
		content.setText("您的账号在其他地方登陆!");
		ImageView btn_cancel = (ImageView) view.findViewById(R.id.btn_cancel);
		ImageView btn_sure = (ImageView) view.findViewById(R.id.btn_sure);
		layout.setBackgroundResource(R.drawable.image_otherlogin_bg);
		btn_cancel.setImageResource(R.drawable.btn_exit_innormal);
		btn_sure.setImageResource(R.drawable.btn_relogin);
		// Runs after all is assigned above, because setBackground posts to it.
		setBackground(R.drawable.warn_bg1);
		
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				     InitNode();
				delete_pw.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent;
			     intent = new Intent(HomeFragment.this, CFLoginActivity.class);
			     startActivity(intent);
				delete_pw.dismiss();
				MyApplication.getInstance().exit();
			}
		});
		// Created after the listeners, which read delete_pw only when clicked.
		delete_pw = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		delete_pw.setAnimationStyle(R.style.popupdismiss);
		if (delete_pw != null && !delete_pw.isShowing()) {
			// Shown centred on outside.
			delete_pw.showAtLocation(outside, Gravity.CENTER, 0, 0);
		}
	}

	private void setBackground(final int id) {
		// Blurs the resource with radius 20 and applies it to all through post, so the background
		// is set from all's message queue.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), id);
		Bitmap blurBmp = BlurUtil.fastblur(this, bmp, 20);
		final Drawable newBitmapDrawable = new BitmapDrawable(blurBmp);
		all.post(new Runnable() {
			@Override
			public void run() {
				all.setBackgroundDrawable(newBitmapDrawable);
			}
		});
	}
	/**
	 * 保存收到的图片聊天记录并通知
	 * @param chat
	 */
	public void getUserImage(Chat chat) {
		String url = chat.getChatmsg();
		boolean http;
		if (url.toLowerCase().toString().indexOf("http://") != -1) {
			http = true;
		} else {
			http = false;
		}
		String fileurl = Environment.getExternalStorageDirectory().toString()
				+ "/" + getPackageName() + "/" + chat.getFromid() + "/image/";
		String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
		String lastname = url.substring(url.lastIndexOf("."), url.length());

		if (http) {
			Chat chat_come = chat;
			addChatRecord(chat_come, dbUtil);
			Message message = new Message();
			message.obj = chat_come;

			Bundle bundle = new Bundle();
			bundle.putString("type", "image");
			message.setData(bundle);
			// Goes to the chat screen only when "view" is chat, otherwise to the message list.
			if (sp.getString("view", "").equals("chat")) {
				ChatActivity.messHandler.sendMessage(message);
			} else {
				MessageFragment.msHandler.sendMessage(message);
			}
			// Notifies only while the app is in the background, naming whichever side is not this
			// user.
			if (!VerifyUtils.isRunningForeground(HomeFragment.this)) {
				Friend fd = new Friend();
				fd.setUserID(Integer.parseInt(sp.getString("UID", "")));
				if (chat.getFromid().equals(sp.getString("UID", ""))) {
					fd.setFriendID(Integer.parseInt(chat.getToid()));
					fd.setFriendName(getFriendNameAndImage(chat.getToid(), dbUtil)[0]);
					fd.setFriendImage(getFriendNameAndImage(chat.getToid(), dbUtil)[1]);
				} else {
					fd.setFriendID(Integer.parseInt(chat.getFromid()));
					fd.setFriendName(getFriendNameAndImage(chat.getFromid(), dbUtil)[0]);
					fd.setFriendImage(getFriendNameAndImage(chat.getFromid(), dbUtil)[1]);
				}
				showNotification(fd, "[图片]");
			}
		}
	}

	/**
	 * Static and given its DBUtil as an argument, so it needs no activity instance. Booleans are
	 * stored as "1" or "0".
	 */
	public static void addChatRecord(Chat chat, DBUtil dbUtil) {
		String tempsql = "insert into Chat(chattype,chatmsg,msgtype,voicetime,fromid,toid,sendstatus,readstatus,subtime) ";
		tempsql += "values(?,?,?,?,?,?,?,?,?)";
		String readstatus = "";
		if (chat.isReadstatus()) {
			readstatus = "1";
		} else {
			readstatus = "0";
		}
		String sendstatus = "";
		if (chat.isSendstatus()) {
			sendstatus = "1";
		} else {
			sendstatus = "0";
		}
		String[] values = { chat.getChattype() + "", chat.getChatmsg(),
				chat.getMsgtype(), chat.getVoicetime(), chat.getFromid(),
				chat.getToid(), sendstatus, readstatus, chat.getSubtime() };
		dbUtil.exec(tempsql, values);
	}

	/**
	 * Raises the stored unread count for this friend by one, or inserts a row with count 1 and
	 * status "0". Example: a stored 4 becomes 5, and the status is written back unchanged.
	 */
	private void updateNewMessRecord(String fid) {
		int messCount = 0;
		String messStatus = "";
		String uid = sp.getString("UID", "");
		String sql = "select * from MessageReocrd where UserId=? and FriendId=?";
		String time = DateTimeUtil.PartDate(new Date());
		Cursor cs = dbUtil.Query(sql, new String[] { uid, fid });
		if (cs != null) {
			if (cs.getCount() != 0) {
				while (cs.moveToNext()) {
					// Column 3 is messCount and column 4 messStatus; the last row wins.
					messCount = cs.getInt(3);
					messStatus = cs.getString(4);
				}
				messCount++;
				time = DateTimeUtil.PartDate(new Date());
				sql = "update MessageReocrd set messCount = ?,messStatus=?,submitTime=? where UserId =? and FriendId=?";
				dbUtil.exec(sql, new String[] { messCount + "", messStatus,
						time, uid, fid });
			} else {
				sql = "insert into MessageReocrd(UserId,FriendId,messCount,messStatus,submitTime)";
				sql = sql + "values(?,?,?,?,?)";
				// A first message starts the row at count 1.
				dbUtil.exec(sql, new String[] { uid, fid, "1", "0", time });
			}
		}

		if (cs != null) {
			cs.close();
		}
	}

	/**
	 * Stores a device reading pushed from the server and forwards it to HealthTestActivity when
	 * its handler exists. deviceType 1 to 5 is pressure, oxygen, weight, temperature and glucose,
	 * and msg.what repeats it.
	 */
	private void sendTestData(String deviceType, JSONObject obj2) {
		try {
			if ("1".equals(deviceType)) {
				Pressure bloodpressure = new Pressure();
				String dias = obj2.getString("dias");
				String syst = obj2.getString("syst");
				String maxsyst = obj2.getString("maxsyst");
				String mindias = obj2.getString("mindias");
				bloodpressure.setMinValue(dias);
				bloodpressure.setMaxValue(syst);
				bloodpressure.setTest_time(DateTimeUtil.PartDate(new Date()));
				String reportstatus = "0";
				String report = "";
				String bloodpressuretype = "正常";
				// reportstatus, report and type are optional. A missing key ends the inner try,
				// keeping the defaults or the values read so far.
				try {
					reportstatus = obj2.getString("reportstatus");
					report = obj2.getString("report");
					// The literal "null" keeps the default type.
					if (!obj2.getString("bloodpressuretype").equals("null")) {
						bloodpressuretype = obj2
								.getString("bloodpressuretype");
					}
				} catch (Exception e) {
				}
				bloodpressure.setTest_report(report);
				bloodpressure.setTest_pressureLevel(bloodpressuretype);

				String tempsql = "insert into BloodPressure(userid,dias,syst,reportstatus,report,bloodpressuretype,mindias,maxsyst) ";
				tempsql += "values(?,?,?,?,?,?,?,?)";
				// subtime is not supplied here, unlike saveRecord's inserts.
				dbUtil.exec(tempsql, new String[] { sp.getString("UID", ""),
						dias, syst, reportstatus, report, bloodpressuretype,
						mindias, maxsyst });
				if (HealthTestActivity.handler != null) {
					android.os.Message msg = new android.os.Message();
					msg.obj = bloodpressure;
					msg.what = 1;
					HealthTestActivity.handler.sendMessage(msg);
				}
			} else if ("2".equals(deviceType)) {
				String oxy = obj2.getString("oxy");
				String pulserate = obj2.getString("pulserate");
				String minoxy = obj2.getString("minoxy");
				Oxygen oxygen = new Oxygen();
				// The readings must parse as doubles.
				oxygen.setOxygennum(Double.parseDouble(oxy));
				oxygen.setPulserate(Double.parseDouble(pulserate));
				oxygen.setTest_time(DateTimeUtil.PartDate(new Date()));
				String reportstatus = "0";
				String report = "";
				try {
					reportstatus = obj2.getString("reportstatus");
					report = obj2.getString("report");
				} catch (Exception e) {
				}
				oxygen.setTest_report(report);
				// reportstatus must parse as an integer; otherwise the outer catch skips the
				// insert.
				oxygen.setTest_style(Integer.parseInt(reportstatus));
				String tempsql = "insert into Oxygen(userid,oxygennum,pulserate,reportstatus,report,minoxy) ";
				tempsql += "values(?,?,?,?,?,?)";
				dbUtil.exec(tempsql, new String[] { sp.getString("UID", ""),
						oxy, pulserate, reportstatus, report, minoxy });

				if (HealthTestActivity.handler != null) {
					android.os.Message msg = new android.os.Message();
					msg.obj = oxygen;
					msg.what = 2;
					HealthTestActivity.handler.sendMessage(msg);
				}

			} else if ("3".equals(deviceType)) {
				String weigth_number = obj2.getString("weigth");
				String minweigth = obj2.getString("minweigth");
				String maxweigth = obj2.getString("maxweigth");
				String weightlev = obj2.getString("weightlev");

				Weight userweight = new Weight();
				userweight.setWeightnum(Double.parseDouble(weigth_number));
				userweight.setTest_time(DateTimeUtil.PartDate(new Date()));
				String reportstatus = "0";
				String report = "";
				try {
					reportstatus = obj2.getString("reportstatus");
					report = obj2.getString("report");
				} catch (Exception e) {
				}
				userweight.setTest_report(report);
				userweight.setTest_style(Integer.parseInt(reportstatus));
				String tempsql = "insert into Weight(userid,weigth,reportstatus,report,minweigth,maxweigth,weightlev) ";
				tempsql += "values(?,?,?,?,?,?,?)";
				dbUtil.exec(tempsql, new String[] { sp.getString("UID", ""),
						weigth_number, reportstatus, report, minweigth,
						maxweigth, weightlev });

				if (HealthTestActivity.handler != null) {
					android.os.Message msg = new android.os.Message();
					msg.obj = userweight;
					msg.what = 3;
					HealthTestActivity.handler.sendMessage(msg);
				}
			} else if ("4".equals(deviceType)) {
				String temperature_number = obj2.getString("temperature");
				String mintemperature = obj2.getString("mintemperature");
				String maxtemperature = obj2.getString("maxtemperature");
				Tempture temperature = new Tempture();
				temperature.setTempturenum(Double.parseDouble(temperature_number));
				temperature.setTest_time(DateTimeUtil.PartDate(new Date()));
				String reportstatus = "0";
				String report = "";
				try {
					reportstatus = obj2.getString("reportstatus");
					report = obj2.getString("report");
				} catch (Exception e) {
				}
				temperature.setTest_report(report);
				temperature.setTest_style(Integer.parseInt(reportstatus));
				String tempsql = "insert into Temperature(userid,temperature,reportstatus,report,mintemperature,maxtemperature) ";
				tempsql += "values(?,?,?,?,?,?)";
				dbUtil.exec(tempsql, new String[] { sp.getString("UID", ""),
						temperature_number, reportstatus, report,
						mintemperature, maxtemperature });
				if (HealthTestActivity.handler != null) {
					android.os.Message msg = new android.os.Message();
					msg.obj = temperature;
					msg.what = 4;
					HealthTestActivity.handler.sendMessage(msg);
				}
			} else if ("5".equals(deviceType)) {
				String bloodglucose_number = obj2.getString("bloodglucose");
				String minbloodglucose = obj2.getString("minbloodglucose");
				String maxbloodglucose = obj2.getString("maxbloodglucose");
				Blood bloodglucose = new Blood();
				bloodglucose.setBloodGlucosenum(Double.parseDouble(bloodglucose_number));
				bloodglucose.setTest_time(DateTimeUtil.PartDate(new Date()));
				String reportstatus = "0";
				String report = "";
				try {
					reportstatus = obj2.getString("reportstatus");
					report = obj2.getString("report");
				} catch (Exception e) {
				}
				bloodglucose.setTest_report(report);
				bloodglucose.setTest_style(Integer.parseInt(reportstatus));
				String tempsql = "insert into BloodGlucose(userid,bloodglucose,reportstatus,report,minbloodglucose,maxbloodglucose) ";
				tempsql += "values(?,?,?,?,?,?)";
				dbUtil.exec(tempsql, new String[] { sp.getString("UID", ""),
						bloodglucose_number, reportstatus, report,
						minbloodglucose, maxbloodglucose });
				if (HealthTestActivity.handler != null) {
					android.os.Message msg = new android.os.Message();
					msg.obj = bloodglucose;
					msg.what = 5;
					HealthTestActivity.handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ChatRecord keeps one row per conversation, matched in either direction. A new message
	 * replaces that row with its own from, to, text and time and the summed count.
	 */
	private void insertMess(MessageBean mb) {
		String sql = "select * from ChatRecord where (UserId = ? and FromId=? and ToId=?) or (UserId = ? and FromId=? and ToId=?)";
		String fromid = mb.getFromid() + "";
		String toid = mb.getToid() + "";
		String toName = mb.getToName();
		String mess = mb.getMess();
		int messtype = mb.getMessType();
		String messtime = mb.getTime();
		int messcount = mb.getMessCount();
		String userPhoto = mb.getUserImage();
		String USER_ID = sp.getString("UID", "");
		// The arguments cover both directions of the conversation.
		Cursor cs = dbUtil.Query(sql, new String[] { USER_ID, fromid, toid,
				USER_ID, toid, fromid });
		if (cs != null) {
			if (cs.getCount() != 0) {
				int count = 0;
				while (cs.moveToNext()) {
					// Example: a stored count of 3 and messcount 1 give 4. With several matching
					// rows, only the last count is used.
					count = messcount + cs.getInt(8);
				}
				// Both directions are deleted so only one row remains.
				sql = "delete from ChatRecord where (UserId = ? and FromId=? and ToId=?) or (UserId = ? and FromId=? and ToId=?)";
				dbUtil.exec(sql, new String[] { USER_ID, fromid, toid, USER_ID,
						toid, fromid });
				sql = "insert into ChatRecord(UserId,FromId,ToId,ToName,Mess,Messtype,Messtime,Messcount,UserImage)";
				sql += "values(?,?,?,?,?,?,?,?,?)";
				String[] data = { USER_ID, fromid, toid, toName, mess,
						messtype + "", messtime, count + "", userPhoto };
				dbUtil.exec(sql, data);
			} else {
				sql = "insert into ChatRecord(UserId,FromId,ToId,ToName,Mess,Messtype,Messtime,Messcount,UserImage)";
				sql += "values(?,?,?,?,?,?,?,?,?)";
				String[] data = { USER_ID, fromid, toid, toName, mess,
						messtype + "", messtime, messcount + "", userPhoto };
				dbUtil.exec(sql, data);
			}
		}
		if (cs != null) {
			cs.close();
		}

		// Adds messcount to the number shown, counting "99+" as 100. The badge is shown even when
		// messcount is 0.
		if (badge != null) {
			int unread;
			if (badge.getText().toString().equals("")) {
				unread = 0;
			} else {
				String showmess = badge.getText().toString();
				if (showmess.contains("+")) {
					unread = 100;
				} else {
					unread = Integer.parseInt(showmess);
				}
			}
			unread = messcount + unread;
			if (unread >= 100) {
				badge.setText("99+");
			} else {
				badge.setText(unread + "");
			}
			badge.show();
		}
	}

	/**
	 * Looks up a display name and image for an id, trying FriendList and then MyDoctor, across all
	 * users. Unknown ids give two empty strings.
	 */
	public static String[] getFriendNameAndImage(String fid, DBUtil dbUtil) {
		String[] res = { "", "" };
		String name = "";
		String image = "";
		String sql = "select * from FriendList where FriendID = ?";
		Cursor cs = dbUtil.Query(sql, new String[] { fid });
		if (cs != null) {
			if (cs.getCount() != 0) {
				while (cs.moveToNext()) {
					// Column 3 is the name and column 5 the local image path, in both tables.
					name = cs.getString(3);
					image = cs.getString(5);
				}
				res[0] = name;
				res[1] = image;
			} else {
				// The doctor table is tried only when no friend row exists.
				String sql1 = "select * from MyDoctor where MyDoctorId =?";
				Cursor cs1 = dbUtil.Query(sql1, new String[] { fid });
				if (cs1 != null) {
					while (cs1.moveToNext()) {
						name = cs1.getString(3);
						image = cs1.getString(5);
					}
					res[0] = name;
					res[1] = image;
				}
				if (cs1 != null) {
					cs1.close();
				}
			}
		}
		if (cs != null) {
			cs.close();
		}
		return res;
	}

	// 检索最新的测试数据
	private void queryLastestTestRecordFromServer(final String uid, String url,
			final int flag) {
		// Incremental fetch for one kind, sending the newest stored time as lastDateTime.
		// saveRecord's duplicate check drops records that are already stored.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// getLastTestDate runs twice: once here and once for the log.
		params.put("lastDateTime", getLastTestDate(uid, flag));
		params.put("token", MyApplication.getInstance().getToken());
		Log.e("lastest", "flag==" + getLastTestDate(uid, flag));
		// The response is dispatched by flag exactly as in loadHistoryRecord.
		ahc.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					String msgcode = response.getString("code");
					String msg = response.getString("msg");
					if (msgcode.equals("11")) {
						switch (flag) {
						case 0:
							JSONArray list0 = response
									.getJSONArray("bloodPressures");
							dealHistoryRecord(list0, uid, flag);
							break;
						case 1:
							JSONArray list1 = response
									.getJSONArray("bloodGlucoses");
							dealHistoryRecord(list1, uid, flag);
							break;
						case 2:
							JSONArray list2 = response.getJSONArray("oxygens");
							dealHistoryRecord(list2, uid, flag);
							break;
						case 3:
							JSONArray list3 = response
									.getJSONArray("temperatures");
							dealHistoryRecord(list3, uid, flag);
							break;
						case 4:
							JSONArray list4 = response
									.getJSONArray("userWeights");
							dealHistoryRecord(list4, uid, flag);
							break;
						}
					}
				} catch (Exception e) {
					Log.e("e", e.toString() + "*******55");
				}
			}

			public void onFailure(Throwable error, String content) {

				Toast.makeText(HomeFragment.this, "服务器异常!", Toast.LENGTH_SHORT)
						.show();
			};
		});
	}

	/**
	 * Incremental advice fetch from the newest stored AdviceTime. New items are appended to
	 * adviceList and written the same way as the full history.
	 */
	private void queryLastestDoctorAdvice(final String uid) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("lastDateTime", getLastAdviceDate(uid));
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(ServerInNew.getInstance().getUrl("HistoryAdviceList"), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							String result = response.getString("code");
							String msg = response.getString("msg");
							if ("11".equals(result)) {
								JSONArray list = response
										.getJSONArray("adviceLists");
								for (int i = 0; i < list.length(); i++) {
									JSONObject object = list.getJSONObject(i);
									String adviceName = object
											.getString("adviceName");
									String adviceContent = object
											.getString("adviceContext");
									String adviceTime = object
											.getString("adviceTime");
									Advice ad = new Advice();
									ad.setUid(uid);
									ad.setAdviceName(adviceName);
									ad.setAdviceContent(adviceContent);
									ad.setAdviceTime(adviceTime);
									adviceList.add(ad);
								}
								saveHistoryAdvice(uid);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					public void onFailure(Throwable error, String content) {
						Toast.makeText(HomeFragment.this, "网络异常...",
								Toast.LENGTH_SHORT).show();
					};
				});
	}

	// 查询最新测试数据的日期
	private String getLastTestDate(String uid, int flag) {
		// Takes the newest subtime for the kind and reformats it with DateTimeUtil.GetPreDate and
		// 0. With no stored rows it returns DateTimeUtil.GetNowDate.
		String date = "";
		String sql = "";
		Cursor cs=null;
		String[] data = { uid };
		switch (flag) {
		case 0:
			sql = "select max(subtime) from BloodPressure where userid =?";
			cs = dbUtil.Query(sql, data);
			break;
		case 1:
			sql = "select max(subtime) from BloodGlucose where userid =?";
			cs = dbUtil.Query(sql, data);
			break;
		case 2:
			sql = "select max(subtime) from Oxygen where userid =?";
			cs = dbUtil.Query(sql, data);
			break;
		case 3:
			sql = "select max(subtime) from Temperature where userid =?";
			cs = dbUtil.Query(sql, data);
			break;
		case 4:
			sql = "select max(subtime) from Weight where userid =?";
			cs = dbUtil.Query(sql, data);
			break;
		}
		// max() returns one row holding null when nothing matches, and that null becomes "".
		if (cs != null && cs.getCount() != 0) {
			cs.moveToNext();
			date = cs.getString(0);
			if(date==null){
				date = "";
			}
		}
		if (cs != null) {
			cs.close();
		}

		if (date != null && !date.equals("")) {
			// A T between date and time is replaced with a space, so the value fits "yyyy-MM-dd
			// HH:mm:ss".
			if (date.contains("T")) {
				date = date.replace("T", " ");
			}
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// If parsing fails, the space-separated text is left as it is.
				date = DateTimeUtil.GetPreDate(sdf.parse(date), 0);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if (date.equals("")) {
			date = DateTimeUtil.GetNowDate();
		}
		return date;
	}

	/**
	 * Returns the newest AdviceTime as stored, without reformatting; with no rows, max() gives
	 * null.
	 */
	private String getLastAdviceDate(String uid) {
		String date = "";
		String sql = "select max(AdviceTime) from AdviceRecord where UserId = ?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid });
		if (cs != null && cs.getCount() != 0) {
			cs.moveToNext();
			date = cs.getString(0);
		}
		if (cs != null) {
			cs.close();
		}
		return date;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
	}

	/**
	 * 
	 * 来消息后弹出通知栏
	 * @param friend
	 * @param mess
	 */
	private void showNotification(Friend friend, String mess) {
		// Tapping the notification opens ChatActivity with the friend as a Serializable extra.
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, ChatActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		Bundle bundle = new Bundle();
		bundle.putSerializable("friend", friend);
		intent.putExtras(bundle);
		// Request code 0 with FLAG_UPDATE_CURRENT: each new notification replaces the extras of
		// the one pending intent, so a tap opens the latest friend.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The displayed time is set 300 ms ahead of now.
		@SuppressWarnings("deprecation")
		Notification notification = new Notification.Builder(HomeFragment.this)
				.setContentTitle(friend.getFriendName())
				.setContentText(mess)
				.setSmallIcon(R.drawable.app_icon)
				.setWhen(System.currentTimeMillis() + 300)
				.setShowWhen(true)
				.setContentIntent(pendingIntent)
				.setSound(
						RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setAutoCancel(true).build();
		// Id 0 means each message replaces the previous notification instead of stacking.
		manager.notify(0, notification);
	}

	/**
	 * Stores an mxbzx news push in Collection as unread (Remark "2") unless the same url and time
	 * are already stored. Content and name are joined with "&".
	 */
	private void showNewsInNotification(String subtime, JSONObject obj) {
		String publishtime = subtime;
		try {
			String picurl = obj.getString("photoUrl");
			String articlename = obj.getString("name");
			String url = obj.getString("articleUrl");
			String content = obj.getString("content");
			String sql = "select * from Collection where UserId=? and Url=? and time=?";
			Cursor cs = dbUtil.Query(sql, new String[] {
					sp.getString("UID", ""), url, publishtime });
			if (cs != null && cs.getCount() == 0) {
				sql = "insert into Collection(UserId,newsId,ImageUrl,Content,Url,time,myFav,Remark)";
				sql += "values(?,?,?,?,?,?,?,?)";
				dbUtil.exec(sql, new String[] { sp.getString("UID", ""), "",
						picurl, content + "&" + articlename, url, publishtime,
						"0", "2" });

				// The badge, EventBus subscribers (sent the publish time string) and the message
				// tab are refreshed only when a new row was stored.
				showMessCount();
				EventBus.getDefault().post(publishtime);
				messageFragment.loadDatas();
			}
			if (cs != null) {
				cs.close();
			}
		} catch (JSONException e) {
			Log.e("e", e.getMessage() + "^^^^^^");
		}
	}

	/**
	 * Stores a community sport push unless its url is already stored. The badge is not refreshed
	 * here, but showMessCount counts these rows on its next run.
	 */
	private void showCommunitySportInNotification(JSONObject obj) {
		try {
			String publishtime = obj.getString("publishtime");
			String picurl = obj.getString("picurl");
			String articlename = obj.getString("articlename");
			String articlecontent = obj.getString("articlecontent");
			String url = obj.getString("url");
			String sql = "select * from CommunitySport where UserId=? and Url=?";
			Cursor cs = dbUtil.Query(sql, new String[] {
					sp.getString("UID", ""), url });
			if (cs != null && cs.getCount() == 0) {
				sql = "insert into CommunitySport(UserId,SportId,ImageUrl,title,Content,Url,time,myFav,Remark)";
				sql += "values(?,?,?,?,?,?,?,?,?)";
				dbUtil.exec(sql, new String[] { sp.getString("UID", ""), "",
						picurl, articlename, articlecontent, url, publishtime,
						"0", "2" });
			}
			if (cs != null) {
				cs.close();
			}
		} catch (JSONException e) {
			Log.e("e", e.getMessage() + "^^^^^^");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 侦听按下back键
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {// keycode_back表示按下back键
			// Two back presses within 2000 ms exit. Example: a first press at 10000 ms shows the
			// hint and is stored; a second press at 11500 ms closes nodenet and exits; a second
			// press at 12500 ms shows the hint again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(HomeFragment.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
			nodenet.close();
				MyApplication.getInstance().exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only init_questionnaire sets mWindowManager, so the ball is removed only if it was
		// shown.
		if (mWindowManager != null) {
			if (mWindowManager != null) {
				mWindowManager.removeViewImmediate(mFloatLayout);
			}
		}
		// Stops the token refresh and releases the receiver.
		timer.cancel();
		unregisterReceiver(loginWarn);
	}

	/**
	 * 
	 * 与服务器的版本号进行比较，提示更新
	 */
	private void checkAppUpdate() {
		// Asks the server for the latest version. A dialog appears only for code "11", the
		// expected approval text in msg, and a server number above the installed version code.
		if (NetWorkUtils.isNetworkAvailable(HomeFragment.this)) {
			RequestParams params = new RequestParams();
			params.put("appCode", "eklAndroid");
			ahc.post(ServerInNew.getInstance().getUrl("getUpgrade"), params,
					new JsonHttpResponseHandler() {
						public void onSuccess(JSONObject response) {
							try {
								// updateNum holds the version the user postponed.
								int oldVersion = sp.getInt("updateNum", 0);
								String result = response.getString("code");
								final String resultMsg = response.getString("msg");
								JSONObject appinfo = response.getJSONObject("data");
								if ("11".equals(result) && resultMsg.equals("通过")) {
									final int localVersion = UpdateManager.getVersionCode(HomeFragment.this);
									final String serverVersion1 = appinfo
											.getString("appNumber");
									String forcibly = appinfo.getString("isForcibly");
									final String url = appinfo.getString("upgradeUrl");
									String desc = appinfo.getString("description");
									final int serverVersion = Integer.parseInt(serverVersion1);
									if (serverVersion > localVersion) {
										// An optional update ("0") is offered once per version:
										// "later" stores that version in updateNum, so the check
										// fails for it next time. Example: server 12 with stored
										// 12 shows no dialog, while server 13 prompts again.
										if (("0".equals(forcibly) && oldVersion < serverVersion)) {
											PromptDialog.Builder builder = new PromptDialog.Builder(HomeFragment.this);
											builder.setTitle("更新提示");
											builder.setViewStyle(3);
											LinearLayout ll = new LinearLayout(getApplicationContext());
											ScrollView sv = new ScrollView(getApplicationContext());
											ll.setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUtil.dp2px(getApplicationContext(), 100)));
											final TextView tv = new TextView(getApplicationContext());
											tv.setText("有新版本更新!\n" + desc);
											tv.setTextColor(Color.parseColor("#696969"));
											tv.setTextSize(15);
											sv.addView(tv);
											ll.addView(sv);
											builder.setView(ll);
											builder.setButton1("稍后更新",new PromptDialog.OnClickListener() {
														public void onClick(Dialog dialog,
																int which) {
 															dialog.dismiss();
															// Committed at once, so a restart still remembers
															// the postponed version.
															sp.edit()
															.putInt("updateNum",
																	serverVersion)
															.commit();
														}
													});
											builder.setButton2("立即更新",new PromptDialog.OnClickListener() {
														public void onClick(Dialog dialog, int which) {
 															dialog.dismiss();
 															// DownAPKService receives the url and a display name
 															// and runs the download.
 															Intent i = new Intent(HomeFragment.this,DownAPKService.class);
 															i.putExtra("apk_url",url);
 															i.putExtra("apk_name","一康乐");
 															startService(i);
															Toast.makeText(HomeFragment.this, "正在后台进行下载，稍后会自动安装", 0).show();
														}
													});
											PromptDialog dialog = builder.create();
											// Touching outside the dialog does not close it.
											dialog.setCanceledOnTouchOutside(false);
											dialog.show();
										} else if ("1".equals(forcibly)) {
											PromptDialog.Builder builder = new PromptDialog.Builder(
													HomeFragment.this);
											builder.setTitle("更新提示");
											LinearLayout ll = new LinearLayout(getApplicationContext());
											ScrollView sv = new ScrollView(getApplicationContext());
											ll.setLayoutParams(new LinearLayout.LayoutParams(-1,DisplayUtil.dp2px(getApplicationContext(), 100)));
											final TextView tv = new TextView(getApplicationContext());
											tv.setText("有新版本更新!\n" + desc);
											tv.setTextColor(Color.parseColor("#696969"));
											tv.setTextSize(15);
											sv.addView(tv);
											ll.addView(sv);
											builder.setView(ll);
											builder.setViewStyle(3);
											builder.setButton1("立即更新",new PromptDialog.OnClickListener() {
														public void onClick(Dialog dialog,
																int which) {
 															dialog.dismiss();
															// tv's text doubles as a started flag: the first
															// click starts the service and replaces the text, so
															// any later click only shows the toast.
															String s = tv.getText().toString();
															if("正在后台进行下载，稍后会自动安装".equals(s)){
																Toast.makeText(HomeFragment.this,"正在后台进行下载，稍后会自动安装",0).show();;
															}else{
																ProgressDialog pd = new ProgressDialog(HomeFragment.this);
																pd.setCancelable(false);
																pd.setCanceledOnTouchOutside(false);
																pd.setMessage("正在下载中...");
																pd.show();
																Intent i = new Intent(HomeFragment.this,DownAPKService.class);
																i.putExtra("apk_url",url);
																i.putExtra("apk_name","一康乐");
																startService(i);
																Toast.makeText(HomeFragment.this,"正在后台进行下载，稍后会自动安装",0).show();
																tv.setText("正在后台进行下载，稍后会自动安装");
															}
														}
													});
											// Kept in the dialog2 field.
											dialog2 = builder.create();
											dialog2.setCancelable(false);
											dialog2.setCanceledOnTouchOutside(false);
											dialog2.show();
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						public void onFailure(Throwable error, String content) {
							Toast.makeText(HomeFragment.this, "网络异常...",
									Toast.LENGTH_SHORT).show();
						};
					});
		}
	}

	@Override
	public void transferMessage(Bundle bundle) {
		// Type 4 reloads friend and doctor applications; other types are ignored.
		int type = bundle.getInt("type");
		switch (type) {
		case 4:
			queryAddRequest();
			queryApplyResult();
			queryMyDoctorApply(1, "3");
			queryMyDoctorApply(2, "4");
			break;
		}
	}

	@Override
	public void onAttachFragment(android.app.Fragment fragment) {
		// Every framework fragment attached here must implement IFragmentDataListener, or this
		// cast throws ClassCastException. Support fragments do not pass through this method.
		mFragmentDataListener = (IFragmentDataListener) fragment;
		super.onAttachFragment(fragment);
	}

	/* 保存所有用户信息到sharedpreference */
	private void saveSPMember(String memberPwd, String memberAccount,
			String memberImg, String userName) {
		// Merges the member into memberBaseInfos, then writes the whole list to "members".
		checkUser(memberPwd, memberAccount, memberImg, userName);
		String userinfos = "";
		for (MemberBaseInfo user : memberBaseInfos) {
			String pwd = user.getMemberPassword();
			String account = user.getMemberAccout();
			String img = user.getMemberImgUrl();
			String name = user.getMemberBaseName();
			// Each member becomes pwd&account@img#name, and members are joined with commas.
			String userinfo = pwd + "&" + account + "@" + img + "#" + name;
			if (userinfos == "") {
				userinfos = userinfo;
			} else {
				userinfos = userinfos + "," + userinfo;
			}
		}
		// A local editor on the same preferences file as the field.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("members", userinfos);
		editor.commit();
	}

	/* 更新已有账号信息，或添加新账号 */
	public void checkUser(String memberPwd, String memberAccount,
			String memberImg, String userName) {
		Log.i("infoCheckt", memberPwd + "," + memberAccount + ","
				+ memberImg);
		// Every entry with the same account is overwritten. If none matches, or the account is
		// null, a new entry is appended.
		if (memberBaseInfos.size() > 0) {
			int sameAccountTag = 0;
			for (int i1 = 0; i1 < memberBaseInfos.size(); i1++) {
				if (memberAccount != null
						&& memberAccount.equals(memberBaseInfos.get(i1)
								.getMemberAccout())) {
					memberBaseInfos.get(i1).setMemberAccout(memberAccount);
					memberBaseInfos.get(i1).setMemberBaseName(userName);
					memberBaseInfos.get(i1).setMemberImgUrl(memberImg);
					memberBaseInfos.get(i1).setMemberPassword(memberPwd);
					sameAccountTag++;
				}
			}
			if (sameAccountTag == 0) {
				MemberBaseInfo memberBaseInfo = new MemberBaseInfo();
				memberBaseInfo.setMemberPassword(memberPwd);
				memberBaseInfo.setMemberAccout(memberAccount);
				memberBaseInfo.setMemberImgUrl(memberImg);
				memberBaseInfo.setMemberBaseName(userName);
				memberBaseInfos.add(memberBaseInfo);
			}
		} else {
			MemberBaseInfo memberBaseInfo = new MemberBaseInfo();
			memberBaseInfo.setMemberPassword(memberPwd);
			memberBaseInfo.setMemberAccout(memberAccount);
			memberBaseInfo.setMemberImgUrl(memberImg);
			memberBaseInfo.setMemberBaseName(userName);
			memberBaseInfos.add(memberBaseInfo);
		}
		Log.i("infoCheck", memberBaseInfos.size() + "");
	}

	public List<MemberBaseInfo> getSPMembers() {
		List<MemberBaseInfo> memberBaseInfos = new ArrayList<MemberBaseInfo>();
		Log.i("infogetmember", sp.getString("members", ""));
		// Parses "members" back. Each field must be non-empty and free of ",", "&", "@" and "#"
		// for the split indexes to line up.
		String userinfos = sp.getString("members", "");
		if (userinfos != "") {
			Log.i("info", "------");
			// With no comma the string holds a single member, parsed by the same three splits.
			if (userinfos.contains(",")) {
				String[] users = userinfos.split(",");
				for (String str : users) {
					MemberBaseInfo memberBaseInfo = new MemberBaseInfo();
					String[] pwd = str.split("&");
					memberBaseInfo.setMemberPassword(pwd[0]);
					String[] account = pwd[1].split("@");
					memberBaseInfo.setMemberAccout(account[0]);
					String[] img = account[1].split("#");
					memberBaseInfo.setMemberImgUrl(img[0]);
					memberBaseInfo.setMemberBaseName(img[1]);
					memberBaseInfos.add(memberBaseInfo);
				}
				return memberBaseInfos;
			}
			MemberBaseInfo memberBaseInfo = new MemberBaseInfo();
			String[] pwd = userinfos.split("&");
			memberBaseInfo.setMemberPassword(pwd[0]);
			String[] account = pwd[1].split("@");
			memberBaseInfo.setMemberAccout(account[0]);
			String[] img = account[1].split("#");
			memberBaseInfo.setMemberImgUrl(img[0]);
			memberBaseInfo.setMemberBaseName(img[1]);
			memberBaseInfos.add(memberBaseInfo);
		}
		return memberBaseInfos;
	}

	/**
	 * Recent message contents or urls for the duplicate filter, cleared by TimeCount.onFinish.
	 */
	private List<String> tempMess = new ArrayList<String>();
	private TimeCount timeCount;

	/**
	 * Creates the 5000 ms countdown with 1000 ms ticks once; later calls cancel and restart it.
	 */
	private void startTimer() {
		if (timeCount == null) {
			timeCount = new TimeCount(5000, 1000);
		} else {
			timeCount.cancel();
		}
		timeCount.start();
	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The window has ended, so the filter forgets all stored contents.
			tempMess.clear();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

	}

	/**
	 * Parses one kind's records on a new thread, appends them to the matching list, and calls
	 * saveRecord. The lists are appended to, not cleared, here.
	 */
	private void dealHistoryRecord(final JSONArray records, final String uid,
			final int flag) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					switch (flag) {
					case 0:
						for (int i = 0; i < records.length(); i++) {
							JSONObject object = records.getJSONObject(i);
							String userid = object.getString("userInfoId");
							// The server's diastolic value becomes the min value and its systolic
							// value the max.
							String szy = object.getString("diastolicPressure");
							String ssy = object.getString("systolicPressure");
							String pulserate = object.getString("pulseRate");
							String test_time = object.getString("testDate");
							Pressure p = new Pressure();
							p.setUid(userid);
							p.setMinValue(szy);
							p.setMaxValue(ssy);
							p.setPulserate(pulserate);
							p.setTest_time(test_time);
							xyaList.add(p);
						}
						break;
					case 1:
						for (int i = 0; i < records.length(); i++) {
							JSONObject object = records.getJSONObject(i);
							String userid = object.getString("userInfoId");
							String bloodglucosenum = object
									.getString("bloodGlucoseNum");
							String test_time = object.getString("testDate");
							Blood b = new Blood();
							b.setUid(userid);
							b.setBloodGlucosenum(Double.parseDouble(bloodglucosenum));
							b.setTest_time(test_time);
							xtangList.add(b);
						}
						break;
					case 2:
						for (int i = 0; i < records.length(); i++) {
							JSONObject object = records.getJSONObject(i);
							String userid = object.getString("userInfoId");
							String oxygennum = object.getString("oxygenNum");
							String pulserate = object.getString("pulseRate");
							String test_time = object.getString("testDate");
							Oxygen oxy = new Oxygen();
							oxy.setUid(userid);
							oxy.setOxygennum(Double.parseDouble(oxygennum));
							oxy.setPulserate(Double.parseDouble(pulserate));
							oxy.setTest_time(test_time);
							xyangList.add(oxy);
						}
						break;
					case 3:
						for (int i = 0; i < records.length(); i++) {
							JSONObject object = records.getJSONObject(i);
							String userid = object.getString("userInfoId");
							String temperaturenum = object
									.getString("temperatureNum");
							String test_time = object.getString("testDate");
							Tempture tm = new Tempture();
							tm.setUid(userid);
							tm.setTempturenum(Double.parseDouble(temperaturenum));
							tm.setTest_time(test_time);
							temptureList.add(tm);
						}
						break;
					case 4:
						for (int i = 0; i < records.length(); i++) {
							JSONObject object = records.getJSONObject(i);
							String userid = object.getString("userInfoId");
							String userweightnum = object
									.getString("userWeightNum");
							String test_time = object.getString("testDate");
							Weight wg = new Weight();
							wg.setUid(userid);
							wg.setWeightnum(Double.parseDouble(userweightnum));
							wg.setTest_time(test_time);
							weightList.add(wg);
						}
						break;
					}
					// saveRecord runs on this worker thread and reads the whole list, including
					// entries from earlier responses.
					saveRecord(uid, flag);
				} catch (Exception e) {
					Log.e("dealHistoryRecord", e.toString());
					// After a parse error, whatever was appended before it is still saved.
					try {
						saveRecord(uid, flag);
					} catch (Exception e1) {
						Log.e("dealHistoryRecord", e1.toString());
					}
				}
			}
		}).start();
	}

	/**
	 * Serves the five fragments from fgs by position, in the order main, person info, wode, person
	 * suggest, message.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fg = fgs.get(position);
			return fg;
		}

		@Override
		public int getCount() {
			return fgs.size();
		}
	}

}
