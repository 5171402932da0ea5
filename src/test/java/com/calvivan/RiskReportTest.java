package com.calvivan;

import static com.calvivan.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.byl.testdate.widget.WheelView;
import com.calvivan.backend.Store;
import com.cf.view.FengxianpgFragment;
import com.cf.view.HomeFragment;
import com.cf.view.PerRiskGaoXueYaActivity;
import com.cf.view.PerRiskReportQueActivity;
import com.cf.view.PerRiskReportTangnbActivity;
import com.cf.view.PerRiskReportTotalActivity;
import com.cf.view.PersonRiskAskForthActivity;
import com.cf.view.PersonRiskAskSecondActivity;
import com.cf.view.PersonRiskAskThreActivity;
import com.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

/** The risk hub, the questionnaire and the report pages. */
@RunWith(RobolectricTestRunner.class)
public class RiskReportTest {

	static HomeFragment login(String phone) {
		account(phone, "risk123");
		Activity a = start(SplashActivity.class, null);
		idle(1100);
		a = next(a);
		type(a, R.id.name_et, phone);
		type(a, R.id.pwd_et, "risk123");
		tap(root(a), R.id.loginLoginBt);
		final Activity login = a;
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		final Store.User u = server().store.users.get(phone);
		final String first = u.token;
		HomeFragment home = (HomeFragment) enter(a);
		// The main screen refreshes the token at once by logging in again; requests sent with the first
		// token after the stand-in has issued the second are refused. Wait until the app holds the new one.
		await(() -> !first.equals(u.token) && u.token.equals(MyApplication.getInstance().getToken()));
		return home;
	}

	/*
	 * The app's HTTP library (loopj 1.4.4) holds a finished request's response handler only weakly: an
	 * answer that waits in the main queue while the main thread is busy is lost if a garbage collection
	 * comes first (the stand-in's paths answer after a short delay for this). So screens are started and
	 * taps made after a collection, and waits take each answer as soon as it comes.
	 */

	static void tap(View root, int id) {
		System.gc();
		click(root, id);
	}

	static <T extends Activity> T begin(Class<T> c, Intent i) {
		System.gc();
		return start(c, i);
	}

	/** The screen the given one started, started after a collection. */
	static Activity enter(Activity from) {
		System.gc();
		return next(from);
	}

	/** AppDriver.until, taking the server's answers as soon as they come. */
	static void await(Callable<Boolean> c) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!c.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				ShadowLooper.idleMainLooper();
				Thread.sleep(2);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static Activity awaitNext(final Activity from) {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return enter(from);
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** Clicks the view and starts the screen it opens. */
	static Activity open(Activity a, int id) {
		tap(root(a), id);
		return enter(a);
	}

	/** The risk hub from the main screen's tile, with its controller (so it can be paused and resumed). */
	static ActivityController<FengxianpgFragment> hub(HomeFragment home) {
		click(root(home), R.id.rl_fengxianpingu);
		Intent i = shadowOf(home).getNextStartedActivity();
		System.gc();
		return Robolectric.buildActivity(FengxianpgFragment.class, i).setup();
	}

	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Posts to the stand-in as the app does (setup of earlier data). */
	static String post(String path, String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8081/SpringMVC_EZK/AndroidUserOne/" + path)
				.openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(b.toString().getBytes("UTF-8"));
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int n; (n = in.read()) >= 0;) {
			out.write(n);
		}
		return new String(out.toByteArray(), "UTF-8");
	}

	/** An earlier questionnaire of the user, as PersonRiskAskFifthActivity submits it. */
	static void assess(String phone, String readings, String diseases) throws Exception {
		Store.User u = server().store.users.get(phone);
		post("addNyAssess", "uid", "" + u.uid, "token", u.token,
				"nyAssess.assess", "{\"userName\":\"赵六\",\"userSex\":\"男\",\"userBirthday\":\"1970-3-8\"}",
				"nyAssess.assess1", "{\"height\":\"170\",\"weight\":\"80\"," + readings + "}",
				"nyAssess.assess2", diseases, "nyAssess.assess3", "{\"smoke\":\"吸烟\",\"drink\":\"不喝\"}");
	}

