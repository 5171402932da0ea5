/*
 * Shows the user's latest risk-assessment report as a list under a header with name, age and date,
 * or an overlay when no assessment exists yet. onCreateView builds the views and a main-thread
 * Handler, then setData reads the stored UID, creates the HTTP client and calls checkRisk, which
 * posts uid and token to the getMaxNyAssess endpoint. A successful answer is parsed into a
 * PerRiskResult, sent to the Handler for the header, and a PerRiskTotalReport, handed to
 * PerRiskListAdapter for the rows; onActivityResult runs the same parsing on an assessment chosen
 * in PersonRiskRecordActivity. The fields date, number and age are written by the parsing code and
 * read by the Handler only when it handles a message. Network requests and the record and ask
 * buttons act only while the application's float tag is 1.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.adapter.PerRiskListAdapter;
import com.cf.entity.PerRiskResult;
import com.cf.entity.PerRiskTotalReport;
import com.cf.utils.GlobalConst;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonRiskListFragment extends Fragment {
	
	/**
	 * Request code for PersonRiskRecordActivity; onActivityResult parses a result only when it
	 * carries this code together with RESULT_OK.
	 */
	protected static final int RequstNum = 0;
	private View view;
	private ImageView personRiskForAskIv;
	private ImageView personRiskForBackIv;
	private ImageView personRiskForRecordIv;
	private TextView perRiskReportAgeTv;//报告单年龄
	private TextView perRiskReportNameTv;//报告单人名
	private ListView personRiskKindsListLv;
	private TextView personRiskDateTv;//风险问卷日期
	private AsyncHttpClient ahc;//网络请求工具类
	/**
	 * Read in setData from the "familysave_phone" preferences under key "UID", defaulting to an
	 * empty string, and sent by checkRisk as the uid parameter.
	 */
	private String USER_ID;
	/**
	 * Raw "num" text of the last parsed assessment; its first eight characters are used to build
	 * date.
	 */
	private String number="";
	/**
	 * Header date built from number as characters 0-3, 4-5 and 6-7 joined by dashes, so a num
	 * beginning "abcdefgh" gives "abcd-ef-gh"; shown by the Handler's case 3.
	 */
	private String date="";
	/**
	 * JSON text of the assessment returned by the record screen under the extra "narS"; cleared
	 * again in onPause.
	 */
	private String narS="";
	
	private TextView yindaoTv;
	/**
	 * Overlay made visible by message 1000 when the server has no assessment, and hidden in
	 * checkRisk once one is parsed.
	 */
	private RelativeLayout floatRl;
    
	/**
	 * Current calendar year minus the first four digits of userBirthday, or 0 when the birthday is
	 * empty; read by the Handler for the header and copied into the report as text.
	 */
	private int age;//年龄
	/**
	 * Rebuilt on every parse and passed to a new PerRiskListAdapter, which supplies the rows of
	 * personRiskKindsListLv.
	 */
	private PerRiskTotalReport perRiskTotalReport;
	/**
	 * Extra "position" from the record screen; parsed to an int and sent as arg1 of message 3.
	 */
	private String positionData;
	
	/**
	 * Created in onCreateView on the main thread; the network callback and onActivityResult send
	 * it codes so that header updates, toasts and the overlay happen in handleMessage.
	 */
	private Handler handler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		view=inflater.inflate(R.layout.activity_person_risk_list, null);
		personRiskKindsListLv=(ListView)view.findViewById(R.id.personRiskKindsListLv);
		//加载自定义布局作为ListView的Header
		View headerView=getActivity().getLayoutInflater().inflate(R.layout.risklisthead, null);
		// The header is added here, before any setAdapter call in the parse code, so ListView
		// wraps every adapter set later and its getAdapter count includes the header row.
		personRiskKindsListLv.addHeaderView(headerView);
		//浮动蒙版
		floatRl = (RelativeLayout)view.findViewById(R.id.floatRl);
    	
		personRiskForAskIv=(ImageView)view.findViewById(R.id.personRiskForAskIv);
		personRiskForBackIv=(ImageView)view.findViewById(R.id.personRiskForBackIv);
		personRiskForRecordIv=(ImageView)view.findViewById(R.id.personRiskForRecordIv);
		// Name, age and date views belong to the header layout, not the fragment layout, so they
		// are looked up on headerView.
		perRiskReportAgeTv=(TextView)headerView.findViewById(R.id.pgheadReportAgeTv);
		perRiskReportNameTv=(TextView)headerView.findViewById(R.id.pgheadReportNameTv);
		personRiskDateTv=(TextView)headerView.findViewById(R.id.pgheadDateTv);
		
		// Handles codes 200, 1000, 2 and 3 on the main thread; any other code, including 4,
		// reaches default and changes nothing, as does every code once the fragment is detached.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (getActivity() == null) {
					return;
				}
				switch (msg.what) {
				case 200://风险评估失败
					Toast.makeText(getActivity(), "您没有输入足够的问卷信息，无法给您生成报告！", Toast.LENGTH_SHORT).show();
					break;
				case 1000://暂未进行过风险评估,请先进行风险评估 
					// 0 is View.VISIBLE: the overlay covers the list and the header shows
					// placeholders until an assessment exists.
					floatRl.setVisibility(0);
					perRiskReportAgeTv.setText("无");
					perRiskReportNameTv.setText("无");
					personRiskDateTv.setText("无");
					break;
				case 2:
					Toast.makeText(getActivity(), "网络请求失败！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					// arg1 carries the position from the record screen; messages sent by checkRisk
					// leave it at its default 0.
					PerRiskResult handlerperRiskResult=(PerRiskResult)msg.obj;
					int positon=msg.arg1;
					//风险报告单词条数据
					perRiskReportAgeTv.setText(new StringBuilder(String.valueOf(age)).append("岁").toString());
					perRiskReportNameTv.setText(handlerperRiskResult.getUserName());
					personRiskDateTv.setText(date);
					Resources res = getResources();
					if(positon==0){
						Drawable timeImg = res.getDrawable(R.drawable.pinggutime); 
						// setCompoundDrawables draws a drawable only inside its bounds, so they
						// are set to its minimum size first; both branches place the same time
						// icon above the date text.
						timeImg.setBounds(0, 0, timeImg.getMinimumWidth(), timeImg.getMinimumHeight());
						 personRiskDateTv.setCompoundDrawables(null, timeImg, null, null);
					}else{
						Drawable timeImg = res.getDrawable(R.drawable.pinggutime); 
						timeImg.setBounds(0, 0, timeImg.getMinimumWidth(), timeImg.getMinimumHeight());
						 personRiskDateTv.setCompoundDrawables(null, timeImg, null, null);
					}
					break;
				default:
					break;
				}
			}
		};
		// setData runs after the Handler exists because checkRisk's callbacks send messages to it;
		// it also creates ahc, which any later checkRisk from onResume posts through.
		setData();
		setListener();
		return view;
	}
	
	


	@Override
	public void onResume() {
		Log.i("resetTagResume", new StringBuilder(String.valueOf(MyApplication.getInstance().getRiskListResetTag())).toString());

		// Tag 1 requests a refresh; it is reset to 0 right after, so following resumes make no
		// request until the tag is set to 1 again.
		if(MyApplication.getInstance().getRiskListResetTag()==1){
			checkRisk();
			MyApplication.getInstance().setRiskListResetTag(0);
		}
		//友盟统计
		MobclickAgent.onPageStart("PersonRiskListFragment");
		super.onResume();
	}




	private void setData() {
		
		// The client must exist before checkRisk runs, since the request is posted through it.
		ahc=new AsyncHttpClient();
		SharedPreferences sp=getActivity().getSharedPreferences("familysave_phone",Context.MODE_PRIVATE);
		sp.edit();
		// An absent UID yields an empty string, which checkRisk still sends as uid.
		USER_ID=sp.getString("UID", "");
		checkRisk();
	}

	//监听器事件设置
	private void setListener() {
		personRiskForRecordIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// This button and the ask button do nothing unless the float tag is 1, the same
				// condition checkRisk requires before requesting.
				if(MyApplication.getInstance().getFloatTag()==1){
					// 点击后查看之前的风险评估报告
					Intent intent=new Intent(getActivity(),PersonRiskRecordActivity.class);
					// Started for a result so that the assessment picked there comes back to
					// onActivityResult under RequstNum.
					startActivityForResult(intent, RequstNum);
				}
			}
		});
		personRiskForBackIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 点击后返回
				getActivity().finish();
			}
		});
		
		personRiskForAskIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(MyApplication.getInstance().getFloatTag()==1){
					Intent intent = new Intent(getActivity(), PersonRiskAskFirstActivity.class);
					PersonRiskListFragment.this.startActivity(intent);	
				}
				
			}
		});
	
	}
	
