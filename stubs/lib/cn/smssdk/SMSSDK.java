/*
 * Stand-in for Mob's SMS verification SDK (cn.smssdk, 2.x API), which no package registry serves.
 * Written for this project from its callers (CFRegistFragmentOne, CFModifyPwdFragmentOne,
 * PhoneFindFragment), not from the SDK.
 *
 * What it does here: no SMS is sent. getVerificationCode makes a random 4-digit code, keeps it for
 * that phone and writes it to the log (tag "SMSSDK", message "verification code for <phone>: <code>"),
 * which is how a tester reads it (under Robolectric: ShadowLog.getLogsForTag("SMSSDK")).
 * submitVerificationCode accepts only the last code made for that phone. Results go to every
 * registered EventHandler from a background thread, as the real SDK does; the callers pass them on
 * to their own Handler. A failure has a result other than RESULT_COMPLETE and a Throwable as data
 * whose message is JSON {"status":...,"detail":...}; the callers parse "status" (600 means "API use
 * limited", which this stand-in never reports).
 * verify(phone, code) is the service's own check, which a backend asks when the app sends it a code
 * (the backend stand-in's sendCheckMessage does).
 */
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 1;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;

	public static final int RESULT_COMPLETE = 1;
	private static final int RESULT_ERROR = 0;

	/** status sent back when the submitted code is not the one sent to that phone */
	private static final int STATUS_WRONG_CODE = 468;

	private static final String TAG = "SMSSDK";

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final Random random = new Random();

	/** The app key and secret are placeholders; there is no service to log in to. */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterAllEventHandler() {
		handlers.clear();
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(phone, code);
		Log.i(TAG, "verification code for " + phone + ": " + code);
		deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	/** True when code is the last code made for that phone. */
	public static boolean verify(String phone, String code) {
		String sent = phone == null ? null : codes.get(phone);
		return sent != null && sent.equals(code);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		if (verify(phone, code)) {
			deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
		} else {
			Log.i(TAG, "wrong verification code for " + phone + ": " + code);
			deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable(
					"{\"status\":" + STATUS_WRONG_CODE + ",\"detail\":\"wrong verification code\"}"));
		}
	}

	private static void deliver(final int event, final int result, final Object data) {
		new Thread() {
			public void run() {
				for (EventHandler handler : handlers) {
					handler.afterEvent(event, result, data);
				}
			}
		}.start();
	}
}
