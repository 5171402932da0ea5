/*
 * Shows today's walking data (distance, steps, calories) for the user stored under "UID" and
 * compares the step count with three step targets from the HealthTarget table. Values come from
 * the Sport table once when the view is built, and again each time the host calls transferMessage.
 * Pulling to refresh writes "1601" through HealthSportActivity.btUtil and keeps the spinner
 * running until transferMessage arrives or 15 seconds pass. Both paths share the isRefresh flag,
 * so only the first one stops the spinner. The share button saves a PNG screenshot to external
 * storage, and tapping the step count opens StepRecordActivity.
 */
package com.calvivan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivan.HealthSportActivity;
import com.calvivan.R;
import com.pullrefresh.PullRefreshLayout;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SportFragment extends Fragment implements View.OnClickListener,IFragmentDataListener{
	private View view;
	private SharedPreferences sp;
	private DBUtil dbUtil;
	private Context mContext;
	private IFragmentDataListener mFragmentDataListener;
	private TextView status,distance,step,cal,dsTarget,stepTarget,calTarget;
	private PullRefreshLayout refresh_layout;
	private ImageView btn_share,pet;
	private AnimationDrawable petAnim;
	/**
	 * Set when a pull starts; whichever comes first, the data callback or the timeout, clears it
	 * and stops the spinner, and the other then does nothing.
	 */
	private boolean isRefresh = false;
	private Handler refreshHandler = new Handler();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_healthsport, null);
		init_data();
		init_view();
		// Must follow init_view because it writes into the views found there.
		queryLocalData();
		return view;
		
	}
	private void init_data(){
		mContext = getActivity();
		sp = mContext.getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		dbUtil = new DBUtil(mContext);
		//友盟统计事件--运动页面
		MobclickAgent.onEvent(mContext, "1060");
	}
	private void init_view(){
		refresh_layout = (PullRefreshLayout) view.findViewById(R.id.healthSportActivity_swipeRefresh);
		refresh_layout.setRefreshStyle(1);
		refresh_layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				  HealthSportActivity.btUtil.write("1601");
				  // Dropping the earlier timeout makes each new pull get a full 15 seconds instead
				  // of being cut short by an older timeout.
				  refreshHandler.removeCallbacksAndMessages(null);
				  refreshHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
					   if(isRefresh){
						   isRefresh = false;
						   refresh_layout.setRefreshing(false);
					   }
					}
				}, 15000);
			}
		});
		btn_share = (ImageView) view.findViewById(R.id.healthSportActivity_btn_share);
		btn_share.setOnClickListener(this);
		
		distance = (TextView) view.findViewById(R.id.healthSportActivity_distanceValue);
		step = (TextView) view.findViewById(R.id.healthSportActivity_stepValue);
		cal = (TextView) view.findViewById(R.id.healthSportActivity_calValue);
		step.setOnClickListener(this);
		dsTarget = (TextView) view.findViewById(R.id.healthSportActivity_distanceTarget);
		stepTarget= (TextView) view.findViewById(R.id.healthSportActivity_walkTargetValue);
		calTarget = (TextView) view.findViewById(R.id.healthSportActivity_calTarget);
		status = (TextView) view.findViewById(R.id.healthSportActivity_evaulate);
		pet = (ImageView) view.findViewById(R.id.healthySportFragment_pet);
		// The pet view's background must be an AnimationDrawable, or this cast throws.
		petAnim= (AnimationDrawable) pet.getBackground();
		petAnim.start();
	}
	/**
	 * Runs in two steps: find the ID of today's Sport row, then load that row. Both range bounds
	 * come from the same call, so the range covers one value. With no match, id stays -1, the
	 * second query returns nothing, and the three target labels are cleared.
	 */
	private void queryLocalData(){
		String sql0 = "select ID from Sport where UserId=? and Time between ? and ?";
		String start_time = DateTimeUtil.GetPreDate(new Date(), 0);
		String end_time = DateTimeUtil.GetPreDate(new Date(), 0);
		Cursor cs0 = dbUtil.Query(sql0, new String[]{sp.getString("UID", ""),start_time,end_time});
		int id = -1;
		if(cs0!=null&&cs0.getCount()!=0){
			cs0.moveToNext();
			id = cs0.getInt(0);
		}
		if(cs0!=null){
			cs0.close();
		}
		String sql = "select * from Sport where UserId=? and ID=?";
		Cursor cs  = dbUtil.Query(sql, new String[]{sp.getString("UID", ""),id+""});
		if(cs!=null){
			if(cs.getCount()!=0){
				// If several rows matched, the last one written wins.
				while(cs.moveToNext()){
					Log.e("time==", cs.getString(9)+"----======"+cs.getCount());
					distance.setText(cs.getString(2));
					step.setText(cs.getInt(4)+"");
					showTargetValue(cs.getInt(4));
					cal.setText(cs.getInt(6)+"");
				}
			}else{
				dsTarget.setText("");
				stepTarget.setText("");
				calTarget.setText("");
			}
		}
		if(cs!=null){
			cs.close();
		}
	}
	
	/**
	 * Takes the step targets from HealthTarget columns 4, 2 and 3, in rising order of title, and
	 * shows the steps left to the next one. Example: targets 6000, 10000 and 15000 with 8000 steps
	 * hits the second branch and shows 2000 remaining. Any step value falls into exactly one
	 * branch. With no target row, the labels are left as they were.
	 */
	private void showTargetValue(int stepValue){
		String sql = "select * from HealthTarget where UserId=?";
		Cursor cs  = dbUtil.Query(sql, new String[]{sp.getString("UID", "")});
		if(cs!=null&&cs.getCount()!=0){
			cs.moveToNext();
			int ydValue = cs.getInt(2);
			int jfValue  = cs.getInt(3);
			int ptValue = cs.getInt(4);
			if(stepValue<ptValue){
				stepTarget.setText("距离普通目标还有:"+(ptValue-stepValue)+"步");
				status.setText("今日目标尚未完成,请继续努力!");
			}else if(stepValue>=ptValue&&stepValue<ydValue){
				stepTarget.setText("距离运动达人称号还有:"+(ydValue-stepValue)+"步");
				status.setText("您已完成普通任务,请继续保持!");
			}else if(stepValue>=ydValue&&stepValue<jfValue){
				stepTarget.setText("距离减肥牛人称号还有:"+(jfValue-stepValue)+"步");
				status.setText("您已完成运动达人任务,请继续保持!");
			}else if(stepValue>=jfValue){
				stepTarget.setText("");
				status.setText("您已完成今日所有目标,请继续保持!");
			}
		}
		if(cs!=null){
			cs.close();
		}
	}
	/**
	 * Captures the window's decor view from its drawing cache and writes it as a PNG. The pet
	 * animation is restarted after the try block, so it resumes whether the save succeeds or
	 * fails.
	 */
	private void GetandSaveCurrentImage()
	  {  
			// The pet animation is stopped for the capture and started again once it is done.
			petAnim.stop();
	        //构建Bitmap
	        WindowManager windowManager = (WindowManager)getActivity().getSystemService("window");
	        DisplayMetrics dm = new DisplayMetrics();    
	        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);   
	        int w = dm.widthPixels;    
	        int h = dm.heightPixels;  
	        Bitmap Bmp = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );
	        
	        //获取屏幕
	        View decorview = getActivity().getWindow().getDecorView();
	        decorview.setDrawingCacheEnabled(true);
	        Bmp = decorview.getDrawingCache();
	        try {  
	        // Resolves to <external storage>/<package name>/<UID>/ScreenImage/, with the
	        // directories created as needed.
	        String SavePath = getSDCardPath()+"/"+getActivity().getPackageName()+"/"+sp.getString("UID", "")+"/ScreenImage/";
	       File path = new File(SavePath);
	       //文件  
	       String filepath = SavePath + getPhotoFileName();  
	       File file = new File(filepath);  
	        if(!path.exists())  
	        {  
	        path.mkdirs();  
	        }  
	        if(!file.exists())  
	        {  
	        file.createNewFile();  
	        }  
	        
	        FileOutputStream fos = null;  
	        fos = new FileOutputStream(file);   
	        if (null != fos)   
	        {  
	             // Bitmap.compress ignores the quality argument for PNG, which is lossless.
	             Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);  
	             fos.flush();   
	             fos.close();     
	             Toast.makeText(mContext,
							"截屏文件已保存至SDCard/familysave_phone/ScreenImage/下",
							Toast.LENGTH_SHORT).show();
	        }  
	        } catch (Exception e) {  
	       e.printStackTrace();   
	       Toast.makeText(mContext, "截屏文件保存失败", Toast.LENGTH_SHORT).show();
	        }
	        petAnim.start();
	  }
	   /**
	    * When storage is not mounted, sdcardDir stays null and toString throws; the caller's catch
	    * turns that into the failure toast.
	    */
	   private String getSDCardPath(){   
		    File sdcardDir = null;  
		    boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   
		    if   (sdcardExist) {                             
		         sdcardDir = Environment.getExternalStorageDirectory();             
		     }  
		    return sdcardDir.toString();   
		    }
	   /**
	    * The quoted 'IMG' is literal, giving IMG_<yyyyMMdd>_<HHmmss>.png. Two captures in the same
	    * second share a name, and the second write replaces the first file.
	    */
	   private String getPhotoFileName() {  
	  
	    Date date = new Date(System.currentTimeMillis());  
	    SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");  
	  
	    return dateFormat.format(date) + ".png";  
	    }  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.healthSportActivity_btn_share:
			GetandSaveCurrentImage();
			break;
		case R.id.healthSportActivity_stepValue:
			showStepRecord();
			break;
		}
	}
	/**
	 * The bundle is not read. Today's row is looked up by exact Time match and read with the same
	 * column positions as queryLocalData (2 distance, 4 steps, 6 calories).
	 */
	@Override
	public void transferMessage(Bundle bundle) {
		if(isRefresh){
			isRefresh = false;
			refresh_layout.setRefreshing(false);
		}
        String sql = "select * from Sport where UserId=? and Time=?";
        Cursor cs  = dbUtil.Query(sql, new String[]{sp.getString("UID", ""),DateTimeUtil.GetNowDate()});
        if(cs!=null&&cs.getCount()!=0){
        	cs.moveToNext();
        	String sportTime = cs.getInt(5)+"";
        	String distanceValue = cs.getString(2);
        	String stepValue = cs.getInt(4)+"";
        	String caloriesValue = cs.getInt(6)+"";
        	int id = cs.getInt(8);
        	distance.setText(distanceValue+"");
        	step.setText(stepValue+"");
        	cal.setText(caloriesValue+"");
        	showTargetValue(cs.getInt(4));
        }
        if(cs!=null){
        	cs.close();
        }
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			// If the activity does not implement the interface, the cast failure is swallowed and
			// the field stays null.
			mFragmentDataListener = (IFragmentDataListener) activity;
		} catch (Exception e) {
		}
		super.onAttach(activity);
	}
	
	public void showStepRecord(){
			Intent intent = new Intent(mContext,StepRecordActivity.class);
			startActivity(intent);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the looping pet animation when the fragment is destroyed.
		petAnim.stop();
	}
	/*
     * 重写resume方法，添加统计代码
     */
    @Override
    public void onResume() {
    	super.onResume();
    	// Paired with onPageEnd in onPause so analytics tracks time spent on this page.
    	MobclickAgent.onPageStart("SportFragment"); //统计页面
    }
    /*
     * 重写pause方法，添加统计代码
     */
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("SportFragment"); //统计页面
    }
}
