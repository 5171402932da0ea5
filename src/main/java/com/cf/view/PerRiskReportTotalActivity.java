/*
 * Opens the risk report sequence. onCreate reads the PerRiskTotalReport from the extra
 * perRiskTotalReport and binds the views, then setListener fills the ListView through a
 * PerRiskTagAdapter. The next button hands the same report, under the same key, to
 * PerRiskReportTotal2Activity, and the back button finishes this page.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cf.adapter.PerRiskTagAdapter;
import com.cf.entity.PerRiskTotalReport;
import com.calvivan.R;
import com.utils.MyApplication;

// 个人风险总结果页面
public class PerRiskReportTotalActivity extends Activity
{
	private PerRiskTotalReport perRiskTotalReport;
	
	private Button personRiskTotalNextBt;
	private ListView riskTotalResultLv;
	
	private ImageView personRiskTotalBack;
	
	private RelativeLayout riskTotalResultRl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_risk_report_total);
		
        // Joins the MyApplication page group that the later report pages also join.
        MyApplication.getInstance().addTotalActivity(this);
		
		// Cast of the Serializable extra; the sender must store a PerRiskTotalReport under this
		// exact key.
		perRiskTotalReport = (PerRiskTotalReport) getIntent().getSerializableExtra("perRiskTotalReport");

		perRiskTotalReport.getBmi();
		perRiskTotalReport.getBmiBoolean();
		perRiskTotalReport.getBmiDegree();
		perRiskTotalReport.getBmiNormal();
		
		perRiskTotalReport.getWaistline();
		perRiskTotalReport.getWaistlineDegree();
		perRiskTotalReport.getWaistlineNormal();

		perRiskTotalReport.getBloodPressureBoolean();
		perRiskTotalReport.getBloodPressureDegree();
		perRiskTotalReport.getHightBloodPressure();
		perRiskTotalReport.getHightBloodPressureNormal();
		perRiskTotalReport.getLowBloodPressure();
		perRiskTotalReport.getLowBloodPressureNormal();
		
		perRiskTotalReport.getFastingBloodSugar();
		perRiskTotalReport.getFastingBloodSugarNormal();
		
		perRiskTotalReport.getTriglycerides();
		perRiskTotalReport.getTriglyceridesNormal();
		perRiskTotalReport.getTotalCholesterol();
		perRiskTotalReport.getTotalCholesterolNormal();
		perRiskTotalReport.getHighDensityLipoprotein();
		perRiskTotalReport.getHighDensityLipoproteinNormal();
		perRiskTotalReport.getLowDensityLipoprotein();
		perRiskTotalReport.getLowDensityLipoproteinNormal();
		
		// setView has to run before setListener, which attaches the adapter and click listeners to
		// the views setView looks up.
		setView();
		
		setListener();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private void setView()
	{
		personRiskTotalNextBt = (Button) findViewById(R.id.personRiskTotalNextBt);
		riskTotalResultLv = (ListView) findViewById(R.id.riskTotalResultLv);
		personRiskTotalBack = (ImageView) findViewById(R.id.personRiskTotalBack);
	}

	private void setListener()
	{
		// The adapter is built from this activity and the whole report, and the list's rows come
		// from it.
		PerRiskTagAdapter perRiskTagAdapter = new PerRiskTagAdapter(this, perRiskTotalReport);
		riskTotalResultLv.setAdapter(perRiskTagAdapter);
		
		personRiskTotalNextBt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				intent.setClass(PerRiskReportTotalActivity.this, PerRiskReportTotal2Activity.class);
				Bundle bundle = new Bundle();
				// Same key the next page reads back with getSerializableExtra.
				bundle.putSerializable("perRiskTotalReport", perRiskTotalReport);
				intent.putExtras(bundle);

				startActivity(intent);
			}
		});
		
		personRiskTotalBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Back finishes only this page.
				finish();
			}
		});
	}

}
