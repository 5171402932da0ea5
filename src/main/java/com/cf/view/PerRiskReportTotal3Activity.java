/*
 * Shows the user's own disease flags for one risk report. onCreate reads the PerRiskTotalReport
 * passed under the extra key perRiskTotalReport, binds the views through setView, then parses the
 * report's disease history as a JSON array. Records whose type is "1" set one of five int flags by
 * exact diseaseName match, and each flag then picks the _y or _w background for its ImageView. The
 * next button forwards the same report object to PerRiskReportTotal4Activity under the same key,
 * and the back button just finishes this page.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cf.entity.PerRiskTotalReport;
import com.calvivan.R;
import com.utils.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 个人风险页面3
public class PerRiskReportTotal3Activity extends Activity
{
	/**
	 * Deserialized from the launching Intent in onCreate and passed on unchanged to the next page.
	 */
	private PerRiskTotalReport perRiskTotalReport;
	
	private ImageView personRiskReportThreeBack;
	private Button personRiskTotalThreeNextBt;
	
	private ImageView selfDistangniaobingIv;
	private ImageView selfDisgaoxueyaIv;
	private ImageView selfDisgaoxuezhiIv;
	private ImageView selfDisguanxinbingIv;
	private ImageView selfDisNaocuzhongIv;
	
    /**
     * Each flag is 0 until a matching type "1" record is found, then 1; the flags are read only
     * after all five scanning loops finish, to choose between the _w and _y drawables.
     */
    private int tangniaobingTag = 0;
    private int gaoxuezhiTag = 0;
    private int gaoxueyaTag = 0;
    private int guanxinbingTag = 0;
    private int naozuzhongTag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_risk_report_total3);
		
        // Registers this page in the same MyApplication group that each report page joins; page
        // 4's next button later calls exitTotalInfoActivity on that same instance.
        MyApplication.getInstance().addTotalActivity(this);
		
		perRiskTotalReport = (PerRiskTotalReport) getIntent().getSerializableExtra("perRiskTotalReport");
		
		String diseaseHistory = perRiskTotalReport.getDiseaseHistory();
		
		// Must run before the parsing below, because the loops and the drawable choices write to
		// the ImageView fields that setView fills, and those fields are null until then.
		setView();
		
		try
		{
	        // A length of 2 or less covers an empty array "[]" (length 2) and an empty string, so
	        // those skip parsing and the five icons keep whatever background the layout gives
	        // them.
	        if(perRiskTotalReport.getDiseaseHistory().length() > 2) // 判断疾病档案不为空
	        {
	        	// The pattern is a regex for one literal backslash, so every backslash is removed;
	        	// for example [{\"type\":\"1\"}] becomes [{"type":"1"}], which JSONArray can then
	        	// parse.
	        	diseaseHistory = diseaseHistory.replaceAll("\\\\", ""); // 去掉疾病档案中的转义反斜杠

	        	JSONArray disHisArray = new JSONArray(diseaseHistory);
		        
		        // getString throws JSONException if a record lacks type or diseaseName, which
		        // jumps to the catch and skips all later loops and the icon updates below.
		        for(int i=0; i<disHisArray.length(); i++)
		        {
		        	JSONObject disHisObject = disHisArray.getJSONObject(i);
		        	
		        	if(disHisObject.getString("type").equals("1") && disHisObject.getString("diseaseName").equals("糖尿病"))
		        	{
		        		tangniaobingTag = 1;
		        	}
	        	}
		        
		        for(int i=0; i<disHisArray.length(); i++)
		        {
		        	JSONObject disHisObject = disHisArray.getJSONObject(i);
		        	
		        	if(disHisObject.getString("type").equals("1") && disHisObject.getString("diseaseName").equals("高血压"))
		        	{
		        		gaoxueyaTag = 1;
		        	}
	        	}

		        for(int i=0; i<disHisArray.length(); i++)
		        {
		        	JSONObject disHisObject = disHisArray.getJSONObject(i);
		        	
		        	if(disHisObject.getString("type").equals("1") && disHisObject.getString("diseaseName").equals("冠心病"))
		        	{
		        		selfDisguanxinbingIv.setBackgroundResource(R.drawable.gxb_y);
		        		guanxinbingTag = 1;
		        	}
	        	}        

		        for(int i=0; i<disHisArray.length(); i++)
		        {
		        	JSONObject disHisObject = disHisArray.getJSONObject(i);
		        	
		        	if(disHisObject.getString("type").equals("1") && disHisObject.getString("diseaseName").equals("脑卒中"))
		        	{
		        		naozuzhongTag = 1;
		        	}
	        	}     

		        for(int i=0; i<disHisArray.length(); i++)
		        {
		        	JSONObject disHisObject = disHisArray.getJSONObject(i);
		        	
		        	if(disHisObject.getString("type").equals("1") && disHisObject.getString("diseaseName").equals("高血脂"))
		        	{
		        		gaoxuezhiTag = 1;
		        	}
	        	}
		        
		        // Each pair below maps 0 to the _w drawable and 1 to the _y drawable; several
		        // matching records for one disease still leave the flag at 1, so duplicates change
		        // nothing.
		        if(tangniaobingTag == 0)
		        {
		        	selfDistangniaobingIv.setBackgroundResource(R.drawable.tnb_w);
		        }
		        else if(tangniaobingTag == 1)
		        {
		        	selfDistangniaobingIv.setBackgroundResource(R.drawable.tnb_y);
		        }
		        
		        if(gaoxueyaTag == 0)
		        {
		        	selfDisgaoxueyaIv.setBackgroundResource(R.drawable.gxy_w);
		        }
		        else if(gaoxueyaTag == 1)
		        {
		        	selfDisgaoxueyaIv.setBackgroundResource(R.drawable.gxy_y);
		        }
		        
		        if(guanxinbingTag == 0)
		        {
		        	selfDisguanxinbingIv.setBackgroundResource(R.drawable.gxb_w);
		        }
		        else if(guanxinbingTag == 1)
		        {
		        	selfDisguanxinbingIv.setBackgroundResource(R.drawable.gxb_y);
		        }
		        
		        if(naozuzhongTag == 0)
		        {
		        	selfDisNaocuzhongIv.setBackgroundResource(R.drawable.ncz_w);
		        }
		        else if(naozuzhongTag == 1)
		        {
		        	selfDisNaocuzhongIv.setBackgroundResource(R.drawable.ncz_y);
		        }
		        
		        if(gaoxuezhiTag == 0)
		        {
		        	selfDisgaoxuezhiIv.setBackgroundResource(R.drawable.gxz_w);
		        }
		        else if(gaoxuezhiTag == 1)
		        {
		        	selfDisgaoxuezhiIv.setBackgroundResource(R.drawable.gxz_y);
		        }
	        }
		}
		catch(JSONException e)
		{
			// Parse failures are only logged; the activity stays open with whichever icons were
			// set before the exception.
			e.printStackTrace();
		}
	}

	private void setView()
	{
		personRiskReportThreeBack = (ImageView) findViewById(R.id.personRiskReportThreeBack);
		
		selfDistangniaobingIv = (ImageView) findViewById(R.id.selfDistangniaobingIv);
		selfDisgaoxueyaIv = (ImageView) findViewById(R.id.selfDisgaoxueyaIv);
		selfDisgaoxuezhiIv = (ImageView) findViewById(R.id.selfDisgaoxuezhiIv);
		selfDisguanxinbingIv = (ImageView) findViewById(R.id.selfDisguanxinbingIv);
		selfDisNaocuzhongIv = (ImageView) findViewById(R.id.selfDisNaocuzhongIv);
		
		personRiskTotalThreeNextBt = (Button) findViewById(R.id.personRiskTotalThreeNextBt);
		// The report is put in a Bundle under the key perRiskTotalReport, the key
		// PerRiskReportTotal4Activity reads back in its own onCreate.
		personRiskTotalThreeNextBt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				intent.setClass(PerRiskReportTotal3Activity.this, PerRiskReportTotal4Activity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("perRiskTotalReport", perRiskTotalReport);
				intent.putExtras(bundle);
				
				startActivity(intent);
			}
		});
		
		personRiskReportThreeBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Closes only this page, returning to the activity beneath it in the back stack.
				finish();
			}
		});
	}

}
