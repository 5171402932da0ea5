/*
 * Device screen with back, find-device and unbind buttons. Find opens DeviceListActivity and
 * closes this screen. Unbind reads the current user's BlueTooth row, keyed by the UID stored in
 * preferences. If that row is bound, unbind clears isBind and stops the shared Bluetooth helper
 * held statically by HealthSportActivity.
 */
package com.calvivan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvivan.HealthSportActivity;
import com.calvivan.R;
import com.galdeno.DBUtil;

public class HealthDeviceActivity extends Activity implements View.OnClickListener {
	private ImageView btn_findDevice;
	private ImageView btn_back;
	private ImageView btn_disBind;
	private DBUtil dbUtil;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthdevice);
		init_data();
		init_view();
	}
	private void init_data(){
		dbUtil=new DBUtil(this);
		// The UID used in every BlueTooth query is read from this "familysave_phone" preferences
		// file.
		sp=getSharedPreferences("familysave_phone", MODE_PRIVATE);
		
	}
	private void init_view() {
		btn_back=(ImageView)findViewById(R.id.HealthDeviceActivity_back);
		btn_back.setOnClickListener(this);
		btn_findDevice = (ImageView) findViewById(R.id.Device_findDevice);
		btn_findDevice.setOnClickListener(this);
		btn_disBind = (ImageView) findViewById(R.id.Device_disDevice);
		btn_disBind.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.HealthDeviceActivity_back:
			finish();
			break;
		case R.id.Device_disDevice:
			disBind();
			break;
		case R.id.Device_findDevice:
			Intent intent = new Intent(this,
					com.calvivan.fragment.DeviceListActivity.class);
			startActivity(intent);
			// Finishing here means pressing back from the device list does not return to this
			// screen.
			finish();
			break;
		}
	}
	private void disBind() {
		String sql = "select * from BlueTooth where UserId=?";
		// With no stored UID the key defaults to "", so the query then matches only rows whose
		// UserId is empty.
		Cursor cs = dbUtil.Query(sql, new String[] { sp.getString("UID", "") });
		if (cs != null && cs.getCount() != 0) {
			// Only the first matching row is examined.
			cs.moveToNext();
			// Column index 3 of that row acts as the bind flag. This branch closes the cursor
			// itself because its return skips the close at the end.
			if (cs.getInt(3) == 0) {
				Toast.makeText(this, "当前无绑定设备,请先绑定!", Toast.LENGTH_SHORT).show();
				cs.close();
				return;
			} else {
				String sql_update = "update BlueTooth set isBind=? where UserId=?";
				// The update clears isBind on every row for this user, not just the row read
				// above.
				dbUtil.exec(sql_update, new String[] { "0",
						sp.getString("UID", "") });
				Toast.makeText(this, "解除绑定成功!", Toast.LENGTH_SHORT).show();
				if (HealthSportActivity.btUtil != null) {
					// btUtil is static and shared, and it is null when no connection helper was
					// created, hence the guard.
					HealthSportActivity.btUtil.stop();
				}
			}
		} else {
			Toast.makeText(this, "请先绑定设备!", Toast.LENGTH_SHORT).show();
		}
		// Reached on both the successful-unbind path and the no-row path, so the cursor is closed
		// on each.
		if (cs != null) {
			cs.close();
		}
	}
}
