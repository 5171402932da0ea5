/*
 * Lets the user pick grain and staple foods with a gram amount for each, then returns them as one
 * '@'-joined string to the calling activity. On start, a background thread turns the incoming
 * Gulei list into two index-aligned lists, display text in list and the bare number in listNum,
 * and marks which foods are already chosen; it then posts to handler, which builds the adapter.
 * Tapping a food row opens a GuleiPopupWindow for that food, whose confirm button sends the chosen
 * amount back through guleiitemsOnClick and handler to be added to both lists. Tapping a chosen
 * row again, or tapping its list entry, unmarks it; the submit text sums listNum for the log and
 * returns the joined list with RESULT_OK.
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
import com.cf.entity.Gulei;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.calvivan.R;

import java.util.ArrayList;

public class GuleiRijiActivity extends Activity {
	/**
	 * Grid-like list showing one entry per chosen food, backed by list through ShanshiAddAdapter
	 * once showListView has run.
	 */
	private CustomListView guleixuanzeView;
	private ImageView guleirijiBack;
	private TextView guleirijitijiaoTv;
	/**
	 * Which food (1 to 15) the most recent row tap was for; the popup constructor, the confirm
	 * listener and case 1 of the handler all read it to know which food the amount belongs to.
	 */
	private int guleiTag;
	
	/**
	 * Selection markers, one per food row; each shows the xuanzhe drawable when chosen and
	 * weixuanzhe when not.
	 */
	private ImageView mifanIv,mizhouIv,mantouIv,laobingIv,miantiaoIv,yumiIv;
	private ImageView xiaomiIv,gaoliangIv,yanmaiIv,tudouIv,yutouIv,hongshuIv;
	private ImageView lvdouIv,hongdouIv,qitaIv;
	
	/**
	 * Tappable rows, one per food, whose click listeners open the amount popup or unselect the
	 * food.
	 */
	private RelativeLayout mifanRl,mizhouRl,mantouRl,laobingRl,miantiaoRl,yumiRl;
	private RelativeLayout xiaomiRl,gaoliangRl,yanmaiRl,tudouRl,yutouRl,hongshuRl;
	private RelativeLayout lvdouRl,hongdouRl,qitaRl;
	
	/**
	 * Display strings such as "米饭克数:200克  ", kept index-aligned with listNum; the background
	 * thread in onCreate creates it, so listeners that use it depend on that thread having run.
	 */
	private ArrayList<String> list;
	/**
	 * Bare gram numbers as strings, such as "200", at the same index as the matching entry in
	 * list; submit parses each one as a double.
	 */
	private ArrayList<String> listNum;
	private ShanshiAddAdapter adapter;
	
	/**
	 * Per-food selection counters: 1 means chosen, and showListView treats any odd value as
	 * chosen. A row tap increments the counter, so 0 becomes 1 (odd, open the popup and reset to
	 * 0) and 1 becomes 2 (even, unselect), and only the handler sets it back to 1 after an amount
	 * is confirmed.
	 */
	private int mifanTag = 0,mizhouTag = 0,yanmaiTag = 0,gaoliangTag = 0,yumiTag = 0,
			    xiaomiTag = 0,miantiaoTag = 0,mantouTag = 0,laobingTag = 0,lvdouTag = 0,
			    hongdouTag = 0,qitaTag = 0,tudouTag = 0,yutouTag = 0,hongshuTag = 0;
	/**
	 * Meal type passed in by the caller and handed back unchanged under "gucantype" on submit.
	 */
	private String canType;
	/**
	 * Foods already chosen, passed in as a serializable extra; each name is expected in the form
	 * "<food>克数" so splitting on "克" yields the food name.
	 */
	ArrayList<Gulei> listGuNum;
	/**
	 * Result extra key under which the '@'-joined selection string is returned.
	 */
	public static final String KEY_GULEI = "KEY_GULEI";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gulei_riji);
		
		Intent in = getIntent();
		canType = in.getStringExtra("canType");
		// Unchecked cast; if the extra is absent this is null and the background loop's size()
		// call would throw inside the thread.
		listGuNum = (ArrayList<Gulei>) in.getSerializableExtra("listGuNum");
		// Runs on the main thread; it receives two kinds of message: the bundle-only message from
		// the startup thread (what is 0) and the confirm message (what is 1) from
		// guleiitemsOnClick.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message.getData never returns null, so a confirm message just yields an empty
				// bundle here and skips showListView.
				try {
					Bundle b = msg.getData();
					if (b.containsKey("showListView")) {
						showListView();
					}
				} catch (Exception e) {

				}
				switch (msg.what) {
				
				case 1:
					// obj is the popup's amount text, for example "200克  (4两)"; splitting on "("
					// leaves "200克  " in sarray[0], which is shown after the food label.
					String s = (String) msg.obj;
					String[] sarray = s.split("\\(");
					
					// guleiTag is read at handling time, so it names the food whose row opened the
					// popup that was just confirmed.
					switch (guleiTag) {
					case 1:
						// 米饭
						list.add("米饭克数:" + sarray[0]);
						mifanTag = 1;
						mifanIv.setBackgroundResource(R.drawable.xuanzhe);
						break;
					case 2:
						// 米粥
						list.add("米粥克数:" + sarray[0]);
						mizhouTag = 1;
						mizhouIv.setBackgroundResource(R.drawable.xuanzhe);
						break;
					case 3:
						// 馒头
						mantouTag = 1;
						list.add("馒头克数:" + sarray[0]);
						mantouIv.setBackgroundResource(R.drawable.xuanzhe);
						break;
					case 4:
						// 烙饼
						laobingTag = 1;
						laobingIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("烙饼克数:" + sarray[0]);
						break;
					case 5:
						// 面条
						miantiaoTag = 1;
						miantiaoIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("面条克数:" + sarray[0]);
						break;
					case 6:
						// 玉米
						yumiTag = 1;
						yumiIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("玉米克数:" + sarray[0]);
						break;
					case 7:
						// 小米
						
						xiaomiTag = 1;
						xiaomiIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("小米克数:" + sarray[0]);
						break;
					case 8:
						// 高粱
						
						gaoliangTag = 1;
						gaoliangIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("高粱克数:" + sarray[0]);
						break;
					case 9:
						// 燕麦
						yanmaiTag = 1;
						yanmaiIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("燕麦克数:" + sarray[0]);
						break;
					case 10:
						// 土豆
						
						tudouTag = 1;
						tudouIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("土豆克数:" + sarray[0]);
						break;
					case 11:
						// 芋头
						
						yutouTag = 1;
						yutouIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("芋头克数:" + sarray[0]);
						break;
					case 12:
						// 红薯
						
						hongshuTag = 1;
						hongshuIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("红薯克数:" + sarray[0]);
						break;
					case 13:
						// 绿豆
						
						lvdouTag = 1;
						// Builds a Gulei object for this food that is not stored anywhere; only
						// the list entry below is kept.
						Gulei gulei=new Gulei();
						gulei.setName("绿豆克数");
						gulei.setNum(sarray[0]);
						lvdouIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("绿豆克数:" + sarray[0]);
						break;
					case 14:
						// 红豆
						
						hongdouTag = 1;
						hongdouIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("红豆克数:" + sarray[0]);
						break;

					case 15:
						// 其他
						
						qitaTag = 1;
						qitaIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("其他克数:" + sarray[0]);
						break;
					default:
						break;
					}
					
					// Splitting "200克  " on "克" gives "200", the bare number added to listNum at
					// the same index as the list entry just added in the switch.
					String[] snum = sarray[0].split("克");
					String numsss = snum[0];
					listNum.add(numsss);
					// adapter is created in showListView, so this relies on the startup message
					// having been handled before any confirm arrives.
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		};
		
		//遍历集合
		new Thread() {
			@Override
			public void run() {
				Bundle b = new Bundle();
				list = new ArrayList<String>();
				listNum = new ArrayList<String>();
                //进来时判断是否选中某些选项
				for(int i=0;i<listGuNum.size();i++){
                    list.add(listGuNum.get(i).getName()+":"+listGuNum.get(i).getNum());
                    String numStr=listGuNum.get(i).getNum()+"";
                    
					// A name such as "米饭克数" splits on "克" into "米饭", which is then compared with
					// each known food; a name with no match adds list entries but marks no row.
					String[] nameStrL=listGuNum.get(i).getName().split("克");
					String nameStr=nameStrL[0];
					if(nameStr.equals("米饭")){
						mifanTag = 1;
					}else if(nameStr.equals("米粥")){
						mizhouTag = 1;
					}else if(nameStr.equals("馒头")){
						mantouTag = 1;
					}else if(nameStr.equals("玉米")){
						yumiTag = 1;
					}else if(nameStr.equals("面条")){
						miantiaoTag = 1;
					}else if(nameStr.equals("烙饼")){
						laobingTag = 1;
					}else if(nameStr.equals("小米")){
						xiaomiTag = 1;
					}else if(nameStr.equals("高粱")){
						gaoliangTag = 1;
					}else if(nameStr.equals("燕麦")){
						yanmaiTag = 1;
					}else if(nameStr.equals("土豆")){
						tudouTag = 1;
					}else if(nameStr.equals("芋头")){
						yutouTag = 1;
					}else if(nameStr.equals("红薯")){
						hongshuTag = 1;
					}else if(nameStr.equals("绿豆")){
						lvdouTag = 1;
					}else if(nameStr.equals("红豆")){
						hongdouTag = 1;
					}else if(nameStr.equals("其他")){
						qitaTag = 1;
					}
					listNum.add(numStr);
				}
				// The "showListView" key is what the handler checks for; no what value is set, so
				// it falls to the handler's default case.
				b.putBoolean("showListView", true);
				sendMsgHandler(handler, b);
			}
		}.start();

		// Finds all views; these must be assigned before any listener or showListView touches
		// them.
		setView();
		
		setListener();
	}
	
	/**
	 * Wires the back button, the fifteen food rows and the submit text; every food row follows the
	 * same toggle pattern with its own counter, marker and name string.
	 */
	private void setListener() {
		guleirijiBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes without calling setResult, so the caller gets no selection.
				finish();
			}
		});
		mifanRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Records which food the popup is for before the popup constructor and the later
				// confirm read it.
				guleiTag = 1;
				mifanTag++;

				// Counter was 0 (not chosen) so it is now 1: reset to 0 and open the popup; the
				// counter becomes 1 again only if the amount is confirmed, so cancelling leaves
				// the food unchosen.
				if (mifanTag % 2 == 1) {
					mifanTag = 0;
					// Each tap builds a fresh popup that replaces the field, so guleiitemsOnClick
					// dismisses whichever popup was opened last.
					guleiPopupWindow = new GuleiPopupWindow(
							GuleiRijiActivity.this, guleiitemsOnClick,
							guleiTag);
					guleiPopupWindow.showAtLocation(
							(View) findViewById(R.id.guleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					mifanIv.setBackgroundResource(R.drawable.weixuanzhe);
					// Removes every entry whose text contains this food's name from both lists; i
					// is decremented after removal so the element shifted into slot i is also
					// checked, keeping list and listNum aligned.
					for(int i=0;i<list.size();i++){
						if(list.get(i).contains("米饭")){
							list.remove(i);	
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});

		mizhouRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				guleiTag = 2;
				mizhouTag++;

				if (mizhouTag % 2 == 1) {
					mizhouTag = 0;
					guleiPopupWindow = new GuleiPopupWindow(
							GuleiRijiActivity.this, guleiitemsOnClick,
							guleiTag);
					guleiPopupWindow.showAtLocation(
							(View) findViewById(R.id.guleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					mizhouIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						if(list.get(i).contains("米粥")){
							list.remove(i);	
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});

		mantouRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				guleiTag = 3;
				mantouTag++;

				if (mantouTag % 2 == 1) {
					mantouTag = 0;
					guleiPopupWindow = new GuleiPopupWindow(
							GuleiRijiActivity.this, guleiitemsOnClick, guleiTag);
					guleiPopupWindow.showAtLocation(
							(View) findViewById(R.id.guleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					mantouIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						if(list.get(i).contains("馒头")){
							list.remove(i);	
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});

		laobingRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				guleiTag = 4;
				laobingTag++;

				if (laobingTag % 2 == 1) {
					laobingTag = 0;
					guleiPopupWindow = new GuleiPopupWindow(
							GuleiRijiActivity.this, guleiitemsOnClick, guleiTag);
					guleiPopupWindow.showAtLocation(
							(View) findViewById(R.id.guleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					laobingIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						if(list.get(i).contains("烙饼")){
							list.remove(i);	
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});

		miantiaoRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				guleiTag = 5;
				miantiaoTag++;

				if (miantiaoTag % 2 == 1) {
					miantiaoTag = 0;
					guleiPopupWindow = new GuleiPopupWindow(
							GuleiRijiActivity.this, guleiitemsOnClick, guleiTag);
					guleiPopupWindow.showAtLocation(
							(View) findViewById(R.id.guleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					miantiaoIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						if(list.get(i).contains("面条")){
							list.remove(i);	
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});

		yumiRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				guleiTag = 6;
				yumiTag++;

				if (yumiTag % 2 == 1) {
					yumiTag = 0;
					guleiPopupWindow = new GuleiPopupWindow(
							GuleiRijiActivity.this, guleiitemsOnClick, guleiTag);
					guleiPopupWindow.showAtLocation(
							(View) findViewById(R.id.guleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					yumiIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						if(list.get(i).contains("玉米")){
							list.remove(i);	
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});
		xiaomiRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				guleiTag = 7;
				xiaomiTag++;

				if (xiaomiTag % 2 == 1) {
					xiaomiTag = 0;
					guleiPopupWindow = new GuleiPopupWindow(
							GuleiRijiActivity.this, guleiitemsOnClick, guleiTag);
					guleiPopupWindow.showAtLocation(
							(View) findViewById(R.id.guleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					xiaomiIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						if(list.get(i).contains("小米")){
							list.remove(i);	
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});
		gaoliangRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				guleiTag = 8;
				gaoliangTag++;

				if (gaoliangTag % 2 == 1) {
					gaoliangTag = 0;
					guleiPopupWindow = new GuleiPopupWindow(
							GuleiRijiActivity.this, guleiitemsOnClick, guleiTag);
					guleiPopupWindow.showAtLocation(
							(View) findViewById(R.id.guleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					gaoliangIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						if(list.get(i).contains("高粱")){
							list.remove(i);	
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});
		yanmaiRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				guleiTag = 9;
				yanmaiTag++;

				if (yanmaiTag % 2 == 1) {
					yanmaiTag = 0;
					guleiPopupWindow = new GuleiPopupWindow(
							GuleiRijiActivity.this, guleiitemsOnClick, guleiTag);
					guleiPopupWindow.showAtLocation(
							(View) findViewById(R.id.guleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					yanmaiIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						if(list.get(i).contains("燕麦")){
							list.remove(i);	
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});
		tudouRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				guleiTag = 10;
				tudouTag++;

				if (tudouTag % 2 == 1) {
					tudouTag = 0;
					guleiPopupWindow = new GuleiPopupWindow(
							GuleiRijiActivity.this, guleiitemsOnClick, guleiTag);
					guleiPopupWindow.showAtLocation(
							(View) findViewById(R.id.guleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					tudouIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						if(list.get(i).contains("土豆")){
							list.remove(i);	
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});
		yutouRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				guleiTag = 11;
				yutouTag++;

				if (yutouTag % 2 == 1) {
					yutouTag = 0;
					guleiPopupWindow = new GuleiPopupWindow(
							GuleiRijiActivity.this, guleiitemsOnClick, guleiTag);
					guleiPopupWindow.showAtLocation(
							(View) findViewById(R.id.guleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					yutouIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						if(list.get(i).contains("芋头")){
							list.remove(i);	
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});
		hongshuRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				guleiTag = 12;
				hongshuTag++;

				if (hongshuTag % 2 == 1) {
					hongshuTag = 0;
					guleiPopupWindow = new GuleiPopupWindow(
							GuleiRijiActivity.this, guleiitemsOnClick, guleiTag);
					guleiPopupWindow.showAtLocation(
							(View) findViewById(R.id.guleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					hongshuIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						if(list.get(i).contains("红薯")){
							list.remove(i);	
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});
		lvdouRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				guleiTag = 13;
				lvdouTag++;

				if (lvdouTag % 2 == 1) {
					lvdouTag = 0;
					guleiPopupWindow = new GuleiPopupWindow(
							GuleiRijiActivity.this, guleiitemsOnClick, guleiTag);
					guleiPopupWindow.showAtLocation(
							(View) findViewById(R.id.guleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					lvdouIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						if(list.get(i).contains("绿豆")){
							list.remove(i);	
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});
		hongdouRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				guleiTag = 14;
				hongdouTag++;

				if (hongdouTag % 2 == 1) {
					hongdouTag = 0;
					guleiPopupWindow = new GuleiPopupWindow(
							GuleiRijiActivity.this, guleiitemsOnClick, guleiTag);
					guleiPopupWindow.showAtLocation(
							(View) findViewById(R.id.guleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					hongdouIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						if(list.get(i).contains("红豆")){
							list.remove(i);	
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});
		qitaRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				guleiTag = 15;
				qitaTag++;

				if (qitaTag % 2 == 1) {
					qitaTag = 0;
					guleiPopupWindow = new GuleiPopupWindow(
							GuleiRijiActivity.this, guleiitemsOnClick, guleiTag);
					guleiPopupWindow.showAtLocation(
							(View) findViewById(R.id.guleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					qitaIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						if(list.get(i).contains("其他")){
							list.remove(i);	
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});
		
		// Submit: sums every gram number for logging, then joins the display strings with '@' and
		// returns them to the caller.
		guleirijitijiaoTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
                
				Double number=0.0;
				for (int i = 0; i < listNum.size(); i++) {
					Log.i("info", listNum.get(i));
					// Each listNum entry must parse as a double; a non-numeric entry would throw
					// NumberFormatException here and stop the submit.
					Double d = Double.parseDouble(listNum.get(i));
					 number = number+d;
					Log.i("info",number+"");
				}
				String baocunGuleiString="";
				StringBuilder sgulei=new StringBuilder();
				
				// For entries "米饭克数:200克  " and "馒头克数:100克  " this builds "米饭克数:200克  @馒头克数:100克
				// @"; the trailing '@' is cut off below.
				for(int i=0;i<list.size();i++){
					sgulei.append(list.get(i)+"@");
				}
				// With an empty list the string stays empty; without this check substring(0, -1)
				// would throw.
				if(list.size()!=0){
				    baocunGuleiString=sgulei.substring(0, sgulei.length()-1);
				}
				Log.i("baocunGuleiString", baocunGuleiString);
				
				Intent in=new Intent();
				in.putExtra(KEY_GULEI, baocunGuleiString);
				// Returns the meal type received in onCreate so the caller can tell which meal the
				// grains belong to.
				in.putExtra("gucantype", canType);
				setResult(RESULT_OK, in);
				finish();
				
			}
		});

		
	}
	
	/**
	 * Binds the list, back button, submit text and the row and marker view for each food from
	 * activity_gulei_riji.
	 */
	private void setView() {
		guleixuanzeView = (CustomListView) findViewById(R.id.guleixuanzeView);
		guleirijiBack = (ImageView) findViewById(R.id.guleirijiBack);
		guleirijitijiaoTv=(TextView) findViewById(R.id.guleirijitijiaoTv);
		
		mifanRl = (RelativeLayout) findViewById(R.id.mifanRl);
		mizhouRl = (RelativeLayout) findViewById(R.id.mizhouRl);
		mantouRl = (RelativeLayout) findViewById(R.id.mantouRl);
		laobingRl = (RelativeLayout) findViewById(R.id.laobingRl);
		miantiaoRl = (RelativeLayout) findViewById(R.id.miantiaoRl);
		yumiRl = (RelativeLayout) findViewById(R.id.yumiRl);

		xiaomiRl = (RelativeLayout) findViewById(R.id.xiaomiRl);
		gaoliangRl = (RelativeLayout) findViewById(R.id.gaoliangRl);
		yanmaiRl = (RelativeLayout) findViewById(R.id.yanmaiRl);
		tudouRl = (RelativeLayout) findViewById(R.id.tudouRl);
		yutouRl = (RelativeLayout) findViewById(R.id.yutouRl);
		hongshuRl = (RelativeLayout) findViewById(R.id.hongshuRl);
		lvdouRl = (RelativeLayout) findViewById(R.id.lvdouRl);
		hongdouRl = (RelativeLayout) findViewById(R.id.hongdouRl);
		qitaRl = (RelativeLayout) findViewById(R.id.qitaRl);
		
		mifanIv = (ImageView) findViewById(R.id.mifanIv);
		mizhouIv = (ImageView) findViewById(R.id.mizhouIv);
		mantouIv = (ImageView) findViewById(R.id.mantouIv);
		laobingIv = (ImageView) findViewById(R.id.laobingIv);
		miantiaoIv = (ImageView) findViewById(R.id.miantiaoIv);
		yumiIv = (ImageView) findViewById(R.id.yumiIv);

		xiaomiIv = (ImageView) findViewById(R.id.xiaomiIv);
		gaoliangIv = (ImageView) findViewById(R.id.gaoliangIv);
		yanmaiIv = (ImageView) findViewById(R.id.yanmaiIv);
		tudouIv = (ImageView) findViewById(R.id.tudouIv);
		yutouIv = (ImageView) findViewById(R.id.yutouIv);
		hongshuIv = (ImageView) findViewById(R.id.hongshuIv);
		lvdouIv = (ImageView) findViewById(R.id.lvdouIv);
		hongdouIv = (ImageView) findViewById(R.id.hongdouIv);
		qitaIv = (ImageView) findViewById(R.id.qitaIv);

	}

	/**
	 * Created in onCreate before the startup thread, and used both by that thread and by
	 * guleiitemsOnClick to deliver results to the main thread.
	 */
	private Handler handler;
	/**
	 * The popup currently or most recently shown; guleiitemsOnClick dismisses it.
	 */
	private GuleiPopupWindow guleiPopupWindow;

	/**
	 * Amount text of the latest popup, in the form "<grams>克  (<liang>两)"; it lives on the
	 * activity so guleiitemsOnClick can read it after the popup is built.
	 */
	private TextView guleiNumTv;// 几克
	private Button guleiDefineBt;// 确定
	private TextView guleiNameTv;// 主食名字
	private SeekBar guleiSeekbar;
	/**
	 * Inflated content of the latest popup, also referenced by its outside-touch listener.
	 */
	private View mMenuView;

	/**
	 * Bottom sheet for choosing the gram amount of one food: a seek bar sets it in 8-gram steps,
	 * two buttons adjust it by 1 gram, and the confirm button is wired to the listener passed in.
	 */
	public class GuleiPopupWindow extends PopupWindow {

		private ImageView shanshiquxiaoIv, shanshijiaoshaoIv, shanshijiaoduoIv;
		private ImageView  shanshiImageV;

		public GuleiPopupWindow(Activity context,
				OnClickListener itemsOnClick, int guleiTag) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.guleiselect, null);
			guleiNumTv = (TextView) mMenuView.findViewById(R.id.shanshiNumTv);
			guleiNameTv = (TextView) mMenuView.findViewById(R.id.shanshiNameTv);

			guleiDefineBt = (Button) mMenuView
					.findViewById(R.id.shanshiDefineBt);
			shanshiquxiaoIv = (ImageView) mMenuView
					.findViewById(R.id.shanshiquxiaoIv);
			shanshijiaoshaoIv = (ImageView) mMenuView
					.findViewById(R.id.shanshijiaoshaoIv);

			shanshijiaoduoIv = (ImageView) mMenuView
					.findViewById(R.id.shanshijiaoduoIv);
			shanshiImageV=(ImageView) mMenuView
					.findViewById(R.id.shanshiImageV);

			// 减少1克
			shanshijiaoshaoIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Parses the grams from text such as "200克  (4两)": split on "(" gives "200克
					// ", split on "克" gives "200".
					String s = guleiNumTv.getText().toString();
					String[] sarray = s.split("\\(");
					
					String keshu = sarray[0];
					
					String[] siarray = keshu.split("克");
				
					Double ds=Double.parseDouble(siarray[0]);
					int keshubefore;
					// Lowers by one but never below 0; for example 200 becomes 199, shown as "199克
					// (3两)" because 199/50 is integer division giving 3, and 0.5 or 1 becomes 0.
					if(ds>1){
						keshubefore = (int) (ds - 1);
					}else{
						keshubefore=0;
					}
					
					guleiNumTv.setText(keshubefore + "克  " + "("
							+ (keshubefore) / 50 + "两)");
				}
			});
			// 增加1克
			shanshijiaoduoIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String s = guleiNumTv.getText().toString();
					String[] sarray = s.split("\\(");
					String keshu2 = sarray[0];
					
                    
					String[] siarray = keshu2.split("克");
				    Double ds=Double.parseDouble(siarray[0]);
				    // Raises by one with no upper limit; 200 becomes 201, shown as "201克  (4两)".
				    int keshubefore = (int) (ds + 1);
					guleiNumTv.setText(keshubefore + "克  " + "("
							+ (keshubefore) / 50 + "两)");

				}
			});
			// 取消
			shanshiquxiaoIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Closes without sending anything, so the food's counter stays 0 and the row
					// is still unchosen.
					dismiss();
				}
			});
			guleiSeekbar = (SeekBar) mMenuView.findViewById(R.id.shanshiSeekbar);

			// Starts every popup at zero grams; this text also has no gap before "(", which the
			// parsers handle because they split on "(" and "克".
			guleiNumTv.setText("0克" + "(0两)");

			// Labels the popup for the food; only some foods get a picture set, the rest keep
			// whatever the layout provides.
			switch (guleiTag) {
			
			case 1:// 米饭
				shanshiImageV.setBackgroundResource(R.drawable.dami);
				guleiNameTv.setText("米饭克数:");
				break;
			case 2:// 米粥
				guleiNameTv.setText("米粥克数:");
				break;
			case 3:// 馒头
				shanshiImageV.setBackgroundResource(R.drawable.mantou);
				guleiNameTv.setText("馒头克数:");
				break;
			case 4:// 烙饼
				shanshiImageV.setBackgroundResource(R.drawable.laobing);
				guleiNameTv.setText("烙饼克数:");
				break;
			case 5:// 面条
				shanshiImageV.setBackgroundResource(R.drawable.miantiao);
				guleiNameTv.setText("面条克数:");
				break;
			case 6:// 玉米
				shanshiImageV.setBackgroundResource(R.drawable.yumi);
				guleiNameTv.setText("玉米克数:");
				break;
			case 7:// 小米
				guleiNameTv.setText("小米克数:");
				break;
			case 8:// 高粱
				guleiNameTv.setText("高粱克数:");
				break;
			case 9:// 燕麦
				guleiNameTv.setText("燕麦克数:");
				break;
			case 10:// 土豆
				guleiNameTv.setText("土豆克数:");
				break;
			case 11:// 芋头
				guleiNameTv.setText("芋头克数:");
				break;
			case 12:// 红薯
				shanshiImageV.setBackgroundResource(R.drawable.hongshu);
				guleiNameTv.setText("红薯克数:");
				break;
			case 13:// 绿豆
				guleiNameTv.setText("绿豆克数:");
				break;
			case 14:// 红豆
				guleiNameTv.setText("红豆克数:");
				break;
			case 15:// 其他
				guleiNameTv.setText("其他克数:");
				break;
			default:
				break;
			}

			guleiSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar arg0) {
					// Resets the shown amount when the user starts dragging; onProgressChanged
					// overwrites it as soon as the progress moves.
					guleiNumTv.setText("0克 (0两)");
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Each seek bar step is 8 grams and liang is grams divided by 50 with integer
					// division; progress 25 gives "200克  (4两)".
					guleiNumTv.setText(progress * 8 + "克  " + "("
							+ (progress * 8) / 50 + "两)");
				}
			});

			// 提交
			guleiDefineBt.setOnClickListener(itemsOnClick);

			this.setContentView(mMenuView);
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.WRAP_CONTENT);

			this.setFocusable(true);// 设置弹出窗口可获得焦点
			this.setAnimationStyle(R.style.AnimBottom);
			// Translucent dark background; a PopupWindow also needs a background drawable set for
			// outside touches to behave as expected on older platform versions.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			this.setBackgroundDrawable(dw);

			// 点击弹出内容以外的区域时关闭
			mMenuView.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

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

	/**
	 * Sends the bundle on a message taken from the handler's pool; what stays 0, so only the
	 * bundle check in handleMessage acts on it.
	 */
	private void sendMsgHandler(Handler handler, Bundle b) {
		Message msg = handler.obtainMessage();
		msg.setData(b);
		handler.sendMessage(msg);
	}

	/**
	 * Runs on the main thread after the startup thread has filled list and listNum; it attaches
	 * the adapter, paints each marker from its counter's parity and sets up tap-to-remove on list
	 * entries.
	 */
	private void showListView() {
		// The adapter holds list itself, so later changes to list show after notifyDataSetChanged.
		adapter = new ShanshiAddAdapter(this, list);
		guleixuanzeView.setDividerHeight(10);
		guleixuanzeView.setDividerWidth(10);
		guleixuanzeView.setAdapter(adapter);

		// Odd counter means chosen; after the startup thread counters are 0 or 1, so this paints
		// exactly the foods that were passed in.
		if(mifanTag%2==1){
			mifanIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			mifanIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(mizhouTag%2==1){
			mizhouIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			mizhouIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		
		if(mantouTag%2==1){
			mantouIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			mantouIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(yumiTag%2==1){
			yumiIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			yumiIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(miantiaoTag%2==1){
			miantiaoIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			miantiaoIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(laobingTag%2==1){
			laobingIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			laobingIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(xiaomiTag%2==1){
			xiaomiIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			xiaomiIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(gaoliangTag%2==1){
			gaoliangIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			gaoliangIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(yanmaiTag%2==1){
			yanmaiIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			yanmaiIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(tudouTag%2==1){
			tudouIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			tudouIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(yutouTag%2==1){
			yutouIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			yutouIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(hongshuTag%2==1){
			hongshuIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			hongshuIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(lvdouTag%2==1){
			lvdouIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			lvdouIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(hongdouTag%2==1){
			hongdouIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			hongdouIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(qitaTag%2==1){
			qitaIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			qitaIv.setBackgroundResource(R.drawable.weixuanzhe);
		}

		// Tapping an entry unchooses its food by resetting the counter to 0 and clearing the
		// marker, then removes that entry from list; listNum is not changed here.
		guleixuanzeView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				// The first food name found in the entry's text decides which counter is reset,
				// checked in the order below.
				if (list.size() != 0) {
					
					if(list.get(position).contains("米饭")){
						mifanTag=0;
						mifanIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).contains("米粥")){
						mizhouTag=0;
						mizhouIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).contains("馒头")){
						mantouTag=0;
						mantouIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).contains("玉米")){
						yumiTag=0;
						yumiIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).contains("面条")){
						miantiaoTag=0;
						miantiaoIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).contains("烙饼")){
						laobingTag=0;
						laobingIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).contains("小米")){
						xiaomiTag=0;
						xiaomiIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).contains("高粱")){
						gaoliangTag=0;
						gaoliangIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).contains("燕麦")){
						yanmaiTag=0;
						yanmaiIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).contains("土豆")){
						tudouTag=0;
						tudouIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).contains("芋头")){
						yutouTag=0;
						yutouIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).contains("红薯")){
						hongshuTag=0;
						hongshuIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).contains("绿豆")){
						lvdouTag=0;
						lvdouIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).contains("红豆")){
						hongdouTag=0;
						hongdouIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).contains("其他")){
						qitaTag=0;
						qitaIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					
					// Only the tapped entry is removed; if the same food appears more than once,
					// the other entries stay while the marker shows it unchosen.
					list.remove(position);
					adapter.notifyDataSetChanged();
				}

			}
		});

		// Consumes long presses without any other action.
		guleixuanzeView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				return true;
			}
		});
	}

	/**
	 * 为弹出窗口实现监听类
	 */

	private OnClickListener guleiitemsOnClick = new OnClickListener() {

		// Reused across clicks; a new Message is created for each known food, so an unknown
		// guleiTag would reuse or leave this null.
		private Message message;

		// Closes the popup first, then, for the confirm button only, sends the current amount text
		// to handler with what 1, where case 1 adds it to both lists and marks the food chosen.
		public void onClick(View v) {

			guleiPopupWindow.dismiss();

			switch (v.getId()) {
			case R.id.shanshiDefineBt:
				// 确定
				switch (guleiTag) {
				case 1:// 米饭
					message = new Message();
					message.arg1 = 1;
					
					// Captures the text now, before any later popup replaces guleiNumTv; all
					// fifteen cases build the same message, and the food is told apart in the
					// handler by guleiTag.
					message.obj = guleiNumTv.getText().toString();
					break;
				case 2:// 米粥
					message = new Message();
					message.arg1 = 1;
					
					message.obj = guleiNumTv.getText().toString();
					break;
				case 3:// 馒头
					message = new Message();
					message.arg1 = 1;
					
					message.obj = guleiNumTv.getText().toString();
					break;
				case 4:// 烙饼
					message = new Message();
					message.arg1 = 1;
					
					message.obj = guleiNumTv.getText().toString();
					break;
				case 5:// 面条
					message = new Message();
					message.arg1 = 1;
					
					message.obj = guleiNumTv.getText().toString();
					break;
				case 6:// 玉米
					message = new Message();
					message.arg1 = 1;
					
					message.obj = guleiNumTv.getText().toString();
					break;
				case 7:// 小米
					message = new Message();
					message.arg1 = 1;
					
					message.obj = guleiNumTv.getText().toString();
					break;
				case 8:// 高粱
					message = new Message();
					message.arg1 = 1;
					
					message.obj = guleiNumTv.getText().toString();
					break;
				case 9:// 燕麦
					message = new Message();
					message.arg1 = 1;
					
					message.obj = guleiNumTv.getText().toString();
					break;
				case 10:// 土豆
					message = new Message();
					message.arg1 = 1;
					
					message.obj = guleiNumTv.getText().toString();
					break;
				case 11:// 芋头
					message = new Message();
					message.arg1 = 1;
					
					message.obj = guleiNumTv.getText().toString();
					break;
				case 12:// 红薯
					message = new Message();
					message.arg1 = 1;
					
					message.obj = guleiNumTv.getText().toString();
					break;
				case 13:// 绿豆
					message = new Message();
					message.arg1 = 1;
					
					message.obj = guleiNumTv.getText().toString();
					break;
				case 14:// 红豆
					message = new Message();
					message.arg1 = 1;
					
					message.obj = guleiNumTv.getText().toString();
					break;
				case 15:// 其他
					message = new Message();
					message.arg1 = 1;
					
					message.obj = guleiNumTv.getText().toString();
					break;
				default:
					break;
				}
				// what 1 selects the add-amount branch in handleMessage; arg1 is set above but the
				// handler does not read it.
				message.what = 1;
				handler.sendMessage(message);
				break;

			default:
				break;
			}
		}
	};
}
