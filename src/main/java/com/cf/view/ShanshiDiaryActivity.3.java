package com.cf.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.entity.Dadoulei;
import com.cf.entity.Danlei;
import com.cf.entity.Gulei;
import com.cf.entity.Nailei;
import com.cf.entity.Roulei;
import com.cf.entity.Shucailei;
import com.cf.entity.Shuiguolei;
import com.cf.entity.Shuilei;
import com.cf.entity.Yushuilei;
import com.cf.utils.CalendarView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
 * 膳食日记
 */
public class ShanshiDiaryActivity extends Activity {

	private ImageView shanshiDiaryBackIv;
	private TextView shanshinaileiTitleTv;
	private TextView shanshiguleiTitleTv;
	private TextView shanshirouleiTitleTv;
	private TextView shanshiyuchanpingTitleTv;
	private TextView shanshixinxianshucaiTitleTv;
	private TextView shanshidanleizhipingTitleTv;
	private TextView shanshidouleiTitleTv;
	private TextView shanshixinxianshuiguoTitleTv;
	private TextView shanshijiuTitleTv;
	private TextView shanshishuijiyinliaoTitleTv;
	private RadioButton shanshiDiaryRbZaocan;
	private RadioButton shanshiDiaryRbwucan;
	private RadioButton shanshiDiaryRbwancan;
	private RadioButton shanshiDiaryRbjiacan;
	private TextView shanshishijianselectTv;
	private TextView shanshitijiaoTv;
	// 日历所在布局
	private RelativeLayout shanshilayout_calendar;
	private ImageButton calendarLeft;
	private ImageButton calendarRight;
	private TextView calendarbotTv;
	private TextView calendarCenter;
	private CalendarView calendar;
	/**
	 * 奶类
	 */
	private ArrayList<Nailei> listNaileiZaoNum;
	private ArrayList<Nailei> listNaileiwuNum;
	private ArrayList<Nailei> listNaileiwanNum;
	private ArrayList<Nailei> listNaileijiaNum;
	/**
	 * 谷类
	 */
	private ArrayList<Gulei> listGuZaoNum;
	private ArrayList<Gulei> listGuWuNum;
	private ArrayList<Gulei> listGuWanNum;
	private ArrayList<Gulei> listGuJiaNum;
	/**
	 * 肉类
	 */
	private ArrayList<Roulei> listRouZaoNum;
	private ArrayList<Roulei> listRouwuNum;
	private ArrayList<Roulei> listRouwanNum;
	private ArrayList<Roulei> listRoujiaNum;
	/**
	 * 鱼水产品
	 */
	private ArrayList<Yushuilei> listYushuiZaoNum;
	private ArrayList<Yushuilei> listYushuiwuNum;
	private ArrayList<Yushuilei> listYushuiwanNum;
	private ArrayList<Yushuilei> listYushuijiaNum;
	/**
	 * 蔬菜类
	 */
	private ArrayList<Shucailei> listShucaileiZaoNum;
	private ArrayList<Shucailei> listShucaileiwuNum;
	private ArrayList<Shucailei> listShucaileiwanNum;
	private ArrayList<Shucailei> listShucaileijiaNum;
	/**
	 * 蛋类制品
	 */
	private ArrayList<Danlei> listDanleiZaoNum;
	private ArrayList<Danlei> listDanleiwuNum;
	private ArrayList<Danlei> listDanleiwanNum;
	private ArrayList<Danlei> listDanleijiaNum;
	/**
	 * 大豆类
	 */
	private ArrayList<Dadoulei> listDouleiZaoNum;
	private ArrayList<Dadoulei> listDouleiWuNum;
	private ArrayList<Dadoulei> listDouleiWanNum;
	private ArrayList<Dadoulei> listDouleiJiaNum;
	/**
	 * 水果类
	 */
	private ArrayList<Shuiguolei> listShuiguoleiZaoNum;
	private ArrayList<Shuiguolei> listShuiguoleiwuNum;
	private ArrayList<Shuiguolei> listShuiguoleiwanNum;
	private ArrayList<Shuiguolei> listShuiguoleijiaNum;
	/**
	 * 水及饮料
	 */
	private ArrayList<Shuilei> listShuiZaoNum;
	private ArrayList<Shuilei> listShuiwuNum;
	private ArrayList<Shuilei> listShuiwanNum;
	private ArrayList<Shuilei> listShuijiaNum;
	/**
	 * Meal codes are strings and are compared with equals. Each category screen receives the code
	 * under the "canType" key.
	 */
	private String canType = "1";// 哪餐，1早餐，2午餐，3晚餐，4加餐
	private SimpleDateFormat format;
	private int dateTag = 0;// 点击次数，奇数时显示日历
	private int changeTag = 0;// 是否修改了数据，0为未修改，1为修改了
	private String USER_ID;

