/*
 * Fills a six-row list of lifestyle indicators from a shared report object, one row per position.
 * getView inflates or reuses a row and caches its child views in a ViewHolder on the row's tag. It
 * then sets a fixed label, value, reference text and icon by position. Rows 0 to 3 show a fixed
 * "-" value, while rows 4 and 5 show the report's drinking and smoking values and turn them red
 * when they match a fixed string.
 */
package com.cf.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.entity.PerRiskTotalReport;
import com.calvivan.R;

public class PerRiskHabitAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Only rows 4 and 5 read this, each time they are bound.
	 */
	private PerRiskTotalReport perRiskTotalReport;
	
	public PerRiskHabitAdapter(Context context,PerRiskTotalReport perRiskTotalReport){
		this.context=context;
		this.perRiskTotalReport=perRiskTotalReport;
		mInflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count is fixed at six to match positions 0 to 5 in getView, so adding a row means
		// raising this and adding a branch there.
		return 6;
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
		ViewHolder viewHolder;
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.riskhabit_item,null);
			viewHolder=new ViewHolder();
			viewHolder.riskHabitNameFlagTv=(TextView) convertView.findViewById(R.id.riskHabitNameFlagTv);
			viewHolder.riskHabitNameTv=(TextView) convertView.findViewById(R.id.riskHabitNameTv);
			// Saves the value view's colors as inflated, before any row can paint them red, so a
			// reused row can be restored.
			viewHolder.riskHabitNameColors=viewHolder.riskHabitNameTv.getTextColors();
			viewHolder.riskHabitNumberFlagTv=(TextView) convertView.findViewById(R.id.riskHabitNumberFlagTv);
			viewHolder.riskHabitNumberTv=(TextView) convertView.findViewById(R.id.riskHabitNumberTv);
			viewHolder.riskHabitTagIv=(ImageView) convertView.findViewById(R.id.riskHabitTagIv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// A reused row may come from row 4 or 5 with red text, so resetting here first means only
		// the current row's own check can make it red.
		viewHolder.riskHabitNameTv.setTextColor(viewHolder.riskHabitNameColors);
		if(position==0){
			viewHolder.riskHabitNameFlagTv.setText("健康生活总评分");
			viewHolder.riskHabitNameTv.setText("-");
			viewHolder.riskHabitNumberFlagTv.setText("参考值");
			viewHolder.riskHabitNumberTv.setText("80-100");
			// Padding and background are set on every bind, not only at inflation, because a
			// reused view keeps whatever the previous row set.
			viewHolder.riskHabitTagIv.setPadding(15, 15,15, 15);
			viewHolder.riskHabitTagIv.setBackgroundResource(R.drawable.jkshzpf);
		}else if(position == 1){
			viewHolder.riskHabitNameFlagTv.setText("健康评价年龄");
			viewHolder.riskHabitNameTv.setText("-");
			viewHolder.riskHabitNumberFlagTv.setText("参考值");
			// Blanks the reference text explicitly, since a reused row would otherwise still show
			// the previous row's reference value.
			viewHolder.riskHabitNumberTv.setText("");
			viewHolder.riskHabitTagIv.setPadding(15, 15, 15, 15);
			viewHolder.riskHabitTagIv.setBackgroundResource(R.drawable.nl);
		}else if(position == 2){
			viewHolder.riskHabitNameFlagTv.setText("膳食习惯评价等级");
			viewHolder.riskHabitNameTv.setText("-");
			viewHolder.riskHabitNumberFlagTv.setText("参考值");
			viewHolder.riskHabitNumberTv.setText("优秀");
			viewHolder.riskHabitTagIv.setPadding(15, 15, 15, 15);
			viewHolder.riskHabitTagIv.setBackgroundResource(R.drawable.ssxg);
		}else if(position == 3){
			viewHolder.riskHabitNameFlagTv.setText("体力活动水平");
			viewHolder.riskHabitNameTv.setText("-");
			viewHolder.riskHabitNumberFlagTv.setText("参考值");
			viewHolder.riskHabitNumberTv.setText("充分");
			viewHolder.riskHabitTagIv.setPadding(15, 15, 15, 15);
			viewHolder.riskHabitTagIv.setBackgroundResource(R.drawable.tlhsp);
		}else if(position == 4){
			viewHolder.riskHabitNameFlagTv.setText("饮酒状况");
			// The value text comes straight from the report, and red (opaque ARGB 0xffff0000) is
			// applied only when it equals the fixed string; otherwise the color reset above stays.
			viewHolder.riskHabitNameTv.setText(perRiskTotalReport.getDrink());
			if(perRiskTotalReport.getDrink().equals("喝酒")){
				viewHolder.riskHabitNameTv.setTextColor(0xffff0000);
			}
			viewHolder.riskHabitNumberFlagTv.setText("参考值");
			viewHolder.riskHabitNumberTv.setText("酒精<25克/天");
			viewHolder.riskHabitTagIv.setPadding(15, 15, 15, 15);
			viewHolder.riskHabitTagIv.setBackgroundResource(R.drawable.yjzk);
		}else if(position == 5){
			viewHolder.riskHabitNameFlagTv.setText("吸烟情况");
			viewHolder.riskHabitNameTv.setText(perRiskTotalReport.getSmoke());
			if(perRiskTotalReport.getSmoke().equals("吸烟")){
				viewHolder.riskHabitNameTv.setTextColor(0xffff0000);
			}
			viewHolder.riskHabitNumberFlagTv.setText("参考值");
			viewHolder.riskHabitNumberTv.setText("不吸烟");
			viewHolder.riskHabitTagIv.setPadding(15, 15, 15, 15);
			viewHolder.riskHabitTagIv.setBackgroundResource(R.drawable.xyzk);
		}
		return convertView;
	}
	
	/**
	 * Child views are found once per inflated row and kept here so rebinding skips findViewById;
	 * riskHabitNameColors holds the value view's default colors.
	 */
	public class ViewHolder{
		public TextView riskHabitNameFlagTv;
		public TextView riskHabitNameTv;
		public TextView riskHabitNumberFlagTv;
		public TextView riskHabitNumberTv;
		public ImageView riskHabitTagIv;
		public ColorStateList riskHabitNameColors;
	}

}
