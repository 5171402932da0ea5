/*
 * Exercises the four personal-information editors under the "me" tab and the per-meal advice
 * screen. selfTab logs in and switches to the tab, and entry taps a tile and waits for the editor
 * it starts. Each editor's pages are filled with type, tap and popup, then saved and checked
 * through the success toast and the user record held by the local server. Some tests also check
 * the values shown when the editor is reopened. One test reads the phone's UserInfo table, and
 * another reads the shared preferences written for living habits.
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static com.calvivan.RiskReportTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivan.backend.Store;
import com.cf.view.HomeFragment;
import com.cf.view.PerEatSuggestActivity;
import com.cf.view.PersonHabitTwoActivity;
import com.galdeno.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The personal-information editors reached from the "me" tab, and the per-meal advice. */
@RunWith(RobolectricTestRunner.class)
public class RiskProfileTest {

	/** Logs in and shows the personal-information tab. */
	static HomeFragment selfTab(String phone) {
		HomeFragment home = login(phone);
		tap(root(home), R.id.layout_self_page);
		// Runs the tab switch's fragment transaction now, so the tiles tapped next are already in
		// the view tree.
		home.getSupportFragmentManager().executePendingTransactions();
		return home;
	}

	/**
	 * Polls until the tapped tile has started a screen, instead of assuming the start happened
	 * during the tap, then starts that screen.
	 */
	static Activity entry(HomeFragment home, int id) {
		tap(root(home), id);
		return awaitNext(home);
	}

	@Test
	public void basicInformationIsSavedAndShownForEditing() {
		HomeFragment home = selfTab("13700000031");
		Activity one = entry(home, R.id.personInfoActivity_BasicInfo);
		tap(root(one), R.id.personBasicInfoNextBt);
		// The blank form is refused with the name check.
		assertEquals("姓名不能为空！", toast());
		type(one, R.id.personBasicInfoNameValue, "李四");
		tap(root(one), R.id.personBasicInfoGirl);
		type(one, R.id.personBasicInfoCommunityCardValue, "123");
		tap(root(one), R.id.personBasicInfoBirthValue);
		((com.byl.testdate.widget.WheelView) popup().findViewById(R.id.year)).setCurrentItem(90);
		tap(popup(), R.id.set);
		// open taps Next and starts the second page at once, without waiting for the server.
		final Activity two = open(one, R.id.personBasicInfoNextBt);
		tap(root(two), R.id.personBasicInfoNationRl);
		tap(popup(), R.id.hanzuBt);
		type(two, R.id.personBasicInfoAddressValue, "北京");
		tap(root(two), R.id.personBasicInfoTopSave);
		await(() -> two.isFinishing());
		assertEquals("个人基础信息保存成功", toast());
		// Saving on page two also finishes page one, so both pages close together.
		assertTrue(one.isFinishing());
		Store.User u = server().store.users.get("13700000031");
		// Name, sex (from the 女 tap) and community card are joined into one string, so one
		// assertion checks all three server fields.
		assertEquals("李四/女/123", u.userName + "/" + u.userSex + "/" + u.communityInfoId);
		assertTrue(u.userBirthday.startsWith("1990-"));

		// Reopening shows the saved name and, on page two, the chosen nation, so the editor reads
		// back what was stored.
		Activity again = entry(home, R.id.personInfoActivity_BasicInfo);
		assertEquals("李四", text(root(again), R.id.personBasicInfoNameValue));
		Activity againTwo = open(again, R.id.personBasicInfoNextBt);
		assertEquals("汉族", text(root(againTwo), R.id.personBasicInfoNationValue));
	}

