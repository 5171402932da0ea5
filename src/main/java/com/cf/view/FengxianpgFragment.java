/*
 * Hosts a paging view of fragments, with a PersonRiskListFragment at position 0 and a
 * PersonSuggestListFragment at position 1. initData fills the shared list fgs, which
 * MyPagerAdapter reads for both getItem and getCount. initView then binds the pager and two
 * clickable rows. Each row click rebuilds fgs and the adapter and jumps to one page: the plan row
 * to position 1 and the report row to position 0. MyOnPageChangeListener records the selected page
 * in current_page.
 */
package com.cf.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.cf.utils.CustomViewPager;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.galdeno.DBUtil;

import java.util.ArrayList;

public class FengxianpgFragment extends FragmentActivity implements View.OnClickListener{
	private ArrayList<Fragment> fgs;//页面fragment的集合
	private RelativeLayout fxpg_pgjh_rl;//查看评估的计划的relativelayout
	private RelativeLayout fxpg_pgjg_rl;//查看风险评估报告的relativelayout
	private CustomViewPager fxpgViewPager;//显示评估页面的ViewPager
	private String USER_ID;
	private AsyncHttpClient ahc;
	private DBUtil dbUtil;
	private MyPagerAdapter pagerAdapter;//fragment适配器创建
	private int current_page = 0;//当前Fragment的位置
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_fxpg);
		// initData must run first, because setting the adapter in initView makes the pager call
		// getCount, which reads fgs.
		initData();
		initView();
	}
	/**
	 * The row listeners are attached before fxpgViewPager is assigned below. This works because
	 * they only touch the pager when clicked, after onCreate has returned.
	 */
	private void initView() {
		//初始化计划查看组件
		fxpg_pgjh_rl=(RelativeLayout) findViewById(R.id.fxpg_pgjh_rl);
		// Each click refills fgs with a fresh pair, risk list then suggestion list, in the same
		// order as initData, so fgs keeps two entries and item 1 here shows the suggestion list.
		fxpg_pgjh_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final PersonRiskListFragment personRiskListFragment = new PersonRiskListFragment();
				final PersonSuggestListFragment assessmentPlanFragment = new PersonSuggestListFragment();
				
				fgs.clear();
				fgs.add(personRiskListFragment);
				fgs.add(assessmentPlanFragment);

				// A new adapter is set so the pager rereads getCount after fgs has been refilled.
				pagerAdapter = new MyPagerAdapter(
						getSupportFragmentManager());
				fxpgViewPager.setAdapter(pagerAdapter);
				fxpgViewPager
						.setOnPageChangeListener(new MyOnPageChangeListener());
				pagerAdapter.notifyDataSetChanged();
				fxpgViewPager.setCurrentItem(1);
			}
		});
		//初始化风险评估报告组件
		fxpg_pgjg_rl=(RelativeLayout) findViewById(R.id.fxpg_pgjg_rl);
		// Performs the same rebuild as the plan row, but lands on position 0, the risk list.
		fxpg_pgjg_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final PersonRiskListFragment personRiskListFragment = new PersonRiskListFragment();
				final PersonSuggestListFragment assessmentPlanFragment = new PersonSuggestListFragment();
				
				fgs.clear();
				fgs.add(personRiskListFragment);
				fgs.add(assessmentPlanFragment);

				pagerAdapter = new MyPagerAdapter(
						getSupportFragmentManager());
				fxpgViewPager.setAdapter(pagerAdapter);
				fxpgViewPager
						.setOnPageChangeListener(new MyOnPageChangeListener());
				pagerAdapter.notifyDataSetChanged();
				fxpgViewPager.setCurrentItem(0);
			}
		});
		
		fxpgViewPager=(CustomViewPager) findViewById(R.id.fxpg_viewPager);
		// The first adapter covers the two fragments from initData, and the pager opens on
		// position 0.
		pagerAdapter=new MyPagerAdapter(getSupportFragmentManager());
		fxpgViewPager.setAdapter(pagerAdapter);
		fxpgViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
	}
	private void initData() {
		SharedPreferences sp=this.getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		sp.edit();
		USER_ID=sp.getString("UID", "");
		ahc=new AsyncHttpClient();
		dbUtil=new DBUtil(this);
		fgs=new ArrayList<Fragment>();
		
		final PersonRiskListFragment personRiskListFragment=new PersonRiskListFragment();
		final PersonSuggestListFragment assessmentPlanFragment=new PersonSuggestListFragment();
		fgs.add(personRiskListFragment);
		fgs.add(assessmentPlanFragment);
	}
	
	
	@Override
	public void onClick(View view) {
		final int viewId=view.getId();
		switch (viewId) {
		//查看风险评估报告
		case R.id.fxpg_pgjg_rl:
			Log.i("infoclick", "-----------");
			final PersonRiskListFragment personRiskListFragment = new PersonRiskListFragment();
			final PersonSuggestListFragment assessmentPlanFragment = new PersonSuggestListFragment();
			
			fgs.add(assessmentPlanFragment);
			fgs.add(personRiskListFragment);

			
			pagerAdapter = new MyPagerAdapter(
					getSupportFragmentManager());
			fxpgViewPager.setAdapter(pagerAdapter);
			fxpgViewPager
					.setOnPageChangeListener(new MyOnPageChangeListener());
			pagerAdapter.notifyDataSetChanged();
			// Position 0 is still the first fragment from initData, the risk list, because the new
			// pair went to the end.
			fxpgViewPager.setCurrentItem(0);
			break;
		//查看评估计划
		case R.id.fxpg_pgjh_rl:
			Log.i("infoclick", "=====");
			final PersonRiskListFragment personRiskListFragment2 = new PersonRiskListFragment();
			final PersonSuggestListFragment assessmentPlanFragment2 = new PersonSuggestListFragment();
			
			fgs.add(assessmentPlanFragment2);
			fgs.add(personRiskListFragment2);

			pagerAdapter = new MyPagerAdapter(
					getSupportFragmentManager());
			fxpgViewPager.setAdapter(pagerAdapter);
			fxpgViewPager
					.setOnPageChangeListener(new MyOnPageChangeListener());
			pagerAdapter.notifyDataSetChanged();
			// Position 1 is likewise the suggestion list added by initData, not one just appended.
			fxpgViewPager.setCurrentItem(1);
			break;
		}
	}
	/**
	 * Viewpager的适配器
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int arg0) {
			final Fragment fg = fgs.get(arg0);
			return fg;
		}
		@Override
		public int getCount() {
			return fgs.size();
		}

	}
	/****
	 * 自定义Viewpager的切换监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			getResources();
			switch (position) {
			case 0:
				current_page = 0;
				Log.i("infoclick", "-------===-");
				fxpgViewPager.setCurrentItem(position, false);
				break;
			case 1:
				Log.i("infoclick", "-=============");
				current_page = 1;
				
				fxpgViewPager.setCurrentItem(position, false);
				break;
			

			default:
				break;
			}
		}
	}
}
