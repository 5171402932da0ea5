/*
 * Drives the band features end to end. A test Band is installed at a fixed address and can be
 * bound by writing the BlueTooth row that the device list would write. The main screen's tile then
 * opens the band dashboard, which connects, syncs and uploads. Tests check what the screens show,
 * which rows land in the local database (through count) and what reaches the server's maps in
 * HealthPaths. Most helpers come from HealthReadingsTest: settle lets looper time pass so band
 * replies and delayed posts run, and until waits for background server answers. A band must be
 * installed before the dashboard opens, because the connection is made while the dashboard
 * settles.
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static com.calvivan.HealthReadingsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.bluetooth.BluetoothLeService;
import com.byl.testdate.widget.WheelView;
import com.calvivan.backend.HealthPaths;
import com.calvivan.band.Band;
import com.calvivan.fragment.DeviceListActivity;
import com.calvivan.fragment.HealthDeviceActivity1;
import com.calvivan.fragment.HealthTargetActivity;
import com.calvivan.fragment.HeartFragment;
import com.calvivan.fragment.SleepTimeSetting;
import com.calvivan.fragment.StepRecordActivity;
import com.cf.view.PersonBasicInfoActivity;
import com.galdeno.DBUtil;
import com.timepicker.TimePicker;
import com.utils.DateTimeUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Date;

/** The band (bind, sync, sleep, device, target), a friend's sport and sleep, step and heart records. */
@RunWith(RobolectricTestRunner.class)
public class HealthBandTest {

	/**
	 * The one band address used by install, by the BlueTooth row and by the address assertions.
	 */
	static final String MAC = "C8:0F:10:2A:3B:4C";
	/** One night, a type per 5 minutes (0 awake, 1 light, 2 deep): 35 slots, 2 h 55 min. */
	static final int[] NIGHT = { 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 0, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1, 0, 0, 1, 1, 2, 2, 2, 0,
			0, 0, 0, 0, 0 };

	/** The band near the phone, bound to the logged-in user as the device list binds it. */
	static Band bound(Activity home) {
		// The band is installed first so that it is present to answer when the app scans or
		// connects.
		Band band = Band.install(MAC, BluetoothLeService.class);
		// Writing the bound row directly skips the scan screen; isBind "1" is the value the
		// device-screen queries in these tests filter on.
		new DBUtil(home).exec("insert into BlueTooth(UserId,BleAddress,isBind) values(?,?,?)",
				new String[] { uid(home), MAC, "1" });
		return band;
	}

	/** The band dashboard from the main screen's tile, after the band had time to connect and sync. */
	static Activity dashboard(Activity home) {
		click(home.getWindow().getDecorView(), R.id.rl_healthSport);
		Activity hs = next(home);
		assertTrue(hs instanceof HealthSportActivity);
		// Nine seconds of looper time cover the connect, the clock and profile writes, and the
		// step sync.
		settle(9000);
		return hs;
	}

