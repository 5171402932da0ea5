/*
 * Lets the user pick grams of plain milk and yogurt for a diary entry and returns the picks as one
 * string. Entries passed in by the launching Intent become two parallel lists on a worker thread.
 * A Handler message then builds the list adapter on the main thread. Tapping a milk row opens
 * NaileiPopupWindow, whose confirm button posts a what=1 message; the handler appends a label and
 * its gram number to the lists. Per-type tags track selection by parity, and the submit control
 * joins the labels with "@" and finishes with result code -5.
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
import com.cf.entity.Nailei;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.calvivan.R;

import java.util.ArrayList;

public class NaileiRijiActivity extends Activity{
	private CustomListView naileixuanzeView;
	private ImageView naileirijiBack;
	private TextView naileirijitijiaoTv;
	private RelativeLayout chunniunaiRl,suannaiRl;
	private ImageView chunniunaiIv,suannaiIv;
	private NaileiPopupWindow naileiPopupWindow;
	public Button shanshiDefineBt;
	private View mMenuView;
	public TextView shanshiNameTv;
	private ImageView shanshiquxiaoIv;
	private ShanshiAddAdapter adapter;
	public TextView shanshiNumTv;
	/**
	 * Which type the open popup is for: 1 for plain milk, 2 for yogurt. The handler reads it when
	 * a confirm message arrives.
	 */
	private int NaileiTag=0;
	/**
	 * Selection counters where an odd value means the type is selected. Row taps increment them,
	 * while the handler, the loader thread and item removal set them to 1 or 0.
	 */
	private int chunniunaiTag=0;
	private int suannaiTag=0;
	protected static final String KEY_NAILEI = "KEY_NAILEI";;
	private Handler handler;
	/**
	 * Display labels, kept index by index in step with listNum's gram numbers; every add or remove
	 * must touch both lists at the same index.
	 */
	private ArrayList<String> list;
	private ArrayList<String> listNum;
	private ArrayList<Nailei> listNaiNum;
	/**
	 * Passed through unchanged from the launching Intent into the result Intent.
	 */
	private String canType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nailei_riji);
		Intent intent=getIntent();
		canType=intent.getStringExtra("canType");
		// Cast without a null check, and the worker thread iterates it, so the launching Intent
		// must supply this extra.
		listNaiNum= (ArrayList<Nailei>) intent.getSerializableExtra("listNaiNum");
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				try{//捕获空值
					// The loader thread sends this once the lists exist, so the adapter is created
					// on the main thread; confirm messages carry no such key and fall through to
					// the switch.
					if(msg.getData().containsKey("showSexangleListView")){
						ShowSexangleListView();	
					}
				}catch(Exception e){
					
				}
				switch(msg.what){
				case 1:
					// Popup text looks like "120克  (2两)". Splitting at "(" leaves "120克  ", which
					// becomes the label value, and splitting that at "克" below gives "120" for
					// listNum.
					String[] sarray=((String) msg.obj).split("\\(");
					switch(NaileiTag){
					case 1:
						list.add("纯牛奶克数:"+sarray[0]);
						chunniunaiTag=1;
						chunniunaiIv.setBackgroundResource(R.drawable.xuanzhe);
						break;
					case 2:
						suannaiTag=1;
						suannaiIv.setBackgroundResource(R.drawable.xuanzhe);
						list.add("酸奶克数:"+sarray[0]);

						break;
					}
					String[] snum=sarray[0].split("克");
					listNum.add(snum[0]);
					// Depends on the adapter that ShowSexangleListView has already built.
					adapter.notifyDataSetChanged();
					break;
				}

			}


		};
		new Thread(){

			public void run(){
				Bundle showBundle=new Bundle();
				// Both lists are created here on the worker thread and only reach the adapter
				// after the message below is handled on the main thread.
				list=new ArrayList<String>();
				listNum=new ArrayList<String>();
				for(int i=0;i<listNaiNum.size();i++){
					// Each preloaded entry shows as name:num, and the part of the name before "克"
					// decides which type tag starts as selected.
					list.add(listNaiNum.get(i).getName()+":"+listNaiNum.get(i).getNum());
					String numText=new StringBuilder(String.valueOf(listNaiNum.get(i).getNum())).toString();
					String[] nameParts=listNaiNum.get(i).getName().split("克");
					if(nameParts[0].equals("纯牛奶")){
						chunniunaiTag=1;
					}else if(nameParts[0].equals("酸奶")){
						suannaiTag=1;
					}
					listNum.add(numText);
				}
				showBundle.putBoolean("showSexangleListView", true);
				sendMsgHandler(handler,showBundle);
			}
		}.start();
		setView();
		setListener();
	}
	
	/**
	 * Confirm listener for the popup: it closes the popup and posts the grams text from the most
	 * recently built popup's shanshiNumTv as a what=1 message.
	 */
	private View.OnClickListener NaileiitemsOnClick = new View.OnClickListener(){
		
		private Message message;

		public void onClick(View v) {
			naileiPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.shanshiDefineBt:
				
				message=new Message();
				message.obj=shanshiNumTv.getText().toString();
				message.what=1;
				handler.sendMessage(message);
				break;
			default:
				break;
			}
		}
	};
	private void sendMsgHandler(Handler handler,Bundle bundle){//在谁中调用就保存什么样的状态参数
		// obtainMessage binds the message to this handler, so sendMessage queues it for
		// handleMessage.
		Message msg=handler.obtainMessage();
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	private void setListener() {
		chunniunaiRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {//弹出窗口
				NaileiTag=1;
				chunniunaiTag++;
				// Example: a tag of 0 becomes 1, which is odd, so the popup opens. A confirm keeps
				// it at 1, and the next tap makes it 2, which is even, so the type is deselected.
				if(chunniunaiTag%2==1){
					naileiPopupWindow = new NaileiPopupWindow(NaileiRijiActivity.this, NaileiitemsOnClick,
							NaileiTag);
					naileiPopupWindow.showAtLocation(
							(View) findViewById(R.id.naileirijiRl),
							Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);


				}else{
					chunniunaiIv.setBackgroundResource(R.drawable.weixuanzhe);
					// Removing at i and then stepping i back rechecks the element that shifted
					// into slot i, so consecutive matches are all removed from both lists.
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));

						if(list.get(i).contains("纯牛奶")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});
		naileirijiBack.setOnClickListener(new View.OnClickListener() {//返回上一界面

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		suannaiRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NaileiTag=2;
				suannaiTag++;
				// Same parity toggle as the milk row, applied to yogurt.
				if(suannaiTag%2==1){
					naileiPopupWindow = new NaileiPopupWindow(NaileiRijiActivity.this, NaileiitemsOnClick,
							NaileiTag );
					naileiPopupWindow.showAtLocation(
							(View) findViewById(R.id.naileirijiRl),
							Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
				}else{
					suannaiIv.setBackgroundResource(R.drawable.weixuanzhe);
					for(int i=0;i<list.size();i++){
						Log.i("info", list.get(i));

						if(list.get(i).contains("酸奶")){
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});
		naileirijitijiaoTv.setOnClickListener(new View.OnClickListener() {//提交到日记内
			@Override
			public void onClick(View v) {
				Double number=0.00;
				// number sums the grams but is only logged; the result carries the labels.
				for(int i=0;i<listNum.size();i++){
					Log.i("info", listNum.get(i));
					Double d=Double.parseDouble(listNum.get(i));
					number+=d;
					Log.i("info", number+"");
				}
				String baocunNaileiString="";
				StringBuilder sb=new StringBuilder();
				for(int i=0;i<list.size();i++){
					sb.append(list.get(i)).append("@");
				}
				// Drops the trailing "@"; labels A and B give "A@B", and an empty list leaves an
				// empty string.
				if(list.size()!=0){
					baocunNaileiString=sb.substring(0, sb.length()-1);
				}
				Log.i("baocunNaileiString", baocunNaileiString);
				Intent intent=new Intent();
				intent.putExtra(KEY_NAILEI, baocunNaileiString);
				intent.putExtra("naicantype",canType);
				// The caller receives code -5 together with KEY_NAILEI and naicantype.
				setResult(-5,intent);
				finish();


			}
		});
	}
	private void setView() {
		naileixuanzeView=(CustomListView) findViewById(R.id.naileixuanzeView);
		naileirijiBack=(ImageView) findViewById(R.id.naileirijiBack);
		naileirijitijiaoTv=(TextView) findViewById(R.id.naileirijitijiaoTv);
		chunniunaiRl=(RelativeLayout) findViewById(R.id.chunniunaiRl);
		suannaiRl=(RelativeLayout) findViewById(R.id.suannaiRl);
		chunniunaiIv=(ImageView) findViewById(R.id.chunniunaiIv);
		suannaiIv=(ImageView) findViewById(R.id.suannaiIv);
	}

	private void ShowSexangleListView() {//显示列表.动态
		// The adapter wraps the same list object, so later edits appear after
		// notifyDataSetChanged.
		adapter = new ShanshiAddAdapter(NaileiRijiActivity.this,list);
		naileixuanzeView.setDividerHeight(10);
		naileixuanzeView.setDividerWidth(10);
		naileixuanzeView.setAdapter(adapter);
		// Icons follow the tag parity set by the loader thread.
		if(chunniunaiTag%2 ==1){
			chunniunaiIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			chunniunaiIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(suannaiTag%2 ==1){
			suannaiIv.setBackgroundResource(R.drawable.xuanzhe);
		}else{
			suannaiIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		naileixuanzeView
		.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击条目即删除该条记录
				if(list.size()!=0){
					// Resetting the tag to 0 instead of decrementing it means the next row tap
					// makes it 1 and reopens the popup.
					if(list.get(position).contains("纯牛奶")){
						chunniunaiTag=0;
						chunniunaiIv.setBackgroundResource(R.drawable.weixuanzhe);
					}else if(list.get(position).contains("酸奶")){
						suannaiTag=0;
						suannaiIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					// Both lists are trimmed at the same index to keep them aligned.
					list.remove(position);
					listNum.remove(position);
					adapter.notifyDataSetChanged();
				}
				
			}
		});

		naileixuanzeView
		.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {

				// Long presses are consumed and do nothing.
				return true;
			}
		});
	}
	/**
	 * Bottom sheet for choosing a gram amount for the type given by NaileiTag. It assigns the
	 * activity's mMenuView, shanshiNumTv and related fields, so the confirm listener reads
	 * whichever popup was built last.
	 */
	public class NaileiPopupWindow extends PopupWindow {
		private ImageView shanshiImageV;
		private SeekBar shanshiSeekbar;
		private ImageView shanshijiaoshaoIv;
		private ImageView shanshijiaoduoIv;

		public NaileiPopupWindow(Activity context, View.OnClickListener itemsOnClick, int NaileiTag) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.guleiselect, null
					);
			shanshiNumTv = (TextView) mMenuView.findViewById(R.id.shanshiNumTv);
			shanshiNameTv = (TextView) mMenuView.findViewById(R.id.shanshiNameTv);
			shanshiDefineBt=(Button) mMenuView.findViewById(R.id.shanshiDefineBt);
			shanshiImageV=(ImageView) mMenuView.findViewById(R.id.shanshiImageV);
			shanshiquxiaoIv=(ImageView) mMenuView.findViewById(R.id.shanshiquxiaoIv);
			shanshijiaoshaoIv=(ImageView) mMenuView.findViewById(R.id.shanshijiaoshaoIv);
			shanshijiaoduoIv=(ImageView) mMenuView.findViewById(R.id.shanshijiaoduoIv);
			shanshijiaoshaoIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int keshubefore;
					// Parses the grams before "(" and "克", lowers them by one and floors at 0;
					// "120克  (2两)" becomes "119克  (2两)", and any value of 1 or less becomes 0. The
					// bracket figure is grams divided by 50 using integer division.
					String[] numParts=shanshiNumTv.getText().toString().split("\\(");
					String[] gramParts=numParts[0].split("克");
					Double keshu=Double.parseDouble(gramParts[0]);
					if(keshu>1){
						keshubefore=(int) (keshu-1);
					}else{
						keshubefore=0;
					}
					shanshiNumTv.setText(
							new StringBuilder(String.valueOf(keshubefore))
							.append("克  ").append("(").append(keshubefore/50).append("两)")
							.toString());

				}
			});
			shanshijiaoduoIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int keshubefore;
					String[] numParts=shanshiNumTv.getText().toString().split("\\(");
					String[] gramParts=numParts[0].split("克");
					// Adds one gram to any non-negative value and truncates fractions; 49 becomes
					// 50, and its bracket shows 1.
					Double keshu=Double.parseDouble(gramParts[0]);
					if(keshu>=0){
						keshubefore=(int) (keshu+1);
					}else{
						keshubefore=0;
					}
					shanshiNumTv.setText(
							new StringBuilder(String.valueOf(keshubefore))
							.append("克  ").append("(").append(keshubefore/50).append("两)")
							.toString());

				}
			});
			shanshiquxiaoIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			shanshiSeekbar = (SeekBar) mMenuView
					.findViewById(R.id.shanshiSeekbar);
			// Starts at zero; the minus and plus buttons parse whatever this text currently holds.
			shanshiNumTv.setText("0克(0两)");
			switch (NaileiTag) {
			case 1:
				shanshiImageV.setBackgroundResource(R.drawable.chunniunai);
				shanshiNameTv.setText("纯牛奶克数:");
				break;
			case 2:
				shanshiImageV.setBackgroundResource(R.drawable.suannai);
				shanshiNameTv.setText("酸奶克数:");
				break;
			

			}
			shanshiSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					// Touching the bar resets the shown amount before progress updates overwrite
					// it.
					shanshiNumTv.setText("0克 (0两)");
				}

				// Progress 20 shows "120克  (2两)". fromUser is ignored, so programmatic changes
				// also update the text.
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// 每格进度对应6克
					shanshiNumTv.setText(
							new StringBuilder(String.valueOf(progress*6))
							.append("克  ").append("(").append(progress*6/50).append("两)")
							.toString());

				}

			});

			// 设置按钮监听
			shanshiDefineBt.setOnClickListener(itemsOnClick);

			// 设置弹出窗体的View
			this.setContentView(mMenuView);
			// 设置弹出窗体的宽
			this.setWidth(LayoutParams.MATCH_PARENT);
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

				public boolean onTouch(View v, MotionEvent event) {

					// A release above the top of gulei_layout closes the popup; returning true
					// consumes every touch on the root view.
					int height = mMenuView.findViewById(R.id.gulei_layout).getTop();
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
