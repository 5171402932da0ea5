/*
 * Checks that the health plan's fixed-time reminders are scheduled with AlarmManager, ring in
 * AlarmActivity and hand over to the next one due. Each test creates reminders a few minutes ahead
 * with soon and addAt. ring then fires the earliest scheduled alarm through Robolectric's shadow
 * AlarmManager and starts the screen its receiver asked for. The dialog's text is read with
 * message, which joins the shown TextViews; plan, addFixed and confirmDialog come from
 * ReminderTest.
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static com.calvivan.ReminderTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Calendar;

import bellalia.utils.AlarmActivity;

/** The next due reminder is scheduled with AlarmManager, rings in AlarmActivity, and the next follows. */
@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {

	/** Today at now plus the given minutes; first waits past midnight when that would be tomorrow. */
	static Calendar soon(int minutes) throws InterruptedException {
		// The guard uses a fixed five-minute margin, which covers the 2 and 3 minutes callers
		// pass. If now plus five falls in 00:00 to 00:04, a reminder set for today could land
		// tomorrow. Example: at 23:57:30, c becomes 00:02:30, is cut back to 00:00:01, and the
		// thread sleeps about 2.5 minutes.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, 5);
		if (c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) < 5) {
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 1);
			Thread.sleep(c.getTimeInMillis() - System.currentTimeMillis());
		}
		// The result is taken from a new now, with seconds and milliseconds zeroed so it equals
		// the triggerAtTime the app schedules.
		c = Calendar.getInstance();
		c.add(Calendar.MINUTE, minutes);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * Shadow of the application's AlarmManager, through which the app's scheduled alarms can be
	 * inspected and fired.
	 */
	static ShadowAlarmManager alarms() {
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	static void addAt(HealthPlanActivity hp, int addId, Calendar at) throws Exception {
		addFixed(hp, addId, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), today());
	}

	/** Fires the scheduled alarm; returns the screen its receiver opened. */
	static AlarmActivity ring() {
		ShadowAlarmManager am = alarms();
		// Fires only the earliest scheduled alarm; its receiver starts AlarmActivity, and that
		// intent is read after the idle.
		am.fireAlarm(am.peekNextScheduledAlarm());
		idle(10);
		// getNextStartedActivity takes the intent off the application's queue, so each ring reads
		// the activity started by its own alarm.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return start(AlarmActivity.class, i);
	}

	/** The text of the alarm dialog: its one shown text besides the title and the button. */
	static String message() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// texts ends each shown text with |, for example 闹钟提醒|用药提醒时间到了!|确定|; removing the title
		// prefix and the button suffix leaves just the message.
		return texts(d.getWindow().getDecorView()).replace("闹钟提醒|", "").replace("|确定|", "");
	}

	static String texts(View v) {
		// A view that is not VISIBLE contributes nothing, and neither does anything under it.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// A TextView ends the descent; buttons extend TextView, so the dialog's button text is
		// collected here too.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	@Test
	public void aDueReminderRingsAndClosingItSchedulesTheNextOne() throws Exception {
		Calendar first = soon(2), second = soon(3);
		HealthPlanActivity hp = plan("13800000811");
		addAt(hp, R.id.drugReminder_addlayout, first);
		click(decor(hp), R.id.healthPlanActivity_testSetting);
		addAt(hp, R.id.testReminder_addlayout, second);
		// Of the two reminders, only the earlier one is scheduled so far.
		assertEquals(first.getTimeInMillis(), alarms().peekNextScheduledAlarm().triggerAtTime);

		AlarmActivity alarm = ring();
		assertEquals("用药提醒时间到了!", message());
		// Ringing marks the drug reminder, clocktype 1, as reminded.
		assertEquals("[1]", rows("select reminded from ClockReminder where clocktype=1").toString());
		confirmDialog("确定");
		// Confirming the dialog closes the alarm screen.
		assertTrue(alarm.isFinishing());
		// the one-time drug reminder has rung: the check reminder after it is the next
		assertEquals(second.getTimeInMillis(), alarms().peekNextScheduledAlarm().triggerAtTime);

		// The second ring reads the check reminder's alarm, which the confirm above scheduled.
		alarm = ring();
		assertEquals("检测提醒时间到了!", message());
		confirmDialog("确定");
		// With both of today's reminders rung, nothing further is scheduled.
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void remindersDueTogetherShareOneAlarmLeavingOutSwitchedOffOnes() throws Exception {
		Calendar at = soon(2);
		HealthPlanActivity hp = plan("13800000812");
		addAt(hp, R.id.drugReminder_addlayout, at);
		click(decor(hp), R.id.healthPlanActivity_testSetting);
		addAt(hp, R.id.testReminder_addlayout, at);
		addAt(hp, R.id.testReminder_addlayout, at);
		// Switches off the second check reminder, so only the first check reminder rings with the
		// drug one.
		row(hp, R.id.testReminder_listView, 1).findViewById(R.id.adapter_healthplan_open).performClick();
		assertEquals("闹钟已关闭", toast());
		ring();
		// One alarm covers all three reminders; the message has one newline-ended line per ringing
		// type, and the switched-off reminder adds nothing.
		assertEquals("用药提醒时间到了!\n检测提醒时间到了!\n", message());
	}

	@Test
	public void theAlarmToneRingsWhereTheDeviceHasOneAndTheBackKeyStopsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Registers a five-second media entry for the default alarm tone URI, so ShadowMediaPlayer
		// can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(5000, 0));
		// The receiver is reached by its action string with a made-up reminder: clockId 1, weekly,
		// clockType 2, which the dialog shows as the sitting reminder.
		app.sendBroadcast(new Intent("android.content.BroadcastReceiver.AlarmReceiver").putExtra("clockId", "1")
				.putExtra("isWeekRepeat", 1).putExtra("clockType", 2));
		idle(10);
		Activity alarm = start(AlarmActivity.class, shadowOf(app).getNextStartedActivity());
		assertEquals("久坐提醒时间到了!", message());
		// The player lives in AlarmActivity's private alarmMusic field, which is read by
		// reflection.
		Field f = AlarmActivity.class.getDeclaredField("alarmMusic");
		f.setAccessible(true);
		MediaPlayer tone = (MediaPlayer) f.get(alarm);
		assertTrue(tone.isPlaying());
		// The back key is sent to the dialog; it stops the tone and closes the screen.
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(tone.isPlaying());
		assertTrue(alarm.isFinishing());
	}
}