	/**
	 * Drags the swipe-refresh layout downward at x 100: a press at y 50, moves to 90 and 400, and
	 * a release at 400, each event 10 ms after the last, for 350 px in all.
	 */
	static void pull(View layout) {
		long t = SystemClock.uptimeMillis();
		float[] ys = { 50, 90, 400, 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 100, ys[i], 0));
		}
	}

	/**
	 * Today at hour:minute; the seconds and milliseconds keep the current time's values.
	 */
	static Calendar todayAt(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return c;
	}

	/** A day record as the app uploads it (fastjson of Everydaystep). */
	static String dayRecord(String uid, String day, int steps) throws Exception {
		// For 7300 steps this gives distance 7300 * 0.0007 = 5.11 and calorie 7300 / 20 = 365 by
		// integer division. finish is 1 because 7300 is over the fixed 6000 target, while exactly
		// 6000 would give 0. subtime is the day's epoch milliseconds.
		JSONObject d = new JSONObject().put("id", 0).put("userinfoid", Integer.parseInt(uid)).put("distance", steps * 0.0007)
				.put("distancetarget", 0).put("step", steps).put("steptarget", 6000).put("calorie", steps / 20)
				.put("calorietarget", 0).put("subtime", DateTimeUtil.getDate(day).getTime()).put("finish", steps > 6000 ? 1 : 0)
				.put("remark", "");
		// The endpoint takes a JSON array, so the single record is wrapped in brackets.
		return "[" + d + "]";
	}

	@Test
	public void aBandFoundByTheScanIsBoundToTheUser() {
		Activity home = home("13900000201", true);
		Band.install(MAC, BluetoothLeService.class);
		Activity hs = dashboard(home);
		click(hs.getWindow().getDecorView(), R.id.healthSportActivity_btn_setting);
		tap("我的设备");
		// The device screen is built through a controller rather than start, so the test can later
		// pause and resume it and make it read the binding again.
		ActivityController<HealthDeviceActivity1> screen = Robolectric.buildActivity(HealthDeviceActivity1.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		Activity device = screen.get();
		// Before binding, the screen shows N/A, and clearing the band's memory is refused with a
		// prompt to bind first.
		assertEquals("N/A", text(device, R.id.HealthDeviceActivity_macAddress));
		click(device.getWindow().getDecorView(), R.id.HealthDeviceActivity_clearMemory);
		tap("确定");
		assertEquals("请先绑定设备!", toast());
		click(device.getWindow().getDecorView(), R.id.HealthDeviceActivity_btn_findDevice);
		Activity list = next(device);
		assertTrue(list instanceof DeviceListActivity);
		assertEquals("停止扫描", text(list, R.id.deviceListActivity_btn_start));
		ListView devices = (ListView) list.findViewById(R.id.deviceListActivity_listView);
		assertEquals(0, devices.getCount());
		// The installed band appears in the list after about 1.5 s of scanning.
		settle(1500);
		assertEquals(1, devices.getCount());
		View row = devices.getAdapter().getView(0, null, devices);
		assertEquals("J-Band", textOf(row, R.id.device_name));
		assertEquals(MAC, textOf(row, R.id.device_address));
		// a scan stopped and started again runs its own ten seconds, not what was left of the first
		click(list.getWindow().getDecorView(), R.id.deviceListActivity_btn_start);
		assertEquals("开始扫描", text(list, R.id.deviceListActivity_btn_start));
		settle(5000);
		click(list.getWindow().getDecorView(), R.id.deviceListActivity_btn_start);
		// This point is eleven seconds after the first start but only six after the restart, and
		// the button must still read stop scan, so the restarted ten-second timer is still
		// running.
		settle(6000);
		assertEquals("停止扫描", text(list, R.id.deviceListActivity_btn_start));
		assertEquals(1, devices.getCount());
		// Tapping the found row binds the band, shows a success toast, finishes the list and
		// writes one bound row for this user and address.
		devices.performItemClick(row, 0, 0);
		assertEquals("绑定成功!", toast());
		assertTrue(list.isFinishing());
		assertEquals(1, count(home, "select * from BlueTooth where UserId=? and BleAddress=? and isBind=1", uid(home), MAC));
		// Pausing and resuming makes the device screen read the binding again, so the address
		// replaces N/A.
		screen.pause().resume();
		assertEquals(MAC, text(device, R.id.HealthDeviceActivity_macAddress));
	}

	/**
	 * Reads the text of a view inside a row or a popup root, which the activity-based text helper
	 * cannot reach.
	 */
	static String textOf(View v, int id) {
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theDashboardSyncsTheBandsStepsUploadsThemAndRefreshesOnAPull() throws Exception {
		Activity home = home("13900000202", true);
		Band band = bound(home);
		band.walk(8000);
		click(home.getWindow().getDecorView(), R.id.rl_healthSport);
		Activity hs = next(home);
		View refresh = hs.findViewById(R.id.sportFragment_swipeRefresh);
		// This first pull comes before the band has connected, so it only shows the not-connected
		// toast.
		pull(refresh);
		assertEquals("设备未连接!", toast());
		settle(9000);
		assertTrue(band.isConnected());
		assertEquals("数据同步成功!", toast());
		assertEquals("8000步", text(hs, R.id.sportFragment_stepValue));
		assertEquals("5.8km", text(hs, R.id.sportFragment_distanceValue));
		assertEquals("418kcal", text(hs, R.id.sportFragment_calValue));
		assertEquals("6000步", text(hs, R.id.sportFragment_goalValue));
		assertEquals("您已完成普通任务,请继续保持!", text(hs, R.id.sportFragment_prize));
		// the band got the clock and the wearer (70 kg, 175 cm, male)
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), band.clock.get(Calendar.YEAR));
		assertEquals(70, band.weight);
		assertEquals(175, band.height);
		assertEquals(0, band.gender);
		// HealthPaths.steps maps a uid to a map from day to the uploaded record. The upload runs
		// in the background, so until polls until today's record shows 8000 steps.
		final String uid = uid(home), today = DateTimeUtil.GetNowDate();
		until(() -> HealthPaths.steps.containsKey(uid) && "8000".equals(HealthPaths.steps.get(uid).get(today).optString("step")));

		// Another 2000 steps and a second pull read the band again, so 8000 + 2000 = 10000 is both
		// shown and uploaded.
		band.walk(2000);
		pull(refresh);
		settle(3000);
		assertEquals("刷新成功!", toast());
		assertEquals("10000步", text(hs, R.id.sportFragment_stepValue));
		until(() -> "10000".equals(HealthPaths.steps.get(uid).get(today).optString("step")));
	}

	@Test
	public void aLaterSyncOfTheDayUploadsTheUsersOwnStepTarget() throws Exception {
		Activity home = home("13900000213", true);
		// the target as the target screen stores it
		new DBUtil(home).exec("insert into HealthTarget(UserId,SuperSport,SuperReduce,Normal,Target,Remark) values(?,?,?,?,?,?)",
				new String[] { uid(home), "12000", "17000", "6000", "12000", "" });
		Band band = bound(home);
		band.walk(8000);
		Activity hs = dashboard(home);
		final String uid = uid(home), today = DateTimeUtil.GetNowDate();
		until(() -> HealthPaths.steps.containsKey(uid) && "8000".equals(HealthPaths.steps.get(uid).get(today).optString("step")));
		band.walk(2000);
		pull(hs.findViewById(R.id.sportFragment_swipeRefresh));
		settle(3000);
		until(() -> "10000".equals(HealthPaths.steps.get(uid).get(today).optString("step")));
		// The second upload must carry this user's 12000 target from the HealthTarget row instead
		// of 6000, with finish 0 because 10000 falls short of it.
		assertEquals("12000", HealthPaths.steps.get(uid).get(today).optString("stepTarget"));
		assertEquals("0", HealthPaths.steps.get(uid).get(today).optString("finish"));
	}

	@Test
	public void earlierWeeksStepsAreReadBackFromTheServer() throws Exception {
		Activity home = home("13900000203", true);
		// GetPreDate with -7 gives the date one week ago, which is a day in the previous week.
		String day = DateTimeUtil.GetPreDate(new Date(), -7);
		// The server answers code "11" for a stored day record.
		assertEquals("11", post("addEveryDayStep", "data", dayRecord(uid(home), day, 7300)).getString("code"));
		Band.install(MAC, BluetoothLeService.class);
		Activity hs = dashboard(home);
		// The band holds no steps for today, so the current week shows 0 steps.
		assertEquals("0步", text(hs, R.id.sportFragment_stepValue));
		// Stepping back one week makes the dashboard fetch that week from the server and store the
		// 7300-step day in the Sport table; the forward arrow then becomes enabled.
		click(hs.getWindow().getDecorView(), R.id.sportFragment_left);
		assertEquals(DateTimeUtil.getWeekAndDate(-1), text(hs, R.id.sportFragment_showDate));
		until(() -> count(home, "select * from Sport where UserId=? and Time=? and Step=7300", uid(home), day) == 1);
		assertTrue(hs.findViewById(R.id.sportFragment_right).isEnabled());
	}

	@Test
	public void anIncompleteProfileIsPromptedAndLeadsToTheBasicInfoScreen() {
		// Passing false for profile leaves birthday, height and weight unset, so the dashboard
		// asks the user to fix the birth date.
		Activity home = home("13900000204", false);
		bound(home);
		click(home.getWindow().getDecorView(), R.id.rl_healthSport);
		Activity hs = next(home);
		settle(500);
		assertTrue(showing("您的出生年月日不正确,是否前往修改?"));
		tap("前往");
		Intent basic = null;
		// Polls for up to 20 s of wall-clock time, settling 100 ms per round, because the
		// basic-info screen is started only after background work.
		for (long end = System.currentTimeMillis() + 20000; basic == null && System.currentTimeMillis() < end;) {
			settle(100);
			basic = shadowOf(hs).getNextStartedActivity();
		}
		assertNotNull(basic);
		assertEquals(PersonBasicInfoActivity.class.getName(), basic.getComponent().getClassName());
		// The basic-info screen receives the user's profile as a string extra.
		assertNotNull(basic.getStringExtra("userInfoString"));
	}

	@Test
	public void theNightIsReadFromTheBandShownUploadedAndTheSleepWindowSent() throws Exception {
		Activity home = home("13900000205", true);
		Band band = bound(home);
		// A night starting today at 00:30 is stored on the band before the dashboard connects.
		band.sleep(todayAt(0, 30), NIGHT);
		Activity hs = dashboard(home);
		click(hs.getWindow().getDecorView(), R.id.healthSportActivity_btn_sleep);
		settle(6000);
		assertEquals("总睡眠时间:2小时55分钟", text(hs, R.id.healthyHeart_totalValue));
		// The deep and light totals are rebuilt from NIGHT at five minutes per slot, 65 minutes
		// each, and formatted the way the screen formats them.
		int deep = 0, light = 0;
		for (int t : NIGHT) {
			deep += t == 2 ? 5 : 0;
			light += t == 1 ? 5 : 0;
		}
		assertEquals(DateTimeUtil.surplusToStrng(deep), text(hs, R.id.healthySleep_deepSleepTime));
		assertEquals(DateTimeUtil.surplusToStrng(light), text(hs, R.id.healthySleep_qianSleepTime));
		assertTrue(text(hs, R.id.healthySleep_startSleepTime).endsWith("00:30"));
		assertTrue(text(hs, R.id.healthySleep_wakeUpTime).endsWith("03:25"));
		final String uid = uid(home);
		// The uploaded night is kept under the uid in HealthPaths.sleeps, with awakeTime set to
		// today and data holding 36 entries, one more than the 35 slots.
		until(() -> HealthPaths.sleeps.containsKey(uid));
		JSONObject night = HealthPaths.sleeps.get(uid).get(0);
		assertEquals(DateTimeUtil.GetNowDate(), night.getString("awakeTime"));
		assertEquals(NIGHT.length + 1, new org.json.JSONArray(night.getString("data")).length());

		click(hs.getWindow().getDecorView(), R.id.healthSportActivity_record);
		// The record button starts the sleep-time screen for a result; the test starts that screen
		// from the same intent and later hands its result back.
		ShadowActivity.IntentForResult request = shadowOf(hs).getNextStartedActivityForResult();
		final Activity setting = start(SleepTimeSetting.class, request.intent);
		click(setting.getWindow().getDecorView(), R.id.sleeptime_setting_start);
		// The picker lives in a dialog window, so win finds it; wheel 0 takes hour item 22 and
		// wheel 1 takes minute item 30.
		TimePicker picker = (TimePicker) win(R.id.dialogtimePicker);
		((WheelView) picker.getChildAt(0)).setCurrentItem(22);
		((WheelView) picker.getChildAt(1)).setCurrentItem(30);
		win(R.id.btnSubmit).performClick();
		assertEquals("22:30", text(setting, R.id.sleepTimeSetting_FirstTimeClock));
		click(setting.getWindow().getDecorView(), R.id.sleepTimeSetting_btn_save);
		tap("确定");
		assertEquals("时间设置成功!", toast());
		assertTrue(setting.isFinishing());
		assertEquals(1, count(home, "select * from SleepTime where UserId=? and SleepStartTime='22:30'", uid));
		// Handing the setting screen's result back to the dashboard, as the framework would, makes
		// it send the new window to the band, which ends at 06:00.
		shadowOf(hs).receiveResult(request.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
		settle(2500);
		assertEquals("22:30-06:00", band.sleepWindow);
	}

	@Test
	public void twoNightsOnTheBandAreBothSavedAndUploaded() throws Exception {
		Activity home = home("13900000212", true);
		Band band = bound(home);
		// The earlier night starts yesterday at 00:30, exactly one day before tonight's night.
		Calendar yesterday = todayAt(0, 30);
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		band.sleep(yesterday, NIGHT);
		band.sleep(todayAt(0, 30), NIGHT);
		Activity hs = dashboard(home);
		click(hs.getWindow().getDecorView(), R.id.healthSportActivity_btn_sleep);
		final String uid = uid(home);
		// the nights are saved together once the band has sent them all
		for (int t = 0; t < 30000 && count(home, "select * from Sleep1 where UserId=?", uid) == 0; t += 500) {
			settle(500);
		}
		// The loop waits up to 30 s, in 500 ms steps, for the first Sleep1 row; both nights must
		// then be present together, not just one.
		assertEquals(2, count(home, "select * from Sleep1 where UserId=?", uid));
		// Both nights must also reach the server's list for this uid.
		until(() -> HealthPaths.sleeps.containsKey(uid) && HealthPaths.sleeps.get(uid).size() == 2);
	}

	@Test
	public void withoutABandTheSleepTabReadsTheNightFromTheServer() throws Exception {
		final Activity home = home("13900000206", true);
		String today = DateTimeUtil.GetNowDate();
		// Three 5-minute points starting at 01:00, typed awake, deep and light, so the screen must
		// count 10 minutes in all with 5 of deep.
		String data = "[{\"sleepTime\":\"" + today + " 01:00:00\",\"sleepType\":0},{\"sleepTime\":\"" + today
				+ " 01:05:00\",\"sleepType\":2},{\"sleepTime\":\"" + today + " 01:10:00\",\"sleepType\":1}]";
		// the night as an earlier phone uploaded it
		assertEquals("11", post("addEveryDaySleep", "userInfoId", uid(home), "sleepTime", today, "awakeTime", today,
				"data", data, "token", com.utils.MyApplication.getInstance().getToken()).getString("code"));
		// The band is installed but not bound, so the sleep tab takes the night from the server.
		Band.install(MAC, BluetoothLeService.class);
		final Activity hs = dashboard(home);
		click(hs.getWindow().getDecorView(), R.id.healthSportActivity_btn_sleep);
		// The server's night is stored as one Sleep1 row that ends today and has Remark '1'.
		until(() -> count(home, "select * from Sleep1 where UserId=? and EndTime=? and Remark='1'", uid(home), today) == 1);
		settle(2000);
		assertEquals("数据同步成功!", toast());
		assertEquals("总睡眠时间:10分钟", text(hs, R.id.healthyHeart_totalValue));
		assertEquals("5分钟", text(hs, R.id.healthySleep_deepSleepTime));
		// The day before has no night, so the tab shows a not-found toast, 0 minutes and the
		// empty-record view.
		click(hs.getWindow().getDecorView(), R.id.healthSleepActivity_btn_pre);
		until(() -> "未找到当天睡眠数据!".equals(toast()));
		assertEquals("总睡眠时间:0分钟", text(hs, R.id.healthyHeart_totalValue));
		assertEquals(View.VISIBLE, hs.findViewById(R.id.healthySleep_noSleepRecord).getVisibility());
	}

	@Test
	public void theDeviceScreenShowsTheBatteryClearsTheBandAndUnbindsIt() {
		Activity home = home("13900000207", true);
		Band band = bound(home);
		// A battery level of 9 makes the settings menu show a low-battery warning that contains 9.
		band.battery = 9;
		band.walk(3000);
		Activity hs = dashboard(home);
		click(hs.getWindow().getDecorView(), R.id.healthSportActivity_btn_setting);
		settle(2000);
		assertTrue(showing("手环电量低于9%,请尽快充电!"));
		tap("知道了");
		tap("我的设备");
		// started builds the device screen from the last intent the application saw.
		Activity device = started();
		assertEquals("9%", text(device, R.id.HealthDeviceActivity_deviceBattery));
		assertEquals(MAC, text(device, R.id.HealthDeviceActivity_macAddress));
		click(device.getWindow().getDecorView(), R.id.HealthDeviceActivity_clearMemory);
		tap("确定");
		settle(2000);
		assertEquals("记录清除成功!", toast());
		// Clearing the record sends a clear command that empties the band's stored steps.
		assertTrue(band.steps.isEmpty());
		// Unbinding removes every bound row and hides the unbind button, and half a second later
		// the band is disconnected.
		click(device.getWindow().getDecorView(), R.id.Device_disDevice);
		tap("确定");
		assertEquals("解除绑定成功!", toast());
		assertEquals("N/A", text(device, R.id.HealthDeviceActivity_macAddress));
		assertEquals(View.GONE, device.findViewById(R.id.Device_disDevice).getVisibility());
		assertEquals(0, count(home, "select * from BlueTooth where isBind=1"));
		settle(500);
		assertFalse(band.isConnected());
	}

	@Test
	public void theStepTargetIsPickedChangedAndSaved() {
		Activity home = home("13900000208", true);
		Band.install(MAC, BluetoothLeService.class);
		Activity hs = dashboard(home);
		click(hs.getWindow().getDecorView(), R.id.healthSportActivity_btn_setting);
		tap("我的目标");
		Activity target = started();
		assertTrue(target instanceof HealthTargetActivity);
		// With no HealthTarget row, the target starts at 6000; the second preset sets 12000 and
		// the plus button adds 50, giving 12050.
		assertEquals("6000", text(target, R.id.healthyTarget_targetValue));
		click(target.getWindow().getDecorView(), R.id.healthyTarget_view2);
		assertEquals("12000", text(target, R.id.healthyTarget_targetValue));
		click(target.getWindow().getDecorView(), R.id.healthyTarget_add);
		assertEquals("12050", text(target, R.id.healthyTarget_targetValue));
		click(target.getWindow().getDecorView(), R.id.HealthTargetActivity_btn_save);
		tap("保存");
		assertEquals("保存成功!", toast());
		assertEquals(1, count(home, "select * from HealthTarget where UserId=? and Target=12050", uid(home)));
		// A value containing a letter is refused before saving, so the stored 12050 stays.
		type(target, R.id.healthyTarget_targetValue, "12k");
		click(target.getWindow().getDecorView(), R.id.HealthTargetActivity_btn_save);
		tap("保存");
		assertEquals("请输入数字！", toast());
		assertEquals(1, count(home, "select * from HealthTarget where UserId=? and Target=12050", uid(home)));
		// more digits than an int holds
		type(target, R.id.healthyTarget_targetValue, "99999999999");
		click(target.getWindow().getDecorView(), R.id.HealthTargetActivity_btn_save);
		tap("保存");
		// 99999999999 is above Integer.MAX_VALUE (2147483647), so it is refused as too large and
		// 12050 stays.
		assertEquals("目标值太大,请慎重考虑!", toast());
		assertEquals(1, count(home, "select * from HealthTarget where UserId=? and Target=12050", uid(home)));
	}

	@Test
	public void aFriendsStepsAndNightsAreShownInTheirSportRecord() throws Exception {
		// f holds the friend's uid at index 0 and token at index 1, from a login on the friend's
		// own account.
		String[] f = friend("13900000209");
		// getFristEndDate returns the week's first day at index 0 and its last day at index 1,
		// which here are Sunday and Saturday.
		String sunday = DateTimeUtil.getFristEndDate(DateTimeUtil.GetNowDate())[0];
		String saturday = DateTimeUtil.getFristEndDate(DateTimeUtil.GetNowDate())[1];
		// Sunday gets 9000 steps and Saturday gets 7000; the night is three points on Sunday
		// evening, 10 minutes in all with 5 of deep.
		post("addEveryDayStep", "data", dayRecord(f[0], sunday, 9000));
		post("addEveryDayStep", "data", dayRecord(f[0], saturday, 7000));
		String data = "[{\"sleepTime\":\"" + sunday + " 23:00:00\",\"sleepType\":0},{\"sleepTime\":\"" + sunday
				+ " 23:05:00\",\"sleepType\":1},{\"sleepTime\":\"" + sunday + " 23:10:00\",\"sleepType\":2}]";
		post("addEveryDaySleep", "userInfoId", f[0], "sleepTime", sunday, "awakeTime", sunday, "data", data, "token", f[1]);
		final Activity home = home("13900000210", true);
		// The friendship and the access entry are set up before the record screen opens and
		// fetches.
		letSee(f[0], uid(home));
		Activity record = start(SportRecordActivity.class, new Intent().putExtra("uid", f[0]).putExtra("fname", "老王"));
		assertEquals("老王 的运动档案", text(record, R.id.sportRecordActivity_title));
		// Both the Sunday step row and the Sunday night must be stored under the friend's uid
		// before the charts are checked.
		until(() -> count(home, "select * from Sport where UserId=? and Step=9000", f[0]) == 1
				&& count(home, "select * from Sleep1 where UserId=? and StartTime=?", f[0], sunday) == 1);
		settle(500);
		assertTrue(((android.view.ViewGroup) record.findViewById(R.id.sportRecordActivity_sportContent)).getChildCount() > 0);
		assertTrue(((android.view.ViewGroup) record.findViewById(R.id.sportRecordActivity_sleepContent)).getChildCount() > 0);
		// the week's last day is charted: the right-most bar that answers a tap is Saturday's
		View chart = ((android.view.ViewGroup) record.findViewById(R.id.sportRecordActivity_sportContent)).getChildAt(0);
		// a tap anywhere down the middle of the week, days without a record, opens nothing
		for (int y = 0; y < chart.getHeight(); y += 5) {
			long t = SystemClock.uptimeMillis();
			chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, chart.getWidth() / 2, y, 0));
			chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, chart.getWidth() / 2, y, 0));
			idle(10);
		}
		assertNull(shown(R.id.dailySport_step));
		// Scans columns from the right edge leftward 5 px at a time, tapping each column every 20
		// px down. It stops at the first tap that opens a day sheet, which must be Saturday's.
		for (int x = chart.getWidth() - 1; x > 0 && shown(R.id.dailySport_step) == null; x -= 5) {
			for (int y = 0; y < chart.getHeight() && shown(R.id.dailySport_step) == null; y += 20) {
				long t = SystemClock.uptimeMillis();
				chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
				idle(10);
			}
		}
		View sheet = shown(R.id.dailySport_step).getRootView();
		assertEquals("7000 步", textOf(sheet, R.id.dailySport_step));
		assertEquals(saturday, textOf(sheet, R.id.dailySport_time));

		// The night screen reads the friend's Sunday night using the UID extra.
		Activity night = start(SleepDailyRecord.class,
				new Intent().putExtra("day", sunday).putExtra("fname", "老王").putExtra("UID", f[0]));
		assertEquals("老王 的", text(night, R.id.dailySleepRecord_userName));
		assertEquals("总睡眠时间:10分钟", text(night, R.id.healthyHeart_totalValue));
		assertEquals("5分钟", text(night, R.id.healthySleep_deepSleepTime));
	}

	@Test
	public void theStepRecordListsTheWeeksDaysAndTheHeartPageStaysEmpty() throws Exception {
		Activity home = home("13900000211", true);
		Band band = bound(home);
		band.walk(8000);
		Activity hs = dashboard(home);
		// a tap on the week's step chart opens the record
		((android.view.ViewGroup) hs.findViewById(R.id.sportFragment_stepChart)).getChildAt(0).performClick();
		Activity steps = next(hs);
		assertTrue(steps instanceof StepRecordActivity);
		// The week holds only today's 8000 steps, so the list has one row.
		assertEquals("总数:8000", text(steps, R.id.stepRecordActivity_totalValue));
		assertEquals(1, ((ListView) steps.findViewById(R.id.stepRecordActivity_listView)).getCount());
		String day = DateTimeUtil.GetPreDate(new Date(), -7);
		// A day one week back is added on the server; the previous-week button fetches it, and the
		// total becomes 4200.
		post("addEveryDayStep", "data", dayRecord(uid(home), day, 4200));
		click(steps.getWindow().getDecorView(), R.id.stepRecordActivity_btn_pre);
		until(() -> "总数:4200".equals(text(steps, R.id.stepRecordActivity_totalValue)));

		// The heart page replaces the dashboard's content, and executePendingTransactions commits
		// it at once so its view exists for the checks.
		HeartFragment heart = new HeartFragment();
		((FragmentActivity) hs).getSupportFragmentManager().beginTransaction()
				.replace(R.id.healthySportActivity_content, heart).commit();
		((FragmentActivity) hs).getSupportFragmentManager().executePendingTransactions();
		// With no heart readings the average shows 0, and the back arrow moves the shown date one
		// week back.
		assertEquals("平均值:0", textOf(heart.getView(), R.id.healthyHeart_averageValue));
		click(heart.getView(), R.id.healthHeartActivity_btn_pre);
		assertEquals(DateTimeUtil.getWeekAndDate(-1), textOf(heart.getView(), R.id.healthHeartActivity_text_date));
	}
}
