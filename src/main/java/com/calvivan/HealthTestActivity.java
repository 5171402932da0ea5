/*
 * Shows one person's health measurements for a chosen week as five charts: blood pressure, oxygen,
 * glucose, temperature and weight, all read from the local database. The data is for the signed-in
 * user, or, when the intent's uid differs, for another user whose records are first downloaded and
 * stored locally. loadTestDatas fills five shared lists, and ChartAdapter renders them by fixed
 * position. Week changes from the arrow buttons or the calendar popup go through handler_time,
 * which updates the week offset and date text and then reloads. Downloaded arrays pass through
 * saveHandler to SaveRecordThread, which writes them and signals the static handler to reload.
 */
package com.calvivan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.Blood;
import com.bean.Oxygen;
import com.bean.Pressure;
import com.bean.Tempture;
import com.bean.Weight;
import com.brivelio.BloodChart_xy;
import com.brivelio.OxygenChart_xy;
import com.brivelio.PressureChart_xy;
import com.brivelio.TemptureChart_xy;
import com.brivelio.WeightChart_xy;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.tandong.bottomview.view.BottomView;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.DensityUtil;
import com.utils.KCalendar;
import com.utils.KCalendar.OnCalendarClickListener;
import com.utils.KCalendar.OnCalendarDateChangedListener;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据展示
 */
public class HealthTestActivity extends Activity implements OnClickListener {

	// 测量数据控件,上一页下一页
	private ImageView btn_calendar, btn_back, btn_pre, btn_next, btn_addTestData;
	// 健康建议
	private TextView weekEvaulate;
	private TextView title;
	// 当前日期
	private TextView showDate;
	// 图表数据点的popwindow
	private PopupWindow pw;
	/**
	 * Dropdown menu under the add button; showMore creates a new one on every tap.
	 */
	private PopupWindow morePw;
	// 日历对话框
	private PopupWindow datePw;
	/**
	 * Root layout that serves as the anchor for the chart-point popup pw; tapping it dismisses
	 * that popup.
	 */
	private RelativeLayout outside;
	private ListView chartList;
	/**
	 * Bottom sheet listing the five measurement types; it is created in showUserAddMenu and is
	 * null until then.
	 */
	private BottomView bottomView;
	// 默认显示周值
	private int defalut = 0;
	/**
	 * Chart position (0–4) of the chart last tapped; ChatItemOnClickListener sets it before
	 * getPopupWindows reads it to pick the list.
	 */
	private int current = 0;
	// 存储血压,血氧,血糖,体温,体重
	private List<List<Object>> testDatas;
	/**
	 * These five lists are cleared and refilled in place on each load, so the references held by
	 * testDatas and the adapter stay valid.
	 */
	private List<Object> press_data;
	private List<Object> oxygen_data;
	private List<Object> blood_data;
	private List<Object> tempture_data;
	private List<Object> weight_data;

	private ChartAdapter chartAdapter;
	// 数据库
	private DBUtil dbUtil;
	// 用户UserId
	private SharedPreferences sp;
	/**
	 * Id used to filter every database query. It starts as the signed-in uid from preferences and
	 * is replaced by the intent's uid when viewing someone else.
	 */
	private String USER_ID;
	private String uName;

	private RelativeLayout top;

	/**
	 * Public and static, so it is reachable as HealthTestActivity.handler. what 10 with a String
	 * fid in obj fetches that user's records; any other what reloads the charts.
	 */
	public static Handler handler;
	private AsyncHttpClient ahc;

	/**
	 * The call order matters. init_data creates sp, dbUtil and the lists that init_view and
	 * loadTestDatas use. init_view sets showDate and creates chartAdapter before loadTestDatas
	 * parses the date text and notifies the adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthtest);
		MyApplication.getInstance().addActivity(this);

		Intent intent = getIntent();
		String uid = intent.getStringExtra("uid");
		uName = intent.getStringExtra("name");
		init_data(uid);
		init_view(uid);
		loadTestDatas();
		// Assigned after the first load. SaveRecordThread reports through this field when it
		// finishes, with what in 0–4, so its messages reload the charts.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 10) {
					String fid = (String) msg.obj;
					queryFriendHealthRecord(fid);
				} else {
					loadTestDatas();
				}
			}
		};
	}

	/**
	 * The launching intent is expected to carry a "uid" extra, because its value is dereferenced
	 * directly below.
	 */
	private void init_data(String uid) {
		ahc = new AsyncHttpClient();
		sp = getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		USER_ID = sp.getString("UID", "");
		dbUtil = new DBUtil(this);
		testDatas = new ArrayList<List<Object>>();
		press_data = new ArrayList<Object>();
		oxygen_data = new ArrayList<Object>();
		blood_data = new ArrayList<Object>();
		tempture_data = new ArrayList<Object>();
		weight_data = new ArrayList<Object>();

		// For another user, USER_ID switches to that uid and a download starts at once; the
		// download's reply arrives asynchronously through the HTTP client's callback.
		if (!uid.equals(USER_ID)) {
			USER_ID = uid;
			queryFriendHealthRecord(USER_ID);
		}
	}

	// ----------------------------------------------------------------------页面组件值初始化

