/*
 * Shows the user's drink reminders, clock type 3, in a list loaded from the local SQLite tables
 * for the stored UID. Adding a reminder (allowed only while the list is empty) and editing one
 * both open AddTimeClockActivity with request code 0, and onActivityResult folds the returned
 * ClockInstanceState back into the list. A long press deletes after a confirmation dialog, and the
 * row toggle flips the open flag. Each change writes the ClockReminder and ClockReminderGroup
 * tables, asks MyApplication to reload reminders and, when a Bluetooth link exists, sends a hex
 * command built by getCode. The clocks list and the position-keyed isOpened and holders maps are
 * shared by the fragment and its adapter.
 */
package bellalia.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivan.R;
import com.galdeno.DBUtil;
import com.norsavo.ToggleButton;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;

import bellalia.bean.ClockInstanceState;
import bellalia.entity.ClockReminder;

import fynn.app.PromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DrinkReminderFragment extends Fragment implements View.OnClickListener{
	
	private View view ;
	private Context mContext;
	private SharedPreferences sp ;
	private String uid;
	private RelativeLayout btn_addDrink;
	private ListView drinksLv;
	/**
	 * One list instance shared with the adapter; query_ClockReminder fills it, and add, edit,
	 * delete and toggle change it in place.
	 */
	private List<ClockReminder> clocks;
	private DgAdapter dgAdapter;//自定义的适配器
	/**
	 * Set to 3 in init_data and used as the clocktype filter when rows are queried.
	 */
	private int clockType; //闹钟类型
	private DBUtil dbUtil;
	/**
	 * Open state per list position, rebuilt from clocks by the adapter's initIsOpened; getView
	 * unboxes the entry for every drawn row, so a position without an entry throws a
	 * NullPointerException.
	 */
	private HashMap<Integer, Boolean> isOpened;  // 存放ListView item的数据
	/**
	 * Last ViewHolder drawn for each position, stored by getView and read by the toggle listener
	 * and by onActivityResult after an edit.
	 */
	private HashMap<Integer,DgAdapter.ViewHolder> holders;
	/**
	 * Position of the row opened for editing; onActivityResult replaces the clocks entry at this
	 * index when the result type is 1.
	 */
	private int indexModify ;
	/**
	 * Position chosen by long press, read when the delete dialog is confirmed.
	 */
	private int indexDelete ;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DrinkReminderFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DrinkReminderFragment"); // 统计页面
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.zeng_layout_healthplan_drinkreminder, null);
		// init_data must run first because init_view reads clocks, dbUtil and uid, which init_data
		// creates.
		init_data();
		init_view();
		return view;
	}
	
	/**
	 * 初始化部件/控件
	 */
	private void init_view() {
		btn_addDrink = (RelativeLayout) view.findViewById(R.id.drinkReminder_addlayout);
		btn_addDrink.setOnClickListener(this);
		// 查询 Our Database
		query_ClockReminder(clockType);
		
		drinksLv = (ListView) view.findViewById(R.id.drinkReminder_listView);
		// The query has already filled clocks, so initIsOpened sees every row; with an empty
		// isOpened, getView would throw when it unboxes a missing entry.
		dgAdapter = new DgAdapter(mContext, clocks);
		dgAdapter.setClocks(clocks);
		drinksLv.setAdapter(dgAdapter);
		
		drinksLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Kept for onActivityResult, which replaces this entry when the editor returns
				// type 1.
				indexModify = position;
				ClockReminder clockReminder = clocks.get(indexModify);
				ClockInstanceState instance = new ClockInstanceState();
		    	instance.setClockGroupId(clockReminder.getClockGroupId());
		    	instance.setClockType(clockReminder.getClockType());
		    	instance.setOpen(clockReminder.getIsOpen());
				instance.setTime(clockReminder.getTime());
				instance.setFirstTime(clockReminder.getFirstTime());
				instance.setSecondTime(clockReminder.getSecondTime());
				instance.setTiming(clockReminder.getTiming());
				instance.setDuration(clockReminder.getDuration());
				instance.setWeekRepeat(clockReminder.getWeekRepeat());
				instance.setRequestCode(clockReminder.getRequestCode());
				// 数据传递
				Intent it = new Intent(mContext,AddTimeClockActivity.class);
				Bundle bundle = new Bundle();
				// type 1 marks an edit of an existing reminder and clocktype 3 the drink kind; the
				// answer arrives in onActivityResult under request code 0.
				bundle.putInt("type", 1);
				bundle.putInt("clocktype", 3);
				bundle.putSerializable("instance", instance);
				it.putExtras(bundle);
				startActivityForResult(it, 0);
			}
		});
		
		//长按ListView,具有删除功能
		drinksLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
				indexDelete = position;
				showDeleteDialog();
				// Returning true consumes the long press, so the item click that opens the editor
				// does not also fire.
				return true;
			}

		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult");
		//提交成功过后重新刷新页面
		if (requestCode == 0 && resultCode == getActivity().RESULT_OK) {
			//接收返回值
			Bundle bundle = data.getExtras();
			// Type 0 means a new reminder to append and type 1 an edited one to put at
			// indexModify; any other value changes nothing.
			int type = bundle.getInt("type");
			if (type == 0) {
				ClockInstanceState instance = (ClockInstanceState) bundle.get("instance");
				ClockReminder clockReminder = new ClockReminder();
				clockReminder.setClockGroupId(instance.getClockGroupId());
				clockReminder.setClockType(instance.getClockType());
				clockReminder.setIsOpen(instance.getOpen());
				clockReminder.setTime(instance.getTime());
				clockReminder.setDuration(instance.getDuration());
				clockReminder.setFirstTime(instance.getFirstTime());
				clockReminder.setSecondTime(instance.getSecondTime());
				clockReminder.setTiming(instance.getTiming());
				clockReminder.setWeekRepeat(instance.getWeekRepeat());
				clockReminder.setRequestCode(instance.getRequestCode());
				
				// The add button opens the editor only while clocks is empty, so a reminder
				// appended here lands at position 0.
				clocks.add(clockReminder);
				// setClocks reruns initIsOpened, which gives the new position an isOpened entry
				// before getView needs it.
				dgAdapter.setClocks(clocks);
				dgAdapter.notifyDataSetChanged();
			}else if (type == 1) {
				ClockInstanceState instance = (ClockInstanceState) bundle.get("instance");
				ClockReminder clockReminder = new ClockReminder();
				clockReminder.setClockGroupId(instance.getClockGroupId());
				clockReminder.setClockType(instance.getClockType());
				clockReminder.setIsOpen(instance.getOpen());
				clockReminder.setTime(instance.getTime());
				clockReminder.setDuration(instance.getDuration());
				clockReminder.setFirstTime(instance.getFirstTime());
				clockReminder.setSecondTime(instance.getSecondTime());
				clockReminder.setTiming(instance.getTiming());
				clockReminder.setWeekRepeat(instance.getWeekRepeat());
				clockReminder.setRequestCode(instance.getRequestCode());
				// Replaces rather than appends, so the list size and the positions of other rows
				// stay the same.
				clocks.set(indexModify,clockReminder);
				
				dgAdapter.setClocks(clocks);
				dgAdapter.notifyDataSetChanged();
				// The holder stored for the edited row has its toggle switched on directly, apart
				// from the redraw that notifyDataSetChanged requests.
				holders.get(indexModify).open.setToggleOn();
			}
		}
	}
	
	/**
	 * 删除提醒时弹出的对话框
	 * 
	 */
	public void showDeleteDialog() {
		PromptDialog.Builder builder = new PromptDialog.Builder(getActivity());
		builder.setTitle("删除提示");
		builder.setViewStyle(3); // 设置对话框布局样式
		builder.setMessage("是否删除这条计划?");
		
		builder.setButton1("取消", new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				//取消请求-对话框
				dialog.dismiss();
			}
		});
		
		builder.setButton2("确定", new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				
				// The reminder is read before it is removed, so its start and end times are still
				// available for the Bluetooth command after the list shrinks.
				ClockReminder clockReminder = clocks.get(indexDelete);
				// Removes the group's rows from both tables before the in-memory list changes.
				delete_ClockReminder(clockReminder);
				clocks.remove(indexDelete);
				// Map entries are removed by key; setClocks then puts an entry again for every
				// position still in clocks.
				isOpened.remove(indexDelete);
				holders.remove(indexDelete);
				dgAdapter.setClocks(clocks);
				dgAdapter.notifyDataSetChanged();
				
				MyApplication myApplication = MyApplication.getInstance();
				// Asks the application object to query reminders again now that the database has
				// changed.
				myApplication.query_ClockReminder(mContext);
				// 关闭蓝牙所对应的代码
				String st = clockReminder.getFirstTime();
				String ed = clockReminder.getSecondTime();
				double rate = clockReminder.getTiming();
				// isOpen 0 makes getCode send the interval field as 00 with the deleted reminder's
				// start and end times.
				closeDrinkRemind(st, ed, rate, 0);
			}
		});
		
		PromptDialog dialog = builder.create();
		// The dialog stays open on outside touches, so only the two buttons end it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drinkReminder_addlayout:
				// Only one drink reminder is allowed; if any entry exists, a toast is shown
				// instead of opening the editor.
				if (clocks.size() >= 1) {
					Toast.makeText(mContext, "您已添加过饮水提醒!", Toast.LENGTH_SHORT).show();
				}else {
					//数据传递
					Intent it = new Intent(mContext,AddTimeClockActivity.class);
					Bundle bundle = new Bundle();
					// type 0 asks the editor for a new reminder, so no instance is passed.
					bundle.putInt("type", 0);
					bundle.putInt("clocktype", 3);
					it.putExtras(bundle);
					startActivityForResult(it, 0);
				}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void init_data() {
		// The application context is used for preferences, the database, the adapter's inflater
		// and the toasts.
		mContext = getActivity().getApplicationContext();
		sp = mContext.getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		dbUtil = new DBUtil(mContext);
		// uid is matched against the remark column in every query, update and delete below.
		uid = sp.getString("UID", "");
		clocks = new ArrayList<ClockReminder>();
		isOpened = new HashMap<Integer, Boolean>();
		holders = new HashMap<Integer, DgAdapter.ViewHolder>();
		clockType = 3;
	}
	
	private class DgAdapter extends BaseAdapter{
		private ViewHolder holder = null;
		private Context context;
		private List<ClockReminder> clocks;
		private LayoutInflater inflater;
		private View.OnClickListener contacterOnClick;
		public DgAdapter(Context context, List<ClockReminder> clocks) {
			this.context = context;
			this.clocks = clocks;
			// The inflater comes from the fragment's mContext rather than from the context
			// argument.
			inflater = (LayoutInflater) mContext.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			initIsOpened();//初始化开关状态
		}
		/**
		 * Maps each position to true for isOpen 1 and false for 0; other values leave no entry,
		 * and keys at or beyond the list size are never cleared.
		 */
		private void initIsOpened() {
			for (int i = 0; i < clocks.size(); i++) {
				ClockReminder clock = clocks.get(i);
				if (clock.getIsOpen()==1) {
					isOpened.put(i, true);
				}else if (clock.getIsOpen()==0) {
					isOpened.put(i, false);
				}
			}
		}
		public void setClocksList(List<ClockReminder> childLists) {
			this.clocks = childLists;
		}
		
		public List<ClockReminder> getClocks() {
			return clocks;
		}
		
		public void setClocks(List<ClockReminder> clocks) {
			this.clocks = clocks;
			initIsOpened();
		}
		@Override
		public int getCount() {
			return clocks.size();
		}
		@Override
		public Object getItem(int position) {
			return clocks.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ClockReminder clockReminder = clocks.get(position);
			// Inflates a row and its holder only when the list has no recycled view; otherwise the
			// holder is taken from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.zeng_adapter_healthplan_drinkitem, null);
				holder = new ViewHolder();
				holder.time = (TextView) convertView.findViewById(R.id.adapter_healthplan_time);
				holder.open = (ToggleButton) convertView.findViewById(R.id.adapter_healthplan_open);
				holder.duration = (TextView) convertView.findViewById(R.id.adapter_healthplan_duration);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.time.setText(clockReminder.getTime());
			holder.duration.setText(clockReminder.getDuration());
			// Reads this position's open state from the shared map, not from the reminder itself.
			boolean open = isOpened.get(position);
			if (open) {
				holder.open.setToggleOn();
			}else {
				holder.open.setToggleOff();
			}
			//保存holder对象
			holders.put(position, holder);
			// 处理open开关监听
			holder.open.setOnToggleChanged(new isOpenedClick(position));
			return convertView;
		}
		class isOpenedClick implements ToggleButton.OnToggleChanged{//open按钮监听
			private int position;
			private ViewHolder holder;
			private ClockReminder clockReminder;
			/**
			 * getView stores the holder in holders before it builds this listener, so the
			 * constructor captures this row's current holder and reminder.
			 */
			public isOpenedClick(int pos) {
				position = pos;
				holder = holders.get(pos);
				clockReminder = clocks.get(pos);
			}
			@Override
			public void onToggle(boolean on) {
				// The on argument is not used; the new state is the inverse of isOpened for this
				// position, and the code applies it to the toggle itself.
				boolean open = isOpened.get(position);
				// 按钮关时
				if (open) {
					holder.open.setToggleOff();
					isOpened.put(position, false);
					//更新数据库
					clockReminder.setIsOpen(0);
					clocks.set(position, clockReminder);
					// Writes the closed flag to both tables, but only where a matching row exists.
					update_ClockReminder(clockReminder,0);
					MyApplication myApplication = MyApplication.getInstance();
					myApplication.query_ClockReminder(mContext);
					
					Toast.makeText(mContext, "闹钟已关闭", Toast.LENGTH_SHORT).show();
					//关闭蓝牙接收
					ClockReminder clocks = DgAdapter.this.clocks.get(position);
					String st = clocks.getFirstTime();
					String ed = clocks.getSecondTime();
					double rate = clocks.getTiming();
					// Passing 0 makes getCode send the interval field as 00.
					closeDrinkRemind(st, ed, rate, 0);
				}else if (!open) {
					holder.open.setToggleOn();
					isOpened.put(position, true);
					//更新数据库
					clockReminder.setIsOpen(1);
					clocks.set(position, clockReminder);
					update_ClockReminder(clockReminder,1);
					MyApplication myApplication = MyApplication.getInstance();
					myApplication.query_ClockReminder(mContext);
						
					Toast.makeText(mContext, "闹钟已打开", Toast.LENGTH_SHORT).show();
					//打开蓝牙接收
					ClockReminder clocks = DgAdapter.this.clocks.get(position);
					String st = clocks.getFirstTime();
					String ed = clocks.getSecondTime();
					double rate = clocks.getTiming();
					// Passing 1 keeps the real interval in minutes in the command.
					openDrinkRemind(st, ed, rate, 1);
				}
				holders.put(position, holder);
			}
		}
		public class ViewHolder {
			public ToggleButton open;
			public TextView time;
			public TextView duration;
		}
	}

	/**
	 * 查询本地SQLite数据库
	 * @param clocktype
	 */
	private void query_ClockReminder(int clocktype) {
		// A row matches only when both the clock type and the remark column equal the given
		// values.
		String sql = "select * from ClockReminderGroup where clocktype = ? and remark=?";
		Cursor cs = dbUtil.Query(sql, new String[] { String.valueOf(clocktype),uid });
		// When the query returns no rows or no cursor, clocks stays as it was.
		if (cs != null && cs.getCount() != 0) {
			while(cs.moveToNext()){
				String clockGroupId = cs.getString(0);
				int clockType = Integer.valueOf(cs.getString(1));
				String time = cs.getString(2);
				String firstTime = cs.getString(3);
				String secondTime = cs.getString(4);
				// Columns are read as strings and parsed, so a non-numeric value in columns 1, 5,
				// 7 or 8 throws NumberFormatException.
				double timing = Double.valueOf(cs.getString(5));
				String duration = cs.getString(6);
				int isOpened = Integer.valueOf(cs.getString(7));
				int isWeekRepeat = Integer.valueOf(cs.getString(8));
				// Column 9 is not read; the request code comes from column 10.
				String requestCode = cs.getString(10);
				
				ClockReminder clockReminder = new ClockReminder();
				clockReminder.setClockGroupId(clockGroupId);
				clockReminder.setClockType(clockType);
				clockReminder.setTime(time);
				clockReminder.setFirstTime(firstTime);
				clockReminder.setSecondTime(secondTime);
				clockReminder.setTiming(timing);
				clockReminder.setIsOpen(isOpened);
				clockReminder.setDuration(duration);
				clockReminder.setWeekRepeat(isWeekRepeat);
				clockReminder.setRequestCode(requestCode);
				
				clocks.add(clockReminder);
			}
		}
		if (cs != null) {
			// The cursor is closed on every path, including when it had no rows.
			cs.close();
		}
	}
	
	/**
	 * 更新数据库
	 * 
	 */
	private void update_ClockReminder(ClockReminder clockReminder,int open) {
		String clockgroupid = clockReminder.getClockGroupId();
		//ClockReminder table
		String sql = "select * from ClockReminder where clockgroupid = ? and remark=?";
		Cursor cs = dbUtil.Query(sql, new String[] { clockgroupid,uid });
		if (cs != null && cs.getCount() != 0) {
			if (open == 1) {
				// 若存在，更新数据库
				String sql2 = "update ClockReminder set open=? where clockgroupid =? and remark=?";
				dbUtil.exec(sql2, new String[] { String.valueOf(open), clockgroupid,uid });
			}else if(open == 0){
				// 若存在，更新数据库
				String sql2 = "update ClockReminder set open=? where clockgroupid =? and remark=?";
				dbUtil.exec(sql2, new String[] { String.valueOf(open), clockgroupid,uid });
			}
		}
		if (cs != null) {
			cs.close();
		}
		//ClockReminderGroup table
		sql = "select * from ClockReminderGroup where clockgroupid = ? and remark=?";
		// The group table gets the same check and update, so both tables carry the same open flag
		// for this group.
		cs = dbUtil.Query(sql, new String[] { clockgroupid,uid });
		if (cs != null && cs.getCount() != 0) {
			if (open == 1) {
				// 若存在，更新数据库
				String sql2 = "update ClockReminderGroup set open=? where clockgroupid =? and remark=?";
				dbUtil.exec(sql2, new String[] { String.valueOf(open), clockgroupid,uid });
			}else if(open == 0){
				// 若存在，更新数据库
				String sql2 = "update ClockReminderGroup set open=? where clockgroupid =? and remark=?";
				dbUtil.exec(sql2, new String[] { String.valueOf(open), clockgroupid,uid });
			}
		}
		if (cs != null) {
			cs.close();
		}

	}
	
	/**
	 * 删除数据库
	 */
	private void delete_ClockReminder(ClockReminder clockReminder) {
		String clockgroupid = clockReminder.getClockGroupId();
		String sql = "select * from ClockReminder where clockgroupid = ? and remark=?";
		// Each table is checked first, and the delete runs only when a matching row exists.
		Cursor cs = dbUtil.Query(sql, new String[] { clockgroupid,uid });
		if (cs != null && cs.getCount() != 0) {
			String sql2 = "delete from ClockReminder where clockgroupid =? and remark=?";
			dbUtil.exec(sql2, new String[] { clockgroupid,uid });
		}
		if (cs != null) {
			cs.close();
		}
		sql = "select * from ClockReminderGroup where clockgroupid = ? and remark=?";
		cs = dbUtil.Query(sql, new String[] { clockgroupid,uid });
		if (cs != null && cs.getCount() != 0) {
			String sql2 = "delete from ClockReminderGroup where clockgroupid =? and remark=?";
			dbUtil.exec(sql2, new String[] { clockgroupid,uid });
		}
		if (cs != null) {
			cs.close();
		}
	}
	
    /**
     * 关闭饮水提醒
     * @param start
     * @param end
     * @param sliptimes
     * @param isOpen
     */
    private void closeDrinkRemind(String start,String end,double sliptimes,int isOpen) {
    	// Nothing is sent when HealthSportActivity has no btUtil; the database and list changes
    	// made by the caller stay either way.
    	if (com.calvivan.HealthSportActivity.btUtil != null) {
    		com.calvivan.HealthSportActivity.btUtil.write(getCode(start, end, sliptimes, isOpen));//关闭饮水
		}
	}
    
    /**
     * 打开饮水提醒
     * @param start
     * @param end
     * @param sliptimes
     * @param isOpen
     */
    private void openDrinkRemind(String start,String end,double sliptimes,int isOpen) {
    	// Same null check as closeDrinkRemind; the only difference between the two callers is the
    	// isOpen value they pass.
    	if (com.calvivan.HealthSportActivity.btUtil != null) {
    		com.calvivan.HealthSportActivity.btUtil.write(getCode(start, end, sliptimes, isOpen));//打开饮水
		}
	}
    
    /**
     * 获取命令字
     * @param start
     * @param end
     * @param sliptimes
     * @param isOpen
     * @return
     */
    private String getCode(String start,String end,double sliptimes,int isOpen){
    	
    	// Builds the command as 1A followed by five hex fields of two digits each: start hour,
    	// start minute, end hour, end minute and interval in minutes. Example: start 08:30, end
    	// 20:00 and sliptimes 1.5 give 08, 1e, 14, 00 and 90 minutes = 5a, so the command is
    	// 1A081e14005a.
    	String head = "1A";
    	String st_hour,st_minute,ed_hour,ed_minute,rate;
    	// Times must be hour:minute strings with numeric parts; a missing colon or a non-numeric
    	// part throws an exception.
    	int start_hour = Integer.parseInt(start.split(":")[0]);
    	int start_minute = Integer.parseInt(start.split(":")[1]);
    	int end_hour = Integer.parseInt(end.split(":")[0]);
    	int end_minute = Integer.parseInt(end.split(":")[1]);
    	st_hour = checkFormat(Integer.toHexString(start_hour));
    	st_minute = checkFormat(Integer.toHexString(start_minute));
    	ed_hour = checkFormat(Integer.toHexString(end_hour));
    	ed_minute = checkFormat(Integer.toHexString(end_minute));
    	// sliptimes is in hours and is truncated after multiplying by 60, so 0.75 becomes 45,
    	// written as 2d.
    	rate = checkFormat(Integer.toHexString((int)(sliptimes*60)));//传输频率为分钟
    	// A closed reminder keeps its real start and end times but sends 00 as the interval.
    	if(isOpen == 0){
    		rate = "00";
    	}
    	String code = head + st_hour + st_minute + ed_hour + ed_minute + rate;
    	// The finished command is logged at error level before it is returned.
    	Log.e("code",code +"****");
		return code;
    }
	
    /**
     * 不足两位时在前面补0
     * @param s
     * @return
     */
    private String checkFormat(String s){
    	// Pads only, never truncates, so a field stays two characters long only while its value is
    	// below 256.
    	String res = s;
    	if(s.length() < 2){
    		res = "0" + res;
    	}
    	return res;
    }
    
}
