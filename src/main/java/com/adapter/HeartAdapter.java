/*
 * Shows heart readings with their times, one row per value, built from two parallel lists set
 * through setSteps and setTimes.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvivan.R;

import java.util.List;

public class HeartAdapter extends BaseAdapter {
	private List<Integer> hearts;
	public List<Integer> getSteps() {
		return hearts;
	}

	public void setSteps(List<Integer> hearts) {
		this.hearts = hearts;
	}

	public List<String> getTimes() {
		return times;
	}

	public void setTimes(List<String> times) {
		this.times = times;
	}

	private List<String> times;
	private Context mContext;

	public HeartAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// The row count comes from the readings list alone, so times must hold at least as many
		// entries or getView fails on the index.
		return hearts.size();
	}

	@Override
	public Object getItem(int position) {
		return hearts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.adapter_healthysport_heart, null);
		TextView step = (TextView) view.findViewById(R.id.adapter_heart_values);
		TextView time = (TextView) view.findViewById(R.id.adapter_heart_time);
		// Concatenating with an empty string turns the Integer into its decimal text; setText with
		// a bare int would be taken as a resource id.
		step.setText(""+hearts.get(position));
		time.setText(times.get(position));
		return view;
	}

}
