/*
 * Lets the user build a list of seafood entries, each a category label with an amount, and hands
 * them back to the calling screen. onCreate reads canType and a Yushuilei list from the intent. A
 * background thread turns that list into the display list `list` and the index-aligned amount list
 * `listNum`, and marks which of six categories are present. It then messages the main-thread
 * handler, which creates the adapter and sets each category icon. Tapping a category row either
 * opens YushuichanpingPopupWindow to pick an amount, which the confirm button posts back through
 * the handler, or removes that category's entries; submitting joins `list` with "@" and finishes
 * with result code -3.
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
import com.cf.entity.Yushuilei;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.calvivan.R;

import java.util.ArrayList;

public class YushuichanpinActivity extends Activity {
	/**
	 * Extra key under which the joined "@"-separated entry string is returned to the caller in the
	 * submit handler.
	 */
	protected static final String KEY_YUSHUI = "KEY_YUSHUI";
	private View mMenuView;
	private CustomListView yushuichanpinxuanzeView;
	private ImageView yushuichanpinrijiBack;
	private TextView yushuichanpinrijitijiaoTv;
	private RelativeLayout youyuRl, xieRl, xiaRl, beileiRl, haishuiyuRl, danshuiyuRl;
	private ImageView youyuIv, xieIv, xiaIv, beileiIv, haishuiyuIv, danshuiyuIv;
	/**
	 * Per-category selection state read by parity: 1 (odd) means the category has an entry in
	 * `list` and shows the xuanzhe icon. Row clicks and the handler move it through 0, 1 and 2.
	 */
	private int youyuTag = 0, xieTag = 0, xiaTag = 0, beileiTag = 0, haishuiyuTag = 0, danshuiyuTag = 0;
	private YushuichanpingPopupWindow yushuichanpingPopupWindow;
	private ShanshiAddAdapter adapter;
	/**
	 * Amount strings, kept index-aligned with `list` by the handler, the background thread and the
	 * row-click removal loops, which delete from both at the same index.
	 */
	private ArrayList<String> listNum;
	/**
	 * Display strings shown by the adapter, e.g. "淡水鱼克数:120克  ". Category matching everywhere uses
	 * contains() on these strings.
	 */
	private ArrayList<String> list;
	/**
	 * Category code of the row last tapped: 1 淡水鱼, 2 海水鱼, 3 贝类, 4 虾, 5 蟹, 6 鱿鱼. The handler reads
	 * it to label the amount that the popup sends back.
	 */
	private int yushuichanpingTag = 0;
	private Handler handler;
	private ArrayList<Yushuilei> listYuNum;
	private String canType;
	public TextView shanshiNumTv, shanshiNameTv;
	public Button shanshiDefineBt;
	private ImageView shanshiquxiaoIv;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yushuichanpin);
		Intent intent = getIntent();
		canType = intent.getStringExtra("canType");
		// Iterated by the background thread below without a null check, so callers must always
		// supply this extra.
		listYuNum = (ArrayList<Yushuilei>) intent.getSerializableExtra("listYuNum");
		// Created on the main thread with no Looper argument, so its messages run on the UI
		// thread; this is where the background thread's results reach the views.
		handler = new Handler() {

			public void handleMessage(Message msg) {
				try {
					// Only the startup message carries this flag. Popup messages come with an
					// empty data bundle, so this check is false for them.
					if (msg.getData().containsKey("showSexangleListView")) {
						ShowSexangleListView();
					}
				} catch (Exception e) {
				}
				switch (msg.what) {
				case 1:
					// Popup text such as "120克  (2两)" splits on "(" into "120克  ", which becomes
					// the label suffix. Splitting that again on "克" below leaves "120" for
					// `listNum`.
					String[] sarray = ((String) msg.obj).split("\\(");
					// Setting the tag back to 1 makes the next tap on the same row take the
					// removal branch.
					switch (yushuichanpingTag) {
					case 1:
						list.add("淡水鱼克数:" + sarray[0]);
						danshuiyuTag = 1;
						danshuiyuIv
								.setBackgroundResource(R.drawable.xuanzhe);
						break;
					case 2:
						haishuiyuTag = 1;
						haishuiyuIv
								.setBackgroundResource(R.drawable.xuanzhe);
						list.add("海水鱼克数:" + sarray[0]);
						break;
					case 4:
						xiaTag = 1;
						xiaIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("虾克数:" + sarray[0]);
						break;
					case 5:
						xieTag = 1;
						xieIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("蟹克数:" + sarray[0]);
						break;
					case 3:
						beileiTag = 1;
						beileiIv
								.setBackgroundResource(R.drawable.xuanzhe);
						list.add("贝类克数:" + sarray[0]);
						break;
					case 6:
						youyuTag = 1;
						youyuIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("鱿鱼克数:" + sarray[0]);
						break;
					default:
						break;
					}
					// Appending to both lists here keeps them the same length and index-aligned.
					String[] snum = sarray[0].split("克");
					listNum.add(snum[0]);
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}

		};
		// Both lists are assigned here, off the UI thread. The adapter is created only after the
		// message sent at the end of run() reaches the handler.
		new Thread() {
			@Override
			public void run() {
				Bundle b = new Bundle();
				list = new ArrayList<String>();
				listNum = new ArrayList<String>();
					for(int i=0;i<listYuNum.size();i++) {
						list.add(listYuNum.get(i).getName()+":"+listYuNum.get(i).getNum());
						String numStr = listYuNum.get(i).getNum()+"";
						// A name such as "虾克数" splits on "克" to "虾", which is then matched exactly
						// against the six category names.
						String[] nameStr = listYuNum.get(i).getName().split("克");
						if(nameStr[0].equals("淡水鱼")) {
							danshuiyuTag = 1;
						}else if(nameStr[0].equals("海水鱼")) {
							haishuiyuTag = 1;
						}else if(nameStr[0].equals("贝类")) {
							beileiTag = 1;
						}else if(nameStr[0].equals("虾")) {
							xiaTag = 1;
						}else if(nameStr[0].equals("蟹")) {
							xieTag = 1;
						}else if(nameStr[0].equals("鱿鱼")) {
							youyuTag = 1;
						}
						listNum.add(numStr);
					}
				// The message from obtainMessage() has what 0, so only the flag branch of the
				// handler runs for it.
				b.putBoolean("showSexangleListView", true);
				sendMsgHandler(handler, b);
			}
		}.start();

		// 调用各视图空间
		setView();
		// 设置相关监听
		setListener();

	}
	/**
	 * Wraps the bundle in a message from the handler's pool and queues it on the handler's thread.
	 */
	private void sendMsgHandler(Handler h, Bundle b) {
		Message msg = h.obtainMessage();
		msg.setData(b);
		h.sendMessage(msg);
	}

	/**
	 * Back finishes with no result set. Each of the six row listeners uses the same parity toggle,
	 * differing only in category code, icon and label text.
	 */
	private void setListener() {

		yushuichanpinrijiBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		danshuiyuRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The code must be set before the popup is built, because both the popup title and
				// the handler's label depend on it.
				yushuichanpingTag = 1;
				++danshuiyuTag;
				// From 0 the tag becomes 1, which is odd: it is reset to 0 and the popup opens,
				// and confirming sets it to 1 again. From 1 it becomes 2, which is even: the
				// entries are removed and the tag stays at 2, so the following tap (3) opens the
				// popup again.
				if (danshuiyuTag % 2 == 1) {
					danshuiyuTag = 0;
					yushuichanpingPopupWindow = new YushuichanpingPopupWindow(
							YushuichanpinActivity.this, yushuichanpinitemsOnClick,yushuichanpingTag);
					yushuichanpingPopupWindow.showAtLocation(
							(View) findViewById(R.id.yushuichanpinrijiRl),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					danshuiyuIv
							.setBackgroundResource(R.drawable.weixuanzhe);
					// Removes every entry whose text contains the category name, not just the
					// first.
					for (int i = 0; i < list.size(); i++) {
						Log.i("info", list.get(i));
						if (list.get(i).contains("淡水鱼")) {
							list.remove(i);
							// The post-decrement re-checks index i, which now holds the element
							// that shifted down after the removal.
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		haishuiyuRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				yushuichanpingTag = 2;
				++haishuiyuTag;
				if (haishuiyuTag % 2 == 1) {
					haishuiyuTag = 0;
					yushuichanpingPopupWindow = new YushuichanpingPopupWindow(
							YushuichanpinActivity.this, yushuichanpinitemsOnClick,yushuichanpingTag);
					yushuichanpingPopupWindow.showAtLocation(
							(View) findViewById(R.id.yushuichanpinrijiRl),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					haishuiyuIv.setBackgroundResource(R.drawable.weixuanzhe);
					for (int i = 0; i < list.size(); i++) {
						Log.i("info", list.get(i));
						if (list.get(i).contains("海水鱼")) {
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		beileiRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				yushuichanpingTag = 3;
				++beileiTag;
				if (beileiTag % 2 == 1) {
					beileiTag = 0;
					yushuichanpingPopupWindow = new YushuichanpingPopupWindow(
							YushuichanpinActivity.this, yushuichanpinitemsOnClick,yushuichanpingTag);
					yushuichanpingPopupWindow.showAtLocation(
							(View) findViewById(R.id.yushuichanpinrijiRl),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					beileiIv.setBackgroundResource(R.drawable.weixuanzhe);
					for (int i = 0; i < list.size(); i++) {
						Log.i("info", list.get(i));
						if (list.get(i).contains("贝类")) {
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		xiaRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				yushuichanpingTag = 4;
				++xiaTag;
				if (xiaTag % 2 == 1) {
					xiaTag = 0;
					yushuichanpingPopupWindow = new YushuichanpingPopupWindow(
							YushuichanpinActivity.this, yushuichanpinitemsOnClick,yushuichanpingTag);
					yushuichanpingPopupWindow.showAtLocation(
							(View) findViewById(R.id.yushuichanpinrijiRl),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					xiaIv.setBackgroundResource(R.drawable.weixuanzhe);
					for (int i = 0; i < list.size(); i++) {
						Log.i("info", list.get(i));
						if (list.get(i).contains("虾")) {
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		xieRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				yushuichanpingTag = 5;
				++xieTag;
				if (xieTag % 2 == 1) {
					xieTag = 0;
					yushuichanpingPopupWindow = new YushuichanpingPopupWindow(
							YushuichanpinActivity.this, yushuichanpinitemsOnClick,yushuichanpingTag);
					yushuichanpingPopupWindow.showAtLocation(
							(View) findViewById(R.id.yushuichanpinrijiRl),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					xieIv.setBackgroundResource(R.drawable.weixuanzhe);
					for (int i = 0; i < list.size(); i++) {
						Log.i("info", list.get(i));
						if (list.get(i).contains("蟹")) {
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		youyuRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				yushuichanpingTag = 6;
				++youyuTag;
				if (youyuTag % 2 == 1) {
					youyuTag = 0;
					yushuichanpingPopupWindow = new YushuichanpingPopupWindow(
							YushuichanpinActivity.this, yushuichanpinitemsOnClick,yushuichanpingTag);
					yushuichanpingPopupWindow.showAtLocation(
							(View) findViewById(R.id.yushuichanpinrijiRl),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					youyuIv.setBackgroundResource(R.drawable.weixuanzhe);
					for (int i = 0; i < list.size(); i++) {
						Log.i("info", list.get(i));
						if (list.get(i).contains("鱿鱼")) {
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});
		yushuichanpinrijitijiaoTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each `listNum` entry must parse as a double, or parseDouble throws and the
				// screen does not finish.
				Double number = 0.0;
				for (int i = 0; i < listNum.size(); i++) {
					Log.i("info", listNum.get(i));
					Double d = Double.parseDouble(listNum.get(i));
					number += d;
					Log.i("info", number + "");
				}
				StringBuilder sb = new StringBuilder();
				String baocunYushuiString = "";
				for (int i = 0; i < list.size(); i++) {
					sb.append(list.get(i)).append("@");
				}
				// Drops the trailing "@". With an empty list the result stays "", e.g. two entries
				// give "淡水鱼克数:120克  @虾克数:40克  ".
				if(list.size()!=0) {
					baocunYushuiString = sb.substring(0, sb.length() - 1);
				}
				Log.i("baocunYushuiString", baocunYushuiString);
				Intent intent = new Intent();
				intent.putExtra(KEY_YUSHUI, baocunYushuiString);
				intent.putExtra("yucantype", canType);
				// -3 is the result code the caller receives together with both extras.
				YushuichanpinActivity.this
						.setResult(-3,
								intent);

				finish();

			}
		});

	}

	/**
	 * Must run before setListener(), which attaches listeners to these views.
	 */
	private void setView() {
		yushuichanpinxuanzeView = (CustomListView) findViewById(R.id.yushuichanpinxuanzeView);
		yushuichanpinrijiBack = (ImageView) findViewById(R.id.yushuichanpinrijiBack);
		yushuichanpinrijitijiaoTv = (TextView) findViewById(R.id.yushuichanpinrijitijiaoTv);
		danshuiyuRl = (RelativeLayout) findViewById(R.id.danshuiyuRl);
		haishuiyuRl = (RelativeLayout) findViewById(R.id.haishuiyuRl);
		beileiRl = (RelativeLayout) findViewById(R.id.beileiRl);
		xiaRl = (RelativeLayout) findViewById(R.id.xiaRl);
		xieRl = (RelativeLayout) findViewById(R.id.xieRl);
		youyuRl = (RelativeLayout) findViewById(R.id.youyuRl);
		youyuIv = (ImageView) findViewById(R.id.youyuIv);
		xieIv = (ImageView) findViewById(R.id.xieIv);
		xiaIv = (ImageView) findViewById(R.id.xiaIv);
		beileiIv = (ImageView) findViewById(R.id.beileiIv);
		haishuiyuIv = (ImageView) findViewById(R.id.haishuiyuIv);
		danshuiyuIv = (ImageView) findViewById(R.id.danshuiyuIv);
	}

	// 显示已选列表并刷新各选项的选中状态
	private void ShowSexangleListView() {
		// Runs on the UI thread once the background thread has filled `list`. The adapter shows
		// `list` only, and `listNum` is not displayed.
		adapter = new ShanshiAddAdapter(this, list);
		yushuichanpinxuanzeView.setDividerHeight(10);
		yushuichanpinxuanzeView.setDividerWidth(10);
		yushuichanpinxuanzeView.setAdapter(adapter);
		// Restores the icons from the tags that the background thread set: an odd tag shows
		// xuanzhe, anything else shows weixuanzhe.
		if(danshuiyuTag%2 ==1) {
			danshuiyuIv
			.setBackgroundResource(R.drawable.xuanzhe);
		}else {
			danshuiyuIv
			.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(haishuiyuTag%2 ==1) {
			haishuiyuIv
			.setBackgroundResource(R.drawable.xuanzhe);
		}else {
			haishuiyuIv
			.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(beileiTag%2 ==1) {
			beileiIv
			.setBackgroundResource(R.drawable.xuanzhe);
		}else {
			beileiIv
			.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(xiaTag%2 ==1) {
			xiaIv
			.setBackgroundResource(R.drawable.xuanzhe);
		}else {
			xiaIv
			.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(xieTag%2 ==1) {
			xieIv
			.setBackgroundResource(R.drawable.xuanzhe);
		}else {
			xieIv
			.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(youyuTag%2 ==1) {
			youyuIv
			.setBackgroundResource(R.drawable.xuanzhe);
		}else {
			youyuIv
			.setBackgroundResource(R.drawable.weixuanzhe);
		}
		
		yushuichanpinxuanzeView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Tapping a shown entry clears the matching category tag and icon, then
						// removes the entry from `list`. The branches test category names in a
						// fixed order and stop at the first one the text contains.
						if (list.size() != 0) {
							if (list.get(position).contains("淡水鱼")) {
								danshuiyuTag = 0;
								danshuiyuIv
										.setBackgroundResource(R.drawable.weixuanzhe);
							} else if (list.get(position).contains("海水鱼")) {
								haishuiyuTag = 0;
								haishuiyuIv
										.setBackgroundResource(R.drawable.weixuanzhe);
							} else if (list.get(position).contains("贝类")) {
								beileiTag = 0;
								beileiIv
										.setBackgroundResource(R.drawable.weixuanzhe);
							} else if (list.get(position).contains("虾")) {
								xiaTag = 0;
								xiaIv.setBackgroundResource(R.drawable.weixuanzhe);
							} else if (list.get(position).contains("蟹")) {
								xieTag = 0;
								xieIv.setBackgroundResource(R.drawable.weixuanzhe);
							} else if (list.get(position).contains("鱿鱼")) {
								youyuTag = 0;
								youyuIv.setBackgroundResource(R.drawable.weixuanzhe);
							}
							list.remove(position);
							adapter.notifyDataSetChanged();
						}
					}
				});
		// Returning true consumes the long press, so it does nothing and no click follows from it.
		yushuichanpinxuanzeView
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// 消费长按事件，不做处理
						return true;
					}
				});
	}

	/**
	 * Handler for the popup's confirm button, passed in through the popup constructor.
	 */
	private OnClickListener yushuichanpinitemsOnClick = new OnClickListener() {
		private Message message;

		@Override
		public void onClick(View v) {

			// The popup is dismissed for any view routed here, before the id is checked.
			yushuichanpingPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.shanshiDefineBt:
				message = new Message();
				// Sends the displayed amount text, for example "60克  (1两)", which the handler
				// parses as what 1.
				message.obj = shanshiNumTv.getText().toString();
				message.what = 1;
				handler.sendMessage(message);

				break;
			}
		}
	};
	/**
	 * Non-static inner class. It writes the activity's mMenuView, shanshiNumTv, shanshiNameTv,
	 * shanshiDefineBt and shanshiquxiaoIv fields, so these refer to the most recently built popup.
	 */
	public class YushuichanpingPopupWindow extends PopupWindow {
		private SeekBar shanshiSeekbar;
		private ImageView shanshiImageV,shanshijiaoshaoIv,shanshijiaoduoIv;

		@SuppressWarnings("deprecation")
		public YushuichanpingPopupWindow(Activity context,
				OnClickListener itemsOnClick,int yushuichanpingTag) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent. Width and height come from setWidth and setHeight further
			// down.
			mMenuView = inflater.inflate(R.layout.guleiselect, null);

			shanshiNumTv = (TextView) mMenuView
					.findViewById(R.id.shanshiNumTv);
			shanshiNameTv = (TextView) mMenuView
					.findViewById(R.id.shanshiNameTv);
			shanshiImageV = (ImageView) mMenuView.findViewById(R.id.shanshiImageV);
			shanshiDefineBt = (Button) mMenuView
					.findViewById(R.id.shanshiDefineBt);
			shanshiquxiaoIv = (ImageView) mMenuView
					.findViewById(R.id.shanshiquxiaoIv);
			shanshijiaoshaoIv = (ImageView) mMenuView.findViewById(R.id.shanshijiaoshaoIv);
			shanshijiaoduoIv = (ImageView) mMenuView.findViewById(R.id.shanshijiaoduoIv);
			// The minus and plus buttons parse the number in front of "克" from the current text,
			// so they depend on the "N克 (M两)" format written by every setter in this class.
			shanshijiaoshaoIv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					String jiashu = shanshiNumTv.getText().toString();
					String[] b = jiashu.split("\\(");
					String[] c = b[0].split("克");
					Double keshu = Double.parseDouble(c[0]);
					int keshubefore;
					// Lowers by one, with a floor of 0: 51 gives 50, while 1 and 0 both give 0.
					// The 两 figure is the integer quotient by 50, so 50 shows "(1两)" and 49 shows
					// "(0两)".
					if(keshu>1) {
						keshubefore = (int) (keshu-1);
					}else {
						keshubefore = 0;
					}
					shanshiNumTv.setText(keshubefore  +"克  ("
							+ (keshubefore/50) + "两)");
				}
			});
			shanshijiaoduoIv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					String jiashu = shanshiNumTv.getText().toString();
					String[] b = jiashu.split("\\(");
					String[] c = b[0].split("克");
					Double keshu = Double.parseDouble(c[0]);
					// The cast truncates, so a whole-number amount simply goes up by one, e.g. 49
					// becomes 50 and shows "(1两)".
					int keshubefore = (int) (keshu+1);
					shanshiNumTv.setText(keshubefore  +"克  ("
							+ (keshubefore/50) + "两)");
				}
			});
			shanshiquxiaoIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});

			shanshiSeekbar = (SeekBar) mMenuView.findViewById(R.id.shanshiSeekbar);
			// Starting text that the minus, plus and confirm paths can parse as 0.
			shanshiNumTv.setText("0克(0两)");
			// Uses the category code from the constructor argument to set the title, and the image
			// for some codes.
			switch (yushuichanpingTag) {
			case 1:
				shanshiImageV.setBackgroundResource(R.drawable.danshuiyu);
				shanshiNameTv.setText("淡水鱼克数:");
				break;
			case 2:
				shanshiNameTv.setText("海水鱼克数:");
				break;
			case 3:
				shanshiNameTv.setText("贝类克数:");
				break;
			case 4:
				shanshiImageV.setBackgroundResource(R.drawable.xia);
				shanshiNameTv.setText("虾克数:");
				break;
			case 5:
				shanshiImageV.setBackgroundResource(R.drawable.xie);
				shanshiNameTv.setText("蟹克数:");
				break;
			case 6:
				shanshiNameTv.setText("鱿鱼克数:");
				break;
			default:
				break;
			}
			shanshiSeekbar
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStartTrackingTouch(SeekBar arg0) {
							// Starting a drag resets the shown amount before progress updates
							// arrive.
							shanshiNumTv.setText("0克 (0两)");
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// Each seekbar step is 2, e.g. progress 30 gives "60克  (1两)"; the 两
							// value is the integer quotient by 50.
							shanshiNumTv.setText(progress * 2 + "克  ("
									+ (progress * 2 / 50) + "两)");
						}
					});
			// 设置按钮监听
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

					// Touches are measured against the top edge of the gulei_layout view inside
					// the popup.
					int height = mMenuView.findViewById(R.id.gulei_layout)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Releasing the touch above that edge, on the translucent background,
						// closes the popup.
						if (y < height) {
							dismiss();
						}
					}
					// Always consumes the touch, so taps outside the panel never reach views
					// behind the popup.
					return true;
				}
			});

		}

	}

}
