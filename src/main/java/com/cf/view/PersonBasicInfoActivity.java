/*
 * Collects the first page of a person's basic details and hands them, as strings in an intent, to
 * PersonBasicInfoTwoActivity. When an incoming userInfoString is present, setData parses it into
 * personBasicInfo and sets Tag to 2, and setView then prefills the fields from it; otherwise Tag
 * is 1 and the form starts empty. The Next button checks the name, and for Tag 1 also the
 * community card, before forwarding. The birth date is chosen in a bottom popup of three wheels,
 * and the day wheel is rebuilt to the length of the selected month whenever the year or month
 * wheel stops scrolling.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.byl.testdate.widget.NumericWheelAdapter;
import com.byl.testdate.widget.OnWheelScrollListener;
import com.byl.testdate.widget.WheelView;
import com.cf.entity.PersonBasicInfo;
import com.calvivan.R;
import com.utils.MyApplication;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 个人基础信息第一页：姓名、性别、联系方式、出生日期、身份证号、社区卡号。
 * 下一步把这些值交给PersonBasicInfoTwoActivity，由第二页统一保存。
 */
public class PersonBasicInfoActivity extends Activity {

	private ImageView personBasicInfoBack;
	private EditText personBasicInfoNameValue;
	private RadioButton personBasicInfoBoy;
	private RadioButton personBasicInfoGirl;
	private EditText personBasicInfoPhoneValue;
	private TextView personBasicInfoBirthValue;
	private EditText personBasicInfoIDValue;
	private EditText personBasicInfoCommunityCardValue;
	private Button personBasicInfoNextBt;

	private PopupWindow menuWindow;
	private WheelView year;
	private WheelView month;
	private WheelView day;

	private String userInfoString; // 服务器返回的用户详细信息
	private PersonBasicInfo personBasicInfo;
	/**
	 * Set only in setData; setView and the Next check both read it, so it must be set before
	 * either runs.
	 */
	private int Tag; // 1：新增；2：更新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_basic_info);
		MyApplication.getInstance().addActivity(this);
		// 保存成功后第二页调用exitBasicInfoActivity，连同本页一起关闭
		MyApplication.getInstance().addBasicInfoActivity(this);

		userInfoString = getIntent().getStringExtra("userInfoString");

