/*
 * Shows a user's daily health-check reminders under today's date and weekday. onCreateView first
 * builds three default tasks, then queryPlan swaps them for the user's HealthPlan rows from the
 * local database. If the user has no rows, queryPlan instead writes the defaults into that table
 * and keeps showing them. init_view then binds the same list to DailyTaskAdapter, which colours
 * each row by its open flag and result. The call order matters: queryPlan needs the uid, dbUtil
 * and datas set by init_data, and the adapter shows whatever queryPlan left in datas.
 */
package com.calvivan.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

/**
 * 健康提醒
 */
public class ReminderFragment extends Fragment {
	private View view;
	private Context mContext;
	private TextView todayDate;
	private ListView rdListView;
	private List<DailyTaskBean> datas;
	private DailyTaskAdapter dtAdapter;
	private SharedPreferences sp;
	private String uid;
	private DBUtil dbUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_healthremind, null);
		init_data();
		queryPlan();
		init_view();
		return view;
	}

	/**
	 * Reads the user id from the "UID" key of the "familysave_phone" preferences, falling back to
	 * an empty string. It then fills datas with three defaults: ids 1 to 3 at 08:00, 12:00 and
	 * 18:00, all open and of type 0, and only the third with result 1.
	 */
	private void init_data() {
		mContext = getActivity().getApplicationContext();
		dbUtil = new DBUtil(mContext);
		sp = mContext.getSharedPreferences("familysave_phone",
				Context.MODE_PRIVATE);
		uid = sp.getString("UID", "");
		datas = new ArrayList<DailyTaskBean>();
		// Each index of the switch adds exactly one fixed task, so the list ends with three
		// entries in time order.
		for (int i = 0; i < 3; i++) {
			DailyTaskBean dt = new DailyTaskBean();
			switch (i) {
			case 0:
				dt.setTableID(1);
				dt.setOpen(true);
				dt.setTime("08:00");
				dt.setTaskname("血压体检");
				dt.setType(0);
				dt.setResult(0);
				datas.add(dt);
				break;
			case 1:
				dt.setTableID(2);
				dt.setOpen(true);
				dt.setTime("12:00");
				dt.setTaskname("血氧体检");
				dt.setType(0);
				dt.setResult(0);
				datas.add(dt);
				break;
			case 2:
				dt.setTableID(3);
				dt.setOpen(true);
				dt.setTime("18:00");
				dt.setTaskname("血糖体检");
				dt.setType(0);
				dt.setResult(1);
				datas.add(dt);
				break;
			}
		}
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
	 * Columns are read by position: 0 is the id, 2 the name, 3 the time, 4 the status, 5 the type
	 * and 6 the open flag. Column 1 is not read.
	 */
	private void queryPlan() {
		String sql = "select * from HealthPlan where UserId=?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid });
		if (cs != null) {
			if (cs.getCount() != 0) {
				// Dropping the defaults means only the stored rows are listed once the user has
				// any.
				datas.clear();
				while (cs.moveToNext()) {
					DailyTaskBean dtb = new DailyTaskBean();
					dtb.setTableID(cs.getInt(0));
					dtb.setTaskname(cs.getString(2));
					dtb.setTime(cs.getString(3));
					dtb.setResult(cs.getInt(4));
					dtb.setType(cs.getInt(5));
					// Any non-zero stored flag counts as open.
					if (cs.getInt(6) == 0) {
						dtb.setOpen(false);
					} else {
						dtb.setOpen(true);
					}
					datas.add(dtb);
				}
			} else {
				// Each default task is stored with its fields as strings, the open flag as "1" or
				// "0" and an empty Remark. datas still holds the defaults, so they are what the
				// list shows.
				sql = "insert into HealthPlan(UserId,PlanName,PlanTime,PlanStatus,PlanType,isOpen,Remark)";
				sql += "values(?,?,?,?,?,?,?)";
				// datas 中添加的是一些固定的项
				for (int i = 0; i < datas.size(); i++) {
					DailyTaskBean dtb = datas.get(i);
					String taskname = dtb.getTaskname();
					String time = dtb.getTime();
					int status = dtb.getResult();
					int type = dtb.getType();
					int isOpen;
					if (dtb.isOpen()) {
						isOpen = 1;
					} else {
						isOpen = 0;
					}
					dbUtil.exec(sql, new String[] { uid, taskname, time,
							status + "", type + "", isOpen + "", "" });
				}
			}
		}
		// The cursor is closed on both branches. A null cursor leaves the three defaults in place
		// and stores nothing.
		if (cs != null) {
			cs.close();
		}
	}

	/**
	 * DailyTaskAdapter 类中是为 View 中的 ListView 服务的
	 */
	class DailyTaskAdapter extends BaseAdapter {
		/**
		 * setTasks stores the fragment's own datas list, so this adapter and the fragment share
		 * one list.
		 */
		private List<DailyTaskBean> tasks;

		public List<DailyTaskBean> getTasks() {
			return tasks;
		}

		public void setTasks(List<DailyTaskBean> tasks) {
			this.tasks = tasks;
		}

		@Override
		public int getCount() {
			// setTasks must be called before the ListView asks for rows, or tasks is still null
			// here.
			return tasks.size();
		}

		@Override
		public Object getItem(int position) {
			return tasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so no colour or
			// text carries over from a recycled row.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_healthplan_reminder, null);
			TextView time = (TextView) view.findViewById(R.id.adapter_remind_time);
			TextView name = (TextView) view.findViewById(R.id.adapter_remind_content);
			DailyTaskBean dtb = tasks.get(position);
			// Open tasks show gray when result is 0 and red otherwise. Closed tasks turn gray
			// and show their own time and name.
			if (dtb.isOpen()) {	// 开启闹钟并且完成未完成			
				if (dtb.getResult() == 0) { // 0 闹钟未完成
					time.setTextColor(Color.GRAY);
					name.setTextColor(Color.GRAY);
					time.setText(dtb.getTime());
					name.setText(dtb.getTaskname());
				} else {// 闹钟已完成
					time.setTextColor(Color.RED);
					name.setTextColor(Color.RED);
					time.setText(dtb.getTime());
					name.setText(dtb.getTaskname());
				}
			} else { // 如果没开启的就置为灰色
				time.setTextColor(Color.GRAY);
				name.setTextColor(Color.GRAY);
				time.setText(dtb.getTime());
				name.setText(dtb.getTaskname());
			}
			return view;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The page-timing name started here must match the one ended in onPause.
		MobclickAgent.onPageStart("ReminderFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ReminderFragment");
		
	}
}
