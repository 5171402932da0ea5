/*
 * Shows the signed-in user's name. It looks the name up in the local UserInfo table by the UID
 * preference and falls back to the stored "name" preference.
 */
package com.cf.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.galdeno.DBUtil;
import com.telvimex.CheckImageLoaderConfiguration;

public class PersonInfoActivity extends Activity {
	private TextView personInfoActivity_name_value;

	private AsyncHttpClient ahc;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String USER_ID = "";
	// 数据库操作对象
	private DBUtil dbUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_info);
		personInfoActivity_name_value = (TextView) findViewById(R.id.personInfoActivity_name_value);
		// initData must run first, because showUserInfo needs dbUtil and USER_ID.
		initData();
		setView();
		setListener();
	}

	private void setListener() {
	}

	private void setView() {
		showUserInfo();
	}

	private void initData() {
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
		dbUtil = new DBUtil(this);
		ahc = new AsyncHttpClient();
		sp = getSharedPreferences("familysave_phone", MODE_PRIVATE);
		editor = sp.edit();
		USER_ID = sp.getString("UID", "");
	}

	private void showUserInfo() {
		String[] data={USER_ID};
		String findsql="select * from UserInfo where UserInfoID=?";
		// The id is bound as a query parameter rather than joined into the SQL text.
		Cursor cr=dbUtil.Query(findsql, data);
		if(null!=cr&&cr.getCount()!=0){
			while (cr.moveToNext()) {
				// Column 2 of each matching row is shown, so with several matches the last row's
				// value remains.
				this.personInfoActivity_name_value.setText(cr.getString(2));
				if (!cr.getString(4).equals("")) {
					
				}
			}
			if (null!=cr) {
				cr.close();
			}
		}else {
			// A null or empty result shows the "name" preference, or empty text when that
			// preference is unset too.
			this.personInfoActivity_name_value.setText(sp.getString("name", ""));
			if (null!=cr) {
				cr.close();
			}
			
		}
	}
}
