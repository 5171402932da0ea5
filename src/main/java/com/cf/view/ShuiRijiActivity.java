/*
 * Lets the user build a list of water-intake entries and returns it to the calling screen as one
 * string. Entries passed in the listShuiNum extra become display strings on a background thread.
 * That thread then posts a flag so the main-thread handler builds the grid adapter. The list and
 * listNum fields are kept parallel, index for index, by every add and remove. Tapping the water
 * box opens ShuiPopupWindow, whose confirm button posts the chosen amount to the same handler as
 * message 1, and submitting joins the list with "@" and returns it with result code -9.
 */
package com.cf.view;

import android.annotation.SuppressLint;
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
import com.cf.entity.Shuilei;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.calvivan.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class ShuiRijiActivity extends Activity {

	/**
	 * shanshiquxiaoIv is the popup's cancel icon; it is assigned each time a ShuiPopupWindow is
	 * built, not in setView.
	 */
	private ImageView shuirijiBack,shuiIv,shanshiquxiaoIv;// 返回按钮
	private TextView shuirijitijiaoTv;// 提交按钮
	private CustomListView shuixuanzeView;// 列表
	private ShanshiAddAdapter adapter;// 适配器
	/**
	 * Display text of each entry; removal code relies on it staying index-aligned with listNum.
	 */
	private ArrayList<String> list;// 视图数据源
	private RelativeLayout shuiRl;// 水box
	/**
	 * Set to 1 when a water entry exists; the water-box click increments it and uses its parity to
	 * choose between opening the popup and clearing water entries.
	 */
	private int shuiTag = 0;// 标识
	private View mMenuView;
	/**
	 * Selects the category label in the popup and the handler; only 1 (water) is handled.
	 */
	private int shuileiTag = 0;// 1.水

	// 现在在哪一页
	private String canType;
	private ShuiPopupWindow shuiPopupWindow;// 点击水跳出来的界面
	public Button shanshiDefineBt;// 确认按钮
	/**
	 * These public widgets are overwritten by each new popup, so the confirm listener always reads
	 * the most recently built popup's amount.
	 */
	public TextView shanshiNameTv;// (string)
	public TextView shanshiNumTv;// (int)
	@SuppressWarnings("unused")
	protected static final String KEY_SHUI = "KEY_SHUI";
	private ArrayList<Shuilei> listShuiNum;
	private Handler handler;
	/**
	 * Numeric part of each entry, at the same index as its text in list; summed on submit.
	 */
	private ArrayList<String> listNum;// 数量总数

	// 弹出窗口中确认按钮的监听
	private OnClickListener shuiitemsOnClick = new OnClickListener() {
		private Message message;

		@Override
		public void onClick(View v) {
			// Any click dismisses the popup, but only the confirm button posts the amount text, as
			// message 1, to the handler.
			shuiPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.shanshiDefineBt:// 确认
				message = new Message();
				message.obj = shanshiNumTv.getText().toString();
				message.what = 1;
				handler.sendMessage(message);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shui_riji);

		// 上一页面传递的值
		Intent intent = getIntent();
		canType = intent.getStringExtra("canType");
		// The extra must be present, or the loader thread's loop throws on size().
		listShuiNum = (ArrayList<Shuilei>) intent
				.getSerializableExtra("listShuiNum");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String[] sarray;
				try {
					// Builds the adapter only for the flag posted by the loader thread; that
					// message leaves what at 0, so the switch below ignores it.
					if (msg.getData().containsKey("showSexangleListView")) {
						ShowSexangleListView();
					}
				} catch (Exception e) {
				}
				switch (msg.what) {
				case 1:
					// Trace for "72毫升": sarray[0] is "72毫升", list gets "水毫升数:72毫升", and snum[0]
					// "72" goes to listNum, keeping both lists aligned.
					sarray = ((String) msg.obj).split("\\(");
					switch (shuileiTag) {
					case 1:// 水
						list.add("水毫升数:" + sarray[0]);
						 shuiTag=1;
						shuiIv.setBackgroundResource(R.drawable.xuanzhe);
						break;
					default:
						break;
					}
					String[] snum = sarray[0].split("毫升");
					listNum.add(snum[0]);
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			}
		};
		// Fills list and listNum off the main thread, then messages the handler, so the adapter is
		// created only after both lists exist; handler code that calls adapter needs it non-null.
		new Thread() {
			public void run() {
				String numText = "";
				Bundle b = new Bundle();
				list = new ArrayList<String>();
				listNum = new ArrayList<String>();
				for (int i = 0; i < listShuiNum.size(); i++) {
					// Each incoming entry becomes "name:num" in list and the bare num in listNum.
					list.add(listShuiNum.get(i).getName() + ":"
							+ listShuiNum.get(i).getNum());
					numText =listShuiNum.get(i).getNum() + "";
					// The water icon starts selected when the name, cut at the first "毫升", is
					// exactly "水".
					String title = listShuiNum.get(i).getName().split("毫升")[0];
					if (title.equals("水")) {
						shuiTag=1;
					} 
					listNum.add(numText);
				}
				b.putBoolean("showSexangleListView", true);
				sendMsgHandler(handler, b);

			}
		}.start();

		setView();
		setListener();
	}

	/**
	 * obtainMessage takes a pooled Message whose what stays 0, so only the bundle flag is acted
	 * on.
	 */
	private void sendMsgHandler(Handler handler, Bundle b) {
		Message msg = handler.obtainMessage();
		msg.setData(b);
		handler.sendMessage(msg);

	}

	/*
	 * 设置监听
	 */
	private void setListener() {
		shuiRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Parity trace: from 0 the click makes 1, odd, so the tag resets to 0 and the
				// popup opens; with a water entry present (1) it makes 2, even, so water entries
				// are removed.
				shuileiTag = 1;
				shuiTag++;
				if (shuiTag % 2 == 1) {
					shuiTag = 0;
					shuiPopupWindow = new ShuiPopupWindow(ShuiRijiActivity.this,
							shuiitemsOnClick, shuileiTag);
					shuiPopupWindow.showAtLocation(
							(View) ShuiRijiActivity.this.findViewById(R.id.shuirijiRl),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					shuiIv.setBackgroundResource(R.drawable.weixuanzhe);
					// Removes every entry containing "水" from both lists; i-- after removal
					// re-checks the same index, since later entries shift down.
					for (int i = 0; i < list.size(); i++) {
						Log.i("info", list.get(i));
						if (list.get(i).contains("水")) {
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		shuirijiBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShuiRijiActivity.this.finish();
			}
		});
		shuirijitijiaoTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Parses each listNum entry as a double and totals them; the total is only logged,
				// and a non-numeric entry throws NumberFormatException.
				Double number = 0.0;
				for (int i = 0; i < listNum.size(); i++) {
					Log.i("info", listNum.get(i));
					Double d = Double.parseDouble(listNum.get(i));
					number = number + d;
					Log.i("info", number + "");
				}
				String baocunshuiString = "";
				StringBuilder sb = new StringBuilder();
				// Join trace: ["水毫升数:72毫升", "a:5"] gives "水毫升数:72毫升@a:5" once the trailing "@" is
				// cut; an empty list gives "".
				for (int i = 0; i < list.size(); i++) {
					sb.append(list.get(i) + "@");
				}
				if (list.size() != 0) {
					baocunshuiString = sb.substring(0, sb.length() - 1);
				}
				Log.i("baocunshuiString", baocunshuiString);

				Intent intent = new Intent();
				intent.putExtra(KEY_SHUI, baocunshuiString);
				intent.putExtra("shuicantype", canType);

				// Returns the joined entries under KEY_SHUI and echoes canType back as
				// shuicantype.
				setResult(-9, intent);

				ShuiRijiActivity.this.finish();

			}
		});
	}

	@SuppressWarnings("unused")
	private void setView() {
		shuixuanzeView = (CustomListView) findViewById(R.id.shuixuanzeView);
		shuirijiBack = (ImageView) findViewById(R.id.shuirijiBack);
		shuirijitijiaoTv = (TextView) findViewById(R.id.shuirijitijiaoTv);
		shuiRl = (RelativeLayout) findViewById(R.id.shuiRl);
		shuiIv = (ImageView) findViewById(R.id.shuiIv);
	}

	private void ShowSexangleListView() {
		adapter = new ShanshiAddAdapter(ShuiRijiActivity.this, list);
		shuixuanzeView.setDividerHeight(10);
		shuixuanzeView.setDividerWidth(10);
		shuixuanzeView.setAdapter(adapter);
		// The icon follows shuiTag's parity as set by the loader thread.
		if (shuiTag % 2 == 1) {
			shuiIv.setBackgroundResource(R.drawable.xuanzhe);
		}
		else {
			shuiIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		shuixuanzeView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Removes the tapped entry from both lists at the same position; removing a water
				// entry resets shuiTag to 0, so the next water-box click opens the popup.
				if (list.size() != 0) {
					if (list.get(position).contains("水")) {
						shuiTag = 0;
						shuiIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					list.remove(position);
					listNum.remove(position);
					adapter.notifyDataSetChanged();
				}

			}
		});
		shuixuanzeView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Consumes long presses without acting on them.
				return true;
			}
		});
	}

	// 点击不同图标所要跳出的界面
	public class ShuiPopupWindow extends PopupWindow {

		private ImageView shanshijiaoshaoIv;
		private ImageView shanshijiaoduoIv;
		private SeekBar shanshiSeekbar;

		/**
		 * Builds the amount picker from guleiselect; confirm goes to the activity's listener,
		 * while cancel and outside taps only dismiss.
		 */
		@SuppressWarnings("deprecation")
		public ShuiPopupWindow(Activity context, OnClickListener itemsOnClick,
				int shuiLeiTag) {
			super(context);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.guleiselect, null);

			shanshiNumTv = (TextView) mMenuView
					.findViewById(R.id.shanshiNumTv);
			shanshiNameTv = (TextView) mMenuView
					.findViewById(R.id.shanshiNameTv);
			shanshiDefineBt = (Button) mMenuView
					.findViewById(R.id.shanshiDefineBt);
			shanshiquxiaoIv = (ImageView) mMenuView
					.findViewById(R.id.shanshiquxiaoIv);
			shanshijiaoshaoIv = (ImageView) mMenuView
					.findViewById(R.id.shanshijiaoshaoIv);
			shanshijiaoduoIv = (ImageView) mMenuView
					.findViewById(R.id.shanshijiaoduoIv);

			shanshijiaoshaoIv.setOnClickListener(new OnClickListener() {// 自定义减少

						@Override
						public void onClick(View arg0) {
							int keshubefore;
							// Decrease trace: "48毫升" splits to 48 and becomes "47毫升"; anything at
							// or below 1 becomes "0毫升", so the amount never goes negative.
							String[] b = shanshiNumTv.getText().toString()
									.split("\\(");
							String[] c = b[0].split("毫升");
							Double keshu = Double.parseDouble(c[0]);
							if ((keshu > 1)) {
								keshubefore = (int) (keshu - 1);

							} else {
								keshubefore = 0;
							}
							shanshiNumTv.setText(keshubefore + "毫升");

						}
					});
			shanshijiaoduoIv.setOnClickListener(new OnClickListener() {// 自定义增加

						@Override
						public void onClick(View arg0) {
							int keshubefore;
							String[] b = shanshiNumTv.getText().toString()
									.split("\\(");
							String[] c = b[0].split("毫升");
							Double keshu = Double.parseDouble(c[0]);
							// Increases by one with no upper bound, dropping any fraction via the
							// int cast.
							keshubefore = (int) (keshu + 1);
							shanshiNumTv.setText(keshubefore + "毫升");
						}
					});
			shanshiquxiaoIv.setOnClickListener(new OnClickListener() {// 点击取消按钮

						@Override
						public void onClick(View arg0) {
							ShuiPopupWindow.this.dismiss();
						}
					});

			shanshiSeekbar = (SeekBar) mMenuView
					.findViewById(R.id.shanshiSeekbar);

			// Starts at zero, so confirming without changes posts "0毫升".
			shanshiNumTv.setText("0毫升");
			switch (shuiLeiTag) {
			case 1:// 水
				shanshiNameTv.setText("水毫升数:");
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

							// Touching the bar first resets the amount to zero before progress
							// updates arrive.
							shanshiNumTv.setText(0 + "毫升");
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// Each seek step is 24 mL: progress 3 shows "72毫升", and the plus and
							// minus icons then step from that value.
							shanshiNumTv.setText((progress * 24) + "毫升");
						}
					});
			// 设置按钮监听
			shanshiDefineBt.setOnClickListener(itemsOnClick);

			/* 设置弹出窗口的宽度 */
			this.setContentView(mMenuView);
			this.setWidth(LayoutParams.FILL_PARENT);

			/* 设置弹出窗口的高度 */
			this.setHeight(LayoutParams.WRAP_CONTENT);

			/* 设置弹出窗口可点击 */
			this.setFocusable(true);

			/* 设置弹出窗口的动画 */
			this.setAnimationStyle(R.style.AnimBottom);

			/* 实例化一个ColorDrawable颜色为半透明 */
			ColorDrawable dw = new ColorDrawable(0xb0000000);// 这里是背景透明程度
			/* 设置弹出窗口的背景 */
			this.setBackgroundDrawable(dw);

			mMenuView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// On release, touches above the top of gulei_layout dismiss the popup;
					// returning true consumes every touch on the content view.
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
