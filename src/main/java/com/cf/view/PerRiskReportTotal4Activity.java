/*
 * Shows the family history part of a risk report as a grid of check marks, six diseases by four
 * family members. onCreate reads the PerRiskTotalReport from the extra perRiskTotalReport, builds
 * a Handler, binds the 24 ImageViews through setView, then walks the disease history JSON array
 * once. For each record of type "2" it matches diseaseName against six names and familyMember
 * against four, and puts the gou image on the one cell both select. The next button posts message
 * 1 to the Handler, which calls MyApplication's exitTotalInfoActivity; the back button finishes
 * only this page.
 */
package com.cf.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cf.entity.PerRiskTotalReport;
import com.calvivan.R;
import com.utils.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 个人风险报告页面4
public class PerRiskReportTotal4Activity extends Activity
{
	/**
	 * Read once from the launching Intent; only its disease history is used on this page.
	 */
	private PerRiskTotalReport perRiskTotalReport;
	
	private ImageView personRiskReportForthBack;
	private Button personRiskReportForthNextBt;
	
	/**
	 * Created in onCreate before setView; the next button's listener reads this field when
	 * clicked, so it must be assigned by then.
	 */
	private Handler handler;
	
	// 家族史标记
	private ImageView personRiskReportForthTangfuTv;
	private ImageView personRiskReportForthTangmuTv;
	private ImageView personRiskReportForthTangxiongdiTv;
	private ImageView personRiskReportForthTangernvTv;
	
	/**
	 * Each group of four fields is one disease row, with cells for 父亲, 母亲, 兄弟姐妹 and 子女 in that
	 * order; this row answers records named 高血压 and the group above answers 糖尿病.
	 */
	private ImageView personRiskReportForthXueyafuTv;
	private ImageView personRiskReportForthXueyamuTv;
	private ImageView personRiskReportForthXueyaxiongdiTv;
	private ImageView personRiskReportForthXueyaernvTv;
	
	/**
	 * Row for records named 肺癌, same member order as the rows above.
	 */
	private ImageView personRiskReportForthFeiaifuTv;
	private ImageView personRiskReportForthFeiaimuTv;
	private ImageView personRiskReportForthFeiaixiongdiTv;
	private ImageView personRiskReportForthFeiaiernvTv;
	
	/**
	 * Row for records whose diseaseName is exactly 痛风高尿酸血症.
	 */
	private ImageView personRiskReportForthTongfengfuTv;
	private ImageView personRiskReportForthTongfengmuTv;
	private ImageView personRiskReportForthTongfengxiongdiTv;
	private ImageView personRiskReportForthTongfengernvTv;
	
	/**
	 * Row for 髋部骨折; this group and the next use an Iv suffix but are bound and ticked the same way
	 * as the Tv rows.
	 */
	private ImageView personRiskReportForthGuzhefuIv;
	private ImageView personRiskReportForthGuzhemuIv;
	private ImageView personRiskReportForthGuzhexiongdiIv;
	private ImageView personRiskReportForthGuzheernvIv;
	
