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
 * 血糖评估报告: shows the blood-sugar risk factors of a PerRiskTotalReport as a fixed list, plus the
 * degree text and a title image chosen by the fasting-blood-sugar flag. Local only, no I/O.
 */
public class PerRiskReportTangnbActivity extends Activity {
	
	private ImageView personRiskReportTangnbBack;
	private ListView personRiskReportTangnbLv;
	private TextView personRiskReportTangnbTitleTv;
	private ImageView tangnbtitleIv;
	private PerRiskTotalReport perRiskTotalReport;
	
	/**
	 * "有" when the disease history holds an own entry (type "1") for 糖尿病, else "无".
	 */
	private String tangniaobingString="无";
	/**
	 * "有" when the disease history holds a family entry (type "2") for 糖尿病, else "无".
	 */
	private String jiazushiString="无";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_risk_tangnb);
		
		// The starting intent must carry a PerRiskTotalReport under "perRiskTotalReport".
		perRiskTotalReport =(PerRiskTotalReport)getIntent().getSerializableExtra("perRiskTotalReport");
		
		personRiskReportTangnbLv=(ListView)findViewById(R.id.personRiskReportTangnbLv);
		personRiskReportTangnbTitleTv=(TextView)findViewById(R.id.personRiskReportTangnbTitleTv);
		tangnbtitleIv=(ImageView)findViewById(R.id.tangnbtitleIv);
		personRiskReportTangnbBack=(ImageView)findViewById(R.id.personRiskReportTangnbBack);
		
		readDiseaseHistory();
		setTitleView();
		
		PerRiskTangnbAdapter perRiskTangnbAdapter=new PerRiskTangnbAdapter(this);
		personRiskReportTangnbLv.setAdapter(perRiskTangnbAdapter);
		// Must run after setAdapter, because it returns early while the list has no adapter.
		setListViewHeightBasedOnChildren(personRiskReportTangnbLv);
		setListener();
	}
	
	private void setListener() {
		personRiskReportTangnbBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PerRiskReportTangnbActivity.this.finish();
			}
		});
	}
	
	/**
	 * Degree text in red for flag "0", grey for "1" (as in the report menu); title image
	 * tangniaobingyou for "0", tangniaobingwu for "1", unchanged otherwise.
	 */
	private void setTitleView() {
		personRiskReportTangnbTitleTv.setText(perRiskTotalReport.getFastingBloodSugarDegree());
		if(perRiskTotalReport.getFastingBloodSugarBoolean().equals("0")){
			personRiskReportTangnbTitleTv.setTextColor(0xffff0000);
			tangnbtitleIv.setBackgroundResource(R.drawable.tangniaobingyou);
		}else if(perRiskTotalReport.getFastingBloodSugarBoolean().equals("1")){
			personRiskReportTangnbTitleTv.setTextColor(0xff888888);
			tangnbtitleIv.setBackgroundResource(R.drawable.tangniaobingwu);
		}
	}
	
	private void readDiseaseHistory() {
		tangniaobingString=PerRiskGaoXueYaActivity.diseaseEntry(perRiskTotalReport, "1", "糖尿病");
		jiazushiString=PerRiskGaoXueYaActivity.diseaseEntry(perRiskTotalReport, "2", "糖尿病");
	}

	/**
	 * Each position from 0 to 5 is one fixed row built in getView, so getCount and those branches
	 * must change together.
	 */
	public class PerRiskTangnbAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater mInflater;
		
		public PerRiskTangnbAdapter(Context context){
			this.context=context;
			this.mInflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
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
			ViewHolder holder;
			if(convertView==null){
				convertView=mInflater.inflate(R.layout.riskque_item, null);
				holder=new ViewHolder();
				holder.riskQueNameFlagTv=(TextView)convertView.findViewById(R.id.riskQueNameFlagTv);
				holder.riskQueNameTv=(TextView)convertView.findViewById(R.id.riskQueNameTv);
				holder.riskQueNumberFlagTv=(TextView)convertView.findViewById(R.id.riskQueNumberFlagTv);
				holder.riskQueNumberTv=(TextView)convertView.findViewById(R.id.riskQueNumberTv);
				holder.riskQueTagIv=(ImageView)convertView.findViewById(R.id.riskQueTagIv);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			holder.riskQueNameTv.setTextColor(0xff333333);
			holder.riskQueNumberFlagTv.setText("参考值");
			holder.riskQueTagIv.setPadding(15, 15, 15, 15);
			if(position==0){
				holder.riskQueNameFlagTv.setText("空腹血糖(mmol/L)");
				holder.riskQueTagIv.setBackgroundResource(R.drawable.kfxt);
				if(PerRiskGaoXueYaActivity.isEmptyValue(perRiskTotalReport.getFastingBloodSugar())){
					holder.riskQueNumberTv.setText("");
					holder.riskQueNameTv.setText("");
				}else{
					holder.riskQueNameTv.setText(perRiskTotalReport.getFastingBloodSugar());
					if(Double.parseDouble(perRiskTotalReport.getFastingBloodSugar())<3.9 || Double.parseDouble(perRiskTotalReport.getFastingBloodSugar())>6.1){
						holder.riskQueNameTv.setTextColor(Color.RED);
					}
					holder.riskQueNumberTv.setText("3.9-6.1mmol/L");
				}
			}else if(position==1){
				holder.riskQueNameFlagTv.setText("餐后2小时血糖(mmol/L)");
				holder.riskQueTagIv.setBackgroundResource(R.drawable.kfxt);
				if(PerRiskGaoXueYaActivity.isEmptyValue(perRiskTotalReport.getTwoHoursBloodSugar())){
					holder.riskQueNumberTv.setText("");
					holder.riskQueNameTv.setText("");
				}else{
					holder.riskQueNameTv.setText(perRiskTotalReport.getTwoHoursBloodSugar());
					if(Double.parseDouble(perRiskTotalReport.getTwoHoursBloodSugar())>=7.8){
						holder.riskQueNameTv.setTextColor(Color.RED);
					}
					holder.riskQueNumberTv.setText("<7.8mmol/L");
				}
			}else if(position==2){
				holder.riskQueNameFlagTv.setText("糖尿病史");
				holder.riskQueTagIv.setBackgroundResource(R.drawable.tangniaobingjibing);
				if(tangniaobingString.equals("有")){
					holder.riskQueNameTv.setTextColor(Color.RED);
				}
				holder.riskQueNameTv.setText(tangniaobingString);
				holder.riskQueNumberTv.setText("无");
			}else if(position==3){
				holder.riskQueNameFlagTv.setText("糖尿病家族史");
				holder.riskQueTagIv.setBackgroundResource(R.drawable.tangniaobingjiazushi);
				if(jiazushiString.equals("有")){
					holder.riskQueNameTv.setTextColor(Color.RED);
				}
				holder.riskQueNameTv.setText(jiazushiString);
				holder.riskQueNumberTv.setText("无");
			}else if(position==4){
				holder.riskQueNameFlagTv.setText("年龄");
				holder.riskQueTagIv.setBackgroundResource(R.drawable.nl);
				if(PerRiskGaoXueYaActivity.isEmptyValue(perRiskTotalReport.getAge())){
					holder.riskQueNumberTv.setText("");
					holder.riskQueNameTv.setText("");
				}else{
					holder.riskQueNameTv.setText(perRiskTotalReport.getAge());
					holder.riskQueNumberTv.setText("随年龄增加风险升高");
				}
			}else if(position==5){
				holder.riskQueNameFlagTv.setText("BMI");
				holder.riskQueTagIv.setBackgroundResource(R.drawable.bmi);
				if(PerRiskGaoXueYaActivity.isEmptyValue(perRiskTotalReport.getBmi())){
					holder.riskQueNumberTv.setText("");
					holder.riskQueNameTv.setText("");
				}else{
					holder.riskQueNameTv.setText(perRiskTotalReport.getBmi());
					if(Double.parseDouble(perRiskTotalReport.getBmi())<18.5 || Double.parseDouble(perRiskTotalReport.getBmi())>24){
						holder.riskQueNameTv.setTextColor(Color.RED);
					}
					holder.riskQueNumberTv.setText("18.5<=BMI<24");
				}
			}
			return convertView;
		}
		public class ViewHolder{
			public TextView riskQueNameFlagTv;
			public TextView riskQueNameTv;
			public TextView riskQueNumberFlagTv;
			public TextView riskQueNumberTv;
			public ImageView  riskQueTagIv;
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
