/*
 * Checks the lists of today's reminders. One list is TodayClockActivity, opened from the health
 * plan; the others are two ReminderFragment classes, which the tests place into the plan's content
 * area with show. Reminders are created through the plan's editors with ReminderTest's helpers.
 * Each list is then flattened by list into time-and-name pairs, so one string comparison checks
 * both content and order.
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static com.calvivan.ReminderTest.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.utils.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import bellalia.fragment.AddClockActivity;
import bellalia.fragment.TodayClockActivity;

/** Today's reminders, and the day lists that nothing in the app opens. */
@RunWith(RobolectricTestRunner.class)
public class ReminderDayListTest {

	/** "time name" of each row of the list. */
	static String list(Activity a, int listId) {
		// Rows are read through ReminderTest.row, which first lays the list out at 360 by 600;
		// each row adds time, a space, content and a semicolon, such as 07:00 用药提醒;.
		ListView lv = (ListView) a.findViewById(listId);
		String s = "";
		for (int i = 0; i < lv.getCount(); i++) {
			View r = row(a, listId, i);
			s += text(r, R.id.adapter_remind_time) + " " + text(r, R.id.adapter_remind_content) + ";";
		}
		return s;
	}

	@Test
	public void todaysListShowsTodaysSwitchedOnDrugAndCheckReminders() throws Exception {
		HealthPlanActivity hp = plan("13800000821");
		click(decor(hp), R.id.healthPlanActivity_todayClock);
		Activity today = next(hp);
		// Before any reminder exists, the no-data placeholder is shown.
		assertEquals(View.VISIBLE, today.findViewById(R.id.healthReminder_noData).getVisibility());
		// The header is today's date and weekday, as DateTimeUtil formats them.
		assertEquals(DateTimeUtil.GetNowDate() + " " + DateTimeUtil.getWeek(new Date()),
				text(decor(today), R.id.healthReminder_todayDate));

		addFixed(hp, R.id.drugReminder_addlayout, 7, 0, today());
		// (today() + 1) % 7 is tomorrow, wrapping Saturday 6 to Sunday 0; this reminder must stay
		// out of today's list.
		addFixed(hp, R.id.drugReminder_addlayout, 8, 0, (today() + 1) % 7);
		click(decor(hp), R.id.healthPlanActivity_testSetting);
		addFixed(hp, R.id.testReminder_addlayout, 21, 0, today());
		addFixed(hp, R.id.testReminder_addlayout, 22, 0, today());
		// Switches off the 22:00 check reminder, which the list then leaves out.
		row(hp, R.id.testReminder_listView, 1).findViewById(R.id.adapter_healthplan_open).performClick();
		click(decor(hp), R.id.healthPlanActivity_todayClock);
		today = next(hp);
		assertEquals(TodayClockActivity.class, today.getClass());
		assertEquals(View.GONE, today.findViewById(R.id.healthReminder_noData).getVisibility());
		// Only today's switched-on reminders are listed, in time order.
		assertEquals("07:00 用药提醒;21:00 检测提醒;", list(today, R.id.healthReminder_listView));
	}

	static void show(HealthPlanActivity hp, Fragment f) {
		// The transaction runs later, so idle follows before the fragment's views are read.
		hp.getSupportFragmentManager().beginTransaction().replace(R.id.healthPlanActivity_content, f).commit();
		idle(10);
	}

	@Test
	public void theFullerDayListShowsTodaysRemindersAndRefreshesOnItsBroadcast() throws Exception {
		HealthPlanActivity hp = plan("13800000822");
		addFixed(hp, R.id.drugReminder_addlayout, 7, 0, today());
		show(hp, new bellalia.fragment.ReminderFragment());
		assertEquals("07:00 用药提醒;", list(hp, R.id.healthReminder_listView));

		// a check reminder added the way the check tab adds one
		Activity add = start(AddClockActivity.class, new Intent(hp, AddClockActivity.class).putExtra("type", 0)
				.putExtra("clocktype", 4));
		// The editor was started directly, not from the plan, so no result goes back to the plan
		// and the list only changes through the broadcast below.
		pickTime(add, R.id.addClockActivity_clcokTime, 6, 30);
		click(decor(add), DAYS[today()]);
		click(decor(add), R.id.addClockActivity_btn_save);
		// The fragment reloads on a broadcast whose action is its own class name.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("bellalia.fragment.ReminderFragment"));
		idle(10);
		// Rows are in time order, so the new 06:30 check comes before the 07:00 drug reminder.
		assertEquals("06:30 检测提醒;07:00 用药提醒;", list(hp, R.id.healthReminder_listView));
	}

	@Test
	public void theOtherDayListSeedsThreeChecksIntoTheHealthPlanOnce() {
		HealthPlanActivity hp = plan("13800000823");
		// This other fragment seeds three checks into the HealthPlan table the first time it is
		// shown.
		show(hp, new com.calvivan.fragment.ReminderFragment());
		String seeded = "08:00 血压体检;12:00 血氧体检;18:00 血糖体检;";
		assertEquals(seeded, list(hp, R.id.healthReminder_listView));
		// Showing it a second time must not seed again: both the list and the table still hold
		// three.
		show(hp, new com.calvivan.fragment.ReminderFragment());
		assertEquals(seeded, list(hp, R.id.healthReminder_listView));
		String uid = RuntimeEnvironment.getApplication().getSharedPreferences("familysave_phone", 0)
				.getString("UID", "");
		assertEquals("[血压体检, 血氧体检, 血糖体检]", rows("select PlanName from HealthPlan where UserId=?", uid)
				.toString());
	}
}
