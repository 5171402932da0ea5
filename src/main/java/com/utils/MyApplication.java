/*
 * Holds app-wide session values and lists of open screens, and schedules the next reminder alarm
 * from a local database. Each list of Activity groups the screens of one flow. Its add method
 * skips duplicates, and its exit method calls finish on every screen in that group.
 * queryLastestToken re-posts the stored credentials to the login endpoint to refresh the token.
 * query_ClockReminder finds the next open reminder for today in the ClockReminder table and asks
 * clockConflict for other reminders set at the same moment. It then cancels and re-creates one
 * broadcast alarm. clockConflict relies on the dbUtil field, which only query_ClockReminder
 * assigns, so it must be called first.
 */
package com.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import com.cf.entity.SelfDisInfo;
import com.cf.utils.GlobalConst;
import com.cf.utils.MD5Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class MyApplication extends Application {
	
	
	
	/**
	 * General list used by exit, exitActivity and closeBeforeActivity. Entries are never removed
	 * here, so finished activities stay referenced until the process ends.
	 */
	private List<Activity> activitys=null;
	private List<Activity> riskAskActivitys=null;
	private List<Activity> basicInfoActivitys=null;
	private List<Activity> healthyInfoActivitys=null;
	private List<Activity> habitsActivitys=null;
	private List<Activity> totalReportsActivitys=null;
	private List<Activity> publishActivitys=null;
	
  private LinkedList<Activity>  healthyTagActivitys=null;
	 
	 /**
	  * Assigned by the constructor, so it points at the most recently constructed object.
	  */
	 private static MyApplication instance;
	 
	 private String loginAccout;
	 private String loginPwd;
	 
	 private String myServerImages;
	 
	 private String myLocalImages;
	 private int communiteId;
	 
	 private String token;
	 private String publishType;	 
	private String myBirthDay;
	
	
	 

	public String getPublishType() {
		return publishType;
	}

	public void setPublishType(String publishType) {
		this.publishType = publishType;
	}

	public String getMyBirthDay() {
		return myBirthDay;
	}

	public void setMyBirthDay(String myBirthDay) {
		this.myBirthDay = myBirthDay;
	}

	public String getMyLocalImages() {
		return myLocalImages;
	}



	public String getMyServerImages() {
		return myServerImages;
	}

	public void setMyServerImages(String myServerImages) {
		this.myServerImages = myServerImages;
	}

	public void setMyLocalImages(String myLocalImages) {
		this.myLocalImages = myLocalImages;
	}


	public static void setInstance(MyApplication instance) {
		MyApplication.instance = instance;
	}


	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	

	public int getCommuniteId() {
		return communiteId;
	}

	public void setCommuniteId(int communiteId) {
		this.communiteId = communiteId;
	}

	 
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	private int floatTag=0;
	private int riskListResetTag=0;
	 
	
	public int getRiskListResetTag() {
		return riskListResetTag;
	}

	public void setRiskListResetTag(int riskListResetTag) {
		this.riskListResetTag = riskListResetTag;
	}

	public String getLoginAccout() {
		return loginAccout;
	}

	public void setLoginAccout(String loginAccout) {
		this.loginAccout = loginAccout;
	}

	/**
	 * Returns the instance the constructor recorded. If none was recorded yet, it creates one
	 * directly with new.
	 */
	public static MyApplication getInstance(){
	  if(instance == null){
		  instance = new MyApplication();
	  }
	  
	  return instance;
	 }

	/**
	 * All lists are created here, so the add methods can append without first creating the list.
	 */
	public MyApplication()
	  {
		instance = this;
		activitys = new LinkedList<Activity>();
		basicInfoActivitys=new LinkedList<Activity>();
		healthyInfoActivitys=new LinkedList<Activity>();
		healthyTagActivitys=new LinkedList<Activity>();
		habitsActivitys=new LinkedList<Activity>();
		riskAskActivitys=new LinkedList<Activity>();
		totalReportsActivitys=new LinkedList<Activity>();
		publishActivitys=new LinkedList<Activity>();
	  }
	
	
	public int getFloatTag() {
		return floatTag;
	}
	public void setFloatTag(int floatTag) {
		this.floatTag = floatTag;
	}






	@Override
	  public void onCreate()
	  {
	    super.onCreate();
	    
	    
	  }
	
	/**
	 * Duplicates are detected by contains, that is by Activity.equals, so registering the same
	 * activity twice keeps one entry.
	 */
	public void  addActivity(Activity activity)
	  {
	    if ((this.activitys == null) || (this.activitys.size() == 0))
	    {
	      this.activitys.add(activity);
	      return;
	    }
	    if (!this.activitys.contains(activity))
	    {
	      this.activitys.add(activity);
	    }
	  }
	//添加个人信息activity
	public void addBasicInfoActivity(Activity activity){
		if((this.basicInfoActivitys==null)||(this.basicInfoActivitys.size()==0)){
			
			this.basicInfoActivitys.add(activity);
			return;
		}
		if(!this.basicInfoActivitys.contains(activity))
		{
			this.basicInfoActivitys.add(activity);
		}
		
	}
	
	
	public void addPublishActivity(Activity activity){
		if((this.publishActivitys==null)||(this.publishActivitys.size()==0)){
			
			this.publishActivitys.add(activity);
			return;
		}
		if(!this.publishActivitys.contains(activity))
		{
			this.publishActivitys.add(activity);
		}
		
	}
   /**
    * Calls finish on every registered publish screen but leaves the list unchanged, so the same
    * activities are finished again on a later call.
    */
   public void exitPublishActivity(){
	    if(this.publishActivitys!=null&&this.publishActivitys.size()>0)
	    {
	    	Iterator<Activity> iterator=publishActivitys.iterator();
	    	while(iterator.hasNext())
	    	{
	    		iterator.next().finish();
	    	}
	    }
   }
	
	public void exitBasicInfoActivity(){
	    if(this.basicInfoActivitys!=null&&this.basicInfoActivitys.size()>0)
	    {
	    	Iterator<Activity> iterator=basicInfoActivitys.iterator();
	    	while(iterator.hasNext())
	    	{
	    		iterator.next().finish();
	    	}
	    }
    }
	
	
	//添加风险问询 activity
	public void addRiskAskActivity(Activity activity){
		if((this.riskAskActivitys==null)||(this.riskAskActivitys.size()==0)){
			
			this.riskAskActivitys.add(activity);
			return;
		}
		if(!this.riskAskActivitys.contains(activity))
		{
			this.riskAskActivitys.add(activity);
		}
		
	}
	
	
	public void exitRiskAskActivity()
	{
	   if(this.riskAskActivitys!=null&&this.riskAskActivitys.size()>0)
	    {
	    	Iterator<Activity> iterator=riskAskActivitys.iterator();
	    	while(iterator.hasNext())
	    	{
	    		iterator.next().finish();
	    	}
	    }
	}
	
	//添加生活习惯 activity
		public void addHabitsActivity(Activity activity){
			if((this.habitsActivitys==null)||(this.habitsActivitys.size()==0)){
				
				this.habitsActivitys.add(activity);
				return;
			}
			if(!this.habitsActivitys.contains(activity))
			{
				this.habitsActivitys.add(activity);
			}
			
		}
		
		
		public void exitHabitsActivity()
		{
		   if(this.habitsActivitys!=null&&this.habitsActivitys.size()>0)
		    {
		    	Iterator<Activity> iterator=habitsActivitys.iterator();
		    	while(iterator.hasNext())
		    	{
		    		iterator.next().finish();
		    	}
		    }
		}

	//关闭app中所有的activity ,实现关闭应用程序功能
	 public void exit()
	  {
	    if ((this.activitys != null) && (this.activitys.size() > 0))
	    {
	      Iterator it = activitys.iterator();
	      while (it.hasNext())
	      {
	        ((Activity)it.next()).finish();
	      }
	    }
	  }


	 //添加健康管理界面的activity
	 public void addHealthyInfoActivity(Activity ac){
		 if((healthyInfoActivitys==null)||(healthyInfoActivitys.size()==0)){
			 healthyInfoActivitys.add(ac);
		 }
		 if(!this.healthyInfoActivitys.contains(ac))
		 {
			 healthyInfoActivitys.add(ac);
		 }
	 }
	//关闭hearthyinfo activity
	 public void exitHealthyInfoActivity(){
		if(healthyInfoActivitys!=null&&healthyInfoActivitys.size()>0) 
		{
			Iterator<Activity> iterator=healthyInfoActivitys.iterator();
			while(iterator.hasNext())
			{
				iterator.next().finish();
			}
		}
		  
	 }
	 
	 /**
	  * Same as the other exit methods, but logs each activity's local class name before finishing
	  * it.
	  */
	 public void exitTotalInfoActivity(){
			if(totalReportsActivitys!=null&&totalReportsActivitys.size()>0) 
			{
				Iterator<Activity> iterator=totalReportsActivitys.iterator();
				while(iterator.hasNext())
				{
					Activity activity=iterator.next();
					Log.i("info",activity.getLocalClassName());
					activity.finish();
				}
				
			}
			  
		 }
	 
	 
	 
	 
	 
	 //关闭指定activity
	 public void exitActivity(String activityName){
		  for(int i=0;i<activitys.size();i++)
		  {
			  Activity activity=activitys.get(i);
			 
			  if(activity.getClass().getName().equals(activityName))
			  {
				  activity.finish();
			  }
		  }
		  
	 }
	 


	 //添加健康图表的activity
	 
	 public void addHealthyTagActivity(Activity ac){
		 if((healthyTagActivitys==null)||(healthyTagActivitys.size()==0)){
			 healthyTagActivitys.add(ac);
		 } 
		 if(!healthyTagActivitys.contains(ac)){
			 healthyTagActivitys.add(ac);
		 }
	 }
	 
	 /**
	  * Same no-duplicate rule as addActivity, written with the branches in the opposite order.
	  */
	 public  void addTotalActivity(Activity ac){
		 if((this.totalReportsActivitys!=null)&&(this.totalReportsActivitys.size()>0))
		 {
			 if(!this.totalReportsActivitys.contains(ac))
			 {
				 this.totalReportsActivitys.add(ac);
			 }
		 }else{
			 this.totalReportsActivitys.add(ac);
		 }
	 }
	 
	
	 
	 public void exitHealthyTagActivity(){
		 if(healthyTagActivitys!=null&&healthyTagActivitys.size()>0)
		 {
			 Iterator<Activity> iterator=healthyTagActivitys.iterator();
			 while(iterator.hasNext()){
				 iterator.next().finish();
			 }
		 }
	 }
	 
	/**
	 * Finishes every registered activity except the one equal to at, leaving that screen alone on
	 * top.
	 */
	public void  closeBeforeActivity(Activity at)   
	  {
	    if ((this.activitys != null) && (this.activitys.size() > 0))
	    {
	      Iterator it = this.activitys.iterator();
	      while (it.hasNext())
	      {
	    	    Activity activity=(Activity)it.next();
	        if(!activity.equals(at))
	        {
	        	activity.finish();
	        }
	      }
	    }
	  }

	/**
	 * Reads userAccount and userPass from the given preferences (empty strings if absent) and
	 * posts the account with the MD5 of the password. The result arrives asynchronously, so the
	 * token field is updated some time after this method returns.
	 */
	public void queryLastestToken(final Context context,AsyncHttpClient ahc,SharedPreferences sp){
		String userAccount=sp.getString("userAccount", "");
		String userPass=sp.getString("userPass", "");
		RequestParams params=new RequestParams();
		params.put("accountId", userAccount);
		params.put("accountPassWord", MD5Util.MD5(userPass));
		ahc.post(GlobalConst.BaseUrl+"login",params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				try
				{
					String result=response.getString("code");
					// The msg value is discarded, but getString still throws if the key is absent.
					// A missing msg or token key therefore skips the token update through the
					// catch block.
					response.getString("msg"); 
					String token=response.getString("token");
					Log.e("last_token","~~~");
					// The token is stored only when code equals "11"; any other code leaves the
					// previous token in place.
					if("11".equals(result)){
						setToken(token);
					}
					
				}catch(Exception e)
				{
					Log.e("e",e.getMessage());
					e.printStackTrace();
				}				
			}
			@Override
			public void onFailure(Throwable error, String content) {
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(context, "网络异常...", 0).show();
			}
		});
	}
	
	/**
	 * Finds today's earliest reminder that is open, not yet reminded and later than the current
	 * minute, and schedules it. The previous alarm is cancelled first in every case, so when
	 * nothing qualifies no alarm is left pending.
	 */
	public void query_ClockReminder(Context context){
		Log.e("query_ClockReminder", "query_ClockReminder=========");
		// Stores the preferences and a new DBUtil in fields; clockConflict later queries through
		// this dbUtil. The stored UID is matched against the table's remark column.
		sp=context.getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		String uid=sp.getString("UID", "");
		dbUtil=new DBUtil(context);
		String clockId="";//id
		int clockType=0;//clocktype
		int isOpened=0;//isopened
		int weekCode=0;
		int timeCode=0;//timecode
		String clockTime="";
		int isWeekRepeat=0;
		int isReminded=0;
		String sql="";
		Cursor cs=null;
		// The deprecated Date getters return local-time fields; getDay gives 0 for Sunday through
		// 6 for Saturday.
		Date d = new Date();
		int nowHour = d.getHours();
		int nowMinute = d.getMinutes();
		int nowDay = d.getDay();
		String nowTime= "";
		// Builds a zero-padded "HH:mm" string. For 9:05 this gives "09:05", and removing the colon
		// gives timeCodeNow 905, which is comparable with the integer timecode column.
		if(nowHour<10){
			nowTime=nowTime+"0"+nowHour;
		}else{
			nowTime=nowTime+nowHour;
			}
		nowTime=nowTime+":";
		if(nowMinute<10){
			nowTime=nowTime+"0"+nowMinute;
		}else{
			nowTime=nowTime+nowMinute;
			}
		int timeCodeNow = Integer.valueOf(nowTime.replace(":", ""));
		int count=0;
		// Rows for today's weekday, strictly after the current minute, owned by this uid, earliest
		// first.
		sql="select * from ClockReminder where weekcode = ? and  timecode > ?" +" " +
				"and remark=?"+" "+"order by timecode ASC";
		// nowDay+1 maps Sunday..Saturday to weekcode 1..7.
		cs=dbUtil.Query(sql, new String[]{String.valueOf(nowDay+1),timeCodeNow+"",uid});
		if(cs!=null&&cs.getCount()!=0){
			//取第一个已开启的闹钟
			while(cs.moveToNext()){
				clockId=cs.getString(0);
				clockType=Integer.valueOf(cs.getString(1));
				isOpened=Integer.valueOf(cs.getString(2));
				weekCode=Integer.valueOf(cs.getString(3));
				timeCode=Integer.valueOf(cs.getString(4));
				clockTime=cs.getString(7);
				isWeekRepeat=Integer.valueOf(cs.getString(8));
				isReminded=Integer.valueOf(cs.getString(9));
				
				if(isOpened==0||isReminded==1){
					continue;
				}
				count++;
				break;
			}
			}
		if(cs!=null){
			cs.close();
			}
		//设置一个闹钟,1-7,timecode
		int hourOfDay = 0;
		int minute = 0;
		int requestCode = 0;
		
		// An empty clockTime leaves hour and minute at 0. That value is only used if the
		// scheduling check passes, and the check requires a non-empty time.
		if(clockTime.contains(":")){
			hourOfDay = Integer.valueOf(clockTime.split(":")[0]);
			minute =  Integer.valueOf(clockTime.split(":")[1]);
		}
		Log.e("count", count+"---**"+timeCode+"==="+timeCodeNow+"::"+uid);
		// Request code 0 is used for both cancel and create, so at most one alarm from this method
		// is pending at a time.
		cancelAlarm(context,requestCode);
		if(!(clockTime.equals(""))
				&&timeCode>timeCodeNow&&isOpened==1&&isReminded==0&&count>0){
			int[] conflictType=clockConflict(timeCode,weekCode,uid);
			
			createAlarm(context, hourOfDay, minute,requestCode,clockId,isWeekRepeat,clockType,conflictType);
			
		}
		
	}
	
	private DBUtil dbUtil;
	private SharedPreferences sp;
	
	   
	   /**
	    * Looks for reminders at the same weekcode and timecode for this uid. With zero or one
	    * matching row it returns null. With two or more, it returns four slots holding the types
	    * of up to four open, unreminded rows in cursor order, leaving unused slots at 0. For
	    * example, three open rows with types 2, 5 and 1 give {2,5,1,0}.
	    */
	   public int[] clockConflict(int timeCode,int weekCode,String uid){
		   
			int count1=0;
			int[] conflictType=new int[4];
			String sql="select * from ClockReminder where weekcode = ? and  timecode = ?" +
					" " +"and remark =?";
			Cursor cs=dbUtil.Query(sql, new String[]{String.valueOf(weekCode),String.valueOf(timeCode),uid});
			if(cs!=null){
				if(cs.getCount()>1){
					conflictType=new int[4];
					while(cs.moveToNext()){
						if(count1<4&&cs.getInt(2)==1&&cs.getInt(9)==0){
							int clockType_conflict=Integer.valueOf(cs.getString(1));
							conflictType[count1]=clockType_conflict;
							 count1++;
						}
					}
				}else{
					conflictType=null;
				}
			}
			if(cs!=null){
				cs.close();
				}
		   
		   return conflictType;
	   }
	   
	   
		/**
		 * Sets the trigger to today at hourOfDay:minute with seconds and milliseconds zeroed.
		 * query_ClockReminder passes only times later than the current minute, so the alarm falls
		 * later today. RTC_WAKEUP wakes the device at that wall-clock time.
		 */
		public void createAlarm(Context context, int hourOfDay, int minute,int requestCode,String clockId,int isWeekRepeat,int clockType,int[] conflictType) {
			
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			c.set(Calendar.HOUR_OF_DAY, hourOfDay);
			c.set(Calendar.MINUTE, minute);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			//设置闹钟所要执行的方法
			Intent intent = new Intent("android.content.BroadcastReceiver.AlarmReceiver");
			intent.putExtra("clockId", clockId);
			intent.putExtra("isWeekRepeat", isWeekRepeat);
			intent.putExtra("clockType", clockType);
			intent.putExtra("conflictType", conflictType);
			Log.v("clock","clockId:"+clockId);
			Log.v("clock","isWeekRepeat:"+isWeekRepeat);
			Log.v("clock","clockType:"+clockType);
			Log.v("clock","conflictType:"+conflictType);
			// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
			// action and request code, so the receiver sees the latest reminder's values.
			PendingIntent   pi =   PendingIntent.getBroadcast(context,requestCode, intent,   PendingIntent.FLAG_UPDATE_CURRENT );
			am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
		}
		
		/**
		 * A PendingIntent matches the scheduled alarm only if it has the same action and request
		 * code; extras are ignored when matching, so a bare Intent is enough to cancel.
		 */
		public void  cancelAlarm(Context context,int requestCode) { 
			Intent intent = new Intent("android.content.BroadcastReceiver.AlarmReceiver");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
			AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
			}

	public ArrayList<SelfDisInfo> getSelfDisInfoList() {
		return selfDisInfoList;
	}

	public void setSelfDisInfoList(ArrayList<SelfDisInfo> selfDisInfoList) {
		this.selfDisInfoList = selfDisInfoList;
	}
	
	private ArrayList<SelfDisInfo> selfDisInfoList;
	
}
