/*
 * Shows a fixed six-row list of disease names, each paired with the same fixed answer text, and
 * reuses rows through a ViewHolder stored in the view tag. Nothing it displays comes from the
 * report passed to its constructor.
 */
package com.cf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.entity.PerRiskTotalReport;
import com.calvivan.R;

public class PerRiskSelfDisAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private Context context;
	
	public PerRiskSelfDisAdapter(Context context,PerRiskTotalReport perRiskTotalReport){
		this.context=context;
		mInflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Six rows are reported while getView names four positions explicitly, so the final branch
		// takes every position above 3.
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
			convertView=mInflater.inflate(R.layout.riskselfdis_item,null);
			viewHolder=new ViewHolder();
			viewHolder.riskSelfDisNameTv=(TextView) convertView.findViewById(R.id.riskSelfDisNameTv);
			viewHolder.riskSelfDisHaveOrNotTv=(TextView) convertView.findViewById(R.id.riskSelfDisHaveOrNotTv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
			// Each branch sets both texts, so a reused row never keeps the previous row's labels.
			if(position == 0){
				viewHolder.riskSelfDisNameTv.setText("糖尿病");
				viewHolder.riskSelfDisHaveOrNotTv.setText("无");
			}else if(position == 1){
				viewHolder.riskSelfDisNameTv.setText("高血压");
				viewHolder.riskSelfDisHaveOrNotTv.setText("无");
			}else if(position == 2){
				viewHolder.riskSelfDisNameTv.setText("高血脂");
				viewHolder.riskSelfDisHaveOrNotTv.setText("无");
			}else if(position == 3){
				viewHolder.riskSelfDisNameTv.setText("冠心病");
				viewHolder.riskSelfDisHaveOrNotTv.setText("无");
			}else{
				viewHolder.riskSelfDisNameTv.setText("痛风");
				viewHolder.riskSelfDisHaveOrNotTv.setText("无");
			}
		return convertView;
	}
	
	/**
	 * Holds the two text views found once at inflation, so later binds skip findViewById.
	 */
	public class ViewHolder{
		public TextView riskSelfDisNameTv;
		public TextView riskSelfDisHaveOrNotTv;
	}

}
