/*
 * Tests the contract between a user and a doctor: the doctor's profile screen, sending and ending
 * a contract, the request records, and the chat with the signed doctor. Users and doctors are
 * created on the backend, and the UI is driven through the helpers of SocialFriendsTest and
 * AppDriver. The doctor's side is played by changing SocialPaths directly (signed,
 * answerContract). Assertions read the requests and contracts it records (doctorApplies,
 * contracts).
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static com.calvivan.SocialFriendsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivan.backend.SocialPaths;
import com.calvivan.backend.Store;
import com.circleview.MyScrollView;
import com.cf.view.HomeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A doctor's profile with the contract, the request records of contracts, chat with my doctor. */
@RunWith(RobolectricTestRunner.class)
public class SocialDoctorsTest {

	/**
	 * A doctor's row in the advisor list opens MyDoctorInfoActivity, not the friend profile.
	 */
	static MyDoctorInfoActivity doctorProfile(HomeFragment home, String name) {
		HealthAdvisorActivity a = advisor(home);
		tap(row(a, name));
		return (MyDoctorInfoActivity) next(a);
	}

	/**
	 * The label of the contract button, which the tests check against the contract state: sign,
	 * already signed with another doctor, or end.
	 */
	static String button(Activity a) {
		return ((TextView) a.findViewById(R.id.myDoctorInfoActivity_terminate)).getText().toString();
	}

	// ------------------------------------------------------------ a doctor's profile and the contract

