/*
 * Lets the user choose and save a daily step target for the user id stored under "UID" in the
 * "familysave_phone" preferences, backed by a row of the HealthTarget table. Setup reads that row,
 * or inserts a default one, and shows its target. Tapping a mode panel shows that mode's stored
 * value, and plus and minus change the value by 50. A tap sends one step to the UI-thread handler,
 * while a long press starts a worker thread that keeps sending steps as long as the shared isClick
 * flag stays true; pressing sets the flag and releasing clears it. Saving asks for confirmation,
 * checks the text and writes it to the Target column.
 */
package com.calvivan.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivan.R;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.StringUitl;

import fynn.app.PromptDialog;

public class HealthTargetActivity extends Activity implements View.OnClickListener,View.OnLongClickListener,View.OnTouchListener{
	
	private ImageView btn_back;
	private ImageView btn_save;
	private ImageView btn_add;
	private ImageView btn_decrease;
	private ImageView btn_ydSuper;
	private ImageView btn_jfSuper;
	private ImageView btn_normal;
	private EditText targetValue;
	private RelativeLayout outSide;
	private LinearLayout view1;
	private LinearLayout view2;
	private LinearLayout view3;
	private TextView warn;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	
	private DBUtil dbUtil;
	
	// 竞速模式目标步数
	public static final int  SUPER_SPORT = 12000;
	// 减肥模式目标步数
	public static final int SUPER_REDUCE = 17000;
	// 正常模式目标步数
	public static final int NORMAL = 6000;
	
	// 是否持续点击
	private boolean isClick=false;
	
	private int index = 1; // 默认显示竞速模式
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws instead of
		// hiding the title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthtarget1);
		
