/*
 * Lets the user choose a sleep start and end time for the user whose id is stored under "UID" in
 * the "familysave_phone" preferences, and stores them in the SleepTime table. On creation the
 * existing row, if any, is read into start_time and end_time, which then seed the two clock
 * labels. Tapping a row opens a time popup that writes the chosen HH:mm back into its label.
 * Saving upserts both label texts, returns them to the caller as "start" and "end" extras with
 * result code 250, and closes the activity.
 */
package com.calvivan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivan.R;
import com.pickerview.TimePopupWindow;
import com.galdeno.DBUtil;
import com.timepicker.TimePicker;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;

import fynn.app.PromptDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SleepTimeSetting extends Activity implements View.OnClickListener{
	private ImageView btn_back;
	private RelativeLayout startTime,endTime;
	private TextView time1,time2;
	private SharedPreferences sp;
	private DBUtil dbUtil;
	private Calendar mCalendar;
	public AlertDialog setTimeDialog;
	private TimePicker timePicker;
	/**
	 * Stay null unless a SleepTime row exists for the user, in which case they hold that row's
	 * columns 2 and 3.
	 */
	private String start_time,end_time;
	private ImageView btn_save;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sleeptime_setting);
		MyApplication.getInstance().addActivity(this);
		// init_data must run first: init_view copies start_time and end_time, which
		// getSleepSetting fills, into the labels.
		init_data();
		init_view();
	}
	private void init_data(){
		mCalendar = Calendar.getInstance();
		dbUtil = new DBUtil(this);
		sp = getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		getSleepSetting();
	}
	private void init_view(){
		btn_back = (ImageView) findViewById(R.id.sleepTimeSetting_back);
		btn_back.setOnClickListener(this);
		
		time1 = (TextView) findViewById(R.id.sleepTimeSetting_FirstTimeClock);
		time2 = (TextView) findViewById(R.id.sleepTimeSetting_SecondTimeClock);
		
		startTime = (RelativeLayout) findViewById(R.id.sleeptime_setting_start);
		endTime = (RelativeLayout) findViewById(R.id.sleeptime_setting_end);
		startTime.setOnClickListener(this);
		endTime.setOnClickListener(this);
		btn_save = (ImageView) findViewById(R.id.sleepTimeSetting_btn_save);
		btn_save.setOnClickListener(this);
		// With no stored row the labels keep their layout text, and that text is what a later save
		// would store.
		if(start_time!=null){
			time1.setText(start_time);
		}
		if(end_time!=null){
			time2.setText(end_time);
		}
	}
	/**
	 * Reads only the first matching row and takes columns by position from "select *", so it
	 * depends on the table's column order; an empty or null cursor leaves both fields null.
	 */
	private void getSleepSetting(){
		String sql = "select * from SleepTime where UserId=?";
		Cursor cs = dbUtil.Query(sql, new String[]{sp.getString("UID", "")});
		if(cs!=null&&cs.getCount()!=0){
			cs.moveToNext();
			start_time = cs.getString(2);
			end_time = cs.getString(3);
		}
		if(cs!=null){
			cs.close();
		}
	}
	@Override
	public void onClick(View v) {
		int view_id = v.getId();
		switch (view_id) {
		case R.id.sleepTimeSetting_back:
			finish();
			break;
		case R.id.sleepTimeSetting_btn_save:
			showSaveDialog();
			break;
		case R.id.sleeptime_setting_start:
			showSetTimeDialog(0);
			break;
		case R.id.sleeptime_setting_end:
			showSetTimeDialog(1);
			break;
		}
		
	}
	/**
	 * Cancel only dismisses. Confirm saves the current label texts, so a label never edited is
	 * saved as shown, then reports success and returns to the caller.
	 */
	private void showSaveDialog(){
		PromptDialog.Builder builder = new PromptDialog.Builder(this);
		builder.setTitle("保存提示");
		builder.setViewStyle(3);
		builder.setMessage("是否保存当前设置?");
		builder.setButton1("取消", new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setButton2("确定", new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				saveSetting(time1.getText().toString(),time2.getText().toString());
				Toast.makeText(SleepTimeSetting.this, "时间设置成功!", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("start", time1.getText().toString());
				intent.putExtra("end", time2.getText().toString());
				// The caller reads result code 250 and the "start" and "end" extras.
				setResult(250,intent);
				finish();
			}
		});
		PromptDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
	}
	/**
	 * Update-or-insert keyed on UserId: an existing row gets both times replaced, otherwise a row
	 * is inserted with an empty Remark. If the cursor is null, nothing is written.
	 */
	private void saveSetting(String start,String end){
		String sql = "select * from SleepTime where UserId=?";
		Cursor cs = dbUtil.Query(sql, new String[]{sp.getString("UID", "")});
		if(cs!=null&&cs.getCount()!=0){
			String sql_update = "update SleepTime set SleepStartTime=?,SleepEndTime=? where UserId=?";
			dbUtil.exec(sql_update, new String[]{start,end,sp.getString("UID", "")});
		}else if(cs!=null&&cs.getCount()==0){
			String sql_add = "insert into SleepTime(UserId,SleepStartTime,SleepEndTime,Remark)";
			sql_add+="values(?,?,?,?)";
			   dbUtil.exec(sql_add, new String[]{sp.getString("UID", ""),start,end,""});
		}
		if(cs!=null){
			cs.close();
		}
	}
	/**
	 * index 0 targets the start label and any other value the end label, both for the initial time
	 * and for the result.
	 */
	private void showSetTimeDialog(final int index) {
	     //弹出时间设置的PopWindow
		  TimePopupWindow pwTime = new TimePopupWindow(SleepTimeSetting.this, TimePopupWindow.Type.HOURS_MINS);
		  String clockcontent;
		  if(index == 0){
			   clockcontent=time1.getText().toString();
		  }else{
			  clockcontent=time2.getText().toString();
		  }
		  pwTime.setCyclic(true);
		  // The popup is first shown at the current time; setTime below then moves it to the
		  // label's value.
		  pwTime.showAtLocation(btn_save, Gravity.BOTTOM, 0, 0,new Date());
		  
   	      // A label of "22:30" becomes today's date followed by " 22:30:00", so the wheels open on
   	      // the last chosen time.
   	      Date showDate = DateTimeUtil.getDateWithDay(DateTimeUtil.GetNowDate()+" "+clockcontent+":00");//对获取到的时间进行构造，这样弹出的TimePopWindow默认显示上次的时间
		  pwTime.setTime(showDate);
		  pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
	            
	            @Override
	            public void onTimeSelect(Date date,String timeString,int result) {
	            	String times=new SimpleDateFormat("HH:mm").format(date);
	            	if(index == 0){
	            		time1.setText(times);
	            	}else{
	            		time2.setText(times);
	            	}
	            }
	        });
		
	}
	 @Override
	    public void onResume() {
	        super.onResume();
	        // Paired with onPause so analytics records each time this screen is in the foreground.
	        MobclickAgent.onResume(this);
	    }
	    @Override
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }

}
