/*
 * Lets the user pick gram amounts for three egg kinds, labelled "鲜蛋", "咸蛋" and "皮蛋", and returns
 * them joined into one string. A background thread seeds the display list and the parallel number
 * list from the Danlei entries passed in the Intent. It then posts to the handler, which builds
 * the adapter on the main thread. Tapping an egg row toggles that kind: odd counters open a
 * DanleipingPopupWindow, whose confirm button sends the chosen text back through the handler as
 * message what=1. Even counters remove that kind's entries.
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
import com.cf.entity.Danlei;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.calvivan.R;

import java.util.ArrayList;

/**
 * 单类记录
 */
public class DanleiRijiActivity extends Activity {

	/**
	 * Result-Intent key under which the '@'-joined selection string is returned to the caller.
	 */
	protected static final String KEY_DANLEI = "KEY_DANLEI";
	private ImageView danleipinrijiBack;
	private CustomListView danleipinxuanzeView;
	public Button shanshiDefineBt;
	public TextView shanshiNumTv;
	public TextView shanshiNameTv;
	/**
	 * Shared with the popup, whose constructor reassigns this field and shanshiNumTv,
	 * shanshiNameTv and shanshiDefineBt; danleipinitemsOnClick therefore reads the most recently
	 * built popup.
	 */
	private View mMenuView;
	private ShanshiAddAdapter adapter;
	/**
	 * Display strings shown by the adapter; it is index-aligned with listNum, so every add or
	 * remove must touch both lists at the same index.
	 */
	private ArrayList<String> list;
	private TextView danleipinrijitijiaoTv;
	private DanleipingPopupWindow danleipingPopupWindow;
	private Handler handler;
	private RelativeLayout xiandanRl;
	private RelativeLayout xiandan2Rl;
	private ImageView pidanIv;
	private ImageView xiandanIv;
	private ImageView xiandan2Iv;
	private ImageView shanshiquxiaoIv;
	private RelativeLayout pidanRl;
	/**
	 * Bare gram numbers as strings, one per entry in list; the submit handler parses each with
	 * Double.parseDouble.
	 */
	private ArrayList<String> listNum;
	/**
	 * Meal type taken from the launching Intent and echoed back unchanged as "dancantype".
	 */
	private String canType;
	private ArrayList<Danlei> listDanNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_danlei_riji);
		//接收值
		Intent intent=getIntent();
		//餐类型
		canType = intent.getStringExtra("canType");
		//单类名称以及数量
		listDanNum = (ArrayList<Danlei>) intent.getSerializableExtra("listDanNum");
		
		// Runs on the main thread and handles two kinds of message: the loader's bundle flag
		// builds the list view, and what=1 carries the popup text to record.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				try {
					// Messages from danleipinitemsOnClick carry no data, so the check is false for
					// them; the loader's message has what 0 and falls through the switch to
					// default.
					if(msg.getData().containsKey("showSexangleListView")){
						ShowSexangleListView();
					}
				} catch (Exception e) {
				}
				switch (msg.what) {
				case 1:
					String string= (String) msg.obj;
					// Popup text looks like "120克  (2两)"; splitting at "(" leaves "120克  " in
					// sarray[0].
					String[] sarray=string.split("\\(");
					// danleipingTag was set by the row click that opened the popup, so it decides
					// which kind this amount belongs to. Setting the kind's tag to 1 marks it
					// selected (odd).
					switch (danleipingTag) {
					case 1:
						list.add("鲜蛋克数:"+sarray[0]);
						xiandanTag=1;
						xiandanIv.setBackgroundResource(R.drawable.xuanzhe);
						break;
					case 2:
						list.add("咸蛋克数:"+sarray[0]);
						xiandan2Tag=1;
						xiandan2Iv.setBackgroundResource(R.drawable.xuanzhe);
						break;
					case 3:
						pidanTag=1;
						pidanIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("皮蛋克数:"+sarray[0]);
						break;

					default:
						break;
					}
					// "120克  " split at "克" gives "120", which becomes the parallel listNum entry.
					String[] snum=sarray[0].split("克");
					listNum.add(snum[0]);
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			}
		};
		// Creates list and listNum off the main thread; adapter stays null until the posted
		// message reaches ShowSexangleListView.
		new Thread() {
			@Override
			public void run() {
				Bundle bundle=new Bundle();
				list = new ArrayList<String>();
				listNum = new ArrayList<String>();
				// 加载单类数量
				for (int i=0;i<listDanNum.size();i++) {
					// Each incoming entry is shown as "name:num". The part of its name before the
					// first "克" decides which kind's tag is marked selected.
					list.add(listDanNum.get(i).getName()+":"+listDanNum.get(i).getNum());
					String backNum = listDanNum.get(i).getNum()+"";
					String[] nameString = listDanNum.get(i).getName().split("克");
					if(nameString[0].equals("鲜蛋")){
						xiandanTag = 1;
					}else if(nameString[0].equals("咸蛋")){
						xiandan2Tag = 1;
					}else if(nameString[0].equals("皮蛋")){
						pidanTag = 1;
					}
					listNum.add(backNum);
				}
				// The flag is read by the handler's containsKey check, which builds the adapter
				// from the lists just filled.
				bundle.putBoolean("showSexangleListView", true);
				sendMsgHandler(handler, bundle);
			}
		}.start();
		setView();
		setListener();
	}
	
	/**
	 * Delivers the bundle as message data with the default what of 0.
	 */
	private void sendMsgHandler(Handler handler,Bundle bundle){
		Message msg=handler.obtainMessage();
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Which kind's popup is open: 1 for "鲜蛋", 2 for "咸蛋", 3 for "皮蛋", 0 before any row click.
	 */
	private int danleipingTag=0;
	/**
	 * Each kind's tag counts toggles; odd means selected. For example 0 becomes 1 on a click and
	 * opens the popup, and 1 becomes 2 on the next click and deselects.
	 */
	private int pidanTag=0;
	private int xiandanTag=0;
	private int xiandan2Tag=0;

	private void setListener() {
		xiandanRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				danleipingTag=1;
				xiandanTag++;
				// Odd after increment means the kind was unselected, so a popup is opened to
				// choose its amount; even means it was selected and is now cleared.
				if(xiandanTag%2==1){
					danleipingPopupWindow=new DanleipingPopupWindow(DanleiRijiActivity.this, danleipinitemsOnClick, danleipingTag);
				    danleipingPopupWindow.showAtLocation((View) findViewById(R.id.danleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else{
					xiandanIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info",list.get(i));
						if(list.get(i).contains("鲜蛋")){
							 // Removing shifts later entries down, so i-- rechecks the same index
							 // and consecutive matches are not skipped.
							 list.remove(i);
							 listNum.remove(i);
							 i--;
							 adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		xiandan2Rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				danleipingTag=2;
				xiandan2Tag++;
				if(xiandan2Tag%2==1){
					danleipingPopupWindow=new DanleipingPopupWindow(DanleiRijiActivity.this, danleipinitemsOnClick, danleipingTag);
				    danleipingPopupWindow.showAtLocation((View) findViewById(R.id.danleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else{
					xiandan2Iv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info",list.get(i));
						if(list.get(i).contains("咸蛋")){
							 list.remove(i);
							 listNum.remove(i);
							 i--;
							 adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		pidanRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				danleipingTag=3;
				pidanTag++;
				if(pidanTag%2==1){
					danleipingPopupWindow=new DanleipingPopupWindow(DanleiRijiActivity.this, danleipinitemsOnClick, danleipingTag);
				    danleipingPopupWindow.showAtLocation((View) findViewById(R.id.danleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else{
					pidanIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info",list.get(i));
						if(list.get(i).contains("皮蛋")){
							 list.remove(i);
							 listNum.remove(i);
							 i--;
							 adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		danleipinrijiBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DanleiRijiActivity.this.finish();
			}
		});
		danleipinrijitijiaoTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The total is summed only for logging; parseDouble throws if any listNum entry is
				// not numeric.
				Double number = 0.0;
				for(int i=0;i<listNum.size();i++){
					Log.i("info", listNum.get(i));
					Double d = Double.parseDouble(listNum.get(i));
					number += d;
					Log.i("info", number+"");
				}
				String baocunDanleiiString = "";
				StringBuilder stringBuilder=new StringBuilder();
				for(int i=0;i<list.size();i++){
					stringBuilder.append(list.get(i)+"@");
					
				}
				// Drops the trailing '@'; with an empty list the result stays "" rather than
				// calling substring(0, -1). For example ["a","b"] becomes "a@b".
				if(list.size()!=0){
					baocunDanleiiString=stringBuilder.substring(0, stringBuilder.length()-1);
				}
				Log.i("baocunYushuiString", baocunDanleiiString);
				Intent intent=new Intent();
				intent.putExtra(KEY_DANLEI, baocunDanleiiString);
				intent.putExtra("dancantype", canType);
				// Result code -4 with the joined string and meal type; the activity finishes right
				// after.
				setResult(-4, intent);
				DanleiRijiActivity.this.finish();
			}
		});

	}

	/**
	 * Looks up the views that setListener and the handler use; it must run before setListener.
	 */
	private void setView() {
		danleipinxuanzeView=(CustomListView) findViewById(R.id.danleixuanzeView);
		danleipinrijiBack=(ImageView) findViewById(R.id.danleirijiBack);
		danleipinrijitijiaoTv=(TextView) findViewById(R.id.danleirijitijiaoTv);
		xiandanRl=(RelativeLayout) findViewById(R.id.xiandanRl);
		xiandan2Rl=(RelativeLayout) findViewById(R.id.xiandan2Rl);
		pidanRl=(RelativeLayout) findViewById(R.id.pidanRl);
		pidanIv=(ImageView) findViewById(R.id.pidanIv);
		xiandanIv=(ImageView) findViewById(R.id.xiandanIv);
		xiandan2Iv=(ImageView) findViewById(R.id.xiandan2Iv);

	} 
	/**
	 * 显示六边形ListView
	 */
	private void ShowSexangleListView() {
		// Wraps the same list object, so the later notifyDataSetChanged calls reflect in-place
		// edits.
		adapter = new ShanshiAddAdapter(this,list);
		danleipinxuanzeView.setDividerHeight(10);
		danleipinxuanzeView.setDividerWidth(10);
		danleipinxuanzeView.setAdapter(adapter);
		// Syncs each icon with its tag's parity as set by the loader.
		if(xiandanTag%2==1){
			xiandanIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			xiandanIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(xiandan2Tag%2==1){
			xiandan2Iv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			xiandan2Iv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(pidanTag%2==1){
			pidanIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			pidanIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		danleipinxuanzeView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Tapping an entry removes it and sets its kind's tag to 0, so the next row click
				// makes it 1 and reopens the popup.
				if(list.size()!=0){
					if(list.get(position).contains("鲜蛋")){
						xiandanTag=0;
						xiandanIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if (list.get(position).contains("咸蛋")) {
						xiandan2Tag=0;
						xiandan2Iv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if (list.get(position).contains("皮蛋")) {
						pidanTag=0;
						pidanIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					list.remove(position);
					listNum.remove(position);
					adapter.notifyDataSetChanged();
				}
			}
		});
		danleipinxuanzeView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				// Returning true consumes the long press with no other effect.
				return true;
			}
		});

	}
	/**
	 * 弹出框
	 */
	public class DanleipingPopupWindow extends PopupWindow {
		private ImageView shanshijiaoshaoIv;
		private ImageView shanshijiaoduoIv;
		private SeekBar shanshiSeekbar;

		/**
		 * Builds the amount picker for the kind given by danleipingTag. Minus and plus buttons and
		 * a SeekBar edit shanshiNumTv, and itemsOnClick receives the confirm tap.
		 */
		public DanleipingPopupWindow(Activity context, View.OnClickListener itemsOnClick, int danleipingTag) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.guleiselect, null);
			shanshiNumTv=(TextView) mMenuView.findViewById(R.id.shanshiNumTv);
			shanshiNameTv=(TextView) mMenuView.findViewById(R.id.shanshiNameTv);
			shanshiDefineBt=(Button) mMenuView.findViewById(R.id.shanshiDefineBt);
			shanshiquxiaoIv=(ImageView) mMenuView.findViewById(R.id.shanshiquxiaoIv);
			shanshijiaoshaoIv=(ImageView) mMenuView.findViewById(R.id.shanshijiaoshaoIv);
			shanshijiaoduoIv=(ImageView) mMenuView.findViewById(R.id.shanshijiaoduoIv);
			shanshijiaoshaoIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Parses the grams before "(" and "克"; for example "120克  (2两)" gives 120.0.
					String[] strings=shanshiNumTv.getText().toString().split("\\(");
					String[] nameString = strings[0].split("克");
					Double keshu = Double.parseDouble(nameString[0]);
					int keshubefore = 0;
					// Values of 1 or less become 0, so the amount never goes negative. For example
					// 1 becomes 0, and 120 becomes 119 shown as "119克  (2两)", since 119/50 is
					// integer division.
					if(keshu > 1){
						keshubefore=(int)(keshu-1);
					}
					shanshiNumTv.setText(keshubefore+"克  ("+keshubefore/50+"两)");

				}
			});
			shanshijiaoduoIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					String[] strings=shanshiNumTv.getText().toString().split("\\(");
					String[] nameString = strings[0].split("克");
					Double keshu = Double.parseDouble(nameString[0]);
					int keshubefore = 0;
					// Any non-negative value increases by one. For example 49 becomes 50, shown as
					// "50克  (1两)".
					if(keshu >= 0){
						keshubefore=(int)(keshu+1);
					}
					shanshiNumTv.setText(keshubefore+"克  ("+keshubefore/50+"两)");

				}
			});
			shanshiquxiaoIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});
			shanshiSeekbar=(SeekBar) mMenuView.findViewById(R.id.shanshiSeekbar);
			// Initial text; its "0克" prefix parses to 0 if the user confirms or taps plus or minus
			// without moving the bar.
			shanshiNumTv.setText("0克(0两)");
			switch (danleipingTag) {
			case 1:
				shanshiNameTv.setText("鲜蛋克数:");
				break;
			case 2:
				shanshiNameTv.setText("咸蛋克数:");
				break;
			case 3:
				shanshiNameTv.setText("皮蛋克数:");
				break;

			default:
				break;
			}
			shanshiSeekbar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar arg0) {
							// Starting a drag resets the text before onProgressChanged writes the
							// new value.
							shanshiNumTv.setText("0克 (0两)");

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// Progress maps one-to-one to grams, and 两 is grams/50 truncated; for
							// example 75 gives "75克  (1两)".
							shanshiNumTv.setText(progress*1+"克  ("+progress*1/50+"两)");
						}
					});

			// Confirm is routed to the activity's listener, which dismisses the window and posts
			// the text to the handler.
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
			mMenuView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// A touch released above the top of gulei_layout, in the dimmed area, closes
					// the popup.
					int height = mMenuView.findViewById(R.id.gulei_layout)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					// Always consumes the touch, whether or not it dismissed.
					return true;
				}
			});

		}

	}
	/**
	 * Shared by every popup instance; it dismisses the current one, and for the confirm button it
	 * forwards the amount text as a what=1 message.
	 */
	private View.OnClickListener danleipinitemsOnClick = new View.OnClickListener() {
		private Message message;
		@Override
		public void onClick(View v) {
			danleipingPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.shanshiDefineBt:
				message=new Message();
				// Reads the shared shanshiNumTv, which holds the text of the popup built most
				// recently.
				message.obj=shanshiNumTv.getText().toString();
				message.what=1;
				handler.sendMessage(message);
				break;
			default:
				break;
			}
		}
	};
}
