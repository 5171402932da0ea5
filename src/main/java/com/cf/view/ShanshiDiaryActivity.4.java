package com.cf.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cf.utils.CalendarView;
import com.calvivan.R;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Diary screen with a date label, a calendar, a meal choice group and a title/value pair for each
 * food group.
 */
public class ShanshiDiaryActivity extends Activity {
	private TextView shanshishijianselectTv;
	
	private RelativeLayout shanshiDiaryTotalRl;
	private RelativeLayout shanshilayout_calendar;
	private ImageButton calendarLeft, calendarRight;
	private TextView calendarCenter, calendarbotTv;
	private CalendarView calendar;
	private String USER_ID;
	private RadioGroup shanshiRadioGroup;
	private RadioButton shanshiDiaryRbZaocan,shanshiDiaryRbwucan, shanshiDiaryRbwancan, shanshiDiaryRbjiacan;
	private ImageView shanshiDiaryBackIv;
    private TextView shanshitijiaoTv;

    // food group title and value views
    private TextView shanshiguleiTitleTv, shanshiguleiTv, 
	                 shanshirouleiTitleTv,shanshirouleiTv,
	                 shanshiyuchanpingTitleTv,shanshiyuchanpingTv,
	                 shanshidanleizhipingTitleTv,shanshidanleizhipingTv,
	                 shanshinaileiTitleTv,shanshinaileiTv,
	                 shanshixinxianshuiguoTitleTv,shanshixinxianshuiguoTv,
	                 shanshishuijiyinliaoTitleTv,shanshishuijiyinliaoTv,
	                 shanshixinxianshucaiTitleTv,shanshishucaiTv,
	                 shanshidouleiTitleTv,shanshidouleiTv,
              		 shanshijiuTitleTv,shanshijiuTv;
    
	/**
	 * Binds every view with findViewById, so call it only after the content view is set, or each
	 * lookup returns null.
	 */
	private void setView() {
		shanshishijianselectTv = (TextView) findViewById(R.id.shanshishijianselectTv);
		shanshishijianselectTv.setText(nowDate());
		
		
		calendar = (CalendarView) findViewById(R.id.calendar);
		calendar.setSelectMore(false);

		
		
		shanshiDiaryTotalRl = (RelativeLayout) findViewById(R.id.shanshiDiaryTotalRl);
		shanshilayout_calendar = (RelativeLayout) findViewById(R.id.shanshilayout_calendar);

		// Only the total layout is made visible here; the calendar layout is looked up but its
		// visibility is left as the layout defines it.
		shanshiDiaryTotalRl.setVisibility(View.VISIBLE);
		calendarLeft = (ImageButton) findViewById(R.id.calendarLeft);
		calendarCenter = (TextView) findViewById(R.id.calendarCenter);
		calendarRight = (ImageButton) findViewById(R.id.calendarRight);
		calendarbotTv = (TextView) findViewById(R.id.calendarbotTv);
		shanshiRadioGroup = (RadioGroup)findViewById(R.id.shanshiRadioGroup);
		shanshiDiaryRbZaocan = (RadioButton) findViewById(R.id.shanshiDiaryRbZaocan);
		shanshiDiaryRbwucan = (RadioButton) findViewById(R.id.shanshiDiaryRbwucan);
		shanshiDiaryRbwancan = (RadioButton) findViewById(R.id.shanshiDiaryRbwancan);
		shanshiDiaryRbjiacan = (RadioButton) findViewById(R.id.shanshiDiaryRbjiacan);
		shanshitijiaoTv = (TextView) findViewById(R.id.shanshitijiaoTv);
		shanshiDiaryBackIv = (ImageView) findViewById(R.id.shanshiDiaryBackIv);
		
		
	    shanshiguleiTv = (TextView)findViewById(R.id.shanshiguleiTv);
	    shanshiguleiTitleTv = (TextView)findViewById(R.id.shanshiguleiTitleTv);
	    shanshirouleiTv = (TextView)findViewById(R.id.shanshirouleiTv);
	    shanshirouleiTitleTv = (TextView)findViewById(R.id.shanshirouleiTitleTv);
	    // The field and view id names differ here, so a rename must update both the field and the
	    // layout id.
	    shanshiyuchanpingTv = (TextView)findViewById(R.id.shanshiyushuichanpinTv);
	    shanshiyuchanpingTitleTv = (TextView)findViewById(R.id.shanshiyuchanpingTitleTv);
	    shanshidanleizhipingTv = (TextView)findViewById(R.id.shanshidanleizhipingTv);
	    shanshidanleizhipingTitleTv = (TextView)findViewById(R.id.shanshidanleizhipingTitleTv);
	    shanshinaileiTv = (TextView)findViewById(R.id.shanshinaileiTv);
	    shanshinaileiTitleTv = (TextView)findViewById(R.id.shanshinaileiTitleTv);
	    shanshixinxianshuiguoTitleTv = (TextView)findViewById(R.id.shanshixinxianshuiguoTitleTv);
		shanshixinxianshuiguoTv = (TextView)findViewById(R.id.shanshixinxianshuiguoTv);
		
		shanshishuijiyinliaoTitleTv = (TextView)findViewById(R.id.shanshishuijiyinliaoTitleTv);
		shanshishuijiyinliaoTv = (TextView)findViewById(R.id.shanshishuijiyinliaoTv);
		
		shanshixinxianshucaiTitleTv = (TextView)findViewById(R.id.shanshixinxianshucaiTitleTv);
		// This field's name drops the "xinxian" part that its title view keeps; look it up by this
		// id, not by the title's naming.
		shanshishucaiTv = (TextView)findViewById(R.id.shanshishucaiTv);
		
	    shanshidouleiTitleTv =(TextView)findViewById(R.id.shanshidouleiTitleTv);
		shanshidouleiTv =(TextView)findViewById(R.id.shanshidouleiTv);
		
		shanshijiuTitleTv = (TextView)findViewById(R.id.shanshijiuTitleTv);
		shanshijiuTv = (TextView)findViewById(R.id.shanshijiuTv);
		 
		
		
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dateFormat.format(now);
		
		// USER_ID is read as it stands when setView runs, so it must be set before this method is
		// called. nowDate() is called again here, so the label and the queried date match only if
		// both calls give the same day.
		checkDataThread(USER_ID,nowDate());
	}
	
}
