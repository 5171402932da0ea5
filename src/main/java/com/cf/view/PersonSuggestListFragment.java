/*
 * Shows a list of risk suggestions under a header that holds two tappable texts, one for a diet
 * report and one for an exercise report. Tapping either posts the user id and app token to the
 * server. On success the JSON is turned into an entity, which the HTTP callback passes to a
 * Handler as a message; the Handler opens a detail activity or shows a toast. onCreateView builds
 * the Handler before setData and setListener run, because the click callbacks use the Handler, the
 * HTTP client and the user id.
 */
package com.cf.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.adapter.PerRiskSuggestListAdapter;
import com.cf.entity.ShanshiChufangDesc;
import com.cf.entity.YundongDesc;
import com.cf.utils.GlobalConst;
import com.cf.utils.PerferenceService;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;

import java.util.Map;

import org.json.JSONObject;

public class PersonSuggestListFragment extends Fragment {

	private ListView personSuggestListLv;
	private ImageView personSuggestListForBackIv;
	private Handler handler;
	private DBUtil dbUtil;
	/**
	 * Created in setData and shared by both requests, so it is null until onCreateView has run.
	 */
	private AsyncHttpClient ahc;
	private Drawable timeImg;
	/**
	 * Read from the UID key of the familysave_phone preferences; when nothing is stored it is an
	 * empty string, which is still sent with each request.
	 */
	private String USER_ID;
	private TextView personSuggestYundongTv;
	private TextView personSuggestYinshiTv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume starts.
		MobclickAgent.onPageEnd("PersonSuggestListFragment"); 
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_person_risk_suggest_list, null);
		// Built on the main thread, so messages sent from the HTTP callbacks are handled on the UI
		// thread. Codes 1 and 2 carry the parsed entity in obj; 100, 300 and 400 are empty
		// messages that only show a toast.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// A response can arrive after the fragment has left its activity, when
				// getActivity() returns null and the Intent and Toast calls below could not run.
				if (getActivity() == null) {
					return;
				}
				switch (msg.what) {
				case 1:
					ShanshiChufangDesc shanshiChufangDesc =(ShanshiChufangDesc) msg.obj;
					Intent intent = new Intent();
					intent.setClass(getActivity(),GexingShanshiActivity.class);
					Bundle b = new Bundle();
					// The entity goes into the extras as a Serializable under this key, which the
					// started activity has to read with the same key.
					b.putSerializable("shanshiChufangDesc", shanshiChufangDesc);
					intent.putExtras(b);
					getActivity().startActivity(intent);
					break;
				case 2:
					YundongDesc yundongDesc =(YundongDesc) msg.obj;
					Intent intent2 = new Intent();
					intent2.setClass(getActivity(),GexingYundongActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("yundongDesc", yundongDesc);
					intent2.putExtras(bundle);
					getActivity().startActivity(intent2);
					break;
				case 100:
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(getActivity(), "网络异常...", 0).show();
					break;
				case 300:
					Toast.makeText(getActivity(), "请先填写膳食日记！", 0).show();
					break;
				case 400:
					Toast.makeText(getActivity(), "请先填写运动日记！", 0).show();
					break;
					
				default:
					break;
				}
			}
		};
		personSuggestListLv = (ListView) view.findViewById(R.id.personSuggestListLv);
		// The header comes from its own layout, so the two text views are looked up in it rather
		// than in the fragment view. It is added before any adapter is set, because on older
		// platform versions addHeaderView fails once an adapter is in place.
		View listView =  getActivity().getLayoutInflater().inflate(R.layout.shanshilisthead, null);
		personSuggestListLv.addHeaderView(listView);
		personSuggestListForBackIv = (ImageView) view.findViewById(R.id.personSuggestListForBackIv);
		personSuggestYundongTv = (TextView)listView.findViewById(R.id.personSuggestYundongTv);
		personSuggestYinshiTv = (TextView)listView.findViewById(R.id.personSuggestYinshiTv);
		
		// setData has to come first: the listeners set up next read USER_ID and ahc, which setData
		// fills.
		setData();
		setListener();
		return view;
	}
	@Override
	public void onResume() {
		MobclickAgent.onPageStart("PersonSuggestListFragment"); 
		// A new adapter is set on every resume, and the height is measured again after it, since
		// the height helper does nothing while the list has no adapter.
		PerRiskSuggestListAdapter perRiskSuggestListAdapter = new PerRiskSuggestListAdapter(getActivity());
		personSuggestListLv.setAdapter(perRiskSuggestListAdapter);
		setListViewHeightBasedOnChildren(personSuggestListLv);
		super.onResume();
	}
	
	private void setData() {
		dbUtil = new DBUtil(getActivity());
		ahc = new AsyncHttpClient();
		SharedPreferences sp = getActivity().getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		sp.edit();
		USER_ID = sp.getString("UID", "");
		
		PerferenceService perferenceService = new PerferenceService(getActivity());
		Map<String, String>healthyPlanInfo=perferenceService.getHealthyPlanPreference();
		// The preference map may be null or empty; the lookups below run only when it has entries.
		if(healthyPlanInfo!=null&&healthyPlanInfo.size()!=0){
			String xueyaType=healthyPlanInfo.get("xueyaType");
			String feipangType=healthyPlanInfo.get("feipangType");
			String quexuexingType=healthyPlanInfo.get("quexuexingType");
			String tangniaobingType=healthyPlanInfo.get("tangniaobingType");
			String xueyaDesc=healthyPlanInfo.get("xueyaDesc");
			String feipangDesc=healthyPlanInfo.get("feipangDesc");
			String quexuexingDesc=healthyPlanInfo.get("quexuexingDesc");
			String tangniaobingDesc=healthyPlanInfo.get("tangniaobingDesc");
		}
	}
	private void setListener() {
		 personSuggestListForBackIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The back icon closes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});
		 
		 personSuggestYinshiTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RequestParams rp = new RequestParams();
				rp.put("uid", USER_ID);
				rp.put("token",MyApplication.getInstance().getToken());
				ahc.post(GlobalConst.BaseUrl+"getOneWeekNyHealthyDiet",rp, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(JSONObject response) {
						try {
							String code = response.getString("code");
							String msg = response.getString("msg");
							// Code 10000 is success. Inside it, a msg saying there is no user
							// record means no diet data, which shows the diet-diary toast (300)
							// instead of opening the report.
							if(code.equals("10000")){
								if(msg.equals("不存在用户记录")){
									handler.sendEmptyMessage(300);
								}else {
									// The entity is filled from ten food groups, each with a
									// description, a title and a count; the jiu group has no count
									// field. If any key is missing, getString throws and the catch
									// below ends the click with nothing shown.
									ShanshiChufangDesc shanshiChufangDesc = new ShanshiChufangDesc();
									shanshiChufangDesc.setDanCountDesc(response.getString("danCountDesc"));
									shanshiChufangDesc.setDanCountTitle(response.getString("danCountTitle"));
									shanshiChufangDesc.setDanCount(response.getString("danCount"));
									
									shanshiChufangDesc.setDouCountDesc(response.getString("douCountDesc"));
									shanshiChufangDesc.setDouCountTitle(response.getString("douCountTitle"));
									shanshiChufangDesc.setDouCount(response.getString("douCount"));
									
									shanshiChufangDesc.setGuCountDesc(response.getString("guCountDesc"));
									shanshiChufangDesc.setGuCountTitle(response.getString("guCountTitle"));
									shanshiChufangDesc.setGuCount(response.getString("guCount"));
									
									shanshiChufangDesc.setShuiCountDesc(response.getString("shuiCountDesc"));
									shanshiChufangDesc.setShuiCountTitle(response.getString("shuiCountTitle"));
									shanshiChufangDesc.setShuiCount(response.getString("shuiCount"));
									
									shanshiChufangDesc.setJiuCountDesc(response.getString("jiuCountDesc"));
									shanshiChufangDesc.setJiuCountTitle(response.getString("jiuCountTitle"));
									
									shanshiChufangDesc.setNaiCountDesc(response.getString("naiCountDesc"));
									shanshiChufangDesc.setNaiCountTitle(response.getString("naiCountTitle"));
									shanshiChufangDesc.setNaiCount(response.getString("naiCount"));
									
									shanshiChufangDesc.setRouCountDesc(response.getString("rouCountDesc"));
									shanshiChufangDesc.setRouCountTitle(response.getString("rouCountTitle"));
									shanshiChufangDesc.setRouCount(response.getString("rouCount"));
									
									shanshiChufangDesc.setShuCaiCountDesc(response.getString("shuCaiCountDesc"));
									shanshiChufangDesc.setShuCaiCountTitle(response.getString("shuCaiCountTitle"));
									shanshiChufangDesc.setShuCaiCount(response.getString("shuCaiCount"));
									
									shanshiChufangDesc.setShuiGuoCountTitle(response.getString("shuiGuoCountTitle"));
									shanshiChufangDesc.setShuiGuoCountDesc(response.getString("shuiGuoCountDesc"));
									shanshiChufangDesc.setShuiGuoCount(response.getString("shuiGuoCount"));
									
									shanshiChufangDesc.setYuCountDesc(response.getString("yuCountDesc"));
									shanshiChufangDesc.setYuCountTitle(response.getString("yuCountTitle"));
									shanshiChufangDesc.setYuCount(response.getString("yuCount"));
									
									Message msg2 = new Message();
									msg2.what = 1;
									msg2.obj = shanshiChufangDesc;
									handler.sendMessage(msg2);
									
								}
							}else{
								handler.sendEmptyMessage(100);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						// A transport or HTTP failure shows the same network-error toast (100) as
						// a non-success code.
						handler.sendEmptyMessage(100);
					}
				});
			}
		 });
		 personSuggestYundongTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second argument is sent as dateNum, so the exercise report is requested for
				// 7 days.
				startCheckThread(USER_ID,"7");
				
			}
		 });
		 PerRiskSuggestListAdapter perRiskSuggestListAdapter = new PerRiskSuggestListAdapter(getActivity());
			personSuggestListLv.setAdapter(perRiskSuggestListAdapter);
			setListViewHeightBasedOnChildren(personSuggestListLv);
	}
	/**
	 * Sums each row's measured height plus one divider per row and sets that as the list's fixed
	 * height, so every row fits without the list scrolling. measure(0, 0) passes an UNSPECIFIED
	 * spec, so each row takes its natural height. Once a header is added, getAdapter returns a
	 * wrapper whose count includes the header. Example: three rows of 120 px with a 2 px divider
	 * give 360 + 3 × 2 = 366 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount()));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	
	/**
	 * Sends uid, dateNum and token asynchronously; the result comes back through the handler like
	 * the diet request does.
	 */
	private void startCheckThread(String uid,String count){
		RequestParams rp = new RequestParams();
		rp.put("uid", uid);
		rp.put("dateNum", count);
		rp.put("token",MyApplication.getInstance().getToken());
		ahc.post(GlobalConst.BaseUrl+"getOneWeekNyHealthySportsCount",rp, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							String code = response.getString("code");
							String msg = response.getString("msg");
							if (code.equals("10000")) {
								// On success the sports text decides the case: the server's
								// no-record text shows the exercise-diary toast (400). Any other
								// text is paired with sportsTime and opened as the exercise
								// report.
								String sports = response.getString("sports");
								if(sports.equals("没有运动记录")){
									handler.sendEmptyMessage(400);
								}else {
									String sportsTime = response.getString("sportsTime");
									YundongDesc yundongDesc = new YundongDesc();
									yundongDesc.setSportDesc(sports);
									yundongDesc.setSportTime(sportsTime);
									Message msgg = new Message();
									msgg.what = 2;
									msgg.obj = yundongDesc;
									handler.sendMessage(msgg);
								}
							}else if (code.equals("90000")) {
								handler.sendEmptyMessage(100);
							}else{
								handler.sendEmptyMessage(100);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						handler.sendEmptyMessage(100);
					}
		});
	
	}
}
