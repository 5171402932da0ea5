/*
 * Lets the user record amounts, in grams, for twelve bean, tofu and nut foods, and returns them to
 * the calling activity as one text. onCreate reads the incoming listDouNum and canType extras. A
 * background thread turns listDouNum into two parallel lists, list for display text and listNum
 * for the numbers, and sets the matching selection tags. It then posts a message so the handler
 * builds the list view and icons on the main thread. Tapping a food row opens a
 * DadouleiPopupWindow; its confirm button sends the chosen amount back through the same handler,
 * which appends to both lists. The submit button joins list with '@' and finishes with result code
 * -6.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cf.adapter.ShanshiAddAdapter;
import com.cf.entity.Dadoulei;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.calvivan.R;

import java.util.ArrayList;

public class DouleiRijiActivity extends Activity {
	private TextView dadouleirijitijiaoTv,dadouleiNameTv,dadouleiNumTv;//提交
	private RelativeLayout huangdouRl,heidouRl,qingdouRl,laodoufuRl,nendoufuRl,doufuganRl,doufusiRl,doujiangRl,fuzhuRl,guaziRl,huashengRl,hetaoRl;//黄豆，黑豆，青豆，老豆腐，嫩豆腐，豆腐干，豆腐丝，豆浆、腐竹
	private ImageView huangdouIv,heidouIv,qingdouIv,laodoufuIv,nendoufuIv,doufuganIv,doufusiIv,doujiangIv,fuzhuIv,guaziIv,huashengIv,hetaoIv,doudouleiback;//黄豆、黑豆、青豆、老豆腐、嫩豆腐、豆腐干、豆腐丝、豆浆、腐竹
	private int huangdouTag=0,heidouTag=0,qingdouTag=0,laodoufuTag=0,nendoufuTag=0,doufuganTag=0,doufusiTag=0,doujiangTag=0,fuzhuTag=0,guaziTag=0,huashengTag=0,hetaoTag=0;//选中状态，奇数为选中
	private CustomListView dadouleixuanzeView;//大豆类的显示listview
	private ArrayList<Dadoulei> listDouNum;//接收豆类名称和克数的列表。
	/**
	 * list and listNum are parallel: index i of each describes the same food, so every add or
	 * remove must touch both at the same position, or the item click and the '@'-joined result go
	 * out of step.
	 */
	private ArrayList<String> list,listNum;
	private ShanshiAddAdapter adapter;
	/**
	 * Holds 1 to 12 for the food whose row was tapped last. The popup constructor reads it to
	 * choose its label and image, and the confirm listener and the handler read it to decide which
	 * food the confirmed amount belongs to.
	 */
	private int DadouleiTag;
	private Handler handler;
	/**
	 * Root view of the popup being built. Each new DadouleiPopupWindow overwrites this field, as
	 * it does dadouleiNumTv, dadouleiNameTv and dadouleiSeekbar.
	 */
	private View mMenuView;
	private SeekBar dadouleiSeekbar;
	private Button dadouleiDefineBt;
	private DadouleiPopupWindow dadouleiPopupWindow;
	/**
	 * Read from the "canType" extra and passed back unchanged as "doucantype" when the user
	 * submits.
	 */
	private String canType;
	public static final String KEY_DADOULEI="KEY_DADOULEI";
	
	//弹出窗口确定按钮的监听，把选中的克数发给handler
	private View.OnClickListener dadouleiitemsOnClick=new View.OnClickListener() {
		// Kept as a field of the listener, so it is built fresh only when DadouleiTag is between 1
		// and 12 and is then sent at once.
		private Message message;
		
		@Override
		public void onClick(View v) {
			// The popup is dismissed before the id is checked, so any click routed here closes it.
			// Only the confirm button (shanshiDefineBt) goes on to send a message.
			dadouleiPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.shanshiDefineBt:
				switch (DadouleiTag) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
					// arg1 is set to 1, but the handler only switches on what. obj carries the
					// popup's current text, for example "120克  (2两)".
					message=new Message();
					message.arg1=1;
					message.obj=dadouleiNumTv.getText().toString();
					break;
				}
				message.what=1;
				handler.sendMessage(message);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doulei_riji);
		Intent intent=getIntent();
		canType=intent.getStringExtra("canType");
		// The "listDouNum" extra must be present, because the background thread calls size() on it
		// without a null check.
		listDouNum=(ArrayList<Dadoulei>) intent.getSerializableExtra("listDouNum");
		// Created in onCreate on the main thread, so both kinds of message are handled there. The
		// seeding thread sends a data bundle with what left at 0, and the popup confirm sends what
		// == 1 with no data.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				try{//业务处理  
				    // Only the seeding message carries this key. getData() on the confirm message
				    // returns an empty bundle, so that message goes straight to the switch. Any
				    // exception thrown while building the list view is caught and dropped here.
				    if(msg.getData().containsKey("showSexangleListView")){
				    	ShowSexangleListView();
				    }
				}catch(Exception e){
					  
				}
				switch (msg.what) {
					case 1:
						// Text such as "120克  (2两)" splits at "(" into "120克  " and "2两)". Only
						// the part before "(" is kept in the display entry, giving for tag 1
						// "黄豆克数:120克  ".
						String[] sarray= ((String) msg.obj).split("\\(");//分割是为了list  共有的(克)
						switch (DadouleiTag) {
						case 1:
							list.add("黄豆克数:"+sarray[0]);
							// Setting the tag to 1, not adding to it, makes the count odd, which
							// marks the food as selected. The next tap on the row then makes it
							// even and takes the unselect path.
							huangdouTag=1;
							huangdouIv.setBackgroundResource(R.drawable.xuanzhe);
							break;
						case 2:
							heidouTag=1;
							heidouIv.setBackgroundResource(R.drawable.xuanzhe);
							list.add("黑豆克数:"+sarray[0]);
							break;
						case 3:
							qingdouTag=1;
							qingdouIv.setBackgroundResource(R.drawable.xuanzhe);
							list.add("青豆克数:"+sarray[0]);
							break;						
						case 4:
							laodoufuTag=1;
							laodoufuIv.setBackgroundResource(R.drawable.xuanzhe);
							list.add("老豆腐克数:"+sarray[0]);
							break;
						case 5:
							nendoufuTag=1;
							nendoufuIv.setBackgroundResource(R.drawable.xuanzhe);
							list.add("嫩豆腐克数:"+sarray[0]);
							break;
						case 6:
							doufuganTag=1;
							doufuganIv.setBackgroundResource(R.drawable.xuanzhe);
							list.add("豆腐干克数:"+sarray[0]);
							break;
						case 7:
							doufusiTag=1;
							doufusiIv.setBackgroundResource(R.drawable.xuanzhe);
							list.add("豆腐丝克数:"+sarray[0]);
							break;						
						case 8:
							doujiangTag=1;
							doujiangIv.setBackgroundResource(R.drawable.xuanzhe);
							list.add("豆浆克数:"+sarray[0]);
							break;
						case 9:
							fuzhuTag=1;
							fuzhuIv.setBackgroundResource(R.drawable.xuanzhe);
							list.add("腐竹克数:"+sarray[0]);
							break;
						case 10:
							guaziTag=1;
							guaziIv.setBackgroundResource(R.drawable.xuanzhe);
							list.add("瓜子克数:"+sarray[0]);
							break;
						case 11:
							huashengTag=1;
							huashengIv.setBackgroundResource(R.drawable.xuanzhe);
							list.add("花生克数:"+sarray[0]);
							break;
						case 12:
							hetaoTag=1;
							hetaoIv.setBackgroundResource(R.drawable.xuanzhe);
							list.add("核桃克数:"+sarray[0]);
							break;
						}
						// "120克  " split at "克" gives "120", which is the bare number stored in
						// listNum at the same index as the display entry.
						String[] snum=sarray[0].split("克");
						listNum.add(snum[0]);
						// Both lists have grown by one. The adapter exists here because the
						// seeding message, which creates it, was queued before any popup could be
						// confirmed.
						adapter.notifyDataSetChanged();
						break;
				}
			};
		};
		setData();
		
		// list and listNum are created on this thread, not in the field declarations, so they stay
		// null until it runs. The handler builds the adapter only after this loop has filled them
		// and posted its message.
		new Thread(){
			public void run() {
				Bundle b=new Bundle();
				list=new ArrayList<String>();
				listNum=new ArrayList<String>();
				for(int i=0;i<listDouNum.size();i++){
					// Display entries from the caller take the form name + ":" + num, the same
					// name:amount shape the handler produces for new entries.
					list.add(listDouNum.get(i).getName()+":"+listDouNum.get(i).getNum());
					String a3=listDouNum.get(i).getNum()+"";
					// The name is cut at its first "克", so a name such as "黄豆克数" matches "黄豆"
					// below. A name with no "克" is compared whole.
					String[] a4=listDouNum.get(i).getName().split("克");
					if(a4[0].equals("黄豆")){
						huangdouTag=1;
					}else if(a4[0].equals("黑豆")){
						heidouTag=1;
					}else if(a4[0].equals("青豆")){
						qingdouTag=1;
					}
					else if(a4[0].equals("老豆腐")){
						laodoufuTag=1;
					}
					else if(a4[0].equals("嫩豆腐")){
						nendoufuTag=1;
					}
					else if(a4[0].equals("豆腐干")){
						doufuganTag=1;
					}
					else if(a4[0].equals("豆腐丝")){
						doufusiTag=1;
					}
					else if(a4[0].equals("豆浆")){
						doujiangTag=1;
					}
					else if(a4[0].equals("腐竹")){
						fuzhuTag=1;
					}
					else if(a4[0].equals("瓜子")){
						guaziTag=1;
					}
					else if(a4[0].equals("花生")){
						huashengTag=1;
					}
					else if(a4[0].equals("核桃")){
						hetaoTag=1;
					}
					listNum.add(a3);
				}
				// The boolean's value is never read; the handler only checks that the key is
				// present.
				b.putBoolean("showSexangleListView", true);
				sendMsgHandler(handler, b);
			};
		}.start();
		// Views are bound after the thread starts. The thread's message is handled on the main
		// thread only after onCreate returns, so ShowSexangleListView finds these views already
		// set.
		setView();
		setListener();
	}
	private void setData() {
		
	}
	private void setListener() {//设置监听
		// The back image finishes without setting a result, so the caller receives nothing from
		// this screen.
		doudouleiback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		huangdouRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DadouleiTag=1;
				huangdouTag+=1;
				// Each tap adds one to the tag. An odd value opens the gram picker; an even value
				// turns the icon back to unselected and drops the food's entries from list and
				// listNum. The handler sets the tag to 1 once a weight is confirmed, and the bubble
				// click sets it to 0. The other eleven rows follow the same pattern.
				if (huangdouTag%2==1) {
					huangdouTag = 0;
                    // A new popup is built on every open. Its constructor reads DadouleiTag, set
                    // just above, to show this food's name and image, and resets the amount to
                    // zero.
                    dadouleiPopupWindow = new DadouleiPopupWindow(DouleiRijiActivity.this,dadouleiitemsOnClick,DadouleiTag);
					//显示菜单
					dadouleiPopupWindow.showAtLocation((View) DouleiRijiActivity.this.findViewById(R.id.dadouleirijiRl),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else {
					
					huangdouIv.setBackgroundResource(R.drawable.weixuanzhe);
					// Every entry whose text contains the food name is removed from both lists.
					// The i-- after removal re-checks the slot that the next element shifted into,
					// so back-to-back matches are not skipped.
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));
						if(list.get(i).contains("黄豆")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		heidouRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DadouleiTag=2;
				heidouTag+=1;
				if (heidouTag%2==1) {
					heidouTag = 0;
                    dadouleiPopupWindow = new DadouleiPopupWindow(DouleiRijiActivity.this,dadouleiitemsOnClick,DadouleiTag);
					//显示菜单
					dadouleiPopupWindow.showAtLocation((View) DouleiRijiActivity.this.findViewById(R.id.dadouleirijiRl),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else {
					heidouIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));
						if(list.get(i).contains("黑豆")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		
		
		qingdouRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DadouleiTag=3;
				qingdouTag+=1;
				if (qingdouTag%2==1) {
					qingdouTag = 0;
                    dadouleiPopupWindow = new DadouleiPopupWindow(DouleiRijiActivity.this,dadouleiitemsOnClick,DadouleiTag);
					//显示菜单
					dadouleiPopupWindow.showAtLocation((View) DouleiRijiActivity.this.findViewById(R.id.dadouleirijiRl),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else {
					qingdouIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));
						if(list.get(i).contains("青豆")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		
		laodoufuRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DadouleiTag=4;
				laodoufuTag+=1;
				if (laodoufuTag%2==1) {
					laodoufuTag = 0;
                    dadouleiPopupWindow = new DadouleiPopupWindow(DouleiRijiActivity.this,dadouleiitemsOnClick,DadouleiTag);
					//显示菜单
					dadouleiPopupWindow.showAtLocation((View) DouleiRijiActivity.this.findViewById(R.id.dadouleirijiRl),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else {
					laodoufuIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));
						if(list.get(i).contains("老豆腐")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		nendoufuRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DadouleiTag=5;
				nendoufuTag+=1;
				if (nendoufuTag%2==1) {
					nendoufuTag = 0;
                    dadouleiPopupWindow = new DadouleiPopupWindow(DouleiRijiActivity.this,dadouleiitemsOnClick,DadouleiTag);
					//显示菜单
					dadouleiPopupWindow.showAtLocation((View) DouleiRijiActivity.this.findViewById(R.id.dadouleirijiRl),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else {
					nendoufuIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));
						if(list.get(i).contains("嫩豆腐")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		doufuganRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DadouleiTag=6;
				doufuganTag+=1;
				if (doufuganTag%2==1) {
					doufuganTag = 0;
                    dadouleiPopupWindow = new DadouleiPopupWindow(DouleiRijiActivity.this,dadouleiitemsOnClick,DadouleiTag);
					//显示菜单
					dadouleiPopupWindow.showAtLocation((View) DouleiRijiActivity.this.findViewById(R.id.dadouleirijiRl),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else {
					doufuganIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));
						if(list.get(i).contains("豆腐干")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		doufusiRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DadouleiTag=7;
				doufusiTag+=1;
				if (doufusiTag%2==1) {
					doufusiTag = 0;
                    dadouleiPopupWindow = new DadouleiPopupWindow(DouleiRijiActivity.this,dadouleiitemsOnClick,DadouleiTag);
					//显示菜单
					dadouleiPopupWindow.showAtLocation((View) DouleiRijiActivity.this.findViewById(R.id.dadouleirijiRl),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else {
					doufusiIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));
						if(list.get(i).contains("豆腐丝")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		doujiangRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DadouleiTag=8;
				doujiangTag+=1;
				if (doujiangTag%2==1) {
					doujiangTag = 0;
                    dadouleiPopupWindow = new DadouleiPopupWindow(DouleiRijiActivity.this,dadouleiitemsOnClick,DadouleiTag);
					//显示菜单
					dadouleiPopupWindow.showAtLocation((View) DouleiRijiActivity.this.findViewById(R.id.dadouleirijiRl),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else {
					doujiangIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));
						if(list.get(i).contains("豆浆")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		fuzhuRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DadouleiTag=9;
				fuzhuTag+=1;
				if (fuzhuTag%2==1) {
					fuzhuTag = 0;
                    dadouleiPopupWindow = new DadouleiPopupWindow(DouleiRijiActivity.this,dadouleiitemsOnClick,DadouleiTag);
					//显示菜单
					dadouleiPopupWindow.showAtLocation((View) DouleiRijiActivity.this.findViewById(R.id.dadouleirijiRl),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else {
					fuzhuIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));
						if(list.get(i).contains("腐竹")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		
		guaziRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DadouleiTag=10;
				guaziTag+=1;
				if (guaziTag%2==1) {
					guaziTag = 0;
                    dadouleiPopupWindow = new DadouleiPopupWindow(DouleiRijiActivity.this,dadouleiitemsOnClick,DadouleiTag);
					//显示菜单
					dadouleiPopupWindow.showAtLocation((View) DouleiRijiActivity.this.findViewById(R.id.dadouleirijiRl),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else {
					guaziIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));
						if(list.get(i).contains("瓜子")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();;
						}
					}
				}
			}
		});
		
		//花生  核桃
        huashengRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DadouleiTag=11;
				huashengTag+=1;
				if (huashengTag%2==1) {
					huashengTag = 0;
                    dadouleiPopupWindow = new DadouleiPopupWindow(DouleiRijiActivity.this,dadouleiitemsOnClick,DadouleiTag);
					//显示菜单
					dadouleiPopupWindow.showAtLocation((View) DouleiRijiActivity.this.findViewById(R.id.dadouleirijiRl),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else {
					huashengIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));
						if(list.get(i).contains("花生")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();;
						}
					}
				}
			}
		});
        hetaoRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DadouleiTag=12;
				hetaoTag+=1;
				if (hetaoTag%2==1) {
					hetaoTag = 0;
                    dadouleiPopupWindow = new DadouleiPopupWindow(DouleiRijiActivity.this,dadouleiitemsOnClick,DadouleiTag);
					//显示菜单
					dadouleiPopupWindow.showAtLocation((View) DouleiRijiActivity.this.findViewById(R.id.dadouleirijiRl),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else {
					hetaoIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));
						if(list.get(i).contains("核桃")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();;
						}
					}
				}
			}
		});
		
		
		//提交  
        dadouleirijitijiaoTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Double count=0.0;
				for(int i=0;i<listNum.size();i++){
					Log.i("info", listNum.get(i));
					Double d=Double.parseDouble(listNum.get(i));
					count=count+d; 
					Log.i("info", count+"");
				}
				// Each entry gets a trailing '@', and the last one is cut off only when the list
				// is not empty. Two entries "黄豆克数:120克  " and "豆浆克数:250克  " give "黄豆克数:120克
				// @豆浆克数:250克  ", and an empty list gives "".
				String baocunDadouleiString="";
				StringBuilder sb = new StringBuilder();
				for(int i=0;i<list.size();i++){
					sb.append(list.get(i)).append("@");
				}
				if(list.size()!=0)
					baocunDadouleiString =sb.substring(0,sb.length()-1);
				Log.i("baocunDadouleiString", baocunDadouleiString);
				Intent intent=new Intent();
				intent.putExtra(KEY_DADOULEI, baocunDadouleiString);
				intent.putExtra("doucantype", canType);
				// The caller receives result code -6 with the joined text under KEY_DADOULEI.
				setResult(-6, intent);
				finish();
			}
		});
        
	}
	/**
     * 初始化控件
     */
    private void setView() {
    	// Binds the three top-level views, the twelve food rows and their twelve selection icons.
    	// Each row is paired with one icon and one tag field in the listeners.
    	dadouleixuanzeView=(CustomListView) findViewById(R.id.dadouleixuanzeView);
    	doudouleiback=(ImageView)findViewById(R.id.dadouleirijiBack);
    	dadouleirijitijiaoTv=(TextView) findViewById(R.id.dadouleirijitijiaoTv);
    	
    	huangdouRl=(RelativeLayout)findViewById(R.id.huangdouRl);
    	heidouRl=(RelativeLayout)findViewById(R.id.heidouRl);
    	qingdouRl=(RelativeLayout)findViewById(R.id.qingdouRl);
    	laodoufuRl=(RelativeLayout)findViewById(R.id.laodoufuRl);
    	nendoufuRl=(RelativeLayout)findViewById(R.id.nendoufuRl);
    	doufuganRl=(RelativeLayout)findViewById(R.id.doufuganRl);
    	doufusiRl=(RelativeLayout)findViewById(R.id.doufusiRl);
    	doujiangRl=(RelativeLayout)findViewById(R.id.doujiangRl);
    	fuzhuRl=(RelativeLayout)findViewById(R.id.fuzhuRl);
    	guaziRl=(RelativeLayout)findViewById(R.id.guaziRl);
    	huashengRl=(RelativeLayout)findViewById(R.id.huashengRl);
    	hetaoRl=(RelativeLayout)findViewById(R.id.hetaoRl);
    	
    	
    	
    	
    	huangdouIv=(ImageView)findViewById(R.id.huangdouIv);
    	heidouIv=(ImageView)findViewById(R.id.heidouIv);
    	qingdouIv=(ImageView)findViewById(R.id.qingdouIv);
    	laodoufuIv=(ImageView)findViewById(R.id.laodoufuIv);
    	nendoufuIv=(ImageView)findViewById(R.id.nendoufuIv);
    	doufuganIv=(ImageView)findViewById(R.id.doufuganIv);
    	doufusiIv=(ImageView)findViewById(R.id.doufusiIv);
    	doujiangIv=(ImageView)findViewById(R.id.doujiangIv);
    	fuzhuIv=(ImageView)findViewById(R.id.fuzhuIv);
    	guaziIv=(ImageView)findViewById(R.id.guaziIv);
    	huashengIv=(ImageView)findViewById(R.id.huashengIv);
    	hetaoIv=(ImageView)findViewById(R.id.hetaoIv);
	}
    /**
	 * 消息发送的封装
	 * 
	 * @param handler  目标handler
	 * @param bundle   待发送的数据
	 */
	private void sendMsgHandler(Handler handler, Bundle bundle) {
		  // obtainMessage leaves what at 0, so this message passes through the handler's switch
		  // untouched and is used only for its data bundle.
		  Message msg = handler.obtainMessage() ; 
		  msg.setData(bundle);
		  handler.sendMessage(msg);
	}
	/**
	 * 展示六边形list显示
	 */
	private void ShowSexangleListView() {
		// The adapter is given the same list object that the row listeners, item click and handler
		// edit afterwards; each of them calls notifyDataSetChanged on this adapter.
		adapter = new ShanshiAddAdapter(this,list);
		
		dadouleixuanzeView.setDividerHeight(10);
		dadouleixuanzeView.setDividerWidth(10);
		dadouleixuanzeView.setAdapter(adapter);
		// Each icon is drawn from its tag, as set by the seeding loop: odd shows the xuanzhe
		// drawable and even shows weixuanzhe. A food absent from listDouNum keeps tag 0 and is
		// shown unselected.
		if (huangdouTag%2==1) {
			huangdouIv.setBackgroundResource(R.drawable.xuanzhe);
		}else {
			huangdouIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if (heidouTag%2==1) {
			heidouIv.setBackgroundResource(R.drawable.xuanzhe);
		}else {
			heidouIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if (qingdouTag%2==1) {
			qingdouIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			qingdouIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if (laodoufuTag%2==1) {
			laodoufuIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			laodoufuIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if (nendoufuTag%2==1) {
			nendoufuIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			nendoufuIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if (doufuganTag%2==1) {
			doufuganIv.setBackgroundResource(R.drawable.xuanzhe);
		}else {
			doufuganIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if (doufusiTag%2==1) {
			doufusiIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			doufusiIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if (doujiangTag%2==1) {
			doujiangIv.setBackgroundResource(R.drawable.xuanzhe);
		}else {
			doujiangIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if (fuzhuTag%2==1) {
			fuzhuIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			fuzhuIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if (guaziTag%2==1) {
			guaziIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			guaziIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if (huashengTag%2==1) {
			huashengIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			huashengIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if (hetaoTag%2==1) {
			hetaoIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			hetaoIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		
		//单击
		dadouleixuanzeView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int  position, long arg3) {
				// Tapping an entry removes it: the first food name found in its text decides which
				// tag is reset to 0 and which icon is cleared. The entry at that position is then
				// removed from both lists.
				if (list.size()!=0) {
					if (list.get(position).contains("黄豆")) {
						huangdouTag=0;
						huangdouIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if (list.get(position).contains("黑豆")) { 
						heidouTag=0;
						heidouIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if (list.get(position).contains("青豆")) {
						qingdouTag=0;
						qingdouIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if (list.get(position).contains("老豆腐")) {
						laodoufuTag=0;
						laodoufuIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					else if (list.get(position).contains("嫩豆腐")) {
						nendoufuTag=0;
						nendoufuIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					else if (list.get(position).contains("豆腐干")) {
						doufuganTag=0;
						doufuganIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					else if (list.get(position).contains("豆腐丝")) {
						doufusiTag=0;
						doufusiIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					else if (list.get(position).contains("豆浆")) {
						doujiangTag=0;
						doujiangIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					else if (list.get(position).contains("腐竹")) {
						fuzhuTag=0;
						fuzhuIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					else if (list.get(position).contains("瓜子")) {
						guaziTag=0;
						guaziIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					else if (list.get(position).contains("花生")) {
						huashengTag=0;
						huashengIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					else if (list.get(position).contains("核桃")) {
						hetaoTag=0;
						hetaoIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					
					
					// position indexes both lists because they are kept parallel. Unlike the
					// row-tap path, only this one entry is removed, even if the same food was
					// added more than once.
					list.remove(position);
					listNum.remove(position);
					adapter.notifyDataSetChanged();
				} 
			}
		});
		
		//长按
		dadouleixuanzeView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so it has no other effect.
				return true;
			}
		});
		
		
	}
	//添加豆类的popupwindow
    public class DadouleiPopupWindow extends PopupWindow {
    	private ImageView shanshiquxiaoIv,shanshiImageV,shanshijiaoshaoIv,shanshijiaoduoIv;
		/**
		 * Builds the gram-picker popup for the food identified by DadouleiTag. Confirm clicks go
		 * to itemsOnClick, which the activity passes in as dadouleiitemsOnClick.
		 */
		public DadouleiPopupWindow(Activity context,View.OnClickListener itemsOnClick,int DadouleiTag) {
			super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated views are stored in the activity's fields, not the popup's, so the confirm
        // listener reads the amount from the popup built last.
        mMenuView = inflater.inflate(R.layout.guleiselect, null);
        dadouleiNumTv=(TextView)mMenuView.findViewById(R.id.shanshiNumTv);
        dadouleiNameTv=(TextView)mMenuView.findViewById(R.id.shanshiNameTv);
        dadouleiDefineBt=(Button) mMenuView.findViewById(R.id.shanshiDefineBt);
        shanshiquxiaoIv=(ImageView)mMenuView.findViewById(R.id.shanshiquxiaoIv);
        shanshiImageV=(ImageView)mMenuView.findViewById(R.id.shanshiImageV);
        shanshijiaoshaoIv=(ImageView)mMenuView.findViewById(R.id.shanshijiaoshaoIv);
        shanshijiaoduoIv=(ImageView)mMenuView.findViewById(R.id.shanshijiaoduoIv);
        
        //减少克数
        shanshijiaoshaoIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Takes the number before "(" and before "克", subtracts one gram and stops at
				// zero. The result is truncated to int, so "120克  (2两)" becomes 119 and shows
				// "119克  (2两)", since 119/50 is 2 in integer division.
				String b[]=dadouleiNumTv.getText().toString().split("\\(");//分割
				String c[]=b[0].split("克");
				Double keshu=Double.parseDouble(c[0]);
				int keshubefore = 0;
				if (keshu>1) {
					keshubefore=(int)(keshu-1);
				}else {
					keshubefore=0;
				}
				// Writes the amount in the same "N克  (M两)" shape the handler splits. M is N/50 in
				// integer division, so 49 grams shows 0两.
				dadouleiNumTv.setText(keshubefore+"克  ("+keshubefore/50+"两)");
			}
		});
        //增加克数
        shanshijiaoduoIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Adds one gram and truncates to int. For example, "0克(0两)" parses to 0 and
				// becomes "1克  (0两)".
				String b[]=dadouleiNumTv.getText().toString().split("\\(");//分割
				String c[]=b[0].split("克");
				Double keshu=Double.parseDouble(c[0]);
				int keshubefore = 0;
				if (keshu>=0) {
					keshubefore=(int)(keshu+1);
				}else {
					keshubefore=0;
				}
				dadouleiNumTv.setText(keshubefore+"克  ("+keshubefore/50+"两)");
			}
		});
        //返回
        doudouleiback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
       //取消关闭popwindow
        shanshiquxiaoIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
       //为seekbar赋值
        dadouleiSeekbar=(SeekBar) mMenuView.findViewById(R.id.shanshiSeekbar);
        // Every new popup starts at zero grams, so a previous amount is never carried over into
        // the picker.
        dadouleiNumTv.setText("0克(0两)");
        // Picks the label and image for the food. Tags 1 to 3 all use the huangdou image, and only
        // the label text differs.
        switch (DadouleiTag) {
		case 1:
			shanshiImageV.setBackgroundResource(R.drawable.huangdou);
			 dadouleiNameTv.setText("黄豆克数:");
			break;
		case 2:
			shanshiImageV.setBackgroundResource(R.drawable.huangdou);
			 dadouleiNameTv.setText("黑豆克数:");
			break;
		case 3:
			shanshiImageV.setBackgroundResource(R.drawable.huangdou);
			 dadouleiNameTv.setText("青豆克数:");
			break;
		case 4:
			shanshiImageV.setBackgroundResource(R.drawable.laodoufu);
			 dadouleiNameTv.setText("老豆腐克数:");
			break;
		case 5:
			shanshiImageV.setBackgroundResource(R.drawable.nendoufu);
			 dadouleiNameTv.setText("嫩豆腐克数:");
			break;
		case 6:
			shanshiImageV.setBackgroundResource(R.drawable.doufugan);
			 dadouleiNameTv.setText("豆腐干克数:");
			 break;
		case 7:
			shanshiImageV.setBackgroundResource(R.drawable.doufusi);
			 dadouleiNameTv.setText("豆腐丝克数:");
			 break;
		case 8:
			shanshiImageV.setBackgroundResource(R.drawable.doujiang);
			 dadouleiNameTv.setText("豆浆克数:");
			 break;
		case 9:
			shanshiImageV.setBackgroundResource(R.drawable.fuzhu);
			 dadouleiNameTv.setText("腐竹克数:");
		 break;
		case 10:
			shanshiImageV.setBackgroundResource(R.drawable.guazi);
			 dadouleiNameTv.setText("瓜子克数:");
			 break;
		case 11:
			shanshiImageV.setBackgroundResource(R.drawable.huasheng);
			 dadouleiNameTv.setText("花生克数:");
			 break;
		case 12:
			shanshiImageV.setBackgroundResource(R.drawable.hetao);
			 dadouleiNameTv.setText("核桃克数:");
			 break;
		}
        //滑动事件
        dadouleiSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				// 触摸SeekBar时清零显示
				dadouleiNumTv.setText("0克 (0两)");
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The slider position is taken directly as grams. For example, progress 175 shows
				// "175克  (3两)".
				dadouleiNumTv.setText(progress*1+"克  ("+progress*1/50+"两)");
			}
		});
        // Confirm goes to the activity's listener, which dismisses the popup and posts the amount
        // to the handler.
        dadouleiDefineBt.setOnClickListener(itemsOnClick);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch released above the top of gulei_layout, which is the dimmed area over
				// the picker, closes the popup.
				int height = mMenuView.findViewById(R.id.gulei_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}				
				// Returning true means this root view consumes every touch that reaches it,
				// whether or not the popup is dismissed.
				return true;
			}
		});
	}
}
}
