/*
 * Lets the user choose gram amounts for three fruits and returns them to the caller as one string.
 * On a background thread, the incoming Shuiguolei items become two parallel lists: display entries
 * in list and gram strings in listNum. A Handler message then builds the adapter and icon states
 * on the main thread. Tapping a fruit row either opens ShuiguoleipingPopupWindow, whose confirm
 * button posts a what=1 message that appends an entry, or removes that fruit's entries, depending
 * on the row's counter parity. The submit text joins the entries with "@" and finishes with result
 * code -7.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.cf.adapter.ShanshiAddAdapter;
import com.cf.entity.Shuiguolei;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.calvivan.R;

import java.util.ArrayList;

public class ShuiguoleiActivity extends Activity  {

	private CustomListView shuiguoleixuanzeView;
	private ShanshiAddAdapter adapter;

	/**
	 * Display entries shown by the adapter, kept index-aligned with listNum, so each add or remove
	 * below touches both lists at the same position.
	 */
	private ArrayList<String> list;
	/**
	 * Gram amounts as strings, one per entry of list; the submit listener parses each with
	 * Double.parseDouble.
	 */
	private ArrayList<String> listNum;
	private String canType;
	/**
	 * Read from the launching Intent and must be present, since the background thread in onCreate
	 * calls size() on it.
	 */
	private ArrayList<Shuiguolei> listShuiguoNum;
	private Handler handler;
	protected static final String KEY_SHUIGUOEI = "KEY_SHUIGUOEI";
	private ImageView shuiguoleirijiBack;
	private TextView shuiguoleirijitijiaoTv;
	private RelativeLayout pingguoRl;
	private RelativeLayout putaoRl;
	private RelativeLayout liRl;
	public Button shanshiDefineBt;
	public TextView shanshiNumTv, shanshiNameTv;
	private ImageView shanshiquxiaoIv;
	private ImageView shanshiImageV;
	private ShuiguoleipingPopupWindow shuiguoleipingPopupWindow;
	/**
	 * Which fruit the open popup is for (1, 2 or 3); the row listeners set it and the handler
	 * reads it when a confirm message arrives.
	 */
	private int shuiguoleipingTag = 0;
	private ImageView liIv;
	private ImageView putaoIv;
	private ImageView pingguoIv;
	private View mMenuView;
	/**
	 * Per-fruit counters whose parity carries the selection: odd means the fruit has an entry and
	 * its icon shows xuanzhe, and the row listeners add one per tap and test the parity.
	 */
	private int pingguoTag = 0;
	private int putaoTag = 0;
	private int liTag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shuiguolei);
		
		Intent intent = getIntent();
		canType = intent.getStringExtra("canType");
		listShuiguoNum = (ArrayList<Shuiguolei>) intent.getSerializableExtra("listShuiguoNum");

		// Created in onCreate on the main thread, so both the build message from the background
		// thread and the popup's confirm message are handled on the UI thread.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {

				try {
					// Exceptions thrown while building the list view are caught and ignored here,
					// so the what switch below still runs.
					if (msg.getData().containsKey("showSexangleListView")) {
						ShowSexangleListView();
					}

				} catch (Exception e) {
				}
				// The build message leaves what at 0 and falls to default; only the popup's
				// confirm listener sends what=1.
				switch (msg.what) {
				case 1:
					// msg.obj is the popup's gram text, e.g. "120克  (2两)"; splitting on "(" leaves
					// "120克  ", which becomes the entry "苹果克数:120克  " when fruit 1 was chosen.
					String[] sarray = ((String) msg.obj).split("\\(");
					switch (shuiguoleipingTag) {
					case 1:
						pingguoTag = 1;
						pingguoIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("苹果克数:" + sarray[0]);
						break;
					case 2:
						putaoTag = 1;
						putaoIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("葡萄克数:" + sarray[0]);
						break;
					case 3:
						liTag = 1;
						liIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("梨克数:" + sarray[0]);
						break;
					default:
						break;
					}
					// Splitting "120克  " on "克" yields "120", stored in listNum at the same index
					// as the entry just added; adapter already exists because ShowSexangleListView
					// ran for the earlier build message.
					String[] snum = sarray[0].split("克");
					listNum.add(snum[0]);
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}

			};
		};

		// Builds the two lists off the main thread, then posts a message so the adapter is created
		// on the UI thread.
		new Thread() {

			public void run() {
				Bundle bundle = new Bundle();
				list = new ArrayList<String>();
				listNum = new ArrayList<String>();
				//此数据是从上一页传递过来的，里面的数据是按照所摄入几个几克的数据传递过来里面的数据。
				for (int i = 0; i < listShuiguoNum.size(); i++) {
					// Each incoming item is displayed as "name:num", with num also kept separately
					// as a string.
					list.add(listShuiguoNum.get(i).getName() + ":"
							+ listShuiguoNum.get(i).getNum());
					String numText = listShuiguoNum.get(i).getNum() + "";
					// The part of the name before "克" picks the fruit, e.g. "苹果克数" gives "苹果", and
					// marks that fruit as already selected.
					String[] nameParts = listShuiguoNum.get(i).getName()
							.split("克");
					if (nameParts[0].equals("苹果")) {
						pingguoTag = 1;
					} else if (nameParts[0].equals("葡萄")) {
						putaoTag = 1;
					} else if (nameParts[0].equals("梨")) {
						liTag = 1;
					}
					listNum.add(numText);
				}

				bundle.putBoolean("showSexangleListView", true);
				sendMsgHandler(handler, bundle);

			};
		}.start();
		// setView must run before setListener, which attaches listeners to the views it finds; the
		// build message is handled after onCreate returns on the same main looper, so the views
		// are bound by then.
		setView();
		setListener();
	}

	/**
	 * Takes a message from the handler's pool; what stays 0, so only the bundle flag drives the
	 * handler.
	 */
	private void sendMsgHandler(Handler handler, Bundle bundle) {
		Message msg = handler.obtainMessage();
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	private void setListener() {
		shuiguoleirijiBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		pingguoRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Set before the popup is built, because both its constructor and the later
				// confirm message read it.
				shuiguoleipingTag = 1;
				// From 0, or 2 after a removal, the count turns odd, so the popup opens and the
				// counter resets to 0, letting the confirm handler set it to 1; from 1 it turns 2,
				// so the "苹果" entries are removed instead.
				pingguoTag = pingguoTag + 1;

				if (pingguoTag % 2 == 1) {
					pingguoTag = 0;
					shuiguoleipingPopupWindow = new ShuiguoleipingPopupWindow(
							ShuiguoleiActivity.this,
							shuiguoleipinitemsOnClick, shuiguoleipingTag);
					shuiguoleipingPopupWindow
							.showAtLocation(
									(View) ShuiguoleiActivity.this
											.findViewById(R.id.shuiguoleirijiRl),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					pingguoIv.setBackgroundResource(R.drawable.weixuanzhe);
					// Walks backward so removing index i does not shift entries still to be
					// checked; listNum loses the same index to stay aligned.
					for (int i = list.size() - 1; i >= 0; i--) {
						Log.i("info", list.get(i));
						if (list.get(i).contains("苹果")) {
							list.remove(i);
							listNum.remove(i);
							adapter.notifyDataSetChanged();
						}
					}

				}

			}
		});

		putaoRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same toggle as the "苹果" row, for fruit 2 and entries containing "葡萄".
				shuiguoleipingTag = 2;
				putaoTag = putaoTag + 1;

				if (putaoTag % 2 == 1) {
					putaoTag = 0;
					shuiguoleipingPopupWindow = new ShuiguoleipingPopupWindow(
							ShuiguoleiActivity.this,
							shuiguoleipinitemsOnClick, shuiguoleipingTag);
					shuiguoleipingPopupWindow
							.showAtLocation(
									(View) ShuiguoleiActivity.this
											.findViewById(R.id.shuiguoleirijiRl),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					putaoIv.setBackgroundResource(R.drawable.weixuanzhe);
					for (int i = list.size() - 1; i >= 0; i--) {
						Log.i("info", list.get(i));
						if (list.get(i).contains("葡萄")) {
							list.remove(i);
							listNum.remove(i);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});

		liRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same toggle as the "苹果" row, for fruit 3 and entries containing "梨".
				shuiguoleipingTag = 3;
				liTag = liTag + 1;

				if (liTag % 2 == 1) {
					liTag = 0;
					shuiguoleipingPopupWindow = new ShuiguoleipingPopupWindow(
							ShuiguoleiActivity.this,
							shuiguoleipinitemsOnClick, shuiguoleipingTag);
					shuiguoleipingPopupWindow
							.showAtLocation(
									(View) ShuiguoleiActivity.this
											.findViewById(R.id.shuiguoleirijiRl),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					liIv.setBackgroundResource(R.drawable.weixuanzhe);
					for (int i = list.size() - 1; i >= 0; i--) {
						Log.i("info", list.get(i));
						if (list.get(i).contains("梨")) {
							list.remove(i);
							listNum.remove(i);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});
		shuiguoleirijitijiaoTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each listNum entry must parse as a number, or parseDouble throws.
				Double number = 0.0;
				for (int i = 0; i < listNum.size(); i++) {
					Log.i("info", listNum.get(i));
					Double d = Double.parseDouble(listNum.get(i));
					number += d;
					Log.i("info", number + "");
				}

				String baocunshuiguoleiiString = "";
				StringBuilder sb = new StringBuilder();
				// Joins entries with "@" and drops the trailing separator, e.g. "苹果克数:120克  " and
				// "梨:50" become "苹果克数:120克  @梨:50"; with no entries, baocunshuiguoleiiString keeps
				// its initial value.
				for (int i = 0; i < list.size(); i++) {
					sb.append(list.get(i)).append("@");
				}
				if (list.size() != 0) {
					baocunshuiguoleiiString = sb.substring(0, sb.length() - 1);
				}
				Log.i("baocunshuiguoleiiString", baocunshuiguoleiiString);
				Intent intent = new Intent();
				intent.putExtra("KEY_SHUIGUOEI", baocunshuiguoleiiString);
				intent.putExtra("shuiguocantype", canType);
				// Returns the joined entries under KEY_SHUIGUOEI and the received canType under
				// shuiguocantype.
				setResult(-7, intent);
				finish();
			}
		});
	}

	/**
	 * Confirm listener handed to each popup; it reads shanshiNumTv, the activity field that the
	 * popup constructor assigns.
	 */
	private OnClickListener shuiguoleipinitemsOnClick = new OnClickListener() {private Message message;
		@Override
		public void onClick(View v) {
			// Dismisses for any click routed here, before checking which view was clicked.
			shuiguoleipingPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.shanshiDefineBt:
				/**
				 * 执行确认按钮时候，执行的方法（包括判断）
				 * */
				message = new Message();
				message.obj = shanshiNumTv.getText().toString();
				message.what = 1;
				// Posting lets the handler add the entry on a later main-loop pass, using
				// shuiguoleipingTag to choose the fruit.
				handler.sendMessage(message);
				break;
			default:
				break;
			}
		}
	};

	private void setView() {
		shuiguoleixuanzeView = (CustomListView) findViewById(R.id.shuiguoleixuanzeView);
		shuiguoleirijiBack = (ImageView) findViewById(R.id.shuiguoleirijiBack);
		shuiguoleirijitijiaoTv = (TextView) findViewById(R.id.shuiguoleirijitijiaoTv);
		pingguoIv = (ImageView) findViewById(R.id.pingguoIv);
		putaoIv = (ImageView) findViewById(R.id.putaoIv);
		liIv = (ImageView) findViewById(R.id.liIv);
		pingguoRl = (RelativeLayout) findViewById(R.id.pingguoRl);
		putaoRl = (RelativeLayout) findViewById(R.id.putaoRl);
		liRl = (RelativeLayout) findViewById(R.id.liRl);
	}

	/**
	 * Runs from the handler once list and listNum are filled; it creates the adapter and sets each
	 * icon from its counter's parity.
	 */
	private void ShowSexangleListView() {
		adapter = new ShanshiAddAdapter(ShuiguoleiActivity.this, list);
		shuiguoleixuanzeView.setDividerHeight(10);
		shuiguoleixuanzeView.setDividerWidth(10);
		shuiguoleixuanzeView.setAdapter(adapter);

		if (pingguoTag % 2 == 1) {
			pingguoIv.setBackgroundResource(R.drawable.xuanzhe);
		} else {
			pingguoIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if (putaoTag % 2 == 1) {
			putaoIv.setBackgroundResource(R.drawable.xuanzhe);
		} else {
			putaoIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if (liTag % 2 == 1) {
			liIv.setBackgroundResource(R.drawable.xuanzhe);
		} else {
			liIv.setBackgroundResource(R.drawable.weixuanzhe);
		}


		shuiguoleixuanzeView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes both lists; resetting the fruit's counter to 0 makes the next
				// row tap open the popup again.
				if (list.size() != 0) {
					if (list.get(position).contains("苹果")) {
						pingguoTag = 0;
						pingguoIv.setBackgroundResource(R.drawable.weixuanzhe);

					} else if (list.get(position).contains("葡萄")) {
						putaoTag = 0;
						putaoIv.setBackgroundResource(R.drawable.weixuanzhe);
					} else if (list.get(position).contains("梨")) {
						liTag = 0;
						liIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					list.remove(position);
					listNum.remove(position);
					adapter.notifyDataSetChanged();

				}

			}
		});
		shuiguoleixuanzeView
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Returns true without any other action.
						return true;
					}
				});
	}


	/**
	 * Inner class so it can assign the activity's shanshiNumTv, shanshiNameTv, shanshiDefineBt and
	 * mMenuView; each popup-opening row tap builds a new instance.
	 */
	public class ShuiguoleipingPopupWindow extends PopupWindow {
		private SeekBar shanshiSeekbar;
		private ImageView shanshijiaoshaoIv, shanshijiaoduoIv;

		public ShuiguoleipingPopupWindow(Activity context,
				OnClickListener itemsOnClick, int shuiguoleipingTag) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.guleiselect, null);
			shanshiNumTv = (TextView) mMenuView.findViewById(R.id.shanshiNumTv);
			shanshiNameTv = (TextView) mMenuView
					.findViewById(R.id.shanshiNameTv);
			shanshiDefineBt = (Button) mMenuView
					.findViewById(R.id.shanshiDefineBt);
			shanshiquxiaoIv = (ImageView) mMenuView
					.findViewById(R.id.shanshiquxiaoIv);
			shanshiImageV = (ImageView) mMenuView
					.findViewById(R.id.shanshiImageV);
			shanshijiaoshaoIv = (ImageView) mMenuView
					.findViewById(R.id.shanshijiaoshaoIv);
			shanshijiaoduoIv = (ImageView) mMenuView
					.findViewById(R.id.shanshijiaoduoIv);

			shanshijiaoshaoIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Minus button: parses the grams before "(" and "克" and subtracts 1, flooring
					// at 0: "120克  (2两)" becomes "119克  (2两)", because 119 / 50 is integer
					// division giving 2; a value of 1 or less becomes 0.
					String[] sarray = shanshiNumTv.getText().toString()
							.split("\\(");
					String[] snum = sarray[0].split("克");
					Double keshu = Double.parseDouble(snum[0]);

					int keshubefore = 0;
					if (keshu > 1) {
						keshubefore = (int) (keshu - 1);
					}
					shanshiNumTv.setText(keshubefore + "克  (" + keshubefore
							/ 50 + "两)");
				}
			});
			shanshijiaoduoIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Plus button: adds 1 and truncates, e.g. 149 becomes "150克  (3两)".
					String[] sarray = shanshiNumTv.getText().toString()
							.split("\\(");
					String[] snum = sarray[0].split("克");
					Double keshu = Double.parseDouble(snum[0]);
					int keshubefore = (int) (keshu + 1);

					shanshiNumTv.setText(keshubefore + "克  (" + keshubefore
							/ 50 + "两)");

				}
			});
			shanshiquxiaoIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			shanshiSeekbar = (SeekBar) mMenuView
					.findViewById(R.id.shanshiSeekbar);
			// Starts at zero grams, so confirming without a change adds an entry of 0.
			shanshiNumTv.setText("0克(0两)");
			switch (shuiguoleipingTag) {
			case 1:
				shanshiImageV.setBackgroundResource(R.drawable.pingguo);
				shanshiNameTv.setText("苹果克数:");
				break;
			case 2:
				shanshiImageV.setBackgroundResource(R.drawable.putao);
				shanshiNameTv.setText("葡萄克数:");
				break;
			case 3:
				shanshiImageV.setBackgroundResource(R.drawable.lizi);
				shanshiNameTv.setText("梨克数:");
				break;
			}
			shanshiSeekbar
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							// Resets the text when dragging starts; onProgressChanged then
							// overwrites it.
							shanshiNumTv.setText("0克 (0两)");
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// Each seek step is 8 grams, and the bracketed value is grams
							// integer-divided by 50: progress 10 gives "80克  (1两)".
							shanshiNumTv.setText(progress * 8 + "克  ("
									+ progress * 8 / 50 + "两)");
						}
					});
			// The confirm button goes to the activity's listener, which dismisses this popup and
			// posts the what=1 message.
			shanshiDefineBt.setOnClickListener(itemsOnClick);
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

					// A touch released above the top of gulei_layout dismisses the popup;
					// returning true consumes every touch delivered to mMenuView.
					int height = mMenuView.findViewById(R.id.gulei_layout)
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
