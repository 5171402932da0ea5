package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.cf.entity.PerRiskTotalReport;
import com.calvivan.R;

/**
 * 血脂评估报告: shows the four blood-lipid readings and the own 高血脂 history of a
 * PerRiskTotalReport as a fixed list, plus a title image chosen by the blood-lipid flag. Local
 * only, no I/O.
 */
public class PerRiskXueZhiActivity extends Activity {
	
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
		gaoxuezhiString=PerRiskGaoXueYaActivity.diseaseEntry(perRiskTotalReport, "1", "高血脂");
		// Flag "0" (abnormal) shows gaoxuezhiyou, "1" shows gaoxuezhiwu.
		PerRiskGaoXueYaActivity.setTitleView((ImageView)findViewById(R.id.xuezhititleIv), null, null,
				perRiskTotalReport.getXueZhiBoolean(), R.drawable.gaoxuezhiyou, R.drawable.gaoxuezhiwu);
		PerRiskGaoXueYaActivity.showList(this, (ListView)findViewById(R.id.personRiskReportXueZhiLv),
				findViewById(R.id.personRiskReportXueZhiBack), new PerRiskXueZhiAdapter(this));
	}

	public class PerRiskXueZhiAdapter extends PerRiskGaoXueYaActivity.RiskRowAdapter{
		
		public PerRiskXueZhiAdapter(Context context){
			super(context, 5, R.layout.riskxuezhi_item, R.id.riskXueZhiNameFlagTv, R.id.riskXueZhiNameTv,
					R.id.riskXueZhiNumberFlagTv, R.id.riskXueZhiNumberTv, R.id.riskXueZhiTagIv);
		}

		@Override
		void fillRow(int position, ViewHolder holder) {
			PerRiskTotalReport r=perRiskTotalReport;
			if(position==0){
				row(holder, "总胆固醇(mmol/L)", R.drawable.zdgc, r.getTotalCholesterol(), "<5.18mmol/L", num(r.getTotalCholesterol())>=5.18);
			}else if(position==1){
				row(holder, "甘油三酯(mmol/L)", R.drawable.gysz, r.getTriglycerides(), "<1.7mmol/L", num(r.getTriglycerides())>1.7);
			}else if(position==2){
				row(holder, "高密度脂蛋白(mmol/L)", R.drawable.gmdzdb, r.getHighDensityLipoprotein(), ">=1.04mmol/L",
						num(r.getHighDensityLipoprotein())<1.04);
			}else if(position==3){
				row(holder, "低密度脂蛋白(mmol/L)", R.drawable.dmdzdb, r.getLowDensityLipoprotein(), "<3.37mmol/L",
						num(r.getLowDensityLipoprotein())>3.37);
			}else if(position==4){
				row(holder, "高血脂病史", R.drawable.gaoxuezhijibing, gaoxuezhiString, "无", gaoxuezhiString.equals("有"));
			}
		}
	}

}