	/** The report list of the hub, once loaded. */
	static ListView kinds(final Activity hub) {
		final ListView l = (ListView) hub.findViewById(R.id.personRiskKindsListLv);
		await(() -> l.getAdapter() != null);
		return l;
	}

	/** Taps a report row (0..6) and returns the screen it opens, or null. */
	static Activity row(Activity hub, ListView l, int i) {
		l.getAdapter().getView(i + 1, null, l).findViewById(R.id.riskListRl).performClick();
		idle(10);
		Intent next = shadowOf(hub).peekNextStartedActivity();
		return next == null ? null : enter(hub);
	}

	/**
	 * Each questionnaire page fills its fields once the server's last assessment (here none: the saved
	 * answers, all blank) arrives, over what was typed: wait until it has cleared a mark in the field.
	 */
	static void loaded(final Activity page, final int id) {
		type(page, id, "?");
		await(() -> text(root(page), id).isEmpty());
	}

	@Test
	public void aNewUsersHubShowsTheFirstAssessmentMask() {
		ActivityController<FengxianpgFragment> c = hub(login("13700000001"));
		final View mask = c.get().findViewById(R.id.floatRl);
		await(() -> mask.getVisibility() == View.VISIBLE);
		tap(root(c.get()), R.id.personRiskForBackIv);
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void theQuestionnaireIsSubmittedAndItsReportListed() {
		HomeFragment home = login("13700000002");
		ActivityController<FengxianpgFragment> c = hub(home);
		Activity p1 = open(c.get(), R.id.personRiskForAskIv);
		loaded(p1, R.id.personRiskAskFirstNameValue);
		tap(root(p1), R.id.personRiskAskFirstNextBt);
		assertEquals("姓名不能为空！", toast());
		type(p1, R.id.personRiskAskFirstNameValue, "张三");
		tap(root(p1), R.id.personRiskAskFirstGirl);
		tap(root(p1), R.id.personRiskAskFirstBirthValue);
		((WheelView) popup().findViewById(R.id.year)).setCurrentItem(60);
		tap(popup(), R.id.set);
		tap(root(p1), R.id.personRiskAskFirstNationRl);
		tap(popup(), R.id.hanzuBt);
		Activity p2 = open(p1, R.id.personRiskAskFirstNextBt);
		loaded(p2, R.id.personRiskAskSecondHeightValue);
		type(p2, R.id.personRiskAskSecondHeightValue, "160");
		type(p2, R.id.personRiskAskSecondWeightValue, "70");
		type(p2, R.id.personRiskAskSecondSystolicPressureValue, "150");
		type(p2, R.id.personRiskAskSecondDiastolicPressureValue, "95");
		type(p2, R.id.personRiskAskSecondBloodSugarValue, "6.5");
		Activity p3 = open(p2, R.id.personRiskAskSecondNextBt);
		loaded(p3, R.id.personRiskAskThreeTCValue);
		type(p3, R.id.personRiskAskThreeTCValue, "5.6");
		final Activity p4 = open(p3, R.id.personRiskAskThreeNextBt);
		final ListView own = (ListView) p4.findViewById(R.id.personRiskAskForthLv);
		await(() -> own.getAdapter() != null);
		tap(root(p4), R.id.personRiskAskForthTv);
		own.getAdapter().getView(0, null, own).findViewById(R.id.disKindTv).performClick();
		tap(popup(), R.id.disetangniaobingBt);
		Activity p5 = open(p4, R.id.personRiskAskForthNextBt);
		tap(root(p5), R.id.personRiskAskForthTwoXueyafuTv);
		final Activity p6 = open(p5, R.id.personRiskAskForthTwoNextBt);
		loaded(p6, R.id.riskFifthsmokeResultTv);
		tap(root(p6), R.id.personRiskAskFifthSmokingFirstRl);
		tap(popup(), R.id.smokeOffenBt);
		tap(root(p6), R.id.personRiskAskFifthDrinkno);
		tap(root(p6), R.id.personRiskAskFifthfinishBt);
		await(() -> p6.isFinishing());
		assertEquals("报告评估成功！", toast());
		assertTrue(p1.isFinishing() && p4.isFinishing());

		c.pause().resume();
		ListView l = kinds(c.get());
		assertEquals("张三", text(root(c.get()), R.id.pgheadReportNameTv));
		// BMI 70/1.6² = 27.3: 超重; 150/95: 1级高血压; own diabetes: 糖尿病; TC 5.6: 边缘升高.
		String[] degrees = { "1级高血压", "超重", null, "糖尿病", "血脂边缘升高" };
		for (int i = 0; i < degrees.length; i++) {
			if (degrees[i] != null) {
				assertEquals(degrees[i], text(l.getAdapter().getView(i + 2, null, l), R.id.riskListRiskTv));
			}
		}
	}

	@Test
	public void theSummaryPagesShowTheReadingsAndCloseTogether() throws Exception {
		HomeFragment home = login("13700000003");
		assess("13700000003", "\"lowBloodPressure\":\"150\",\"hightBloodPressure\":\"85\",\"lowDensityLipoprotein\":\"3.5\","
				+ "\"highDensityLipoprotein\":\"1.2\",\"fastingBloodSugar\":\"5.3\"", "[{\"type\":\"2\",\"diseaseName\":\"高血压\",\"familyMember\":\"父亲\"}]");
		Activity hub = hub(home).get();
		Activity total = row(hub, kinds(hub), 0);
		assertTrue(total instanceof PerRiskReportTotalActivity);
		ListView tags = (ListView) total.findViewById(R.id.riskTotalResultLv);
		// Systolic first, as the app sends it (lowBloodPressure); 150 > 120 is red.
		TextView bp = (TextView) tags.getAdapter().getView(2, null, tags).findViewById(R.id.riskTagNameTv);
		assertEquals("150/85", bp.getText().toString());
		assertEquals(Color.RED, bp.getCurrentTextColor());
		// LDL 3.5 is above the 3.37 limit: red; HDL 1.2 is not below 1.04: not red.
		TextView ldl = (TextView) tags.getAdapter().getView(8, null, tags).findViewById(R.id.riskTagNameTv);
		assertEquals(Color.RED, ldl.getCurrentTextColor());
		TextView hdl = (TextView) tags.getAdapter().getView(7, null, tags).findViewById(R.id.riskTagNameTv);
		assertTrue(hdl.getCurrentTextColor() != Color.RED);
		// A fasting sugar of 5.3 is not above 6.1: not red.
		TextView sugar = (TextView) tags.getAdapter().getView(3, null, tags).findViewById(R.id.riskTagNameTv);
		assertEquals("5.3", sugar.getText().toString());
		assertTrue(sugar.getCurrentTextColor() != Color.RED);
		// the red LDL row scrolled away and reused for the sugar
		View reused = tags.getAdapter().getView(3, ldl.getRootView(), tags);
		assertEquals("5.3", text(reused, R.id.riskTagNameTv));
		assertTrue(((TextView) reused.findViewById(R.id.riskTagNameTv)).getCurrentTextColor() != Color.RED);
		Activity t2 = open(total, R.id.personRiskTotalNextBt);
		assertEquals("吸烟", text(((ListView) t2.findViewById(R.id.riskHabitResultLv)).getAdapter().getView(5, null,
				(ListView) t2.findViewById(R.id.riskHabitResultLv)), R.id.riskHabitNameTv));
		Activity t3 = open(t2, R.id.personRiskReportTwoNextBt);
		Activity t4 = open(t3, R.id.personRiskTotalThreeNextBt);
		tap(root(t4), R.id.personRiskReportForthNextBt);
		idle(100);
		assertTrue(total.isFinishing() && t2.isFinishing() && t3.isFinishing() && t4.isFinishing());
	}

	@Test
	public void theIschemicReportLeavesAMissingReadingBlank() throws Exception {
		HomeFragment home = login("13700000004");
		assess("13700000004", "\"lowBloodPressure\":\"150\",\"hightBloodPressure\":\"85\"", "[]");
		Activity hub = hub(home).get();
		Activity que = row(hub, kinds(hub), 3);
		assertTrue(que instanceof PerRiskReportQueActivity);
		ListView l = (ListView) que.findViewById(R.id.personRiskReportQueLv);
		// No total cholesterol was given: the stand-in sends null, read as "null".
		assertEquals("", text(l.getAdapter().getView(3, null, l), R.id.riskQueNameTv));
		assertEquals("150", text(l.getAdapter().getView(4, null, l), R.id.riskQueNameTv));
		assertEquals("27.7", text(l.getAdapter().getView(2, null, l), R.id.riskQueNameTv));
	}

	@Test
	public void theDiseaseReportsOpenAndAReportWithoutReadingsIsRefused() throws Exception {
		HomeFragment home = login("13700000005");
		assess("13700000005", "\"lowBloodPressure\":\"125\",\"hightBloodPressure\":\"95\",\"fastingBloodSugar\":\"7.2\"", "[]");
		Activity hub = hub(home).get();
		ListView l = kinds(hub);
		Activity bp = row(hub, l, 1);
		assertTrue(bp instanceof PerRiskGaoXueYaActivity);
		assertEquals("1级高血压", text(root(bp), R.id.personRiskReportGaoxueyaTitleTv));
		Activity sugar = row(hub, l, 4);
		assertTrue(sugar instanceof PerRiskReportTangnbActivity);
		assertEquals("糖尿病", text(root(sugar), R.id.personRiskReportTangnbTitleTv));
		for (int i : new int[] { 2, 6 }) {
			assertTrue(row(hub, l, i) != null);
		}
		// No blood lipids were given: no lipid report.
		assertEquals(null, row(hub, l, 5));
		assertEquals("您没有输入足够的问卷信息，无法给您生成报告！", toast());
	}

	@Test
	public void aDiseaseRowCanBeAddedBeforeTheLastAnswersArrive() {
		login("13700000006");
		final Activity p4 = begin(PersonRiskAskForthActivity.class, new Intent());
		// Tapped at once, before the last assessment's answer has reached the screen.
		tap(root(p4), R.id.personRiskAskForthTv);
		final ListView own = (ListView) p4.findViewById(R.id.personRiskAskForthLv);
		await(() -> own.getAdapter() != null);
		final long answered = System.currentTimeMillis() + 1500;
		await(() -> System.currentTimeMillis() > answered);
		assertEquals(1, own.getAdapter().getCount());
	}

	@Test
	public void aLastAssessmentWithoutADiastolicReadingPrefillsAndGoesOn() throws Exception {
		login("13700000007");
		assess("13700000007", "\"lowBloodPressure\":\"135\",\"hightBloodPressure\":null,\"heartRate\":\"70\","
				+ "\"fastingBloodSugar\":\"5.0\",\"twoHoursBloodSugar\":\"6.0\",\"waistline\":\"85\","
				+ "\"lowDensityLipoprotein\":\"2.5\",\"oximetry\":\"98\",\"totalCholesterol\":\"4.5\","
				+ "\"glycatedHemoglobin\":\"5.0\",\"highDensityLipoprotein\":\"1.3\",\"bloodSugarType\":\"1\","
				+ "\"triglycerides\":\"1.2\"", "[]");
		final Activity p2 = begin(PersonRiskAskSecondActivity.class, new Intent());
		await(() -> "170".equals(text(root(p2), R.id.personRiskAskSecondHeightValue)));
		// The systolic reading travels as lowBloodPressure; the missing diastolic one leaves its field blank.
		assertEquals("135", text(root(p2), R.id.personRiskAskSecondSystolicPressureValue));
		assertEquals("", text(root(p2), R.id.personRiskAskSecondDiastolicPressureValue));
		tap(root(p2), R.id.personRiskAskSecondNextBt);
		assertEquals(PersonRiskAskThreActivity.class.getName(),
				shadowOf(p2).getNextStartedActivity().getComponent().getClassName());
	}
}
