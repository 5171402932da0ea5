/*
 * Drives the home screen and the pages reached from it through Robolectric. Each check finds which
 * activity an entry point starts, with what extras, and what the started screen then shows. Most
 * tests log in through the shared login step, seed the fake backend's path tables or the app's
 * local database, and click views by id. The opened helper turns a click into the started Intent.
 * AppDriver's start then brings that Intent up as a live screen, so its content can be checked.
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static com.calvivan.HomeSyncTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.autoviewpager.AutoScrollViewPager;
import com.bean.MyDoctor;
import com.calvivan.backend.HomePaths;
import com.calvivan.fragment.WatchDocumentActivity;
import com.calvivan.healthknowledge.HealthKnowledgeMenuActivity;
import com.calvivan.healthknowledge.KnowledgeSearchActivity;
import com.cf.entity.FanganTaocan;
import com.cf.entity.Score;
import com.cf.entity.SolutionFangan;
import com.cf.view.CommunitySport;
import com.cf.view.FengxianpgFragment;
import com.cf.view.HomeFragment;
import com.cf.view.PerEatSuggestActivity;
import com.cf.view.PersonBasicInfoActivity;
import com.cf.view.PersonHabitActivity;
import com.cf.view.PersonHealthTagActivity;
import com.cf.view.PersonHealthyInfoActivity;
import com.cf.view.PersonInfoActivity;
import com.cf.view.PersonMoreActivity;
import com.cf.view.ShanshiDiaryActivity;
import com.cf.view.UserCenterActivity;
import com.cf.view.ZiXunRecordActivity;
import com.galdeno.DBUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The tiles and banner, the 更多内容 page, the personal-info hub, the user centre and the pages nothing else opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	/**
	 * Clicks the view with the given id anywhere in the activity's window and returns the Intent
	 * that click started. getNextStartedActivity takes the Intent off Robolectric's queue, so two
	 * calls in a row check two separate clicks. A click that starts nothing fails here rather than
	 * with a NullPointerException later.
	 */
	static Intent opened(Activity from, int id) {
		click(from.getWindow().getDecorView(), id);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertTrue("nothing opened", i != null);
		return i;
	}

	@Test
	public void theTilesOpenTheirScreensAndTheBannerTurns() {
		// login creates the account when the fake server's store lacks it, and returns the main
		// screen it reaches.
		HomeFragment home = login("13833330001", "pw");
		Class<?>[] to = { HealthAdvisorActivity.class, HealthSportActivity.class, FengxianpgFragment.class, MoreActivity.class };
		int[] tiles = { R.id.rl_healthAdviser, R.id.rl_healthSport, R.id.rl_fengxianpingu, R.id.rl_more };
		// The two arrays are paired by index: tile i must start activity to[i]. They are compared
		// by class name because the Intent holds only the component.
		for (int i = 0; i < tiles.length; i++) {
			assertEquals(to[i].getName(), opened(home, tiles[i]).getComponent().getClassName());
		}
		// The health-test tile carries the user's uid as a string extra, the same uid the fake
		// server assigned to this phone.
		Intent test = opened(home, R.id.rl_healthTest);
		assertEquals(uid("13833330001"), test.getStringExtra("uid"));
		Intent doctor = opened(home, R.id.rl_qianyueyisheng);
		// The doctor tile passes type 0 and a MyDoctor object, though no doctor has been signed
		// for this account.
		assertEquals(0, doctor.getIntExtra("type", -1));
		assertTrue(doctor.getSerializableExtra("doctor") instanceof MyDoctor);
		AutoScrollViewPager banner = (AutoScrollViewPager) home.findViewById(R.id.MainMenuActivity_ad);
		assertEquals(0, banner.getCurrentItem());
		// The banner starts on page 0 and must have turned exactly once, to page 1, after 3100 ms
		// of idle looper time.
		idle(3100);
		assertEquals(1, banner.getCurrentItem());
	}

	@Test
	public void theMorePageOpensEachOfItsScreens() {
		HomeFragment home = login("13833330009", "pw");
		// Seeds a record for the More page's screens so each has something to show: two forum
		// posts, a questionnaire record, a community article, and a local Collection row that the
		// news search finds by its keyword.
		NewsForumTest.postedBy("13833330010", "2", "周末一起去爬山");
		NewsForumTest.postedBy("13833330010", "1", "最近血压偏高怎么办");
		NewsSteps.post(":9080/ekz_questionnaire_api/apprecovery/add", "uid", uid("13833330009"), "duid", "7", "modelname",
				"高血压复诊问卷", "subuser", "王医生", "subtime", "2020-03-05 09:30:00");
		NewsSteps.post(NewsTest.ARTICLES + "addCommunityArticle", "communityInfoId", "1", "articleName", "社区健步走",
				"publishTime", "2020-05-01 09:00:00");
		new DBUtil(home).exec("insert into Collection(UserId,newsId,ImageUrl,Content,Url,time,myFav,Remark) values(?,?,?,?,?,?,?,?)",
				new String[] { uid("13833330009"), "3", "", "冬季进补有讲究", "http://n/3", "2020-12-01 08:00:00", "0", "0" });
		// The tile's Intent is replayed with start, so the More page runs as a real activity.
		Activity more = start(MoreActivity.class, opened(home, R.id.rl_more));
		ViewGroup rows = (ViewGroup) more.findViewById(R.id.moreActivity_total);
		Class<?>[] to = { ShanshiDiaryActivity.class, HealthKnowledgeMenuActivity.class, HealthKnowledgeMenuActivity.class,
				KnowledgeSearchActivity.class, NewsSearchResult.class, MoreTopicActivity.class, ZiXunRecordActivity.class, RevisitRecordActivity.class,
				CommunitySport.class, PerEatSuggestActivity.class };
		// a thing each screen shows (the knowledge search: what it finds)
		String[] shown = { ShanshiDiaryActivity.nowDate(), "什么是高血压", "什么是糖尿病", "什么是糖尿病", "冬季进补有讲究", "周末一起去爬山",
				"最近血压偏高怎么办", "高血压复诊问卷", "社区健步走", "早餐" };
		// Child i+1 of the row container is paired with to[i] and shown[i], so child 0 is never
		// clicked. Each click's screen comes from next(more) and must be exactly the expected
		// class.
		for (int i = 0; i < to.length; i++) {
			rows.getChildAt(i + 1).performClick();
			final Activity screen = next(more);
			assertEquals(to[i], screen.getClass());
			// The two search screens need a keyword and a click on their search button before the
			// expected entry can appear.
			if (screen instanceof KnowledgeSearchActivity) {
				type(screen, R.id.KnowledgeSearch_searchKey, "什么是");
				click(screen.getWindow().getDecorView(), R.id.KnowledgeSearch_btn_search);
			}
			if (screen instanceof NewsSearchResult) {
				type(screen, R.id.HealthNewsSearch_searchKey, "进补");
				click(screen.getWindow().getDecorView(), R.id.HealthNewsSearch_btn_search);
			}
			final String s = shown[i];
			// Pumps the main looper for 50 ms between checks until the expected text appears
			// anywhere in the screen's window. The outer waitFor retries, so a slow server answer
			// does not fail it.
			waitFor(() -> {
				idle(50);
				return NewsSteps.find(screen.getWindow().getDecorView(), s) != null;
			});
		}
		// The back arrow must finish the More page.
		click(more.getWindow().getDecorView(), R.id.moreActivityBackIv);
		assertTrue(more.isFinishing());
	}

	@Test
	public void thePersonalInfoHubOpensEachRecordTheServerHolds() throws Exception {
		HomeFragment home = login("13833330002", "pw");
		String me = uid("13833330002");
		// tab switches to the self page and returns the home window, where the hub's rows are then
		// clicked.
		View root = tab(home, R.id.layout_self_page);
		Class<?>[] to = { PersonBasicInfoActivity.class, PersonHealthyInfoActivity.class, PersonHealthTagActivity.class, PersonHabitActivity.class };
		int[] rows = { R.id.personInfoActivity_BasicInfo, R.id.personInfoActivity_HealthyInfo, R.id.personInfoActivity_HealthyTag,
				R.id.personInfoActivity_LifeStyle };
		String[] extra = { "userInfoString", "healthInfoString", "nyHealthIndicators", "nyPersonalHabits" };
		// The activity starts only once an answer has arrived. The loop therefore waits with peek,
		// which leaves the Intent queued, and then takes it with getNextStartedActivity. Each
		// Intent carries its record under the key paired in extra. For this account that value is
		// the literal text "null", not a Java null.
		for (int i = 0; i < rows.length; i++) {
			click(root, rows[i]);
			final HomeFragment h = home;
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return shadowOf(h).peekNextStartedActivity() != null;
				}
			});
			Intent in = shadowOf(home).getNextStartedActivity();
			assertEquals(to[i].getName(), in.getComponent().getClassName());
			assertEquals("null", in.getStringExtra(extra[i]));
		}
		assertEquals(UserCenterActivity.class.getName(), opened(home, R.id.personInfoRl1).getComponent().getClassName());
		// a session the server no longer knows
		com.calvivan.backend.Store.User u = server().store.byUid.get(Integer.valueOf(me));
		java.util.Set<String> tokens = new java.util.HashSet<String>(u.tokens);
		u.tokens.clear();
		try {
			click(root, R.id.personInfoActivity_BasicInfo);
			waitToast("个人基础信息查询失败！");
		} finally {
			u.tokens.addAll(tokens);
		}
	}

	@Test
	public void theUserCentreOpensItsPagesAndSendsFeedback() throws Exception {
		login("13833330003", "pw");
		// An empty Intent is enough for the user centre, since the login above has set up the
		// session.
		Activity centre = start(UserCenterActivity.class, new Intent());
		Class<?>[] to = { PassModifyActivity.class, CollectionCenterActivity.class, HelpRebackActivity.class, DisclaimerActivity.class,
				AboutUsActivity.class, UserAgreementActivity.class, ChangeUserActivity.class };
		int[] rows = { R.id.userCenterActivity_modifyPass, R.id.userCenterActivity_favourite, R.id.userCenterActivity_helpAndReback,
				R.id.userCenterActivity_mianzeshengming, R.id.userCenterActivity_aboutUs, R.id.userCenterActivity_userAgreement,
				R.id.userCenterActivity_changeUser };
		// Rows are paired with to by index, as in the tile test.
		for (int i = 0; i < rows.length; i++) {
			assertEquals(to[i].getName(), opened(centre, rows[i]).getComponent().getClassName());
		}
		Activity agreement = start(UserAgreementActivity.class, new Intent());
		assertTrue(((TextView) agreement.findViewById(R.id.userAgreementActivity_text)).getText().toString().startsWith("欢迎使用本应用"));
		Activity disclaimer = start(DisclaimerActivity.class, new Intent());
		assertTrue(((TextView) disclaimer.findViewById(R.id.disclaimerActivity_text)).getText().toString().contains("仅供参考"));
		Activity about = start(AboutUsActivity.class, new Intent());
		// The call button starts an Intent whose data is a tel: URI with the number shown.
		assertEquals("tel:075500000000", opened(about, R.id.AboutusActivity_call).getDataString());
		Activity company = start(AboutUsCompany.class, opened(about, R.id.AboutusActivity_intro));
		assertTrue(((TextView) company.findViewById(R.id.text)).getText().toString().contains("公司秉承"));

		Activity feedback = start(HelpRebackActivity.class, new Intent());
		// Submitting empty text shows the toast at once, with nothing awaited. After typing, the
		// send succeeds and the page finishes. The last entry in HomePaths.FEEDBACKS must then
		// hold the text as content and the sender's uid as subuser.
		click(feedback.getWindow().getDecorView(), R.id.HelpRebackActivity_submit);
		assertEquals("发送内容不能为空!", toast());
		type(feedback, R.id.HelpRebackActivity_reback, "希望增加夜间模式");
		click(feedback.getWindow().getDecorView(), R.id.HelpRebackActivity_submit);
		waitToast("发送成功!");
		assertTrue(feedback.isFinishing());
		JSONObject sent = HomePaths.FEEDBACKS.get(HomePaths.FEEDBACKS.size() - 1);
		assertEquals("希望增加夜间模式", sent.getString("content"));
		assertEquals(uid("13833330003"), sent.getString("subuser"));
	}

	@Test
	public void theFavouritesListOpensAnArticle() {
		login("13833330004", "pw");
		Activity centre = start(UserCenterActivity.class, new Intent());
		// a news article the user marked as favourite (myFav 1), and one only received (myFav 0)
		DBUtil db = new DBUtil(centre);
		// Both rows belong to this user; myFav is "1" on the first and "0" on the second.
		String sql = "insert into Collection(UserId,newsId,ImageUrl,Content,Url,time,myFav,Remark) values(?,?,?,?,?,?,?,?)";
		db.exec(sql, new String[] { uid("13833330004"), "1", "", "春季养生", "http://n/1", "2024-05-06 08:00:00", "1", "" });
		db.exec(sql, new String[] { uid("13833330004"), "2", "", "秋季进补", "http://n/2", "2024-05-07 08:00:00", "0", "2" });
		Activity favourites = start(CollectionCenterActivity.class, opened(centre, R.id.userCenterActivity_favourite));
		ListView list = (ListView) favourites.findViewById(R.id.collectionActivityLv);
		// Only the myFav 1 row is listed, so the count is 1 although the user has two Collection
		// rows.
		assertEquals(1, list.getCount());
		assertTrue(text(list, "春季养生") != null);
		// Clicking the row opens the article page with the stored Url as webUrl and type 2.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent article = shadowOf(favourites).getNextStartedActivity();
		assertEquals(NewsInfoActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("http://n/1", article.getStringExtra("webUrl"));
		assertEquals(2, article.getIntExtra("type", 0));
	}

	@Test
	public void anOrderIsRatedAndItsScoresShown() throws Exception {
		login("13833330005", "pw");
		// Seeds order 501 with status "2" for this user. Rating it must set pf to the rating and
		// move status to "3".
		HomePaths.ORDERS.put("501", new JSONObject().put("id", "501").put("uid", uid("13833330005")).put("deviantId", "77").put("status", "2"));
		Activity rate = start(ScoreActivity.class, new Intent().putExtra("id", "501").putExtra("deviantId", "77"));
		RatingBar bar = (RatingBar) rate.findViewById(R.id.scoreActivity_ratingBar);
		// Four right-key presses are expected to lift the bar to 4, which the rating click then
		// sends as pf "4".
		for (int i = 0; i < 4; i++) {
			bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
		click(rate.getWindow().getDecorView(), R.id.scoreActivity_score);
		waitToast("评分成功!");
		assertEquals("4", HomePaths.ORDERS.get("501").getString("pf"));
		assertEquals("3", HomePaths.ORDERS.get("501").getString("status"));
		// Order 502 was never seeded, so the same click ends in the failure toast.
		Activity unknown = start(ScoreActivity.class, new Intent().putExtra("id", "502").putExtra("deviantId", "77"));
		click(unknown.getWindow().getDecorView(), R.id.scoreActivity_score);
		waitToast("评分失败!");

		Score s = new Score();
		s.setDrinkScore("2");
		s.setSmokeScore("3");
		s.setSleepScore("1");
		s.setBloodPressureScore("8");
		// The detail page sums drink, smoke and sleep into the lifestyle line, 2 + 3 + 1 = 6. The
		// blood-pressure score shows on its own line, 8.
		Activity detail = start(ScoreDetailActivity.class, new Intent().putExtra("score", s));
		assertEquals("生活习惯：6分", ((TextView) detail.findViewById(R.id.scoreDetailxiguanTv)).getText().toString());
		assertEquals("高血压：8分", ((TextView) detail.findViewById(R.id.scoreDetailgaoxueyaTv)).getText().toString());
	}

	@Test
	public void theHealthSettingsOpenTheDeviceGuide() {
		login("13833330006", "pw");
		// The guide page is served under bracelet.jsp. The web view is expected to load
		// ServerInNew.watchGuide.
		HomePaths.DOCUMENTS.put("bracelet.jsp", "<html><body>佩戴手环</body></html>");
		Activity sport = start(HealthSportActivity.class, new Intent());
		// Opens the settings first; the guide entry is then clicked in the same window.
		click(sport.getWindow().getDecorView(), R.id.healthSportActivity_btn_setting);
		Intent guide = opened(sport, R.id.healthSetting_document);
		assertEquals(WatchDocumentActivity.class.getName(), guide.getComponent().getClassName());
		Activity doc = start(WatchDocumentActivity.class, guide);
		assertEquals(ServerInNew.watchGuide, shadowOf((WebView) doc.findViewById(R.id.watchDocumentActivity_webView)).getLastLoadedUrl());
	}

	@Test
	public void aSolutionShowsItsPackages() {
		FanganTaocan t = new FanganTaocan();
		t.setTaocanDec("饮食套餐");
		t.setTaocanDetail("少油少盐");
		SolutionFangan f = new SolutionFangan();
		f.setFanganDes("高血压方案");
		f.setFanganSummary("三个月");
		// The package list is wrapped in an ArrayList and passed inside the solutionDetail extra.
		// The title comes from the solution's description, and a list row shows the package
		// detail.
		f.setFanganTaoCanList(new ArrayList<FanganTaocan>(java.util.Arrays.asList(t)));
		Activity a = start(SolutionDetailActivity.class, new Intent().putExtra("solutionDetail", f));
		assertEquals("高血压方案", ((TextView) a.findViewById(R.id.solutionDetailTitleTv)).getText().toString());
		assertTrue(text(a.findViewById(R.id.solutionDetailLv), "少油少盐") != null);
	}

	@Test
	public void thePersonInfoPageShowsTheStoredNameAndTheTestPageAsksForTheProgram() throws Exception {
		account("13833330008", "pw");
		// Names the server user before login; the local UserInfo row inserted below holds the same
		// name, which the info page must show.
		server().store.users.get("13833330008").userName = "赵五";
		HomeFragment home = login("13833330008", "pw");
		String me = uid("13833330008");
		// the profile as the start-up sync stores it (its answer is refused when the token refresh overtakes it)
		new DBUtil(home).exec("insert into UserInfo(UserInfoID,UserName,UserSex,UserAge,Height,Weight,Image,LocalImage,CommunityID,UserBirthday) values(?,?,?,?,?,?,?,?,?,?)",
				new String[] { me, "赵五", "", "0", "0", "0", "", "", "0", "" });
		Activity info = start(PersonInfoActivity.class, new Intent());
		assertEquals("赵五", ((TextView) info.findViewById(R.id.personInfoActivity_name_value)).getText().toString());
		// PersonMoreActivity must stay open when started with an empty Intent.
		assertTrue(!start(PersonMoreActivity.class, new Intent()).isFinishing());

		Activity test = start(TestActivity.class, new Intent());
		// Counts toasts before the click and again after a second of waiting. Equal counts mean
		// the test page showed no toast.
		int shown = ShadowToast.shownToastCount();
		click(test.getWindow().getDecorView(), R.id.testTv);
		settle(1000);
		assertEquals(shown, ShadowToast.shownToastCount());
	}
}
