package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.entity.PerRiskTotalReport;
import com.calvivan.R;

/**
 * 血糖评估报告: shows the blood-sugar risk factors of a PerRiskTotalReport as a fixed list, plus the
 * degree text and a title image chosen by the fasting-blood-sugar flag. Local only, no I/O.
 */
public class PerRiskReportTangnbActivity extends Activity {
	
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
		tangniaobingString=PerRiskGaoXueYaActivity.diseaseEntry(perRiskTotalReport, "1", "糖尿病");
		jiazushiString=PerRiskGaoXueYaActivity.diseaseEntry(perRiskTotalReport, "2", "糖尿病");
		PerRiskGaoXueYaActivity.setTitleView((ImageView)findViewById(R.id.tangnbtitleIv),
				(TextView)findViewById(R.id.personRiskReportTangnbTitleTv), perRiskTotalReport.getFastingBloodSugarDegree(),
				perRiskTotalReport.getFastingBloodSugarBoolean(), R.drawable.tangniaobingyou, R.drawable.tangniaobingwu);
		PerRiskGaoXueYaActivity.showList(this, (ListView)findViewById(R.id.personRiskReportTangnbLv),
				findViewById(R.id.personRiskReportTangnbBack), new PerRiskTangnbAdapter(this));
	}

	public class PerRiskTangnbAdapter extends PerRiskGaoXueYaActivity.RiskRowAdapter{
		
		public PerRiskTangnbAdapter(Context context){
			super(context, 6, R.layout.riskque_item, R.id.riskQueNameFlagTv, R.id.riskQueNameTv,
					R.id.riskQueNumberFlagTv, R.id.riskQueNumberTv, R.id.riskQueTagIv);
		}

		@Override
		void fillRow(int position, ViewHolder holder) {
			PerRiskTotalReport r=perRiskTotalReport;
			if(position==0){
				row(holder, "空腹血糖(mmol/L)", R.drawable.kfxt, r.getFastingBloodSugar(), "3.9-6.1mmol/L",
						num(r.getFastingBloodSugar())<3.9 || num(r.getFastingBloodSugar())>6.1);
			}else if(position==1){
				row(holder, "餐后2小时血糖(mmol/L)", R.drawable.kfxt, r.getTwoHoursBloodSugar(), "<7.8mmol/L",
						num(r.getTwoHoursBloodSugar())>=7.8);
			}else if(position==2){
				row(holder, "糖尿病史", R.drawable.tangniaobingjibing, tangniaobingString, "无", tangniaobingString.equals("有"));
			}else if(position==3){
				row(holder, "糖尿病家族史", R.drawable.tangniaobingjiazushi, jiazushiString, "无", jiazushiString.equals("有"));
			}else if(position==4){
				row(holder, "年龄", R.drawable.nl, r.getAge(), "随年龄增加风险升高", false);
			}else if(position==5){
				bmiRow(holder, r.getBmi());
			}
		}
	}

}
