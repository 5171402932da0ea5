/*
 * Stand-in for the fitness band (not part of the app): a BLE peripheral on Robolectric's Bluetooth shadows.
 *
 * It advertises its address while the app scans (BluetoothAdapter.startLeScan), accepts the app's GATT
 * connection (BluetoothDevice.connectGatt), offers the band's service 0000ffc0 with the write
 * characteristic ffc1 and the read/notify characteristic ffc2 (readable value 00), and answers each
 * command written to ffc1 with notifications on ffc2 in the format the app parses (HealthSportActivity):
 * "91" status (sleep record count, battery), "92" steps of a day, "93" sleep
 * record spans, "94" sleep data, and "96xx" acknowledgements. The replies are computed from the state it
 * keeps: the steps walked per day, the sleep records, the battery, the clock and the wearer's profile
 * that the app sets, the sleep window and reminders the app writes.
 *
 * The phone's side (Bluetooth on, BLE supported, the app's own BluetoothLeService bound when the app binds
 * it) is set up by install(), as the system would provide it; Robolectric runs no service on bindService.
 */
package com.calvivan.band;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class Band {

	public static final UUID SERVICE = UUID.fromString("0000ffc0-0000-1000-8000-00805f9b34fb");
	public static final UUID WRITE = UUID.fromString("0000ffc1-0000-1000-8000-00805f9b34fb");
	public static final UUID READ = UUID.fromString("0000ffc2-0000-1000-8000-00805f9b34fb");
	public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/** Time between two notifications the band sends, and from a write to its first reply. */
	static final int REPLY_MS = 40;
	static final int ADVERTISE_MS = 1000;

	/** One night: its start and a 5-minute slot per entry: 0 awake, 1 light, 2 deep. */
	public static class Sleep {
		public final Calendar start;
		public final int[] types;

		Sleep(Calendar start, int[] types) {
			this.start = start;
			this.types = types;
		}

		public Calendar end() {
			Calendar c = (Calendar) start.clone();
			c.add(Calendar.MINUTE, 5 * types.length);
			return c;
		}

		/**
		 * The record's data bytes: 2-bit pairs from the low end of each byte; the first pair marks the
		 * start, then one pair per slot; pairs after the last slot are 11 (no time).
		 */
		byte[] data() {
			int pairs = types.length + 1;
			byte[] b = new byte[(pairs + 3) / 4];
			for (int p = 0; p < b.length * 4; p++) {
				int v = p == 0 ? 0 : p <= types.length ? types[p - 1] : 3;
				b[p / 4] |= v << (2 * (p % 4));
			}
			return b;
		}
	}

	public int battery = 80;
	/** Steps walked per day ("yyyy-MM-dd"). */
	public final Map<String, Integer> steps = new TreeMap<String, Integer>();
	public final List<Sleep> sleeps = new ArrayList<Sleep>();
	/** Set by the app: the clock ("11"), the wearer ("12": kg, cm, years, 0 male / 1 female). */
	public Calendar clock;
	public int weight, height, age, gender;
	/** Set by the app ("1400"): the sleep window "HH:mm-HH:mm". */
	public String sleepWindow;
	/** Every command the app wrote, as upper-case hex. */
	public final List<String> commands = new ArrayList<String>();

	private final BluetoothDevice device;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private BluetoothGattCharacteristic notify;
	/** When the next notification goes out: replies keep their order. */
	private long nextReply;

	private Band(String address, String name) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::connected);
	}

	/**
	 * A band with this address near the phone; also gives the phone Bluetooth (on, with BLE) and binds
	 * the given service of the app when the app binds it.
	 */
	public static Band install(String address, Class<? extends Service> appService) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
		adapter.setEnabled(true);
		Service service = Robolectric.buildService(appService).create().get();
		Intent bind = new Intent(app, appService);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, appService),
				service.onBind(bind));
		Band band = new Band(address, "J-Band");
		band.advertise();
		return band;
	}

	/** Adds steps walked today. */
	public void walk(int count) {
		walk(day(Calendar.getInstance()), count);
	}

	public void walk(String day, int count) {
		Integer s = steps.get(day);
		steps.put(day, (s == null ? 0 : s) + count);
	}

	/** Records a night starting at start, one type (0 awake, 1 light, 2 deep) per 5 minutes. */
	public Sleep sleep(Calendar start, int... types) {
		Sleep s = new Sleep((Calendar) start.clone(), types);
		sleeps.add(s);
		return s;
	}

	public boolean isConnected() {
		return gatt != null && ((ShadowBluetoothGatt) Shadow.extract(gatt)).isConnected();
	}

	// ------------------------------------------------------------------------------------------ radio

	private void advertise() {
		handler.postDelayed(new Runnable() {
			public void run() {
				for (BluetoothAdapter.LeScanCallback cb : shadowOf(BluetoothAdapter.getDefaultAdapter())
						.getLeScanCallbacks()) {
					cb.onLeScan(device, -60, new byte[0]);
				}
				handler.postDelayed(this, ADVERTISE_MS);
			}
		}, ADVERTISE_MS / 2);
	}

	/** The app called connectGatt: offer the service and complete the link a moment later. */
	private void connected(final BluetoothGatt g) {
		ShadowBluetoothGatt sg = Shadow.extract(g);
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		notify = new BluetoothGattCharacteristic(READ,
				BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ);
		notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		notify.setValue(new byte[] { 0 });
		service.addCharacteristic(write);
		service.addCharacteristic(notify);
		sg.addDiscoverableService(service);
		sg.allowCharacteristicNotification(notify);
		app = sg.getGattCallback();
		sg.setGattCallback(new Relay());
		gatt = g;
		handler.postDelayed(new Runnable() {
			public void run() {
				g.connect();
			}
		}, 100);
	}

	/** Hands the GATT events on to the app and reads what it writes to ffc1. */
	private class Relay extends BluetoothGattCallback {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			app.onDescriptorWrite(g, d, status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
			app.onCharacteristicRead(g, c, value, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			byte[] value = c.getValue();
			app.onCharacteristicWrite(g, c, status);
			if (WRITE.equals(c.getUuid()) && value != null && value.length > 0) {
				command(hex(value));
			}
		}
	}

	// ------------------------------------------------------------------------------------------ protocol

	void command(String cmd) {
		commands.add(cmd);
		String code = cmd.substring(0, 2);
		if (code.equals("16") && cmd.length() >= 4) {
			String what = cmd.substring(2, 4);
			if (what.equals("00")) {
				send(status());
			} else if (what.equals("01")) {
				for (String day : steps.keySet()) {
					send(stepPacket(day));
				}
			} else if (what.equals("02")) {
				for (Sleep s : sleeps) {
					send(span(s));
				}
			} else if (what.equals("03")) {
				for (int i = 0; i < sleeps.size(); i++) {
					byte[] data = sleeps.get(i).data();
					for (int seq = 0; seq * 16 < data.length; seq++) {
						int len = Math.min(16, data.length - seq * 16);
						byte[] p = new byte[4 + len];
						p[0] = (byte) 0x94;
						p[1] = (byte) (i + 1);
						p[2] = (byte) seq;
						p[3] = (byte) len;
						System.arraycopy(data, seq * 16, p, 4, len);
						send(p);
					}
				}
			}
			return;
		}
		byte[] b = bytes(cmd);
		if (code.equals("11") && b.length >= 7) {
			clock = Calendar.getInstance();
			clock.set(2000 + b[1], b[2] - 1, b[3], b[4], b[5], b[6]);
		} else if (code.equals("12") && b.length >= 5) {
			weight = b[1] & 0xff;
			height = b[2] & 0xff;
			age = b[3] & 0xff;
			gender = b[4] & 0xff;
		} else if (code.equals("14") && b.length >= 6) {
			sleepWindow = String.format("%02d:%02d-%02d:%02d", b[2], b[3], b[4], b[5]);
		} else if (code.equals("15")) {
			steps.clear();
			sleeps.clear();
		}
		send(new byte[] { (byte) 0x96, b[0] });
	}

	/** "91": [2] 00, [3] the sleep record count as decimal digits, [4] 00, last byte the battery. */
	private byte[] status() {
		int n = Math.min(sleeps.size(), 99);
		return new byte[] { (byte) 0x91, 0, (byte) ((n / 10) << 4 | n % 10), 0, (byte) battery };
	}

	/**
	 * "92" for one day: yy MM dd, the steps (4 bytes), 2 unused bytes, the distance in 0.1 km and the kcal
	 * (2 bytes each), worked out from the steps and the wearer (stride 0.415 x height; 1.036 kcal per kg
	 * and km).
	 */
	private byte[] stepPacket(String day) {
		int count = steps.get(day);
		int stride = height > 0 ? height * 415 / 1000 : 70;
		double km = count * stride / 100000.0;
		int tenths = (int) Math.round(km * 10);
		int kcal = (int) Math.round((weight > 0 ? weight : 60) * km * 1.036);
		return new byte[] { (byte) 0x92, 0, (byte) (Integer.parseInt(day.substring(2, 4))),
				(byte) Integer.parseInt(day.substring(5, 7)), (byte) Integer.parseInt(day.substring(8, 10)),
				(byte) (count >>> 24), (byte) (count >>> 16), (byte) (count >>> 8), (byte) count, 0, 0,
				(byte) (tenths >>> 8), (byte) tenths, (byte) (kcal >>> 8), (byte) kcal };
	}

	/** "93": 00, start yy MM dd HH mm, end yy MM dd HH mm, the length of the record's data in bytes. */
	private byte[] span(Sleep s) {
		Calendar a = s.start, e = s.end();
		return new byte[] { (byte) 0x93, 0, (byte) (a.get(Calendar.YEAR) % 100), (byte) (a.get(Calendar.MONTH) + 1),
				(byte) a.get(Calendar.DAY_OF_MONTH), (byte) a.get(Calendar.HOUR_OF_DAY), (byte) a.get(Calendar.MINUTE),
				(byte) (e.get(Calendar.YEAR) % 100), (byte) (e.get(Calendar.MONTH) + 1), (byte) e.get(Calendar.DAY_OF_MONTH),
				(byte) e.get(Calendar.HOUR_OF_DAY), (byte) e.get(Calendar.MINUTE), (byte) s.data().length };
	}

	/** Notifies value on ffc2, after the replies already on their way. */
	private void send(final byte[] value) {
		long now = android.os.SystemClock.uptimeMillis();
		nextReply = Math.max(nextReply, now) + REPLY_MS;
		handler.postAtTime(new Runnable() {
			public void run() {
				if (isConnected()) {
					app.onCharacteristicChanged(gatt, notify, value);
				}
			}
		}, nextReply);
	}

	static String day(Calendar c) {
		return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
	}

	static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02X", x));
		}
		return s.toString();
	}

	static byte[] bytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
