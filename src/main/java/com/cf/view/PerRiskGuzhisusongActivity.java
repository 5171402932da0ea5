package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.cf.entity.PerRiskTotalReport;
import com.calvivan.R;

/**
 * 骨质疏松评估报告: shows the osteoporosis risk factors of a PerRiskTotalReport as a fixed list,
 * plus a title image chosen by the osteoporosis flag. Local only, no I/O.
 */
public class PerRiskGuzhisusongActivity extends Activity {
	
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
		guzheString=PerRiskGaoXueYaActivity.diseaseEntry(perRiskTotalReport, "2", "髋部骨折");
		// Flag "0" (abnormal) shows guzhishusongzhengyou, "1" shows guzhishusongzhengwu.
		PerRiskGaoXueYaActivity.setTitleView((ImageView)findViewById(R.id.guzhisusongtitleIv), null, null,
				perRiskTotalReport.getGuZhiShuSongBoolean(), R.drawable.guzhishusongzhengyou, R.drawable.guzhishusongzhengwu);
		PerRiskGaoXueYaActivity.showList(this, (ListView)findViewById(R.id.personRiskReportGuzhisusongLv),
				findViewById(R.id.personRiskReportGuzhisusongBack), new PerRiskGuzhisusongAdapter(this));
	}

	public class PerRiskGuzhisusongAdapter extends PerRiskGaoXueYaActivity.RiskRowAdapter{
		
		public PerRiskGuzhisusongAdapter(Context context){
			super(context, 5, R.layout.riskguzhisusong_item, R.id.riskGuzhisusongNameFlagTv, R.id.riskGuzhisusongNameTv,
					R.id.riskGuzhisusongNumberFlagTv, R.id.riskGuzhisusongNumberTv, R.id.riskGuzhisusongTagIv);
		}

		@Override
		void fillRow(int position, ViewHolder holder) {
			PerRiskTotalReport r=perRiskTotalReport;
			if(position==0){
				row(holder, "年龄", R.drawable.nl, r.getAge(), "随年龄增加风险升高", false);
			}else if(position==1){
				bmiRow(holder, r.getBmi());
			}else if(position==2){
				row(holder, "髋部骨折家族史", R.drawable.guzhishusongpinggu, guzheString, "无", guzheString.equals("有"));
			}else if(position==3){
				row(holder, "吸烟", R.drawable.xyzk, r.getSmoke(), "不吸", "吸烟".equals(r.getSmoke()));
			}else if(position==4){
				row(holder, "饮酒", R.drawable.yjzk, r.getDrink(), "酒精<25克/天", "喝酒".equals(r.getDrink()));
			}
		}
	}

}
