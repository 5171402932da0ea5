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
 * Also holds the list, title and row helpers the other disease reports use.
 */
public class PerRiskGaoXueYaActivity extends Activity {
	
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
		jiazushiString=diseaseEntry(perRiskTotalReport, "2", "高血压");
		setTitleView((ImageView)findViewById(R.id.gaoxueyatitleIv), (TextView)findViewById(R.id.personRiskReportGaoxueyaTitleTv),
				perRiskTotalReport.getBloodPressureDegree(), perRiskTotalReport.getBloodPressureBoolean(),
				R.drawable.gaoxueyayou, R.drawable.gaoxueyawu);
		showList(this, (ListView)findViewById(R.id.personRiskReportGaoxueyaLv),
				findViewById(R.id.personRiskReportGaoxueyaBack), new PerRiskGaoXueYaAdapter(this));
	}
	
	/**
	 * Sets the adapter, then sizes the list to all its rows (PerRiskReportQueActivity's helper returns
	 * early while the list has no adapter); the back control finishes the screen.
	 */
	static void showList(final Activity activity, ListView listView, View back, BaseAdapter adapter) {
		listView.setAdapter(adapter);
		PerRiskReportQueActivity.setListViewHeightBasedOnChildren(listView);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				activity.finish();
			}
		});
	}
	
	/**
	 * Title image icons[i] for flag "i", unchanged for any other flag. Where the screen has a degree
	 * text (titleTv not null) it shows the degree, red for flag "0", grey for "1" (as in the report menu).
	 */
	static void setTitleView(ImageView titleIv, TextView titleTv, String degree, String flag, int... icons) {
		for (int i = 0; i < icons.length; i++) {
			if(flag.equals(String.valueOf(i))){
				titleIv.setBackgroundResource(icons[i]);
			}
		}
		if(titleTv!=null){
			titleTv.setText(degree);
			if(flag.equals("0")){
				titleTv.setTextColor(0xffff0000);
			}else if(flag.equals("1")){
				titleTv.setTextColor(0xff888888);
			}
		}
	}
	
	/**
	 * A reading counts as missing when it is empty or the text "null" (both markers occur).
	 */
	static boolean isEmptyValue(String value){
		return value==null || value.equals("") || value.equals("null");
	}

	/**
	 * "有" when the report's disease history holds an entry of the type ("1" own, "2" family) for the
	 * disease, else "无". "[]" or shorter means no history; backslashes are stripped before parsing.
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
	 * Fixed rows of one layout whose views are, by id in this order: the name label, the reading,
	 * the "参考值" label, the reference and the icon. Positions 0 to count-1 are filled by fillRow,
	 * so count and its branches must change together.
	 */
	static abstract class RiskRowAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private int count;
		private int layout;
		private int[] ids;
		
		RiskRowAdapter(Context context, int count, int layout, int... ids){
			this.mInflater=LayoutInflater.from(context);
			this.count=count;
			this.layout=layout;
			this.ids=ids;
		}
		@Override
		public int getCount() {
			return count;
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
				convertView=mInflater.inflate(layout, null);
				holder=new ViewHolder();
				holder.nameFlagTv=(TextView)convertView.findViewById(ids[0]);
				holder.nameTv=(TextView)convertView.findViewById(ids[1]);
				holder.numberFlagTv=(TextView)convertView.findViewById(ids[2]);
				holder.numberTv=(TextView)convertView.findViewById(ids[3]);
				holder.tagIv=(ImageView)convertView.findViewById(ids[4]);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			holder.numberFlagTv.setText("参考值");
			holder.tagIv.setPadding(15, 15, 15, 15);
			fillRow(position, holder);
			return convertView;
		}
		
		abstract void fillRow(int position, ViewHolder holder);
		
		/**
		 * The reading as a number, NaN when missing (so every comparison with it is false). Any other
		 * reading must be numeric, because parseDouble throws.
		 */
		static double num(String value){
			return isEmptyValue(value) ? Double.NaN : Double.parseDouble(value);
		}
		
		/** The BMI row, alike in several reports: red below 18.5 or at 24 and above. */
		void bmiRow(ViewHolder holder, String bmi){
			row(holder, "BMI", R.drawable.bmi, bmi, "18.5<=BMI<24", num(bmi)<18.5 || num(bmi)>=24);
		}
		
		/**
		 * One row: label and icon; a missing value blanks the reading and the reference, else the
		 * reading shows in red when red is true (dark grey otherwise) beside its reference.
		 */
		void row(ViewHolder holder, String nameFlag, int icon, String value, String reference, boolean red){
			holder.nameFlagTv.setText(nameFlag);
			holder.tagIv.setBackgroundResource(icon);
			holder.nameTv.setTextColor(red ? Color.RED : 0xff333333);
			if(isEmptyValue(value)){
				holder.numberTv.setText("");
				holder.nameTv.setText("");
			}else{
				holder.nameTv.setText(value);
				holder.numberTv.setText(reference);
			}
		}
		
		static class ViewHolder{
			TextView nameFlagTv;
			TextView nameTv;
			TextView numberFlagTv;
			TextView numberTv;
			ImageView tagIv;
		}
	}
	
	public class PerRiskGaoXueYaAdapter extends RiskRowAdapter{
		
		public PerRiskGaoXueYaAdapter(Context context){
			super(context, 6, R.layout.riskque_item, R.id.riskQueNameFlagTv, R.id.riskQueNameTv,
					R.id.riskQueNumberFlagTv, R.id.riskQueNumberTv, R.id.riskQueTagIv);
		}

		@Override
		void fillRow(int position, ViewHolder holder) {
			PerRiskTotalReport r=perRiskTotalReport;
			if(position==0){
				// App-wide the systolic reading travels as lowBloodPressure ...
				row(holder, "收缩压", R.drawable.ssy, r.getLowBloodPressure(), "<120mmHg", num(r.getLowBloodPressure())>=120);
			}else if(position==1){
				// ... and the diastolic reading as hightBloodPressure.
				row(holder, "舒张压", R.drawable.szy, r.getHightBloodPressure(), "<80mmHg", num(r.getHightBloodPressure())>80);
			}else if(position==2){
				row(holder, "高血压家族史", R.drawable.gaoxueyajiazushi, jiazushiString, "无", jiazushiString.equals("有"));
			}else if(position==3){
				bmiRow(holder, r.getBmi());
			}else if(position==4){
				row(holder, "吸烟", R.drawable.xyzk, r.getSmoke(), "不吸", "吸烟".equals(r.getSmoke()));
			}else if(position==5){
				row(holder, "饮酒", R.drawable.yjzk, r.getDrink(), "酒精<25克/天", "喝酒".equals(r.getDrink()));
			}
		}
	}

}
