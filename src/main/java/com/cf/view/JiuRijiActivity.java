/*
 * Lets the user set drink amounts in millilitres for one meal, across four kinds, and returns them
 * as one joined string. onCreate reads canType and listJiuNum from the intent. A background thread
 * rebuilds list (display rows), listNum (amounts at the same index) and the four kind tags, then
 * posts a message so the handler builds the adapter on the main thread. Tapping a kind either
 * opens JiuPopupWindow to pick an amount or clears that kind; confirming sends what=1 to the
 * handler, which appends a row. Submit joins list with "@" and returns it with result code -10.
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
import android.widget.TextView;

import com.cf.adapter.ShanshiAddAdapter;
import com.cf.entity.Jiulei;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.calvivan.R;

import java.util.ArrayList;

public class JiuRijiActivity extends Activity{

	/**
	 * Intent extra key under which the "@"-joined rows go back to the caller.
	 */
	protected static final String KEY_JIU = "KEY_JIU";
	private ImageView JiurijiBack;
	private RelativeLayout pijiuRl,putaojiuRl,baijiuRl,gaodubaijiuRl;
	private CustomListView JiuxuanzeView;
	private TextView JiurijitijiaoTv;
	private Handler handler;
	private  View mMenuView;
	private JiuPopupWindow JiuPopupWindow_2;
	private ImageView shanshiquxiaoIv,piJiuIv,putaojiuIv,baijiuIv,gaodubaijiuIv;
	/**
	 * Display rows shown by the adapter; every add or remove is mirrored in listNum at the same
	 * index, so the two lists stay aligned.
	 */
	private ArrayList<String> list;
	private ArrayList<String> listNum;
	private ShanshiAddAdapter adapter;
	/**
	 * Kind tags, read by parity: odd means the kind is shown as selected, even means not. A tap
	 * increments the tag, so its parity decides whether the popup opens or the kind's rows are
	 * cleared.
	 */
	private int PiJiuTag = 0;
	private int PutaoJiuTag = 0;
	private int BaiJiuTag = 0;
	private int GaoduBaiJiuTag = 0;
	/**
	 * Which kind (1..4) the open popup is for; the handler reads it again on confirm to label the
	 * new row.
	 */
	private int JiuleiTag = 0;
	public TextView shanshiNameTv;
	public TextView shanshiNumTv;
	public Button shanshiDefineBt;
	private String canType;
	private ArrayList<Jiulei> listJiuNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiu_riji);
		canType = getIntent().getStringExtra("canType");
		// Must be present, since the loading thread calls size() on it without a null check.
		listJiuNum = (ArrayList<Jiulei>) getIntent().getSerializableExtra("listJiuNum");
		// Created on the main thread with no looper given, so handleMessage runs on the UI thread,
		// where adapter and views may be touched.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				try {
					// Only the load message carries this flag; any exception while building the
					// list view is swallowed. That message has what=0, so the switch below ignores
					// it.
					if(msg.getData().containsKey("showSexangleListView")){
						ShowSexangleListView();
					}

				} catch (Exception e) {
				}
				switch (msg.what) {
				case 1:
					// obj is the popup's amount text, e.g. "36毫升"; the part before any "(" is
					// kept, so the row becomes "啤酒毫升数:36毫升" for kind 1.
					String[] sarray = ((String)msg.obj).split("\\(");
					switch (JiuleiTag) {
					case 1:
						list.add("啤酒毫升数:"+sarray[0]);
						// Setting 1 (odd) marks the kind selected, so the next tap on it clears it
						// instead of reopening the popup.
						PiJiuTag = 1;
						piJiuIv.setBackgroundResource(R.drawable.xuanzhe);
						break;
					case 2:
						list.add("葡萄酒毫升数:"+sarray[0]);
						PutaoJiuTag = 1;
						putaojiuIv.setBackgroundResource(R.drawable.xuanzhe);
						break;
					case 3:
						list.add("白酒毫升数:"+sarray[0]);
						BaiJiuTag = 1;
						baijiuIv.setBackgroundResource(R.drawable.xuanzhe);
						break;
					case 4:
						list.add("高度白酒毫升数:"+sarray[0]);
						GaoduBaiJiuTag = 1;
						gaodubaijiuIv.setBackgroundResource(R.drawable.xuanzhe);
						break;
					}
					// Strips the unit for the numeric list: "36毫升" gives "36".
					String[] snum= sarray[0].split("毫升");
					listNum.add(snum[0]);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		};
		// list and listNum are only assigned inside this thread, and adapter only once its message
		// is handled, so they exist only after that message has run.
		new Thread(){
			public void run() {
				Bundle bundle = new Bundle();
				list= new ArrayList<String>();
				listNum = new ArrayList<String>();
				// The meal's wine list comes from the diary ("listJiuNum"); each entry becomes a
				// "name:num" row and its num goes to listNum.
				for(int i =0;i<listJiuNum.size();i++){
					list.add(listJiuNum.get(i).getName()+":"+listJiuNum.get(i).getNum());
					// The kind name is the name before its first "毫升", e.g. "啤酒毫升数" gives
					// "啤酒". It must equal one of the names below to mark that kind selected.
					String[] a3 = listJiuNum.get(i).getName().split("毫升");
					if(a3[0].equals("啤酒")){
						PiJiuTag = 1;
					}else if(a3[0].equals("葡萄酒")){
						PutaoJiuTag = 1;
					}else if(a3[0].equals("白酒")){
						BaiJiuTag = 1;
					}else if(a3[0].equals("高度白酒")){
						GaoduBaiJiuTag =1;
					}
					// Same index as the row just added to list.
					listNum.add(listJiuNum.get(i).getNum());
				}
				// The message has only this flag and no what, so the handler takes the branch that
				// builds the list view.
				bundle.putBoolean("showSexangleListView", true);
				sendMsgHandler(handler, bundle);
			};
		}.start();
		setView();
		setListener();
	}
	/**
	 * Sends the bundle as a plain message on the given handler.
	 */
	private void sendMsgHandler(Handler handler2, Bundle bundle) {
		Message msg = handler2.obtainMessage();
		msg.setData(bundle);
		handler2.sendMessage(msg);
	}
	private void setListener() {
		pijiuRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				JiuleiTag = 1;
				// Trace: an unselected tag of 0 becomes 1 (odd), is reset to 0 and the popup
				// opens; confirming sets it to 1. The next tap makes it 2 (even) and clears the
				// rows. A tap after that makes it 3, resets it to 0 and reopens the popup.
				// Cancelling the popup leaves 0, so the next tap opens it again.
				PiJiuTag ++;
				if(PiJiuTag%2 == 1){
					PiJiuTag = 0;
					JiuPopupWindow_2 = new JiuPopupWindow(JiuRijiActivity.this, JiuitemsOnClick,JiuleiTag);
					JiuPopupWindow_2.showAtLocation((View) JiuRijiActivity.this.findViewById(R.id.jiurijiRl), 
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else{
					piJiuIv.setBackgroundResource(R.drawable.weixuanzhe);
					// Every matching row is removed; i is decremented so the row that shifts into
					// slot i is also checked.
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));
						if(list.get(i).contains("啤酒")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		putaojiuRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				JiuleiTag = 2;
				PutaoJiuTag ++;
				if(PutaoJiuTag%2 == 1){
					PutaoJiuTag = 0;
					JiuPopupWindow_2 = new JiuPopupWindow(JiuRijiActivity.this, JiuitemsOnClick,JiuleiTag);
					JiuPopupWindow_2.showAtLocation((View) JiuRijiActivity.this.findViewById(R.id.jiurijiRl), 
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else{
					putaojiuIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));
						if(list.get(i).contains("葡萄酒")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		baijiuRl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				JiuleiTag = 3;
				BaiJiuTag ++;
				if(BaiJiuTag%2 == 1){
					BaiJiuTag = 0;
					JiuPopupWindow_2 = new JiuPopupWindow(JiuRijiActivity.this, JiuitemsOnClick,JiuleiTag);
					JiuPopupWindow_2.showAtLocation((View) JiuRijiActivity.this.findViewById(R.id.jiurijiRl), 
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else{
					baijiuIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));
						// Compares the exact key instead of using contains, because "高度白酒毫升数" also
						// contains "白酒"; e.g. "高度白酒毫升数:50" splits to "高度白酒毫升数" and is kept.
						if(list.get(i).split(":")[0].equals("白酒毫升数")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		gaodubaijiuRl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				JiuleiTag = 4;
				GaoduBaiJiuTag ++ ;
				if(GaoduBaiJiuTag%2 == 1){
					GaoduBaiJiuTag = 0;
					JiuPopupWindow_2 = new JiuPopupWindow(JiuRijiActivity.this, JiuitemsOnClick,JiuleiTag);
					JiuPopupWindow_2.showAtLocation((View) JiuRijiActivity.this.findViewById(R.id.jiurijiRl), 
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else{
					gaodubaijiuIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));
						if(list.get(i).contains("高度白酒")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		JiurijiBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Finishes without setResult, so the caller gets the default cancelled result and
				// no KEY_JIU.
				finish();
			}
		}); 
		JiurijitijiaoTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Adds up the amounts as doubles; an entry that is not numeric makes parseDouble
				// throw NumberFormatException.
				Double number = 0.0;
				for(int i=0;i<listNum.size();i++){
					Log.i("info", listNum.get(i));
					Double d=Double.parseDouble(listNum.get(i));
					number=number+d;
					Log.i("info", ""+number);
				}
				String baocunJiuString = "";
				StringBuilder sb = new StringBuilder();
				for(int i=0;i<list.size();i++){
					sb.append(list.get(i)).append("@");
				}
				// Drops the trailing "@"; an empty list sends "". E.g. rows "啤酒毫升数:36毫升" and
				// "白酒毫升数:18毫升" give "啤酒毫升数:36毫升@白酒毫升数:18毫升".
				if(list.size()!=0){
					baocunJiuString = sb.substring(0, sb.length()-1);
				}
				Log.i("baocunJiuString", baocunJiuString);
				Intent intent = new Intent();
				intent.putExtra(KEY_JIU, baocunJiuString);
				intent.putExtra("jiucantype", canType);
				// The caller receives the joined entries under KEY_JIU and the meal under
				// jiucantype with result code -10.
				JiuRijiActivity.this.setResult(-10, intent);
				finish();
			}
		});
	}
	/**
	 * Called in onCreate before the load message can be handled, since that message runs only
	 * after onCreate returns on the main thread; the handler relies on these icon views.
	 */
	private void setView() {
		JiuxuanzeView = (CustomListView) findViewById(R.id.jiuxuanzeView);
		JiurijiBack = (ImageView) findViewById(R.id.jiurijiBack);
		JiurijitijiaoTv = (TextView) findViewById(R.id.jiurijitijiaoTv);

		pijiuRl = (RelativeLayout) findViewById(R.id.pijiuRl);
		piJiuIv = (ImageView) findViewById(R.id.pijiuIv);
		putaojiuRl = (RelativeLayout) findViewById(R.id.putaojiuRl);
		putaojiuIv = (ImageView) findViewById(R.id.putaojiuIv);
		baijiuRl = (RelativeLayout) findViewById(R.id.baijiuRl);
		baijiuIv = (ImageView) findViewById(R.id.baijiuIv);
		gaodubaijiuRl = (RelativeLayout) findViewById(R.id.gaodubaijiuRl);
		gaodubaijiuIv = (ImageView) findViewById(R.id.gaodubaijiuIv);

	}
	/**
	 * Binds the adapter to the same list instance, so later edits followed by notifyDataSetChanged
	 * show up. It then sets each kind's icon from its tag's parity as left by the loader.
	 */
	private void ShowSexangleListView() {
		adapter = new ShanshiAddAdapter(JiuRijiActivity.this,list);
		JiuxuanzeView.setDividerHeight(10);
		JiuxuanzeView.setDividerWidth(10);
		JiuxuanzeView.setAdapter(adapter);
		if(PiJiuTag%2 == 1){
			piJiuIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			piJiuIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(PutaoJiuTag%2 == 1){
			putaojiuIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			putaojiuIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(BaiJiuTag%2 == 1){
			baijiuIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			baijiuIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(GaoduBaiJiuTag%2 == 1){
			gaodubaijiuIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			gaodubaijiuIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		JiuxuanzeView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// Tapping a row removes it from both lists and resets its kind's tag to 0, so the
				// next tap on that kind opens the popup (0 becomes 1, odd).
				if(list.size()!=0){
					if(list.get(position).contains("啤酒")){
						PiJiuTag = 0;
						piJiuIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).contains("葡萄酒")){
						PutaoJiuTag = 0;
						putaojiuIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).split(":")[0].equals("白酒毫升数")){
						BaiJiuTag = 0;
						baijiuIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).contains("高度白酒")){
						GaoduBaiJiuTag = 0;
						gaodubaijiuIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					list.remove(position);
					listNum.remove(position);
					adapter.notifyDataSetChanged();
				}
			}
		});
		// Long clicks are consumed and do nothing.
		JiuxuanzeView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				return true;
			}
		});
}
	//为弹出窗口实现监听类
	private View.OnClickListener JiuitemsOnClick = new View.OnClickListener(){
		private Message message;
		@Override
		public void onClick(View v) {
			// The popup is closed on any button. Only the confirm button posts the amount text as
			// what=1; JiuleiTag still holds the kind chosen when the popup opened.
			JiuPopupWindow_2.dismiss();
			switch (v.getId()) {
			case R.id.shanshiDefineBt:
				message = new Message();
				// Reads the amount view that the newest popup stored in the activity field.
				message.obj = shanshiNumTv.getText().toString();
				message.what = 1;
				handler.sendMessage(message);
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Each new popup inflates its own layout and writes its views into the activity fields
	 * (mMenuView, shanshiNumTv and the others), so those fields always point at the newest popup.
	 */
	public class JiuPopupWindow extends PopupWindow {
		private ImageView shanshijiaoshaoIv,shanshijiaoduoIv;
		private SeekBar shanshiSeekbar;
		public JiuPopupWindow(Activity context,OnClickListener itemsOnClick,int JiuleiTag) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.guleiselect, null); 
			shanshiNumTv = (TextView) mMenuView.findViewById(R.id.shanshiNumTv);
			shanshiNameTv = (TextView) mMenuView.findViewById(R.id.shanshiNameTv);
			shanshiDefineBt = (Button) mMenuView.findViewById(R.id.shanshiDefineBt);
			shanshiquxiaoIv = (ImageView) mMenuView.findViewById(R.id.shanshiquxiaoIv);
			shanshijiaoshaoIv = (ImageView) mMenuView.findViewById(R.id.shanshijiaoshaoIv);
			shanshijiaoduoIv = (ImageView) mMenuView.findViewById(R.id.shanshijiaoduoIv);
			shanshijiaoshaoIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String s = shanshiNumTv.getText().toString();
					String[] s1 = s.split("\\(");
					String[] s2 = s1[0].split("毫升");
					// Parses the number before "毫升"; the seekbar and both buttons only ever write
					// "<n>毫升", so this parse succeeds.
					int keshu = Integer.parseInt(s2[0]);
					// Never goes below zero: "5毫升" gives 4, "1毫升" gives 0.
					if(keshu>1){
						keshu -= 1;
					}else{
						keshu = 0;
					}

					shanshiNumTv.setText(keshu+"毫升");
				}
			});
			shanshijiaoduoIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String s = shanshiNumTv.getText().toString();
					String[] s1 = s.split("\\(");
					String[] s2 = s1[0].split("毫升");
					int keshu = Integer.parseInt(s2[0]);
					// No upper limit on the increment.
					keshu += 1;

					shanshiNumTv.setText(keshu+"毫升");
				}
			});
			shanshiquxiaoIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});
			shanshiSeekbar = (SeekBar) mMenuView.findViewById(R.id.shanshiSeekbar);
			// Every popup starts at zero whatever amount the kind had before.
			shanshiNumTv.setText("0毫升");
			switch (JiuleiTag) {
			case 1:
				shanshiNameTv.setText("啤酒毫升数:");
				break;
			case 2:
				shanshiNameTv.setText("葡萄酒毫升数:");
				break;
			case 3:
				shanshiNameTv.setText("白酒毫升数:");
				break;
			case 4:
				shanshiNameTv.setText("高度白酒毫升数:");
				break;

			}
			shanshiSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar arg0) {
					shanshiNumTv.setText("0毫升");
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Each seekbar step is 18 ml: progress 2 shows "36毫升". Starting a drag first
					// resets the text to 0, then progress events overwrite it.
					shanshiNumTv.setText((progress*18)+"毫升");
				}
			});
			// The confirm button goes to the activity's listener, which forwards the amount to the
			// handler.
			shanshiDefineBt.setOnClickListener(itemsOnClick);
			//设置弹出窗体的View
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
			mMenuView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// A touch released above the top of gulei_layout (the dimmed area) dismisses
					// the popup; returning true consumes every touch on the popup view.
					int height = mMenuView.findViewById(R.id.gulei_layout).getTop();
					int y=(int) event.getY();
					if(event.getAction()==MotionEvent.ACTION_UP){
						if(y<height){
							dismiss();
						}
					}					
					return true;
				}
			});

		}
	}
}
