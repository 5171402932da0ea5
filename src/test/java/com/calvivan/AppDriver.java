package com.calvivan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivan.backend.BackendServer;
import com.cf.utils.MD5Util;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** Drives the app as a user would: starts screens the way the app starts them and waits for the server. */
public class AppDriver {

	public static BackendServer server() {
		try {
			return BackendServer.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Registers an account on the backend stand-in, as the app's registration does (MD5 password). */
	public static void account(String phone, String pass) {
		server().store.register(phone, MD5Util.MD5(pass));
	}

	public static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The screen the given one started last, started with its intent; fails if it started none. */
	@SuppressWarnings("unchecked")
	public static Activity next(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
		}
		try {
			return start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Waits until the screen's loopj client (its field ahc) has no request running, then runs the main looper
	 * a while: the answers reach it there, are parsed on threads of their own and come back to it.
	 */
	public static void answersIn(Activity a) {
		final ThreadPoolExecutor pool = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "ahc"), "threadPool");
		until(() -> pool.getActiveCount() == 0);
		settle();
	}

	/** Lets the server's answers arrive. */
	public static void settle() {
		for (int i = 0; i < 15; i++) {
			idle(20);
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper until the condition holds (server answers arrive there), at most 20 s. */
	public static void until(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				ShadowLooper.idleMainLooper();
				Thread.sleep(1);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until the screen has started another one. */
	public static Activity waitNext(final Activity from) {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return next(from);
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(View root, int id) {
		root.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The shown TextView with this text, or null. */
	public static TextView text(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = text(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
