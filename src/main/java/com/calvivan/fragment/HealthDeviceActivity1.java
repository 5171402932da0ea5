/*
 * Device settings screen that shows the bound device's MAC address and the battery level, and
 * offers find-device, clear-record and unbind actions. onResume re-reads the bound address from
 * the BlueTooth table every time the screen is shown, so the display updates after returning from
 * DeviceListActivity. Clear-record and unbind each ask for confirmation through a PromptDialog and
 * do their work only in the confirm callback. That work goes through dbUtil, the UID in
 * preferences and the static HealthSportActivity.btUtil. Unbind also deletes the user's SleepTime
 * rows.
 */
package com.calvivan.fragment;

import android.app.Activity;
import android.app.Dialog;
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

import com.calvivan.HealthSportActivity;
import com.calvivan.R;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;

import fynn.app.PromptDialog;

public class HealthDeviceActivity1 extends Activity implements View.OnClickListener {
	private RelativeLayout btn_findDevice;
	private ImageView btn_back;
	private TextView btn_disBind;
	private DBUtil dbUtil;
	private SharedPreferences sp;
	private RelativeLayout btn_clearMemory;
	private TextView deviceBattery;
	private TextView deviceAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_healthdevice1);
		init_data();
		init_view();
	}
	private void init_data(){
		dbUtil=new DBUtil(this);
		sp=getSharedPreferences("familysave_phone", MODE_PRIVATE);
		
	}
	private void init_view() {
		btn_back=(ImageView)findViewById(R.id.HealthDeviceActivity_back);
		btn_back.setOnClickListener(this);
		btn_findDevice = (RelativeLayout) findViewById(R.id.HealthDeviceActivity_btn_findDevice);
		btn_findDevice.setOnClickListener(this);
		btn_clearMemory = (RelativeLayout) findViewById(R.id.HealthDeviceActivity_clearMemory);
		btn_clearMemory.setOnClickListener(this);
		btn_disBind = (TextView) findViewById(R.id.Device_disDevice);
		btn_disBind.setOnClickListener(this);
		
		deviceBattery=(TextView) findViewById(R.id.HealthDeviceActivity_deviceBattery);
		deviceAddress=(TextView) findViewById(R.id.HealthDeviceActivity_macAddress);
	}
	
	@Override
	protected void onResume() {
		
		// getDeviceAddress returns "" when no bound row exists, so an empty string means not bound
		// and the unbind button is hidden.
		String address=getDeviceAddress();
		if(address.equals("")){
			
			deviceBattery.setText("N/A");
			deviceAddress.setText("N/A");
			deviceAddress.setGravity(Gravity.RIGHT);
			btn_disBind.setVisibility(View.GONE);
			
		}else{
			
			// Battery comes from the stored preference, not from the device directly; a stored 85
			// shows as "85%", and a missing value shows "0%".
			String battery=sp.getInt("battery", 0)+"%";  //设备中的电池电量
			
			deviceBattery.setText(battery); 
			deviceAddress.setText(address);
			btn_disBind.setVisibility(View.VISIBLE);
			
		}
		
		// Paired with MobclickAgent.onPause below so each visit to this screen is timed.
		MobclickAgent.onResume(this); //友盟统计
		
		super.onResume();
	}
	
	  public void onPause() {
	    	super.onPause();
	    	MobclickAgent.onPause(this); //友盟统计
	  }

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.HealthDeviceActivity_back:
			finish();
			break;
		case R.id.Device_disDevice:
			disBind();
			break;
		case R.id.HealthDeviceActivity_clearMemory:
			clearMemory();
			break;
			
		case R.id.HealthDeviceActivity_btn_findDevice:
			Intent intent = new Intent(this,
					com.calvivan.fragment.DeviceListActivity.class);
			startActivity(intent);
			// This activity is not finished here, so coming back runs onResume and shows any newly
			// bound device.
			break;
			
        default:
        	break;
		
		}
	}
	
	//获取设置绑定的设备的mac地址
	private String getDeviceAddress(){
		// Stays "" when the user has no row with isBind set to 1.
		String address="";
		
		String sql = "select * from BlueTooth where UserId=? and isBind=?";
		// Filtering on isBind = 1 returns only bound rows; column index 2 of the first row is
		// taken as the address.
		Cursor cs = dbUtil.Query(sql, new String[] { sp.getString("UID", ""), "1" });
		if (cs != null && cs.getCount() != 0) {
			cs.moveToNext();
			address=cs.getString(2);
		} 
		if (cs != null) {
			cs.close();
		}
		
		return address;
		
	}
	
	//是否清除手环记录
	private void clearMemory() {
		PromptDialog.Builder builder=new PromptDialog.Builder(this);
		builder.setTitle("提示");
		builder.setViewStyle(3);
		builder.setMessage("是否要清除手环记录?");
		// Button 1 only dismisses the dialog; button 2 below performs the action.
		builder.setButton1("取消", new fynn.app.PromptDialog.OnClickListener() {
			
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.setButton2("确定", new fynn.app.PromptDialog.OnClickListener() {
			
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				
				// This query has no isBind filter, so the bind state is decided by the column
				// check that follows.
				String sql = "select * from BlueTooth where UserId=?";
				Cursor cs = dbUtil.Query(sql,
						new String[] { sp.getString("UID", "") });
				if (cs != null && cs.getCount() != 0) {
					cs.moveToNext();
					// This is the bind check: column 3 of the first row, where
					// 0 means not bound.
					if (cs.getInt(3) == 0) {
						Toast.makeText(HealthDeviceActivity1.this, "当前还未绑定设备,请先绑定!",
								Toast.LENGTH_SHORT).show();
						cs.close();
						return;
					} else {	
						//发送文本 清除手环记录
						if(HealthSportActivity.btUtil!=null){
							// When btUtil is null, nothing is sent and no message is shown to the
							// user.
							HealthSportActivity.btUtil.write("15");
						}
						
					}
				} else {
					Toast.makeText(HealthDeviceActivity1.this, "请先绑定设备!",
							Toast.LENGTH_SHORT).show();
				}
				if (cs != null) {
					cs.close();
				}

			}
		});
		
		 PromptDialog dialog = builder.create();
         dialog.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
         dialog.show();
	
	}

	//是否解除绑定
	private void disBind() {
		
		PromptDialog.Builder builder=new PromptDialog.Builder(this);
		builder.setTitle("提示");
		builder.setViewStyle(3);
		builder.setMessage("是否要解除当前设备绑定?");
		builder.setButton1("取消", new fynn.app.PromptDialog.OnClickListener() {
			
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.setButton2("确定", new fynn.app.PromptDialog.OnClickListener() {
			
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				
				// Because of the isBind = 1 filter, a user with no bound row falls through to the
				// "please bind" toast below.
				String sql = "select * from BlueTooth where UserId=? and isBind=?";
				Cursor cs = dbUtil.Query(sql,
						new String[] { sp.getString("UID", ""), "1" });
				if (cs != null && cs.getCount() != 0) {
					cs.moveToNext();
					if (cs.getInt(3) == 0) {
						Toast.makeText(HealthDeviceActivity1.this, "当前还未绑定设备,请先绑定!",
								Toast.LENGTH_SHORT).show();
						// This return also skips the SleepTime cleanup further down.
						cs.close();
						return;
					} else {
						String sql_update = "update BlueTooth set isBind=? where UserId=?";
						dbUtil.exec(sql_update, new String[] { "0",
								sp.getString("UID", "") });
						Toast.makeText(HealthDeviceActivity1.this, "解除绑定成功!",
								Toast.LENGTH_SHORT).show();
						if (HealthSportActivity.btUtil != null) {
							HealthSportActivity.btUtil.stop();
						}
						
						// Resets the display the same way onResume's unbound branch does, so the
						// screen updates without being reopened.
						deviceBattery.setText("N/A");  //电量显示为N/A
						deviceAddress.setText("N/A"); //设置绑定的地址为N/A
						btn_disBind.setVisibility(View.GONE);      //把解除绑定按钮隐藏
					}
				} else {
					Toast.makeText(HealthDeviceActivity1.this, "请先绑定设备!",
							Toast.LENGTH_SHORT).show();
				}
				if (cs != null) {
					cs.close();
				}
				
				/**
				 * 判断 SleepTime 表中是否有这个用户的睡眠时间记录 ，有就删除所有符合条件的记录
				 */
				String query_sql="select * from SleepTime where UserId=?";
				// The SleepTime cleanup runs whenever the callback did not return early, including
				// when no bound row was found.
				Cursor cc=dbUtil.Query(query_sql, new String[]{sp.getString("UID", "")});
				if(cc!=null&&cc.getCount()!=0){
					String delete_sql="delete from SleepTime where UserId=?";
					// Deletes every SleepTime row for this user, not just one.
					dbUtil.exec(delete_sql, new String[]{sp.getString("UID", "")});
				}
				
				if(cc!=null){
					cc.close();
				}

			}
		});
		
		 // The dialog is created only after both buttons are set, so each listener is attached to
		 // it.
		 PromptDialog dialog = builder.create();
         dialog.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
         dialog.show();
	
	}
}
