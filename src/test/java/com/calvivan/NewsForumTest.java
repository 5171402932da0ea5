/*
 * Exercises the forum and consultation screens against the in-process backend held in NewsPaths.
 * Other users' posts and replies are written straight to the server with post, and the screens are
 * then driven by clicks, typed text and faked activity results. Lists with a token timer are
 * opened through openList: it renews the token, pulls the list down once and waits for the first
 * answers, so a late response cannot overwrite what a test does next. Assertions check both the
 * rendered rows and the backend records, such as stored content, picture bytes and reply text.
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static com.calvivan.NewsSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.calvivan.backend.NewsPaths;
import com.cf.view.ListImageActivity;
import com.cf.view.PingLunInputActivity;
import com.cf.view.PublishActivity;
import com.cf.view.ZiXunRecordActivity;
import com.cf.view.ZiXunRecordInfoActivity;
import com.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The forum (topic lists, a topic with its replies, replying, publishing) and the consultations. */
@RunWith(RobolectricTestRunner.class)
public class NewsForumTest {

	/**
	 * Common prefix of the forum endpoints; each call appends the action name, as in addBbsTitle
	 * and addBbsReply.
	 */
	static final String BBS = ":8081/SpringMVC_EZK/bbs/";

	/** Another user's post, as their app publishes it; returns its id. */
	static String postedBy(String phone, String type, String content) {
		// otherUser gives a token for a second account, and its uid is looked up in the server
		// store so the post carries a matching uid and token.
		String token = otherUser(phone);
		post(BBS + "addBbsTitle", "uid", String.valueOf(server().store.byToken(token).uid), "token", token, "type", type,
				"content", content, "postTime", "2020-04-01 10:00:00");
		// The new topic is read as the last entry of NewsPaths.titles, which holds only if nothing
		// else posts between the request and this read.
		return String.valueOf(NewsPaths.titles.get(NewsPaths.titles.size() - 1).id);
	}