	/**
	 * Registers every click handler on the screen. It reads calendar right away, so it must run
	 * after the views and calendar are bound. format and USER_ID are read only inside handlers, so
	 * they must be set before the first click.
	 */
	private void setListener() {
		// getYearAndmonth() is split on "-" into year and month and shown as year+年+month+月. A
		// value without "-" makes ya[1] throw ArrayIndexOutOfBoundsException.
		String[] ya = calendar.getYearAndmonth().split("-");
		calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
		calendarLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// clickLeftMonth() moves the calendar one month back and returns the new month in
				// the same "year-month" form.
				String[] ya = calendar.clickLeftMonth().split("-");
				calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
			}
		});
		calendarRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// clickRightMonth() moves the calendar one month forward and returns the new month
				// in the same "year-month" form.
				String[] ya = calendar.clickRightMonth().split("-");
				calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
			}
		});

		calendarbotTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 关闭控件
				shanshilayout_calendar.setVisibility(View.GONE);

				// Closing from the bottom text changes the visibility without touching dateTag.
				shanshishuijiyinliaoTitleTv.setClickable(true);
				shanshijiuTitleTv.setClickable(true);
				shanshitijiaoTv.setClickable(true);
			}
		});
		// The callback passes a start date, an end date and the tapped date. Only the tapped date,
		// downDate, is used.
		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {

			@Override
			public void OnItemClick(Date selectedStartDate,
					Date selectedEndDate, Date downDate) {
				// initData() runs on every calendar pick before the date is checked, so it also
				// runs for a future date that gets replaced by today.
				initData();
				shanshilayout_calendar.setVisibility(View.GONE);

				shanshishuijiyinliaoTitleTv.setClickable(true);
				shanshijiuTitleTv.setClickable(true);
				shanshitijiaoTv.setClickable(true);
				// 所选日期不能晚于当天，否则回到当天
				String date = format.format(downDate);
				// Only a date that passes detectDateTime is loaded. Otherwise both the label and
				// the load fall back to nowDate(), so the shown day and the loaded data always
				// match. The 0 passed to makeText is Toast.LENGTH_SHORT.
				if (detectDateTime(nowDate(), date)) {
					checkDataThread(USER_ID, date);
					shanshishijianselectTv.setText(date);
				} else {
					Toast.makeText(ShanshiDiaryActivity.this, "日期不能超过当天！", 0)
							.show();
					shanshishijianselectTv.setText(nowDate());
					checkDataThread(USER_ID, nowDate());
				}
			}
		});

		shanshishijianselectTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// dateTag counts taps on the date label: an odd count shows the calendar, an even
				// count hides it.
				dateTag++;
				if (dateTag % 2 == 1) {
					shanshilayout_calendar.setVisibility(View.VISIBLE);

					// While the calendar is visible, these three views are made unclickable. Every
					// way of closing it (the bottom text, picking a day, a second tap on the
					// label) sets them clickable again, so a new closing path must do the same.
					shanshishuijiyinliaoTitleTv.setClickable(false);
					shanshijiuTitleTv.setClickable(false);
					shanshitijiaoTv.setClickable(false);
				} else {
					shanshilayout_calendar.setVisibility(View.GONE);
					shanshishuijiyinliaoTitleTv.setClickable(true);
					shanshishuijiyinliaoTitleTv.setFocusable(true);
					shanshijiuTitleTv.setClickable(true);
					shanshitijiaoTv.setClickable(true);
				}
			}
		});

		shanshiDiaryBackIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShanshiDiaryActivity.this.finish();
			}
		});

		shanshinaileiTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// If no meal button is checked, canType keeps its last value, which starts as "1"
				// (breakfast). The same four-way choice is repeated in every category handler.
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				// The milk screen is opened for a result, so what it returns comes back under
				// request code 4.
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this,
						NaileiRijiActivity.class);

				Bundle bundle = new Bundle();
				// Only the list for the chosen meal is sent, under "listNaiNum", with the meal
				// under "canType". The opened screen reads these keys.
				if (canType.equals("1")) {
					bundle.putSerializable("listNaiNum", listNaileiZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listNaiNum", listNaileiwuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listNaiNum", listNaileiwanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listNaiNum", listNaileijiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				// Request codes tell the category screens apart: milk 4, grains 0, meat 1, fish 2,
				// eggs 3, beans 5, fruit 6, vegetables 7, water 8. A new category needs a code not
				// already in this list.
				startActivityForResult(intent, 4);
			}
		});

		shanshiguleiTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this,
						GuleiRijiActivity.class);

				Bundle bundle = new Bundle();
				if (canType.equals("1")) {
					bundle.putSerializable("listGuNum", listGuZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listGuNum", listGuWuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listGuNum", listGuWanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listGuNum", listGuJiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});

		shanshirouleiTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this,
						RouleiRijiActivity.class);

				Bundle bundle = new Bundle();
				if (canType.equals("1")) {
					bundle.putSerializable("listRouNum", listRouZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listRouNum", listRouwuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listRouNum", listRouwanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listRouNum", listRoujiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		});

		shanshiyuchanpingTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this,
						YushuichanpinActivity.class);

				Bundle bundle = new Bundle();
				if (canType.equals("1")) {
					bundle.putSerializable("listYuNum", listYushuiZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listYuNum", listYushuiwuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listYuNum", listYushuiwanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listYuNum", listYushuijiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 2);
			}
		});

		shanshixinxianshucaiTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this,
						ShucaileiRijiActivity.class);

				Bundle bundle = new Bundle();
				if (canType.equals("1")) {
					bundle.putSerializable("listShucaiNum", listShucaileiZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listShucaiNum", listShucaileiwuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listShucaiNum", listShucaileiwanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listShucaiNum", listShucaileijiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 7);
			}
		});

		shanshidanleizhipingTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this,
						DanleiRijiActivity.class);

				Bundle bundle = new Bundle();
				if (canType.equals("1")) {
					bundle.putSerializable("listDanNum", listDanleiZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listDanNum", listDanleiwuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listDanNum", listDanleiwanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listDanNum", listDanleijiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 3);
			}
		});

		shanshidouleiTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this,
						DouleiRijiActivity.class);

				Bundle bundle = new Bundle();
				if (canType.equals("1")) {
					bundle.putSerializable("listDouNum", listDouleiZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listDouNum", listDouleiWuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listDouNum", listDouleiWanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listDouNum", listDouleiJiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 5);
			}
		});

		shanshixinxianshuiguoTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this,
						ShuiguoleiActivity.class);

				Bundle bundle = new Bundle();
				if (canType.equals("1")) {
					bundle.putSerializable("listShuiguoNum",
							listShuiguoleiZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listShuiguoNum", listShuiguoleiwuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listShuiguoNum",
							listShuiguoleiwanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listShuiguoNum",
							listShuiguoleijiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 6);
			}
		});

		shanshishuijiyinliaoTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
				Intent intent = new Intent();
				intent.setClass(ShanshiDiaryActivity.this, ShuiRijiActivity.class);

				Bundle bundle = new Bundle();
				if (canType.equals("1")) {
					bundle.putSerializable("listShuiNum", listShuiZaoNum);
				} else if (canType.equals("2")) {
					bundle.putSerializable("listShuiNum", listShuiwuNum);
				} else if (canType.equals("3")) {
					bundle.putSerializable("listShuiNum", listShuiwanNum);
				} else if (canType.equals("4")) {
					bundle.putSerializable("listShuiNum", listShuijiaNum);
				}
				bundle.putString("canType", canType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 8);
			}
		});

		shanshijiuTitleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shanshiDiaryRbZaocan.isChecked()) {
					canType = "1";
				} else if (shanshiDiaryRbwucan.isChecked()) {
					canType = "2";
				} else if (shanshiDiaryRbwancan.isChecked()) {
					canType = "3";
				} else if (shanshiDiaryRbjiacan.isChecked()) {
					canType = "4";
				}
			}
		});

		shanshitijiaoTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 提交数据
				submitDataThread();
				// changeTag is reset as soon as the submission is started, not when it finishes.
				changeTag = 0;// 重置为0，未修改
			}
		});
	}

}