	@Test
	public void aDoctorFriendIsAskedForAContract() throws Exception {
		Store.User me = user("13922210001", "张三", "男");
		Store.User doc = doctor("13922210002", "李医生", "人民医院", "血压");
		SocialPaths.befriend(me.uid, doc.uid);
		MyDoctorInfoActivity d = doctorProfile(login(me, 1), "李医生");
		shows(d, "人民医院");
		// a second pull while the header still stands stretched springs back to its own height
		ImageView top = (ImageView) d.findViewById(R.id.myDoctorInfoActivity_topBg);
		// The header's height before any pull, which it must return to.
		int rest = top.getHeight();
		MyScrollView sv = (MyScrollView) d.findViewById(R.id.myDoctorInfoActivity_myScrollView);
		// Two pulls, 300 and then 40 pixels. The second starts while the header is still
		// stretched, so it checks that the spring-back does not take the stretched height as its
		// base.
		for (int dy : new int[] { 300, 40 }) {
			// MotionEvent.obtain takes down time, event time, action, x, y and meta state; only y
			// carries the pull distance.
			sv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			sv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, dy, 0));
			sv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, dy, 0));
			// the frame that draws the stretched header, before the spring-back has moved it
			top.layout(top.getLeft(), top.getTop(), top.getRight(), top.getTop() + top.getLayoutParams().height);
		}
		// One second lets the spring-back animation finish before the layout height is compared.
		idle(1000);
		assertEquals(rest, top.getLayoutParams().height);
		assertEquals("签约", button(d));
		click(d.getWindow().getDecorView(), R.id.myDoctorInfoActivity_terminate);
		toastShown("已成功发送签约请求给对方!");
		// The request just sent is the last one recorded; type 1 is a sign request here and type 2
		// an ending in the next test.
		SocialPaths.DoctorApply sign = SocialPaths.doctorApplies.get(SocialPaths.doctorApplies.size() - 1);
		assertEquals(me.uid, sign.uid);
		assertEquals(doc.uid, sign.did);
		assertEquals(1, sign.type);
		// before signing, the chat is the plain one
		click(d.getWindow().getDecorView(), R.id.myDoctorInfoActivity_sendMess);
		// The started intent is inspected without launching: before a contract, sending a message
		// opens the plain ChatActivity, not MyDoctorChatActivity.
		assertEquals(ChatActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		// the doctor agrees on the doctors' side
		assertTrue(SocialPaths.answerContract(me.uid, true));
		assertEquals(Integer.valueOf(doc.uid), SocialPaths.contracts.get(me.uid));
	}

	@Test
	public void theSignedDoctorsContractIsEndedAndOtherDoctorsCannotBeSigned() throws Exception {
		final Store.User me = user("13922220001", "张三", "男");
		Store.User doc = doctor("13922220002", "李医生", "人民医院", "血压");
		Store.User other = doctor("13922220003", "何医生", "中医院", "血糖");
		SocialPaths.befriend(me.uid, doc.uid);
		SocialPaths.befriend(me.uid, other.uid);
		// The contract exists before login, so the app reads it at start-up.
		SocialPaths.signed(me.uid, doc.uid);
		final HomeFragment home = login(me, 2);
		// Waits until the signed doctor is stored in the local MyDoctor table before any profile
		// is opened.
		until(() -> rows(home, "select * from MyDoctor where UserId=?", "" + me.uid) == 1);
		MyDoctorInfoActivity d = doctorProfile(home, "何医生");
		// A second doctor cannot be signed while a contract stands; pressing the button only shows
		// a toast.
		assertEquals("已有签约医生", button(d));
		click(d.getWindow().getDecorView(), R.id.myDoctorInfoActivity_terminate);
		assertEquals("已有签约医生!", toast());

		d = doctorProfile(home, "李医生");
		assertEquals("解约", button(d));
		click(d.getWindow().getDecorView(), R.id.myDoctorInfoActivity_terminate);
		answer("确定");
		toastShown("解约请求已发送给对方!");
		SocialPaths.DoctorApply end = SocialPaths.doctorApplies.get(SocialPaths.doctorApplies.size() - 1);
		// Type 2 is the ending request, addressed to the signed doctor.
		assertEquals(2, end.type);
		assertEquals(doc.uid, end.did);
		assertTrue(SocialPaths.answerContract(me.uid, true));
		// Once the doctor agrees to end it, the user has no contract left.
		assertNull(SocialPaths.contracts.get(me.uid));
	}

	@Test
	public void theContractRecordShowsTheDoctorsAnswerAndIsDeleted() throws Exception {
		final Store.User me = user("13922230001", "张三", "男");
		Store.User doc = doctor("13922230002", "李医生", "人民医院", "血压");
		// The returned request is kept, so the test can see how deleting its record changes it.
		final SocialPaths.DoctorApply sign = SocialPaths.signed(me.uid, doc.uid);
		final HomeFragment home = login(me, 0);
		// The agreed contract reaches the local records as an ApplyRecord row of type 3.
		until(() -> rows(home, "select * from ApplyRecord where UserId=? and type=3", "" + me.uid) == 1);
		ApplyActivity a = records(home, "签约或解约请求");
		longTap(row(a, "李医生同意了您的签约请求!"));
		answer("确定");
		toastShown("删除成功!");
		// Deleting the record on the phone is reported to the backend, where the request's
		// userStatus becomes 1.
		assertEquals(1, sign.userStatus);
		assertNull(text(a.getWindow().getDecorView(), "李医生同意了您的签约请求!"));
	}

	// ------------------------------------------------------------ chat with my doctor

	@Test
	public void myDoctorChatSendsTextAndOpensTheQuestionnaireTheDoctorSends() throws Exception {
		final Store.User me = user("13922240001", "张三", "男");
		Store.User doc = doctor("13922240002", "李医生", "人民医院", "血压");
		SocialPaths.signed(me.uid, doc.uid);
		Peer doctorsApp = new Peer(doc);
		final HomeFragment home = login(me, 0);
		until(() -> rows(home, "select * from MyDoctor where UserId=?", "" + me.uid) == 1);
		// On the main screen this entry opens the chat with the signed doctor.
		click(home.getWindow().getDecorView(), R.id.rl_qianyueyisheng);
		MyDoctorChatActivity c = (MyDoctorChatActivity) next(home);
		shows(c, "李医生");
		click(c.getWindow().getDecorView(), R.id.myDoctorChatActivity_btn_send);
		// The empty send reached the doctor as nothing.
		assertTrue(doctorsApp.said.isEmpty());
		type(c, R.id.myDoctorChatActivity_text, "李医生您好");
		click(c.getWindow().getDecorView(), R.id.myDoctorChatActivity_btn_send);
		JSONObject m = doctorsApp.msg(0);
		assertEquals("chat", m.getString("saytype"));
		assertEquals("李医生您好", m.getString("content"));
		shows(c, "李医生您好");

		// The questionnaire travels as a JSON string in content; its id should reappear in the
		// address the web screen loads.
		JSONObject q = new JSONObject().put("modelname", "高血压复诊问卷").put("id", "7");
		doctorsApp.say(doc, me, "questionnaire", new JSONObject().put("content", q.toString()));
		shows(c, "高血压复诊问卷").performClick();
		ReVisitWebActivity web = (ReVisitWebActivity) next(c);
		// The WebView shadow reports the last address loaded without any network access.
		String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.newsInfoActivity_webView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(ServerInNew.base_url4 + "?"));
		assertTrue(url, url.contains("id=7"));

		click(c.getWindow().getDecorView(), R.id.myDoctorChatActivity_doctorInfo);
		MyDoctorInfoActivity info = (MyDoctorInfoActivity) next(c);
		click(info.getWindow().getDecorView(), R.id.myDoctorInfoActivity_sendMess);
		// Opened from the doctor chat, the profile's send-message button closes the profile
		// instead of opening another chat.
		assertTrue(info.isFinishing());
	}

	@Test
	public void withoutADoctorTheDoctorChatOffersTheSearches() throws Exception {
		Store.User me = user("13922250001", "张三", "男");
		// The doctor exists but is neither a friend nor signed, so the doctor chat shows its empty
		// state.
		doctor("13922250002", "钟医生", "市医院", "血氧");
		HomeFragment home = login(me, 0);
		click(home.getWindow().getDecorView(), R.id.rl_qianyueyisheng);
		MyDoctorChatActivity c = (MyDoctorChatActivity) next(home);
		shows(c, "暂无签约医生");
		shows(c, "全部医生").performClick();
		SearchResultActivity s = (SearchResultActivity) next(c);
		// all doctors of the stand-in, more than the screen holds
		android.widget.ListView list = (android.widget.ListView) s.findViewById(R.id.SearchResultActivity_resultList);
		// Scans the adapter's items rather than the visible rows, because the list of all doctors
		// can hold more items than the screen shows.
		until(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if ("钟医生".equals(((com.bean.Friend) list.getAdapter().getItem(i)).getFriendName())) {
					return true;
				}
			}
			return false;
		});
	}
}
