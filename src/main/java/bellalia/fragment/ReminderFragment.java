/*
 * Shows today's enabled medication and testing reminders from the ClockReminder table as a list,
 * coloured by whether each time has already passed. onCreateView fills the shared datas list
 * through query_ClockReminder before the adapter is built around that same list. Later refreshes
 * clear the list, reload it and notify the adapter; they come from a message to the static
 * updateHandler or from the broadcast listened for between onResume and onPause. write also packs
 * up to ten reminders into two hex command strings through getCode. queryPlan either seeds
 * HealthPlan rows for the user from datas or loads them back into it.
 */
package bellalia.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.DailyTaskBean;
import com.calvivan.R;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReminderFragment extends Fragment {
	private Context mContext;
	private View view;
	private DBUtil dbUtil;
	private List<DailyTaskBean> datas;
	private DailyTaskAdapter dtAdapter;
	private ListView rdListView;
	private TextView todayDate;
	private SharedPreferences sp;
	private String uid;
	/**
	 * Any message handled here reruns write(). onDestroyView clears it, so callers must null-check
	 * it before sending.
	 */
	public static Handler updateHandler;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_healthremind, null);
		// init_data must run first because init_view hands the already created and filled datas
		// list to the adapter.
		init_data();
		init_view();
		return view;
	}

	private void init_data() {
		mContext = getActivity().getApplicationContext();
		dbUtil = new DBUtil(mContext);
		// With no stored UID, uid is "", so queries only match rows whose user column is "".
		sp = mContext.getSharedPreferences("familysave_phone", Activity.MODE_PRIVATE);
		uid = sp.getString("UID", "");
		datas = new ArrayList<DailyTaskBean>();
		query_ClockReminder();
		updateHandler=new Handler()
		{

			@Override
			public void handleMessage(Message msg) {
				write();
			}
			
		};
	}

	private void init_view() {
		todayDate = (TextView) view.findViewById(R.id.healthReminder_todayDate);
		todayDate.setText(DateTimeUtil.GetNowDate() + " "
				+ DateTimeUtil.getWeek(new Date()));
		rdListView = (ListView) view.findViewById(R.id.healthReminder_listView);
		dtAdapter = new DailyTaskAdapter();
		dtAdapter.setTasks(datas);
		rdListView.setAdapter(dtAdapter);

	}
	
	/**
	 * With no HealthPlan rows for uid, this inserts one row per current datas entry, storing
	 * booleans as 1/0 and Remark as "". Otherwise it replaces datas with the stored rows, reading
	 * columns by position (0, 2 to 6), so it depends on the table's column order.
	 */
	private void queryPlan() {
		String sql ="select * from HealthPlan where UserId=?";
		Cursor cs = dbUtil.Query(sql, new String[]{uid});
		if(cs!=null)
		{
			if(cs.getCount() ==0)
			{
				sql = "insert into HealthPlan(UserId,PlanName,PlanTime,PlanStatus,PlanType,isOpen,Remark)";
				sql+="values(?,?,?,?,?,?,?)";
				for(int i=0;i<datas.size();i++)
				{
					DailyTaskBean dtb = datas.get(i);
					String taskname = dtb.getTaskname();
					String time = dtb.getTime();
					int status = dtb.getResult();
					int type = dtb.getType();
					int isOpen = (dtb.isOpen()==true)?1:0;
					dbUtil.exec(sql, new String[]{uid,taskname,time,status+"",type+"",isOpen+"",""});
				}
			}
			else
			{
				datas.clear();
				while(cs.moveToNext())
				{
					DailyTaskBean dtb = new DailyTaskBean();
					dtb.setTableID(cs.getInt(0));
					dtb.setTaskname(cs.getString(2));
					dtb.setTime(cs.getString(3));
					dtb.setResult(cs.getInt(4));
					dtb.setType(cs.getInt(5));
					if(cs.getInt(6)==0)
					{
						dtb.setOpen(false);
					}
					else
					{
						dtb.setOpen(true);
					}
					datas.add(dtb);
				}
			}
		}
		if(cs!=null)
			cs.close();
	}

	/**
	 * 查询动态增加到计划列表当中去
	 */
	private void query_ClockReminder() {
		Date d = new Date();
		// getDay returns 0 for Sunday through 6 for Saturday, so weekcode is matched as nowDay+1;
		// for example, Monday gives 1 and queries weekcode "2".
		int nowHour = d.getHours();
		int nowMinute = d.getMinutes();
		int nowDay = d.getDay();
		
		// The two groups select today's type 1 and type 4 clocks for this user (uid is matched
		// against remark), in ascending timecode order.
		String sql = "select * from ClockReminder where (weekcode = ? and clocktype = ? and remark =?) or (weekcode = ? and clocktype = ? and remark =?) order by timecode ASC";
		Cursor cs = dbUtil.Query(sql, new String[]{nowDay+1+"","1",uid,
				nowDay+1+"","4",uid});
		if(cs!=null)
		{
			if(cs.getCount()!=0)
			{
				while (cs.moveToNext()) {
					String clockID = cs.getString(0);//ID
					// Columns are read by position and parsed as integers, so a non-numeric value
					// in any of them throws NumberFormatException.
					int clockType = Integer.valueOf(cs.getString(1));//类型
					int isOpened = Integer.valueOf(cs.getString(2));//是否开启
					int repeatTime = Integer.valueOf(cs.getString(3));
					int clockColor = Integer.valueOf(cs.getString(4));
					String content = cs.getString(5);
					String autoClock = cs.getString(6);
					String time = cs.getString(7);
					int soundId = Integer.valueOf(cs.getString(8));
					int order = Integer.valueOf(cs.getString(9));
					
					// time must hold "H:M"; for example, "08:30" gives hour 8 and minute 30.
					String hour = time.split(":")[0];
					String minete = time.split(":")[1];
					DailyTaskBean dailyTaskBean = new DailyTaskBean();
					dailyTaskBean.setTableID(3);
					//今天已过的提醒标记为0, 未到的标记为1
					if(Integer.valueOf(hour)<nowHour)
						dailyTaskBean.setResult(0);
					else if(Integer.valueOf(hour)==nowHour)
					{
						// An equal minute counts as passed: at 08:30 a reminder for "08:30" gets
						// result 0.
						if(nowMinute>=Integer.valueOf(minete))
							dailyTaskBean.setResult(0);
						else
							dailyTaskBean.setResult(1);
					}
					else if(Integer.valueOf(hour)>nowHour)
						dailyTaskBean.setResult(1);
					
					dailyTaskBean.setOpen(true);
					dailyTaskBean.setTime(time);
					if(clockType ==1)
					{
						dailyTaskBean.setTaskname("用药提醒");
					}
					else if(clockType ==4)
					{
						dailyTaskBean.setTaskname("检测提醒");
					}
					dailyTaskBean.setType(0);
					// Clocks whose enabled flag is not 1 are parsed but never added to the list.
					if(isOpened ==1)
						datas.add(dailyTaskBean);
				}
			}
		}
		if(cs!=null)
			cs.close();
	}
	public void write(){
		Log.e("write","write=========");
		// The adapter holds this same list instance, so it is cleared and refilled in place and
		// the adapter is then notified.
		datas.clear();
		query_ClockReminder();
		dtAdapter.notifyDataSetChanged();
		if(datas==null||datas.size()==0){
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
				}
			}, 1000);
  		}else{
  			getCode(datas);
  			
  			  new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
				}
			}, 1000);
  			
  		}
		
	}
	/**
	 * Builds ten 6-character slots, each made of a status, a two-digit hex hour and a two-digit
	 * hex minute. Slots past datas.size() become "000000", and entries past the tenth are ignored.
	 * For example, an enabled 08:30 medication reminder gives "02081e". Slots 0 to 4 are joined
	 * behind "1301" and slots 5 to 9 behind "1302", giving two 34-character strings.
	 */
	private List<String> getCode(List<DailyTaskBean> datas)
	{
		List<String> codes = new ArrayList<String>();
		List<String> result = new ArrayList<String>();
		sp.getString("UID", "");
		String code ="";
		String status="";
		for(int i=0;i<10;i++)
		{
			
			if(i<datas.size())
			{	DailyTaskBean dailyTaskBean = datas.get(i);
			String command = "";
				 int clockType =1;
				 // The clock type is recovered from the task name; any name other than the testing
				 // one is treated as type 1.
				 if(dailyTaskBean.getTaskname().equals("检测提醒")){
					  clockType =4;
				 }
		String time = dailyTaskBean.getTime();
			int start_hour = Integer.parseInt(time.split(":")[0]);
			int start_minute =Integer.parseInt(time.split(":")[1]);
			// Hex without padding can be one character, so checkFormat pads it; for example, 9
			// becomes "09" and 30 becomes "1e".
			String st_hour = checkFormat(Integer.toHexString(start_hour));
			String st_minute = checkFormat(Integer.toHexString(start_minute));
			int isOpen = 0;
			boolean open = dailyTaskBean.isOpen();
			if(open==true)
				isOpen = 1;
			if(isOpen==1){
				switch (clockType) {
				case 1:
					status = "02";
					break;
				case 4:
					status = "03";
					break;
				default:
					break;
				}
			}else{
				status ="00";
			}
			command =status+st_hour+st_minute;
			codes.add(command);
			}else{
				String command="000000";
				codes.add(command);
			}
			}//end for
		
		// code is reset after the fifth slot so the second string holds only slots 5 to 9.
		for(int i=0;i<10;i++){
			code+=codes.get(i);
			if(i==4)
			{
				result.add("1301"+code);
				code ="";
			}
			if(i==9)
			{
				result.add("1302"+code);
			}
			
		}
		
		return result;
	}
	/**
	 * Prepends one "0" when the string is shorter than two characters; hours and minutes never
	 * exceed two hex digits.
	 */
	private String checkFormat(String s){
		String res=s;
		if(res.length()<2){res="0"+res;}
		return res;
	}
	
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("bellalia.fragment.ReminderFragment")) {
				// Removing the list from itself empties it, the same as clear(), while keeping the
				// instance the adapter holds.
				datas.removeAll(datas);
				query_ClockReminder();
				dtAdapter.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("bellalia.fragment.ReminderFragment");
		// Registration here is paired with unregistration in onPause, so the receiver is only
		// active while the fragment is resumed.
		getActivity().registerReceiver(broadcastReceiver, filter);
		MobclickAgent.onPageStart("ReminderFragment"); 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(broadcastReceiver);
		MobclickAgent.onPageEnd("ReminderFragment"); 
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops pending messages and the static reference, so a message queued earlier does not
		// call write() after the view is destroyed.
		if (updateHandler != null) {
			updateHandler.removeCallbacksAndMessages(null);
			updateHandler = null;
		}
	}

	/**
	 * Renders the fragment's datas list by reference, so changes to that list appear after
	 * notifyDataSetChanged.
	 */
	class DailyTaskAdapter extends BaseAdapter {
		private List<DailyTaskBean> tasks;

		public List<DailyTaskBean> getTasks() {
			return tasks;
		}

		public void setTasks(List<DailyTaskBean> tasks) {
			this.tasks = tasks;
		}

		@Override
		public int getCount() {
			return tasks.size();
		}

		@Override
		public Object getItem(int arg0) {
			return tasks.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A new row is inflated on every call; the recycled view in arg1 is not reused.
			View view = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_healthplan_reminder, null);
			TextView time = (TextView) view.findViewById(R.id.adapter_remind_time);
			TextView name = (TextView) view.findViewById(R.id.adapter_remind_content);
			DailyTaskBean dtb = tasks.get(arg0);

			// Passed reminders are grey and upcoming ones red. Disabled entries only get grey
			// colours, and their text is left as the layout's default.
			if (dtb.isOpen()) {
				if (dtb.getResult() == 0) {
					time.setTextColor(Color.GRAY);
					name.setTextColor(Color.GRAY);
					time.setText(dtb.getTime());
					name.setText(dtb.getTaskname());
				} else {
					time.setTextColor(Color.RED);
					name.setTextColor(Color.RED);
					time.setText(dtb.getTime());
					name.setText(dtb.getTaskname());
				}
			} else {
				time.setTextColor(Color.GRAY);
				name.setTextColor(Color.GRAY);
			}
			return view;
		}

	}
}
