package com.calvivan;

import static com.calvivan.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bluetooth.BluetoothUtils;
import com.galdeno.DBUtil;
import com.timepicker.TimePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import bellalia.fragment.AddTimeClockActivity;

/** The health plan's reminder lists, their editors and the band commands they queue. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/**
	 * AddClockActivity's day buttons, indexed 0 Sunday to 6 Saturday like today(), so
	 * DAYS[today()] is today's button.
	 */
	static final int[] DAYS = { R.id.addClockActivity_sunday, R.id.addClockActivity_monday,
			R.id.addClockActivity_tuesday, R.id.addClockActivity_wednesday, R.id.addClockActivity_thursday,
			R.id.addClockActivity_friday, R.id.addClockActivity_saturday };
	/**
	 * The same day order for AddTimeClockActivity's buttons.
	 */
	static final int[] TIME_DAYS = { R.id.addTimeClockActivity_sunday, R.id.addTimeClockActivity_monday,
			R.id.addTimeClockActivity_tuesday, R.id.addTimeClockActivity_wednesday,
			R.id.addTimeClockActivity_thursday, R.id.addTimeClockActivity_friday,
			R.id.addTimeClockActivity_saturday };
	/** Today as the app's weekcode less one: 0 Sunday .. 6 Saturday. */
	static int today() {
		// Calendar.SUNDAY is 1, so Sunday gives 0 and Saturday 6; the weekcode column stores this
		// value plus one, so Monday is 2.
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
	}

	/** Commands written to the band, through a BluetoothUtils that has no band behind it. */
	static final List<String> band = new ArrayList<String>();

	/**
	 * Clears the log and puts a recording BluetoothUtils, built with a null second argument, into
	 * the static HealthSportActivity.btUtil; call it before the screens that write to the band.
	 */
	static void bandStandIn() {
		band.clear();
		HealthSportActivity.btUtil = new BluetoothUtils(RuntimeEnvironment.getApplication(), null) {
			@Override
			public void write(String command) {
				// Each command is logged before it is passed on, so the order in band is the write
				// order.
				band.add(command);
				super.write(command);
			}
		};
	}

	/** What the band got, less the "1600" that the sport screen's settings tab asks for. */
	static String sent() {
		// Works on a copy, so band itself is untouched; List.remove(Object) drops only the first
		// 1600, so a second one would still appear.
		List<String> l = new ArrayList<String>(band);
		l.remove("1600");
		return l.toString();
	}

	@After
	public void noBand() {
		// btUtil is static, so without this reset a later test would still write through this
		// test's recorder.
		HealthSportActivity.btUtil = null;
	}

	static View decor(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** From the start: log in, open 健康与运动 on the main screen, its settings tab, then 健康计划. */
	static HealthPlanActivity plan(String phone) {
		// Creates the account with password secret1, then logs in with the same pair.
		account(phone, "secret1");
		Activity login = StartTest.loginScreen();
		type(login, R.id.name_et, phone);
		type(login, R.id.pwd_et, "secret1");
		click(decor(login), R.id.loginLoginBt);
		// waitNext waits for the main screen that the login starts; the later screens are taken
		// with next.
		Activity home = waitNext(login);
		click(decor(home), R.id.rl_healthSport);
		Activity sport = next(home);
		click(decor(sport), R.id.healthSportActivity_btn_setting);
		click(decor(sport), R.id.healthSetting_healthPlan);
		return (HealthPlanActivity) next(sport);
	}

	/** The editor the plan's shown tab started for a result. */
	@SuppressWarnings("unchecked")
	static Activity editor(Activity host) throws Exception {
		// getNextStartedActivityForResult removes the request from the host's queue, so each call
		// takes the newest editor. The class is loaded from the intent's component name and
		// started with that same intent, so the editor keeps its extras.
		android.content.Intent i = shadowOf(host).getNextStartedActivityForResult().intent;
		return start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
	}

	/** Hands the editor's result back to the tab that started it. */
	static void result(Activity host, Activity editor) {
		// The editor must have finished itself; a refused save, such as one with no day chosen,
		// leaves it open and fails here.
		assertTrue(editor.isFinishing());
		// receiveResult passes the editor's code and data to the host's onActivityResult, keyed by
		// the intent that started the editor.
		shadowOf(host).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(),
				shadowOf(editor).getResultIntent());
		idle(10);
	}

	/** Opens the time picker of the view id and confirms hour:minute on its wheels. */
	static void pickTime(Activity a, int id, int hour, int minute) {
		click(decor(a), id);
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		// Only hour and minute matter; the date part of c stays today.
		c.set(Calendar.MINUTE, minute);
		((TimePicker) pw.getContentView().findViewById(R.id.dialogtimePicker)).setTime(c.getTime());
		// The popup's submit button copies the wheels' time into the clicked field.
		pw.getContentView().findViewById(R.id.btnSubmit).performClick();
	}

	/** Adds a fixed-time reminder on the shown drug or check tab: its add button, time, days, save. */
	static void addFixed(HealthPlanActivity hp, int addId, int hour, int minute, int... days) throws Exception {
		click(decor(hp), addId);
		Activity add = editor(hp);
		pickTime(add, R.id.addClockActivity_clcokTime, hour, minute);
		// Day buttons toggle, so each index should appear once, and at least one is needed or the
		// save is refused.
		for (int d : days) {
			click(decor(add), DAYS[d]);
		}
		click(decor(add), R.id.addClockActivity_btn_save);
		result(hp, add);
	}

	static View row(Activity hp, int listId, int i) {
		ListView lv = (ListView) hp.findViewById(listId);
		// The list is measured and laid out here at a fixed 360 by 600 so that its child rows
		// exist when read. Only rows that fit are present, and child i is position i only while
		// the list is unscrolled.
		lv.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 360, 600);
		return lv.getChildAt(i);
	}

	static void clickText(View v, String text) {
		// Unlike NewsSteps.find, this needs an exact text match, and it does not stop at the first
		// one: every matching view in the tree is clicked.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
			return;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				clickText(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}

	static void confirmDialog(String button) {
		Dialog d = ShadowDialog.getLatestDialog();
		clickText(d.getWindow().getDecorView(), button);
		// Gives the dialog's action time to run before the caller checks its effects.
		idle(10);
	}

	/** The rows of the query, each as its columns joined by ",". */
	static List<String> rows(String sql, String... args) {
		// Each row is its columns read as strings and joined by commas, so count(*) reads as [5]
		// and an empty result as [].
		Cursor c = new DBUtil(RuntimeEnvironment.getApplication()).Query(sql, args);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			String r = c.getString(0);
			for (int i = 1; i < c.getColumnCount(); i++) {
				r += "," + c.getString(i);
			}
			rows.add(r);
		}
		c.close();
		return rows;
	}

	@Test
	public void medicationRemindersAreAddedEditedSwitchedOffAndDeleted() throws Exception {
		HealthPlanActivity hp = plan("13800000801");
		click(decor(hp), R.id.drugReminder_addlayout);
		Activity add = editor(hp);
		// The drug tab's add button opens AddClockActivity titled for drug reminders.
		assertEquals("用药提醒", text(decor(add), R.id.addClockActivity_title));
		pickTime(add, R.id.addClockActivity_clcokTime, 8, 30);
		click(decor(add), R.id.addClockActivity_btn_save);
		// Saving with a time but no day is refused with a toast, and the editor stays open.
		assertEquals("日期未设置", toast());
		assertFalse(add.isFinishing());
		click(decor(add), R.id.addClockActivity_monday);
		click(decor(add), R.id.addClockActivity_wednesday);
		click(decor(add), R.id.addClockActivity_btn_save);
		result(hp, add);
		View row = row(hp, R.id.drugReminder_listView, 0);
		assertEquals("08:30", text(row, R.id.adapter_healthplan_time));
		// Days are shown as Chinese weekday numerals: 一 is Monday and 三 is Wednesday.
		assertEquals("一三", text(row, R.id.adapter_healthplan_duration));
		// One ClockReminder row per chosen day: weekcode 2 and 4, open 1, and timecode 830 for
		// 08:30, that is hour × 100 + minute.
		assertEquals("[2,1,830, 4,1,830]", rows("select weekcode,open,timecode from ClockReminder"
				+ " where clocktype=1 order by weekcode").toString());

		ListView lv = (ListView) hp.findViewById(R.id.drugReminder_listView);
		// A tap opens the same editor, filled in with the reminder.
		lv.performItemClick(row, 0, 0);
		Activity edit = editor(hp);
		assertEquals("08:30", text(decor(edit), R.id.addClockActivity_clcokTime));
		// Clicking Monday and Wednesday again unselects them, so only Friday, weekcode 6, remains.
		click(decor(edit), R.id.addClockActivity_monday);
		click(decor(edit), R.id.addClockActivity_wednesday);
		click(decor(edit), R.id.addClockActivity_friday);
		click(decor(edit), R.id.addClockActivity_btn_save);
		result(hp, edit);
		row = row(hp, R.id.drugReminder_listView, 0);
		assertEquals("五", text(row, R.id.adapter_healthplan_duration));
		assertEquals("[6]", rows("select weekcode from ClockReminder where clocktype=1").toString());

		row.findViewById(R.id.adapter_healthplan_open).performClick();
		assertEquals("闹钟已关闭", toast());
		// Switching off sets open to 0 in both the reminder and its group.
		assertEquals("[0]", rows("select open from ClockReminder").toString());
		assertEquals("[0]", rows("select open from ClockReminderGroup").toString());

		// A long press asks for confirmation; confirming removes the group together with its
		// ClockReminder rows.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);
		confirmDialog("确定");
		assertEquals(0, lv.getCount());
		assertEquals("[]", rows("select * from ClockReminder").toString());
		assertEquals("[]", rows("select * from ClockReminderGroup").toString());
	}

	@Test
	public void checkRemindersStopAtFive() throws Exception {
		HealthPlanActivity hp = plan("13800000802");
		click(decor(hp), R.id.healthPlanActivity_testSetting);
		for (int i = 0; i < 5; i++) {
			// Five check reminders today, at 07:00 to 11:00.
			addFixed(hp, R.id.testReminder_addlayout, 7 + i, 0, today());
		}
		assertEquals("11:00", text(row(hp, R.id.testReminder_listView, 4), R.id.adapter_healthplan_time));
		// Whatever request is queued now; it is still the same object after the refused click, so
		// no sixth editor was started.
		Object last = shadowOf(hp).peekNextStartedActivityForResult();
		click(decor(hp), R.id.testReminder_addlayout);
		assertEquals("检测提醒数量最多只能添加5个!", toast());
		assertTrue(last == shadowOf(hp).peekNextStartedActivityForResult());
		// clocktype 4 is the check reminders' type in ClockReminder.
		assertEquals("[5]", rows("select count(*) from ClockReminder where clocktype=4").toString());
	}

	@Test
	public void theCheckEditorIsTitledForChecks() throws Exception {
		HealthPlanActivity hp = plan("13800000803");
		click(decor(hp), R.id.healthPlanActivity_testSetting);
		click(decor(hp), R.id.testReminder_addlayout);
		assertEquals("检测提醒", text(decor(editor(hp)), R.id.addClockActivity_title));
	}

	/**
	 * Sets a start and an end on the hour, picks the interval option and today's day, then saves;
	 * it returns the finished editor so its labels can still be checked.
	 */
	static Activity addInterval(HealthPlanActivity hp, int addId, int from, int to, int intervalId) throws Exception {
		click(decor(hp), addId);
		Activity add = editor(hp);
		pickTime(add, R.id.addTimeClockActivity_SetFirstTime, from, 0);
		pickTime(add, R.id.addTimeClockActivity_SetSecondTime, to, 0);
		click(decor(add), intervalId);
		click(decor(add), TIME_DAYS[today()]);
		click(decor(add), R.id.addTimeClockActivity_btn_save);
		result(hp, add);
		return add;
	}

	@Test
	public void theSittingReminderIsAddedOnceEditedSwitchedOffAndSentToTheBand() throws Exception {
		HealthPlanActivity hp = plan("13800000804");
		bandStandIn();
		click(decor(hp), R.id.healthPlanActivity_sitSetting);
		// Sitting reminder from 09:00 to 11:00, with interval option addTimeClockActivity_1.
		Activity add = addInterval(hp, R.id.sitReminder_addlayout, 9, 11, R.id.addTimeClockActivity_1);
		assertEquals("久坐提醒", text(decor(add), R.id.addTimeClockActivity_title));
		assertEquals("开始久坐时间", text(decor(add), R.id.addTimeClockActivity_FirstTime));
		// Saving the sitting reminder writes one command to the band.
		assertEquals("[1809000b003c]", sent());
		View row = row(hp, R.id.sitReminder_listView, 0);
		assertEquals("09:00-11:00", text(row, R.id.adapter_healthplan_time));
		// Today's rows (weekcode today() + 1) hold the remind times 10:00 and 11:00 as timecodes.
		assertEquals("[1000, 1100]", rows("select timecode from ClockReminder where clocktype=2 and weekcode=?",
				"" + (today() + 1)).toString());

		click(decor(hp), R.id.sitReminder_addlayout);
		// Only one sitting reminder is allowed, so the add button just shows a toast.
		assertEquals("您已添加过久坐提醒!", toast());

		ListView lv = (ListView) hp.findViewById(R.id.sitReminder_listView);
		lv.performItemClick(row, 0, 0);
		Activity edit = editor(hp);
		// The editor reopens with the stored end time and interval already set.
		assertEquals("11:00", text(decor(edit), R.id.addTimeClockActivity_SecondTimeClock));
		assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.addTimeClockActivity_1)).isChecked());
		pickTime(edit, R.id.addTimeClockActivity_SetSecondTime, 12, 0);
		click(decor(edit), R.id.addTimeClockActivity_btn_save);
		result(hp, edit);
		row = row(hp, R.id.sitReminder_listView, 0);
		assertEquals("09:00-12:00", text(row, R.id.adapter_healthplan_time));
		// Moving the end to 12:00 adds a 12:00 row; with only today chosen, all rows belong to one
		// day.
		assertEquals("[1000, 1100, 1200]", rows("select timecode from ClockReminder").toString());

		row.findViewById(R.id.adapter_healthplan_open).performClick();
		assertEquals("闹钟已关闭", toast());
		// The band received three commands in order: one for the add, one for the edit and one for
		// the switch-off.
		assertEquals("[1809000b003c, 1809000c003c, 1809000c0000]", sent());
	}

	@Test
	public void theDrinkingReminderIsSentToTheBandAndDeleted() throws Exception {
		HealthPlanActivity hp = plan("13800000805");
		bandStandIn();
		click(decor(hp), R.id.healthPlanActivity_drinkSetting);
		// Drinking reminder from 08:00 to 20:00, with interval option addTimeClockActivity_2.
		Activity add = addInterval(hp, R.id.drinkReminder_addlayout, 8, 20, R.id.addTimeClockActivity_2);
		assertEquals("饮水提醒", text(decor(add), R.id.addTimeClockActivity_title));
		assertEquals("[1A0800140078]", sent());
		// That window stores six rows with clocktype 3.
		assertEquals(6, rows("select * from ClockReminder where clocktype=3").size());
		click(decor(hp), R.id.drinkReminder_addlayout);
		assertEquals("您已添加过饮水提醒!", toast());

		ListView lv = (ListView) hp.findViewById(R.id.drinkReminder_listView);
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(hp, R.id.drinkReminder_listView, 0), 0, 0);
		confirmDialog("确定");
		assertEquals(0, lv.getCount());
		// The deletion sends a second drinking command after the first one.
		assertEquals("[1A0800140078, 1A0800140000]", sent());
		assertEquals("[]", rows("select * from ClockReminder").toString());
	}

	/** AddTimeClockActivity started as the sitting tab starts it, with type 0 and clocktype 2. */
	@Test
	public void anIntervalReminderNeedsBothTimesAWindowThatHoldsARemindAndADay() {
		// Started by hand, so there is no plan screen to return a result to.
		android.content.Intent i = new android.content.Intent(RuntimeEnvironment.getApplication(),
				AddTimeClockActivity.class).putExtra("type", 0).putExtra("clocktype", 2);
		Activity add = start(AddTimeClockActivity.class, i);
		pickTime(add, R.id.addTimeClockActivity_SetFirstTime, 9, 0);
		click(decor(add), R.id.addTimeClockActivity_btn_save);
		// Only the start time is set, so saving is refused for the missing end.
		assertEquals("时间未设置", toast());
		pickTime(add, R.id.addTimeClockActivity_SetSecondTime, 9, 20);
		click(decor(add), R.id.addTimeClockActivity_btn_save);
		// With the preselected interval, 09:00 to 09:20 is refused, while 09:00 to 10:00 passes
		// the time checks and stops at the missing day.
		assertEquals("时间设置不正确", toast());
		pickTime(add, R.id.addTimeClockActivity_SetSecondTime, 10, 0);
		click(decor(add), R.id.addTimeClockActivity_btn_save);
		assertEquals("日期未设置", toast());
		// every 1.5 hours: 09:00-10:40 holds 10:30, 09:50-11:10 holds no remind
		click(decor(add), R.id.addTimeClockActivity_15);
		pickTime(add, R.id.addTimeClockActivity_SetSecondTime, 10, 40);
		click(decor(add), R.id.addTimeClockActivity_btn_save);
		assertEquals("日期未设置", toast());
		pickTime(add, R.id.addTimeClockActivity_SetFirstTime, 9, 50);
		pickTime(add, R.id.addTimeClockActivity_SetSecondTime, 11, 10);
		click(decor(add), R.id.addTimeClockActivity_btn_save);
		assertEquals("时间设置不正确", toast());
		assertFalse(add.isFinishing());
		// No save got through, so no reminder group was stored.
		assertEquals("[]", rows("select * from ClockReminderGroup").toString());
	}

	@Test
	public void thePlanSendsTodaysRemindersToTheBandAndAgainAfterAChange() throws Exception {
		bandStandIn();
		HealthPlanActivity hp = plan("13800000806");
		// The plan sends its commands after a delay, and 2100 ms is waited so that all of them are
		// out.
		idle(2100);
		// The empty payload of the 1301 and 1302 commands: 30 zeros.
		String none = "000000000000000000000000000000";
		// With no reminders, both 13 commands carry the empty payload, followed by the all-zero 18
		// and 1A commands, whose filled forms appear in the sitting and drinking tests.
		assertEquals("[1301" + none + ", 1302" + none + ", 180000000000, 1A0000000000]", sent());
		band.clear();
		// Drug reminder at 21:30 today and tomorrow, with (today() + 1) % 7 wrapping Saturday to
		// Sunday; only today's reminder appears below.
		addFixed(hp, R.id.drugReminder_addlayout, 21, 30, today(), (today() + 1) % 7);
		click(decor(hp), R.id.healthPlanActivity_testSetting);
		addFixed(hp, R.id.testReminder_addlayout, 7, 5, today());
		idle(2100);
		String drug = "02151e", check = "030705";
		// Each reminder fills six characters of the 30-character payload, and zeros pad the rest:
		// none.substring(6) after one reminder, substring(12) after two. The second 1301 carries
		// both of today's reminders, the 07:05 check before the 21:30 drug, while 1302 stays
		// empty.
		assertEquals("[1301" + drug + none.substring(6) + ", 1301" + check + drug + none.substring(12) + ", 1302"
				+ none + ", 1302" + none + "]", sent());
		band.clear();
		// With the check switched off, only the drug reminder goes into the next send.
		row(hp, R.id.testReminder_listView, 0).findViewById(R.id.adapter_healthplan_open).performClick();
		idle(2100);
		assertEquals("[1301" + drug + none.substring(6) + ", 1302" + none + "]", sent());
	}

	@Test
	public void aReminderSavedWhileThePlanStillSendsLetsTheSittingAndDrinkingCommandsGoOut() throws Exception {
		bandStandIn();
		HealthPlanActivity hp = plan("13800000807");
		// The drug reminder is saved before the plan's first delayed send has finished.
		addFixed(hp, R.id.drugReminder_addlayout, 21, 30, today());
		idle(2100);
		String none = "000000000000000000000000000000";
		// The reminder's extra 1301 and 1302 come between the empty ones, and the 18 and 1A
		// commands still go out after them.
		assertEquals("[1301" + none + ", 1302" + none + ", 130102151e" + none.substring(6) + ", 180000000000, 1A0000000000, 1302"
				+ none + "]", sent());
	}
}
