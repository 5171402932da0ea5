/*
 * Shows the alarm screen when a reminder fires. It reads the clock id, the repeat flag, the type
 * and an optional list of conflicting types from the launching intent, and builds the message from
 * them. A one-off alarm is also marked as reminded in the ClockReminder table. The default alarm
 * tone then loops behind a dialog that a touch outside cannot close. The OK button, the back key
 * and a 40-second timer each stop the tone, call query_ClockReminder and finish the activity; only
 * the first two also cancel the timer.
 */
package bellalia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.galdeno.DBUtil;
import com.utils.MyApplication;

import fynn.app.PromptDialog;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmActivity extends Activity {
	
	private PromptDialog pd;
	/**
	 * Stays null when MediaPlayer.create returns null, so every use checks it first.
	 */
	private MediaPlayer alarmMusic;
	private DBUtil dbUtil;
	/**
	 * Set in StartCloseTimer at the end of onCreate; StopSysTimer relies on it being non-null.
	 */
	private Timer timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		
		dbUtil = new DBUtil(this);
		String clockId = getIntent().getStringExtra("clockId");
		int isWeekRepeat = getIntent().getIntExtra("isWeekRepeat", 0);
		int clockType = getIntent().getIntExtra("clockType", 0);
		// Null means a single reminder fired; otherwise it lists the type codes of reminders due
		// at the same time.
		int[] conflictType = getIntent().getIntArrayExtra("conflictType");
		
		String clockString = "";
		
		Log.v("clock", "clockId:"+clockId);
		Log.v("clock", "isWeekRepeat:"+isWeekRepeat);
		Log.v("clock", "clockType:"+clockType);
		Log.v("clock", "conflictType:"+conflictType);
		
		if(conflictType==null){
			// Codes 1 to 4 each pick their own message; any other value, including the default 0,
			// gives the generic one.
			switch(clockType){
			case 1:
				clockString = "用药提醒时间到了!";
				break;
			case 2:
				clockString = "久坐提醒时间到了!";
				break;
			case 3:
				clockString = "饮水提醒时间到了!";
				break;
			case 4:
				clockString = "检测提醒时间到了!";
				break;
			default:
				clockString = "时间到了!";
				break;
			}
		}else{
			// Reads exactly the first four entries, so the array must hold at least four. Codes 1
			// to 4 each append a line, and other codes add nothing: {1,3,0,0} gives two lines.
			for(int i=0;i<4;i++){
				switch(conflictType[i]){
				case 1:
					clockString = clockString+"用药提醒时间到了!\n";
					break;
				case 2:
					clockString = clockString+"久坐提醒时间到了!\n";
					break;
				case 3:
					clockString = clockString+"饮水提醒时间到了!\n";
					break;
				case 4:
					clockString = clockString+"检测提醒时间到了!\n";
					break;
				}
			}
		}

		
		// Only non-repeating alarms (0, also the default when the extra is absent) are marked
		// reminded=1; weekly alarms stay unmarked.
		if(isWeekRepeat==0){ 
			update_ClockReminder(clockId, 1);
		}

		alarmMusic = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		if (alarmMusic != null) { // null where the device has no alarm tone
		alarmMusic.setLooping(true);
    	try {
			alarmMusic.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        alarmMusic.start();
		}
        
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
		builder.setTitle("闹钟提醒");
		builder.setViewStyle(3);
		builder.setMessage(clockString);
		builder.setButton1("确定", new PromptDialog.OnClickListener(){
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				if (alarmMusic != null) alarmMusic.stop();	
				MyApplication.getInstance().query_ClockReminder(getApplicationContext());
				StopSysTimer();
				AlarmActivity.this.finish();
			}
		});
		pd = builder.create();
		pd.setCanceledOnTouchOutside(false);
		// Returning true consumes the back key after the same cleanup as the OK button; other keys
		// return false and fall through.
		pd.setOnKeyListener(new DialogInterface.OnKeyListener() { //监听返回键
			@Override
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
						if(keyCode==KeyEvent.KEYCODE_BACK){ //监听返回事件
							if (alarmMusic != null) alarmMusic.stop();
							if(pd != null && pd.isShowing()){
								pd.dismiss();
							}
							MyApplication.getInstance().query_ClockReminder(getApplicationContext());
							StopSysTimer();
							AlarmActivity.this.finish();
							
							return true;
						}
						return false;
					}
		});
		pd.show();
		
		// Started last, so the dialog and the tone are already live when the 40-second countdown
		// begins.
		StartCloseTimer();
	}

	@Override
	protected void onDestroy() {
		if(alarmMusic != null && alarmMusic.isPlaying()){
			alarmMusic.stop();
		}
		// Released whenever it exists, then nulled so any later check skips it.
		if(alarmMusic != null) alarmMusic.release();
			alarmMusic = null;
		super.onDestroy();
	}
	
	private void update_ClockReminder(String clockId,int reminded){
		String sql = "select * from ClockReminder where clockid = ?";
		Cursor cs = dbUtil.Query(sql, new String[]{clockId});
		// Updates only when a row with this clockId exists; reminded values other than 0 or 1
		// change nothing. The cursor is closed either way.
		if(cs != null && cs.getCount() != 0){
			if(reminded == 1){
				sql = "update ClockReminder set reminded=? where clockid =?";
				dbUtil.exec(sql, new String[]{String.valueOf(reminded),clockId});
			}else if(reminded == 0){
				sql = "update ClockReminder set reminded=? where clockid =?";
				dbUtil.exec(sql, new String[]{String.valueOf(reminded),clockId});
			}
		}
		if(cs != null) cs.close();
	}
	
	/*
	 * 闹铃响40s后自动关闭
	 */
	public void StartCloseTimer(){
		// A daemon timer (true), so it does not keep the process alive on its own.
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			public void run() {
				// Fires once after 40000 ms and acts only while the tone still plays; after the
				// button or back key has stopped it, this does nothing.
				if(alarmMusic != null && alarmMusic.isPlaying()){
					alarmMusic.stop();	
					if(pd != null && pd.isShowing()){
						pd.dismiss();
					}
					MyApplication.getInstance().query_ClockReminder(getApplicationContext());
					AlarmActivity.this.finish();
				}
			}
		}, 40000);
	}
	public void StopSysTimer(){
		// cancel drops the pending task, and purge clears it from the queue.
		timer.cancel();
		timer.purge();
	}
}
