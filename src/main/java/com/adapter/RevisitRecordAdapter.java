/*
 * Binds revisit records to rows that show each record's title and submission time, reusing
 * inflated rows through a ViewHolder kept in the row's tag. records starts null, so setRecords
 * must be called before the adapter is attached, or getCount throws.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bean.RevisitBean;
import com.calvivan.R;

import java.util.List;

public class RevisitRecordAdapter extends BaseAdapter{
	private List<RevisitBean>records;
	private Context mContext;
	private LayoutInflater inflater;
	public RevisitRecordAdapter(Context mContext){
		this.mContext=mContext;
		inflater=LayoutInflater.from(mContext);
	}
	public List<RevisitBean> getRecords() {
		return records;
	}
	public void setRecords(List<RevisitBean> records) {
		this.records = records;
	}
	@Override
	public int getCount() {
		return records.size();
	}
	@Override
	public Object getItem(int position) {
		return records.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Views are looked up only for a newly inflated row; a recycled row returns its holder
		// from the tag.
		if(convertView==null){
			viewholder=new ViewHolder();
			convertView=inflater.inflate(R.layout.adapter_revisitrecord,null);
			viewholder.title=(TextView)convertView.findViewById(R.id.adapter_revisiticon_title);
			viewholder.time=(TextView)convertView.findViewById(R.id.adapter_revisiticon_time);
			convertView.setTag(viewholder);
		}else{
			viewholder=(ViewHolder)convertView.getTag();
		}
		// Text is set on every call, because a recycled row still shows the previous record.
		RevisitBean rb=records.get(position);
		viewholder.title.setText(rb.getTitle());
		viewholder.time.setText(rb.getSubtime());
		return convertView;
	}
	static class ViewHolder{
		public TextView title;
		private TextView time;
	}
}
