package com.calvivan;

import static com.calvivan.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.utils.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Steps shared by the News*Test classes: log in, talk to the stand-in as the server's other users do, find rows. */
class NewsSteps {

	/** Logs in on the app's login screen (as the start path does) and returns the user's id. */
	static String login(String phone) {
		account(phone, "secret10");
		final Activity login = StartTest.loginScreen();
		type(login, R.id.name_et, phone);
		type(login, R.id.pwd_et, "secret10");
		click(login.getWindow().getDecorView(), R.id.loginLoginBt);
		until(() -> shadowOf(login).peekNextStartedActivity() != null);
		return login.getSharedPreferences("familysave_phone", 0).getString("UID", "");
	}

	/** The screens with the 750 s token timer log in again at once; waits for the new token. */
	static void tokenRenewed(final String old) {
		until(() -> !old.equals(MyApplication.getInstance().getToken()));
	}

	/** POSTs a form to the stand-in as another user of the server would (an editor, a doctor); returns the reply. */
	static String post(String portAndPath, String... keyValues) {
		server();
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < keyValues.length; i += 2) {
				form.append(i > 0 ? "&" : "").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + portAndPath).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(form.toString().getBytes("UTF-8"));
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int b; (b = in.read()) >= 0;) {
				out.write(b);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A token for another account (a doctor answering in the forum). */
	static String otherUser(String phone) {
		account(phone, "secret10");
		return server().store.login(phone, com.cf.utils.MD5Util.MD5("secret10")).token;
	}

	/** The laid-out row of the list that shows the text, or null. */
	static View row(ListView lv, String text) {
		idle(50);
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (find(lv.getChildAt(i), text) != null) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	static int rows(ListView lv, String text) {
		idle(50);
		int n = 0;
		for (int i = 0; i < lv.getChildCount(); i++) {
			n += find(lv.getChildAt(i), text) != null ? 1 : 0;
		}
		return n;
	}

	/** The first TextView under v whose text contains the given one. */
	static TextView find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	static void tapRow(ListView lv, View row) {
		int p = lv.getPositionForView(row);
		lv.performItemClick(row, p, lv.getItemIdAtPosition(p));
	}
}
