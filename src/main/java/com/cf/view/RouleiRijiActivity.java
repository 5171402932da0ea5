/*
 * Lets the user choose gram amounts for six kinds of meat ("牛肉" to "鹅肉") and returns them to the
 * caller as one string. onCreate reads canType and a Roulei list from the intent. A background
 * thread turns that list into two parallel lists, display strings in list and gram numbers in
 * listNum, then posts a message so the handler builds the adapter on the main thread. Tapping a
 * meat row either opens a RouleiPopupWindow to pick grams or, if that kind is already selected,
 * removes its entries. The popup's confirm button posts a what=1 message that appends the amount,
 * and the submit text joins list with "@" and finishes with result code -2.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cf.adapter.ShanshiAddAdapter;
import com.cf.entity.Roulei;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.calvivan.R;

import java.util.ArrayList;

public class RouleiRijiActivity extends Activity {
	public TextView shanshiNumTv;
	public TextView shanshiNameTv;
	public Button shanshiDefineBt;
	private ImageView niurouIv, shanshiquxiaoIv;
	private ImageView zhurouIv;
	private ImageView yangrouIv;
	private ImageView jirouIv;
	private ImageView yarouIv, erouIv;
	private ImageView rouleirijiBack;
	private TextView rouleirijitijiaoTv;
	private RelativeLayout niurouRl, zhurouRl, yangrouRl, jirouRl, yarouRl, erouRl;
	/**
	 * Kind of the row clicked last, 1 for "牛肉" through 6 for "鹅肉"; both the popup constructor and
	 * the what=1 branch of the handler read it to know which kind is being added.
	 */
	private int rouleiTag = 0;
	/**
	 * Each tag's parity records whether its kind is selected: odd means selected and shown with
	 * xuanzhe, even means not. Row clicks, the handler, the loading thread and list item clicks
	 * all change it.
	 */
	private int niuruTag = 0, zhuruTag = 0, yangruTag = 0, jiruTag = 0, yaruTag = 0, eruTag = 0;
	private String canType;
	private View mMenuView;
	private RouleiPopupWindow rouleiPopupWindow;
	private CustomListView rouleixuanzeView;
	private ShanshiAddAdapter adapter;
	protected static final String KEY_ROULEI = "KEY_ROULEI";
	/**
	 * list and listNum are parallel, so index i of listNum is the gram number for the display
	 * string at index i of list; every add or remove must touch both at the same index.
	 */
	private ArrayList<String> list;
	private ArrayList<String> listNum;
	private ArrayList<Roulei> listRouNum;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_roulei_riji);

		Intent intent = this.getIntent();
		canType = intent.getStringExtra("canType");
		listRouNum=(ArrayList<Roulei>) intent.getSerializableExtra("listRouNum");

		// Runs on the main thread and has two jobs: a message whose bundle holds
		// "showSexangleListView" builds the list view, and what=1 appends the amount chosen in the
		// popup. A what=1 message carries no data, so getData returns an empty Bundle and the flag
		// test fails.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				try {
					Bundle mBundle = msg.getData();
					if (mBundle.containsKey("showSexangleListView")) {
						ShowSexangleListView();
					}
				} catch (Exception e) {

				}
				switch (msg.what) {
				case 1:
					String a = (String) msg.obj;
					// Splitting the popup text on "(" keeps only the gram part; for example "45.0克
					// (0.9两)" gives b[0] = "45.0克  ", so "牛肉克数:45.0克  " is added to list.
					String[] b = a.split("\\(");
					switch (rouleiTag) {
					case 1:
						list.add("牛肉克数:" + b[0]);
						niuruTag=1;
						niurouIv.setBackgroundResource(R.drawable.xuanzhe);
						break;
					case 2:
						list.add("猪肉克数:" + b[0]);
						zhuruTag=1;
						zhurouIv.setBackgroundResource(R.drawable.xuanzhe);
						break;
					case 3:
						list.add("羊肉克数:" + b[0]);
						yangruTag=1;
						yangrouIv.setBackgroundResource(R.drawable.xuanzhe);
						break;
					case 4:
						list.add("鸡肉克数:" + b[0]);
						jiruTag=1;
						jirouIv.setBackgroundResource(R.drawable.xuanzhe);
						break;
					case 5:
						list.add("鸭肉克数:" + b[0]);
						yaruTag=1;
						yarouIv.setBackgroundResource(R.drawable.xuanzhe);
						break;
					case 6:
						list.add("鹅肉克数:" + b[0]);
						eruTag=1;
						erouIv.setBackgroundResource(R.drawable.xuanzhe);
						break;
					}
					// Splitting "45.0克  " on "克" leaves "45.0", which is the plain number kept in
					// listNum and later summed on submit.
					String[] c = b[0].split("克");
					listNum.add(c[0]);
					// adapter is created only in ShowSexangleListView, so this branch relies on
					// the loading thread's message having been handled first.
					adapter.notifyDataSetChanged();
					break;
					
				default:
					break;
				}
			}
		};

		// list and listNum are created inside this thread, so they stay null until it runs; the
		// view is bound only after the thread posts its message.
		new Thread() {
			public void run() {
				Bundle mBundle = new Bundle();
				list = new ArrayList<String>();
				listNum=new ArrayList<String>();
				for(int i=0;i<listRouNum.size();i++){
					list.add(listRouNum.get(i).getName()+":"+listRouNum.get(i).getNum());
					String num=listRouNum.get(i).getNum()+"";
					// The name is split on "克", so a name such as "牛肉克数" is compared by its first
					// part "牛肉", and a name without "克" is compared whole.
					String [] b=listRouNum.get(i).getName().split("克");
					if(b[0].equals("牛肉")){
						niuruTag=1;
					}
					else if(b[0].equals("猪肉")){
						zhuruTag=1;
					}
					else if(b[0].equals("羊肉")){
						yangruTag=1;
					}
					else if(b[0].equals("鸡肉")){
						jiruTag=1;
					}
					else if(b[0].equals("鸭肉")){
						yaruTag=1;
					}
					else if(b[0].equals("鹅肉")){
						eruTag=1;
					}
					// getNum() is turned into a string by concatenation because listNum holds
					// strings that the submit handler parses with Double.parseDouble.
					listNum.add(num);
				}

				mBundle.putBoolean("showSexangleListView", true);
				// Hands control back to the main thread, where ShowSexangleListView can touch
				// views.
				sendMsgHandler(handler, mBundle);
			}
		}.start();

		setView();
		setListener();

	}

	/**
	 * Wraps the bundle in a message with what left at 0, so the handler's switch falls to default
	 * and only the bundle check acts.
	 */
	private void sendMsgHandler(Handler handler, Bundle mBundle) {
		Message msg = handler.obtainMessage();
		msg.setData(mBundle);
		handler.sendMessage(msg);
	}

	private void setListener() {

		niurouRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rouleiTag = 1;
				// Toggle by parity: unselected tag 0 becomes 1, which is odd, so it is reset to 0
				// and the popup opens; after a confirm the handler sets it to 1, and the next
				// click makes it 2, which is even, so the entries are removed. If the popup is
				// cancelled the tag stays 0 and the next click opens it again.
				niuruTag++;
				if (niuruTag % 2 == 1) {
					niuruTag = 0;
					rouleiPopupWindow = new RouleiPopupWindow(RouleiRijiActivity.this, rouleiitemsOnClick, rouleiTag);
					rouleiPopupWindow.showAtLocation((View) RouleiRijiActivity.this.findViewById(R.id.rouleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					niurouIv.setBackgroundResource(R.drawable.weixuanzhe);
					for (int i = 0; i < list.size(); i++) {
						Log.i("info", list.get(i));
						if (list.get(i).contains("牛肉")) {
							list.remove(i);
							// listNum.remove(i--) removes at the old index and then steps back, so
							// after list shifts left the loop checks the element that moved into
							// slot i and no match is skipped.
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		// Same toggle and removal as the "牛肉" row, with rouleiTag 2, zhuruTag and entries
		// containing "猪肉".
		zhurouRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rouleiTag = 2;
				zhuruTag++;
				if (zhuruTag % 2 == 1) {
					zhuruTag = 0;
					rouleiPopupWindow = new RouleiPopupWindow(RouleiRijiActivity.this, rouleiitemsOnClick, rouleiTag);
					rouleiPopupWindow.showAtLocation((View) RouleiRijiActivity.this.findViewById(R.id.rouleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					zhurouIv.setBackgroundResource(R.drawable.weixuanzhe);
					for (int i = 0; i < list.size(); i++) {
						Log.i("info", list.get(i));
						if (list.get(i).contains("猪肉")) {
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		yangrouRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rouleiTag = 3;
				yangruTag++;
				if (yangruTag % 2 == 1) {
					yangruTag = 0;
					rouleiPopupWindow = new RouleiPopupWindow(RouleiRijiActivity.this, rouleiitemsOnClick, rouleiTag);
					rouleiPopupWindow.showAtLocation((View) RouleiRijiActivity.this.findViewById(R.id.rouleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					yangrouIv.setBackgroundResource(R.drawable.weixuanzhe);
					for (int i = 0; i < list.size(); i++) {
						Log.i("info", list.get(i));
						if (list.get(i).contains("羊肉")) {
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});

		jirouRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rouleiTag = 4;
				jiruTag++;
				if (jiruTag % 2 == 1) {
					jiruTag = 0;
					rouleiPopupWindow = new RouleiPopupWindow(RouleiRijiActivity.this, rouleiitemsOnClick, rouleiTag);
					rouleiPopupWindow.showAtLocation((View) RouleiRijiActivity.this.findViewById(R.id.rouleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					jirouIv.setBackgroundResource(R.drawable.weixuanzhe);
					for (int i = 0; i < list.size(); i++) {
						Log.i("info", list.get(i));
						if (list.get(i).contains("鸡肉")) {
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		yarouRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rouleiTag = 5;
				yaruTag++;
				if (yaruTag % 2 == 1) {
					yaruTag = 0;
					rouleiPopupWindow = new RouleiPopupWindow(RouleiRijiActivity.this, rouleiitemsOnClick, rouleiTag);
					rouleiPopupWindow.showAtLocation((View) RouleiRijiActivity.this.findViewById(R.id.rouleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					yarouIv.setBackgroundResource(R.drawable.weixuanzhe);
					for (int i = 0; i < list.size(); i++) {
						Log.i("info", list.get(i));
						if (list.get(i).contains("鸭肉")) {
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});

		rouleirijiBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RouleiRijiActivity.this.finish();
			}
		});
		// Same toggle and removal as the other rows, with rouleiTag 6, eruTag and entries
		// containing "鹅肉".
		erouRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rouleiTag = 6;
				eruTag++;
				if (eruTag % 2 == 1) {
					eruTag = 0;
					rouleiPopupWindow = new RouleiPopupWindow(RouleiRijiActivity.this, rouleiitemsOnClick, rouleiTag);
					rouleiPopupWindow.showAtLocation((View) RouleiRijiActivity.this.findViewById(R.id.rouleirijiRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					erouIv.setBackgroundResource(R.drawable.weixuanzhe);
					for (int i = 0; i < list.size(); i++) {
						Log.i("info", list.get(i));
						if (list.get(i).contains("鹅肉")) {
							list.remove(i);
							listNum.remove(i--);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		rouleirijitijiaoTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sums every gram number in listNum; the total only appears in the log and is not
				// put into the result intent.
				Double number=(double) 0;
				for (int i = 0; i < listNum.size(); i++) {
					Log.i("info", new StringBuilder(String.valueOf(listNum.get(i))).toString());
					Double b1=Double.parseDouble(listNum.get(i));
					number = (number+b1);
					Log.i("info", number + "");
				}
				String baocunGuleiString = "";
				StringBuilder stringBuilder=new StringBuilder();
				for(int i=0;i<list.size();i++) {
					String s=list.get(i);
					stringBuilder.append(s+"@");
				}
				// Each entry was appended with a trailing "@", so the last one is cut off; ["A",
				// "B"] gives "A@B", and an empty list leaves the result as "" so substring is
				// never called with length -1.
				if(list.size()!=0){
					baocunGuleiString=stringBuilder.substring(0, stringBuilder.length()-1);
				}
				Log.i("baocunGuleiString",baocunGuleiString);
				Intent intent = new Intent();
				intent.putExtra(KEY_ROULEI, baocunGuleiString);
				intent.putExtra("roucantype", canType);
				// Returns the joined string under KEY_ROULEI together with the canType that was
				// received, using result code -2.
				RouleiRijiActivity.this.setResult(-2, intent);
				RouleiRijiActivity.this.finish();
			}
		});

	}

	/**
	 * Shared by every popup; it dismisses the popup for any click and acts only on the confirm
	 * button.
	 */
	private View.OnClickListener rouleiitemsOnClick = new View.OnClickListener() {
		private Message message;

		public void onClick(View v) {
			rouleiPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.shanshiDefineBt:
				message = new Message();

				// Reads shanshiNumTv, which the newest RouleiPopupWindow constructor assigned, so
				// the text is the amount shown in the popup that was just confirmed.
				message.obj = shanshiNumTv.getText().toString();
				message.what = 1;
				handler.sendMessage(message);
				break;
			default:
				break;
			}
		}
	};

	private void setView() {
		rouleixuanzeView = (CustomListView) findViewById(R.id.rouleixuanzeView);
		rouleirijiBack = (ImageView) findViewById(R.id.rouleirijiBack);
		rouleirijitijiaoTv = (TextView) findViewById(R.id.rouleirijitijiaoTv);

		niurouRl = (RelativeLayout) findViewById(R.id.niurouRl);
		zhurouRl = (RelativeLayout) findViewById(R.id.zhurouRl);
		yangrouRl = (RelativeLayout) findViewById(R.id.yangrouRl);
		jirouRl = (RelativeLayout) findViewById(R.id.jirouRl);
		yarouRl = (RelativeLayout) findViewById(R.id.yarouRl);
		erouRl = (RelativeLayout) findViewById(R.id.erouRl);

		niurouIv = (ImageView) findViewById(R.id.niurouIv);
		zhurouIv = (ImageView) findViewById(R.id.zhurouIv);
		yangrouIv = (ImageView) findViewById(R.id.yangrouIv);
		jirouIv = (ImageView) findViewById(R.id.jirouIv);
		yarouIv = (ImageView) findViewById(R.id.yarouIv);
		erouIv = (ImageView) findViewById(R.id.erouIv);
	}

	/**
	 * Binds list to a new adapter, sets each icon from its tag's parity and installs the list item
	 * handlers; it runs once, after the loading thread has filled list and listNum.
	 */
	private void ShowSexangleListView() {
		adapter = new ShanshiAddAdapter(this, list);
		rouleixuanzeView.setDividerHeight(10);
		rouleixuanzeView.setDividerWidth(10);
		rouleixuanzeView.setAdapter(adapter);
		
		// A tag set to 1 by the loading thread shows that kind as selected at start; any even
		// value shows it as unselected.
		if(niuruTag%2==1){
			niurouIv.setBackgroundResource(R.drawable.xuanzhe);
		}
		else{
			niurouIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(zhuruTag%2==1){
			zhurouIv.setBackgroundResource(R.drawable.xuanzhe);
		}
		else{
			zhurouIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(yangruTag%2==1){
			yangrouIv.setBackgroundResource(R.drawable.xuanzhe);
		}
		else{
			yangrouIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(jiruTag%2==1){
			jirouIv.setBackgroundResource(R.drawable.xuanzhe);
		}
		else{
			jirouIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(yaruTag%2==1){
			yarouIv.setBackgroundResource(R.drawable.xuanzhe);
		}
		else{
			yarouIv.setBackgroundResource(R.drawable.weixuanzhe);
		}
		if(eruTag%2==1){
			erouIv.setBackgroundResource(R.drawable.xuanzhe);
		}
		else{
			erouIv.setBackgroundResource(R.drawable.weixuanzhe);
		}

		rouleixuanzeView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Tapping an entry clears its kind's tag and icon and removes it from both lists;
				// this removes only the tapped entry, while the row toggle removes every entry of
				// the kind.
				if (list.size() != 0) {
					if(list.get(position).contains("牛肉")){
						niuruTag=0;
						niurouIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					else if(list.get(position).contains("猪肉")){
						zhuruTag=0;
						zhurouIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					else if(list.get(position).contains("羊肉")){
						yangruTag=0;
						yangrouIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					else if(list.get(position).contains("鸡肉")){
						jiruTag=0;
						jirouIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					else if(list.get(position).contains("鸭肉")){
						yaruTag=0;
						yarouIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					else if(list.get(position).contains("鹅肉")){
						eruTag=0;
						erouIv.setBackgroundResource(R.drawable.weixuanzhe);
					}
					list.remove(position);
					listNum.remove(position);
					adapter.notifyDataSetChanged();
				}
			}
		});

		rouleixuanzeView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Returns true so a long press is consumed and does not also act as a tap.
				return true;
			}
		});
	}

	/**
	 * Bottom popup for picking grams; it fills the outer activity's shanshiNumTv, shanshiNameTv,
	 * shanshiDefineBt, shanshiquxiaoIv and mMenuView fields, so those always refer to the popup
	 * created last.
	 */
	public class RouleiPopupWindow extends PopupWindow {
		private SeekBar shanshiSeekbar;
		private ImageView shanshijiaoshaoIv, shanshijiaoduoIv, shanshiImageV;

		public RouleiPopupWindow(Activity context, View.OnClickListener itemsOnClick, int rouleiTag) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.guleiselect, null);
			shanshiNumTv = (TextView) mMenuView.findViewById(R.id.shanshiNumTv);
			shanshiNameTv = (TextView) mMenuView.findViewById(R.id.shanshiNameTv);
			shanshiDefineBt = (Button) mMenuView.findViewById(R.id.shanshiDefineBt);
			shanshiquxiaoIv = (ImageView) mMenuView.findViewById(R.id.shanshiquxiaoIv);
			shanshijiaoshaoIv = (ImageView) mMenuView.findViewById(R.id.shanshijiaoshaoIv);
			shanshijiaoduoIv = (ImageView) mMenuView.findViewById(R.id.shanshijiaoduoIv);
			shanshiImageV = (ImageView) mMenuView.findViewById(R.id.shanshiImageV);
			
			shanshijiaoshaoIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Reads the current text back to get its gram value: split on "(" and then on
					// "克", for example "0克(0两)" gives "0".
					String a = shanshiNumTv.getText().toString();
					String[] b = a.split("\\(");
					String[]c=b[0].split("克");
					Double keshu=Double.parseDouble(c[0]);
					int keshubefore=0;
					// Subtracts 1 and drops the fraction, with a floor of 0: 45.0 gives 44, 1.5
					// gives 0, and 1 or less gives 0.
					if(keshu>1){
						keshubefore=(int) (keshu-1);
					}
					// keshubefore/50 is integer division, so 44 grams shows "(0两)" and 100 grams
					// shows "(2两)".
					shanshiNumTv.setText(new StringBuilder(String.valueOf(keshubefore)).append(
							"克  (").append(keshubefore/50).append("两)").toString());
				}
			});

			shanshijiaoduoIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String a = shanshiNumTv.getText().toString();
					String[] b = a.split("\\(");
					String[]c=b[0].split("克");
					Double keshu=Double.parseDouble(c[0]);
					// Adds 1 and drops the fraction, so 45.0 becomes 46 and 1.5 becomes 2.
					int keshubefore=(int) (keshu+1);
					shanshiNumTv.setText(new StringBuilder(String.valueOf(keshubefore)).append(
							"克  (").append(keshubefore/50).append("两)").toString());
				}
			});
			shanshiquxiaoIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});

			shanshiSeekbar = (SeekBar) mMenuView.findViewById(R.id.shanshiSeekbar);
			// Sets the starting amount to 0 so confirming without changing anything adds a zero
			// entry.
			shanshiNumTv.setText(0+"克(" + 0 + "两)");
			// 根据肉类设置图片和名称
			switch (rouleiTag) {
			case 1:
				shanshiImageV.setBackgroundResource(R.drawable.niurou);
				shanshiNameTv.setText("牛肉克数:");
				break;
			case 2:
				shanshiImageV.setBackgroundResource(R.drawable.zhurou);
				shanshiNameTv.setText("猪肉克数:");
				break;
			case 3:
				shanshiNameTv.setText("羊肉克数:");
				break;
			case 4:
				shanshiImageV.setBackgroundResource(R.drawable.jirou);
				shanshiNameTv.setText("鸡肉克数:");
				break;
			case 5:
				shanshiImageV.setBackgroundResource(R.drawable.yarou);
				shanshiNameTv.setText("鸭肉克数:");
				break;
			case 6:
				shanshiNameTv.setText("鹅肉克数:");
				break;
			}
			shanshiSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar arg0) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar arg0) {
					// Resets the text to 0 when dragging starts; onProgressChanged then writes the
					// new value.
					shanshiNumTv.setText("0克 (" + 0 + "两)");
				}

				@Override
				public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {

					// Each seek step is 1.5 grams, and the 两 value is grams divided by 50 as a
					// double, so progress 30 shows "45.0克  (0.9两)".
					shanshiNumTv.setText(new StringBuilder(String.valueOf(progress * 1.5d)).append(
							"克  (").append(progress * 1.5d / 50).append("两)").toString());
				}
			});

			// 确定按钮
			shanshiDefineBt.setOnClickListener(itemsOnClick);
			// 设置弹出窗体的View
			this.setContentView(mMenuView);
			// 设置弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			// 设置弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			this.setFocusable(true);
			// 设置弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// 触屏位置在选择框上方时销毁弹出框
			mMenuView.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {

					// The top of gulei_layout marks where the panel starts inside the popup's root
					// view.
					int height = mMenuView.findViewById(R.id.gulei_layout).getTop();
					int y = (int) event.getY();
					// Only a finger lifted above the panel closes the popup; returning true
					// consumes every touch on the root view.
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
