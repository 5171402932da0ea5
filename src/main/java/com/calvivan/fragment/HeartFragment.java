/*
 * Shows a heart-rate page for one day offset: a chart, average, max and min labels, and a list,
 * all fed from the datas and times lists. The previous and next buttons move the offset defalut,
 * where 0 is the starting day and lower values go back, and post it to handler_time. That handler
 * redraws the date, creates fresh lists, builds a new chart and refreshes the adapter. The next
 * button is disabled whenever the offset is 0, so these buttons never raise it above 0.
 */
package com.calvivan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.HeartAdapter;
import com.brivelio.DistanceChart_xy;
import com.calvivan.R;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;

public class HeartFragment extends Fragment implements View.OnClickListener {

	private Context mContext;
	private List<Integer> datas;
	private List<String> times;

	private View view;

	private ListView mList;
	private LinearLayout heartChart;
	private GraphicalView chartView;
	private TextView date;
	private TextView averageHeart;
	private TextView maxHeart;
	private TextView minHeart;

	private ImageView btn_next;
	private ImageView btn_pre;

	/**
	 * Day offset passed to DateTimeUtil.getWeekAndDate; 0 is the starting day and each press of
	 * previous subtracts 1.
	 */
	private int defalut = 0;
	private int max = 0;
	private int min = 0;
	private HeartAdapter hAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept in a field so init_view can look up its children.
		view = inflater.inflate(R.layout.layout_healthheart, null);

		// The lists must exist before init_view hands them to the chart and the adapter.
		init_data();
		init_view();
		return view;
	}

	private void init_data() {
		mContext = this.getActivity().getApplicationContext();
		datas = new ArrayList<Integer>();
		times = new ArrayList<String>();
	}

	private void init_view() {
		btn_pre = (ImageView) view
				.findViewById(R.id.healthHeartActivity_btn_pre);
		btn_next = (ImageView) view
				.findViewById(R.id.healthHeartActivity_btn_next);

		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		if (defalut == 0) {
			btn_next.setEnabled(false);
			btn_next.setImageResource(R.drawable.btn_next_norecord);
		}

		date = (TextView) view.findViewById(R.id.healthHeartActivity_text_date);
		date.setText(DateTimeUtil.getWeekAndDate(0));

		averageHeart = (TextView) view
				.findViewById(R.id.healthyHeart_averageValue);
		maxHeart = (TextView) view.findViewById(R.id.healthyHeart_maxValue);
		minHeart = (TextView) view.findViewById(R.id.healthyHeart_minValue);
		// averageValue returns 0 for an empty list, and max and min start at 0.
		averageHeart.setText("平均值:" + averageValue(datas));
		maxHeart.setText("最大值:" + max);
		minHeart.setText("最小值:" + min);

		heartChart = (LinearLayout) view.findViewById(R.id.healthyHeart_chart);
		chartView = (GraphicalView) DistanceChart_xy.getWeekChartView(
				mContext, datas, "distance");

		// The container is cleared first so it holds only the current chart.
		heartChart.removeAllViews();
		heartChart.addView(chartView);
		chartView.setOnClickListener(listen);
		chartView.setOnTouchListener(touch_listen);

		mList = (ListView) view.findViewById(R.id.healthyHeart_listView);
		hAdapter = new HeartAdapter(mContext);
		hAdapter.setSteps(datas);
		hAdapter.setTimes(times);
		mList.setAdapter(hAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.healthHeartActivity_btn_pre:
			defalut--;
			Message msg = new Message();
			msg.what = defalut;
			handler_time.sendMessage(msg);
			break;
		case R.id.healthHeartActivity_btn_next:
			defalut++;
			Message msg1 = new Message();
			msg1.what = defalut;
			handler_time.sendMessage(msg1);
			break;
		}
	}

	/**
	 * Sums the values, then divides as a double and rounds: for [70, 71], 141 / 2 = 70.5, which
	 * rounds to 71. For an empty list the division gives NaN and Math.round returns 0.
	 */
	private int averageValue(List<Integer> datas) {
		int res = 0;
		for (int i = 0; i < datas.size(); i++) {
			res += datas.get(i);
		}
		return (int) Math.round(res * 1.0 / datas.size());
	}

	Handler handler_time = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				btn_next.setEnabled(false);
				btn_next.setImageResource(R.drawable.btn_next_norecord);
			} else {
				btn_next.setEnabled(true);
				btn_next.setImageResource(R.drawable.btn_next);
			}
			date.setText(DateTimeUtil.getWeekAndDate(msg.what));
			// This replaces datas and times with new empty lists and resets mContext.
			init_data();
			chartView = (GraphicalView) DistanceChart_xy.getWeekChartView(
					mContext, datas, "distance");

			heartChart.removeAllViews();
			heartChart.addView(chartView);

			// The chart view is a new object, so its listeners have to be set again.
			chartView.setOnClickListener(listen);
			chartView.setOnTouchListener(touch_listen);

			// The adapter receives the new lists before notifyDataSetChanged so the list redraws
			// from them.
			hAdapter.setSteps(datas);
			hAdapter.setTimes(times);
			hAdapter.notifyDataSetChanged();
		};
	};

	View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			GraphicalView gv = (GraphicalView) v;
			SeriesSelection seriesSelection = gv.getCurrentSeriesAndPoint();
			if (seriesSelection != null) {
				int xValue = (int) seriesSelection.getXValue();
			}

		}
	};

	View.OnTouchListener touch_listen = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			event.getAction();
			// Returning false leaves the event to the chart and its click listener.
			return false;
		}
	};
	
	@Override
	public void onResume() {
	    super.onResume();
	    // The page name must match the one passed to onPageEnd so the analytics can pair them.
	    MobclickAgent.onPageStart("HeartFragment"); //统计页面
	}
	@Override
	public void onPause() {
	    super.onPause();	
	    MobclickAgent.onPageEnd("HeartFragment"); 
	}
}
