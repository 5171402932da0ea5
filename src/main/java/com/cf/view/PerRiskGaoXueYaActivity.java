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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血压风险评估报告: shows the blood-pressure risk factors of a PerRiskTotalReport as a fixed list,
 * plus the degree text and a title image chosen by the blood-pressure flag. Local only, no I/O.
 */
public class PerRiskGaoXueYaActivity extends Activity {
	
	private ImageView personRiskReportGaoxueyaBack;
	private ListView personRiskReportGaoxueyaLv;
	private TextView personRiskReportGaoxueyaTitleTv;
	private ImageView gaoxueyatitleIv;
	private PerRiskTotalReport perRiskTotalReport;
	
	/**
	 * "有" when the disease history holds a family entry (type "2") for 高血压, else "无".
	 */
	private String jiazushiString="无";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_risk_gao_xue_ya);
		
		// The starting intent must carry a PerRiskTotalReport under "perRiskTotalReport".
		perRiskTotalReport =(PerRiskTotalReport)getIntent().getSerializableExtra("perRiskTotalReport");
		
		personRiskReportGaoxueyaLv=(ListView)findViewById(R.id.personRiskReportGaoxueyaLv);
		personRiskReportGaoxueyaTitleTv=(TextView)findViewById(R.id.personRiskReportGaoxueyaTitleTv);
		gaoxueyatitleIv=(ImageView)findViewById(R.id.gaoxueyatitleIv);
		personRiskReportGaoxueyaBack=(ImageView)findViewById(R.id.personRiskReportGaoxueyaBack);
		
		readDiseaseHistory();
		setTitleView();
		
		PerRiskGaoXueYaAdapter perRiskGaoXueYaAdapter=new PerRiskGaoXueYaAdapter(this);
		personRiskReportGaoxueyaLv.setAdapter(perRiskGaoXueYaAdapter);
		// Must run after setAdapter, because it returns early while the list has no adapter.
		setListViewHeightBasedOnChildren(personRiskReportGaoxueyaLv);
		setListener();
	}
	
	private void setListener() {
		personRiskReportGaoxueyaBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PerRiskGaoXueYaActivity.this.finish();
			}
		});
	}
	
	/**
	 * Degree text in red for flag "0", grey for "1" (as in the report menu); title image
	 * gaoxueyayou for "0", gaoxueyawu for "1", unchanged otherwise.
	 */
	private void setTitleView() {
		personRiskReportGaoxueyaTitleTv.setText(perRiskTotalReport.getBloodPressureDegree());
		if(perRiskTotalReport.getBloodPressureBoolean().equals("0")){
			personRiskReportGaoxueyaTitleTv.setTextColor(0xffff0000);
			gaoxueyatitleIv.setBackgroundResource(R.drawable.gaoxueyayou);
		}else if(perRiskTotalReport.getBloodPressureBoolean().equals("1")){
			personRiskReportGaoxueyaTitleTv.setTextColor(0xff888888);
			gaoxueyatitleIv.setBackgroundResource(R.drawable.gaoxueyawu);
		}
	}
	
	private void readDiseaseHistory() {
		jiazushiString=diseaseEntry(perRiskTotalReport, "2", "高血压");
	}
	
	/**
	 * A reading counts as missing when it is empty or the text "null" (both markers occur).
	 * Used by the other disease reports too.
	 */
	static boolean isEmptyValue(String value){
		return value==null || value.equals("") || value.equals("null");
	}

	/**
	 * "有" when the report's disease history holds an entry of the type ("1" own, "2" family) for the
	 * disease, else "无". "[]" or shorter means no history; backslashes are stripped before parsing.
	 * Used by the other disease reports too.
	 */
	static String diseaseEntry(PerRiskTotalReport report, String type, String diseaseName) {
		try {
			if(report.getDiseaseHistory().length()>2){
				JSONArray disHisArray=new JSONArray(report.getDiseaseHistory().replaceAll("\\\\", ""));
				for (int i = 0; i <disHisArray.length() ; i++) {
					JSONObject disHisObject=disHisArray.getJSONObject(i);
					if(disHisObject.getString("type").equals(type)
							&& disHisObject.getString("diseaseName").equals(diseaseName)){
						return "有";
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "无";
	}
	
	/**
	 * Each position from 0 to 5 is one fixed row built in getView, so getCount and those branches
	 * must change together.
	 */
	public class PerRiskGaoXueYaAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater mInflater;
		
		public PerRiskGaoXueYaAdapter(Context context){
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
				// App-wide the systolic reading travels as lowBloodPressure.
				holder.riskQueNameFlagTv.setText("收缩压");
				holder.riskQueTagIv.setBackgroundResource(R.drawable.ssy);
				if(isEmptyValue(perRiskTotalReport.getLowBloodPressure())){
					holder.riskQueNumberTv.setText("");
					holder.riskQueNameTv.setText("");
				}else{
					holder.riskQueNameTv.setText(perRiskTotalReport.getLowBloodPressure());
					if(Double.parseDouble(perRiskTotalReport.getLowBloodPressure())>120){
						holder.riskQueNameTv.setTextColor(Color.RED);
					}
					holder.riskQueNumberTv.setText("<120mmHg");
				}
			}else if(position==1){
				// ... and the diastolic reading as hightBloodPressure.
				holder.riskQueNameFlagTv.setText("舒张压");
				holder.riskQueTagIv.setBackgroundResource(R.drawable.szy);
				if(isEmptyValue(perRiskTotalReport.getHightBloodPressure())){
					holder.riskQueNumberTv.setText("");
					holder.riskQueNameTv.setText("");
				}else{
					holder.riskQueNameTv.setText(perRiskTotalReport.getHightBloodPressure());
					if(Double.parseDouble(perRiskTotalReport.getHightBloodPressure())>80){
						holder.riskQueNameTv.setTextColor(Color.RED);
					}
					holder.riskQueNumberTv.setText("<80mmHg");
				}
			}else if(position==2){
				holder.riskQueNameFlagTv.setText("高血压家族史");
				holder.riskQueTagIv.setBackgroundResource(R.drawable.gaoxueyajiazushi);
				if(jiazushiString.equals("有")){
					holder.riskQueNameTv.setTextColor(Color.RED);
				}
				holder.riskQueNameTv.setText(jiazushiString);
				holder.riskQueNumberTv.setText("无");
			}else if(position==3){
				holder.riskQueNameFlagTv.setText("BMI");
				holder.riskQueTagIv.setBackgroundResource(R.drawable.bmi);
				if(isEmptyValue(perRiskTotalReport.getBmi())){
					holder.riskQueNumberTv.setText("");
					holder.riskQueNameTv.setText("");
				}else{
					holder.riskQueNameTv.setText(perRiskTotalReport.getBmi());
					if(Double.parseDouble(perRiskTotalReport.getBmi())<18.5 || Double.parseDouble(perRiskTotalReport.getBmi())>24){
						holder.riskQueNameTv.setTextColor(Color.RED);
					}
					holder.riskQueNumberTv.setText("18.5<=BMI<24");
				}
			}else if(position==4){
				holder.riskQueNameFlagTv.setText("吸烟");
				holder.riskQueTagIv.setBackgroundResource(R.drawable.xyzk);
				if(isEmptyValue(perRiskTotalReport.getSmoke())){
					holder.riskQueNumberTv.setText("");
					holder.riskQueNameTv.setText("");
				}else{
					if(perRiskTotalReport.getSmoke().equals("吸烟")){
						holder.riskQueNameTv.setTextColor(Color.RED);
					}
					holder.riskQueNameTv.setText(perRiskTotalReport.getSmoke());
					holder.riskQueNumberTv.setText("不吸");
				}
			}else if(position==5){
				holder.riskQueNameFlagTv.setText("饮酒");
				holder.riskQueTagIv.setBackgroundResource(R.drawable.yjzk);
				if(isEmptyValue(perRiskTotalReport.getDrink())){
					holder.riskQueNumberTv.setText("");
					holder.riskQueNameTv.setText("");
				}else{
					if(perRiskTotalReport.getDrink().equals("喝酒")){
						holder.riskQueNameTv.setTextColor(Color.RED);
					}
					holder.riskQueNameTv.setText(perRiskTotalReport.getDrink());
					holder.riskQueNumberTv.setText("酒精<25克/天");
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
