/*
 * Shows a settings menu whose four rows each open another screen: device, target, health plan and
 * documents. onCreateView inflates the layout, init_data takes the application context and the
 * "familysave_phone" preferences, and init_view finds the four rows and registers this fragment as
 * their click listener. onClick then maps the clicked row's id to the activity it starts.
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
import android.widget.RelativeLayout;

import com.calvivan.HealthPlanActivity;
import com.calvivan.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 健康设置
 */
public class SettingFragment extends Fragment implements View.OnClickListener {
	private View view;
	private Context mContext;
	private SharedPreferences sp;
	// 我的设备
	private RelativeLayout myDevice;
	// 我的目标
	private RelativeLayout myTarget;
	// 我的计划
	private RelativeLayout myClock;
	//查看单据
	private RelativeLayout document;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_healthsetting, null);
		init_data();
		init_view();
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingFragment");
		
	}
	@Override
	public void onResume() {
		// Page timing starts here before super.onResume and ends in onPause after super.onPause,
		// both under "SettingFragment".
		MobclickAgent.onPageStart("SettingFragment");
		super.onResume();
	}

	private void init_data() {
		mContext = getActivity().getApplicationContext();
		sp = mContext.getSharedPreferences("familysave_phone",
				Context.MODE_PRIVATE);
	}

	private void init_view() {
		myDevice = (RelativeLayout) view
				.findViewById(R.id.healthSetting_deviceLayout);
		myTarget = (RelativeLayout) view
				.findViewById(R.id.healthSetting_targetLayout);
		myClock = (RelativeLayout) view
				.findViewById(R.id.healthSetting_healthPlan);
		document= (RelativeLayout) view
				.findViewById(R.id.healthSetting_document);
		myDevice.setOnClickListener(this);
		myTarget.setOnClickListener(this);
		myClock.setOnClickListener(this);
		document.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Ids other than the four rows fall through and do nothing. Fragment.startActivity
		// launches through the host activity, so the application-context Intent needs no extra
		// flags.
		switch (arg0.getId()) {
		case R.id.healthSetting_deviceLayout:
			// The variable it is declared in the first case and reused by the later ones, since
			// every case shares the switch's scope.
			Intent it = new Intent(mContext, HealthDeviceActivity1.class);
			startActivity(it);
			break;
		case R.id.healthSetting_targetLayout:
			it = new Intent(mContext, HealthTargetActivity.class);
			startActivity(it);
			break;
		case R.id.healthSetting_healthPlan:
			it = new Intent(mContext, HealthPlanActivity.class);
			startActivity(it);
			break;
		case R.id.healthSetting_document:
			it = new Intent(mContext, WatchDocumentActivity.class);
			startActivity(it);
			break;
		}
	}

	
}
