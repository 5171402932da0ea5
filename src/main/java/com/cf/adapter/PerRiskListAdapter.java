/*
 * Builds a seven-row menu of health risk reports from one shared report object and opens the
 * matching detail screen when a row is tapped. getView inflates or reuses a row, caches its views
 * in a ViewHolder, then sets a title, icon and risk text by position. For rows 1 to 6 the risk
 * text and its color come from a per-topic flag string and degree string. It then replaces the row
 * container's click listener. Row 0 always opens the summary screen, and each of rows 1 to 6
 * either posts message 200 to the given Handler when that topic's degree type is "-1" or starts
 * the topic's screen with the whole report in the extras.
 */
package com.cf.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.entity.PerRiskTotalReport;
import com.cf.view.PerRiskFeipangzhengActivity;
import com.cf.view.PerRiskGaoXueYaActivity;
import com.cf.view.PerRiskGuzhisusongActivity;
import com.cf.view.PerRiskReportQueActivity;
import com.cf.view.PerRiskReportTangnbActivity;
import com.cf.view.PerRiskReportTotalActivity;
import com.cf.view.PerRiskXueZhiActivity;
import com.calvivan.R;

public class PerRiskListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	/**
	 * Every row and every click listener share this object, and the listeners read the field when
	 * tapped, not when bound.
	 */
	private PerRiskTotalReport perRiskTotalReport;
	private Context context;
	/**
	 * Click listeners send message 200 here, and only the three-argument constructor sets it.
	 */
	private Handler handler;
	
	/**
	 * Leaves the report and handler null, while getView reads the report for rows 1 to 6 and
	 * clicks on those rows use both, so only the three-argument form supplies what they need.
	 */
	public PerRiskListAdapter(Context context){
		this.context=context;
		mInflater=LayoutInflater.from(context);
	}
	
	public PerRiskListAdapter(Context context,PerRiskTotalReport perRiskTotalReport,Handler handler){
		this.context=context;
		this.perRiskTotalReport=perRiskTotalReport;
		mInflater=LayoutInflater.from(context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// Seven rows, one per position 0 to 6, and each position needs both a display branch and a
		// click branch below.
		return 7;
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
				convertView=mInflater.inflate(R.layout.risklist_item,null);
				viewHolder=new ViewHolder();
				viewHolder.tvName=(TextView) convertView.findViewById(R.id.riskListNameTv);
				viewHolder.tvRisk=(TextView) convertView.findViewById(R.id.riskListRiskTv);
				viewHolder.riskListRl = (RelativeLayout) convertView.findViewById(R.id.riskListRl);
				viewHolder.riskListTagIv=(ImageView) convertView.findViewById(R.id.riskListTagIv);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			// Clears the risk text on every bind, so a reused row whose flag is neither "0" nor
			// "1" shows nothing instead of the previous row's degree.
			viewHolder.tvRisk.setText("");
			if(position == 0){
				viewHolder.tvName.setText("个人健康信息汇总报告");
				viewHolder.tvRisk.setTextColor(0xff888888);
				viewHolder.riskListTagIv.setPadding(15, 15, 15, 15);
				viewHolder.riskListTagIv.setBackgroundResource(R.drawable.zongbaogao);
			}else if(position == 1){
				viewHolder.tvName.setText("血压风险评估报告");
				// Flag "0" shows the degree in red (0xffff0000) and "1" shows it in grey
				// (0xff888888), while any other flag leaves the text empty. Rows 2 to 6 repeat
				// this with their own getters.
				if(perRiskTotalReport.getBloodPressureBoolean().equals("0")){
					viewHolder.tvRisk.setText(perRiskTotalReport.getBloodPressureDegree());
					viewHolder.tvRisk.setTextColor(0xffff0000);
				}else if(perRiskTotalReport.getBloodPressureBoolean().equals("1")){
					viewHolder.tvRisk.setText(perRiskTotalReport.getBloodPressureDegree());
					viewHolder.tvRisk.setTextColor(0xff888888);
				}
				viewHolder.riskListTagIv.setPadding(15, 15, 15, 15);
				viewHolder.riskListTagIv.setBackgroundResource(R.drawable.gaoxueya);
			}else if(position == 2){
				if(perRiskTotalReport.getBmiBoolean().equals("0")){
					viewHolder.tvRisk.setText(perRiskTotalReport.getBmiDegree());
					viewHolder.tvRisk.setTextColor(0xffff0000);
				}else if(perRiskTotalReport.getBmiBoolean().equals("1")){
					viewHolder.tvRisk.setText(perRiskTotalReport.getBmiDegree());
					viewHolder.tvRisk.setTextColor(0xff888888);
				}
				viewHolder.tvName.setText("肥胖评估报告");
				viewHolder.riskListTagIv.setPadding(15, 15, 15, 15);
				viewHolder.riskListTagIv.setBackgroundResource(R.drawable.feipangzheng);
			}else if(position == 3){
				viewHolder.tvName.setText("缺血性心血管病风险评估报告");
				if(perRiskTotalReport.getQueXueXingBoolean().equals("0")){
					viewHolder.tvRisk.setText(perRiskTotalReport.getQueXueXingDegree());
					viewHolder.tvRisk.setTextColor(0xffff0000);
				}else if(perRiskTotalReport.getQueXueXingBoolean().equals("1")){
					viewHolder.tvRisk.setText(perRiskTotalReport.getQueXueXingDegree());
					viewHolder.tvRisk.setTextColor(0xff888888);
				}
				viewHolder.riskListTagIv.setPadding(15, 15, 15, 15);
				viewHolder.riskListTagIv.setBackgroundResource(R.drawable.quexuexing);
			}else if(position == 4){
				if(perRiskTotalReport.getFastingBloodSugarBoolean().equals("0")){
					viewHolder.tvRisk.setText(perRiskTotalReport.getFastingBloodSugarDegree());
					viewHolder.tvRisk.setTextColor(0xffff0000);
				}else if(perRiskTotalReport.getFastingBloodSugarBoolean().equals("1")){
					viewHolder.tvRisk.setText(perRiskTotalReport.getFastingBloodSugarDegree());
					viewHolder.tvRisk.setTextColor(0xff888888);
				}
				viewHolder.tvName.setText("血糖评估报告");
				viewHolder.riskListTagIv.setPadding(15, 15, 15, 15);
				viewHolder.riskListTagIv.setBackgroundResource(R.drawable.tangniaobingx);
			}else if(position == 5){
				if(perRiskTotalReport.getXueZhiBoolean().equals("0")){
					viewHolder.tvRisk.setText(perRiskTotalReport.getXueZhiDegree());
					viewHolder.tvRisk.setTextColor(0xffff0000);
				}else if(perRiskTotalReport.getXueZhiBoolean().equals("1")){
					viewHolder.tvRisk.setText(perRiskTotalReport.getXueZhiDegree());
					viewHolder.tvRisk.setTextColor(0xff888888);
				}
				viewHolder.tvName.setText("血脂评估报告");
				viewHolder.riskListTagIv.setPadding(15, 15, 15, 15);
				viewHolder.riskListTagIv.setBackgroundResource(R.drawable.xuezhiyichang);
			}else if(position == 6) {
				if(perRiskTotalReport.getGuZhiShuSongBoolean().equals("0")){
					viewHolder.tvRisk.setText(perRiskTotalReport.getGuZhiShuSongDegree());
					viewHolder.tvRisk.setTextColor(0xffff0000);
				}else if(perRiskTotalReport.getGuZhiShuSongBoolean().equals("1")){
					viewHolder.tvRisk.setText(perRiskTotalReport.getGuZhiShuSongDegree());
					viewHolder.tvRisk.setTextColor(0xff888888);
				}
				viewHolder.tvName.setText("骨质疏松评估报告");
				// Row 6 uses padding 18 instead of 15, and because padding is set on each bind, a
				// reused row does not carry another row's padding.
				viewHolder.riskListTagIv.setPadding(18, 18, 18, 18);
				viewHolder.riskListTagIv.setBackgroundResource(R.drawable.guzhishusongx);
			}
			
			
			// Message 200 tells the host that no report exists for this item
			if(position==0){
				// A listener is set on every bind, so a reused row always drops the previous
				// position's click target. The anonymous class captures the adapter and reads the
				// report field at click time.
				viewHolder.riskListRl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent();
						intent.setClass(context,PerRiskReportTotalActivity.class);
						Bundle bundle=new Bundle();
						// Every branch puts the whole report in as a Serializable under this same
						// key, so each target screen gets the full object, not just its own topic.
						bundle.putSerializable("perRiskTotalReport", perRiskTotalReport);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			}else if(position == 1){
				viewHolder.riskListRl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The click test uses the degree type, a different field from the display
						// flag checked above, and the two are checked independently.
						if(perRiskTotalReport.getBloodPressureDegreeType().equals("-1")){
							// Only an empty message with what = 200 is queued, and no screen is
							// started from this branch.
							handler.sendEmptyMessage(200);
						}else{
							Intent intent=new Intent();
							// The intent carries no new-task flag, so starting it from this
							// context expects the context to be an Activity.
							intent.setClass(context,PerRiskGaoXueYaActivity.class);
							Bundle bundle=new Bundle();
							bundle.putSerializable("perRiskTotalReport", perRiskTotalReport);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					}
				});
			}else if(position == 2){
				viewHolder.riskListRl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(perRiskTotalReport.getBmiDegreeType().equals("-1")){
							handler.sendEmptyMessage(200);
						}else{
							Intent intent=new Intent();
							intent.setClass(context,PerRiskFeipangzhengActivity.class);
							Bundle bundle=new Bundle();
							bundle.putSerializable("perRiskTotalReport", perRiskTotalReport);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					}
				});
			}else if(position == 3){
				viewHolder.riskListRl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(perRiskTotalReport.getQueXueXingDegreeType().equals("-1")){
							handler.sendEmptyMessage(200);
						}else{
							Intent intent=new Intent();
							intent.setClass(context,PerRiskReportQueActivity.class);
							Bundle bundle=new Bundle();
							bundle.putSerializable("perRiskTotalReport", perRiskTotalReport);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					}
				});
			}else if(position == 4){
				viewHolder.riskListRl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(perRiskTotalReport.getFastingBloodSugarDegreeType().equals("-1")){
							handler.sendEmptyMessage(200);
						}else{
							Intent intent=new Intent();
							intent.setClass(context,PerRiskReportTangnbActivity.class);
							Bundle bundle=new Bundle();
							bundle.putSerializable("perRiskTotalReport", perRiskTotalReport);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					}
				});
			}else if(position == 5){
				viewHolder.riskListRl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(perRiskTotalReport.getXueZhiDegreeType().equals("-1")){
							handler.sendEmptyMessage(200);
						}else{
							Intent intent=new Intent();
							intent.setClass(context,PerRiskXueZhiActivity.class);
							Bundle bundle=new Bundle();
							bundle.putSerializable("perRiskTotalReport", perRiskTotalReport);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					}
				});
			}else if(position == 6){
				viewHolder.riskListRl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(perRiskTotalReport.getGuZhiShuSongDegreeType().equals("-1")){
							handler.sendEmptyMessage(200);
						}else{
							Intent intent=new Intent();
							intent.setClass(context,PerRiskGuzhisusongActivity.class);
							Bundle bundle=new Bundle();
							bundle.putSerializable("perRiskTotalReport", perRiskTotalReport);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					}
				});
			}
			return convertView;
	}
	
	/**
	 * riskListRl is the tappable container that receives the per-row listener, and the other
	 * fields are the texts and icon set for each position.
	 */
	public class ViewHolder{
		public TextView tvName;
		public TextView tvRisk;
		public RelativeLayout riskListRl;
		public ImageView riskListTagIv;
	}

}