/**
 * 按子项高度设置ListView高度
 * 
 * @param listView
 */
public static void setListViewHeightBasedOnChildren(ListView listView) {
    // Does nothing until an adapter is set. Because a header was added, getAdapter returns
    // ListView's wrapper whose count includes the header, so the header's height is summed along
    // with the report rows.
    ListAdapter listAdapter = listView.getAdapter();
    if (listAdapter != null) {
        int height = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes MeasureSpec UNSPECIFIED on both axes, so each row reports its
            // natural height without limits from the list's width.
            listItem.measure(0, 0);
            height += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider is added between each pair of items: three items of 100 px with a 2 px
        // divider give 300 + 2 × 2 = 304.
        params.height = height + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK returns from the record screen are parsed; any other return leaves the
		// current report on screen.
		if(requestCode==RequstNum&&resultCode==Activity.RESULT_OK){
			Log.i("inforesult", "====");
			narS=data.getStringExtra("narS");
			positionData=data.getStringExtra("position");
			Log.i("inforesult", "nas="+narS);
			try {
				// narS has the same shape as the server's assessResultjson, so it goes through the
				// same steps as in checkRisk: num to date, then the nested assessResult text to
				// the two entity objects.
				JSONObject nyAssessObject = new JSONObject(narS);
				nyAssessObject.getString("nyId");
				number=nyAssessObject.getString("num");
				String year = number.substring(0, 4);
				String month = number.substring(4, 6);
				String day = number.substring(6, 8);
				date=year+"-"+month+"-"+day;
				PerRiskResult perRiskResult=new PerRiskResult();
				String assessResultString=nyAssessObject.getString("assessResult");
				// The Java literal "\\\\" is two backslash characters; every such pair is removed
				// from the embedded JSON text before it is parsed as an object.
				String assessResultString1=assessResultString.replace("\\\\", "");
				JSONObject assessResultObject=new JSONObject(assessResultString1);
				perRiskResult.setUserName(assessResultObject.getString("userName"));
				perRiskResult.setUserBirthday(assessResultObject.getString("userBirthday"));
				perRiskResult.setUserSex(assessResultObject.getString("userSex"));
				perRiskResult.setDoctor(assessResultObject.getString("doctor"));
				Message message=new Message();
				message.obj=perRiskResult;
				message.what=3;
				// parseInt throws NumberFormatException on a missing or non-numeric position; that
				// is not a JSONException, so the catch at the end of this method does not take it.
				message.arg1=Integer.parseInt(positionData);
				// The message is queued on the main thread and handled only after this method
				// returns, by which point age below has been computed.
				handler.sendMessage(message);
				
				Calendar mycalendar = Calendar.getInstance();
				String nowYear =  String.valueOf((mycalendar.get(Calendar.YEAR)));
				
				// An empty birthday gives age 0; otherwise a birthday whose first four digits are
				// 40 below the current year gives 40.
				if(perRiskResult.getUserBirthday().length()>0){
					String birth=perRiskResult.getUserBirthday().substring(0, 4);
					age=Integer.parseInt(nowYear) - Integer.parseInt(birth);
				}else{
					age=0;
				}
				
				// Each getString below throws JSONException if its key is missing, which skips the
				// rest, so the list keeps its previous adapter.
				perRiskTotalReport=new PerRiskTotalReport();
				perRiskTotalReport.setBmi(assessResultObject.getString("bmi"));
				perRiskTotalReport.setBmiNormal(assessResultObject.getString("bmiNormal"));
				perRiskTotalReport.setBmiDegree(assessResultObject.getString("bmiDegree"));
				perRiskTotalReport.setBmiBoolean(assessResultObject.getString("bmiBoolean"));
				perRiskTotalReport.setBmiDegreeType(assessResultObject.getString("bmiDegreeType"));


			perRiskTotalReport.setLowBloodPressure(assessResultObject.getString("lowBloodPressure"));
			perRiskTotalReport.setHightBloodPressure(assessResultObject.getString("hightBloodPressure"));
			perRiskTotalReport.setLowBloodPressureNormal(assessResultObject.getString("lowBloodPressureNormal"));
			perRiskTotalReport.setHightBloodPressureNormal(assessResultObject.getString("hightBloodPressureNormal"));
			perRiskTotalReport.setBloodPressureDegree(assessResultObject.getString("bloodPressureDegree"));
			perRiskTotalReport.setBloodPressureDegreeType(assessResultObject.getString("bloodPressureDegreeType"));
			perRiskTotalReport.setBloodPressureBoolean(assessResultObject.getString("bloodPressureBoolean"));
			perRiskTotalReport.setOximetry(assessResultObject.getString("oximetry"));
			perRiskTotalReport.setOximetryNormal(assessResultObject.getString("oximetryNormal"));
			perRiskTotalReport.setOximetryDegree(assessResultObject.getString("oximetryDegree"));
			perRiskTotalReport.setWaistline(assessResultObject.getString("waistline"));
			perRiskTotalReport.setWaistlineNormal(assessResultObject.getString("waistlineNormal"));
			perRiskTotalReport.setWaistlineDegree(assessResultObject.getString("waistlineDegree"));
			perRiskTotalReport.setFastingBloodSugar(assessResultObject.getString("fastingBloodSugar"));
			perRiskTotalReport.setFastingBloodSugarNormal(assessResultObject.getString("fastingBloodSugarNormal"));
			perRiskTotalReport.setFastingBloodSugarDegree(assessResultObject.getString("fastingBloodSugarDegree"));
			perRiskTotalReport.setFastingBloodSugarDegreeType(assessResultObject.getString("fastingBloodSugarDegreeType"));
			perRiskTotalReport.setFastingBloodSugarBoolean(assessResultObject.getString("fastingBloodSugarBoolean"));
			perRiskTotalReport.setTwoHoursBloodSugar(assessResultObject.getString("twoHoursBloodSugar"));
			perRiskTotalReport.setTwoHoursBloodSugarNormal(assessResultObject.getString("twoHoursBloodSugarNormal"));
			perRiskTotalReport.setTotalCholesterol(assessResultObject.getString("totalCholesterol"));
			perRiskTotalReport.setTotalCholesterolNormal(assessResultObject.getString("totalCholesterolNormal"));
			perRiskTotalReport.setTriglycerides(assessResultObject.getString("triglycerides"));
			perRiskTotalReport.setTriglyceridesNormal(assessResultObject.getString("triglyceridesNormal"));
			perRiskTotalReport.setHighDensityLipoprotein(assessResultObject.getString("highDensityLipoprotein"));
			perRiskTotalReport.setHighDensityLipoproteinNormal(assessResultObject.getString("highDensityLipoproteinNormal"));
			perRiskTotalReport.setLowDensityLipoprotein(assessResultObject.getString("lowDensityLipoprotein"));
			perRiskTotalReport.setLowDensityLipoproteinNormal(assessResultObject.getString("lowDensityLipoproteinNormal"));
			perRiskTotalReport.setLowDensityLipoprotein(assessResultObject.getString("lowDensityLipoprotein"));
			perRiskTotalReport.setLowDensityLipoproteinNormal(assessResultObject.getString("lowDensityLipoproteinNormal"));
			perRiskTotalReport.setQueXueXingBoolean(assessResultObject.getString("queXueXingBoolean"));
			perRiskTotalReport.setQueXueXingDegree(assessResultObject.getString("queXueXingDegree"));
			perRiskTotalReport.setQueXueXingDegreeType(assessResultObject.getString("queXueXingDegreeType"));
			perRiskTotalReport.setDiseaseHistory(assessResultObject.getString("diseaseHistory"));
			perRiskTotalReport.setDoctor(assessResultObject.getString("doctor"));
			perRiskTotalReport.setDrink(assessResultObject.getString("drink"));
			perRiskTotalReport.setSmoke(assessResultObject.getString("smoke"));
			
			perRiskTotalReport.setBmiDesc(assessResultObject.getString("bmiDesc"));
			perRiskTotalReport.setQueXueXingDesc(assessResultObject.getString("queXueXingDesc"));
			perRiskTotalReport.setFastingBloodSugarDesc(assessResultObject.getString("fastingBloodSugarDesc"));
			perRiskTotalReport.setBloodPressureDesc(assessResultObject.getString("bloodPressureDesc"));

			// Stored as text, so age has to be computed above before this line.
			perRiskTotalReport.setAge(new StringBuilder(String.valueOf(age)).toString());
			
			perRiskTotalReport.setXueZhiBoolean(assessResultObject.getString("xueZhiBoolean"));
			perRiskTotalReport.setXueZhiDegree(assessResultObject.getString("xueZhiDegree"));
			perRiskTotalReport.setXueZhiDegreeType(assessResultObject.getString("xueZhiDegreeType"));
			perRiskTotalReport.setXueZhiDesc(assessResultObject.getString("xueZhiDesc"));
			
			perRiskTotalReport.setGuZhiShuSongBoolean(assessResultObject.getString("guZhiShuSongBoolean"));
			perRiskTotalReport.setGuZhiShuSongDegree(assessResultObject.getString("guZhiShuSongDegree"));
			perRiskTotalReport.setGuZhiShuSongDegreeType(assessResultObject.getString("guZhiShuSongDegreeType"));
			perRiskTotalReport.setGuZhiShuSongDesc(assessResultObject.getString("guZhiShuSongDesc"));

			// A new adapter is built on every parse and given the Handler, then the list's height
			// is recomputed to fit its new rows.
			PerRiskListAdapter perRiskListAdapter=new PerRiskListAdapter(getActivity(), perRiskTotalReport,handler);
			personRiskKindsListLv.setAdapter(perRiskListAdapter);
			setListViewHeightBasedOnChildren(personRiskKindsListLv);//lv长度自适应
			
			handler.sendEmptyMessage(4);
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}		
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cleared on every pause; it is only read inside onActivityResult, right after being set
		// from the returned Intent.
		narS="";
		MobclickAgent.onPageEnd("PersonRiskListFragment");
	}
	/**
	 * 访问服务器获取风险问卷数据
	 */
	private void checkRisk() {
		// Without float tag 1 no request is sent and the header and list keep whatever they showed
		// before.
		if(MyApplication.getInstance().getFloatTag()==1){
		//请求参数
		RequestParams params = new RequestParams();
		params.put("uid", USER_ID);
		params.put("token", MyApplication.getInstance().getToken());
		// Posts uid and token as form parameters to GlobalConst.BaseUrl followed by
		// "getMaxNyAssess".
		ahc.post(new StringBuilder(String.valueOf(GlobalConst.BaseUrl)).append("getMaxNyAssess").toString(), params, new JsonHttpResponseHandler()
		{
			// Holds the response's assessResultjson text for the duration of this callback.
			private String assessResultjson;

			@Override
			public void onSuccess(JSONObject response)
			{
				try {
					// Code "10000" means the server handled the request; any other code sends
					// message 2, which shows the network-failure toast.
					String code=response.getString("code");
					response.getString("msg");
					Log.i("response", response.toString());
					if(code.equals("10000")){
						assessResultjson=response.getString("assessResultjson");
						// A JSON null comes back from getString as the text "null", which sends
						// 1000 to show the overlay and placeholder header instead of parsing.
						if(!assessResultjson.equals("null")&&assessResultjson!=null){
							// 8 is View.GONE, uncovering the list now that a report will be filled
							// in.
							floatRl.setVisibility(8);
							JSONObject nyAssessObject = new JSONObject(assessResultjson);
							nyAssessObject.getString("nyId");
							number=nyAssessObject.getString("num");
							String year = number.substring(0, 4);
							String month = number.substring(4, 6);
							String day = number.substring(6, 8);
							date=year+"-"+month+"-"+day;
							PerRiskResult perRiskResult=new PerRiskResult();
							String assessResultString=nyAssessObject.getString("assessResult");
							String assessResultString1=assessResultString.replace("\\\\", "");
							JSONObject assessResultObject=new JSONObject(assessResultString1);
							perRiskResult.setUserName(assessResultObject.getString("userName"));
							perRiskResult.setUserBirthday(assessResultObject.getString("userBirthday"));
							perRiskResult.setUserSex(assessResultObject.getString("userSex"));
							perRiskResult.setDoctor(assessResultObject.getString("doctor"));
							Message message=new Message();
							message.obj=perRiskResult;
							message.what=3;
							// arg1 stays 0 here. The message is queued, so the Handler reads age
							// and date when it handles it rather than at this point.
							handler.sendMessage(message);
							
							Calendar mycalendar = Calendar.getInstance();
							String nowYear =  String.valueOf((mycalendar.get(Calendar.YEAR)));
							
							if(perRiskResult.getUserBirthday().length()>0){
								String birth=perRiskResult.getUserBirthday().substring(0, 4);
								age=Integer.parseInt(nowYear) - Integer.parseInt(birth);
							}else{
								age=0;
							}

					// Fields are copied one by one from the parsed object; a missing key throws,
					// and the outer catch stops the parse before the adapter is replaced.
					perRiskTotalReport=new PerRiskTotalReport();
				perRiskTotalReport.setBmi(assessResultObject.getString("bmi"));
				perRiskTotalReport.setBmiNormal(assessResultObject.getString("bmiNormal"));
				perRiskTotalReport.setBmiDegree(assessResultObject.getString("bmiDegree"));
				perRiskTotalReport.setBmiBoolean(assessResultObject.getString("bmiBoolean"));
				perRiskTotalReport.setBmiDegreeType(assessResultObject.getString("bmiDegreeType"));


				perRiskTotalReport.setLowBloodPressure(assessResultObject.getString("lowBloodPressure"));
				perRiskTotalReport.setHightBloodPressure(assessResultObject.getString("hightBloodPressure"));
				perRiskTotalReport.setLowBloodPressureNormal(assessResultObject.getString("lowBloodPressureNormal"));
				perRiskTotalReport.setHightBloodPressureNormal(assessResultObject.getString("hightBloodPressureNormal"));
				perRiskTotalReport.setBloodPressureDegree(assessResultObject.getString("bloodPressureDegree"));
				perRiskTotalReport.setBloodPressureDegreeType(assessResultObject.getString("bloodPressureDegreeType"));
				perRiskTotalReport.setBloodPressureBoolean(assessResultObject.getString("bloodPressureBoolean"));
				perRiskTotalReport.setOximetry(assessResultObject.getString("oximetry"));
				perRiskTotalReport.setOximetryNormal(assessResultObject.getString("oximetryNormal"));
				perRiskTotalReport.setOximetryDegree(assessResultObject.getString("oximetryDegree"));
				perRiskTotalReport.setWaistline(assessResultObject.getString("waistline"));
				perRiskTotalReport.setWaistlineNormal(assessResultObject.getString("waistlineNormal"));
				perRiskTotalReport.setWaistlineDegree(assessResultObject.getString("waistlineDegree"));
				perRiskTotalReport.setFastingBloodSugar(assessResultObject.getString("fastingBloodSugar"));
				perRiskTotalReport.setFastingBloodSugarNormal(assessResultObject.getString("fastingBloodSugarNormal"));
				perRiskTotalReport.setFastingBloodSugarDegree(assessResultObject.getString("fastingBloodSugarDegree"));
				perRiskTotalReport.setFastingBloodSugarDegreeType(assessResultObject.getString("fastingBloodSugarDegreeType"));
				perRiskTotalReport.setFastingBloodSugarBoolean(assessResultObject.getString("fastingBloodSugarBoolean"));
				perRiskTotalReport.setTwoHoursBloodSugar(assessResultObject.getString("twoHoursBloodSugar"));
				perRiskTotalReport.setTwoHoursBloodSugarNormal(assessResultObject.getString("twoHoursBloodSugarNormal"));
				perRiskTotalReport.setTotalCholesterol(assessResultObject.getString("totalCholesterol"));
				perRiskTotalReport.setTotalCholesterolNormal(assessResultObject.getString("totalCholesterolNormal"));
				perRiskTotalReport.setTriglycerides(assessResultObject.getString("triglycerides"));
				perRiskTotalReport.setTriglyceridesNormal(assessResultObject.getString("triglyceridesNormal"));
				perRiskTotalReport.setHighDensityLipoprotein(assessResultObject.getString("highDensityLipoprotein"));
				perRiskTotalReport.setHighDensityLipoproteinNormal(assessResultObject.getString("highDensityLipoproteinNormal"));
				perRiskTotalReport.setLowDensityLipoprotein(assessResultObject.getString("lowDensityLipoprotein"));
				perRiskTotalReport.setLowDensityLipoproteinNormal(assessResultObject.getString("lowDensityLipoproteinNormal"));
				perRiskTotalReport.setLowDensityLipoprotein(assessResultObject.getString("lowDensityLipoprotein"));
				perRiskTotalReport.setLowDensityLipoproteinNormal(assessResultObject.getString("lowDensityLipoproteinNormal"));
				perRiskTotalReport.setQueXueXingBoolean(assessResultObject.getString("queXueXingBoolean"));
				perRiskTotalReport.setQueXueXingDegree(assessResultObject.getString("queXueXingDegree"));
				perRiskTotalReport.setQueXueXingDegreeType(assessResultObject.getString("queXueXingDegreeType"));
				perRiskTotalReport.setDiseaseHistory(assessResultObject.getString("diseaseHistory"));
				perRiskTotalReport.setDoctor(assessResultObject.getString("doctor"));
				perRiskTotalReport.setDrink(assessResultObject.getString("drink"));
				perRiskTotalReport.setSmoke(assessResultObject.getString("smoke"));
				
				perRiskTotalReport.setBmiDesc(assessResultObject.getString("bmiDesc"));
				perRiskTotalReport.setQueXueXingDesc(assessResultObject.getString("queXueXingDesc"));
				perRiskTotalReport.setFastingBloodSugarDesc(assessResultObject.getString("fastingBloodSugarDesc"));
				perRiskTotalReport.setBloodPressureDesc(assessResultObject.getString("bloodPressureDesc"));

				perRiskTotalReport.setAge(new StringBuilder(String.valueOf(age)).toString());
				
				perRiskTotalReport.setXueZhiBoolean(assessResultObject.getString("xueZhiBoolean"));
				perRiskTotalReport.setXueZhiDegree(assessResultObject.getString("xueZhiDegree"));
				perRiskTotalReport.setXueZhiDegreeType(assessResultObject.getString("xueZhiDegreeType"));
				perRiskTotalReport.setXueZhiDesc(assessResultObject.getString("xueZhiDesc"));
				
				perRiskTotalReport.setGuZhiShuSongBoolean(assessResultObject.getString("guZhiShuSongBoolean"));
				perRiskTotalReport.setGuZhiShuSongDegree(assessResultObject.getString("guZhiShuSongDegree"));
				perRiskTotalReport.setGuZhiShuSongDegreeType(assessResultObject.getString("guZhiShuSongDegreeType"));
				perRiskTotalReport.setGuZhiShuSongDesc(assessResultObject.getString("guZhiShuSongDesc"));

				PerRiskListAdapter perRiskListAdapter=new PerRiskListAdapter(getActivity(), perRiskTotalReport,handler);
				personRiskKindsListLv.setAdapter(perRiskListAdapter);
					setListViewHeightBasedOnChildren(personRiskKindsListLv);//lv长度自适应
					
					handler.sendEmptyMessage(4);
							
						}else{
							handler.sendEmptyMessage(1000);
						}
				}else{
					handler.sendEmptyMessage(2);
				}
				} catch (Exception e) {
				e.printStackTrace();
				}
			}
			// A transport failure reaches this empty handler: no toast is shown and the overlay
			// and header stay as they were.
			@Override
			public void onFailure(Throwable error, String content)
			{
			}
		});

	}
		
	}
}
