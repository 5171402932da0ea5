/*
 * Shows the current user's saved reminder clocks of type 4 in a list, loaded from the
 * ClockReminderGroup table by clock type and the UID kept in shared preferences. Tapping a row
 * opens AddClockActivity with that row's values and type 1, the add area opens it with type 0, and
 * onActivityResult then appends or replaces the entry according to the returned type. A long press
 * asks for confirmation and deletes the group from both ClockReminder and ClockReminderGroup,
 * while a row's toggle writes its open flag to both tables. After each change MyApplication is
 * asked to reload its clocks and the hosting activity is told through IFragmentDataListener. The
 * clocks list, the position-keyed isOpened and holders maps and the adapter all index rows by list
 * position.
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

public class TestReminderFragment extends Fragment implements View.OnClickListener, IFragmentDataListener
{	
	private DBUtil dbUtil;
	private Context mContext;
	private SharedPreferences sp;
	/**
	 * Read from the "UID" preference in init_data; every query, update and delete here passes it
	 * as the remark value, so rows saved under another user are never touched.
	 */
	private String uid;
	
	private View view;
	
	private RelativeLayout btn_addDrug;
	private ListView testsLv;
	private DgAdapter dgAdapter;
	private List<ClockReminder> clocks;
	/**
	 * Open state for each list position, rebuilt from clocks by the adapter's initIsOpened;
	 * getView unboxes the entry for its position, so the entry must exist before a row is drawn.
	 */
	private HashMap<Integer,Boolean> isOpened;
	private HashMap<Integer,Integer> requestCodes;
	/**
	 * Position of the row last tapped, set in the item click listener and read back in
	 * onActivityResult when an edit (type 1) returns.
	 */
	private int indexModify;
	/**
	 * Position chosen by a long press; the delete dialog's confirm button reads it to find the row
	 * to remove.
	 */
	private int indexDelete;
	/**
	 * ViewHolder last bound to each position, filled in getView; the toggle listener and the edit
	 * result use it to change a row's toggle directly.
	 */
	private HashMap<Integer,DgAdapter.ViewHolder> holders;
	
	/**
	 * Set in onAttach only when the activity implements IFragmentDataListener; otherwise the
	 * failed cast is swallowed and it stays null.
	 */
	private IFragmentDataListener mFragmentDataListener;
	
	//闹钟提醒种类
	private int clockType;
	
	/**
	 * init_data must run before init_view, because init_view queries the database through dbUtil
	 * and uid and needs clocks to exist before the adapter is built.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.zeng_layout_healthplan_testreminder, null);
		init_data();
		init_view();
		return view;
	}
	
	private void init_data()
	{
		// The application context outlives the activity and is shared by the database helper, the
		// adapter's inflater and the toasts.
		mContext = getActivity().getApplicationContext();
		sp = mContext.getSharedPreferences("familysave_phone", mContext.MODE_PRIVATE);
		dbUtil = new DBUtil(mContext);
		uid = sp.getString("UID","");
		
		clocks = new ArrayList<ClockReminder>();
		isOpened = new HashMap<Integer, Boolean>();
		holders = new HashMap<Integer, DgAdapter.ViewHolder>();
		requestCodes = new HashMap<Integer, Integer>();
		// The same literal 4 is sent as the "clocktype" extra to AddClockActivity, so this field
		// and those extras must stay equal.
		clockType = 4;
	}
	private void init_view()
	{
		btn_addDrug = (RelativeLayout)view.findViewById(R.id.testReminder_addlayout);
		btn_addDrug.setOnClickListener(this);
		
		//查询该用户设置好的检测闹钟提醒
		query_ClockReminder(clockType);
		
		// The query above has already filled clocks, so the adapter constructor's initIsOpened
		// sees every loaded row.
		testsLv = (ListView)view.findViewById(R.id.testReminder_listView);
		dgAdapter = new DgAdapter(mContext, clocks);
		dgAdapter.setClocks(clocks);
		testsLv.setAdapter(dgAdapter);
		testsLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				//点击修改闹钟信息
				indexModify = position;
				// The row's values are copied into a ClockInstanceState because it can travel
				// through the Bundle as a Serializable extra.
				ClockReminder clockReminder = clocks.get(indexModify);
				
				//传值
				ClockInstanceState instance = new ClockInstanceState();
				instance.setClockGroupId(clockReminder.getClockGroupId());
				instance.setClockType(clockReminder.getClockType());
				instance.setOpen(clockReminder.getIsOpen());
				instance.setTime(clockReminder.getTime());
				instance.setDuration(clockReminder.getDuration());
				instance.setWeekRepeat(clockReminder.getWeekRepeat());
				instance.setTimeCode(clockReminder.getTimeCode());
				instance.setRequestCode(clockReminder.getRequestCode());
				
				//跳转
				Intent it = new Intent(mContext,AddClockActivity.class);
				// Type 1 tells AddClockActivity this is an edit; the same "type" key comes back in
				// the result and selects the replace branch of onActivityResult.
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				bundle.putInt("clocktype",4);
				bundle.putSerializable("instance", instance);
				it.putExtras(bundle);
				
				// Starting from the fragment, not the activity, delivers the result to this
				// fragment's onActivityResult with request code 0.
				TestReminderFragment.this.startActivityForResult(it, 0);
			}
		});
		testsLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) 
			{
				//选中该监测计划
				indexDelete = position;
				showDeleteDialog();
				// Returning true consumes the long press, so the item click listener does not also
				// open the edit screen.
				return true;
			}
		});
	}
	
	public void showDeleteDialog()
	{
		PromptDialog.Builder builder = new PromptDialog.Builder(getActivity());
		builder.setTitle("删除提示");
		builder.setViewStyle(3);
		builder.setMessage("是否删除这条计划?");
		builder.setButton1("取消", new PromptDialog.OnClickListener() 
		{
			@Override
			public void onClick(Dialog dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		builder.setButton2("确定",new PromptDialog.OnClickListener() 
		{
			@Override
			public void onClick(Dialog dialog, int which) 
			{
				dialog.dismiss();
				// The item is read before removal; the database rows are deleted first, then the
				// row leaves the list.
				ClockReminder clockReminder = clocks.get(indexDelete);
				delete_ClockReminder(clockReminder);
				clocks.remove(indexDelete);
				// The maps are keyed by position, so later keys are not shifted here; setClocks
				// below rebuilds isOpened from the shortened list.
				isOpened.remove(indexDelete);
				holders.remove(indexDelete);
				
				dgAdapter.setClocks(clocks);
				dgAdapter.notifyDataSetChanged();
				
				//刷新后台Application中的闹钟数据，把修改的闹钟重新启动
				MyApplication.getInstance().query_ClockReminder(mContext);
				// The host is notified with a null bundle, so only the call itself carries
				// meaning.
				mFragmentDataListener.transferMessage(null);
			}
		});
		PromptDialog dialog = builder.create();
		// The dialog closes only through one of its two buttons, so the delete choice is always
		// explicit.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * Works on the fragment's own clocks list object and writes into the fragment's isOpened and
	 * holders maps, so changes made here are seen by the fragment and the reverse.
	 */
	private class DgAdapter extends BaseAdapter
	{
		private Context context;
		private LayoutInflater inflater;
		private List<ClockReminder> clocks;
		/**
		 * One holder field is reused across getView calls, so it only reflects the row bound most
		 * recently.
		 */
		private ViewHolder holder = null;

		public DgAdapter(Context context, List<ClockReminder> clocks)
		{
			this.context = context;
			this.clocks = clocks;
			this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			//初始化闹钟开启状态
			initIsOpened();
		}

		/**
		 * Maps each position to its open flag, e.g. flags [1, 0, 1] give {0:true, 1:false,
		 * 2:true}; a flag other than 0 or 1 puts no entry for that position.
		 */
		private void initIsOpened()
		{
			ClockReminder clock = null;
			for(int i=0 ; i<clocks.size() ; i++)
			{
				clock = clocks.get(i);
				if(clock.getIsOpen() == 1)
				{
					isOpened.put(i, true);
				}
				else if(clock.getIsOpen() == 0)
				{
					isOpened.put(i, false);
				}
			}
		}
		
		/**
		 * Swaps the list without calling initIsOpened, unlike setClocks, so isOpened keeps its old
		 * entries.
		 */
		public void setClocksList(List<ClockReminder> clocks)
		{
			this.clocks = clocks;
		}
		
		public List<ClockReminder> getClocks() 
		{
			return clocks;
		}

		public void setClocks(List<ClockReminder> clocks) 
		{
			this.clocks = clocks;
			initIsOpened();
		}

		@Override
		public int getCount() 
		{
			return clocks.size();
		}

		@Override
		public Object getItem(int position)
		{
			return clocks.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ClockReminder clockReminder = clocks.get(position);
			
			// A recycled row already carries its ViewHolder in its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) 
			{
				convertView = inflater.inflate(R.layout.zeng_adapter_healthplan_testitem, null);
				holder = new ViewHolder();
				
				holder.time = (TextView) convertView.findViewById(R.id.adapter_healthplan_time);
				holder.open = (ToggleButton) convertView.findViewById(R.id.adapter_healthplan_open);
				holder.duration = (TextView) convertView.findViewById(R.id.adapter_healthplan_duration);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.time.setText(clockReminder.getTime());
			holder.duration.setText(clockReminder.getDuration());
			//刷新界面时，根据存放的值设置状态
			boolean open = isOpened.get(position);
			// The toggle is set from isOpened, not from the ClockReminder, so a recycled row shows
			// this position's state and not the state of the row it last displayed.
			if(open == true)
			{
				holder.open.setToggleOn();
			}
			else
			{
				holder.open.setToggleOff();
			}
			
			//保存到holders中
			holders.put(position, holder);
			
			//设置监听器
			holder.open.setOnToggleChanged(new isOpenedClick(position));
			
			// A new isOpenedClick is attached on every bind, replacing the listener of the
			// recycled row so it acts on this position.
			return convertView;
		}
		
		//自定义监听器
		class isOpenedClick implements ToggleButton.OnToggleChanged
		{
			/**
			 * Listener for one row's toggle: the holder and ClockReminder are captured when the
			 * row is bound, right after getView stored that holder in holders.
			 */
			private int position = 0;
			private ViewHolder holder = null;
			private ClockReminder clockReminder = null;
			
			public isOpenedClick(int pos)
			{
				this.position = pos;
				holder = holders.get(pos);
				clockReminder = clocks.get(pos);
			}

			@Override
			public void onToggle(boolean on)
			{
				// The passed-in state is ignored; the new state is the opposite of isOpened, e.g.
				// position 2 open true turns its toggle off, stores false, sets the flag 0 and
				// writes 0 to both tables.
				boolean open = isOpened.get(position);
				//当前是打开状态
				if(open == true)
				{
					holder.open.setToggleOff();
					isOpened.put(position, false);
					//设置业务模型
					clockReminder.setIsOpen(0);
					// The same object is put back, keeping clocks and the captured reminder in
					// step.
					clocks.set(position, clockReminder);
					//更新本地数据库中的数据
					update_ClockReminder(clockReminder, 0);
					//刷新后台Application中的闹钟数据，把修改的闹钟重新启动
					MyApplication.getInstance().query_ClockReminder(mContext);
					//提示
					Toast.makeText(mContext, "闹钟已关闭", 0).show();
				}
				else if(open == false)
				{
					holder.open.setToggleOn();
					isOpened.put(position, true);
					//设置业务模型
					clockReminder.setIsOpen(1);
					clocks.set(position, clockReminder);
					//更新本地数据库中的数据
					update_ClockReminder(clockReminder, 1);
					//刷新后台Application中的闹钟数据，把修改的闹钟重新启动
					MyApplication.getInstance().query_ClockReminder(mContext);
					//提示
					Toast.makeText(mContext, "闹钟已打开", 0).show();
				}
				// Re-stores the captured holder for this position after the change.
				holders.put(position, holder);
				//通知父Activity
				mFragmentDataListener.transferMessage(null);
			}
		}
		/**
		 * Cached views for one row, kept in the row's tag so recycled rows skip findViewById.
		 */
		public class ViewHolder
		{
			public TextView time; //提醒时间 
			public ToggleButton open; //闹钟开启状态
			public TextView duration;
		}
	}
	
	/**
	 * Only request code 0 is handled; on RESULT_OK the returned "type" picks append (0) or replace
	 * at indexModify (1), and the host is notified whatever the result code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult");
		if(requestCode==0)
        {
           if(resultCode==Activity.RESULT_OK)
           {
        	   Bundle bundle=data.getExtras();
        	   int type = bundle.getInt("type");
        	   if(type == 0)
        	   {
	        	   //接收新添加的闹钟，填加到ListView
	        	   ClockInstanceState instance = (ClockInstanceState) bundle.get("instance");
	        	   // The returned ClockInstanceState is copied field by field into a fresh
	        	   // ClockReminder that mirrors the fields read from the database.
	        	   ClockReminder clockReminder = new ClockReminder();
	        	   clockReminder.setClockGroupId(instance.getClockGroupId());
	        	   clockReminder.setClockType(instance.getClockType());
	        	   clockReminder.setIsOpen(instance.getOpen());
	        	   clockReminder.setTime(instance.getTime());
	        	   clockReminder.setDuration(instance.getDuration());
	        	   clockReminder.setWeekRepeat(instance.getWeekRepeat());
	        	   clockReminder.setTimeCode(instance.getTimeCode());
	        	   clockReminder.setRequestCode(instance.getRequestCode());
	        	   // A new clock goes to the end of the list; setClocks then rebuilds isOpened so
	        	   // the new last position has an entry before getView reads it.
	        	   clocks.add(clockReminder);
	        	   //重新设定闹钟集合
	        	   dgAdapter.setClocks(clocks);
	        	   //更新界面
	        	   dgAdapter.notifyDataSetChanged();
        	   }
        	   else if(type == 1)
        	   {
        		  //接收修改的闹钟，改变ListView
	        	   ClockInstanceState instance = (ClockInstanceState) bundle.get("instance");
	        	   ClockReminder clockReminder = new ClockReminder();
	        	   clockReminder.setClockGroupId(instance.getClockGroupId());
	        	   clockReminder.setClockType(instance.getClockType());
	        	   clockReminder.setIsOpen(instance.getOpen());
	        	   clockReminder.setTime(instance.getTime());
	        	   clockReminder.setDuration(instance.getDuration());
	        	   clockReminder.setWeekRepeat(instance.getWeekRepeat());
	        	   clockReminder.setTimeCode(instance.getTimeCode());
	        	   clockReminder.setRequestCode(instance.getRequestCode());
	        	   // Replaces the row at the position saved when it was tapped; the list length
	        	   // does not change.
	        	   clocks.set(indexModify,clockReminder);
	        	   //重新设定闹钟集合
	        	   dgAdapter.setClocks(clocks);
	        	   //更新界面
	        	   dgAdapter.notifyDataSetChanged();
        		   // The edited row's toggle is switched on through the holder stored in holders
        		   // for that position, so that position must have been bound by getView before.
        		   holders.get(indexModify).open.setToggleOn();
        	   }
           }
           // Runs even when the child activity was cancelled, so the host hears about every return
           // from AddClockActivity.
           mFragmentDataListener.transferMessage(null);
        }
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.testReminder_addlayout:
			// At most five clocks: with 4 in the list adding is allowed and the fifth is created;
			// with 5 the toast is shown.
			if(clocks.size() <= 4)
			{
				Intent it = new Intent(mContext,AddClockActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				bundle.putInt("clocktype",4);
				it.putExtras(bundle);
				this.startActivityForResult(it, 0);
			}
			else
			{
				// The duration argument 1 is Toast.LENGTH_LONG.
				Toast.makeText(mContext, "检测提醒数量最多只能添加5个!", 1).show();
			}
			break;
		}
		
	}
	
	/**
	 * 查询该用户相关的监测提醒
	 */
	private void query_ClockReminder(int clocktype)
	{
		// Loads rows of one clock type for the user and appends them to clocks without clearing
		// it, so clocks is expected to be empty when this runs.
		String sql = "select * from ClockReminderGroup where clocktype = ? and remark=?";
		Cursor cs = dbUtil.Query(sql,new String[]{String.valueOf(clocktype),uid});
		if(cs != null && cs.getCount() != 0)
		{
			while(cs.moveToNext())
			{
				String clockGroupId = cs.getString(0);
				// Numeric columns are read as strings and parsed; a non-numeric value throws
				// NumberFormatException and stops the load.
				int clockType = Integer.valueOf(cs.getString(1));
				String time = cs.getString(2);
				String duration = cs.getString(6);
				int isOpened = Integer.valueOf(cs.getString(7));
				int isWeekRepeat = Integer.valueOf(cs.getString(8));
				int timeCode = Integer.valueOf(cs.getString(9));
				String requestCode = cs.getString(10);
				//临时变量
				ClockReminder clockReminder = new ClockReminder();
				clockReminder.setClockGroupId(clockGroupId);
				clockReminder.setClockType(clockType);
				clockReminder.setIsOpen(isOpened);
				clockReminder.setTime(time);
				clockReminder.setDuration(duration);
				clockReminder.setWeekRepeat(isWeekRepeat);
				clockReminder.setTimeCode(timeCode);
				clockReminder.setRequestCode(requestCode);
				clocks.add(clockReminder);
			}
		}
        if(cs != null)
        {
        	cs.close();
        }
	}
	/**
	 * 修改关联报警闹钟的开启状态
	 * @param clockReminder
	 * @param open
	 */
	private void update_ClockReminder(ClockReminder clockReminder,int open)
	{
		// Writes the open flag to the individual ClockReminder rows and to the ClockReminderGroup
		// row that share the group id and user; each update runs only when its select finds rows,
		// and an open value other than 0 or 1 writes nothing.
		String clockGroupId = clockReminder.getClockGroupId();
		
		String sql = "select * from ClockReminder where clockgroupid = ? and remark=?";
		Cursor cs = dbUtil.Query(sql, new String[]{clockGroupId,uid});
		//更新本地数据库中对应闹钟的开启状态
		if(cs!=null && cs.getCount()!=0)
		{
			if(open == 1)
			{
				sql = "update ClockReminder set open=? where clockgroupid =? and remark=?";
				dbUtil.exec(sql, new String[]{String.valueOf(open),clockGroupId,uid});
			}
			else if(open == 0)
			{
				sql = "update ClockReminder set open=? where clockgroupid =? and remark=?";
				dbUtil.exec(sql, new String[]{String.valueOf(open),clockGroupId,uid});
			}
		}
		if(cs != null)
		{
			cs.close();
		}
		// The group row is updated after its member rows, through a second select on the same
		// group id and user.
		sql = "select * from ClockReminderGroup where clockgroupid = ? and remark=?";
		cs = dbUtil.Query(sql, new String[]{clockGroupId,uid});
		//更新本地数据库中对应闹钟组的开启状态
		if(cs!=null && cs.getCount()!=0)
		{
			if(open == 1)
			{
				sql = "update ClockReminderGroup set open=? where clockgroupid =? and remark=?";
				dbUtil.exec(sql, new String[]{String.valueOf(open),clockGroupId,uid});
			}
			else if(open == 0)
			{
				sql = "update ClockReminderGroup set open=? where clockgroupid =? and remark=?";
				dbUtil.exec(sql, new String[]{String.valueOf(open),clockGroupId,uid});
			}
		}
		if(cs != null)
		{
			cs.close();
		}
	}
	/**
	 * 删除选中的闹钟
	 * @param clockReminder
	 */
	private void delete_ClockReminder(ClockReminder clockReminder)
	{
		// Deletes the member ClockReminder rows first, then the ClockReminderGroup row with the
		// same group id and user, each only if the select finds rows.
		String clockGroupId = clockReminder.getClockGroupId();
		
		String sql = "select * from ClockReminder where clockgroupid = ? and remark=?";
		Cursor cs = dbUtil.Query(sql, new String[]{clockGroupId,uid});
		//删除本地数据库中对应闹钟
		if(cs!=null && cs.getCount()!=0)
		{
			sql = "delete from ClockReminder where clockgroupid =? and remark=?";
			dbUtil.exec(sql, new String[]{clockGroupId,uid});
		}
		if(cs != null)
		{
			cs.close();
		}
		sql = "select * from ClockReminderGroup where clockgroupid = ? and remark=?";
		cs = dbUtil.Query(sql, new String[]{clockGroupId,uid});
		//删除本地数据库中对应闹钟组
		if(cs!=null && cs.getCount()!=0)
		{
			sql = "delete from ClockReminderGroup where clockgroupid =? and remark=?";
			dbUtil.exec(sql, new String[]{clockGroupId,uid});
		}
		if(cs != null)
		{
			cs.close();
		}
	}
	
	/**
	 * 统计屏幕打开的时间
	 */
	@Override
	public void onResume() 
	{
		super.onResume();
		// The page name is paired with onPageEnd in onPause so the analytics library can time how
		// long this fragment is shown.
		MobclickAgent.onPageStart("TestReminderFragment"); 
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		MobclickAgent.onPageEnd("TestReminderFragment");
	}

	@Override
	public void transferMessage(Bundle bundle) 
	{
	}
	
	@Override
	public void onAttach(Activity activity) 
	{
		try
		{
			// The cast succeeds only if the host activity implements IFragmentDataListener.
			mFragmentDataListener = (IFragmentDataListener) activity;
		}
		catch(Exception e)
		{}
		super.onAttach(activity);   
	} 
}
