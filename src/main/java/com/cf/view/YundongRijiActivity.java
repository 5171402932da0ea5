package com.cf.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

/**
 * Exercise diary of the day (运动日记). MainFragment.startYundongWorkThread() starts it after
 * getMaxNyHealthySportsCount answers code "10000", with the reply's "sports" text as the String
 * extra "sports". Shows today's date and lists the sports, one yundongone_item row each. No
 * endpoint of the notes records exercise, so nothing is posted from here.
 */
public class YundongRijiActivity extends Activity {

	private TextView yundongshijianselectTv;
	private LinearLayout yundongriji_total;
	private String sports;
	private SimpleDateFormat format;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yundong);
		sports = getIntent().getStringExtra("sports");
		format = new SimpleDateFormat("yyyy-MM-dd");
		setView();
	}

	private void setView() {
		yundongshijianselectTv = (TextView) findViewById(R.id.yundongshijianselectTv);
		yundongriji_total = (LinearLayout) findViewById(R.id.yundongriji_total);
		String today = format.format(new Date());
		yundongshijianselectTv.setText(today);

		// A JSON array in "sports" gives one row per element; any other text (or no extra) is
		// shown as a single row.
		ArrayList<String> sportsList = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(sports);
			for (int i = 0; i < array.length(); i++) {
				sportsList.add(array.getString(i));
			}
		} catch (Exception e) {
			sportsList.add(sports == null ? "" : sports);
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (String s : sportsList) {
			View item = inflater.inflate(R.layout.yundongone_item, yundongriji_total, false);
			((TextView) item.findViewById(R.id.yundongoneTimeTv)).setText(today);
			((TextView) item.findViewById(R.id.yundongoneTv)).setText(s);
			yundongriji_total.addView(item);
		}
	}
}
