/*
 * Shows the signed-in user's medication reminders, read from the local ClockReminderGroup table,
 * in a list where each row has an on/off toggle. Tapping a row opens AddClockActivity to edit it,
 * the add button opens it to create one (at most five), and long-pressing asks before deleting the
 * row from the database. The fragment and its inner adapter share the clocks list and two
 * position-keyed maps: isOpened holds the toggle states and holders holds the bound row views.
 * After each edit, delete or toggle, the app-wide reminder cache is reloaded and the host
 * activity's IFragmentDataListener is notified.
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

/**
 * 用药提醒的主界面
 */
public class DrugReminderFragment extends Fragment implements View.OnClickListener,IFragmentDataListener {
	private View view;
	private Context mContext;
	private SharedPreferences sp;
	private DBUtil dbUtil;
	private String uid;

	/**
	 * Set in onAttach from the host activity; every change path calls its transferMessage(null) to
	 * tell the host that reminder data changed.
	 */
	private IFragmentDataListener mFragmentDataListener;

	// 控件
	private ListView drugsLv; // 用药
	private RelativeLayout btn_addDrug; // 添加按钮
	private DgAdapter dgAdapter;
	
	/**
	 * Position of the tapped row, kept until onActivityResult writes the edited reminder back into
	 * that slot.
	 */
	private int indexModify; // 修改提醒索引
	/**
	 * Position of the long-pressed row, read when the user confirms the delete dialog.
	 */
	private int indexDelete; // 删除提醒索引
    /**
     * Used as the clocktype filter when reading reminders; 1 selects medication reminders.
     */
    private int clockType; // 定时器的类型：1-用药

	/**
	 * One list instance that both the fragment and DgAdapter hold, so a change made through either
	 * side is seen by the other.
	 */
	private List<ClockReminder> clocks;
	/**
	 * Keyed by list position; DgAdapter.initIsOpened fills it from each reminder's isOpen value (1
	 * becomes true, 0 becomes false).
	 */
	private HashMap<Integer, Boolean> isOpened; // 定时器的打开状态
	/**
	 * Keyed by list position and filled by getView, so edit and toggle code can reach the
	 * ToggleButton of a displayed row.
	 */
	private HashMap<Integer, DgAdapter.ViewHolder> holders;
	private HashMap<Integer, Integer> requestCodes;

