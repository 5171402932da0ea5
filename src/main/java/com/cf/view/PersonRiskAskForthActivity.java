/*
 * Shows and edits a list of self-reported disease entries, each a disease name plus a diagnosis
 * date, for one page of a risk questionnaire, then passes them on with the earlier pages' extras
 * to the next page. On creation it reads the user id from shared preferences and posts to the
 * server's getMaxAssess endpoint. It fills selfDisInfoList from the server's assess2 array, or,
 * when the server sends the text "null", from a locally stored "name|date@name|date" string. Every
 * screen part (adapter, date picker, disease popup, next button) reads and writes that one list;
 * the adapter is built when the handler gets message 3, and later edits call notifyDataSetChanged.
 */
package com.cf.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.byl.testdate.widget.NumericWheelAdapter;
import com.byl.testdate.widget.OnWheelScrollListener;
import com.byl.testdate.widget.WheelView;
import com.cf.entity.QustionOne;
import com.cf.entity.QustionThree;
import com.cf.entity.QustionTwo;
import com.cf.entity.SelfDisInfo;
import com.cf.utils.GlobalConst;
import com.cf.utils.PerferenceService;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.utils.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 风险评估问卷第四页：自我疾病信息
 */
public class PersonRiskAskForthActivity extends Activity {

	// 控件
	private Button personRiskAskForthNextBt;
	private ImageView personRiskAskForthBackIv;
	private TextView personRiskAskForthTv;
	private ListView personRiskAskForthLv;
	/**
	 * Read from the intent extras in onCreate and put unchanged into the next page's bundle; this
	 * page uses them for nothing else.
	 */
	private QustionOne qo;
	private QustionTwo qt;
	private QustionThree qustionThree;
	/**
	 * Set in onCreate before any row exists, so getDataPick can always inflate the picker layout
	 * with it.
	 */
	private LayoutInflater inflater = null;
	// 弹出框
	PopupWindow menuWindow;
	// 联网client
	private AsyncHttpClient ahc;
	// 联网用到的数据
	private Handler handler;
	/**
	 * Stays null until the first message 3, so the add-row listener checks it to choose between
	 * building the adapter and refreshing it.
	 */
	private SelfDisInfoAdapter selfDisInfoAdapter;
	/**
	 * The single list shared by the activity, the adapter (which is given this same reference) and
	 * both popups; list order is row order, so a row's position is its index here.
	 */
	private ArrayList<SelfDisInfo> selfDisInfoList;
	// 用户信息
	private String USER_ID;
	/**
	 * Replaced with a new popup each time a row's disease text is clicked.
	 */
	private DisePopupWindow disePopupWindow;
	// 滚轮参数
	private WheelView year;
	private WheelView month;
	private WheelView day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_risk_ask_forth);
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addRiskAskActivity(this);
		// Created before the handler and the network call so that every callback and listener
		// finds a list to add to.
		selfDisInfoList = new ArrayList<SelfDisInfo>();

		// 新建handler
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

				// Each message 3 wraps the same list in a fresh adapter and rebinds the ListView,
				// which is also how a delete redraws every row with its new position.
				case 3:
					selfDisInfoAdapter = new SelfDisInfoAdapter(
							PersonRiskAskForthActivity.this, selfDisInfoList,
							handler);
					personRiskAskForthLv.setAdapter(selfDisInfoAdapter);
					break;
				default:
					break;
				}
			}
		};
		Intent intent = getIntent();
		qo = (QustionOne) intent.getSerializableExtra("qustionOne");
		qt = (QustionTwo) intent.getSerializableExtra("qustionTwo");
		qustionThree = (QustionThree) intent
				.getSerializableExtra("qustionThree");
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Order matters: setData assigns ahc and USER_ID, which setView's request uses, and
		// setView finds the views that setListener attaches listeners to.
		setData();
		setView();
		setListener();
	}

	// 设置控件
	private void setView() {
		personRiskAskForthNextBt = (Button) findViewById(R.id.personRiskAskForthNextBt);
		personRiskAskForthBackIv = (ImageView) findViewById(R.id.personRiskAskForthBackIv);
		personRiskAskForthTv = (TextView) findViewById(R.id.personRiskAskForthTv);
		personRiskAskForthLv = (ListView) findViewById(R.id.personRiskAskForthLv);
		RequestParams params = new RequestParams();
		params.put("uid", USER_ID);
		params.put("token", MyApplication.getInstance().getToken());
		// The list is filled only when code is "10000"; any other code, or a failure, leaves it
		// empty and the user can still add rows by hand.
		ahc.post(GlobalConst.BaseUrl + "getMaxAssess", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							Log.i("info", response.toString());
							String code = response.getString("code");
							response.getString("msg");
							if (code.equals("10000")) {
								// 判断是否为空
								String nyAssess = response
										.getString("nyAssess");
								// The text "null" means the server has no saved assessment, so
								// entries come from the locally stored self-health preference
								// instead.
								if (nyAssess.equals("null")
										|| nyAssess.equals(null)) {
									PerferenceService perferenceService = new PerferenceService(
											PersonRiskAskForthActivity.this);
									Map<String, String> map = perferenceService
											.getSelfHealthyPreference();
									Log.i("mapsize", map.size() + "");
									// Returning here sends no message 3, so no adapter exists
									// until the user adds a row.
									if (map == null || map.size() == 0) {
										return;
									} else {
										// 自我疾病信息
										String selfHealthyResult = map
												.get("selfHealthyResult");
										// A stored string of two characters or fewer counts as
										// empty. Otherwise "A|d1@B|d2" splits on "@" into "A|d1"
										// and "B|d2", and each piece splits on "|" into a name and
										// a date, giving two entries.
										if (selfHealthyResult.length() > 2) {
											String str2[] = selfHealthyResult
													.split("\\@");
											// 循环分割
											for (int i = 0; i < str2.length; i++) {

												SelfDisInfo selfDisInfo = new SelfDisInfo();
												// Each piece must hold a "|"; without it index 1 is
												// out of range, the outer catch ends parsing and
												// message 3 is not sent.
												String disResultDetail[] = str2[i]
														.split("\\|");
												String DiseaseName = disResultDetail[0];
												String SickDate = disResultDetail[1];
												selfDisInfo
														.setDiseaseName(DiseaseName);
												selfDisInfo
														.setSickTime(SickDate);
												selfDisInfoList
														.add(selfDisInfo);

											}

										}
										// Sent even when the stored string was too short, so the
										// ListView then shows an empty list.
										handler.sendEmptyMessage(3);
									}
								} else {
									// nyAssess is itself JSON text, and its assess2 field is a
									// further JSON string that is parsed again as an array.
									JSONObject nyAssessJsonObject = new JSONObject(
											nyAssess);
									String assess2String = nyAssessJsonObject
											.getString("assess2");
									JSONArray assess2JsonArray = new JSONArray(
											assess2String);
									for (int i = 0; i < assess2JsonArray.length(); i++) {
										JSONObject healthInfoObject = assess2JsonArray
												.getJSONObject(i);
										// 只取type为1的自我数据
										String type = healthInfoObject
												.getString("type");
										// Only entries whose type is "1" go into this page's list;
										// all other types are skipped.
										if (type.equals("1")) {
											SelfDisInfo selfDisInfo = new SelfDisInfo();
											String DiseaseName = healthInfoObject
													.getString("diseaseName");
											String SickDate = healthInfoObject
													.getString("sickDate");
											selfDisInfo
													.setDiseaseName(DiseaseName);
											selfDisInfo.setSickTime(SickDate);
											selfDisInfo.setType(healthInfoObject
													.getString("type"));
											selfDisInfoList.add(selfDisInfo);
										}

									}
									handler.sendEmptyMessage(3);
								}
							}
						} catch (Exception e) {
							// Any JSON or parse error lands here; entries added before the error
							// stay in the list.
							e.printStackTrace();
						}

					}

					// Failures are ignored, leaving the list empty.
					@Override
					public void onFailure(Throwable arg0, String arg1) {
					}

				});

	}

	// 设置数据
	private void setData() {
		new DBUtil(this);
		ahc = new AsyncHttpClient();
		// 获取用户id
		SharedPreferences sp = getSharedPreferences("familysave_phone",
				Context.MODE_PRIVATE);
		sp.edit();
		// Falls back to an empty string when no "UID" is stored; that value is then sent as uid.
		USER_ID = sp.getString("UID", "");

	}

	// 设置监听器
	private void setListener() {
		// 下一步
		personRiskAskForthNextBt.setOnClickListener(new OnClickListener() {

			// Reset at the start of each click so a second press never appends to the previous
			// result.
			private String selfDisResult="";

			@Override
			public void onClick(View v) {
				//点击之后获取信息然后传给下一页
				selfDisResult = "";
				StringBuilder sbString = new StringBuilder();
				// With no rows the bundle gets an empty string for "qustionFour".
				if (selfDisInfoList.size()!=0) {
					for (int i = 0; i < selfDisInfoList.size(); i++) {
						String result = selfDisInfoList.get(i)
								.getDiseaseName()
								+ "|"
								+ selfDisInfoList.get(i).getSickTime()
								+ "@";
						sbString.append(result);
					}
					// Drops the trailing "@": two rows give "A|d1@B|d2@", which becomes
					// "A|d1@B|d2". Rows never edited carry their placeholder texts into this
					// string.
					selfDisResult = sbString.substring(0,
							sbString.length() - 1);
				}
				Intent intent = new Intent();
				intent.setClass(PersonRiskAskForthActivity.this,
						PersonRiskForthTwoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("qustionOne", qo);
				bundle.putSerializable("qustionTwo", qt);
				bundle.putSerializable("qustionThree", qustionThree);
				bundle.putString("qustionFour", selfDisResult);
				intent.putExtras(bundle);
				// This activity is not finished, so going back from the next page returns here
				// with the list intact.
				startActivity(intent);
			}
		});

		// 返回键
		personRiskAskForthBackIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 添加一组
		personRiskAskForthTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 添加一组
				SelfDisInfo selfDisInfo = new SelfDisInfo();
				// Placeholder texts shown until the user picks a disease and a date; the
				// placeholder name matches none of the disease popup's options, so it hides
				// nothing there.
				selfDisInfo.setDiseaseName("疾病种类");
				selfDisInfo.setSickTime("确诊时间");
				selfDisInfo.setType("1");
				selfDisInfoList.add(selfDisInfo);
				// The adapter is still null when loading added no rows, so the first added row
				// goes through message 3 to create it.
				if (selfDisInfoAdapter == null) {
					handler.sendEmptyMessage(3);
				} else {
					selfDisInfoAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * Shows the given view as a full-width popup at the bottom of the page's root layout; it is
	 * focusable and given a background drawable so it can be dismissed by touching outside it.
	 */
	private void showPopwindow(View parent) {
		menuWindow = new PopupWindow(parent, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 使其聚集
		menuWindow.setFocusable(true);
		// 设置背景
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		menuWindow
				.showAtLocation((View) findViewById(R.id.personRiskAskForthTotal),
						Gravity.BOTTOM | Gravity.CENTER, 0, 0);
		// 监听
		menuWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						// Cleared on dismiss; each date click builds a new popup, and the picker's
						// buttons dismiss whichever one is current.
						menuWindow = null;
					}
				});
	}

	// 获取需要的时间滚轮
	private View getDataPick(final TextView disTimeTv, final int position) {
		// Calendar months start at 0, hence the +1 on curMonth to match the 1..12 month wheel.
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
		int curDate = c.get(Calendar.DATE);
		View view = inflater.inflate(R.layout.datapick, null);
		year = (WheelView) view.findViewById(R.id.year);
		// Wheel index 0 is 1900, so a year Y sits at index Y - 1900 and the last index is the
		// current year.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				1900, curYear);
		year.setAdapter(numericWheelAdapter1);
		year.setLabel("年");
		year.setCyclic(true);// 是否可循环滑动
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
		month.setAdapter(numericWheelAdapter2);
		month.setLabel("月");
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		// The day wheel is sized for the current month before its index is set, so today's date
		// always fits.
		initDay(curYear, curMonth);
		day.setLabel("日");
		day.setCyclic(true);

		year.setCurrentItem(curYear - 1900);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);

		Button bt = (Button) view.findViewById(R.id.set);
		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StringBuffer sb = new StringBuffer();

				// Wheel indexes are turned back into values and joined without zero padding, e.g.
				// year Y, month index 2 and day index 6 give "Y-3-7", even though the day wheel
				// itself shows "07".
				sb.append((year.getCurrentItem() + 1900)).append("-")
						.append((month.getCurrentItem() + 1)).append("-")
						.append((day.getCurrentItem() + 1));
				String str = sb.toString(); // 当前选择的时间
				// The day wheel is only resized when a scroll finishes, so the chosen day can
				// exceed the month's length; those cases clear the text instead of saving, e.g.
				// month 2 in a non-leap year with day 30 gives "".
				int yue = (month.getCurrentItem() + 1);

				// 按月份校验天数
				switch (yue) {
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 12:
					disTimeTv.setText(str);
					break;
				case 2:
					int nian = year.getCurrentItem() + 1900;
					// Leap years are divisible by 4 but not by 100, or divisible by 400: 1900 is
					// not leap, 2000 is, so February allows 29 days only in the second.
					if ((nian % 4 == 0 && nian % 100 != 0)
							|| (nian % 400 == 0)) {

						if ((day.getCurrentItem() + 1) > 29) {
							disTimeTv.setText("");
						} else {
							disTimeTv.setText(str);
						}
					} else {
						if ((day.getCurrentItem() + 1) > 28) {
							disTimeTv.setText("");
						} else {
							disTimeTv.setText(str);
						}
					}
					break;
				case 4:
				case 6:
				case 9:
				case 11:
					if ((day.getCurrentItem() + 1) > 30) {
						disTimeTv.setText("");
					} else {
						disTimeTv.setText(str);
					}
					break;
				}
				// 若不为空
				if (disTimeTv.getText().toString().length() > 0) {
					selfDisInfoList.get(position).setSickTime(
							disTimeTv.getText().toString());
					// The picker is only opened from an adapter row, so the adapter exists by the
					// time this runs.
					selfDisInfoAdapter.notifyDataSetChanged();
				}
				menuWindow.dismiss();
			}
		});
		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});
		return view;
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// When either wheel stops, the day wheel is rebuilt for the newly chosen year and
			// month, so its length follows the month.
			int n_year = year.getCurrentItem() + 1900;// 年
			int n_month = month.getCurrentItem() + 1;// 月

			initDay(n_year, n_month);

		}
	};

	// 根据当前 的年月 ，来计算天数
	private int getDay(int year, int month) {
		// Uses the same leap rule as the set button: a year divisible by 4 is leap unless
		// divisible by 100 and not by 400. For month 2 that gives 29 or 28; months 4, 6, 9 and 11
		// fall to the default of 30.
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = year % 100 != 0 || year % 400 == 0;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	private void initDay(int arg1, int arg2) {

		// Days run from 1 to the month's length and are shown padded to two digits; index 0 is day
		// 1, which is why callers add 1.
		day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d"));

	}

	/**
	 * 自我疾病信息适配器
	 */
	public class SelfDisInfoAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * The same list object the activity holds, so rows added or removed there or here are seen
		 * by both.
		 */
		private ArrayList<SelfDisInfo> selfDisInfoList;
		private Context context;
		private TextView disKindTv;
		private Handler handler;

		private ImageView deleteDialognegativeButton;

		public SelfDisInfoAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		public SelfDisInfoAdapter(Context context,
				ArrayList<SelfDisInfo> selfDisInfoList, Handler handler) {
			this.context = context;
			this.handler = handler;
			this.selfDisInfoList = selfDisInfoList;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return selfDisInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the entry; callers reach entries through
			// selfDisInfoList by index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call, so each row's listeners always capture the
			// position it is drawn at.
			convertView = mInflater.inflate(R.layout.selfhealthyinfo_item,
					null);
			disKindTv = (TextView) convertView.findViewById(R.id.disKindTv);
			final TextView disTimeTv = (TextView) convertView
					.findViewById(R.id.disTimeTv);
			TextView disSelfDelTv = (TextView) convertView
					.findViewById(R.id.disSelfDelTv);
			RelativeLayout selfDisRl = (RelativeLayout) convertView
					.findViewById(R.id.selfDisRl);
			RelativeLayout totalselfDisRl = (RelativeLayout) convertView
					.findViewById(R.id.totalselfDisRl);

			// 填值
			disKindTv.setText(selfDisInfoList.get(position).getDiseaseName());
			disTimeTv.setText(selfDisInfoList.get(position).getSickTime());
			// 设置监听器
			// 时间选择
			disTimeTv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Builds a picker bound to this row's text view and position, then shows it as
					// the bottom popup.
					showPopwindow(getDataPick(disTimeTv, position));
				}
			});
			// 种类选择
			disKindTv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					disePopupWindow = new DisePopupWindow(context, disKindTv,
							position);
					Log.i("position", position+"");
					disePopupWindow.showAtLocation(
							(View) findViewById(R.id.personRiskAskForthTotal),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
			// 删除一组
			disSelfDelTv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Removal waits for confirmation in the dialog opened here.
					showDialog(position);

				}
			});
			return convertView;
		}

		public void showDialog(final int position) {

			LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.dialog_disdelete, null);
			final Dialog dialog = new Dialog(context, R.style.Dialog);
			dialog.getWindow().setContentView(layout);
			dialog.show();

			ImageView deleteDialogpositiveButton = (ImageView) layout
					.findViewById(R.id.deleteDialogpositiveButton);
			deleteDialognegativeButton = (ImageView) layout
					.findViewById(R.id.deleteDialognegativeButton);
			deleteDialogpositiveButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removing by index shifts later rows up one; message 3 then rebuilds the
					// adapter so every redrawn row captures its new position.
					selfDisInfoList.remove(position);
					Message msg = new Message();
					msg.what = 3;
					msg.obj = selfDisInfoList;
					handler.sendMessage(msg);
					notifyDataSetChanged();
					dialog.dismiss();
				}
			});
			deleteDialognegativeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}

			});

		}
	}

	/**
	 * Bottom popup listing five fixed disease options; picking one writes that name into the list
	 * entry at the given position and refreshes the rows.
	 */
	public class DisePopupWindow extends PopupWindow {

		private View mMenuView;
		private TextView disegaoxueyaBt;
		private TextView disegaoxuezhiBt;
		private TextView disetangniaobingBt;
		private TextView disenaocuzhongBt;
		private TextView diseguanxinbingBt;

		@SuppressWarnings("deprecation")
		public DisePopupWindow(Context context, final TextView disKindTv,
				final int position) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.diseselect, null);
			disegaoxueyaBt = (TextView) mMenuView
					.findViewById(R.id.disegaoxueyaBt);
			disegaoxuezhiBt = (TextView) mMenuView
					.findViewById(R.id.disegaoxuezhiBt);
			disetangniaobingBt = (TextView) mMenuView
					.findViewById(R.id.disetangniaobingBt);
			disenaocuzhongBt = (TextView) mMenuView
					.findViewById(R.id.disenaocuzhongBt);
			diseguanxinbingBt = (TextView) mMenuView
					.findViewById(R.id.diseguanxinbingBt);

			// 隐藏已选过的疾病
			Log.i("infodis", selfDisInfoList.size()+"");
			// Hides any option whose text equals a name already in the list, the clicked row's own
			// name included. Each entry can match at most one option, because the options' texts
			// differ from one another.
			for (int i = 0; i < selfDisInfoList.size(); i++) {
				if (disegaoxueyaBt.getText().toString()
						.equals(selfDisInfoList.get(i).getDiseaseName())) {
					disegaoxueyaBt.setVisibility(View.GONE);
				}else if (disegaoxuezhiBt.getText().toString()
						.equals(selfDisInfoList.get(i).getDiseaseName())) {
					disegaoxuezhiBt.setVisibility(View.GONE);
				}else if (disetangniaobingBt.getText().toString()
						.equals(selfDisInfoList.get(i).getDiseaseName())) {
					disetangniaobingBt.setVisibility(View.GONE);
				}else if (disenaocuzhongBt.getText().toString()
						.equals(selfDisInfoList.get(i).getDiseaseName())) {
					disenaocuzhongBt.setVisibility(View.GONE);
				}else if(diseguanxinbingBt.getText().toString()
						.equals(selfDisInfoList.get(i).getDiseaseName())){
					diseguanxinbingBt.setVisibility(View.GONE);
				}
			}

			disegaoxueyaBt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each option closes the popup, writes its label into the list at position and
					// refreshes; the next button reads the list, not the text view.
					dismiss();
					disKindTv.setText("高血压");
					selfDisInfoList.get(position).setDiseaseName(
							disKindTv.getText().toString());
					selfDisInfoAdapter.notifyDataSetChanged();
				}
			});

			disegaoxuezhiBt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					disKindTv.setText("高血脂");
					selfDisInfoList.get(position).setDiseaseName(
							disKindTv.getText().toString());
					selfDisInfoAdapter.notifyDataSetChanged();
				}
			});

			disetangniaobingBt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					disKindTv.setText("糖尿病");
					selfDisInfoList.get(position).setDiseaseName(
							disKindTv.getText().toString());
					selfDisInfoAdapter.notifyDataSetChanged();
				}
			});

			disenaocuzhongBt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					disKindTv.setText("脑卒中");
					selfDisInfoList.get(position).setDiseaseName(
							disKindTv.getText().toString());
					selfDisInfoAdapter.notifyDataSetChanged();
				}
			});
			
			diseguanxinbingBt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					disKindTv.setText("冠心病");
					selfDisInfoList.get(position).setDiseaseName(
							disKindTv.getText().toString());
					selfDisInfoAdapter.notifyDataSetChanged();
				}
			});

			// 设置弹出窗体的View
			this.setContentView(mMenuView);
			// 设置弹出窗体的宽
			this.setWidth(LayoutParams.FILL_PARENT);
			// 设置弹出窗体的高
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			this.setFocusable(true);
			// 设置弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					// Touches released above the top of the option layout, in the dimmed area,
					// close the popup; returning true consumes every touch on the view.
					int height = mMenuView.findViewById(R.id.disepop_layout)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					return true;
				}
			});

		}

	}

}
