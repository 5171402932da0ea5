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
 * 骨质疏松评估报告: shows the osteoporosis risk factors of a PerRiskTotalReport as a fixed list,
 * plus a title image chosen by the osteoporosis flag. Local only, no I/O.
 */
public class PerRiskGuzhisusongActivity extends Activity {
	
	private ImageView personRiskReportGuzhisusongBack;
	private ListView personRiskReportGuzhisusongLv;
	private ImageView guzhisusongtitleIv;
	private PerRiskTotalReport perRiskTotalReport;
	
	/**
	 * "有" when the disease history holds a family entry (type "2") for 髋部骨折, else "无".
	 */
	private String guzheString="无";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_risk_guzhisusong);
		
		// The starting intent must carry a PerRiskTotalReport under "perRiskTotalReport".
		perRiskTotalReport =(PerRiskTotalReport)getIntent().getSerializableExtra("perRiskTotalReport");
		
		personRiskReportGuzhisusongLv=(ListView)findViewById(R.id.personRiskReportGuzhisusongLv);
		guzhisusongtitleIv=(ImageView)findViewById(R.id.guzhisusongtitleIv);
		personRiskReportGuzhisusongBack=(ImageView)findViewById(R.id.personRiskReportGuzhisusongBack);
		
		readDiseaseHistory();
		
		// Flag "0" (abnormal) shows guzhishusongzhengyou, "1" shows guzhishusongzhengwu; other
		// values change nothing.
		if(perRiskTotalReport.getGuZhiShuSongBoolean().equals("0")){
			guzhisusongtitleIv.setBackgroundResource(R.drawable.guzhishusongzhengyou);
		}else if(perRiskTotalReport.getGuZhiShuSongBoolean().equals("1")){
			guzhisusongtitleIv.setBackgroundResource(R.drawable.guzhishusongzhengwu);
		}
		
		PerRiskGuzhisusongAdapter perRiskGuzhisusongAdapter=new PerRiskGuzhisusongAdapter(this);
		personRiskReportGuzhisusongLv.setAdapter(perRiskGuzhisusongAdapter);
		// Must run after setAdapter, because it returns early while the list has no adapter.
		setListViewHeightBasedOnChildren(personRiskReportGuzhisusongLv);
		setListener();
	}
	
	private void setListener() {
		personRiskReportGuzhisusongBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PerRiskGuzhisusongActivity.this.finish();
			}
		});
	}
	
	private void readDiseaseHistory() {
		guzheString=PerRiskGaoXueYaActivity.diseaseEntry(perRiskTotalReport, "2", "髋部骨折");
	}

	/**
	 * Each position from 0 to 4 is one fixed row built in getView, so getCount and those branches
	 * must change together.
	 */
	public class PerRiskGuzhisusongAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater mInflater;
		
		public PerRiskGuzhisusongAdapter(Context context){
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
				convertView=mInflater.inflate(R.layout.riskguzhisusong_item, null);
				holder=new ViewHolder();
				holder.riskGuzhisusongNameFlagTv=(TextView)convertView.findViewById(R.id.riskGuzhisusongNameFlagTv);
				holder.riskGuzhisusongNameTv=(TextView)convertView.findViewById(R.id.riskGuzhisusongNameTv);
				holder.riskGuzhisusongNumberFlagTv=(TextView)convertView.findViewById(R.id.riskGuzhisusongNumberFlagTv);
				holder.riskGuzhisusongNumberTv=(TextView)convertView.findViewById(R.id.riskGuzhisusongNumberTv);
				holder.riskGuzhisusongTagIv=(ImageView)convertView.findViewById(R.id.riskGuzhisusongTagIv);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			holder.riskGuzhisusongNameTv.setTextColor(0xff333333);
			holder.riskGuzhisusongNumberFlagTv.setText("参考值");
			holder.riskGuzhisusongTagIv.setPadding(15, 15, 15, 15);
			if(position==0){
				holder.riskGuzhisusongNameFlagTv.setText("年龄");
				holder.riskGuzhisusongTagIv.setBackgroundResource(R.drawable.nl);
				if(PerRiskGaoXueYaActivity.isEmptyValue(perRiskTotalReport.getAge())){
					holder.riskGuzhisusongNumberTv.setText("");
					holder.riskGuzhisusongNameTv.setText("");
				}else{
					holder.riskGuzhisusongNameTv.setText(perRiskTotalReport.getAge());
					holder.riskGuzhisusongNumberTv.setText("随年龄增加风险升高");
				}
			}else if(position==1){
				holder.riskGuzhisusongNameFlagTv.setText("BMI");
				holder.riskGuzhisusongTagIv.setBackgroundResource(R.drawable.bmi);
				if(PerRiskGaoXueYaActivity.isEmptyValue(perRiskTotalReport.getBmi())){
					holder.riskGuzhisusongNumberTv.setText("");
					holder.riskGuzhisusongNameTv.setText("");
				}else{
					holder.riskGuzhisusongNameTv.setText(perRiskTotalReport.getBmi());
					if(Double.parseDouble(perRiskTotalReport.getBmi())<18.5 || Double.parseDouble(perRiskTotalReport.getBmi())>24){
						holder.riskGuzhisusongNameTv.setTextColor(Color.RED);
					}
					holder.riskGuzhisusongNumberTv.setText("18.5<=BMI<24");
				}
			}else if(position==2){
				holder.riskGuzhisusongNameFlagTv.setText("髋部骨折家族史");
				holder.riskGuzhisusongTagIv.setBackgroundResource(R.drawable.guzhishusongpinggu);
				if(guzheString.equals("有")){
					holder.riskGuzhisusongNameTv.setTextColor(Color.RED);
				}
				holder.riskGuzhisusongNameTv.setText(guzheString);
				holder.riskGuzhisusongNumberTv.setText("无");
			}else if(position==3){
				holder.riskGuzhisusongNameFlagTv.setText("吸烟");
				holder.riskGuzhisusongTagIv.setBackgroundResource(R.drawable.xyzk);
				if(PerRiskGaoXueYaActivity.isEmptyValue(perRiskTotalReport.getSmoke())){
					holder.riskGuzhisusongNumberTv.setText("");
					holder.riskGuzhisusongNameTv.setText("");
				}else{
					if(perRiskTotalReport.getSmoke().equals("吸烟")){
						holder.riskGuzhisusongNameTv.setTextColor(Color.RED);
					}
					holder.riskGuzhisusongNameTv.setText(perRiskTotalReport.getSmoke());
					holder.riskGuzhisusongNumberTv.setText("不吸");
				}
			}else if(position==4){
				holder.riskGuzhisusongNameFlagTv.setText("饮酒");
				holder.riskGuzhisusongTagIv.setBackgroundResource(R.drawable.yjzk);
				if(PerRiskGaoXueYaActivity.isEmptyValue(perRiskTotalReport.getDrink())){
					holder.riskGuzhisusongNumberTv.setText("");
					holder.riskGuzhisusongNameTv.setText("");
				}else{
					if(perRiskTotalReport.getDrink().equals("喝酒")){
						holder.riskGuzhisusongNameTv.setTextColor(Color.RED);
					}
					holder.riskGuzhisusongNameTv.setText(perRiskTotalReport.getDrink());
					holder.riskGuzhisusongNumberTv.setText("酒精<25克/天");
				}
			}
			return convertView;
		}
		public class ViewHolder{
			public TextView riskGuzhisusongNameFlagTv;
			public TextView riskGuzhisusongNameTv;
			public TextView riskGuzhisusongNumberFlagTv;
			public TextView riskGuzhisusongNumberTv;
			public ImageView  riskGuzhisusongTagIv;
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