		// Order matters: setView reads Tag and personBasicInfo from setData, and setListener uses
		// the views that setView finds.
		setData();
		setView();
		setListener();
	}

	// 与第二页相同：没有传值或为"null"时为新增，否则解析后为更新
	private void setData() {
		if (userInfoString != null && !userInfoString.equals("null")) {
			Tag = 2;
			personBasicInfo = new PersonBasicInfo();
			// getString throws on a missing key, so fields set before the failing key are kept and
			// later ones stay null, which noNull then shows as empty.
			try {
				JSONObject userInfo = new JSONObject(userInfoString);
				personBasicInfo.setPersonName(userInfo.getString("userName"));
				personBasicInfo.setPersonSex(userInfo.getString("userSex"));
				personBasicInfo.setPersonBrithDate(userInfo.getString("userBirthday"));
				personBasicInfo.setPersonIdCard(userInfo.getString("userIdCard"));
				personBasicInfo.setPersonPhoneNum(userInfo.getString("phone"));
				personBasicInfo.setPersonSocialSecurityId(userInfo.getString("securityCard"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Tag = 1;
		}
	}

	private void setView() {
		personBasicInfoBack = (ImageView) findViewById(R.id.personBasicInfoBack);
		personBasicInfoNameValue = (EditText) findViewById(R.id.personBasicInfoNameValue);
		personBasicInfoBoy = (RadioButton) findViewById(R.id.personBasicInfoBoy);
		personBasicInfoGirl = (RadioButton) findViewById(R.id.personBasicInfoGirl);
		personBasicInfoPhoneValue = (EditText) findViewById(R.id.personBasicInfoPhoneValue);
		personBasicInfoBirthValue = (TextView) findViewById(R.id.personBasicInfoBirthValue);
		personBasicInfoIDValue = (EditText) findViewById(R.id.personBasicInfoIDValue);
		personBasicInfoCommunityCardValue = (EditText) findViewById(R.id.personBasicInfoCommunityCardValue);
		personBasicInfoNextBt = (Button) findViewById(R.id.personBasicInfoNextBt);

		if (Tag == 2) {
			personBasicInfoNameValue.setText(noNull(personBasicInfo.getPersonName()));
			// A sex other than "女" or "男" leaves both radio buttons as the layout declares them.
			if ("女".equals(personBasicInfo.getPersonSex())) {
				personBasicInfoGirl.setChecked(true);
			} else if ("男".equals(personBasicInfo.getPersonSex())) {
				personBasicInfoBoy.setChecked(true);
			}
			personBasicInfoPhoneValue.setText(noNull(personBasicInfo.getPersonPhoneNum()));
			personBasicInfoBirthValue.setText(noNull(personBasicInfo.getPersonBrithDate()));
			personBasicInfoIDValue.setText(noNull(personBasicInfo.getPersonIdCard()));
			personBasicInfoCommunityCardValue.setText(noNull(personBasicInfo.getPersonSocialSecurityId()));
		}
	}

	// 服务器的JSON null经getString后为"null"，显示为空
	private String noNull(String value) {
		if (value == null || value.equals("null")) {
			return "";
		}
		return value;
	}

	private void setListener() {
		personBasicInfoBirthValue.setOnClickListener(new OnClickListener() { // 弹出日期选择器
			@Override
			public void onClick(View v) {
				showPopwindow(getDataPick());
			}
		});
		personBasicInfoNextBt.setOnClickListener(new OnClickListener() { // 下一步
			@Override
			public void onClick(View v) {
				String communityCard = personBasicInfoCommunityCardValue.getText().toString();
				// Only an exactly empty name is rejected; a name of spaces passes.
				if (personBasicInfoNameValue.getText().toString().equals("")) {
					Toast.makeText(PersonBasicInfoActivity.this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
				} else if (Tag == 1 && !isInteger(communityCard)) {
					// 新增时第二页把社区卡号按整数解析
					Toast.makeText(PersonBasicInfoActivity.this, "社区卡号只能填写数字！", Toast.LENGTH_SHORT).show();
				} else {
					// With neither radio button checked, an empty sex string is forwarded.
					String sex;
					if (personBasicInfoBoy.isChecked()) {
						sex = "男";
					} else if (personBasicInfoGirl.isChecked()) {
						sex = "女";
					} else {
						sex = "";
					}
					Intent intent = new Intent();
					intent.setClass(PersonBasicInfoActivity.this, PersonBasicInfoTwoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("personName", personBasicInfoNameValue.getText().toString());
					bundle.putString("personBirthDate", personBasicInfoBirthValue.getText().toString());
					bundle.putString("personCommunityCard", communityCard);
					bundle.putString("personIdcard", personBasicInfoIDValue.getText().toString());
					bundle.putString("personPhone", personBasicInfoPhoneValue.getText().toString());
					bundle.putString("personSex", sex);
					// 原样转交，第二页据此判断新增或更新并回填其余信息
					bundle.putString("userInfoString", userInfoString);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		personBasicInfoBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Empty text, signs-only text and values beyond the int range (for example "99999999999") all
	 * throw here and count as not an integer, so for a new record the community card cannot be
	 * left blank.
	 */
	private boolean isInteger(String text) {
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Each tap on the birth field builds a new popup around a freshly inflated picker, so wheel
	 * state is not kept between openings.
	 */
	private void showPopwindow(View view) { // 底部显示日期选择器
		menuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		menuWindow.setFocusable(true);
		menuWindow.showAtLocation(personBasicInfoBirthValue,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based; adding 1 gives 1 to 12, matching the month wheel's values.
		int curMonth = c.get(Calendar.MONTH) + 1;
		int curDate = c.get(Calendar.DATE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.datapick, null);
		year = (WheelView) view.findViewById(R.id.year);
		// The year wheel holds 1900 up to the current year, so a wheel index plus 1900 is the year
		// and the current year sits at index curYear - 1900.
		year.setAdapter(new NumericWheelAdapter(1900, curYear));
		year.setLabel("年");
		// Cyclic wheels wrap around, so scrolling past the current year returns to 1900.
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);
		month = (WheelView) view.findViewById(R.id.month);
		month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		month.setLabel("月");
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);
		day = (WheelView) view.findViewById(R.id.day);
		initDay(curYear, curMonth);
		day.setLabel("日");
		day.setCyclic(true);
		// Indices are set after the adapters exist; each wheel item index is its value minus the
		// first value of its adapter.
		year.setCurrentItem(curYear - 1900);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
		Button bt = (Button) view.findViewById(R.id.set);
		bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int y = year.getCurrentItem() + 1900;
				int m = month.getCurrentItem() + 1;
				int d = day.getCurrentItem() + 1;
				// 所选日期超出当月天数时清空
				if (d > getDay(y, m)) {
					personBasicInfoBirthValue.setText("");
				} else {
					// Year is padded to four digits and month and day to two, so month 3 and day 7
					// become "03" and "07" joined by hyphens.
					personBasicInfoBirthValue.setText(String.format("%04d-%02d-%02d", y, m, d));
				}
				menuWindow.dismiss();
			}
		});
		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});
		return view;
	}

	/**
	 * Attached to the year and month wheels only; rebuilding the day wheel when either settles
	 * keeps its length right for a leap February or a 30-day month.
	 */
	private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			initDay(year.getCurrentItem() + 1900, month.getCurrentItem() + 1);
		}
	};

	/**
	 * Leap year when divisible by 4 but not by 100, or divisible by 400: 1900 gives 28 for month
	 * 2, 2000 gives 29.
	 */
	private int getDay(int year, int month) {
		switch (month) {
		case 2:
			return (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	/**
	 * Replaces the day wheel's adapter with values 1 to getDay, formatted as two digits; the
	 * current item index is not adjusted here.
	 */
	private void initDay(int n_year, int n_month) {
		day.setAdapter(new NumericWheelAdapter(1, getDay(n_year, n_month), "%02d"));
	}
}
