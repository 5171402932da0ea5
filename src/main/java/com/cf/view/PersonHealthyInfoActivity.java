/*
 * Lets the user list current illnesses, each a disease name and a diagnosis date, before going on
 * to PersonHealthyInfoTwoActivity. onCreate reads the healthInfoString extra. setData turns its
 * type "1" entries into SelfDisInfo rows in selfDisInfoList, and setView binds that same list to
 * SelfDisInfoAdapter. Each row opens a DisePopupWindow to choose the disease, or a wheel date
 * picker built by getDataPick and shown by showPopwindow. Both write the choice back into the list
 * entry at the row's position and call notifyDataSetChanged, and the next button forwards the raw
 * string and the edited list to the second screen.
 */
package com.cf.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.byl.testdate.widget.NumericWheelAdapter;
import com.byl.testdate.widget.OnWheelScrollListener;
import com.byl.testdate.widget.WheelView;
import com.cf.entity.SelfDisInfo;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.utils.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonHealthyInfoActivity extends Activity {
	public AlertDialog setTimeDialog;
	/**
	 * The date picker popup that is open at the moment. showPopwindow sets it, its dismiss
	 * listener clears it to null, and the picker's set and cancel buttons dismiss it.
	 */
	PopupWindow menuWindow;
	private String nyId;
	private Calendar mCalendar; // 当前系统/设定的时间
	private ListView disNowAddLv;
	private TextView disNowAddTv;
	/**
	 * The adapter and DisePopupWindow use this same list object by reference, and every add, edit
	 * and delete goes into it. If it were replaced after setView, the adapter would keep showing
	 * the old list.
	 */
	private ArrayList<SelfDisInfo> selfDisInfoList;
	private SelfDisInfoAdapter selfDisInfoAdapter;
	private TableLayout disNowAddTableLayout;
	private RadioGroup group;

	private String healthInfoString;

	private Handler handler;

	private int Tag;// 1：无健康信息，2：已有健康信息

	// 下一步按钮
	private Button personHealthyInfoNextBt;
	// 返回按钮
	private ImageView personHealthyInfoBack;
	private String initEndDateTime = "2015年8月20日 ";
	private String USER_ID = "";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private AsyncHttpClient ahc;
	private LayoutInflater inflater = null;
	/**
	 * Wheels of the date picker built last. getDataPick reassigns them on each call, and
	 * scrollListener and initDay read them, so they always refer to the newest picker.
	 */
	private WheelView year, month, day;
	private DisePopupWindow disePopupWindow;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_healthy_info);
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addHealthyInfoActivity(this);
		healthInfoString = getIntent().getStringExtra("healthInfoString");
		selfDisInfoList = new ArrayList<SelfDisInfo>();
		setData();
		// The handler must exist before setView, which passes it to the adapter. Message 1 opens
		// the second screen with only healthInfoString and without the edited list that the next
		// button sends. Message 2 shows a failure toast.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Intent intent = new Intent();
					intent.setClass(PersonHealthyInfoActivity.this,
							PersonHealthyInfoTwoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("healthInfoString", healthInfoString);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 2:
					Toast.makeText(PersonHealthyInfoActivity.this, "现疾病历史修改失败！",
							Toast.LENGTH_SHORT).show();
					break;

				}
			}

		};

		// setView finds the views that setListener attaches listeners to, so it must run first.
		setView();
		setListener();
	}

	private void setData() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A missing extra and the literal text "null" both mean there is no stored record (Tag 1),
		// and the list starts empty.
		if (healthInfoString == null || healthInfoString.equals("null")) {
			Tag = 1;
		} else {
			Tag = 2;
			try {
				JSONObject healthysObject = new JSONObject(healthInfoString);
				nyId = healthysObject.getString("nyId");
				// The value is discarded, but getString throws when userId is absent, which sends
				// parsing to the catch block.
				healthysObject.getString("userId");
				// healthInformation holds a JSON array written as a string, so it is parsed a
				// second time.
				String healthInformationString = healthysObject
						.getString("healthInformation");
				JSONArray healthInfoArray = new JSONArray(
						healthInformationString);
				for (int i = 0; i < healthInfoArray.length(); i++) {
					JSONObject healthInfoObject = healthInfoArray
							.getJSONObject(i);
					// Only type "1" entries become rows here. An array with one type "1" entry and
					// one type "2" entry yields a single row.
					if (healthInfoObject.getString("type").equals("1")) {
						SelfDisInfo selfDisInfo = new SelfDisInfo();
						selfDisInfo.setDiseaseName(healthInfoObject
								.getString("diseaseName"));
						selfDisInfo.setSickTime(healthInfoObject
								.getString("sickDate"));
						selfDisInfo.setType(healthInfoObject.getString("type"));
						selfDisInfo.setHealthyId(healthysObject
								.getString("nyId"));
						selfDisInfoList.add(selfDisInfo);
					}
				}

			} catch (Exception e) {
				// Rows added before a bad entry stay in the list, so after the toast the screen
				// shows that partial list.
				Log.e("PersonHealthyInfo", "healthInfoString parse failed", e);
				Toast.makeText(PersonHealthyInfoActivity.this, "现疾病历史读取失败！",
						Toast.LENGTH_SHORT).show();
			}

		}
		ahc = new AsyncHttpClient();
		sp = getSharedPreferences("familysave_phone", 0);
		editor = sp.edit();
		// USER_ID is empty when no UID preference is stored. New rows are stamped with it.
		USER_ID = sp.getString("UID", "");
	}

	private void setListener() {
		personHealthyInfoBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		personHealthyInfoNextBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PersonHealthyInfoActivity.this,
						PersonHealthyInfoTwoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("healthInfoString", healthInfoString);
				// The list carries the user's additions, edits and deletions. It travels as a
				// Serializable extra next to the unchanged source string.
				bundle.putSerializable("selfDisInfoList", selfDisInfoList);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// 添加疾病记录
		disNowAddTv.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// A new row shows placeholder texts until the user picks a disease and a date. The
				// disease placeholder matches no popup option, so such a row hides nothing in
				// DisePopupWindow.
				SelfDisInfo selfDisInfo = new SelfDisInfo();
				selfDisInfo.setDiseaseName("疾病种类");
				selfDisInfo.setSickTime("确诊时间");
				selfDisInfo.setType("1");
				selfDisInfo.setUserId(USER_ID);
				selfDisInfoList.add(selfDisInfo);
				// The new row appears at the end once the list is redrawn.
				selfDisInfoAdapter.notifyDataSetChanged();
			}
		});

	}

	private void setView() {
		personHealthyInfoNextBt = (Button) findViewById(R.id.personHealthyInfoNextBt);
		personHealthyInfoBack = (ImageView) findViewById(R.id.personHealthyInfoBack);
		disNowAddTv = (TextView) findViewById(R.id.disNowAddTv);
		disNowAddLv = (ListView) findViewById(R.id.disNowAddLv);
		selfDisInfoAdapter = new SelfDisInfoAdapter(this, selfDisInfoList,
				handler);
		disNowAddLv.setAdapter(selfDisInfoAdapter);
		mCalendar = Calendar.getInstance();
	}

	/**
	 * Shows the given picker view at the bottom of the screen in a focusable popup kept in
	 * menuWindow.
	 */
	private void showPopwindow(final View view) {
		// 创建一个PopuWidow对象
		menuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 让popupwindow获取焦点
		menuWindow.setFocusable(true);
		// 监听
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A finger lifted above the top of the datapickbaoll area, on the margin over the
				// picker, closes the popup. Returning true consumes every touch on the view.
				int height = view.findViewById(R.id.datapickbaoll).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						menuWindow.dismiss();
					}
				}
				return true;
			}
		});

		// 这里是弹窗的位置
		menuWindow.showAtLocation(view, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
		// 弹窗的关闭
		menuWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// A null field marks that no picker is open.
				menuWindow = null;
			}
		});
	}

	/**
	 * Whenever the year or month wheel stops, the day wheel is rebuilt for that month. For
	 * example, year index 116 and month index 1 give February 2016, so the day wheel gets 29
	 * items.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			int n_year = year.getCurrentItem() + 1900;
			int n_month = month.getCurrentItem() + 1;

			initDay(n_year, n_month);

		}
	};

	/**
	 * Builds a date picker for the row at position, preset to today. Its set button writes the
	 * date into disTimeTv and the list entry, and its cancel button only closes the popup. Both
	 * buttons dismiss menuWindow, so the view must be shown through showPopwindow.
	 */
	private View getDataPick(final TextView disTimeTv, final int position) {
		Calendar c = Calendar.getInstance();

		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH) + 1;

		int curDate = c.get(Calendar.DATE);

		View view = inflater.inflate(R.layout.datapick, null);

		year = (WheelView) view.findViewById(R.id.year);
		// Years run from 1900 to the current year, so an item index always equals the year minus
		// 1900 in this method and its listeners.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1900,
				curYear);
		year.setAdapter(numericWheelAdapter1);
		year.setLabel("年");
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1,
				12);
		month.setAdapter(numericWheelAdapter2);
		month.setLabel("月");
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		// The day wheel is sized for the current month before the current items are set, so
		// today's day index is in range.
		initDay(curYear, curMonth);
		day.setLabel("日");
		day.setCyclic(true);

		year.setCurrentItem(curYear - 1900);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
		Button bt = (Button) view.findViewById(R.id.set);
		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Month and day are not zero-padded, so 5 August 2015 becomes "2015-8-5", unlike
				// the "%02d" labels on the day wheel.
				String str = year.getCurrentItem() + 1900 + "-"
						+ (month.getCurrentItem() + 1) + "-"
						+ (day.getCurrentItem() + 1);
				// A day past the end of the chosen month blanks the field instead of storing a
				// date. For example, February 2015 is not a leap year, its limit is 28, so day 29
				// gives empty text.
				switch (month.getCurrentItem() + 1) {
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 12:
					disTimeTv.setText(str);
					break;
				case 4:
				case 6:
				case 9:
				case 11:
					if (day.getCurrentItem() + 1 > 30)
						disTimeTv.setText("");
					else

						disTimeTv.setText(str);
					break;
				case 2:
					int nian = year.getCurrentItem() + 1900;
					if ((nian % 4 == 0 && nian % 100 != 0) || nian % 400 == 0) {
						if (day.getCurrentItem() + 1 > 29)
							disTimeTv.setText("");
						else
							disTimeTv.setText(str);
					} else {
						if (day.getCurrentItem() + 1 > 28)
							disTimeTv.setText("");
						else
							disTimeTv.setText(str);
					}
					break;

				}
				
				// Only non-empty text reaches the list. A blanked date leaves the stored value as
				// it was, and the row stays blank on screen until the list is next redrawn.
				if (disTimeTv.getText().toString().length() > 0) {
					selfDisInfoList.get(position).setSickTime(
							disTimeTv.getText().toString());
					selfDisInfoAdapter.notifyDataSetChanged();
				}
				// The popup closes whether or not the date was accepted.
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

	/**
	 * Day count for the day wheel. Leap years follow the full Gregorian rule, as the set button
	 * does, so February 1900 gets 28 items.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		// 2000 is divisible by 400, so flag is true and February gets 29 items. 2100 is divisible
		// by 100 but not by 400, so it gets 28.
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

	// 根据年月重设日滚轮的天数
	private void initDay(int year, int month) {
		// Replacing the adapter is how the day wheel changes length. The "%02d" format changes
		// only the labels.
		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1,
				getDay(year, month), "%02d");
		day.setAdapter(numericWheelAdapter3);
	}

	/**
	 * Renders selfDisInfoList as editable rows. The list passed in is the activity's own list
	 * object, so additions from the activity and edits from the popups show here after
	 * notifyDataSetChanged.
	 */
	public class SelfDisInfoAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<SelfDisInfo> selfDisInfoList;
		private LayoutInflater mInflater;
		private ImageView deleteDialognegativeButton;
		private TextView disKindTv;
		private Handler handler;

		/**
		 * This constructor leaves the list and the handler unset. setView uses the three-argument
		 * constructor.
		 */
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

			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call, so the listeners below capture this row's
			// position and its own disTimeTv.
			View view = mInflater.inflate(R.layout.selfhealthyinfo_item, null);

			disKindTv = (TextView) view.findViewById(R.id.disKindTv);
			final TextView disTimeTv = (TextView) view
					.findViewById(R.id.disTimeTv);
			TextView disSelfDelTv = (TextView) view
					.findViewById(R.id.disSelfDelTv);
			RelativeLayout layout = (RelativeLayout) view
					.findViewById(R.id.selfDisRl);
			RelativeLayout layout1 = (RelativeLayout) view
					.findViewById(R.id.totalselfDisRl);
			// Row texts come from the list entry. The pickers change that entry, and the rows are
			// rebuilt from it.
			disKindTv.setText(selfDisInfoList.get(position).getDiseaseName());
			disTimeTv.setText(selfDisInfoList.get(position).getSickTime());

			disTimeTv.setOnClickListener(new OnClickListener() {

				

				@Override
				public void onClick(View v) {
					showPopwindow(getDataPick(disTimeTv, position));
				}
			});

			disKindTv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					 // The popup is placed at the bottom of the activity's personHealthyInfototal
					 // layout, not beside the row.
					 disePopupWindow  = new DisePopupWindow(context, disKindTv, position);
					Log.i("position", position + "");
					disePopupWindow.showAtLocation(
							(View) findViewById(R.id.personHealthyInfototal),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});

			disSelfDelTv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog(position);
				}
			});

			return view;
		}

		/**
		 * Asks for confirmation before removing the row at position.
		 */
		public void showDialog(final int position) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.dialog_disdelete, null);
			final Dialog dialog = new Dialog(context, R.style.Dialog);
			dialog.getWindow().setContentView(layout);

			dialog.show();

			// 对话框确定按钮
			ImageView deleteDialogpositiveButton = (ImageView) layout
					.findViewById(R.id.deleteDialogpositiveButton);

			// 对话框取消按钮
			deleteDialognegativeButton = (ImageView) layout
					.findViewById(R.id.deleteDialognegativeButton);

			deleteDialogpositiveButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Removing an entry shifts later rows down by one. The redraw from
					// notifyDataSetChanged gives those rows listeners with their new positions.
					selfDisInfoList.remove(position);
					Message msg = new Message();
					// The shortened list is sent to the activity handler as message 3.
					msg.what = 3;
					msg.obj = selfDisInfoList;
					handler.sendMessage(msg);
					notifyDataSetChanged();
					dialog.dismiss();
				}
			});
			deleteDialognegativeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

		}
	}

	/**
	 * Bottom sheet with five fixed diseases for the row at position. A pick sets the row text,
	 * stores the name in the list entry and redraws the list.
	 */
	public class DisePopupWindow extends PopupWindow {

		private View mMenuView;
		private TextView disegaoxueyaBt, disegaoxuezhiBt, disetangniaobingBt,
				disenaocuzhongBt, diseguanxinbingBt;

		public DisePopupWindow(final Context context, final TextView disKindTv,
				final int position) {

			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.diseselect, null);

			disegaoxueyaBt = (TextView) mMenuView
					.findViewById(R.id.disegaoxueyaBt);// 高血压
			disegaoxuezhiBt = (TextView) mMenuView
					.findViewById(R.id.disegaoxuezhiBt);// 高血脂
			disetangniaobingBt = (TextView) mMenuView
					.findViewById(R.id.disetangniaobingBt);// 糖尿病
			disenaocuzhongBt = (TextView) mMenuView
					.findViewById(R.id.disenaocuzhongBt);// 脑卒中
			diseguanxinbingBt = (TextView) mMenuView
					.findViewById(R.id.diseguanxinbingBt);// 冠心病

			Log.i("infodis", selfDisInfoList.size() + "");
			// Hides every option whose label equals a disease already in the list, including this
			// row's own, so the popup never offers a disease that is already listed. Each list
			// entry hides at most one option, the first match in the chain.
			for (int i = 0; i < selfDisInfoList.size(); i++) {
				if (disegaoxueyaBt.getText().toString()
						.equals(selfDisInfoList.get(i).getDiseaseName()))
					disegaoxueyaBt.setVisibility(View.GONE);
				else if (disegaoxuezhiBt.getText().toString()
						.equals(selfDisInfoList.get(i).getDiseaseName()))
					disegaoxuezhiBt.setVisibility(View.GONE);
				else if (disetangniaobingBt.getText().toString()
						.equals(selfDisInfoList.get(i).getDiseaseName()))
					disetangniaobingBt.setVisibility(View.GONE);
				else if (disenaocuzhongBt.getText().toString()
						.equals(selfDisInfoList.get(i).getDiseaseName()))
					disenaocuzhongBt.setVisibility(View.GONE);
				else if (diseguanxinbingBt.getText().toString()
						.equals(selfDisInfoList.get(i).getDiseaseName()))
					diseguanxinbingBt.setVisibility(View.GONE);

			}

			// 高血压
			disegaoxueyaBt.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {

					// Each of the five option handlers follows the same steps: close the popup,
					// show the name, store it at position, then redraw.
					dismiss();
					disKindTv.setText("高血压");
					selfDisInfoList.get(position).setDiseaseName(
							disKindTv.getText().toString());
					selfDisInfoAdapter.notifyDataSetChanged();
				}
			});

			// 高血脂
			disegaoxuezhiBt.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {

					dismiss();
					disKindTv.setText("高血脂");
					selfDisInfoList.get(position).setDiseaseName(
							disKindTv.getText().toString());
					selfDisInfoAdapter.notifyDataSetChanged();
				}
			});

			// 糖尿病
			disetangniaobingBt.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {

					dismiss();
					disKindTv.setText("糖尿病");
					selfDisInfoList.get(position).setDiseaseName(
							disKindTv.getText().toString());
					selfDisInfoAdapter.notifyDataSetChanged();
				}
			});

			// 脑卒中
			disenaocuzhongBt.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {

					dismiss();
					disKindTv.setText("脑卒中");
					selfDisInfoList.get(position).setDiseaseName(
							disKindTv.getText().toString());
					selfDisInfoAdapter.notifyDataSetChanged();
				}
			});

			// 冠心病
			diseguanxinbingBt.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {

					dismiss();
					disKindTv.setText("冠心病");
					selfDisInfoList.get(position).setDiseaseName(
							disKindTv.getText().toString());
					selfDisInfoAdapter.notifyDataSetChanged();
				}
			});

			// 设置弹出窗体的布局
			setContentView(mMenuView);
			// 设置弹出窗体的宽度
			setWidth(LayoutParams.MATCH_PARENT);
			// 设置弹出窗体的高度
			setHeight(LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			setFocusable(true);
			// 设置弹出窗体动画效果
			setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置弹出窗体的背景
			setBackgroundDrawable(dw);

			// 设置disePopupWindow触屏监听
			mMenuView.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {

					// As in showPopwindow, a finger lifted above the top of disepop_layout closes
					// the window, and every touch is consumed.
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