	private void init_view(String uid) {
		// Relies on sp, which init_data created, for the comparison that decides between the
		// own-record and other-user title.
		outside = (RelativeLayout) findViewById(R.id.healthTestActivity_outside);
		outside.setOnClickListener(this);
		top = (RelativeLayout) findViewById(R.id.healthTestActivity_top);
		btn_addTestData = (ImageView) findViewById(R.id.healthTestActivity_addTestData);
		btn_addTestData.setOnClickListener(this);
		btn_calendar = (ImageView) findViewById(R.id.healthTestActivity_calendar);
		btn_calendar.setOnClickListener(this);
		btn_back = (ImageView) findViewById(R.id.healthTestActivity_back);
		btn_pre = (ImageView) findViewById(R.id.healthTestActivity_btn_pre);
		btn_next = (ImageView) findViewById(R.id.healthTestActivity_btn_next);
		btn_back.setOnClickListener(this);
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		// Offset 0 is the current week, and later weeks are not offered, so "next" starts
		// disabled; handler_time re-enables it once the offset is below zero.
		btn_next.setEnabled(false);
		title = (TextView) findViewById(R.id.healthTestActivity_title);
		// Compares against the preference uid rather than USER_ID, because init_data has already
		// overwritten USER_ID with the intent's uid.
		if (!uid.equals(sp.getString("UID", ""))) {
			title.setText(uName + " 健康档案");
			btn_addTestData.setVisibility(View.GONE);
		}
		showDate = (TextView) findViewById(R.id.healthTestActivity_text_date);
		// getData and getAdviceData later re-parse this text through parseDate, which needs a
		// space in it to cut out the date.
		showDate.setText(DateTimeUtil.getWeekAndDate(0));
		weekEvaulate = (TextView) findViewById(R.id.healthTestActivity_weekevaulate);
		weekEvaulate.setVisibility(View.VISIBLE);

		chartList = (ListView) findViewById(R.id.healthTestActivity_listcharts);
		chartAdapter = new ChartAdapter();
		// The adapter receives the same list object that loadTestDatas clears and refills.
		chartAdapter.setDatas(testDatas);
		chartList.setAdapter(chartAdapter);
		chartList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
		chartList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The point popup sits at absolute screen coordinates, so it is closed as soon as
				// the list moves instead of staying detached from its chart.
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
	}

