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
 * 肥胖评估报告: shows BMI and waistline of a PerRiskTotalReport as a fixed list, plus a title image
 * chosen by the BMI degree type. Local only, no I/O.
 */
public class PerRiskFeipangzhengActivity extends Activity {
	
	private ImageView personRiskReportFeipangBack;
	private ListView personRiskReportFeipangLv;
	private ImageView feipangtitleIv;
	private PerRiskTotalReport perRiskTotalReport;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_risk_feipangzheng);
		
		// The starting intent must carry a PerRiskTotalReport under "perRiskTotalReport".
		perRiskTotalReport =(PerRiskTotalReport)getIntent().getSerializableExtra("perRiskTotalReport");
		
		personRiskReportFeipangLv=(ListView)findViewById(R.id.personRiskReportFeipangLv);
		feipangtitleIv=(ImageView)findViewById(R.id.feipangtitleIv);
		personRiskReportFeipangBack=(ImageView)findViewById(R.id.personRiskReportFeipangBack);
		
		// Degree types "0" to "3" pick one of four drawables; any other value changes nothing.
		if(perRiskTotalReport.getBmiDegreeType().equals("0")){
			feipangtitleIv.setBackgroundResource(R.drawable.feipangzheng1);
		}else if(perRiskTotalReport.getBmiDegreeType().equals("1")){
			feipangtitleIv.setBackgroundResource(R.drawable.feipangzheng2);
		}else if(perRiskTotalReport.getBmiDegreeType().equals("2")){
			feipangtitleIv.setBackgroundResource(R.drawable.feipangzheng3);
		}else if(perRiskTotalReport.getBmiDegreeType().equals("3")){
			feipangtitleIv.setBackgroundResource(R.drawable.feipangzheng4);
		}
		
		PerRiskFeipangAdapter perRiskFeipangAdapter=new PerRiskFeipangAdapter(this);
		personRiskReportFeipangLv.setAdapter(perRiskFeipangAdapter);
		// Must run after setAdapter, because it returns early while the list has no adapter.
		setListViewHeightBasedOnChildren(personRiskReportFeipangLv);
		setListener();
	}
	
	private void setListener() {
		personRiskReportFeipangBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PerRiskFeipangzhengActivity.this.finish();
			}
		});
	}

	/**
	 * Each position from 0 to 1 is one fixed row built in getView, so getCount and those branches
	 * must change together.
	 */
	public class PerRiskFeipangAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater mInflater;
		
		public PerRiskFeipangAdapter(Context context){
			this.context=context;
			this.mInflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return 2;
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
			}else if(position==1){
				// The waistline limit depends on sex, so the reference text comes from the
				// report (waistlineNormal) instead of a fixed value.
				holder.riskQueNameFlagTv.setText("腰围(cm)");
				holder.riskQueTagIv.setBackgroundResource(R.drawable.yw);
				if(PerRiskGaoXueYaActivity.isEmptyValue(perRiskTotalReport.getWaistline())){
					holder.riskQueNumberTv.setText("");
					holder.riskQueNameTv.setText("");
				}else{
					holder.riskQueNameTv.setText(perRiskTotalReport.getWaistline());
					holder.riskQueNumberTv.setText(perRiskTotalReport.getWaistlineNormal());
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