	/**
	 * init_data must run before init_view because the view setup queries the database with uid and
	 * builds the adapter over the maps created there.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_healthplan_drugreminder, null);
		// 初始化数据
		init_data();
		// 初始化控件
		init_view();
		return view;
	}

	private void init_data() {
		mContext = getActivity().getApplicationContext();
		// Mode 0 is Context.MODE_PRIVATE; the stored UID scopes every query through the remark
		// column and defaults to an empty string.
		sp = mContext.getSharedPreferences("familysave_phone", 0);
		dbUtil = new DBUtil(mContext);
		uid = sp.getString("UID", "");
		clocks = new ArrayList<ClockReminder>();

		isOpened = new HashMap<Integer, Boolean>();
		holders = new HashMap<Integer, DrugReminderFragment.DgAdapter.ViewHolder>();
		requestCodes = new HashMap<Integer, Integer>();
		
		clockType = 1;
	}

	/**
	 * The reminders are loaded before DgAdapter is built because its constructor runs initIsOpened
	 * over whatever clocks already holds.
	 */
	private void init_view() {
		// 添加
		btn_addDrug = (RelativeLayout) view.findViewById(R.id.drugReminder_addlayout);
		btn_addDrug.setOnClickListener(this);
		//获取所有用药提醒
		query_ClockReminder(clockType);
		
		// 用药提醒
		drugsLv = (ListView) view.findViewById(R.id.drugReminder_listView);
		dgAdapter = new DgAdapter(mContext, clocks);
		// Passing the same list again reruns initIsOpened; the constructor already did this, so
		// here it only rebuilds the same map entries.
		dgAdapter.setClocks(clocks);
		drugsLv.setAdapter(dgAdapter);
		// 修改
		drugsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				indexModify = position;
				// 跳转
				ClockReminder clockReminder = clocks.get(indexModify);
				// Copies the row into the serializable ClockInstanceState so it can travel in the
				// Intent extras to the editor.
				ClockInstanceState instance = new ClockInstanceState();
				instance.setClockGroupId(clockReminder.getClockGroupId());
				instance.setClockType(clockReminder.getClockType());
				instance.setOpen(clockReminder.getIsOpen());
				instance.setTime(clockReminder.getTime());
				instance.setDuration(clockReminder.getDuration());
				instance.setWeekRepeat(clockReminder.getWeekRepeat());
				instance.setTimeCode(clockReminder.getTimeCode());
				instance.setRequestCode(clockReminder.getRequestCode());
				Intent it = new Intent(mContext, AddClockActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1); // 表示修改
				bundle.putInt("clocktype", 1);
				bundle.putSerializable("instance", instance); // 将数据传去定时器
				it.putExtras(bundle);
				// Request code 0 sends the result to the create/edit branch of onActivityResult,
				// where type 1 selects the replace path.
				startActivityForResult(it, 0);
			}
		});
		// 删除
		drugsLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				indexDelete = position;
				// 弹出确认删除的对话框
				showDeleteDialog();
				// Returning true consumes the long press, so the item click listener does not also
				// open the editor.
				return true;
			}
		});
	}

	/* 弹出确认删除的对话框 */
	public void showDeleteDialog() {
		// Builds a two-button confirmation dialog; only the confirm button (button 2) deletes
		// anything.
		final PromptDialog.Builder builder = new PromptDialog.Builder(getActivity());
		builder.setTitle("删除提示");// 标题
		builder.setViewStyle(3);// 按钮阵列摆放
		builder.setMessage("是否删除这条计划?");
		builder.setButton1("取消", new PromptDialog.OnClickListener() {
			// 按钮1监听
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setButton2("确定", new PromptDialog.OnClickListener() {
			// 按钮2监听
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				// 获取提醒
				ClockReminder clockReminder = clocks.get(indexDelete);
				// 删除提醒
				delete_ClockReminder(clockReminder);
				// 更新提醒
				clocks.remove(indexDelete);
				isOpened.remove(indexDelete);
				holders.remove(indexDelete);
				dgAdapter.setClocks(clocks);
				// 刷新ListView
				dgAdapter.notifyDataSetChanged(); // 更新UI
				// 更新程序全局变量
				( MyApplication.getInstance()).query_ClockReminder(mContext);
				//触发响应操作
                mFragmentDataListener.transferMessage(null);
			}
		});
		PromptDialog dialog = builder.create();
		// Touching outside does not close the dialog, so the user has to choose one of the two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/* 从另一个activity返回数据 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult");
		if (requestCode == 0) { // 新建、修改提醒
			if (resultCode == -1) { // RESULT_OK
				// 集合数据
				Bundle bundle = data.getExtras();
				int type = bundle.getInt("type");
				if (type == 0) { // 新建
					ClockInstanceState instance = (ClockInstanceState) bundle.get("instance");
					// 更新
					ClockReminder clockReminder = new ClockReminder();
					clockReminder.setClockGroupId(instance.getClockGroupId());
					clockReminder.setClockType(instance.getClockType());
					clockReminder.setIsOpen(instance.getOpen());
					clockReminder.setTime(instance.getTime());
					clockReminder.setDuration(instance.getDuration());
					clockReminder.setWeekRepeat(instance.getWeekRepeat());
					clockReminder.setTimeCode(instance.getTimeCode());
					clockReminder.setRequestCode(instance.getRequestCode());
					// The new reminder goes at the end; setClocks then runs initIsOpened, which
					// adds an isOpened entry for its position.
					clocks.add(clockReminder);
					dgAdapter.setClocks(clocks); // 更新适配器
					// 刷新ListView
					dgAdapter.notifyDataSetChanged();
				} else if (type == 1) { // 修改
					ClockInstanceState instance = (ClockInstanceState) bundle.get("instance");
					// 更新
					ClockReminder clockReminder = new ClockReminder();
					clockReminder.setClockGroupId(instance.getClockGroupId());
					clockReminder.setClockType(instance.getClockType());
					clockReminder.setIsOpen(instance.getOpen());
					clockReminder.setTime(instance.getTime());
					clockReminder.setDuration(instance.getDuration());
					clockReminder.setWeekRepeat(instance.getWeekRepeat());
					clockReminder.setTimeCode(instance.getTimeCode());
					clockReminder.setRequestCode(instance.getRequestCode());
					// Replaces the reminder at the position saved by the item click; the database
					// itself is not written here.
					clocks.set(indexModify, clockReminder);
					dgAdapter.setClocks(clocks); // 更新适配器
					// 刷新ListView
					dgAdapter.notifyDataSetChanged();
					// Forces the edited row's toggle on. This relies on holders having an entry
					// for indexModify, which getView adds when the row is displayed.
					holders.get(indexModify).open.setToggleOn();
				}
			}
			//触发响应操作
            mFragmentDataListener.transferMessage(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drugReminder_addlayout:
			// Adding is allowed while four or fewer reminders exist; for example, with 4 existing
			// the fifth can be added, and with 5 the toast is shown instead.
			if (clocks.size() <= 4) {
				Intent it = new Intent(mContext, AddClockActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0); // 表示新建
				bundle.putInt("clocktype", 1);
				it.putExtras(bundle);
				startActivityForResult(it, 0);
			} else {
				// 1 matches Toast.LENGTH_LONG.
				Toast.makeText(mContext, "用药提醒数量最多只能添加5个!", 1).show(); // 1为Toast.LENGTH_LONG
			}
			break;
		}
	}

	/* 用药提醒查询 */
	private void query_ClockReminder(int clocktype) {
		// The remark column holds the user id, so only the current user's reminders are read.
		String sql = "select * from ClockReminderGroup where clocktype = ? and remark = ?";
		Cursor cs = dbUtil.Query(sql, new String[] { String.valueOf(clocktype), uid });
		// Columns are read by fixed position (0, 1, 2, 6 to 10), so the table's column order must
		// match. Integer.valueOf throws NumberFormatException if a numeric column holds text that
		// is not a number.
		if (cs != null && cs.getCount() != 0) {
			while (cs.moveToNext()) {
				String clockGroupId = cs.getString(0); // 定时组ID
				int clockType = Integer.valueOf(cs.getString(1));
				String time = cs.getString(2);
				String duration = cs.getString(6);
				int isOpened = Integer.valueOf(cs.getString(7));
				int isWeekRepeat = Integer.valueOf((cs.getString(8)));
				int timeCode = Integer.valueOf(cs.getString(9));
				String requestCode = cs.getString(10);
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
		// The cursor is closed whether or not it returned rows.
		if (cs != null) {
			cs.close();
		}
	}

	/* 用药提醒更新的操作 */
	private void update_ClockReminder(ClockReminder clockReminder, int open) {
		String clockGroupId = clockReminder.getClockGroupId();
		// 更新定时器
		String sql = "select * from ClockReminder where clockgroupid = ? and remark=?";
		Cursor cs = dbUtil.Query(sql, new String[] { clockGroupId, uid });
		if (cs != null && cs.getCount() != 0) {
			if (open == 1) {
				String sql2 = "update ClockReminder set open=? where clockgroupid =? and remark=?";
				dbUtil.exec(sql2, new String[] { String.valueOf(open), clockGroupId, uid });
			} else if (open == 0) {
				String sql2 = "update ClockReminder set open=? where clockgroupid =? and remark=?";
				dbUtil.exec(sql2, new String[] { String.valueOf(open), clockGroupId, uid });
			}
		}
		if (cs != null) {
			cs.close();
		}
		// 更新定时组
		sql = "select * from ClockReminderGroup where clockgroupid = ? and remark=?";
		cs = dbUtil.Query(sql, new String[] { clockGroupId, uid });
		if (cs != null && cs.getCount() != 0) {
			if (open == 1) {
				String sql2 = "update ClockReminderGroup set open=? where clockgroupid =? and remark=?";
				dbUtil.exec(sql2, new String[] { String.valueOf(open), clockGroupId, uid });
			} else if (open == 0) {
				String sql2 = "update ClockReminderGroup set open=? where clockgroupid =? and remark=?";
				dbUtil.exec(sql2, new String[] { String.valueOf(open), clockGroupId, uid });
			}
		}
		if (cs != null) {
			cs.close();
		}
	}

	/* 删除用药提醒的操作 */
	private void delete_ClockReminder(ClockReminder clockReminder) {
		String clockGroupId = clockReminder.getClockGroupId(); // 获取定时组ID
		// 删除定时器
		String sql = "select * from ClockReminder where clockgroupid = ? and remark=?";
		Cursor cs = dbUtil.Query(sql, new String[] { clockGroupId, uid });
		if (cs != null && cs.getCount() != 0) {
			String sql2 = "delete from ClockReminder where clockgroupid =? and remark=?";
			dbUtil.exec(sql2, new String[] { clockGroupId, uid });
		}
		if (cs != null) {
			cs.close();
		}
		// 删除定时组
		sql = "select * from ClockReminderGroup where clockgroupid = ? and remark=?";
		cs = dbUtil.Query(sql, new String[] { clockGroupId, uid });
		if (cs != null && cs.getCount() != 0) {
			String sql2 = "delete from ClockReminderGroup where clockgroupid =? and remark=?";
			dbUtil.exec(sql2, new String[] { clockGroupId, uid });
		}
		if (cs != null) {
			cs.close();
		}
	}

	/**
	 * Renders one row per reminder and reads and writes the fragment's isOpened and holders maps
	 * directly, so row state stays keyed by position.
	 */
	private class DgAdapter extends BaseAdapter {
		private Context context;
		private List<ClockReminder> clocks;
		private LayoutInflater inflater;
		/**
		 * Shared across getView calls, so after a bind it refers to whichever row was bound most
		 * recently.
		 */
		private ViewHolder holder = null;

		public DgAdapter(Context context, List<ClockReminder> clocks) {
			super();
			this.context = context;
			this.clocks = clocks;

			// Uses the fragment's mContext rather than the constructor's context argument to get
			// the inflater.
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			initIsOpened();
		}

		/**
		 * Adds or overwrites one entry for each position from 0 to size-1 and never removes keys.
		 * A reminder whose isOpen is neither 0 nor 1 gets no entry.
		 */
		private void initIsOpened() {
			for (int i = 0; i < clocks.size(); i++) {
				ClockReminder clock = clocks.get(i);
				if (clock.getIsOpen() == 1) {
					isOpened.put(i, true);
				} else if (clock.getIsOpen() == 0) {
					isOpened.put(i, false);
				}
			}
		}

		/* 设置定时列表数据源 */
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
			final ClockReminder clockReminder = clocks.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_healthplan_drugitem, null);
				holder = new ViewHolder();
				holder.time = (TextView) convertView.findViewById(R.id.adapter_healthplan_time);
				holder.open = (ToggleButton) convertView.findViewById(R.id.adapter_healthplan_open);
				holder.duration = (TextView) convertView.findViewById(R.id.adapter_healthplan_duration);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.time.setText(clockReminder.getTime()); // 时间
			holder.duration.setText(clockReminder.getDuration()); // 用药时长
			boolean open = isOpened.get(position);
			if (open) {
				holder.open.setToggleOn(); // 设置为打开
			} else {
				holder.open.setToggleOff(); // 设置为关闭
			}
			// Records the holder just bound at this position so the edit result and toggle handler
			// can update its toggle.
			holders.put(position, holder);

			// 是否启用
			holder.open.setOnToggleChanged(new isOpenedClick(position));

			return convertView;
		}

		public class ViewHolder {
			public TextView time; // 用药时间
			public ToggleButton open; // 定时器的打开状态
			public TextView duration; // 用药时长
		}

		/* 定时器是否启用的响应事件 */
		class isOpenedClick implements ToggleButton.OnToggleChanged {
			private int position;
			private ViewHolder holder;
			private ClockReminder clockReminder;

			public isOpenedClick(int pos) {
				position = pos;
				holder = holders.get(pos);
				clockReminder = clocks.get(pos);
			}

			@Override
			public void onToggle(boolean on) {
				boolean open = isOpened.get(position);
				if (open == true) { // 正常打开
					holder.open.setToggleOff(); // 设置界面UI为关闭
					isOpened.put(position, false); // 设置为off

					clockReminder.setIsOpen(0);
					clocks.set(position, clockReminder);
					// 数据库更改
					update_ClockReminder(clockReminder, 0);
					//更新程序全局变量
					MyApplication.getInstance().query_ClockReminder(mContext);
					
					// 0 is Toast.LENGTH_SHORT.
					Toast.makeText(mContext, "闹钟已关闭", 0).show();
				} else if (open == false) {
					holder.open.setToggleOn(); // 设置界面UI为打开
					isOpened.put(position, true);

					clockReminder.setIsOpen(1);
					clocks.set(position, clockReminder);
					// 数据库更改
					update_ClockReminder(clockReminder, 1);
					//更新程序全局变量
					MyApplication.getInstance().query_ClockReminder(mContext);
					
					Toast.makeText(mContext, "闹钟已打开", 0).show();
				}
				// Stores the holder captured at bind time back under this position.
				holders.put(position, holder);

				//触发响应操作
                mFragmentDataListener.transferMessage(null);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics page timing for this screen; onPause ends it with the same page name.
		MobclickAgent.onPageStart("DrugReminderFragment");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DrugReminderFragment");

	}
	/* fragment中的数据更新监听 */
    @Override
    public void transferMessage(Bundle bundle) {
    }
	/**
	 * If the host activity does not implement IFragmentDataListener, the cast exception is caught
	 * and mFragmentDataListener stays null.
	 */
	@Override
    public void onAttach(Activity activity) {
        try
        {
            mFragmentDataListener = (IFragmentDataListener) activity;
        }catch (Exception e){
        }
        super.onAttach(activity);
    };
}
