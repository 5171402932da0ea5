package com.calvivan;

import static com.calvivan.AppDriver.*;
import static com.calvivan.NewsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.calvivan.backend.PushServer;
import com.circleview.PullToRefreshLayout;
import com.cf.view.CommunitySport;
import com.cf.view.CommunitySportInfo;
import com.cf.view.HomeFragment;

import java.net.URLEncoder;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The health news and an article with its favourite, the community activities and sport, the news search. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	static final String ARTICLES = ":8081/SpringMVC_EZK/admin/";

	@Test
	public void healthNewsComeFromTheServerAndAnArticleKeepsItsFavourite() {
		// For a health article the context field is the page URL that the article screen later
		// loads, and publishTime sets its place in the date-ordered list.
		post(ARTICLES + "addArticle", "articleName", "秋季防燥小贴士", "context", "http://127.0.0.1:8081/articles/autumn",
				"publishTime", "2020-09-02 08:00:00");
		login("13910000001");
		Activity news = start(HealthNewsActivity.class, null);
		final ListView lv = (ListView) news.findViewById(R.id.healthNewsActivity_listView);
		// row only looks at laid-out children, so this waits until the fetched article has
		// actually been drawn as a row, not just received.
		until(() -> row(lv, "秋季防燥小贴士") != null);
		// With at least one row listed, the empty-list placeholder stays hidden.
		assertEquals(View.GONE, news.findViewById(R.id.healthNewsActivity_norecord).getVisibility());

		tapRow(lv, row(lv, "秋季防燥小贴士"));
		Activity info = next(news);
		assertEquals("秋季防燥小贴士", text(info, R.id.newsInfoActivity_title));
		// The article body is not shown as text: the WebView is pointed at the context URL given
		// when the article was posted.
		assertEquals("http://127.0.0.1:8081/articles/autumn",
				shadowOf((WebView) info.findViewById(R.id.newsInfoActivity_webView)).getLastLoadedUrl());
		CheckBox fav = (CheckBox) info.findViewById(R.id.newsInfoActivity_myfav);
		assertFalse(fav.isChecked());
		// The favourite goes from unchecked to checked; the next check opens a fresh article
		// screen from the list instead of reusing this one.
		fav.performClick();

		tapRow(lv, row(lv, "秋季防燥小贴士"));
		assertTrue(((CheckBox) next(news).findViewById(R.id.newsInfoActivity_myfav)).isChecked());

		// a long press takes the article off the list
		View r = row(lv, "秋季防燥小贴士");
		// The long-click listener is called directly with item id 0; the row only leaves the list
		// after the onRefresh below reloads it.
		lv.getOnItemLongClickListener().onItemLongClick(lv, r, lv.getPositionForView(r), 0);
		((HealthNewsActivity) news).onRefresh((PullToRefreshLayout) news.findViewById(R.id.healthNewsActivity_refreshView));
		assertNull(row(lv, "秋季防燥小贴士"));
	}

	@Test
	public void loadingMoreNewsAddsTheOlderRowsUntilThereAreNoMore() {
		// older than the other tests' articles, which stay on top of their lists
		for (int i = 101; i <= 110; i++) {
			// Ten articles on 2019-01-01, at 08:41 to 08:50 (i - 60 for i = 101..110).
			post(ARTICLES + "addArticle", "articleName", "养生资讯" + i, "publishTime", "2019-01-01 08:" + (i - 60) + ":00");
		}
		login("13910000005");
		final ListView first = (ListView) start(HealthNewsActivity.class, null).findViewById(R.id.healthNewsActivity_listView);
		// The first screen only has to show a page of at least ten rows before the newer batch is
		// published.
		until(() -> first.getCount() >= 10);
		// 15 more are published after the user has read the first ten
		for (int i = 111; i <= 125; i++) {
			// Fifteen newer articles on 2019-02-01, at 08:41 to 08:55 (i - 70 for i = 111..125),
			// so this test owns 25 articles in all.
			post(ARTICLES + "addArticle", "articleName", "养生资讯" + i, "publishTime", "2019-02-01 08:" + (i - 70) + ":00");
		}
		HealthNewsActivity news = start(HealthNewsActivity.class, null);
		final ListView lv = (ListView) news.findViewById(R.id.healthNewsActivity_listView);
		// A fresh screen loads its first page, and the test expects exactly 21 entries before any
		// load-more.
		until(() -> lv.getCount() == 21);
		// Title of the first laid-out row, used to check that loading more appends rows rather
		// than replacing the list.
		String top = text(lv.getChildAt(0), R.id.adapter_healthnewsTitle);
		PullToRefreshLayout pull = (PullToRefreshLayout) news.findViewById(R.id.healthNewsActivity_refreshView);
		news.onLoadMore(pull);
		int all = lv.getCount();
		// After one load-more, all 25 of this test's articles can be listed, along with any from
		// other tests.
		assertTrue(all >= 25);
		assertNotNull(row(lv, top));
		news.onLoadMore(pull);
		// A second load-more finds nothing older: it shows the end-of-list toast and leaves the
		// count as it was.
		assertEquals("没有更多内容了！", toast());
		assertEquals(all, lv.getCount());
		// row sees only laid-out children, so the list is scrolled to its last entry before
		// looking for the oldest article, 养生资讯101.
		lv.setSelection(all - 1);
		assertNotNull(row(lv, "养生资讯101"));
	}

	@Test
	public void aPushedCommunityActivityShowsItsTitleAndItsContent() throws Exception {
		HomeFragment home = HomeSyncTest.login("13910000006", "secret10");
		final String me = HomeSyncTest.uid("13910000006");
		// Waits until the push server reports this user online before anything is pushed.
		until(() -> PushServer.start().isOnline(me));
		// The payload is a communitynews item; it travels URL-encoded as the msg field of a say
		// message from sender 0.
		JSONObject news = new JSONObject().put("saytype", "communitynews").put("picurl", "").put("articlename", "广场舞比赛")
				.put("articlecontent", "周日下午两点开赛").put("url", "http://127.0.0.1:8081/community/dance")
				.put("publishtime", "2021-03-01 08:00:00");
		PushServer.start().push(me, "say", new JSONObject().put("from", "0").put("to", me)
				.put("msg", URLEncoder.encode(news.toString(), "UTF-8")).put("time", "2021-03-01 08:00:00"));
		// Waits for the app to store the pushed activity as exactly one CommunitySport row for
		// this user.
		HomeSyncTest.waitRows(home, 1, "select * from CommunitySport where UserId=?", me);
		final ListView messages = (ListView) HomeSyncTest.tab(home, R.id.layout_message_page).findViewById(R.id.messageActivity_listRecord);
		// The pushed item also shows on the home screen's message tab, and tapping it there opens
		// CommunityActivity.
		until(() -> row(messages, "广场舞比赛") != null);
		tapRow(messages, row(messages, "广场舞比赛"));
		CommunityActivity community = (CommunityActivity) next(home);
		ListView lv = (ListView) community.findViewById(R.id.communityListView);
		View r = row(lv, "广场舞比赛");
		// The community row shows both the pushed articlename and the pushed articlecontent.
		assertEquals("广场舞比赛", text(r, R.id.adapter_communitySport_title));
		assertEquals("周日下午两点开赛", text(r, R.id.adapter_communitySport_content));
		// a pull-up past the oldest activity keeps the list
		community.onLoadMore((PullToRefreshLayout) community.findViewById(R.id.communityRefresh_view));
		// Pulling past the oldest activity shows the end-of-list toast, and the pushed row is
		// still listed afterwards.
		assertEquals("没有更多内容了！", toast());
		assertNotNull(row(lv, "广场舞比赛"));
	}

	@Test
	public void theNewsSearchFindsAStoredArticleAndOpensIt() {
		post(ARTICLES + "addArticle", "articleName", "冬季进补有讲究", "context", "http://127.0.0.1:8081/articles/winter",
				"publishTime", "2020-12-01 08:00:00");
		login("13910000002");
		Activity news = start(HealthNewsActivity.class, null);
		final ListView list = (ListView) news.findViewById(R.id.healthNewsActivity_listView);
		until(() -> row(list, "冬季进补有讲究") != null);

		// The search screen is started directly, with the type extra set to news.
		Activity search = start(NewsSearchResult.class, new Intent().putExtra("type", "news"));
		click(search.getWindow().getDecorView(), R.id.HealthNewsSearch_btn_search);
		// Searching with an empty key only raises this toast.
		assertEquals("请输入相关字段查找！", toast());
		type(search, R.id.HealthNewsSearch_searchKey, "进补");
		click(search.getWindow().getDecorView(), R.id.HealthNewsSearch_btn_search);
		ListView lv = (ListView) search.findViewById(R.id.HealthNewsSearch_resultList);
		// rows counts the laid-out rows that show the title, so this checks that the key matched
		// the stored article exactly once.
		assertEquals(1, rows(lv, "冬季进补有讲究"));
		tapRow(lv, row(lv, "冬季进补有讲究"));
		Activity info = next(search);
		assertEquals("冬季进补有讲究", text(info, R.id.newsInfoActivity_title));
		assertEquals("http://127.0.0.1:8081/articles/winter",
				shadowOf((WebView) info.findViewById(R.id.newsInfoActivity_webView)).getLastLoadedUrl());
	}

	@Test
	public void communitySportOpensAnActivityAndFindsItBySearch() {
		// A community article with communityInfoId 1; here context is body text, not a URL.
		post(ARTICLES + "addCommunityArticle", "communityInfoId", "1", "articleName", "社区健步走", "context",
				"周六上午九点在社区广场集合", "publishTime", "2020-05-01 09:00:00");
		login("13910000003");
		Activity cs = start(CommunitySport.class, null);
		final ListView lv = (ListView) cs.findViewById(R.id.CommunitySport_listView);
		until(() -> row(lv, "社区健步走") != null);

		tapRow(lv, row(lv, "社区健步走"));
		final Activity info = next(cs);
		assertTrue(info instanceof CommunitySportInfo);
		// The info screen hands the body to loadDataWithBaseURL instead of loading a URL, so the
		// test waits until that call has happened.
		until(() -> shadowOf((WebView) info.findViewById(R.id.communitySportInfo_webView)).getLastLoadDataWithBaseURL() != null);
		assertEquals("社区健步走", text(info, R.id.communitySportInfo_title));
		assertTrue(shadowOf((WebView) info.findViewById(R.id.communitySportInfo_webView)).getLastLoadDataWithBaseURL().data.contains("社区广场"));

		// The search button on the community list opens a search screen that uses the same
		// key-field and result-list ids as the news search.
		click(cs.getWindow().getDecorView(), R.id.CommunitySport_search);
		Activity search = next(cs);
		type(search, R.id.HealthNewsSearch_searchKey, "健步");
		click(search.getWindow().getDecorView(), R.id.HealthNewsSearch_btn_search);
		ListView found = (ListView) search.findViewById(R.id.HealthNewsSearch_resultList);
		tapRow(found, row(found, "社区健步走"));
		final Activity again = next(search);
		// A search hit opens the same CommunitySportInfo screen that a tap on the list opens.
		assertTrue(again instanceof CommunitySportInfo);
		assertEquals("社区健步走", text(again, R.id.communitySportInfo_title));
		until(() -> shadowOf((WebView) again.findViewById(R.id.communitySportInfo_webView)).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf((WebView) again.findViewById(R.id.communitySportInfo_webView)).getLastLoadDataWithBaseURL().data.contains("社区广场"));
	}

	@Test
	public void aFavouriteActivityStaysListedAndADeletedOneLeavesBothLists() {
		// Two activities a day apart; only the first one is made a favourite, and the second is
		// there for contrast.
		post(ARTICLES + "addCommunityArticle", "communityInfoId", "1", "articleName", "太极拳晨练", "publishTime",
				"2020-06-01 07:00:00");
		post(ARTICLES + "addCommunityArticle", "communityInfoId", "1", "articleName", "八段锦", "publishTime",
				"2020-06-02 07:00:00");
		login("13910000004");
		Activity cs = start(CommunitySport.class, null);
		final ListView lv = (ListView) cs.findViewById(R.id.CommunitySport_listView);
		until(() -> row(lv, "八段锦") != null && row(lv, "太极拳晨练") != null);
		// Tapping the row's star marks 太极拳晨练 as a favourite.
		row(lv, "太极拳晨练").findViewById(R.id.adapter_healthnews_fav).performClick();
		// a redrawn row keeps the star it was given
		((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
		// getCreatedFromResId tells which drawable resource the star's image was set from.
		ImageView star = (ImageView) row(lv, "太极拳晨练").findViewById(R.id.adapter_healthnews_fav);
		assertEquals(R.drawable.image_favourite_after, shadowOf(star.getDrawable()).getCreatedFromResId());

		// A fresh CommunitySport screen reloads the list, so the stars now reflect the stored
		// favourites.
		Activity again = start(CommunitySport.class, null);
		final ListView lv2 = (ListView) again.findViewById(R.id.CommunitySport_listView);
		until(() -> row(lv2, "太极拳晨练") != null);
		star = (ImageView) row(lv2, "太极拳晨练").findViewById(R.id.adapter_healthnews_fav);
		assertEquals(R.drawable.image_favourite_after, shadowOf(star.getDrawable()).getCreatedFromResId());
		star = (ImageView) row(lv2, "八段锦").findViewById(R.id.adapter_healthnews_fav);
		assertEquals(R.drawable.image_favourite_before, shadowOf(star.getDrawable()).getCreatedFromResId());
		Activity community = start(CommunityActivity.class, null);
		// The favourite activity is also listed on CommunityActivity.
		assertEquals("太极拳晨练", text(row((ListView) community.findViewById(R.id.communityListView), "太极拳晨练"),
				R.id.adapter_communitySport_title));

		View r = row(lv2, "太极拳晨练");
		lv2.getOnItemLongClickListener().onItemLongClick(lv2, r, lv2.getPositionForView(r), 0);
		// find matches by containment and returns the first shown TextView, here the dialog's
		// confirm button.
		View ok = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		ok.performClick();
		// A longer idle than elsewhere gives the deletion and the list reload time to run before
		// the checks.
		idle(100);
		assertNull(row(lv2, "太极拳晨练"));
		assertNotNull(row(lv2, "八段锦"));
		community = start(CommunityActivity.class, null);
		// The deleted activity is also gone from a newly started CommunityActivity.
		assertNull(row((ListView) community.findViewById(R.id.communityListView), "太极拳晨练"));
	}
}
