package com.cf.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calvivan.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的（首页第三个标签，R.id.layout_risk_page）
 * 头部（wodehead）的“解决方案”一栏打开风险评估与健康计划（FengxianpgFragment）。
 */
public class WodeFragment extends Fragment implements View.OnClickListener {

	private RelativeLayout jiejuefanganRl; // 解决方案

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wode, null);
		jiejuefanganRl = (RelativeLayout) view.findViewById(R.id.jiejuefanganRl);
		jiejuefanganRl.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jiejuefanganRl:
			Intent intent = new Intent(getActivity(), FengxianpgFragment.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WodeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WodeFragment");
	}
}