	/**
	 * Row for 乳腺癌; all four member cells, including 父亲, are ticked by the same rule as the other
	 * rows.
	 */
	private ImageView personRiskReportForthRuxianaifuIv;
	private ImageView personRiskReportForthRuxianaimuIv;
	private ImageView personRiskReportForthRuxianaixiongdiIv;
	private ImageView personRiskReportForthRuxianaiernvIv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_risk_report_total4);
		
        // Joins the same MyApplication group as the other report pages; the handler below calls
        // exitTotalInfoActivity on this same instance.
        MyApplication.getInstance().addTotalActivity(this);
		
		perRiskTotalReport = (PerRiskTotalReport) getIntent().getSerializableExtra("perRiskTotalReport");
		
		String diseaseHistory = perRiskTotalReport.getDiseaseHistory();
		
		// A Handler built with no Looper argument binds to the current thread's Looper, here the
		// main thread, so exitTotalInfoActivity runs on the UI thread after the click's own
		// handling returns.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Only what == 1 is acted on; any other message is ignored.
				switch(msg.what)
				{
				// 退出全部风险信息页面
				case 1:
					MyApplication.getInstance().exitTotalInfoActivity();
					break;
				}
			}
		};
		
		// Must run before parsing, because each match writes to an ImageView field that setView
		// assigns.
		setView();
		
		try
		{
	        // A history of length 2 or less, such as "[]", counts as empty and every cell keeps
	        // its layout image.
	        if(perRiskTotalReport.getDiseaseHistory().length() > 2) // 判断疾病档案不为空
	        {
	        	// Removes every backslash so escaped quotes such as \" become plain quotes before
	        	// JSONArray parses the text.
	        	diseaseHistory = diseaseHistory.replaceAll("\\\\", ""); // 去掉疾病档案中的转义反斜杠

	        	JSONArray disHisArray = new JSONArray(diseaseHistory);
		        
		        // One pass handles all six diseases: each record is tested against every disease
		        // block, but with exact name matches at most one block can fire per record.
		        // Records of type "1" are ignored here.
		        for(int i=0; i<disHisArray.length(); i++)
		        {
		        	JSONObject disHisObject = disHisArray.getJSONObject(i);
		        	
		        	// Example: {"type":"2","diseaseName":"糖尿病","familyMember":"母亲"} ticks
		        	// personRiskReportForthTangmuTv and nothing else; a familyMember outside the
		        	// four names ticks no cell, and a missing familyMember key throws
		        	// JSONException.
		        	if(disHisObject.getString("type").equals("2") && disHisObject.getString("diseaseName").equals("糖尿病"))
		        	{
		        		if(disHisObject.getString("familyMember").equals("父亲"))
		        		{
		        			// setImageResource swaps the cell's image to gou; cells are only ever
		        			// ticked, never cleared, so repeated records for the same cell change
		        			// nothing.
		        			personRiskReportForthTangfuTv.setImageResource(R.drawable.gou);
		        			personRiskReportForthTangfuTv.invalidate();
		        		}
		        		else if(disHisObject.getString("familyMember").equals("母亲"))
		        		{
		        			personRiskReportForthTangmuTv.setImageResource(R.drawable.gou);
		        			personRiskReportForthTangmuTv.invalidate();
		        		}
		        		else if(disHisObject.getString("familyMember").equals("兄弟姐妹"))
		        		{
		        			personRiskReportForthTangxiongdiTv.setImageResource(R.drawable.gou);
		        			personRiskReportForthTangxiongdiTv.invalidate();
		        		}
		        		else if(disHisObject.getString("familyMember").equals("子女"))
		        		{
		        			personRiskReportForthTangernvTv.setImageResource(R.drawable.gou);
		        			personRiskReportForthTangernvTv.invalidate();
		        		}
		        	}
		        	
		        	if(disHisObject.getString("type").equals("2") && disHisObject.getString("diseaseName").equals("高血压"))
		        	{
		        		if(disHisObject.getString("familyMember").equals("父亲"))
		        		{
		        			personRiskReportForthXueyafuTv.setImageResource(R.drawable.gou);
		        			personRiskReportForthXueyafuTv.invalidate();
		        		}
		        		else if(disHisObject.getString("familyMember").equals("母亲"))
		        		{
		        			personRiskReportForthXueyamuTv.setImageResource(R.drawable.gou);
		        			personRiskReportForthXueyamuTv.invalidate();
		        		}
		        		else if(disHisObject.getString("familyMember").equals("兄弟姐妹"))
		        		{
		        			personRiskReportForthXueyaxiongdiTv.setImageResource(R.drawable.gou);
		        			personRiskReportForthXueyaxiongdiTv.invalidate();
		        		}
		        		else if(disHisObject.getString("familyMember").equals("子女"))
		        		{
		        			personRiskReportForthXueyaernvTv.setImageResource(R.drawable.gou);
		        			personRiskReportForthXueyaernvTv.invalidate();
		        		}
		        	}
		        	
		        	// The 肺癌 block uses the same member-to-cell mapping as the two blocks above.
		        	if(disHisObject.getString("type").equals("2") && disHisObject.getString("diseaseName").equals("肺癌"))
		        	{
		        		if(disHisObject.getString("familyMember").equals("父亲"))
		        		{
		        			personRiskReportForthFeiaifuTv.setImageResource(R.drawable.gou);
		        			personRiskReportForthFeiaifuTv.invalidate();
		        		}
		        		else if(disHisObject.getString("familyMember").equals("母亲"))
		        		{
		        			personRiskReportForthFeiaimuTv.setImageResource(R.drawable.gou);
		        			personRiskReportForthFeiaimuTv.invalidate();
		        		}
		        		else if(disHisObject.getString("familyMember").equals("兄弟姐妹"))
		        		{
		        			personRiskReportForthFeiaixiongdiTv.setImageResource(R.drawable.gou);
		        			personRiskReportForthFeiaixiongdiTv.invalidate();
		        		}
		        		else if(disHisObject.getString("familyMember").equals("子女"))
		        		{
		        			personRiskReportForthFeiaiernvTv.setImageResource(R.drawable.gou);
		        			personRiskReportForthFeiaiernvTv.invalidate();
		        		}
		        	}

					// diseaseName must equal the full string 痛风高尿酸血症; a shorter form of the name
					// would not match.
					if (disHisObject.getString("type").equals("2")
							&& disHisObject.getString("diseaseName").equals("痛风高尿酸血症"))
					{
						if (disHisObject.getString("familyMember").equals("父亲"))
						{
							personRiskReportForthTongfengfuTv.setImageResource(R.drawable.gou);
							personRiskReportForthTongfengfuTv.invalidate();
						}
						else if (disHisObject.getString("familyMember").equals("母亲"))
						{
							personRiskReportForthTongfengmuTv.setImageResource(R.drawable.gou);
							personRiskReportForthTongfengmuTv.invalidate();
						}
						else if (disHisObject.getString("familyMember").equals("兄弟姐妹"))
						{
							personRiskReportForthTongfengxiongdiTv.setImageResource(R.drawable.gou);
							personRiskReportForthTongfengxiongdiTv.invalidate();
						}
						else if (disHisObject.getString("familyMember").equals("子女"))
						{
							personRiskReportForthTongfengernvTv.setImageResource(R.drawable.gou);
							personRiskReportForthTongfengernvTv.invalidate();
						}
					}

					if (disHisObject.getString("type").equals("2")
							&& disHisObject.getString("diseaseName").equals("髋部骨折"))
					{
						if (disHisObject.getString("familyMember").equals("父亲"))
						{
							personRiskReportForthGuzhefuIv.setImageResource(R.drawable.gou);
							personRiskReportForthGuzhefuIv.invalidate();
						}
						else if (disHisObject.getString("familyMember").equals("母亲"))
						{
							personRiskReportForthGuzhemuIv.setImageResource(R.drawable.gou);
							personRiskReportForthGuzhemuIv.invalidate();
						}
						else if (disHisObject.getString("familyMember").equals("兄弟姐妹"))
						{
							personRiskReportForthGuzhexiongdiIv.setImageResource(R.drawable.gou);
							personRiskReportForthGuzhexiongdiIv.invalidate();
						}
						else if (disHisObject.getString("familyMember").equals("子女"))
						{
							personRiskReportForthGuzheernvIv.setImageResource(R.drawable.gou);
							personRiskReportForthGuzheernvIv.invalidate();
						}
					}

					if (disHisObject.getString("type").equals("2")
							&& disHisObject.getString("diseaseName").equals("乳腺癌"))
					{
						if (disHisObject.getString("familyMember").equals("父亲"))
						{
							personRiskReportForthRuxianaifuIv.setImageResource(R.drawable.gou);
							personRiskReportForthRuxianaifuIv.invalidate();
						}
						else if (disHisObject.getString("familyMember").equals("母亲"))
						{
							personRiskReportForthRuxianaimuIv.setImageResource(R.drawable.gou);
							personRiskReportForthRuxianaimuIv.invalidate();
						}
						else if (disHisObject.getString("familyMember").equals("兄弟姐妹"))
						{
							personRiskReportForthRuxianaixiongdiIv.setImageResource(R.drawable.gou);
							personRiskReportForthRuxianaixiongdiIv.invalidate();
						}
						else if (disHisObject.getString("familyMember").equals("子女"))
						{
							personRiskReportForthRuxianaiernvIv.setImageResource(R.drawable.gou);
							personRiskReportForthRuxianaiernvIv.invalidate();
						}
					}
				}
	        }
		}
		catch(JSONException e)
		{
			// A malformed array or a record missing a key stops the loop; cells ticked for earlier
			// records stay ticked and the error is only logged.
			e.printStackTrace();
		}
	}

	private void setView()
	{
		personRiskReportForthNextBt = (Button) findViewById(R.id.personRiskReportForthNextBt);
		
		personRiskReportForthBack = (ImageView) findViewById(R.id.personRiskReportForthBack);
		personRiskReportForthBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Back closes only this page; the other pages in the group stay open.
				finish();
			}
		});
		
		personRiskReportForthNextBt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Logs the click under tag info, then defers the exit to the Handler instead of
				// calling MyApplication directly.
				Log.i("info", "click");
				
				// Message 1 is the only code handleMessage acts on.
				handler.sendEmptyMessage(1);
			}
		});
		
		// All 24 lookups are by id in activity_per_risk_report_total4; a missing id would leave a
		// null field that the ticking code in onCreate writes to.
		personRiskReportForthTangfuTv = (ImageView) findViewById(R.id.personRiskReportForthTangfuTv);
		personRiskReportForthTangmuTv = (ImageView) findViewById(R.id.personRiskReportForthTangmuTv);
		personRiskReportForthTangxiongdiTv = (ImageView) findViewById(R.id.personRiskReportForthTangxiongdiTv);
		personRiskReportForthTangernvTv = (ImageView) findViewById(R.id.personRiskReportForthTangernvTv);
		
		personRiskReportForthXueyafuTv = (ImageView) findViewById(R.id.personRiskReportForthXueyafuTv);
		personRiskReportForthXueyamuTv = (ImageView) findViewById(R.id.personRiskReportForthXueyamuTv);
		personRiskReportForthXueyaxiongdiTv = (ImageView) findViewById(R.id.personRiskReportForthXueyaxiongdiTv);
		personRiskReportForthXueyaernvTv = (ImageView) findViewById(R.id.personRiskReportForthXueyaernvTv);
		
		personRiskReportForthFeiaifuTv = (ImageView) findViewById(R.id.personRiskReportForthFeiaifuTv);
		personRiskReportForthFeiaimuTv = (ImageView) findViewById(R.id.personRiskReportForthFeiaimuTv);
		personRiskReportForthFeiaixiongdiTv = (ImageView) findViewById(R.id.personRiskReportForthFeiaixiongdiTv);
		personRiskReportForthFeiaiernvTv = (ImageView) findViewById(R.id.personRiskReportForthFeiaiernvTv);
		
		personRiskReportForthTongfengfuTv = (ImageView) findViewById(R.id.personRiskReportForthTongfengfuTv);
		personRiskReportForthTongfengmuTv = (ImageView) findViewById(R.id.personRiskReportForthTongfengmuTv);
		personRiskReportForthTongfengxiongdiTv = (ImageView) findViewById(R.id.personRiskReportForthTongfengxiongdiTv);
		personRiskReportForthTongfengernvTv = (ImageView) findViewById(R.id.personRiskReportForthTongfengernvTv);
		
		personRiskReportForthGuzhefuIv = (ImageView) findViewById(R.id.personRiskReportForthGuzhefuIv);
		personRiskReportForthGuzhemuIv = (ImageView) findViewById(R.id.personRiskReportForthGuzhemuIv);
		personRiskReportForthGuzhexiongdiIv = (ImageView) findViewById(R.id.personRiskReportForthGuzhexiongdiIv);
		personRiskReportForthGuzheernvIv = (ImageView) findViewById(R.id.personRiskReportForthGuzheernvIv);
		
		personRiskReportForthRuxianaifuIv = (ImageView) findViewById(R.id.personRiskReportForthRuxianaifuIv);
		personRiskReportForthRuxianaimuIv = (ImageView) findViewById(R.id.personRiskReportForthRuxianaimuIv);
		personRiskReportForthRuxianaixiongdiIv = (ImageView) findViewById(R.id.personRiskReportForthRuxianaixiongdiIv);
		personRiskReportForthRuxianaiernvIv = (ImageView) findViewById(R.id.personRiskReportForthRuxianaiernvIv);
	}

}
