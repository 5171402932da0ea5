/*
 * Shows the signed-in user's sit-reminder clocks (clock type 2) in a list and keeps three copies
 * of each reminder in step: the local database, the in-memory list with its per-position open
 * flags, and the command sent to a Bluetooth device. Rows are loaded once from ClockReminderGroup
 * when the view is built. Adding and editing go through AddTimeClockActivity and come back in
 * onActivityResult. Toggling a row or confirming a delete updates the database, asks MyApplication
 * to query reminders again, and writes a hex command built by getCode to the device.
 */
package bellalia.fragment;

import android.app.Activity;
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

import com.calvivan.HealthSportActivity;
import com.calvivan.R;
import com.calvivan.fragment.IFragmentDataListener;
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

public class SitReminderFragment extends Fragment implements View.OnClickListener,IFragmentDataListener {

	private View view;
	private Context mContext;
    private SharedPreferences sp;
    private DBUtil dbUtil;
    private String uid;
    
    /**
     * Stays null when the host activity does not implement IFragmentDataListener, because onAttach
     * swallows the failed cast.
     */
    private IFragmentDataListener mFragmentDataListener;
    
    
    private RelativeLayout btn_addDrink;
    private ListView sitsLv;
    private DgAdapter dgAdapter;
    /**
     * Holds the single list shared with the adapter; the adapter's constructor and setClocks
     * receive this same reference.
     */
    private List<ClockReminder> clocks;
    /**
     * Open flag per list position, rebuilt from each clock's isOpen value whenever the adapter's
     * setClocks runs.
     */
    private HashMap<Integer, Boolean> isOpened;
    /**
     * Last view holder bound for each list position; onActivityResult and the toggle listener
     * reach row widgets through it.
     */
    private HashMap<Integer,DgAdapter.ViewHolder> holders;
    
    /**
     * Type code that selects sit reminders, used both in the database query and in the extras sent
     * to AddTimeClockActivity.
     */
    private int clockType;
    
    /**
     * Position of the row clicked for editing, kept so onActivityResult can replace that entry
     * when the editor returns.
     */
    private int indexModify;
    
