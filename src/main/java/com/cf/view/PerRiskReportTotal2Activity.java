package com.cf.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.cf.adapter.PerRiskHabitAdapter;
import com.cf.entity.PerRiskTotalReport;
import com.calvivan.R;
import com.utils.MyApplication;

// 个人风险报告页面2
public class PerRiskReportTotal2Activity extends Activity
{
	/**
	 * Page 2 of the risk report: lists the living-habit rows through PerRiskHabitAdapter. The
	 * report arrives under the extra key "perRiskTotalReport" and is forwarded unchanged to page
	 * 3.
	 */
	private PerRiskTotalReport perRiskTotalReport;
	
	private Button personRiskReportTwoNextBt;
	private ListView riskHabitResultLv;
	
	private ImageView personRiskTotal2Back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_risk_report_totaltwo);
		
		// Registered so that page 4's exitTotalInfoActivity closes this page too.
        MyApplication.getInstance().addTotalActivity(this);
		
		// A missing extra leaves this null, and the adapter then throws on its rows.
		perRiskTotalReport = (PerRiskTotalReport) getIntent().getSerializableExtra("perRiskTotalReport");
		
		// Must come before setListener, which uses the views found here.
		setView();
		
		setListener();
	}

	private void setView()
	{
		personRiskReportTwoNextBt = (Button) findViewById(R.id.personRiskReportTwoNextBt);
		riskHabitResultLv = (ListView) findViewById(R.id.riskHabitResultLv);
		personRiskTotal2Back = (ImageView) findViewById(R.id.personRiskTotal2Back);
	}

	private void setListener()
	{
		PerRiskHabitAdapter perRiskHabitAdapter = new PerRiskHabitAdapter(this, perRiskTotalReport);
		riskHabitResultLv.setAdapter(perRiskHabitAdapter);
		
		// Passes the same report object, under the same key, on to page 3.
		personRiskReportTwoNextBt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				intent.setClass(PerRiskReportTotal2Activity.this, PerRiskReportTotal3Activity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("perRiskTotalReport", perRiskTotalReport);
				intent.putExtras(bundle);

				startActivity(intent);
			}
		});
		
		personRiskTotal2Back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
	}

}