	@Test
	public void basicInformationKeepsTheHeightAndWeightOnThePhone() {
		// A new account on each run (surefire may run a failed test again), so the basic information is added.
		String phone = "13700000351";
		// Counts upward from 352 until the server has no such account; for example "13700000" +
		// 352 gives 13700000352.
		for (int n = 352; server().store.users.containsKey(phone); n++) {
			phone = "13700000" + n;
		}
		HomeFragment home = selfTab(phone);
		AccountSwitchTest.profileSaved(home, phone);
		// Height and weight are entered first through the health-indicator editor, before the
		// basic information is saved.
		Activity tag = entry(home, R.id.personInfoActivity_HealthyTag);
		type(tag, R.id.personHealthTagInfoHeightValue, "172");
		type(tag, R.id.personHealthTagInfoWeightValue, "66");
		final Activity tagTwo = open(tag, R.id.personHealthTagInfoNextBt);
		tap(root(tagTwo), R.id.perhealthTagTwoFinishBt);
		await(() -> tagTwo.isFinishing());
		Activity one = entry(home, R.id.personInfoActivity_BasicInfo);
		type(one, R.id.personBasicInfoNameValue, "王五");
		type(one, R.id.personBasicInfoCommunityCardValue, "7");
		final Activity two = open(one, R.id.personBasicInfoNextBt);
		tap(root(two), R.id.personBasicInfoTopSave);
		await(() -> two.isFinishing());
		assertEquals("个人基础信息保存成功", toast());
		// Reads the phone database row keyed by the server's uid. Height and Weight are read as
		// doubles, so 172 prints as 172.0. The row must still hold 172 and 66 after the
		// basic-information save.
		Cursor c = new DBUtil(home).Query("select UserName, Height, Weight from UserInfo where UserInfoID=?",
				new String[] { "" + server().store.users.get(phone).uid });
		assertTrue(c.moveToFirst());
		assertEquals("王五 172.0 66.0", c.getString(0) + " " + c.getDouble(1) + " " + c.getDouble(2));
		c.close();
	}

	@Test
	public void ownAndFamilyDiseasesAreSavedThenUpdated() {
		HomeFragment home = selfTab("13700000032");
		Activity one = entry(home, R.id.personInfoActivity_HealthyInfo);
		// Adds an empty own-disease row; its kind is then set to 高血压 from the popup.
		tap(root(one), R.id.disNowAddTv);
		ListView own = (ListView) one.findViewById(R.id.disNowAddLv);
		own.getAdapter().getView(0, null, own).findViewById(R.id.disKindTv).performClick();
		tap(popup(), R.id.disegaoxueyaBt);
		final Activity two = open(one, R.id.personHealthyInfoNextBt);
		// Marks one family disease on page two before finishing.
		tap(root(two), R.id.familyDisTangmuTv);
		tap(root(two), R.id.personBasicInfoTwoFinishBt);
		await(() -> two.isFinishing());
		assertEquals("个人健康信息修改成功！", toast());

		// The first row reopens as 高血压. Saving again without changes gives the same toast, so
		// updating an existing record is accepted as well as the first save.
		Activity again = entry(home, R.id.personInfoActivity_HealthyInfo);
		ListView saved = (ListView) again.findViewById(R.id.disNowAddLv);
		assertEquals("高血压", text(saved.getAdapter().getView(0, null, saved), R.id.disKindTv));
		final Activity againTwo = open(again, R.id.personHealthyInfoNextBt);
		tap(root(againTwo), R.id.personBasicInfoTwoFinishBt);
		await(() -> againTwo.isFinishing());
		assertEquals("个人健康信息修改成功！", toast());
	}

	@Test
	public void healthIndicatorsNeedAHeightAndUpdateTheProfile() {
		HomeFragment home = selfTab("13700000033");
		Activity one = entry(home, R.id.personInfoActivity_HealthyTag);
		// An empty height is refused first with its own toast.
		tap(root(one), R.id.personHealthTagInfoNextBt);
		assertEquals("您的身高为必填项！", toast());
		// A lone dot fills the height, but it is refused by the number check with the second
		// toast.
		type(one, R.id.personHealthTagInfoHeightValue, ".");
		type(one, R.id.personHealthTagInfoWeightValue, "66");
		tap(root(one), R.id.personHealthTagInfoNextBt);
		assertEquals("请输入有效的数字！", toast());
		type(one, R.id.personHealthTagInfoHeightValue, "172");
		type(one, R.id.personHealthTagInfoWeightValue, "66");
		final Activity two = open(one, R.id.personHealthTagInfoNextBt);
		type(two, R.id.perhealthTagTwoTCValue, "4.2");
		tap(root(two), R.id.perhealthTagTwoFinishBt);
		await(() -> two.isFinishing());
		assertEquals("个人健康指标修改成功！", toast());
		Store.User u = server().store.users.get("13700000033");
		// The server keeps the height and weight as typed, with no decimal part.
		assertEquals("172/66", u.height + "/" + u.weight);

		Activity again = entry(home, R.id.personInfoActivity_HealthyTag);
		assertEquals("172", text(root(again), R.id.personHealthTagInfoHeightValue));
		// Page one and page two both refill from the saved values.
		assertEquals("4.2", text(root(open(again, R.id.personHealthTagInfoNextBt)), R.id.perhealthTagTwoTCValue));
	}