	/**
	 * Reads the UserInfo row for USER_ID and checks columns 3–6 (sex, age, height, weight). A
	 * toast appears only for age 0, but the dialog appears when any of age, height or weight is 0.
	 */
	private void checkUserInfo() {
		String sql = "select * from UserInfo where UserInfoID=?";
		Cursor cs = dbUtil.Query(sql, new String[] { USER_ID });
		if (cs != null && cs.getCount() != 0) {
			cs.moveToNext();
			String sex = cs.getString(3);
			int age = cs.getInt(4);
			int height = (int) cs.getDouble(5);
			int weight = (int) cs.getDouble(6);
			// Height and weight are truncated to int first, so a stored height such as 0.5 counts
			// as 0 here.
			if (age == 0 || height == 0 || weight == 0) {
				if (age == 0) {
					Toast.makeText(this, "用户年龄为0岁, 请设置正确的用户年龄!",
							Toast.LENGTH_LONG).show();
				}
				final Dialog dialog = new Dialog(this, R.style.dialog);
				dialog.setContentView(R.layout.dialog_layout);
				Window dialogWindow = dialog.getWindow();
				dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
				WindowManager.LayoutParams lp = dialogWindow
						.getAttributes();
				dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
				// Animation
				dialogWindow.setWindowAnimations(R.style.dialogStyle);
				lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
				lp.height = 300;
				lp.alpha = 1.0f;
				dialogWindow.setAttributes(lp);

				WindowManager m = getWindowManager();
				Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
				WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
				p.height = (int) (d.getHeight() * 0.2); // 高度设置为屏幕的0.2
				p.width = d.getWidth(); // 宽度设置为屏幕宽度
				dialog.setCanceledOnTouchOutside(false);
				// The dialog appears 2 seconds later and closes itself 10 seconds after that; the
				// isDestroyed checks skip both steps if the activity is gone by then.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isDestroyed()) {
							dialog.show();
						}
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!isDestroyed()) {
									dialog.dismiss();
								}
							}
						}, 1000 * 10);
					}
				}, 2000);
			}
		}
		if (cs != null) {
			cs.close();
		}
	}

	// ---------------------------------------------------------------------点击事件
	private void loadTestDatas() {
		// 清空已经加载的数据
		press_data.clear();
		oxygen_data.clear();
		blood_data.clear();
		tempture_data.clear();
		weight_data.clear();
		// testDatas is emptied as well, so after this method it holds exactly the five lists
		// re-added below.
		testDatas.clear();
		// The page numbers 0–4 select which list getData fills. They differ from
		// SaveRecordThread's type codes, where 0 is oxygen and 1 is blood pressure.
		getData(0, "BloodPressure");
		getData(1, "Oxygen");
		getData(2, "BloodGlucose");
		getData(3, "Temperature");
		getData(4, "Weight");
		weekEvaulate.setText(getAdviceData(USER_ID));
		// The add order must match ChartAdapter positions: 0 pressure, 1 oxygen, 2 glucose, 3
		// temperature, 4 weight.
		testDatas.add(press_data);
		testDatas.add(oxygen_data);
		testDatas.add(blood_data);
		testDatas.add(tempture_data);
		testDatas.add(weight_data);
		chartAdapter.setDatas(testDatas);
		chartAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// One dispatcher for the activity's own views, the items in the "more" popup and the items
		// in the bottom sheet, because all of them register this activity as their listener.
		switch (v.getId()) {
		case R.id.healthTestActivity_outside:
			if (pw != null && pw.isShowing()) {
				pw.dismiss();
			}
			break;
		case R.id.healthTestActivity_back:
			finish();
			break;
		case R.id.healthTestActivity_calendar:
			datePw = new PopupWindows(this, top);
			datePw.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					backgroundAlpha(1f);
				}
			});
			break;
		case R.id.healthTestActivity_addTestData:
			showMore();
			break;
		case R.id.healthTestActivity_btn_pre:
			if (pw != null && pw.isShowing()) {
				pw.dismiss();
			}
			// The previous-week arrow has no lower bound; each tap moves one more week back, for
			// example from 0 to -1.
			defalut--;
			Message msg = new Message();
			msg.what = defalut;
			handler_time.sendMessage(msg);
			break;
		case R.id.healthTestActivity_btn_next:
			if (pw != null && pw.isShowing()) {
				pw.dismiss();
			}
			Log.e("defalut:", defalut + "###");
			// Only reachable while the button is enabled, which handler_time allows only when the
			// offset is not zero, so this step moves toward 0 and never past it.
			defalut++;
			Message msg1 = new Message();
			msg1.what = defalut;
			handler_time.sendMessage(msg1);
			break;
		// Menu codes 1–5 are passed on to AddTestDataActivity as the "type" extra.
		case R.id.healthTestActivity_menu_xueya:
			// 血压
			addTestData(1);
			break;
		case R.id.healthTestActivity_menu_xueyang:
			// 血氧
			addTestData(2);
			break;
		case R.id.healthTestActivity_menu_xuetang:
			// 血糖
			addTestData(3);
			break;
		case R.id.healthTestActivity_menu_tiwen:
			// 体温
			addTestData(4);
			break;
		case R.id.healthTestActivity_menu_tizhong:
			// 体重
			addTestData(5);
			break;
		case R.id.healthTestActivity_menu_shutdown:
			bottomView.dismissBottomView();
			break;
		case R.id.healthtest_more_addtestData:
			// 手动添加数据
			showUserAddMenu();
			break;
		// Opens a report screen without passing any extras; this activity's uid is not forwarded.
		case R.id.healthtest_more_signReport:
		    // 查看体征报告
		    Intent intent = new Intent(HealthTestActivity.this, SignReportActivity.class);
		    startActivity(intent);
		    break;
        case R.id.healthtest_more_weekReport:
            // 查看周报
            Intent intentWeek = new Intent(HealthTestActivity.this, WeekReportActivity.class);
            startActivity(intentWeek);
            break;
		default:
			break;
		}
	}

	// -------------------------------------------------------------------------自定义更多
	// popupwindow
	private void showMore() {
		// The empty BitmapDrawable background together with setOutsideTouchable lets a tap outside
		// the popup close it.
		morePw = new PopupWindow(getMoreView(),
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		morePw.setBackgroundDrawable(new BitmapDrawable());
		morePw.setOutsideTouchable(true);
		if (!morePw.isShowing()) {
			// The popup is shifted 100 px left and 15 px down from the add button; these are raw
			// pixels, not dp.
			morePw.showAsDropDown(btn_addTestData, -100, 15);
		}
	}

	private View getMoreView() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.layout_healthtest_more, null);
		TextView addTestData = (TextView) view
				.findViewById(R.id.healthtest_more_addtestData);
		TextView signReport = (TextView) view.findViewById(R.id.healthtest_more_signReport);
		TextView weekReport = (TextView) view.findViewById(R.id.healthtest_more_weekReport);
		addTestData.setOnClickListener(this);
		signReport.setOnClickListener(this);
		weekReport.setOnClickListener(this);
		return view;
	}

	// ------------------------------------------------------------------------手动添加健康数据popupwindow
	private void showUserAddMenu() {
		// Closes the "more" menu first so it does not stay open above the new bottom sheet.
		if (morePw != null && morePw.isShowing()) {
			morePw.dismiss();
		}
		bottomView = new BottomView(this, R.style.BottomViewTheme_Defalut,
				R.layout.healthtest_testmenu);
		bottomView.setAnimation(R.style.BottomToTopAnim);
		bottomView.showBottomView(true);
		bottomView.getView()
				.findViewById(R.id.healthTestActivity_menu_xueya)
				.setOnClickListener(this);
		bottomView.getView()
				.findViewById(R.id.healthTestActivity_menu_xueyang)
				.setOnClickListener(this);
		bottomView.getView()
				.findViewById(R.id.healthTestActivity_menu_xuetang)
				.setOnClickListener(this);
		bottomView.getView().findViewById(R.id.healthTestActivity_menu_tiwen)
				.setOnClickListener(this);
		bottomView.getView().findViewById(R.id.healthTestActivity_menu_tizhong)
				.setOnClickListener(this);
		bottomView.getView().findViewById(R.id.healthTestActivity_menu_shutdown)
				.setOnClickListener(this);
	}

	/**
	 * Closes the sheet, then opens the entry screen for the chosen type.
	 */
	private void addTestData(int type) {
		if (bottomView != null) {
			bottomView.dismissBottomView();
		}
		Intent intent = new Intent(HealthTestActivity.this,
				AddTestDataActivity.class);
		intent.putExtra("type", type);
		// Request code 100; onActivityResult checks the result code for 100, not the request code,
		// before reloading.
		startActivityForResult(intent, 100);
	}

	// --------------------------------------------------------------------线程处理
	// msg.what: 相对当前周的偏移周数

	Handler handler_time = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Logs an analytics event for every week change, whether it came from the arrow
			// buttons or the calendar.
			MobclickAgent.onEvent(HealthTestActivity.this, "1000");
			// Copies the offset back into defalut so that the calendar path, which sends an offset
			// without always setting defalut, leaves the arrows consistent.
			defalut = msg.what;
			// At offset 0 (this week) "next" is disabled and shows the no-record image; any other
			// offset enables it.
			if (msg.what == 0) {
				btn_next.setEnabled(false);
				btn_next.setImageResource(R.drawable.image_right_norecord);
			} else {
				btn_next.setEnabled(true);
				btn_next.setImageResource(R.drawable.button_next);
			}
			showDate.setText(DateTimeUtil.getWeekAndDate(msg.what));
			weekEvaulate.setText(getAdviceData(USER_ID));
			loadTestDatas();
		}
	};

	// ----------------------------------------------------------------------------------------自定义ListView
	// Adapter
	class ChartAdapter extends BaseAdapter {

		/**
		 * Holds the activity's testDatas list by reference, so a notifyDataSetChanged after
		 * loadTestDatas is enough to show the new data.
		 */
		private List<List<Object>> datas;

		public List<List<Object>> getDatas() {
			return datas;
		}

		public void setDatas(List<List<Object>> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			// Returns 5 after a load, one row per measurement kind.
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh row and builds a new chart on every call, ignoring convertView, so each
		 * row is rebuilt when it scrolls back into view.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int index = position;
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.adapter_healthtest, null);
			TextView chartTitle = (TextView) view
					.findViewById(R.id.adapter_healthtest_title);
			LinearLayout history_chart = (LinearLayout) view
					.findViewById(R.id.adapter_healthtest_chart);
			TextView mark1 = (TextView) view
					.findViewById(R.id.adapter_healthtest_mark1);
			TextView mark2 = (TextView) view
					.findViewById(R.id.adapter_healthtest_mark2);
			View line1 = view.findViewById(R.id.adapter_healthtest_line1);
			View line2 = view.findViewById(R.id.adapter_healthtest_line2);
			// The list for this row; its element order is the order the chart and the tap popup
			// both index into.
			List<Object> data = datas.get(position);
			switch (index) {
			case 0:
				// 血压
				chartTitle.setText(getResources().getString(R.string.xueyachart));
				mark1.setText(getResources().getString(R.string.shousuoya) + "(mmHg)");
				mark2.setText(getResources().getString(R.string.shuzhangya) + "(mmHg)");
				mark2.setVisibility(View.VISIBLE);
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
				// Pressure and oxygen rows show two legend entries; the other three hide mark2 and
				// line2.
				GraphicalView charView = (GraphicalView) PressureChart_xy
						.getWeekChartView(HealthTestActivity.this, data,
								"Pressure");
				history_chart.removeAllViews();
				history_chart.addView(charView);
				// Every chart gets the shared touch listener, which records the touch position,
				// plus a click listener that knows its row so the popup reads the right list.
				charView.setOnClickListener(new ChatItemOnClickListener(0,
						charView));
				charView.setOnTouchListener(touch_listen);
				break;
			case 1:
				// 血氧
				chartTitle.setText(getResources().getString(R.string.xueyangchart));
				mark1.setText(getResources().getString(R.string.xueyang) + "(%)");
				mark2.setText(getResources().getString(R.string.mailv) + "(bpm)");
				mark2.setVisibility(View.VISIBLE);
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
				GraphicalView charView1 = (GraphicalView) OxygenChart_xy
						.getWeekChartView(HealthTestActivity.this, data,
								"Oxygen");
				history_chart.removeAllViews();
				history_chart.addView(charView1);
				charView1.setOnClickListener(new ChatItemOnClickListener(1,
						charView1));
				charView1.setOnTouchListener(touch_listen);
				break;
			case 2:
				// 血糖
				chartTitle.setText(getResources().getString(R.string.xuetangchart));
				mark1.setText(getResources().getString(R.string.xuetang) + "(mmol/L)");
				// Single-value charts use INVISIBLE rather than GONE, so the legend keeps its
				// layout width.
				mark2.setVisibility(View.INVISIBLE);
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.INVISIBLE);
				GraphicalView charView2 = (GraphicalView) BloodChart_xy
						.getWeekChartView(HealthTestActivity.this, data,
								"Blood");
				history_chart.removeAllViews();
				history_chart.addView(charView2);
				charView2.setOnClickListener(new ChatItemOnClickListener(2,
						charView2));
				charView2.setOnTouchListener(touch_listen);
				break;
			case 3:
				// 体温
				chartTitle.setText(getResources().getString(R.string.tiwenchart));
				mark1.setText(getResources().getString(R.string.tiwen) + "(℃)");
				mark2.setVisibility(View.INVISIBLE);
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.INVISIBLE);
				GraphicalView charView3 = (GraphicalView) TemptureChart_xy
						.getWeekChartView(HealthTestActivity.this, data,
								"Tempture");
				history_chart.removeAllViews();
				history_chart.addView(charView3);
				charView3.setOnClickListener(new ChatItemOnClickListener(3,
						charView3));
				charView3.setOnTouchListener(touch_listen);
				break;
			case 4:
				// 体重
				chartTitle.setText(getResources().getString(R.string.tizhongchart));
				mark1.setText(getResources().getString(R.string.tizhong) + "(KG)");
				mark2.setVisibility(View.INVISIBLE);
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.INVISIBLE);
				GraphicalView charView4 = (GraphicalView) WeightChart_xy
						.getWeekChartView(HealthTestActivity.this, data,
								"Weight");
				history_chart.removeAllViews();
				history_chart.addView(charView4);
				charView4.setOnClickListener(new ChatItemOnClickListener(4,
						charView4));
				charView4.setOnTouchListener(touch_listen);
				break;
			default:
				break;
			}
			return view;
		}
	}

	/**
	 * Shows the details of the tapped chart point in a small popup placed near the touch that
	 * touch_listen recorded just before the click.
	 */
	class ChatItemOnClickListener implements OnClickListener {
		private int pager;
		private GraphicalView view;

		public ChatItemOnClickListener(int pager, GraphicalView view) {
			this.pager = pager;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			// Null when the click did not land on a data point, in which case nothing is shown.
			SeriesSelection ss = view.getCurrentSeriesAndPoint();
			if (ss != null) {
				@SuppressWarnings("unused")
				double[] ds = new double[] { ss.getXValue(), ss.getValue() };
				// X values are treated as 1-based positions in the row's list: a point at x 3
				// shows element 2.
				int index = (int) ss.getXValue();
				current = pager;
				// Built first with the default background. The outer branches below replace it
				// with a left- or right-pointing version when the touch is near a screen edge.
				View vw = getPopupWindows(index - 1, 0);
				int width = DensityUtil.dip2px(HealthTestActivity.this, 150);
				int height = DensityUtil.dip2px(HealthTestActivity.this, 80);
				pw = new PopupWindow(vw, width, height);
				if (pw != null && !pw.isShowing()) {
					Log.e("x,y", x_location + "-----" + y_location);
					// The raw-x thresholds are pixel values. Above 560 the popup is moved 300 px
					// left; from 531 to 560 it is placed at x; from 131 to 530 it is centred by
					// subtracting 130; at 130 or less it is placed at x. Every branch puts it 160
					// px above the touch.
					if (x_location > 560) {
						vw = getPopupWindows(index - 1, 1);
						pw = new PopupWindow(vw, width, height);
						pw.showAtLocation(outside, Gravity.NO_GRAVITY,
								x_location - 300, y_location - 160);
					} else if (x_location > 530 && x_location <= 560) {
						pw.showAtLocation(outside, Gravity.NO_GRAVITY,
								x_location, y_location - 160);
					} else if (x_location > 130 && x_location <= 530) {
						pw.showAtLocation(outside, Gravity.NO_GRAVITY,
								x_location - 130, y_location - 160);
					} else{
					    vw = getPopupWindows(index - 1, -1);
                        pw = new PopupWindow(vw, width, height);
                        pw.showAtLocation(outside, Gravity.NO_GRAVITY,
                                x_location, y_location - 160);
					}
					// Closes the popup automatically after 5 seconds if it is still open.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							if (pw != null && pw.isShowing()) {
								pw.dismiss();
							}
						}
					}, 1000 * 5);

				}
			}
		}

	}

	// 点击popwindw x,y
	private int x_location, y_location;

	/**
	 * Stores raw screen coordinates on ACTION_DOWN and closes any open point popup; the click
	 * listener reads these coordinates afterwards.
	 */
	View.OnTouchListener touch_listen = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				x_location = (int) event.getRawX();
				y_location = (int) event.getRawY();
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
			}
			// Returning false lets the chart handle the touch too, so its click listener still
			// fires.
			return false;
		}
	};

	/**
	 * Last day picked in the calendar, read as year-month-day split on '-'. It is an activity
	 * field, so it persists between calendar openings and is re-highlighted on each one.
	 */
	private String date = null;

	/**
	 * Runs on a background thread; when it ends the charts are reloaded through handler.
	 */
	public class SaveRecordThread extends Thread {

		/**
		 * Server records of one measurement kind, chosen by type: 0 oxygen, 1 blood pressure, 2
		 * glucose, 3 temperature, 4 weight.
		 */
		private JSONArray data;
		private int type;

		public SaveRecordThread(JSONArray data, int type) {
			this.data = data;
			this.type = type;
		}

		@Override
		public void run() {
			// Runs off the main thread. The Handler it reports to was created on the main thread,
			// so the reload happens back on the UI thread.
			switch (type) {
			case 0:
				String sql = "select * from Oxygen where userid=?";
				Cursor cs = dbUtil.Query(sql, new String[] { USER_ID });
				Log.e("cs.getCount()",
						cs.getCount() + "~~~~" + data.length() + "");
				// Local rows are replaced only when none exist or fewer than the server sent. With
				// 5 local and 8 remote, all 5 are deleted and 8 are inserted; with 8 local and 5
				// remote, nothing changes.
				if (cs.getCount() == 0 || (cs.getCount() < data.length())) {
					String sql_delete = "delete from Oxygen where userid=?";
					dbUtil.exec(sql_delete, new String[] { USER_ID });
					// An entry that fails to parse is skipped, and the loop goes on with the rest.
					for (int i = 0; i < data.length(); i++) {
						try {
							JSONObject oxygen = data.getJSONObject(i);
							String oxygenNum = oxygen.getString("oxygenNum");
							String pulseRate = oxygen.getString("pulseRate");
							String testDate = oxygen.getString("testDate");
							// Rows are stored under the userInfoId from each JSON entry, while the
							// delete above used USER_ID.
							String uid = oxygen.getString("userInfoId");
							String sql_add = "insert into Oxygen(userid,oxygennum,pulserate,subtime,reportstatus,report,minoxy)";
							sql_add += "values(?,?,?,?,?,?,?)";
							// The report and limit columns are filled with fixed placeholder
							// values, because the server entry carries none.
							dbUtil.exec(sql_add, new String[] { uid, oxygenNum,
									pulseRate, testDate, "0", "", "0" });
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// The cursor is used only for its row count and is closed after the writes.
				if (cs != null) {
					cs.close();
				}
				break;
			case 1:
				String sql1 = "select * from BloodPressure where userid=?";
				Cursor cs1 = dbUtil.Query(sql1, new String[] { USER_ID });
				if (cs1.getCount() == 0
						|| (cs1.getCount() < data.length())) {
					String sql_delete = "delete from BloodPressure where userid=?";
					dbUtil.exec(sql_delete, new String[] { USER_ID });
					for (int i = 0; i < data.length(); i++) {
						try {
							JSONObject bloodPressure = data.getJSONObject(i);
							String syst = bloodPressure
									.getString("systolicPressure");
							String dia = bloodPressure
									.getString("diastolicPressure");
							String pulseRate = bloodPressure
									.getString("pulseRate");
							String testDate = bloodPressure
									.getString("testDate");
							String uid = bloodPressure.getString("userInfoId");

							String sql_add = "insert into BloodPressure(userid,dias,syst,subtime,reportstatus,report,bloodpressuretype,mindias,maxsyst)";
							sql_add += "values(?,?,?,?,?,?,?,?,?)";
							// The column list names dias before syst, so dia is passed before syst
							// to keep each value in its own column.
							dbUtil.exec(sql_add, new String[] { uid, dia, syst,
									testDate, "0", "", "", "0", "0" });
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if (cs1 != null) {
					cs1.close();
				}
				break;
			case 2:
				String sql2 = "select * from BloodGlucose where userid=?";
				Cursor cs2 = dbUtil.Query(sql2, new String[] { USER_ID });
				if (cs2.getCount() == 0
						|| (cs2.getCount() < data.length())) {
					String sql_delete = "delete from BloodGlucose where userid=?";
					dbUtil.exec(sql_delete, new String[] { USER_ID });
					for (int i = 0; i < data.length(); i++) {
						// For glucose, temperature and weight, an entry that fails to parse is
						// dropped without any log output.
						try {
							JSONObject bloodGlucose = data.getJSONObject(i);
							String bloodGlucoseNum = bloodGlucose
									.getString("bloodGlucoseNum");
							String testDate = bloodGlucose
									.getString("testDate");
							String uid = bloodGlucose.getString("userInfoId");

							String sql_add = "insert into BloodGlucose(userid,bloodglucose,subtime,reportstatus,report,minbloodglucose,maxbloodglucose)";
							sql_add += "values(?,?,?,?,?,?,?)";
							dbUtil.exec(sql_add, new String[] { uid,
									bloodGlucoseNum, testDate, "0", "", "0",
									"0" });
						} catch (Exception e) {
						}
					}
				}
				if (cs2 != null) {
					cs2.close();
				}
				break;
			case 3:
				String sql3 = "select * from Temperature where userid=?";
				Cursor cs3 = dbUtil.Query(sql3, new String[] { USER_ID });
				if (cs3.getCount() == 0
						|| (cs3.getCount() < data.length())) {
					String sql_delete = "delete from Temperature where userid=?";
					dbUtil.exec(sql_delete, new String[] { USER_ID });
					for (int i = 0; i < data.length(); i++) {
						try {
							JSONObject temperature = data.getJSONObject(i);
							String temperatureNum = temperature
									.getString("temperatureNum");
							String testDate = temperature.getString("testDate");
							String uid = temperature.getString("userInfoId");

							String sql_add = "insert into Temperature(userid,temperature,subtime,reportstatus,report,mintemperature,maxtemperature)";
							sql_add += "values(?,?,?,?,?,?,?)";
							dbUtil.exec(sql_add, new String[] { uid,
									temperatureNum, testDate, "0", "", "0", "0" });

						} catch (Exception e) {
						}
					}
				}
				if (cs3 != null) {
					cs3.close();
				}
				break;
			case 4:
				String sql4 = "select * from Weight where userid=?";
				Cursor cs4 = dbUtil.Query(sql4, new String[] { USER_ID });
				if (cs4.getCount() == 0
						|| (cs4.getCount() < data.length())) {
					String sql_delete = "delete from Weight where userid=?";
					dbUtil.exec(sql_delete, new String[] { USER_ID });
					for (int i = 0; i < data.length(); i++) {
						try {
							JSONObject userWeight = data.getJSONObject(i);
							String userWeightNum = userWeight
									.getString("userWeightNum");
							String partWeight = userWeight
									.getString("partWeight");
							String testDate = userWeight.getString("testDate");
							String uid = userWeight.getString("userInfoId");

							String sql_add = "insert into Weight(userid,weigth,subtime,reportstatus,report,minweigth,maxweigth,weightlev,isbirthweight)";
							sql_add += "values(?,?,?,?,?,?,?,?,?)";
							dbUtil.exec(sql_add, new String[] { uid,
									userWeightNum, testDate, "0", "", "0", "0",
									"0", "1" });
						} catch (Exception e) {
						}
					}
				}
				if (cs4 != null) {
					cs4.close();
				}
				break;
			}
			// The saved rows are handed to the charts (any what but 10 reloads).
			handler.sendEmptyMessage(type);
		}

	}

	// 获取一般数据
	private void getData(int current_page, String formName) {
		// The start and end of the week shown in showDate bound the subtime range of the query.
		String[] dates = DateTimeUtil.getFristAfterEndDate(parseDate(showDate
				.getText().toString()));
		String findsql = "select * from " + formName
				+ " where userid = ?  and subtime between ? and ?";
		// The table name is concatenated into the SQL, so callers pass only the five fixed names
		// used in loadTestDatas.
		Cursor cs = dbUtil.Query(findsql, new String[] { USER_ID, dates[0],
				dates[1] });
		try {
			if (cs != null && cs.getCount() != 0) {
				while (cs.moveToNext()) {
					switch (current_page) {
					case 0:// 血压
						Pressure ps = new Pressure();
						ps.setMinValue(cs.getDouble(2) + "");
						ps.setMaxValue(cs.getDouble(3) + "");
						ps.setTest_time(parseTime(cs.getString(4)));
						ps.setTest_report(cs.getString(6));
						ps.setTest_pressureLevel(cs.getString(7));
						// Each row is inserted at index 0, so the list ends up in the reverse of
						// cursor order; the chart and the popup index that reversed order.
						press_data.add(0, ps);
						break;
					case 1:// 血氧
						Oxygen oxy = new Oxygen();
						oxy.setOxygennum(cs.getDouble(2));
						oxy.setPulserate(cs.getDouble(3));
						oxy.setTest_time(parseTime(cs.getString(4)));
						oxy.setTest_style(cs.getInt(5));
						oxy.setTest_report(cs.getString(6));
						oxygen_data.add(0, oxy);
						break;
					case 2:// 血糖
						Blood bd = new Blood();
						bd.setBloodGlucosenum(cs.getDouble(2));
						bd.setTest_time(parseTime(cs.getString(3)));
						bd.setTest_style(cs.getInt(4));
						bd.setTest_report(cs.getString(5));
						blood_data.add(0, bd);
						break;
					case 3:// 体温
						Tempture tm = new Tempture();
						tm.setTempturenum(cs.getDouble(2));
						tm.setTest_time(parseTime(cs.getString(3)));
						tm.setTest_style(cs.getInt(4));
						tm.setTest_report(cs.getString(5));
						tempture_data.add(0, tm);
						break;
					case 4:// 体重
						Weight wg = new Weight();
						wg.setWeightnum(cs.getDouble(2));
						wg.setTest_time(parseTime(cs.getString(3)));
						wg.setTest_style(cs.getInt(4));
						wg.setTest_report(cs.getString(5));
						weight_data.add(0, wg);
						break;
					}
				}
			}
		} catch (Exception e) {
			// A failure stops filling this list partway, and the finally block still closes the
			// cursor.
			System.out.println(e);
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
	}

	/**
	 * Finds advice records for the shown week. The range comes from getFristEndDate, a different
	 * helper than the one getData uses.
	 */
	private String getAdviceData(String uid) {
		String[] dates = DateTimeUtil.getFristEndDate(parseDate(showDate
				.getText().toString()));
		String advice = "";
		String sql = "select * from AdviceRecord where UserId =? and AdviceTime between ? and ?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid, dates[0], dates[1] });
		if (cs != null) {
			if (cs.getCount() != 0) {
				// Each row overwrites advice, so only the last row's text is shown; with no rows
				// the result is an empty string.
				while (cs.moveToNext()) {
					String adviceContext = cs.getString(3);
					String adviceTime = cs.getString(4);
					// Keeps only the date part of the timestamp, cutting at 'T' or at the first
					// space, whichever the value contains.
					if (adviceTime.contains("T")) {
						adviceTime = adviceTime.substring(0,
								adviceTime.indexOf("T"));
					} else if (adviceTime.contains(" ")) {
						adviceTime = adviceTime.substring(0,
								adviceTime.indexOf(" "));
					}
					adviceContext = adviceTime + "\n" + adviceContext;
					advice = adviceContext;
				}
			}
			if (cs != null) {
				cs.close();
			}
		}
		return advice;
	}

	/**
	 * Turns "date T time" or "date time" into "time\ndate". Text with neither 'T' nor a space
	 * comes back as just "\n".
	 */
	private String parseTime(String t) {
		String t1 = "";
		String t2 = "";
		if (t.indexOf("T") != -1) {
			t1 = t.substring(t.indexOf("T") + 1, t.length());
			t2 = t.substring(0, t.indexOf("T"));
		} else if (t.indexOf(" ") != -1) {
			t1 = t.substring(t.indexOf(" ") + 1, t.length());
			t2 = t.substring(0, t.indexOf(" "));
		}
		return t1 + "\n" + t2;
	}

	/**
	 * Keeps the text before the first space, changes '/' to '-' and adds midnight, so "Y/M/D rest"
	 * becomes "Y-M-D 00:00:00". The input must contain a space.
	 */
	private String parseDate(String d) {
		String s = (d.substring(0, d.indexOf(" ")).replace("/", "-"));
		String date = s + " 00:00:00";
		return date;
	}

	// 转换时间类型
	private String getNormalTime(String time) {
		// Reverses parseTime and drops the year. "hh:mm:ss\nYYYY-MM-DD" becomes "hh:mm:ss
		// YYYY-MM-DD"; st1 is "hh:mm:ss " and st2 is everything after the first '-', "MM-DD",
		// giving "hh:mm:ss MM-DD".
		String res = time.replace("\n", " ");
		String st1 = res.substring(0, res.indexOf(" ") + 1);
		String st2 = res.substring(res.indexOf("-") + 1);
		return st1 + st2;
	}

	// 获取popwindow
	private View getPopupWindows(int location, int flag) {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.pressure_pw, null);
		RelativeLayout chart = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_popupwindows);
		TextView textView_sys = (TextView) view
				.findViewById(R.id.TextView_bloodpressure_sys);
		TextView textView_value2 = (TextView) view
				.findViewById(R.id.TextView_bloodpressure_szy);
		TextView textView_time = (TextView) view
				.findViewById(R.id.TextView_bloodpressure_time);
		// A flag of 0 keeps the layout's default background; -1 and 1 choose the edge variants
		// used by the click listener's outer position branches.
		switch (flag) {
		case -1:
			chart.setBackgroundResource(R.drawable.popup_green1);
			break;
		case 1:
			chart.setBackgroundResource(R.drawable.popup_green2);
			break;
		}
		// location must be a valid index into the list for current, as derived from the tapped
		// point's x value.
		switch (current) {
		case 0:// 血压
			Pressure ps = (Pressure) press_data.get(location);
			// The systolic line reads the max value and the diastolic line reads the min value,
			// matching how getData filled them.
			textView_sys.setText("收缩压:" + ps.getMaxValue() + "mmHg");
			textView_value2.setText("舒张压:" + ps.getMinValue() + "mmHg");
			textView_time.setText("时间:" + getNormalTime(ps.getTest_time()));
			break;
		case 1:// 血氧
			Oxygen oxy = (Oxygen) oxygen_data.get(location);
			textView_sys.setText("血氧:" + oxy.getOxygennum() + "%");
			textView_value2.setText("心率:" + oxy.getPulserate() + "bpm");
			textView_time.setText("时间:" + getNormalTime(oxy.getTest_time()));
			break;
		case 2:// 血糖
			Blood bd = (Blood) blood_data.get(location);
			textView_sys.setText("血糖:" + bd.getBloodGlucosenum() + "mmol/L");
			// Single-value kinds hide the second text line.
			textView_value2.setVisibility(View.GONE);
			textView_time.setText("时间:" + getNormalTime(bd.getTest_time()));
			break;
		case 3:// 体温
			Tempture tm = (Tempture) tempture_data.get(location);
			textView_sys.setText("体温:" + tm.getTempturenum() + "℃");
			textView_value2.setVisibility(View.GONE);
			textView_time.setText("时间:" + getNormalTime(tm.getTest_time()));
			break;
		case 4:// 体重
			Weight wg = (Weight) weight_data.get(location);
			textView_sys.setText("体重:" + wg.getWeightnum() + "KG");
			textView_value2.setVisibility(View.GONE);
			textView_time.setText("时间:" + getNormalTime(wg.getTest_time()));
			break;
		}
		return view;
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window; the calendar popup's dismiss listener
		// restores 1f.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Closes the point popup before the window is destroyed, so it does not outlive the
		// activity that anchors it.
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 访问好友健康信息
	 * 
	 * @param fid
	 */
	private void queryFriendHealthRecord(String fid) {
		// Without a network connection only a toast is shown, and no request is sent.
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络异常,请检查网络!", Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog closes on a successful reply with code "11", or after 15 seconds
			// at the latest if the activity still exists.
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("数据查询中,请稍后……");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isDestroyed()) {
						pd.dismiss();
					}
				}
			}, 1000 * 15);
			RequestParams params = new RequestParams();
			// Sends the signed-in uid from preferences as uid and the viewed user as fid.
			params.put("uid", sp.getString("UID", ""));
			params.put("fid", fid);
			params.put("type", "01");
			ahc.post(ServerInNew.getInstance().getUrl("SeeFriendData"), params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							try {
								String result = response.getString("code");
								response.getString("msg");
								// All five arrays are read before any is forwarded, so a reply
								// missing one of them stores nothing and lands in the catch.
								if ("11".equals(result)) {
									JSONArray oxygens = response
											.getJSONArray("oxygens");
									JSONArray bloodPressures = response
											.getJSONArray("bloodPressures");
									JSONArray bloodGlucoses = response
											.getJSONArray("bloodGlucoses");
									JSONArray userWeights = response
											.getJSONArray("userWeights");
									JSONArray temperatures = response
											.getJSONArray("temperatures");
									// Only non-empty arrays are handed on, each tagged with
									// SaveRecordThread's type code in what.
									if (oxygens.length() > 0) {
										Message msg = new Message();
										msg.what = 0;
										msg.obj = oxygens;
										saveHandler.sendMessage(msg);
									}

									if (bloodPressures.length() > 0) {
										Message msg = new Message();
										msg.what = 1;
										msg.obj = bloodPressures;
										saveHandler.sendMessage(msg);
									}

									if (bloodGlucoses.length() > 0) {
										Message msg = new Message();
										msg.what = 2;
										msg.obj = bloodGlucoses;
										saveHandler.sendMessage(msg);
									}
									if (temperatures.length() > 0) {
										Message msg = new Message();
										msg.what = 3;
										msg.obj = temperatures;
										saveHandler.sendMessage(msg);
									}
									if (userWeights.length() > 0) {
										Message msg = new Message();
										msg.what = 4;
										msg.obj = userWeights;
										saveHandler.sendMessage(msg);
									}
									// Dismissed only on the "11" path; other codes and failures
									// leave the dialog to the 15-second timeout.
									pd.dismiss();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {

							// The 0 passed here has the same value as Toast.LENGTH_SHORT.
							Toast.makeText(HealthTestActivity.this, "网络异常...", 0)
									.show();
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only when the entry screen returns result code 100; other results leave the
		// charts as they are.
		if (resultCode == 100) {
			loadTestDatas();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Calendar popup that shows itself from its constructor, anchored at the given view. Its
	 * confirm button turns the picked day into a week offset for handler_time.
	 */
	public class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.popupwindow_calendar,
					null);

			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_in));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_1));
			LinearLayout ll_popup_other = (LinearLayout) view
					.findViewById(R.id.ll_popup_other);
			ll_popup_other.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tapping the dimmed area outside the calendar closes it through the
					// activity's datePw field.
					if (datePw != null && datePw.isShowing()) {
						datePw.dismiss();
					}
				}
			});

			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			setBackgroundDrawable(dw);
			setBackgroundDrawable(new BitmapDrawable());
			// Focusable plus outside-touchable lets the back key and outside taps dismiss the
			// popup.
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// The popup is shown before the calendar widgets below are wired up; those widgets
			// belong to the same inflated view, so they work once set.
			showAsDropDown(parent, 0, 0, Gravity.CENTER);
			update();

			final TextView popupwindow_calendar_month = (TextView) view
					.findViewById(R.id.popupwindow_calendar_month);
			final KCalendar calendar = (KCalendar) view
					.findViewById(R.id.popupwindow_calendar);
			Button popupwindow_calendar_bt_enter = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_enter);
			popupwindow_calendar_month.setText(calendar.getCalendarYear()
					+ "年" + calendar.getCalendarMonth() + "月");

			// Restores the earlier pick: the year comes before the first '-', and the month lies
			// between the first and the last '-'. For example "Y-7-15" gives month 7.
			if (date != null) {
				int years = Integer.parseInt(date.substring(0,
						date.indexOf("-")));
				int month = Integer.parseInt(date.substring(date.indexOf("-")
						+ 1, date.lastIndexOf("-")));
				popupwindow_calendar_month.setText(years + "年" + month + "月");
				calendar.showCalendar(years, month);
				calendar.setCalendarDayBgColor(date,
						R.drawable.calendar_date_focused);
			}
			List<String> list = new ArrayList<String>();
			// An empty list is passed, so no days are marked.
			calendar.addMarks(list, 0);

			calendar.setOnCalendarClickListener(new OnCalendarClickListener() {
				public void onCalendarClick(int row, int col, String dateFormat) {
					int month = Integer.parseInt(dateFormat.substring(
							dateFormat.indexOf("-") + 1,
							dateFormat.lastIndexOf("-")));
					// A tap on a day belonging to the neighbouring month turns the page instead of
					// selecting it. The ±11 cases cover the year wrap: when showing January, a tap
					// on a December day gives 1−12 = −11 and goes back; when showing December, a
					// tap on a January day gives 1−12 = −11 and goes forward.
					if (calendar.getCalendarMonth() - month == 1
							|| calendar.getCalendarMonth() - month == -11) {
						calendar.lastMonth();
					} else if (month - calendar.getCalendarMonth() == 1
							|| month - calendar.getCalendarMonth() == -11) {
						calendar.nextMonth();
					} else {
						calendar.removeAllBgColor();
						calendar.setCalendarDayBgColor(dateFormat,
								R.drawable.calendar_date_focused);
						// Only a day in the displayed month becomes the pick.
						date = dateFormat;
						Log.e("date", date + "~~~~");
					}

				}
			});

			calendar.setOnCalendarDateChangedListener(new OnCalendarDateChangedListener() {
				public void onCalendarDateChanged(int year, int month) {
					popupwindow_calendar_month.setText(year + "年" + month + "月");
				}
			});

			RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view
					.findViewById(R.id.popupwindow_calendar_last_month);
			popupwindow_calendar_last_month
					.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							calendar.lastMonth();
						}
					});

			RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view
					.findViewById(R.id.popupwindow_calendar_next_month);
			popupwindow_calendar_next_month
					.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							calendar.nextMonth();
						}
					});
			popupwindow_calendar_bt_enter
					.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// If nothing was picked, confirm just closes the popup. A positive
							// day_duration means a future day, which is rejected with a toast.
							String current_date = DateTimeUtil.GetNowDate();
							if (date != null) {
								try {
									int day_duration = DateTimeUtil
											.daysBetween(current_date, date);
									if (day_duration > 0) {
										Toast.makeText(
												HealthTestActivity.this,
												"所选日期需小于或等于当前日期("
														+ DateTimeUtil
																.GetNowDate()
														+ ")",
												Toast.LENGTH_LONG).show();
									} else {
										Message msg1 = new Message();
										int surplus_day = DateTimeUtil
												.getWeek(date);
										// Java integer division truncates toward zero, and the
										// weekday comparison adjusts for a partial week. For
										// day_duration −10, −10 % 7 = −3; if today's weekday value
										// is greater than the pick's, index is −10/7 = −1,
										// otherwise −2.
										int index = day_duration % 7;
										if (index != 0) {
											if (DateTimeUtil
													.getWeek(current_date) > DateTimeUtil
													.getWeek(date)) {
												index = day_duration / 7;
											} else {
												index = (day_duration / 7) - 1;
											}
										} else {
											index = day_duration / 7;
										}
										// index is never positive here, and defalut is never above
										// zero through the week buttons or this dialog, so both
										// branches send index; for instance, index 0 with defalut
										// 0 takes the else branch and sends 0.
										if (Math.abs(index) > defalut) {
											defalut = index;
											msg1.what = index;
										} else {
											msg1.what = defalut + index;
										}
										handler_time.sendMessage(msg1);
										// Closes the calendar once the week change has been
										// queued.
										dismiss();
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								dismiss();
							}
						}
					});
		}
	}

	/**
	 * Runs on the main thread and starts a separate SaveRecordThread for each non-empty array, so
	 * up to five threads can write through dbUtil at the same time.
	 */
	private Handler saveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int type = msg.what;
			JSONArray array = (JSONArray) msg.obj;
			// msg.obj must be a JSONArray and what one of the codes 0–4; any other what makes the
			// thread store nothing and only trigger a reload.
			SaveRecordThread saveThread = new SaveRecordThread(array, type);
			saveThread.start();

		}
	};

}
