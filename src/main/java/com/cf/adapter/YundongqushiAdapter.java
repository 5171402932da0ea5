/*
 * Shows YundongQushi entries as rows with a time text, an amount text, and a progress bar whose
 * fill comes from the leading number of the amount. The row count is num from the three-argument
 * constructor. The other constructors leave it at 0, so no rows show. Position 0 uses a different
 * progress drawable from every other row.
 */
package com.cf.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cf.entity.YundongQushi;
import com.calvivan.R;

import java.util.ArrayList;

public class YundongqushiAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;

	private ArrayList<YundongQushi> yundonglist;
	/**
	 * Must not exceed the list size, because getView indexes yundonglist with every position below
	 * num.
	 */
	private int num;

	public YundongqushiAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public YundongqushiAdapter(Context context,
			ArrayList<YundongQushi> yundonglist) {
		this.context = context;
		this.yundonglist = yundonglist;
		mInflater = LayoutInflater.from(context);
	}

	public YundongqushiAdapter(Context context,
			ArrayList<YundongQushi> yundonglist, int num) {
		this.context = context;
		this.num = num;
		this.yundonglist = yundonglist;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count comes from num, not from the list size.
		return num;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.shanshiqushi_item, null);
			holder.shanshiqushiProgressBar = (ProgressBar) convertView
					.findViewById(R.id.shanshiqushiProgressBar);
			holder.shanshiqushiTime = (TextView) convertView
					.findViewById(R.id.shanshiqushiTime);
			holder.shanshiqushiKeshu = (TextView) convertView
					.findViewById(R.id.shanshiqushiKeshu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both drawables are fetched on each bind. Only one is applied: recgressstyle for position
		// 0 and recgressstyle2 for all the others.
		Drawable progressDrawable1 = context.getResources().getDrawable(
				R.drawable.recgressstyle);
		Drawable progressDrawable2 = context.getResources().getDrawable(
				R.drawable.recgressstyle2);
		if (position == 0) {
			holder.shanshiqushiProgressBar
					.setProgressDrawable(progressDrawable1);
		} else {
			holder.shanshiqushiProgressBar
					.setProgressDrawable(progressDrawable2);
		}
		holder.shanshiqushiTime.setText(yundonglist.get(position)
				.getYundongTime()
		);
		holder.shanshiqushiKeshu.setText(yundonglist.get(position)
				.getYundongNum());
		// Takes the text before the first occurrence of 分钟 and parses it as a double. A
		// non-numeric prefix makes parseDouble throw NumberFormatException.
		double time=Double.parseDouble(yundonglist.get(position)
				.getYundongNum().split("分钟")[0]);
		// intValue truncates before the integer division by 3. For example, "50分钟" gives 50.0,
		// then 50, then a progress of 16, and "30.9分钟" gives 30, then 10.
		holder.shanshiqushiProgressBar.setProgress(new Double(time).intValue() /3);
		return convertView;
	}

	static class ViewHolder {
		public ProgressBar shanshiqushiProgressBar;
		public TextView shanshiqushiTime;
		public TextView shanshiqushiKeshu;
	}

}
