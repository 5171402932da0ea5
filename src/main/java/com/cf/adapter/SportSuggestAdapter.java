/*
 * Shows a fixed five-row table of sport advice, with a title string and a content string
 * hard-coded for each position. Rows are recycled through a ViewHolder kept in each view's tag,
 * and every bind overwrites both texts.
 */
package com.cf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvivan.R;

public class SportSuggestAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;

	public SportSuggestAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Fixed at 5 to match the branches for positions 0 to 4 in getView. Any larger count would
		// bind rows with no text set.
		return 5;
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
		ViewHolder mHolder = null;
		// On first use the row is inflated and its two TextViews are cached in the tag. A recycled
		// row reuses that holder, so findViewById runs once per view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sportsuggest_item, null);
			mHolder = new ViewHolder();
			mHolder.sportSuggestTitleTv = (TextView) convertView
					.findViewById(R.id.sportSuggestTitleTv);
			mHolder.sportSuggestContentTv = (TextView) convertView
					.findViewById(R.id.sportSuggestContentTv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Each branch sets both the title and the content, so a recycled row never keeps text from
		// the position it showed before.
		if (position == 0) {
			mHolder.sportSuggestTitleTv.setText("运动方式");
			mHolder.sportSuggestContentTv.setText("步行");
		} else if (position == 1) {
			mHolder.sportSuggestTitleTv.setText("运动强度");
			mHolder.sportSuggestContentTv.setText("运动中控制心率100左右");
		} else if (position == 2) {
			mHolder.sportSuggestTitleTv.setText("运动频率");
			mHolder.sportSuggestContentTv.setText("每周三天");
		} else if (position == 3) {
			mHolder.sportSuggestTitleTv.setText("能耗目标");
			mHolder.sportSuggestContentTv.setText("100千卡/天");
		} else if (position == 4) {
			mHolder.sportSuggestTitleTv.setText("建议");
			mHolder.sportSuggestContentTv.setText("运动前后应安排10分钟左右的热身与放松运动，活动的内容由有氧运动和柔韧性练习组成。");
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView sportSuggestTitleTv;
		public TextView sportSuggestContentTv;
	}
}