    /**
     * Position chosen by a long press, read later by the delete dialog's confirm button.
     */
    private int indexDelete;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.zeng_layout_healthplan_sitreminder, null);
		// The order matters: init_data creates the list and maps that init_view fills and hands to
		// the adapter.
		init_data();
		init_view();
		return view;
	}

	private void init_data(){
		mContext = getActivity().getApplicationContext(); 
		sp = mContext.getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		dbUtil = new DBUtil(mContext);
		
		uid = sp.getString("UID", "");
		clocks = new ArrayList<ClockReminder>();
		isOpened = new HashMap<Integer,Boolean>();
		holders = new HashMap<Integer,DgAdapter.ViewHolder>();
		clockType=2;
	}
	private void init_view(){
		btn_addDrink=(RelativeLayout)view.findViewById(R.id.sitReminder_addlayout);
		btn_addDrink.setOnClickListener(this);
		// The database rows must be in clocks before the adapter is built, because its constructor
		// derives the open flags from them.
		query_ClockReminder(clockType);
		sitsLv = (ListView)view.findViewById(R.id.sitReminder_listView);
		dgAdapter = new DgAdapter(mContext,clocks);
		dgAdapter.setClocks(clocks);
		sitsLv.setAdapter(dgAdapter);
		
		sitsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Copies every field of the row into a serializable ClockInstanceState, so the
				// editor gets a value object instead of the list entry.
				indexModify=arg2;
				ClockReminder clockReminder=clocks.get(indexModify);
				ClockInstanceState instance=new ClockInstanceState();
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
				Intent it=new Intent(mContext,AddTimeClockActivity.class);
				Bundle bundle=new Bundle();
				// A type of 1 marks an edit; onActivityResult uses the same value to replace the
				// row at indexModify instead of appending.
				bundle.putInt("type", 1);
				bundle.putInt("clocktype", 2);
				bundle.putSerializable("instance", instance);
				it.putExtras(bundle);
				startActivityForResult(it, 0);
				
			}
		});
		sitsLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int arg2, long arg3) {
				indexDelete=arg2;
				showDeleteDialog();
				// Returning true consumes the long press so it does not also fire the item click
				// that opens the editor.
				return true;
			}
		});
		
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult");
		// Only results for request code 0 that come back with RESULT_OK (-1) are applied; a
		// cancelled editor leaves the list as it was.
		if(requestCode==0&&resultCode==-1){
			Bundle bundle=data.getExtras();
			int type=bundle.getInt("type");
			if(type==0){
				ClockInstanceState instance=(ClockInstanceState)(bundle.get("instance"));
				ClockReminder clockReminder=new ClockReminder();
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
				// A new reminder is added only in memory here; the list is not read again from the
				// database.
				clocks.add(clockReminder);
				dgAdapter.setClocks(clocks);
				dgAdapter.notifyDataSetChanged();
			}else if(type==1){
				ClockInstanceState instance=(ClockInstanceState)(bundle.get("instance"));
				ClockReminder clockReminder=new ClockReminder();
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
				clocks.set(indexModify, clockReminder);
				dgAdapter.setClocks(clocks);
				dgAdapter.notifyDataSetChanged();
				// After an edit, the row's toggle is forced on no matter what open value the
				// returned instance carries.
				holders.get(indexModify).open.setToggleOn();
			}
		}
	}

	private class DgAdapter extends BaseAdapter{
		private Context context;
		private List<ClockReminder> clocks;
		private LayoutInflater inflater;
		private View.OnClickListener contacterOnClick;
		/**
		 * One holder field shared across getView calls; each call points it at the current row's
		 * holder before using it.
		 */
		private ViewHolder holder=null;

		public DgAdapter(Context context, List<ClockReminder> clocks) {
			this.context = context;
			this.clocks = clocks;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			initIsOpened();
		}

		/**
		 * Only isOpen values 1 and 0 create an entry, and getView unboxes an entry for every
		 * visible position, so any other value leaves that position without a flag.
		 */
		private void initIsOpened(){
			for (int i = 0; i < clocks.size(); i++) { 
				ClockReminder clock = clocks.get(i);
				if(clock.getIsOpen()==1){
					isOpened.put(i, true);
				}else if(clock.getIsOpen()==0){
					isOpened.put(i, false);
				}
			}
		}
		
		public void setClocksList(List<ClockReminder> clocks) {
			this.clocks = clocks;
		}
		public List<ClockReminder> getClocks() {
			return clocks;
		}
		
		/**
		 * setClocks, unlike setClocksList, also recomputes the open flags, so calls that change
		 * positions, such as add or delete, go through it.
		 */
		public void setClocks(List<ClockReminder> clocks) {
			this.clocks = clocks;
			initIsOpened();
		}

		@Override
		public int getCount() {
			return clocks.size();
		}

		@Override
		public Object getItem(int arg0) {
			return clocks.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ClockReminder clockReminder = clocks.get(arg0);
			// Rows are recycled: a new layout is inflated only when the list view passes no old
			// row, and otherwise the holder stored in the view's tag is reused.
			if (arg1 == null) {
				arg1 = inflater.inflate(R.layout.zeng_adapter_healthplan_sititem, null);
				holder = new ViewHolder();
				holder.time = (TextView) arg1.findViewById(R.id.adapter_healthplan_time);
				holder.open = (ToggleButton) arg1.findViewById(R.id.adapter_healthplan_open);
				holder.duration = (TextView) arg1.findViewById(R.id.adapter_healthplan_duration);
				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}
			holder.time.setText(clockReminder.getTime());
			holder.duration.setText(clockReminder.getDuration());
			boolean open=isOpened.get(arg0);
			if(open){
				holder.open.setToggleOn();
			}else{
				holder.open.setToggleOff();
			}
			// The holder has to be stored before the listener is built, because isOpenedClick
			// reads it back from holders in its constructor.
			holders.put(arg0, holder);
			holder.open.setOnToggleChanged(new isOpenedClick(arg0));
			
			return arg1;
		}
		
		class isOpenedClick implements ToggleButton.OnToggleChanged{

			private ViewHolder holder;
			private int position;
			private ClockReminder clockReminder;
			
			/**
			 * Captures the holder and clock for the position at bind time, so a later toggle acts
			 * on that row even if the maps change afterwards.
			 */
			public isOpenedClick(int pos) {
				this.position = pos;
				holder = holders.get(pos);
				clockReminder = clocks.get(pos);
			}
			
			@Override
			public void onToggle(boolean on) {
				// The new state comes from flipping the stored flag, not from the on argument. The
				// toggle widget is then set by hand to match.
				boolean open=isOpened.get(position);
				if(open){
					holder.open.setToggleOff();
					isOpened.put(position, false);
					clockReminder.setIsOpen(0);
					clocks.set(position,clockReminder);
					// The database is written before MyApplication queries reminders again, so
					// that query sees the new open value.
					update_ClockReminder(clockReminder,0);
					MyApplication.getInstance().query_ClockReminder(mContext);
					Toast.makeText(mContext, "闹钟已关闭", Toast.LENGTH_SHORT).show();

					ClockReminder cr=clocks.get(position);
					String start=cr.getFirstTime();
					String end=cr.getSecondTime();
					double timing=cr.getTiming();
					// Turning a reminder off sends a command whose interval byte is 00. Turning it
					// on sends the stored interval.
					closeSitRemind(start, end, timing, 0);
					
				}else if(!open){
					holder.open.setToggleOn();
					isOpened.put(position, true);
					clockReminder.setIsOpen(1);
					clocks.set(position,clockReminder);
					update_ClockReminder(clockReminder,1);
					MyApplication.getInstance().query_ClockReminder(mContext);
					Toast.makeText(mContext, "闹钟已打开", Toast.LENGTH_SHORT).show();

					ClockReminder cr=clocks.get(position);
					String start=cr.getFirstTime();
					String end=cr.getSecondTime();
					double timing=cr.getTiming();
					openSitRemind(start, end, timing,1);
					
				}
				// Stores the holder again under its position so the holders map keeps pointing at
				// this row.
				holders.put(position, holder);
			}
			
		}

		public class ViewHolder{
			public TextView time;
			public ToggleButton open;
			public TextView duration;
		}
		
		
	}
	
    public void showDeleteDialog(){
        PromptDialog.Builder builder = new PromptDialog.Builder(getActivity());
        builder.setTitle("删除提示");
        builder.setViewStyle(3);
        builder.setMessage("是否删除这条计划?");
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
				// The entry is read before removal, because its times are still needed for the
				// device command that follows.
				ClockReminder clockReminder=clocks.get(indexDelete);
				delete_ClockReminder(clockReminder);
				clocks.remove(indexDelete);
				// Removing the position keys leaves later entries under their old positions until
				// setClocks rebuilds the open flags from the shortened list.
				isOpened.remove(indexDelete);
				holders.remove(indexDelete);
				dgAdapter.setClocks(clocks);
				dgAdapter.notifyDataSetChanged();
				MyApplication.getInstance().query_ClockReminder(mContext);
				String start=clockReminder.getFirstTime();
				String end=clockReminder.getSecondTime();
				double timing=clockReminder.getTiming();
				closeSitRemind(start, end, timing, 0);
			}
        });
        PromptDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.sitReminder_addlayout:
			// Only one sit reminder is allowed; while the list has any entry, the add button shows
			// a message and opens no editor.
			if(clocks.size()>=1){
				Toast.makeText(mContext, "您已添加过久坐提醒!", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent it=new Intent(mContext,AddTimeClockActivity.class);
			Bundle bundle=new Bundle();
			// A type of 0 asks the editor for a new reminder, and onActivityResult appends what it
			// returns.
			bundle.putInt("type", 0);
			bundle.putInt("clocktype", 2);
			it.putExtras(bundle);
			startActivityForResult(it, 0);
			break;
		default:
			break;
		}
	}

	private void query_ClockReminder(int clocktype) {
		String sql = "select * from ClockReminderGroup where clocktype = ? and remark=?";
		// Rows are filtered by clock type and by the remark column, which holds the UID taken from
		// shared preferences.
		Cursor cs = dbUtil.Query(sql, new String[] { String.valueOf(clocktype),uid });
		if (cs != null && cs.getCount() != 0) {
			while (cs.moveToNext()) {
				// Columns are read by position: 0 to 8 in order, then 10, with column 9 skipped.
				// Integer.valueOf and Double.valueOf throw if a stored text is not numeric.
				String clockGroupId = cs.getString(0);
				int clockType = Integer.valueOf(cs.getString(1));
				String time = cs.getString(2);
				String firstTime = cs.getString(3);
				String secondTime = cs.getString(4);
				double timing = Double.valueOf(cs.getString(5));
				String duration = cs.getString(6);
				int isOpened=Integer.valueOf(cs.getString(7));
				int isWeekRepeat=Integer.valueOf(cs.getString(8));
				String requestCode=cs.getString(10);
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
		// The cursor is closed even when it has no rows, but only when the query returned one.
		if (cs != null) {
			cs.close();
		}
	}
	
	private void update_ClockReminder(ClockReminder clockReminder,int open){
		// 先查询ClockReminder表中的信息
		String clockGroupId=clockReminder.getClockGroupId();
		String sql = "select * from ClockReminder where clockgroupid = ? and remark=?";
		Cursor cs = dbUtil.Query(sql, new String[] { clockGroupId ,uid });
		// The UPDATE runs only if a matching row exists for this group and user. Only open values
		// 1 and 0 are written.
		if (cs != null && cs.getCount() != 0) {
			if(open==1){
				String sql2="update ClockReminder set open=? where clockgroupid =? and remark=?";
				dbUtil.exec(sql2, new String[]{(String.valueOf(open)),
						clockGroupId,uid});
			}else if(open==0){
				String sql2="update ClockReminder set open=? where clockgroupid =? and remark=?";
				dbUtil.exec(sql2, new String[]{(String.valueOf(open)),
						clockGroupId,uid});
			}
		}
		if (cs != null) {
			cs.close();
		}
		
		// The ClockReminderGroup table is updated the same way, so both tables keep the same open
		// state for the group.
		sql = "select * from ClockReminderGroup where clockgroupid = ? and remark=?";
		cs = dbUtil.Query(sql, new String[] { clockGroupId ,uid });
		if (cs != null && cs.getCount() != 0) {
			if(open==1){
				String sql2="update ClockReminderGroup set open=? where clockgroupid =? and remark=?";
				dbUtil.exec(sql2, new String[]{(String.valueOf(open)),
						clockGroupId,uid});
			}else if(open==0){
				String sql2="update ClockReminderGroup set open=? where clockgroupid =? and remark=?";
				dbUtil.exec(sql2, new String[]{(String.valueOf(open)),
						clockGroupId,uid});
			}
		}
		if (cs != null) {
			cs.close();
		}
	}
	
	private void delete_ClockReminder(ClockReminder clockReminder){
		// 先查询ClockReminder表中的信息
		String clockGroupId=clockReminder.getClockGroupId();
		String sql = "select * from ClockReminder where clockgroupid = ? and remark=?";
		Cursor cs = dbUtil.Query(sql, new String[] { clockGroupId ,uid });
		// Rows are removed from the detail table ClockReminder first, then from
		// ClockReminderGroup, each time only if a row for this group and user exists.
		if (cs != null && cs.getCount() != 0) {
			String sql2="delete from ClockReminder where clockgroupid =? and remark=?";
			dbUtil.exec(sql2, new String[]{clockGroupId,uid});
		}
		if (cs != null) {
			cs.close();
		}
		
		sql = "select * from ClockReminderGroup where clockgroupid = ? and remark=?";
		cs = dbUtil.Query(sql, new String[] { clockGroupId ,uid });
		if (cs != null && cs.getCount() != 0) {
			String sql2="delete from ClockReminderGroup where clockgroupid =? and remark=?";
			dbUtil.exec(sql2, new String[]{clockGroupId,uid});
		}
		if (cs != null) {
			cs.close();
		}
	}
	
	private void closeSitRemind(String start, String end, double timing, int isOpen) {
		// If HealthSportActivity has no Bluetooth helper, nothing is sent and no error is shown.
		if(HealthSportActivity.btUtil!=null)
		HealthSportActivity.btUtil.write(getCode(start, end, timing, isOpen));
	}
	
	private void openSitRemind(String start, String end, double timing,int isOpen) {
		if(HealthSportActivity.btUtil!=null)
		HealthSportActivity.btUtil.write(getCode(start, end, timing,isOpen));
	}

	// Builds the hex command for the device: "18" + start hh mm + end hh mm + interval in minutes ("00" when off)
	private String getCode(String start, String end, double timing, int isOpen){
		String head="18";
		// Start and end must have the form "H:M" with numeric parts; otherwise split or parseInt
		// throws.
		int start_hour=Integer.parseInt(start.split(":")[0]);
		int start_minute=Integer.parseInt(start.split(":")[1]);
		int end_hour=Integer.parseInt(end.split(":")[0]);
		int end_minute=Integer.parseInt(end.split(":")[1]);
		// Each value becomes lowercase hex. For example, start 08:30, end 17:05 and timing 1.5
		// give 08, 1e, 11, 05 and rate (int)(1.5*60)=90, which is 5a, so the code is
		// "18081e11055a".
		String st_hour=Integer.toHexString(start_hour);
		String st_minute=Integer.toHexString(start_minute);
		String ed_hour=Integer.toHexString(end_hour);
		String ed_minute=Integer.toHexString(end_minute);
		// Timing is taken as hours and sent as whole minutes; any fraction of a minute is dropped
		// by the int cast.
		String rate=Integer.toHexString((int)(timing*60));
		st_hour=checkFormat(st_hour);
		st_minute=checkFormat(st_minute);
		ed_hour=checkFormat(ed_hour);
		ed_minute=checkFormat(ed_minute);
		// Padding only brings single digits up to two, so a rate of 256 minutes or more becomes
		// three hex digits and makes the code longer.
		rate=checkFormat(rate);
		
		// When off, the computed interval is replaced after formatting, so the device receives the
		// same times with interval 00.
		if(isOpen==0){
			rate="00";
		}
		
		String code=(head+st_hour+st_minute+ed_hour+ed_minute+rate);
		Log.e("code",code+"****");
		return code;
	}
	
	private String checkFormat(String s){
		String res=s;
		// Left-pads to two characters. For example, "5" becomes "05" and "1e" is left as it is.
		if(s.length()<2){
			res="0"+res;
		}
		return res;
	}

	@Override
	public void transferMessage(Bundle bundle) {
		
	}
	@Override
	public void onAttach(Activity activity) {
		try{
			// The cast fails on hosts that do not implement the interface. The exception is
			// ignored and the fragment attaches normally.
			mFragmentDataListener=(IFragmentDataListener) activity;
		}catch(Exception e){
			
		}
		super.onAttach(activity);
	}
    @Override
    public void onResume() {
    	super.onResume();
    	// The page start here pairs with the page end in onPause, so the analytics library can
    	// time each visit to this fragment.
    	MobclickAgent.onPageStart("SitReminderFragment"); //统计页面
    }
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("SitReminderFragment");
    }
	
}
