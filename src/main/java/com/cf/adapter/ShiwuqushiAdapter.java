/*
 * Binds a list of ShiwuQushi entries to rows that each show a time, an amount text and a progress
 * bar whose fill is derived from that amount. The number of rows comes from the num passed to the
 * three-argument constructor, while row data is read from shiwulist by position, so num must not
 * exceed the list size. getView parses the number in front of the unit in the amount text and
 * divides it by a fixed divisor to set the progress.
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

import com.cf.entity.ShiwuQushi;
import com.calvivan.R;

import java.util.ArrayList;

public class ShiwuqushiAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<ShiwuQushi> shiwulist;
	/**
	 * Only the three-argument constructor sets this; the other constructors leave it 0, so
	 * getCount returns 0 and no rows are drawn.
	 */
	private int num;// 显示的条目数

	public ShiwuqushiAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public ShiwuqushiAdapter(Context context, ArrayList<ShiwuQushi> shiwulist) {
		this.context = context;
		this.shiwulist = shiwulist;
		mInflater = LayoutInflater.from(context);
	}

	public ShiwuqushiAdapter(Context context, ArrayList<ShiwuQushi> shiwulist,
			int num) {
		this.context = context;
		this.num = num;
		this.shiwulist = shiwulist;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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

		ViewHolder holder;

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

		/**
		 * 第一条使用recgressstyle样式，其余条目使用recgressstyle2样式
		 */
		Drawable drawableShanshi = context.getResources().getDrawable(
				R.drawable.recgressstyle);

		// Both drawables are loaded on every bind; the first row gets one style and every later
		// row gets the other.
		Drawable drawableShanshi2 = context.getResources().getDrawable(
				R.drawable.recgressstyle2);

		if (position == 0) {
			holder.shanshiqushiProgressBar.setProgressDrawable(drawableShanshi);
		} else {
			holder.shanshiqushiProgressBar
					.setProgressDrawable(drawableShanshi2);
		}

		holder.shanshiqushiTime.setText(shiwulist.get(position).getShiwuTime());
		holder.shanshiqushiKeshu
				.setText(shiwulist.get(position).getShiwuKeshu());

		/**
		 * 水类的单位是毫升，其他的是克，进度的计算方式不一样
		 */
		if (!shiwulist.get(position).getShiwuKeshu().contains("毫升")) {
			int total;

			// Parses the text before the first "克", so the amount must start with a number or
			// parseDouble throws NumberFormatException.
			double iKeshu = Double.parseDouble(holder.shanshiqushiKeshu
					.getText().toString().split("克")[0]);
			double ishouldKeshu = 8;// 摄入量换算为进度时的除数

			// The loop walks every list index, so the divisor ends as the value for index size
			// minus 1 (for example 10 for seven entries), or 8 when the list is longer than eight.
			for (int i = 0; i < shiwulist.size(); i++) {

				switch (i) {
				case 0:
					ishouldKeshu = 8;
					break;
				case 1:
					ishouldKeshu = 1.5;
					break;
				case 2:
					ishouldKeshu = 2;
					break;
				case 3:
					ishouldKeshu = 1;
					break;
				case 4:
					ishouldKeshu = 1;
					break;
				case 5:
					ishouldKeshu = 6;
					break;
				case 6:
					ishouldKeshu = 10;
					break;
				case 7:
					ishouldKeshu = 8;
					break;
				}
			}
			// The cast truncates fractional divisors, so 1.5 becomes 1.
			total = (int) ishouldKeshu;
			// Integer division; "240克" with divisor 8 gives progress 30.
			holder.shanshiqushiProgressBar.setProgress((int) iKeshu
					/ (int) total);
		} else {
			int total;

			double iKeshu = Double.parseDouble(holder.shanshiqushiKeshu
					.getText().toString().split("毫升")[0]);
			// For millilitre amounts the divisor is fixed; "1200毫升" gives 1200 / 18 = 66.
			total = 18;
			holder.shanshiqushiProgressBar.setProgress((int) iKeshu
					/ (int) total);
		}

		return convertView;
	}

	static class ViewHolder {

		public TextView shanshiqushiTime;
		public TextView shanshiqushiKeshu;
		public ProgressBar shanshiqushiProgressBar;
	}

}