	/**
	 * Linear search that compares ids as strings; returns null when no topic has that id.
	 */
	static NewsPaths.Title title(String id) {
		for (NewsPaths.Title t : NewsPaths.titles) {
			if (String.valueOf(t.id).equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** Opens a list screen with the 750 s token timer and pulls it down once the token has been renewed. */
	static <T extends Activity> ActivityController<T> openList(Class<T> c, String token) {
		// setup takes the activity to resumed, which starts its timer; the pull-down is sent only
		// after tokenRenewed(token) returns, so the refresh runs with the renewed token.
		ActivityController<T> list = Robolectric.buildActivity(c).setup();
		tokenRenewed(token);
		((com.cf.utils.XListView.IXListViewListener) list.get()).onRefresh();
		// The answers of the first loads arrive before the test goes on: a late one would overwrite a later load.
		answersIn(list.get());
		return list;
	}

	@Test
	public void publishATopicWithAPictureAndSeeItInTheListAndTheTopic() throws Exception {
		login("13910000011");
		ActivityController<MoreTopicActivity> c = openList(MoreTopicActivity.class, MyApplication.getInstance().getToken());
		MoreTopicActivity list = c.get();
		click(list.getWindow().getDecorView(), R.id.moreHotTopicPublishIv);
		Activity pub = next(list);
		assertTrue(pub instanceof PublishActivity);
		// Sending with empty content must be refused with a toast.
		click(pub.getWindow().getDecorView(), R.id.publishedSendTv);
		assertEquals("请输入内容", toast());

		// A 30 by 20 solid-colour PNG is written to the cache so its exact bytes can later be
		// compared with what the server stored.
		File photo = new File(pub.getCacheDir(), "walk.png");
		Bitmap b = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff2266aa);
		FileOutputStream out = new FileOutputStream(photo);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		GridView cells = (GridView) pub.findViewById(R.id.publishedGv);
		idle(50);
		// Tapping the first grid cell starts a picture picker; its answer is faked by returning
		// the file path under the url extra for that started intent.
		cells.performItemClick(cells.getChildAt(0), 0, 0);
		shadowOf(pub).receiveResult(shadowOf(pub).getNextStartedActivity(), 0, new Intent().putExtra("url", photo.getAbsolutePath()));
		type(pub, R.id.publishedEt, "今天走了一万步");
		click(pub.getWindow().getDecorView(), R.id.publishedSendTv);
		until(() -> "发布成功".equals(toast()));
		assertTrue(pub.isFinishing());
		NewsPaths.Title t = NewsPaths.titles.get(NewsPaths.titles.size() - 1);
		assertEquals("今天走了一万步", t.content);
		// Pictures are keyed by the last path segment of the topic's images value, so the stored
		// bytes are looked up by that name and must equal the PNG file.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), NewsPaths.pictures.get(t.images.substring(t.images.lastIndexOf('/') + 1)));

		// The test relies on pause and resume to reload the list with the new topic.
		c.pause().resume();
		final ListView lv = (ListView) list.findViewById(R.id.moreHotTopicLv);
		until(() -> row(lv, "今天走了一万步") != null);
		GridView grid = (GridView) row(lv, "今天走了一万步").findViewById(R.id.GridView_ListPictrue);
		// Tapping the row's picture opens the viewer, which must read 1/1 for the single image.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity pictures = next(list);
		assertTrue(pictures instanceof ListImageActivity);
		assertEquals("1/1", text(pictures, R.id.listImage_index));

		row(lv, "今天走了一万步").performClick();
		Activity topic = next(list);
		ListView replies = (ListView) topic.findViewById(R.id.xListView);
		View head = row(replies, "今天走了一万步");
		assertEquals(View.VISIBLE, head.findViewById(R.id.GridView_ListPictrue).getVisibility());
	}

	@Test
	public void likeAndReplyToATopicThenReadTheReplyUnderIt() {
		// The topic comes from another account, so this user can like it and the topic screen
		// shows the poster's phone as its title.
		postedBy("13910000012", "2", "周末一起去爬山");
		String me = login("13910000013");
		ActivityController<MoreTopicActivity> c = openList(MoreTopicActivity.class, MyApplication.getInstance().getToken());
		MoreTopicActivity list = c.get();
		final ListView lv = (ListView) list.findViewById(R.id.moreHotTopicLv);
		until(() -> row(lv, "周末一起去爬山") != null);

		row(lv, "周末一起去爬山").findViewById(R.id.TextView_zan).performClick();
		until(() -> "点赞成功".equals(toast()));
		until(() -> "1".equals(text(row(lv, "周末一起去爬山"), R.id.TextView_zan)));
		// A second like is refused at once: the toast is checked without waiting for the server.
		row(lv, "周末一起去爬山").findViewById(R.id.TextView_zan).performClick();
		assertEquals("已赞", toast());

		row(lv, "周末一起去爬山").findViewById(R.id.TextView_count).performClick();
		Activity input = next(list);
		assertTrue(input instanceof PingLunInputActivity);
		// An empty reply must keep the input screen open.
		click(input.getWindow().getDecorView(), R.id.ImageView_send);
		assertFalse(input.isFinishing());
		type(input, R.id.EditText_input, "算我一个");
		click(input.getWindow().getDecorView(), R.id.ImageView_send);
		until(() -> "回复成功".equals(toast()));
		assertTrue(input.isFinishing());
		assertEquals(7, shadowOf(input).getResultCode());

		c.pause().resume();
		// After the reload the row's reply count must read 1.
		until(() -> "1".equals(text(row(lv, "周末一起去爬山"), R.id.TextView_count)));
		row(lv, "周末一起去爬山").performClick();
		Activity topic = next(list);
		assertEquals("13910000012", text(topic, R.id.TextView_title));
		final ListView replies = (ListView) topic.findViewById(R.id.xListView);
		until(() -> row(replies, "算我一个") != null);
		assertNotNull(find(row(replies, "算我一个"), "13910000013"));
	}

	@Test
	public void theSecondTopicListShowsEachTopicOnceAfterComingBack() {
		postedBy("13910000014", "2", "早睡早起身体好");
		login("13910000015");
		ActivityController<MoreTopicActivity2> c = Robolectric.buildActivity(MoreTopicActivity2.class).setup();
		final ListView lv = (ListView) c.get().findViewById(R.id.moreHotTopicLv);
		until(() -> row(lv, "早睡早起身体好") != null);
		// A one-element array so the anonymous observer can change it; it counts adapter
		// notifications from the resume on.
		final int[] changes = { 0 };
		lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changes[0]++;
			}
		});
		c.pause().resume();
		// At least two notifications are awaited before counting, so a late load that could repeat
		// rows has had its chance to arrive.
		until(() -> changes[0] >= 2);
		assertEquals(1, rows(lv, "早睡早起身体好"));
		row(lv, "早睡早起身体好").findViewById(R.id.topicItemRl).performClick();
		assertEquals("13910000014", text(next(c.get()), R.id.TextView_title));
	}

	@Test
	public void replyToTopicSendsTheReplyAndATapOutsideCloses() {
		String id = postedBy("13910000016", "2", "分享一个降压食谱");
		login("13910000017");
		Intent i = new Intent().putExtra("titleid", id);
		Activity reply = start(ReplyToTopicActivity.class, i);
		// A tap on the outer layout finishes the screen without sending anything.
		click(reply.getWindow().getDecorView(), R.id.repToTopicRl);
		assertTrue(reply.isFinishing());

		reply = start(ReplyToTopicActivity.class, i);
		// Sending with no text keeps the screen open.
		click(reply.getWindow().getDecorView(), R.id.repTopicSendIv);
		assertFalse(reply.isFinishing());
		type(reply, R.id.repTopInputEt, "谢谢分享");
		click(reply.getWindow().getDecorView(), R.id.repTopicSendIv);
		until(() -> "回复成功".equals(toast()));
		// The reply is checked on the topic's backend record rather than on screen.
		assertEquals("谢谢分享", title(id).replies.get(0).hcontent);

		// No topic has this id, so the reply must fail with a toast and the screen must stay open.
		reply = start(ReplyToTopicActivity.class, new Intent().putExtra("titleid", "999999"));
		type(reply, R.id.repTopInputEt, "没有这个帖子");
		click(reply.getWindow().getDecorView(), R.id.repTopicSendIv);
		until(() -> "回复失败".equals(toast()));
		assertFalse(reply.isFinishing());
	}

	@Test
	public void askAConsultationAndAnswerTheDoctorsReply() {
		String me = login("13910000018");
		ActivityController<ZiXunRecordActivity> c = openList(ZiXunRecordActivity.class, MyApplication.getInstance().getToken());
		ZiXunRecordActivity list = c.get();
		click(list.getWindow().getDecorView(), R.id.zixunRecordPublishIv);
		Activity pub = next(list);
		// Opened from the consultations, the publish screen asks for a question in its hint, and
		// the stored title gets type "1", not the type "2" used for forum topics above.
		assertEquals("请输入您要咨询的问题", ((EditText) pub.findViewById(R.id.publishedEt)).getHint().toString());
		type(pub, R.id.publishedEt, "最近血压偏高怎么办");
		click(pub.getWindow().getDecorView(), R.id.publishedSendTv);
		until(() -> "发布成功".equals(toast()));
		NewsPaths.Title asked = NewsPaths.titles.get(NewsPaths.titles.size() - 1);
		assertEquals("1", asked.type);

		String doctor = otherUser("13910000019");
		// The doctor's answer goes straight to the server from another account.
		post(BBS + "addBbsReply", "titleId", String.valueOf(asked.id), "hUid",
				String.valueOf(server().store.byToken(doctor).uid), "hContent", "少盐多运动，按时服药", "token", doctor);
		c.pause().resume();
		final ListView lv = (ListView) list.findViewById(R.id.xListView);
		until(() -> row(lv, "最近血压偏高怎么办") != null && "1".equals(text(row(lv, "最近血压偏高怎么办"), R.id.TextView_count)));
		row(lv, "最近血压偏高怎么办").performClick();
		Activity info = next(list);
		assertTrue(info instanceof ZiXunRecordInfoActivity);
		assertEquals("13910000018", text(info, R.id.TextView_title));
		final ListView replies = (ListView) info.findViewById(R.id.xListView);
		until(() -> row(replies, "少盐多运动") != null);

		row(replies, "少盐多运动").findViewById(R.id.ImageView_reply).performClick();
		// The intent started for a result is kept so the input screen's result can be handed back
		// to the info screen by hand below.
		Intent sent = shadowOf(info).peekNextStartedActivityForResult().intent;
		Activity input = next(info);
		assertEquals("回复:13910000019", ((EditText) input.findViewById(R.id.EditText_input)).getHint().toString());
		type(input, R.id.EditText_input, "好的，谢谢医生");
		click(input.getWindow().getDecorView(), R.id.ImageView_send);
		until(() -> "回复成功".equals(toast()));
		// The stored reply is prefixed with the addressee's phone and sits at index 1, after the
		// doctor's reply.
		assertEquals("回复 @13910000019:好的，谢谢医生", asked.replies.get(1).hcontent);
		shadowOf(info).receiveResult(sent, shadowOf(input).getResultCode(), null);
		idle(50);
		// Delivering the result must raise the head row's count to 2.
		assertEquals("2", text(row(replies, "最近血压偏高怎么办"), R.id.TextView_count));
	}

	@Test
	public void aConsultationShowsEveryReplyOfItsFirstPage() {
		String id = postedBy("13910000031", "1", "饭后总是胃胀");
		String doctor = otherUser("13910000032");
		// Nine replies from one doctor account, numbered 1 to 9 in their text.
		for (int k = 1; k <= 9; k++) {
			post(BBS + "addBbsReply", "titleId", id, "hUid", String.valueOf(server().store.byToken(doctor).uid),
					"hContent", "第" + k + "条建议", "token", doctor);
		}
		login("13910000033");
		ActivityController<ZiXunRecordActivity> c = openList(ZiXunRecordActivity.class, MyApplication.getInstance().getToken());
		final ListView lv = (ListView) c.get().findViewById(R.id.xListView);
		until(() -> row(lv, "饭后总是胃胀") != null);
		row(lv, "饭后总是胃胀").performClick();
		Activity info = next(c.get());
		final ListView replies = (ListView) info.findViewById(R.id.xListView);
		until(() -> row(replies, "第1条建议") != null);
		// The header row and all nine replies, the ninth included.
		assertEquals(10, ((android.widget.HeaderViewListAdapter) replies.getAdapter()).getWrappedAdapter().getCount());
	}
}
