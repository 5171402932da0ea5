/*
 * Builds the home screen as a fragment: a three-image auto-scrolling banner with a row of
 * indicator dots, and six tiles that open the app's feature screens. onCreate loads shared
 * preferences, the database helper, the HTTP client and the banner list before onCreateView
 * inflates the layout, so imageList is ready when the dots and pager are built. Clicks go through
 * onClick, which opens a screen only when MyApplication's float tag equals 1. The doctor tile
 * first reads the stored doctor from the local database through getMyDoctor. Auto-scroll starts
 * with the view and stops in onStop, and analytics page tracking is paired across onResume and
 * onPause.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.ImagePagerAdapter;
import com.autoviewpager.AutoScrollViewPager;
import com.bean.MyDoctor;
import com.cf.utils.GlobalConst;
import com.calvivan.HealthAdvisorActivity;
import com.calvivan.HealthSportActivity;
import com.calvivan.HealthTestActivity;
import com.calvivan.MoreActivity;
import com.calvivan.MyDoctorChatActivity;
import com.calvivan.R;
import com.calvivan.fragment.IFragmentDataListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainFragment extends Fragment implements View.OnClickListener, IFragmentDataListener
{
	private Context mContext;
	private RelativeLayout rl_healthTest, rl_healthSport, rl_healthAdviser,rl_qianyueyisheng,rl_fengxianpingu,rl_more;
	private List<Integer> imageList;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String USER_ID;
	/**
	 * Indicator dots, one per banner image, taken from the children of the dots layout by index.
	 */
	private ImageView[] dots;
	private AutoScrollViewPager viewPager;
	/**
	 * Set to the host activity in onAttach, whose cast requires the host to implement
	 * IFragmentDataListener.
	 */
	private IFragmentDataListener mFragmentDataListener;
	private TextView healthTest,healthAdvisor,healthSport,fengxianpinggu,gengduoneirong,btn_qianyueyisheng;
	private DBUtil dbUtil;
	private ImageView mainForUserCenter;
	private ImageView riskEvaluate;
	private AsyncHttpClient ahc;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// init_data has to run here, before onCreateView, because the view code sizes the dots
		// array from imageList.
		init_data();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.mainmenutwo, null);

		LinearLayout linearLayout_dots = (LinearLayout) view
				.findViewById(R.id.imageView_dots);
		// The dots layout needs at least imageList.size() ImageView children. getChildAt returns
		// null past the last child, and the background call below would then throw.
		dots = new ImageView[imageList.size()];
		for (int i = 0; i < imageList.size(); i++)
		{
			dots[i] = (ImageView) linearLayout_dots.getChildAt(i);
			// Only the first dot starts highlighted, matching the pager's initial page 0.
			if (i == 0)
			{
				dots[i].setBackgroundResource(R.drawable.bluedian);
			}
			else
			{
				dots[i].setBackgroundResource(R.drawable.huidian);

			}
		}
		viewPager = (AutoScrollViewPager) view.findViewById(R.id.MainMenuActivity_ad);
		viewPager
				.setAdapter(new ImagePagerAdapter(mContext,imageList)
						.setInfiniteLoop(true));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Auto-scroll begins once the pager has its adapter and page listener; onStop holds the
		// matching stop call.
		viewPager.startAutoScroll();

		rl_healthTest =(RelativeLayout) view.findViewById(R.id.rl_healthTest);
		rl_healthSport = (RelativeLayout) view.findViewById(R.id.rl_healthSport);
		rl_healthAdviser = (RelativeLayout) view.findViewById(R.id.rl_healthAdviser);
		rl_qianyueyisheng = (RelativeLayout) view.findViewById(R.id.rl_qianyueyisheng);
		rl_fengxianpingu = (RelativeLayout) view.findViewById(R.id.rl_fengxianpingu);
		rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);

		rl_healthTest.setOnClickListener(this);
		rl_healthSport.setOnClickListener(this);
		rl_healthAdviser.setOnClickListener(this);
		rl_qianyueyisheng.setOnClickListener(this);
		rl_fengxianpingu.setOnClickListener(this);
		rl_more.setOnClickListener(this);
		
		healthTest=(TextView)view.findViewById(R.id.btn_healthTest);
		healthAdvisor=(TextView)view.findViewById(R.id.btn_healthAdviser);
		healthSport=(TextView)view.findViewById(R.id.btn_healthSport);
		fengxianpinggu =(TextView)view.findViewById(R.id.btn_fengxianpingu);
		gengduoneirong =(TextView)view.findViewById(R.id.btn_more);
		btn_qianyueyisheng =(TextView)view.findViewById(R.id.btn_qianyueyisheng);
		


		return view;
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Stops the banner timer while the fragment is not visible. Within this class scrolling is
		// started again only by onCreateView.
		viewPager.stopAutoScroll();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageSelected(int arg0)
		{
			for (int i = 0; i < dots.length; i++)
			{
				// The selected position is reduced modulo 3, the number of banner images loaded in
				// init_data. Position 4 highlights dot 1, and position 6 highlights dot 0.
				if (i == (arg0 % 3))
				{
					dots[i].setBackgroundResource(R.drawable.bluedian);
				}
				else
				{
					dots[i].setBackgroundResource(R.drawable.huidian);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{

		}

	}

	private void init_data()
	{
		// getActivity is non-null here because onCreate runs after onAttach. The application
		// context is kept instead of the activity itself.
		mContext = getActivity().getApplicationContext();
		ahc = new AsyncHttpClient();
		dbUtil = new DBUtil(this.mContext);
		sp = mContext.getSharedPreferences("familysave_phone",
				Context.MODE_PRIVATE);
		editor = sp.edit();
		// A missing UID becomes the empty string, not null, so USER_ID can be sent as a request
		// parameter without a check.
		USER_ID = sp.getString("UID", "");
		imageList = new ArrayList<Integer>();

		imageList.add(R.drawable.banner1);
		imageList.add(R.drawable.banner2);
	    imageList.add(R.drawable.banner3);

	}

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_healthTest:
                // Each tile acts only when the float tag is 1; for any other value the click does
                // nothing.
                if (MyApplication.getInstance().getFloatTag()==1) {

                Intent intent = new Intent(mContext, HealthTestActivity.class);
                // The uid is read again from preferences at click time rather than taken from
                // USER_ID.
                intent.putExtra("uid", sp.getString("UID", ""));
                Log.i("uid", sp.getString("UID", ""));
                intent.putExtra("name", "");
                startActivity(intent);
            }
                break;
            case R.id.rl_healthAdviser:
                if (MyApplication.getInstance().getFloatTag()==1) {

                    Intent intent = new Intent(mContext, HealthAdvisorActivity.class);
                    startActivity(intent);
                }
                break;

		case R.id.rl_healthSport:
            if (MyApplication.getInstance().getFloatTag()==1) {

                Intent intent = new Intent(mContext,HealthSportActivity.class);
                startActivity(intent);
            }
            break;
			case R.id.rl_fengxianpingu:
                if (MyApplication.getInstance().getFloatTag()==1) {

                    Intent intent = new Intent(mContext, FengxianpgFragment.class);
                    startActivity(intent);
                }
                break;
			case R.id.rl_more:
                if (MyApplication.getInstance().getFloatTag()==1) {

                    Intent intent = new Intent(getActivity(), MoreActivity.class);
                    startActivity(intent);
                }

                break;
			case R.id.rl_qianyueyisheng:
                if (MyApplication.getInstance().getFloatTag()==1) {

                    Intent intent = new Intent(getActivity(), MyDoctorChatActivity.class);
                    Bundle bundle = new Bundle();
                    // When no row exists for the user, getMyDoctor returns an unfilled MyDoctor. A
                    // doctor ID of 0 sends type 0, and any other ID sends type 1.
                    MyDoctor md = getMyDoctor();
                    if (md.getDoctorID() == 0)
                        bundle.putInt("type", 0);
                    else
                        bundle.putInt("type", 1);
                    // This call queries the database a second time, so the serialized object is a
                    // separate instance from md.
                    bundle.putSerializable("doctor", getMyDoctor());
                    intent.putExtras(bundle);
                    startActivity(intent);


                }
                break;

        }
	}
	
	/**
	 * Posts uid and token to getMaxNyHealthySportsCount. On code 10000 it opens
	 * YundongRijiActivity with the raw sports string; any other code shows a network error toast.
	 * A missing code, msg or sports field throws inside the try and is only logged.
	 */
	private void startYundongWorkThread()
	{
		RequestParams params = new RequestParams();
		params.put("uid", USER_ID);
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(GlobalConst.BaseUrl + "getMaxNyHealthySportsCount", params,new JsonHttpResponseHandler()
				{

					@Override
					public void onSuccess(JSONObject response)
					{
						try
						{
							String code = response.getString("code");
							String msg = response.getString("msg");
							Log.i("info", response.toString());
							String sports =response.getString("sports");
							Log.i("info", "code = " + code + "msg=" + msg);
							if (code.equals("10000"))
							{
								Intent intent=new Intent(getActivity(),YundongRijiActivity.class);
								intent.putExtra("sports", sports);
								Log.i("sports", sports);
								startActivity(intent);
							}
							else
							{
								Toast.makeText(getActivity(),
										"网络异常...",
										Toast.LENGTH_SHORT)
										.show();

							}
						}
						catch (Exception e)
						{

							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content)
					{
						// The reply can arrive after the fragment has detached, so the toast is
						// skipped when there is no activity.
						if (getActivity() != null)
						{
							Toast.makeText(getActivity(),
									"网络异常...", Toast.LENGTH_SHORT).show();
						}
					}
					
					
				});
	}


	
	@SuppressWarnings("unused")
	private boolean isAvilible(Context context, String packageName)
	{
		// Scans every installed package and compares names while ignoring case. It returns false
		// when nothing matches or the list is empty.
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		for (int i = 0; i < pinfo.size(); i++)
		{
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
				return true;
		}
		return false;
	}


	@SuppressWarnings("deprecation")
	@Override
	public void onResume()
	{
		super.onResume();
		// Page tracking starts here and ends in onPause, so every resume is paired with one end
		// call.
		MobclickAgent.onPageStart("MainFragment"); // 统计页面
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("MainFragment"); // 结束页面统计，"MainFragment"为页面名称
	}
 
	private MyDoctor getMyDoctor() {

		MyDoctor md = new MyDoctor();

		// Rows are read by column position, indexes 2 through 10, so the MyDoctor table's column
		// order must match these getters.
		String sql = "select * from MyDoctor where UserId = ?";
		Cursor cs = dbUtil.Query(sql, new String[] {
				sp.getString("UID", "") });
		// With no cursor or no rows, the method returns the new MyDoctor with nothing set, and any
		// cursor it got is closed first.
		if (cs == null || cs.getCount() == 0) {
			if (cs != null) {
				cs.close();
			}
			return md;
		}
		// Each row overwrites every field. If one user has several rows, the last row returned
		// wins.
		while (cs.moveToNext()) {
			int did = cs.getInt(2);
			String dName = cs.getString(3);
			String doctorImage =cs.getString(4);
			String doctorLocalImage=cs.getString(5);
			String dSex = cs.getString(6);
			String dContact = cs.getString(7);
			String dOffice = cs.getString(8);
			String dHospital = cs.getString(9);
			String dProfessional = cs.getString(10);
			md.setDoctorID(did);
			md.setDoctorName(dName);
			md.setDoctorImage(doctorImage);
			md.setDoctorLocalImage(doctorLocalImage);
			md.setDoctorSex(dSex);
			md.setDoctorContact(dContact);
			md.setDoctorOffice(dOffice);
			md.setDoctorHospital(dHospital);
			md.setDoctorProfessional(dProfessional);
		}
		// The cursor is closed on this path too, after all rows are copied into md.
		if (cs != null) {
			cs.close();
			cs = null;
		}


		return md;

	}

	@Override
	public void transferMessage(Bundle bundle) {

	}

	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException if the host activity does not implement IFragmentDataListener.
		mFragmentDataListener = (IFragmentDataListener) activity;
		super.onAttach(activity);
	}
	

}
