/*
 * Checks the health-plan list on the risk hub and the diet and exercise prescription screens,
 * starting each screen with the intent extras it reads. The first test submits a questionnaire
 * from its last page and follows the blood-pressure plan row to its web page. It then takes an
 * empty plan row into a new questionnaire. The second test checks the toasts shown while no diary
 * exists and the amounts the prescription screens display. Waits use await, which idles the main
 * looper until each server answer is handled.
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static com.calvivan.RiskReportTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.entity.QustionOne;
import com.cf.entity.QustionThree;
import com.cf.entity.QustionTwo;
import com.cf.entity.ShanshiChufangDesc;
import com.cf.entity.YundongDesc;
import com.cf.utils.GlobalConst;
import com.cf.view.GaoXueYaWebActivity;
import com.cf.view.GexingShanshiActivity;
import com.cf.view.GexingYundongActivity;
import com.cf.view.HomeFragment;
import com.cf.view.PersonRiskAskFifthActivity;
import com.cf.view.PersonRiskAskFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The health plan with its information pages, and the diet and exercise prescriptions. */
@RunWith(RobolectricTestRunner.class)
public class RiskPlanTest {

	/**
	 * Walks the view tree depth first and clicks the first TextView whose text equals the given
	 * string, returning the click's result. It returns false when nothing matches, so a caller can
	 * assert that a dialog button without a known id was found.
	 */
	static boolean clickText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void thePlanLinksToItsPageAndAnEmptyPlanOffersTheQuestionnaire() {
		HomeFragment home = login("13700000021");
		// The last questionnaire page, as its previous page starts it: blood pressure only, no blood sugar.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonRiskAskFifthActivity.class);
		QustionOne one = new QustionOne();
		one.setName("钱七");
		one.setSex("男");
		one.setBirthday("1965-2-1");
		QustionTwo two = new QustionTwo();
		// The plan row checked below reports systolic 165 with diastolic 100 as 2级高血压.
		two.setHight("170");
		two.setWeight("85");
		two.setShousuoya("165");
		two.setShuzhangya("100");
		i.putExtra("qustionOne", one).putExtra("qustionTwo", two).putExtra("qustionThree", new QustionThree());
		// Both fourth-page extras are given as empty strings rather than left out.
		i.putExtra("qustionFour", "").putExtra("qustionFourTwo", "");
		final Activity last = begin(PersonRiskAskFifthActivity.class, i);
		tap(root(last), R.id.personRiskAskFifthfinishBt);
		// The page finishes after the submission, and the hub is built only after that, so it
		// loads the new assessment.
		await(() -> last.isFinishing());

		Activity hub = hub(home).get();
		ListView plan = (ListView) hub.findViewById(R.id.personSuggestListLv);
		// Row 1 is the blood-pressure entry; row 0 is the header holding the prescription buttons
		// used in the second test.
		View pressure = plan.getAdapter().getView(1, null, plan);
		assertTrue(text(pressure, R.id.healthyPlanContentTv).contains("2级高血压"));
		pressure.findViewById(R.id.healthyPlanTitleNameRl).performClick();
		Activity page = enter(hub);
		assertTrue(page instanceof GaoXueYaWebActivity);
		// The URL is read from the WebView shadow's last loaded URL.
		assertEquals(GlobalConst.Base2Url + "healthPrograms/bloodPressureHealthPrograms",
				shadowOf((WebView) page.findViewById(R.id.zhengchanggaoxueyaWebView)).getLastLoadedUrl());

		// Row 4 opens a dialog; confirming with 确定 starts the first questionnaire page.
		plan.getAdapter().getView(4, null, plan).performClick();
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		assertTrue(enter(hub) instanceof PersonRiskAskFirstActivity);
	}

	@Test
	public void thePrescriptionsAskForDiariesAndShowTheirAmounts() {
		// A fresh account has no diet or exercise diary, so both header buttons only show a toast.
		Activity hub = hub(login("13700000023")).get();
		ListView plan = (ListView) hub.findViewById(R.id.personSuggestListLv);
		View head = plan.getAdapter().getView(0, null, plan);
		head.findViewById(R.id.personSuggestYinshiTv).performClick();
		await(() -> "请先填写膳食日记！".equals(toast()));
		head.findViewById(R.id.personSuggestYundongTv).performClick();
		await(() -> "请先填写运动日记！".equals(toast()));

		// As the plan list starts the prescriptions once diaries exist.
		ShanshiChufangDesc diet = new ShanshiChufangDesc();
		diet.setGuCount("320");
		diet.setShuiGuoCount("250");
		diet.setShuiCount("1500");
		final Activity food = begin(GexingShanshiActivity.class,
				new Intent().putExtra("shanshiChufangDesc", diet));
		final ListView l = (ListView) food.findViewById(R.id.gexinhuashanshiLv);
		// Each amount is shown with a unit added: the water count 1500 at position 8 as 毫升, and
		// the fruit count 250 at position 7 as 克.
		assertEquals("1500毫升", text(l.getAdapter().getView(8, null, l), R.id.shanshichufangsheruTv));
		assertEquals("250克", text(l.getAdapter().getView(7, null, l), R.id.shanshichufangsheruTv));
		// The week button asks the stand-in: no diary this week, so nothing was eaten.
		tap(root(food), R.id.chufangweekTv);
		// Row 0 turns to 0克 only after the server's answer is handled, so the test waits for it.
		await(() -> "0克".equals(text(l.getAdapter().getView(0, null, l), R.id.shanshichufangsheruTv)));

		YundongDesc sport = new YundongDesc();
		sport.setSportTime("45");
		sport.setSportDesc("运动不足");
		Activity move = begin(GexingYundongActivity.class, new Intent().putExtra("yundongDesc", sport));
		// The sportTime extra appears unchanged as the exercise amount.
		assertEquals("45", text(root(move), R.id.yundongLiangTv));
		// Clears earlier toasts so the wait below can only match the one raised by the week/month
		// button.
		ShadowToast.reset();
		tap(root(move), R.id.weekMonthChangeBt);
		await(() -> "请先填写运动日记！".equals(toast()));
	}
}
