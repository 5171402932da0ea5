/*
 * Shows step counts with their times, one row per StepBean. datas starts null and must be set
 * through setDatas before the list asks for a count.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bean.StepBean;
import com.calvivan.R;

import java.util.List;

public class StepAdapter extends BaseAdapter{
	private Context mContext;
	private List<StepBean>datas;
	
	public List<StepBean> getDatas() {
		return datas;
	}
	public void setDatas(List<StepBean> datas) {
		this.datas = datas;
	}
	public StepAdapter(Context mContext){
		this.mContext=mContext;
	}
	@Override
	public int getCount() {
		return datas.size();
	}
	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call; convertView is never reused.
		View view=((LayoutInflater)mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_healthysport_sport, null);
		TextView step=(TextView)view.findViewById(R.id.adapter_sport_values);
		TextView time=(TextView)view.findViewById(R.id.adapter_sport_time);
		StepBean sb=datas.get(position);
		// Appending an empty string turns the step count into text, because setText with a bare
		// int is read as a resource id.
		step.setText(sb.getStep()+"");
		time.setText(sb.getTime());
		return view;
	}

}
