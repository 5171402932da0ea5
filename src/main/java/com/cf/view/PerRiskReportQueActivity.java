/*
 * Shows a risk-report detail screen built from a report object passed in the launching Intent. The
 * screen has a fixed six-row list of risk factors, each row with the person's value, a reference
 * value and an icon, plus a title image chosen from a degree code. onCreate reads the report,
 * binds the views and attaches the inner adapter. It then sets the list's height to the summed
 * height of all rows and wires the back button. The adapter reads the activity's report and title
 * image directly, so the report must be set before the adapter is attached or measured.
 */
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

public class PerRiskReportQueActivity extends Activity {
	
	private ImageView personRiskReportQueBack;
	private ListView personRiskReportQueLv;
	/**
	 * Deserialized from the Intent in onCreate; every row and the title image are read from it.
	 */
	private PerRiskTotalReport perRiskTotalReport;
	
	/**
	 * Sits outside the list, yet the adapter sets its background each time it builds a row.
	 */
	private ImageView quetitleIv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_risk_report_que);
		
		// The caller must put a PerRiskTotalReport under the key perRiskTotalReport; without it
		// the next line fails on null.
		perRiskTotalReport =(PerRiskTotalReport)getIntent().getSerializableExtra("perRiskTotalReport");
	    perRiskTotalReport.getBmi();
	    perRiskTotalReport.getBmiBoolean();
	    perRiskTotalReport.getBmiDegree();
	    perRiskTotalReport.getBmiNormal();
	    perRiskTotalReport.getLowBloodPressure();
	    perRiskTotalReport.getTotalCholesterol();
	    perRiskTotalReport.getTotalCholesterolNormal();
	    perRiskTotalReport.getLowBloodPressure();
	    perRiskTotalReport.getLowBloodPressureNormal();
		personRiskReportQueLv=(ListView)findViewById(R.id.personRiskReportQueLv);
		
		quetitleIv=(ImageView)findViewById(R.id.quetitleIv);
		
		personRiskReportQueBack=(ImageView)findViewById(R.id.personRiskReportQueBack);
		PerRiskQueAdapter perRiskQueAdapter=new PerRiskQueAdapter(this);
		personRiskReportQueLv.setAdapter(perRiskQueAdapter);
		// Must follow setAdapter, because the sizing method returns early when no adapter is set.
		// Sizing also builds every row once, which sets the title image.
		setListViewHeightBasedOnChildren(personRiskReportQueLv);
		setListener();
	}
	private void setListener() {
		// Tapping the back image finishes the activity.
		personRiskReportQueBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PerRiskReportQueActivity.this.finish();
			}
		});
		
	}
	/**
	 * An inner, non-static class, so getView can read perRiskTotalReport and quetitleIv from the
	 * enclosing activity.
	 */
	public class PerRiskQueAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater mInflater;
		
		/**
		 * Set at the top of each getView call and read only by row 1: "有" when a matching history
		 * entry is found, empty when the history text is two characters or shorter.
		 */
		private String  tangniaobingString="";
		public PerRiskQueAdapter(Context context){
			this.context=context;
			this.mInflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// The rows are fixed whatever the report holds: 0 age, 1 disease history, 2 BMI, 3
			// total cholesterol, 4 getLowBloodPressure, 5 smoking.
			return 6;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, since each row's content is looked up from the report
			// by position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// A newly inflated row caches its five child views in a ViewHolder stored as its tag,
			// so a recycled convertView skips the findViewById lookups.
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
			try {
				
				// A length over 2 skips an empty array "[]". Every backslash is stripped before
				// parsing, so text such as [{\"type\":\"1\"}] becomes [{"type":"1"}] and parses as
				// a JSON array.
				if(perRiskTotalReport.getDiseaseHistory().length()>2){
					String mDiseaseHistory=
							perRiskTotalReport.getDiseaseHistory().replaceAll("\\\\", "");
				     JSONArray disHisArray=new JSONArray(mDiseaseHistory);
				     for (int i = 0; i <disHisArray.length() ; i++) {
						JSONObject disHisObject=disHisArray.getJSONObject(i);
						// Only entries whose type is "1" are checked; a matching diseaseName sets
						// the flag, and other entries leave it unchanged.
						if(disHisObject.getString("type").equals("1")){
							if( disHisObject.getString("diseaseName").equals("糖尿病")){
								tangniaobingString="有";
							}
						}
				}
			   }else{
				tangniaobingString="";
			   }	   
			} catch (JSONException e) {
				e.printStackTrace();
			}
		   // The code "-1", or any code other than 0 to 4, leaves the current background in place.
		   // Codes 0 to 4 select quexuezheng1 to quexuezheng5 in order.
		   if(!perRiskTotalReport.getQueXueXingDegreeType().equals("-1")){
			   if(perRiskTotalReport.getQueXueXingDegreeType().equals("0")){
				   quetitleIv.setBackgroundResource(R.drawable.quexuezheng1);
			   }else if(perRiskTotalReport.getQueXueXingDegreeType().equals("1")){
				   quetitleIv.setBackgroundResource(R.drawable.quexuezheng2); 
			   }else if(perRiskTotalReport.getQueXueXingDegreeType().equals("2")){
				   quetitleIv.setBackgroundResource(R.drawable.quexuezheng3); 
			   }else if(perRiskTotalReport.getQueXueXingDegreeType().equals("3")){
				   quetitleIv.setBackgroundResource(R.drawable.quexuezheng4); 
			   }else if(perRiskTotalReport.getQueXueXingDegreeType().equals("4")){
				   quetitleIv.setBackgroundResource(R.drawable.quexuezheng5); 
			   }
		   }
			if(position==0){
				// Age treats an empty string as missing, whereas rows 2 to 4 compare against the
				// literal text "null".
				if(perRiskTotalReport.getAge().equals("")){
					holder.riskQueNumberTv.setText("");
					holder.riskQueNameTv.setText("");
				}else{
					holder.riskQueNameFlagTv.setText("年龄");
					holder.riskQueNameTv.setText(perRiskTotalReport.getAge());
					holder.riskQueNumberFlagTv.setText("参考值");
					holder.riskQueNumberTv.setText("随年龄增加风险升高");
					holder.riskQueTagIv.setBackgroundResource(R.drawable.nl);	
				}
				
			}else if(position==1){
				holder.riskQueNameFlagTv.setText("糖尿病史");
				holder.riskQueNumberFlagTv.setText("参考值");
				holder.riskQueTagIv.setPadding(15, 15, 15, 15);
			    holder.riskQueTagIv.setBackgroundResource(R.drawable.tnbs);
			    // An empty flag blanks both value fields. "有" is shown in red with "无" as the
			    // reference value, and any other value is shown in the default color.
			    if(tangniaobingString.equals("")){
			    	holder.riskQueNumberTv.setText("");
					holder.riskQueNameTv.setText("");
			    }else if(tangniaobingString.equals("有")){
			    	holder.riskQueNameTv.setTextColor(Color.RED);
			    	holder.riskQueNameTv.setText(tangniaobingString);
			    	holder.riskQueNumberTv.setText("无");
			    }else{
			    	holder.riskQueNameTv.setText(tangniaobingString);
			    	holder.riskQueNumberTv.setText("无");
			    }
				
			}else if(position==2){
				// This compares against the four-letter text "null", not against a Java null
				// reference.
				if(perRiskTotalReport.getBmi().equals("null")){
					holder.riskQueNumberTv.setText("");
					holder.riskQueNameTv.setText("");
				}else{
					holder.riskQueNameFlagTv.setText("BMI");
					holder.riskQueNameTv.setText(perRiskTotalReport.getBmi());
					// A BMI other than "null" must be numeric, because parseDouble throws outside the try
					// block. The value turns red below 18.5 or at 24 and above, matching the
					// reference range.
					if(Double.parseDouble(perRiskTotalReport.getBmi())<18.5 || Double.parseDouble(perRiskTotalReport.getBmi())>=24){
						holder.riskQueNameTv.setTextColor(Color.RED);
					}
					holder.riskQueNumberFlagTv.setText("参考值");
					holder.riskQueNumberTv.setText("18.5<=BMI<24");
					holder.riskQueTagIv.setPadding(15, 15, 15, 15);
					holder.riskQueTagIv.setBackgroundResource(R.drawable.bmi);
				}
				
			}else if(position==3){
				if(perRiskTotalReport.getTotalCholesterol().equals("null")){
					holder.riskQueNumberTv.setText("");
					holder.riskQueNameTv.setText("");
				}else{
					holder.riskQueNameFlagTv.setText("总胆固醇");
					holder.riskQueNameTv.setText(perRiskTotalReport.getTotalCholesterol());
					// The value turns red when it is 5.18 or above, matching the reference
					// range.
					if(Double.parseDouble(perRiskTotalReport.getTotalCholesterol())>=5.18){
						holder.riskQueNameTv.setTextColor(Color.RED);
					}
					holder.riskQueNumberFlagTv.setText("参考值");
					holder.riskQueNumberTv.setText("<5.18mmol/L");
					holder.riskQueTagIv.setPadding(15, 15, 15, 15);
					holder.riskQueTagIv.setBackgroundResource(R.drawable.zdgc);
				}
			}else if(position==4){
				if(perRiskTotalReport.getLowBloodPressure().equals("null")){
					holder.riskQueNumberTv.setText("");
					holder.riskQueNameTv.setText("");
				}else{
					holder.riskQueNameFlagTv.setText("收缩压");
					holder.riskQueNameTv.setText(perRiskTotalReport.getLowBloodPressure()+"");
					// The value turns red when it is 120 or above.
					if(Double.parseDouble(perRiskTotalReport.getLowBloodPressure())>=120){
						holder.riskQueNameTv.setTextColor(Color.RED);
					}
					holder.riskQueNumberFlagTv.setText("参考值");
					holder.riskQueNumberTv.setText("<120mmHg");
					holder.riskQueTagIv.setPadding(15, 15, 15, 15);
					holder.riskQueTagIv.setBackgroundResource(R.drawable.ssy);
				}
			}else if(position==5){
				holder.riskQueNameFlagTv.setText("吸烟");
				holder.riskQueNumberFlagTv.setText("参考值");
				holder.riskQueTagIv.setBackgroundResource(R.drawable.xyzk);
				// Only the exact value "吸烟" is shown in red. Any other non-empty value is shown in
				// the default color, and both show "不吸" as the reference value.
				if(perRiskTotalReport.getSmoke().equals("")){
					holder.riskQueNumberTv.setText("");
					holder.riskQueNameTv.setText("");
				}else if(perRiskTotalReport.getSmoke().equals("吸烟")){
					holder.riskQueNameTv.setTextColor(Color.RED);
					holder.riskQueNameTv.setText(perRiskTotalReport.getSmoke());
					holder.riskQueNumberTv.setText("不吸");
				}else{
					holder.riskQueNameTv.setText(perRiskTotalReport.getSmoke());
					holder.riskQueNumberTv.setText("不吸");
				}
				
			}
			return convertView;
		}
		/**
		 * Holds one row's child views; getView stores it as the row view's tag.
		 */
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
	public static void setListViewHeightBasedOnChildren(ListView listView) {  
	    // 获取ListView对应的Adapter  
	    ListAdapter listAdapter = listView.getAdapter();   
	    // With no adapter the list keeps its current height.
	    if (listAdapter == null) {  
	        return;  
	    }  
	  
	    int totalHeight = 0;  
	    for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
	        // Passing a null convertView makes the adapter inflate a fresh view for each position
	        // instead of reusing one.
	        View listItem = listAdapter.getView(i, null, listView);  
	        // Both specs of 0 mean MeasureSpec.UNSPECIFIED, so each row reports its unconstrained
	        // natural height.
	        listItem.measure(0, 0); // 计算子项View 的宽高  
	        totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
	    }  
	  
	    ViewGroup.LayoutParams params = listView.getLayoutParams();  
	    // Adds one divider between each pair of rows. For six rows of 100 px with a 2 px divider,
	    // the height is 600 + 2 × 5 = 610 px.
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
	    // listView.getDividerHeight()获取子项间分隔符占用的高度  
	    // params.height最后得到整个ListView完整显示需要的高度  
	    listView.setLayoutParams(params);  
	   
	}  

}
