package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.cf.entity.PerRiskTotalReport;
import com.calvivan.R;

/**
 * 肥胖评估报告: shows BMI and waistline of a PerRiskTotalReport as a fixed list, plus a title image
 * chosen by the BMI degree type. Local only, no I/O.
 */
public class PerRiskFeipangzhengActivity extends Activity {
	
	private PerRiskTotalReport perRiskTotalReport;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_risk_feipangzheng);
		
		// The starting intent must carry a PerRiskTotalReport under "perRiskTotalReport".
		perRiskTotalReport =(PerRiskTotalReport)getIntent().getSerializableExtra("perRiskTotalReport");
		// Degree types "0" to "3" pick one of four drawables; any other value changes nothing.
		PerRiskGaoXueYaActivity.setTitleView((ImageView)findViewById(R.id.feipangtitleIv), null, null,
				perRiskTotalReport.getBmiDegreeType(), R.drawable.feipangzheng1, R.drawable.feipangzheng2,
				R.drawable.feipangzheng3, R.drawable.feipangzheng4);
		PerRiskGaoXueYaActivity.showList(this, (ListView)findViewById(R.id.personRiskReportFeipangLv),
				findViewById(R.id.personRiskReportFeipangBack), new PerRiskFeipangAdapter(this));
	}

	public class PerRiskFeipangAdapter extends PerRiskGaoXueYaActivity.RiskRowAdapter{
		
		public PerRiskFeipangAdapter(Context context){
			super(context, 2, R.layout.riskque_item, R.id.riskQueNameFlagTv, R.id.riskQueNameTv,
					R.id.riskQueNumberFlagTv, R.id.riskQueNumberTv, R.id.riskQueTagIv);
		}

		@Override
		void fillRow(int position, ViewHolder holder) {
			PerRiskTotalReport r=perRiskTotalReport;
			if(position==0){
				bmiRow(holder, r.getBmi());
			}else if(position==1){
				// The waistline limit depends on sex, so the reference text comes from the
				// report (waistlineNormal) instead of a fixed value.
				row(holder, "腰围(cm)", R.drawable.yw, r.getWaistline(), r.getWaistlineNormal(), false);
			}
		}
	}

}
