/*
 * Scans for BLE devices through BluetoothUtils, lists each found device once in DeviceAdapter, and
 * on a tap stores the device address as the current user's bound band in the BlueTooth table, then
 * closes. onCreate runs checkBle; if Bluetooth is ready it calls init_Ble and startScan. If
 * Bluetooth is off it asks the system to enable it, and onActivityResult starts the scan after the
 * user accepts. The mScanning flag is shared by the start button, the scan-end callback, item taps
 * and onPause, and showScanState turns it into the button label and the progress bar's visibility.
 */
package com.calvivan.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bluetooth.BluetoothUtils;
import com.calvivan.R;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找手环: 扫描BLE设备并列出名字和mac地址, 点击一项即把它绑定为当前用户的手环
 * (表 BlueTooth: 每个用户一行, isBind=1)。
 */
public class DeviceListActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult matches to recognise the answer to the enable-Bluetooth
	 * prompt.
	 */
	private static final int REQUEST_ENABLE_BT = 1;

	private ImageView btn_back;
	private TextView btn_start;// 开始/停止扫描
	private ProgressBar scan;// 扫描中
	private ListView listView;
	private DeviceAdapter adapter;
	private BluetoothUtils btUtil;
	/**
	 * True from startScan until stopScan runs or the scan-end callback clears it.
	 */
	private boolean mScanning = false;
	private DBUtil dbUtil;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devicelist);
		init_data();
		init_view();
		// checkBle returns false both when BLE is missing (the page finishes) and when Bluetooth
		// is off (an enable request is pending); in the second case scanning starts from
		// onActivityResult instead.
		if (checkBle()) {
			init_Ble();
			startScan();
		}
	}

	private void init_data() {
		dbUtil = new DBUtil(this);
		sp = getSharedPreferences("familysave_phone", MODE_PRIVATE);
	}

	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.deviceListActivity_back);
		btn_back.setOnClickListener(this);
		btn_start = (TextView) findViewById(R.id.deviceListActivity_btn_start);
		btn_start.setOnClickListener(this);
		scan = (ProgressBar) findViewById(R.id.deviceListActivity_scan);
		scan.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.deviceListActivity_listView);
		adapter = new DeviceAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BluetoothDevice device = adapter.getItem(position);
				// Stopping first means no further scan callbacks add rows while the page is
				// closing.
				if (mScanning) {
					stopScan();
				}
				bindDevice(device.getAddress());
				Toast.makeText(DeviceListActivity.this, "绑定成功!", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	/**
	 * 检查蓝牙: 不支持就关闭页面, 未开启就请求开启
	 */
	private boolean checkBle() {
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
			finish();
			return false;
		}
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		// Either the manager or its adapter can be missing, and both cases go to the same
		// not-supported branch.
		BluetoothAdapter mBluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
			finish();
			return false;
		}
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			// Returning false here leaves btUtil null, so a later tap on the start button runs
			// checkBle again.
			return false;
		}
		return true;
	}

	/**
	 * 初始化蓝牙: 只用到扫描的回调
	 */
	private void init_Ble() {
		// Only the two scan callbacks have bodies; connect, receive and the others are left empty
		// because this page only lists devices.
		btUtil = new BluetoothUtils(this, new BluetoothUtils.CallBack() {

			@Override
			public void startScan(final BluetoothDevice device, int rssi) {
				// 扫描回调可能不在主线程
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adapter.addDevice(device);
					}
				});
			}

			@Override
			public void stopScan() {
				// 10秒扫描结束
				mScanning = false;
				// Once the scan ends by itself, this resets the label to start scanning and hides
				// the spinner.
				showScanState();
			}

			@Override
			public void close() {
			}

			@Override
			public void connect(String mDeviceName) {
			}

			@Override
			public void disConnect() {
			}

			@Override
			public void receive(String result) {
			}
		});
	}

	private void startScan() {
		// Clearing the list first means each scan shows only the devices it finds.
		adapter.clear();
		mScanning = true;
		btUtil.StartScanBle();
		showScanState();
	}

	private void stopScan() {
		mScanning = false;
		btUtil.StopScanBle();
		showScanState();
	}

	private void showScanState() {
		if (mScanning) {
			scan.setVisibility(View.VISIBLE);
			btn_start.setText("停止扫描");
		} else {
			scan.setVisibility(View.GONE);
			btn_start.setText("开始扫描");
		}
	}

	/**
	 * 绑定手环: 用户已有记录就改地址并置为绑定, 没有就插入一行
	 */
	private void bindDevice(String address) {
		// With no stored UID the empty string is used as the user id, so the row is keyed to "".
		String uid = sp.getString("UID", "");
		String sql = "select * from BlueTooth where UserId=?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid });
		// A null cursor and an empty result both lead to an insert, so each user ends up with one
		// row whose isBind is "1"; the cursor is closed after either branch.
		if (cs != null && cs.getCount() != 0) {
			String sql_update = "update BlueTooth set BleAddress=?,isBind=? where UserId=?";
			dbUtil.exec(sql_update, new String[] { address, "1", uid });
		} else {
			String sql_insert = "insert into BlueTooth(UserId,BleAddress,isBind) values(?,?,?)";
			dbUtil.exec(sql_insert, new String[] { uid, address, "1" });
		}
		if (cs != null) {
			cs.close();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deviceListActivity_back:
			finish();
			break;
		case R.id.deviceListActivity_btn_start:
			// btUtil is still null when the first check failed, for example after the enable
			// prompt was refused; the button then checks again before scanning.
			if (btUtil == null) {
				if (!checkBle()) {
					break;
				}
				init_Ble();
			}
			if (mScanning) {
				stopScan();
			} else {
				startScan();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an accepted enable request starts scanning; a refusal leaves the page idle until
		// the start button is tapped.
		if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
			init_Ble();
			startScan();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 离开页面时停止扫描
		if (mScanning) {
			stopScan();
		}
		MobclickAgent.onPause(this); // 友盟统计
	}

	/**
	 * 设备列表
	 */
	class DeviceAdapter extends BaseAdapter {
		private List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

		public void addDevice(BluetoothDevice device) {
			// BluetoothDevice equality compares the hardware address, so repeated scan results for
			// the same device add only one row.
			if (!devices.contains(device)) {
				devices.add(device);
				notifyDataSetChanged();
			}
		}

		public void clear() {
			devices.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public BluetoothDevice getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates the item layout and caches its two TextViews in a ViewHolder tag;
			// reused rows read that holder back instead of calling findViewById again.
			if (convertView == null) {
				convertView = LayoutInflater.from(DeviceListActivity.this).inflate(
						R.layout.listitem_device, null);
				holder = new ViewHolder();
				holder.deviceName = (TextView) convertView.findViewById(R.id.device_name);
				holder.deviceAddress = (TextView) convertView.findViewById(R.id.device_address);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BluetoothDevice device = devices.get(position);
			String name = device.getName();
			// A null or empty advertised name is shown as "未知设备", and the address is always shown.
			if (name != null && name.length() > 0) {
				holder.deviceName.setText(name);
			} else {
				holder.deviceName.setText("未知设备");
			}
			holder.deviceAddress.setText(device.getAddress());
			return convertView;
		}
	}

	static class ViewHolder {
		TextView deviceName;
		TextView deviceAddress;
	}
}