	@Test
	public void livingHabitsAreSavedOnBothPagesAndKeptInOrder() {
		String phone = "13700000034";
		HomeFragment home = selfTab(phone);
		final Activity habits = entry(home, R.id.personInfoActivity_LifeStyle);
		tap(root(habits), R.id.personhabitSmokingFirstRl);
		tap(popup(), R.id.smokeNeverBt);
		tap(root(habits), R.id.drinkHabitInfoDrinkyes);
		type(habits, R.id.personHabitDrinkRedTimesEt, "1");
		type(habits, R.id.personHabitDrinkRedMuchEt, "2");
		type(habits, R.id.personHabitDrinkBeerTimesEt, "3");
		type(habits, R.id.personHabitDrinkBeerMuchEt, "4");
		tap(root(habits), R.id.personHabitNextBt);
		await(() -> habits.isFinishing());
		assertEquals("生活行为习惯修改成功！", toast());
		// Habits are kept in shared preferences named by the phone number followed by
		// userHabitInfo. The four drink fields read back in the order they were typed.
		SharedPreferences saved = habits.getSharedPreferences(phone + "userHabitInfo", 0);
		assertEquals("1 2 3 4", saved.getString("redWine", "") + " " + saved.getString("redWineValue", "") + " "
				+ saved.getString("beer", "") + " " + saved.getString("beerValue", ""));

		// The drinks page, started with the extras its own code reads (it posts to port 8080 with no token).
		String record = entry(home, R.id.personInfoActivity_LifeStyle).getIntent().getStringExtra("nyPersonalHabits");
		// The habit record comes from the intent the editor was started with. It is passed on
		// under nyPersonalHabitsString together with page-one answers.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonHabitTwoActivity.class)
				.putExtra("nyPersonalHabitsString", record).putExtra("personHabitSmoke", "不吸")
				.putExtra("personHabitSmokeNum", "").putExtra("personHabitSport", "从不运动")
				.putExtra("personHabitSaltyDishes", "适中");
		final Activity drinks = begin(PersonHabitTwoActivity.class, i);
		// The beer amount typed on page one shows here, so the record carried it across.
		assertEquals("4", text(root(drinks), R.id.personHabitDrinkBeerMuchEt));
		type(drinks, R.id.personHabitDrinkWhiteWeekEt, "5");
		tap(root(drinks), R.id.personHabitTwoFinishBt);
		await(() -> drinks.isFinishing());
		// The value typed into the white-wine weekly field on page two is expected back in the
		// editor's white-wine times field.
		assertEquals("5", text(root(entry(home, R.id.personInfoActivity_LifeStyle)), R.id.personHabitDrinkWhiteTimesEt));
	}

	@Test
	public void perMealAdviceShowsEveryMeal() {
		// The advice screen is started with no intent.
		Activity advice = begin(PerEatSuggestActivity.class, null);
		StringBuilder all = new StringBuilder();
		// Every TextView's text is joined with a '|' after each, so "早餐|" matches only a text that
		// ends with that meal name.
		collect(root(advice), all);
		for (String meal : new String[] { "早餐", "午餐", "晚餐", "加餐" }) {
			assertTrue(meal, all.toString().contains(meal + "|"));
		}
	}

	/**
	 * Depth first: views that are neither TextView nor ViewGroup add nothing. Buttons extend
	 * TextView, so their labels are collected too.
	 */
	static void collect(android.view.View v, StringBuilder out) {
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
