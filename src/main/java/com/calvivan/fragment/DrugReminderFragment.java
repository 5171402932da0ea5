/*
 * Shows a list screen for drug reminders backed by a list of ClockReminder entries, with an add
 * row that opens AddClockActivity. onCreateView builds the shared state first and then the views,
 * and the list adapter reads that same state. Analytics page timing is started in onResume and
 * ended in onPause under one page name.
 */
package com.calvivan.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import bellalia.fragment.AddClockActivity;
import bellalia.entity.ClockReminder;
import com.calvivan.R;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DrugReminderFragment extends Fragment implements
		View.OnClickListener

{

	private View view;
	private RelativeLayout btn_addDrug;

	private Context mContext;
	private SharedPreferences sp;

	private DBUtil dbUtil;

	private ListView drugsLv;
	private DgAdapter dgAdapter;
	private List<ClockReminder> clocks;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.layout_healthplan_drugreminder, null);

		// init_data must run before init_view, because the adapter set up there needs clocks and
		// mContext to exist.
		init_data();
		init_view();

		return view;
	}

	private void init_data() {

		// Application context, used both for the Intent to AddClockActivity and for the adapter's
		// inflater.
		mContext = getActivity().getApplicationContext();
		sp = mContext.getSharedPreferences("familysave_phone", 0);
		dbUtil = new DBUtil(mContext);
		// The list starts empty, so the ListView shows no rows until entries are added to this
		// same list.
		clocks = new ArrayList<ClockReminder>();

	}

	private void init_view() {

		btn_addDrug = (RelativeLayout) view.findViewById(R.id.drugReminder_addlayout);
		btn_addDrug.setOnClickListener(this);

		drugsLv = (ListView) view.findViewById(R.id.drugReminder_listView);

		dgAdapter = new DgAdapter();
		// The adapter keeps this exact list reference rather than a copy, so changes to clocks are
		// what getCount and getItem see.
		dgAdapter.setClocks(clocks);
		drugsLv.setAdapter(dgAdapter);
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {

		case R.id.drugReminder_addlayout:
			Intent it = new Intent(mContext, AddClockActivity.class);
			startActivity(it);
			break;

		}

	}

	@Override
    public void onResume() { 
		super.onResume(); 
		// The page name must match the one passed to onPageEnd so the analytics start and end
		// calls pair up.
		MobclickAgent.onPageStart("DrugReminderFragment"); 
	}

	@Override
	public void onPause() { 
		super.onPause(); 
		MobclickAgent.onPageEnd("DrugReminderFragment"); 
	}

	private class DgAdapter extends BaseAdapter {

		private List<ClockReminder> clocks;

		public List<ClockReminder> getClocks() {
			return clocks;
		}

		public void setClocks(List<ClockReminder> clocks) {
			this.clocks = clocks;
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
			// The row position doubles as the item id, e.g. the third row gets id 2.
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {

			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each row inflates the item layout fresh and binds no data from the ClockReminder at
			// that position.
			View vw = mInflater.inflate(R.layout.adapter_healthplan_drugitem, null);

			return vw;
		}

	}

}
