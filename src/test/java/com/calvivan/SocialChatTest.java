/*
 * Drives the app as one logged-in user who chats with a friend and opens the friend's medical
 * photos, checking the screens, the app's local database and the backend state in SocialPaths. A
 * Peer from SocialFriendsTest stands for the friend's app on the push socket: it records what the
 * app sends and injects the friend's messages. Pictures are small one-colour PNGs from picture,
 * served through SocialPaths. They are checked byte for byte through get, or by the colour of one
 * pixel on the full-size screen. Steps that wait on network replies or the looper go through
 * until, which polls.
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static com.calvivan.SocialFriendsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.calvivan.backend.SocialPaths;
import com.calvivan.backend.Store;
import com.calvivan.km.ChatImgActivity;
import com.calvivan.km.TakePictureActivity;
import com.cf.view.HomeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Chat with a friend, with pictures; a friend's medical photos. */
@RunWith(RobolectricTestRunner.class)
public class SocialChatTest {

	/**
	 * A 40×30 bitmap filled with one colour and encoded as PNG, which is lossless and ignores the
	 * quality argument, so different colours give different bytes that can be compared exactly.
	 */
	static byte[] picture(int color) {
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Reads the whole body at the address into memory in 8 KB chunks; the loop ends when read
	 * returns -1 at end of stream.
	 */
	static byte[] get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	// ------------------------------------------------------------ chat with a friend

	@Test
	public void aChatWithAFriendSendsAndReceivesTextAndPictures() throws Exception {
		Store.User me = user("13933310001", "张三", "男");
		Store.User fr = user("13933310002", "王五", "男");
		// Befriending on the backend before login lets login(me, 1) find one friend, which is two
		// local rows.
		SocialPaths.befriend(me.uid, fr.uid);
		// Created before login, so the friend is online and listening before the chat sends
		// anything.
		Peer friendsApp = new Peer(fr);
		HomeFragment home = login(me, 1);
		HealthAdvisorActivity a = advisor(home);
		tap(row(a, "王五"));
		FriendInfoActivity info = (FriendInfoActivity) next(a);
		click(info.getWindow().getDecorView(), R.id.friendInfoActivity_btn_sendMessage);
		ChatActivity c = (ChatActivity) next(info);
		shows(c, "王五");

		// A send with the text field still empty; the size check below proves it reached the
		// friend as nothing.
		click(c.getWindow().getDecorView(), R.id.chatActivity_btn_send);
		type(c, R.id.chatActivity_text, "你好");
		click(c.getWindow().getDecorView(), R.id.chatActivity_btn_send);
		JSONObject m = friendsApp.msg(0);
		assertEquals("text", m.getString("type"));
		assertEquals("你好", m.getString("content"));
		assertEquals(1, friendsApp.said.size());
		shows(c, "你好");

		friendsApp.say(fr, me, "chat", new JSONObject().put("type", "text").put("content", "在吗"));
		shows(c, "在吗");

		// a picture from the friend: uploaded by the friend's app, sent as its address
		String url = SocialPaths.serve(picture(Color.RED), ".png");
		// The image message's content is itself a JSON string holding the picture's address, so it
		// is nested twice.
		friendsApp.say(fr, me, "chat", new JSONObject().put("type", "image")
				.put("content", new JSONObject().put("url", url).toString()));
		// The received picture is expected as a chattype 0 row; the sent one later as chattype 1.
		until(() -> rows(c, "select * from Chat where msgtype='image' and chattype=0") == 1);
		// One-element array so the lambda, which may only capture effectively final locals, can
		// hand out the view it found.
		final View[] shown = new View[1];
		until(() -> {
			ImageView v = findImage(c.getWindow().getDecorView());
			shown[0] = v;
			// Waiting for a click listener as well keeps performClick below from running on a row
			// that does not yet open the full-size screen.
			return v != null && v.hasOnClickListeners();
		});
		shown[0].performClick();
		Activity big = next(c);
		assertTrue(big instanceof ChatImgActivity);
		// Thresholds rather than exact values, because the full-size picture went through JPEG and
		// its colours are only near the original red.
		until(() -> Color.red(pixel(big)) > 200 && Color.blue(pixel(big)) < 60);

		// a picture to the friend: picked, uploaded, its address sent
		byte[] mine = picture(Color.BLUE);
		// The picture is written under the app's files directory, so its absolute path can be
		// handed back as the picked file.
		File f = new File(c.getFilesDir(), "mine.png");
		FileOutputStream out = new FileOutputStream(f);
		out.write(mine);
		out.close();
		click(c.getWindow().getDecorView(), R.id.chatActivity_btn_more);
		click(c.getWindow().getDecorView(), R.id.chatActivity_fromPhotos);
		// The picker was started for a result; the test starts it itself to check its title, then
		// returns the result to the chat directly with receiveResult.
		Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
		TakePictureActivity picker = (TakePictureActivity) start(TakePictureActivity.class, pick);
		shows(picker, "选择图片");
		shadowOf(c).receiveResult(pick, 0, new Intent().putExtra("url", f.getAbsolutePath()));
		m = friendsApp.msg(1);
		assertEquals("image", m.getString("type"));
		// Fetching the sent address and comparing it byte for byte with the PNG shows the upload
		// stored exactly the picked file.
		assertArrayEquals(mine, get(new JSONObject(m.getString("content")).getString("url")));
		until(() -> rows(c, "select * from Chat where msgtype='image' and chattype=1 and sendstatus=1") == 1);
	}

	/** A pixel of the full-size picture (saved as JPEG on the way, so colours are near). */
	static int pixel(Activity a) {
		// Returns 0 while the view holds no BitmapDrawable. Color.red(0) is 0, which fails every
		// red > 200 or max(red, green) > 200 check, so callers keep polling until the picture
		// loads.
		android.graphics.drawable.Drawable d = ((ImageView) a.findViewById(R.id.ImageView_chatimage)).getDrawable();
		return d instanceof android.graphics.drawable.BitmapDrawable
				? ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getPixel(1, 1) : 0;
	}

	/** The picture of a chat row. */
	static ImageView findImage(View v) {
		// Depth-first search for the first shown chat-row image; isShown skips rows whose image
		// view is hidden. Returns null when there is none.
		if (v instanceof ImageView && v.getId() == R.id.ImageView_msg && v.isShown()) {
			return (ImageView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ImageView f = findImage(((android.view.ViewGroup) v).getChildAt(i));
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	// ------------------------------------------------------------ a friend's medical photos

	@Test
	public void aFriendsMedicalPhotosShowByKindByDayAndFullSize() throws Exception {
		final Store.User me = user("13933320001", "张三", "男");
		final Store.User fr = user("13933320002", "冯九", "女");
		SocialPaths.befriend(me.uid, fr.uid);
		// The key is the granting user's uid, '>', and the receiving user's uid, so this is what
		// the friend lets me see.
		SocialPaths.authors.put(fr.uid + ">" + me.uid, "03");
		// Two photos of one kind on different days and one of another kind.
		SocialPaths.addPhoto(fr.uid, "血常规", "2026-12-01 09:00:00", picture(Color.RED));
		SocialPaths.addPhoto(fr.uid, "血常规", "2026-12-03 10:00:00", picture(Color.GREEN));
		SocialPaths.addPhoto(fr.uid, "心电图", "2026-12-02 08:30:00", picture(Color.BLUE));
		final HomeFragment home = login(me, 1);
		HealthAdvisorActivity a = advisor(home);
		tap(row(a, "冯九"));
		FriendInfoActivity info = (FriendInfoActivity) next(a);
		// Waits until the granted right reaches the local FriendRelation row with Remark 1 before
		// the illness-record button is pressed.
		until(() -> "03".equals(cell(home, "select Right from FriendRelation where UserId=? and Remark=1", "" + me.uid)));
		click(info.getWindow().getDecorView(), R.id.friendInfoActivity_btn_illnessRecord);
		DiseasePhotoActivity kinds = (DiseasePhotoActivity) next(info);
		shows(kinds, "冯九的病例");
		shows(kinds, "心电图");
		// the newest photo of each kind is saved on the phone and its place recorded
		until(() -> rows(home, "select * from DiseasePhoto where UserId=? and LocationPhotoUrl<>''", "" + fr.uid) == 2);

		tap(row(kinds, "血常规"));
		ListDiseasePhotoActivity days = (ListDiseasePhotoActivity) next(kinds);
		shows(days, "2026-12-03");
		shows(days, "2026-12-01");
		View grid = days.findViewById(R.id.GridView_ListPictrue);
		android.widget.GridView g = (android.widget.GridView) grid;
		g.performItemClick(g.getChildAt(0), 0, 0);
		ShowImageActivity full = (ShowImageActivity) next(days);
		// red or green (the photos of this kind)
		until(() -> Color.blue(pixel(full)) < 60 && Math.max(Color.red(pixel(full)), Color.green(pixel(full))) > 200);

		// the friend takes the right back
		SocialPaths.authors.put(fr.uid + ">" + me.uid, "");
		// Restarting with the same intent after the right is cleared makes loading fail with a
		// toast.
		start(DiseasePhotoActivity.class, kinds.getIntent());
		toastShown("获取病例失败");
	}
}
