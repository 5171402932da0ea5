package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.entity.PerRiskTotalReport;
import com.calvivan.R;

/**
 * 血脂评估报告: shows the four blood-lipid readings and the own 高血脂 history of a
 * PerRiskTotalReport as a fixed list, plus a title image chosen by the blood-lipid flag. Local
 * only, no I/O.
 */
public class PerRiskXueZhiActivity extends Activity {
	
	private ImageView personRiskReportXueZhiBack;
	private ListView personRiskReportXueZhiLv;
	private ImageView xuezhititleIv;
	private PerRiskTotalReport perRiskTotalReport;
	
	/**
	 * "有" when the disease history holds an own entry (type "1") for 高血脂, else "无".
	 */
	private String gaoxuezhiString="无";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_risk_xuezhi);
		
		// The starting intent must carry a PerRiskTotalReport under "perRiskTotalReport".
		perRiskTotalReport =(PerRiskTotalReport)getIntent().getSerializableExtra("perRiskTotalReport");
		
		personRiskReportXueZhiLv=(ListView)findViewById(R.id.personRiskReportXueZhiLv);
		xuezhititleIv=(ImageView)findViewById(R.id.xuezhititleIv);
		personRiskReportXueZhiBack=(ImageView)findViewById(R.id.personRiskReportXueZhiBack);
		
		readDiseaseHistory();
		
		// Flag "0" (abnormal) shows gaoxuezhiyou, "1" shows gaoxuezhiwu; other values change
		// nothing.
		if(perRiskTotalReport.getXueZhiBoolean().equals("0")){
			xuezhititleIv.setBackgroundResource(R.drawable.gaoxuezhiyou);
		}else if(perRiskTotalReport.getXueZhiBoolean().equals("1")){
			xuezhititleIv.setBackgroundResource(R.drawable.gaoxuezhiwu);
		}
		
		PerRiskXueZhiAdapter perRiskXueZhiAdapter=new PerRiskXueZhiAdapter(this);
		personRiskReportXueZhiLv.setAdapter(perRiskXueZhiAdapter);
		// Must run after setAdapter, because it returns early while the list has no adapter.
		setListViewHeightBasedOnChildren(personRiskReportXueZhiLv);
		setListener();
	}
	
	private void setListener() {
		personRiskReportXueZhiBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PerRiskXueZhiActivity.this.finish();
			}
		});
	}
	
	private void readDiseaseHistory() {
		gaoxuezhiString=PerRiskGaoXueYaActivity.diseaseEntry(perRiskTotalReport, "1", "高血脂");
	}

	/**
	 * Each position from 0 to 4 is one fixed row built in getView, so getCount and those branches
	 * must change together.
	 */
	public class PerRiskXueZhiAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater mInflater;
		
		public PerRiskXueZhiAdapter(Context context){
			this.context=context;
			this.mInflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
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
			ViewHolder holder;
			if(convertView==null){
				convertView=mInflater.inflate(R.layout.riskxuezhi_item, null);
				holder=new ViewHolder();
				holder.riskXueZhiNameFlagTv=(TextView)convertView.findViewById(R.id.riskXueZhiNameFlagTv);
				holder.riskXueZhiNameTv=(TextView)convertView.findViewById(R.id.riskXueZhiNameTv);
				holder.riskXueZhiNumberFlagTv=(TextView)convertView.findViewById(R.id.riskXueZhiNumberFlagTv);
				holder.riskXueZhiNumberTv=(TextView)convertView.findViewById(R.id.riskXueZhiNumberTv);
				holder.riskXueZhiTagIv=(ImageView)convertView.findViewById(R.id.riskXueZhiTagIv);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			holder.riskXueZhiNameTv.setTextColor(0xff333333);
			holder.riskXueZhiNumberFlagTv.setText("参考值");
			holder.riskXueZhiTagIv.setPadding(15, 15, 15, 15);
			if(position==0){
				holder.riskXueZhiNameFlagTv.setText("总胆固醇(mmol/L)");
				holder.riskXueZhiTagIv.setBackgroundResource(R.drawable.zdgc);
				if(PerRiskGaoXueYaActivity.isEmptyValue(perRiskTotalReport.getTotalCholesterol())){
					holder.riskXueZhiNumberTv.setText("");
					holder.riskXueZhiNameTv.setText("");
				}else{
					holder.riskXueZhiNameTv.setText(perRiskTotalReport.getTotalCholesterol());
					if(Double.parseDouble(perRiskTotalReport.getTotalCholesterol())>5.18){
						holder.riskXueZhiNameTv.setTextColor(Color.RED);
					}
					holder.riskXueZhiNumberTv.setText("<5.18mmol/L");
				}
			}else if(position==1){
				holder.riskXueZhiNameFlagTv.setText("甘油三酯(mmol/L)");
				holder.riskXueZhiTagIv.setBackgroundResource(R.drawable.gysz);
				if(PerRiskGaoXueYaActivity.isEmptyValue(perRiskTotalReport.getTriglycerides())){
					holder.riskXueZhiNumberTv.setText("");
					holder.riskXueZhiNameTv.setText("");
				}else{
					holder.riskXueZhiNameTv.setText(perRiskTotalReport.getTriglycerides());
					if(Double.parseDouble(perRiskTotalReport.getTriglycerides())>1.7){
						holder.riskXueZhiNameTv.setTextColor(Color.RED);
					}
					holder.riskXueZhiNumberTv.setText("<1.7mmol/L");
				}
			}else if(position==2){
				holder.riskXueZhiNameFlagTv.setText("高密度脂蛋白(mmol/L)");
				holder.riskXueZhiTagIv.setBackgroundResource(R.drawable.gmdzdb);
				if(PerRiskGaoXueYaActivity.isEmptyValue(perRiskTotalReport.getHighDensityLipoprotein())){
					holder.riskXueZhiNumberTv.setText("");
					holder.riskXueZhiNameTv.setText("");
				}else{
					holder.riskXueZhiNameTv.setText(perRiskTotalReport.getHighDensityLipoprotein());
					if(Double.parseDouble(perRiskTotalReport.getHighDensityLipoprotein())<1.04){
						holder.riskXueZhiNameTv.setTextColor(Color.RED);
					}
					holder.riskXueZhiNumberTv.setText(">=1.04mmol/L");
				}
			}else if(position==3){
				holder.riskXueZhiNameFlagTv.setText("低密度脂蛋白(mmol/L)");
				holder.riskXueZhiTagIv.setBackgroundResource(R.drawable.dmdzdb);
				if(PerRiskGaoXueYaActivity.isEmptyValue(perRiskTotalReport.getLowDensityLipoprotein())){
					holder.riskXueZhiNumberTv.setText("");
					holder.riskXueZhiNameTv.setText("");
				}else{
					holder.riskXueZhiNameTv.setText(perRiskTotalReport.getLowDensityLipoprotein());
					if(Double.parseDouble(perRiskTotalReport.getLowDensityLipoprotein())>3.37){
						holder.riskXueZhiNameTv.setTextColor(Color.RED);
					}
					holder.riskXueZhiNumberTv.setText("<3.37mmol/L");
				}
			}else if(position==4){
				holder.riskXueZhiNameFlagTv.setText("高血脂病史");
				holder.riskXueZhiTagIv.setBackgroundResource(R.drawable.gaoxuezhijibing);
				if(gaoxuezhiString.equals("有")){
					holder.riskXueZhiNameTv.setTextColor(Color.RED);
				}
				holder.riskXueZhiNameTv.setText(gaoxuezhiString);
				holder.riskXueZhiNumberTv.setText("无");
			}
			return convertView;
		}
		public class ViewHolder{
			public TextView riskXueZhiNameFlagTv;
			public TextView riskXueZhiNameTv;
			public TextView riskXueZhiNumberFlagTv;
			public TextView riskXueZhiNumberTv;
			public ImageView  riskXueZhiTagIv;
		}
		
	}
	
	/** 
	 * 根据ListView的所有子项的高度设置ListView的高度 
	 * @param listView 
	 */  
	public void setListViewHeightBasedOnChildren(ListView listView) {  
	    ListAdapter listAdapter = listView.getAdapter();   
	    if (listAdapter == null) {  
	        return;  
	    }  
	    int totalHeight = 0;  
	    for (int i = 0, len = listAdapter.getCount(); i < len; i++) {  
	        View listItem = listAdapter.getView(i, null, listView);  
	        listItem.measure(0, 0);  
	        totalHeight += listItem.getMeasuredHeight();  
	    }  
	    ViewGroup.LayoutParams params = listView.getLayoutParams();  
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
	    listView.setLayoutParams(params);  
	}  

}