		// init_data must run first, because init_view queries through sp and dbUtil.
		init_data();
		init_view();
	}

	private void init_data(){
		sp = this.getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		editor = this.sp.edit();
		
		dbUtil = new DBUtil(this);
		
	}
	private void init_view(){
		
		btn_back = (ImageView)this.findViewById(R.id.HealthTargetActivity_back);
		btn_back.setOnClickListener(this);
		btn_save = (ImageView)this.findViewById(R.id.HealthTargetActivity_btn_save);
		btn_save.setOnClickListener(this);
		
		outSide = (RelativeLayout)this.findViewById(R.id.HealthTargetActivity_center);
		outSide.setOnClickListener(this);
		
		view1 = (LinearLayout)findViewById(R.id.healthyTarget_view1);
		view2 = (LinearLayout)findViewById(R.id.healthyTarget_view2);
		view3 = (LinearLayout)findViewById(R.id.healthyTarget_view3);
		
		view1.setOnClickListener(this);
		view2.setOnClickListener(this);
		view3.setOnClickListener(this);
		
		warn  = (TextView)findViewById(R.id.healthyTarget_warn);
		
		targetValue =(EditText)findViewById(R.id.healthyTarget_targetValue);
		// Tapping the field makes it focusable again after a background tap or a plus or minus
		// press has turned focus off.
		targetValue.setOnTouchListener(this);
		btn_add = (ImageView)findViewById(R.id.healthyTarget_add);
		btn_decrease = (ImageView)findViewById(R.id.healthyTarget_decrease);
		btn_add.setOnClickListener(this);
		// The touch listener sets and clears isClick, and the long-click listener starts the
		// repeating thread, so all three listeners are needed for press-and-hold.
		btn_add.setOnLongClickListener(this);
		btn_add.setOnTouchListener(this);
		
		btn_decrease.setOnClickListener(this);
		btn_decrease.setOnLongClickListener(this);
		btn_decrease.setOnTouchListener(this);
		
		btn_ydSuper = (ImageView)findViewById(R.id.healthyTarget_bottom_btn2);
		btn_jfSuper = (ImageView)findViewById(R.id.healthyTarget_bottom_btn3);
		btn_normal = (ImageView)findViewById(R.id.healthyTarget_bottom_btn1);
		
		//初始化默认显示内容
		String sql = "select * from HealthTarget where UserId=?";
		// When no UID is stored, the empty string is used as the user id.
		Cursor cs = dbUtil.Query(sql, new String[]{sp.getString("UID", "")});
		if(cs!=null&&cs.getCount()!=0)
		{
			// This moves the cursor from before the first row onto the first row, and only that
			// row is read.
			cs.moveToNext();
			targetValue.setText(new StringBuilder(String.valueOf(cs.getInt(5))).toString());
		}else if(cs!=null &&cs.getCount()==0){
			// 如果表里没有这条记录,则添加一条,默认显示正常模式
			targetValue.setText("6000");
			String sql_add = "insert into HealthTarget(UserId,SuperSport,SuperReduce,Normal,Target,Remark)";
			sql_add += "values(?,?,?,?,?,?)";
			// These defaults equal SUPER_SPORT, SUPER_REDUCE and NORMAL, and the target starts at
			// the normal value so it matches the "6000" just shown.
			dbUtil.exec(sql_add, new String[] { sp.getString("UID", ""),"12000","17000","6000","6000",""});
		}
		if(cs !=null){
			cs.close();
		}
	
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		switch(v.getId()){
		case R.id.HealthTargetActivity_back:
			Intent intent = new Intent();
			// The caller receives result code 100 with an empty intent.
			this.setResult(100, intent);
			this.finish();
			break;
		case R.id.HealthTargetActivity_btn_save:
			saveTarget();
			break;
		case R.id.HealthTargetActivity_center:
			
			// A tap on the background turns off the field's focus so editing ends.
			if(targetValue.isFocusable()){
				targetValue.setFocusable(false);
				targetValue.setFocusableInTouchMode(false);
			}
		break;
		case R.id.healthyTarget_view1:
			index = 0;
			showView(0);
			break;
		case R.id.healthyTarget_view2:
			index = 1;
			showView(1);
			break;
		case R.id.healthyTarget_view3:
			index = 2;
			showView(2);
			break;
		case R.id.healthyTarget_add:
			msg.what = 1;
			handler.sendMessage(msg);
			break;
		case R.id.healthyTarget_decrease:
			msg.what = -1;
			handler.sendMessage(msg);
			break;
		}
		
	}
	
	/**
	 * The handler is created on the UI thread with the activity, so handleMessage runs there. This
	 * is how UpdateThread's messages can change the EditText, since views accept changes only from
	 * the UI thread.
	 */
	private Handler handler = new Handler(){
	
		@Override
		public void handleMessage(Message msg) {
			
			int curValue;
			try{
				// The value is parsed again on every step, so a number typed by hand is the
				// starting point.
				curValue = Integer.parseInt(targetValue.getText().toString());
			}catch(NumberFormatException e){
				// 输入框内容不是整数时不做增减
				isClick = false;
				return;
			}
			switch(msg.what){
			case 1:
				curValue +=50;
				// Upper bound: 999980 + 50 = 1000030 goes over, so it is put back to 999980,
				// repeating stops and a warning shows. Exactly 1000000 is kept.
				if(curValue>1000000){
					isClick = false;
					curValue-=50;
					Toast.makeText(HealthTargetActivity.this, "目标值太大,请慎重考虑!", Toast.LENGTH_SHORT).show();
				}
				
				targetValue.setText(new StringBuilder(String.valueOf(curValue)).toString());
				break;
			case -1:
				 curValue -=50;
				 // Lower bound: 30 - 50 = -20 is put back to 30 and repeating stops, so the value
				 // never goes below 0.
				 if(curValue<0){
					 isClick = false;
					 curValue+=50;
					 Toast.makeText(HealthTargetActivity.this, "目标值不能为负数!", Toast.LENGTH_SHORT).show();
				 }
				targetValue.setText(new StringBuilder(String.valueOf(curValue)).toString());
			break;
			}
			
		}
		
	};
	
	/**
	 * Each instance repeats one step type, 1 for plus or -1 for minus, until isClick goes false.
	 */
	class UpdateThread extends Thread{
		private int sleepTime;
		private int type;
		public UpdateThread(int type){
			this.sleepTime = 60;
			this.type = type;
		}
		@Override
		public void run() {
			while(isClick){
				Message msg = handler.obtainMessage();
				msg.what = type;
				handler.sendMessage(msg);
				try{
					// With a 60 ms pause, holding for one second sends about 16 messages, so the
					// value moves by about 800.
					Thread.sleep(sleepTime);
				}catch(Exception e){}
				}
			}
		}

	/**
	 * Reads the user's row, highlights one of the three bottom images and shows the stored value
	 * for the chosen mode.
	 */
	private void showView(int index){
		String sql = "select * from HealthTarget where UserId=?";
		Cursor cs = dbUtil.Query(sql, new String[]{sp.getString("UID", "")});
		if(cs!=null){
			cs.moveToNext();
			switch(index){
			case 0:
				btn_ydSuper.setImageResource(R.drawable.image_yddr_before);
				btn_jfSuper.setImageResource(R.drawable.image_jfdr_before);
				btn_normal.setImageResource(R.drawable.image_putong_after);
				// Index 0 highlights btn_normal and shows column 4.
				targetValue.setText(new StringBuilder(String.valueOf(cs.getInt(4))).toString());
				break;
			case 1:
				btn_ydSuper.setImageResource(R.drawable.image_yddr_after);
				btn_jfSuper.setImageResource(R.drawable.image_jfdr_before);
				btn_normal.setImageResource(R.drawable.image_putong_before);
				// Index 1 highlights btn_ydSuper and shows column 2.
				targetValue.setText(new StringBuilder(String.valueOf(cs.getInt(2))).toString());
				break;
			case 2:
				btn_ydSuper.setImageResource(R.drawable.image_yddr_before);
				btn_jfSuper.setImageResource(R.drawable.image_jfdr_after);
				btn_normal.setImageResource(R.drawable.image_putong_before);
				// Index 2 highlights btn_jfSuper and shows column 3.
				targetValue.setText(new StringBuilder(String.valueOf(cs.getInt(3))).toString());
				break;
			}
		}
		
		if(cs!=null){
			cs.close();
		}
	}
	
	/**
	 * This only builds and shows the dialog. The checks and the write run later, in the save
	 * button's callback.
	 */
	private void saveTarget(){
		PromptDialog.Builder builder = new PromptDialog.Builder(this);
		builder.setTitle("保存提示");
		
		builder.setViewStyle(3);
		builder.setMessage("是否保存当前设置!");
		builder.setButton1("取消", new PromptDialog.OnClickListener() { 
		        @Override
		        public void onClick(Dialog dialog, int which) {
		            dialog.dismiss();
		        }
		    });
		
		builder.setButton2("保存", new PromptDialog.OnClickListener() { 
	        @Override
	        public void onClick(Dialog dialog, int which) {
	            dialog.dismiss();
	        	String uid = sp.getString("UID", "");
	        	// Only text that passes isNumeric is parsed. Other text gets a toast and nothing
	        	// is written.
	        	if(!StringUitl.isNumeric(targetValue.getText().toString())){
	        		Toast.makeText(HealthTargetActivity.this, "请输入数字！", Toast.LENGTH_SHORT).show();
	        	}else{
	        		int showValue;
	        		try{
	        			showValue = Integer.parseInt(targetValue.getText().toString());
	        		}catch(NumberFormatException e){
	        			// isNumeric passed only digits, so the number is too long for an int.
	        			Toast.makeText(HealthTargetActivity.this, "目标值太大,请慎重考虑!", Toast.LENGTH_SHORT).show();
	        			return;
	        		}
					// The same 1000000 ceiling as the plus button applies to typed values.
					if(showValue>1000000){
						Toast.makeText(HealthTargetActivity.this, "目标值太大,请慎重考虑!", Toast.LENGTH_SHORT).show();
					}else if(targetValue.getText().toString().contains(".")){
						Toast.makeText(HealthTargetActivity.this, "目标值必须为整数!", Toast.LENGTH_SHORT).show();
					}else if(showValue<0){
						 Toast.makeText(HealthTargetActivity.this, "目标值不能为负数!", Toast.LENGTH_SHORT).show();
					}else{
						String sql = "select * from HealthTarget where UserId =?";
						Cursor cs = dbUtil.Query(sql, new String[]{uid});
						// The row is updated only if it exists, and this code never inserts one;
						// the row comes from init_view.
						if(cs!=null&&cs.getCount()!=0){
							cs.moveToNext();
							String sql_update = "update HealthTarget set Target=? where UserId =?";
							// Only Target changes; the three mode columns keep their values.
							dbUtil.exec(sql_update, new String[]{new StringBuilder(String.valueOf(showValue)).toString(),uid});
							Toast.makeText(HealthTargetActivity.this, "保存成功!", Toast.LENGTH_SHORT).show();
						}
						if(cs!=null){
							cs.close();
						}
					}
	        	}
	        	
	        }
	    });
		PromptDialog dialog = builder.create();
		// Taps outside the dialog do not close it, so the user must press one of its two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if (v.getId() == R.id.healthyTarget_targetValue) {
			targetValue.setFocusable(true);
			targetValue.setFocusableInTouchMode(true);
			
		}else{
			// Pressing plus or minus drops the field's focus and sets isClick for the repeating
			// thread.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
				if(targetValue.isFocusable()){
					targetValue.setFocusable(false);
					targetValue.setFocusableInTouchMode(false);
				}
				// 按下后长按线程据此持续增减
				isClick = true;
			}
			// Action 1 is ACTION_UP; clearing isClick here ends the UpdateThread loop.
			if (1 == event.getAction()) {
				// 用户在控件之上，停止触摸
				isClick = false;
			}
		}
		// Returning false lets the click and long-click listeners still get the event.
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		switch(v.getId()){
		case R.id.healthyTarget_add:
			// Each long press starts a new thread, which runs until release clears isClick.
			new UpdateThread(1).start();
			break;
		case R.id.healthyTarget_decrease:
			new UpdateThread(-1).start();
			break;
		}
		// Returning true consumes the long click, so on release onClick does not add one more
		// step.
		return true;
	}
	@Override
	public void onResume() {
	    super.onResume();
	    // Analytics session tracking, paired with onPause.
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();	
	    MobclickAgent.onPause(this);
	}
	}
