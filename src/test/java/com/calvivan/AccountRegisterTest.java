/*
 * Robolectric tests of the cf.view account screens: registering by phone with an SMS code,
 * resetting a forgotten password, and changing the password from the user centre. Its static
 * helpers (root, loginScreen, home, smsCode, toastIs, shown) are also imported by the other
 * account tests. Passwords for these screens are checked against server().store.users as MD5
 * hashes, and every test calls server() first.
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cf.utils.MD5Util;
import com.cf.view.CFLoginActivity;
import com.cf.view.CFModifyPwdFragmentTwo;
import com.cf.view.CFRegisterActivity;
import com.cf.view.CFRegistFragmentTwo;
import com.cf.view.CFmodifyPwdActivity;
import com.cf.view.HomeFragment;
import com.cf.view.UserCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Register by phone with an SMS code, reset a forgotten password, change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {

	/** The stand-in answers from this JVM (a server started elsewhere on the same ports would fail this). */
	@Before
	public void standIn() {
		server();
	}

	static View root(Activity a) {
		// The decor view holds the whole window, fragments included, so click finds an id wherever
		// it sits.
		return a.getWindow().getDecorView();
	}

	/** The login screen, reached from the start as a new user reaches it. */
	static CFLoginActivity loginScreen() {
		Activity splash = start(SplashActivity.class, null);
		// idle(1100) advances the clock past the splash screen. The cast fails if the splash leads
		// anywhere other than CFLoginActivity.
		idle(1100);
		return (CFLoginActivity) next(splash);
	}

	/** Logs in on the login screen with an account registered on the stand-in; the main screen. */
	static HomeFragment home(String phone, String pass) {
		// The account is created through account before logging in, so the login can succeed.
		account(phone, pass);
		Activity login = loginScreen();
		type(login, R.id.name_et, phone);
		type(login, R.id.pwd_et, pass);
		click(root(login), R.id.loginLoginBt);
		return (HomeFragment) waitNext(login);
	}

	/** The code the SMS stand-in sent to that phone (it logs it under tag SMSSDK). */
	static String smsCode(final String phone) {
		// A logged line matches only when it starts with this prefix for this phone. The loop
		// keeps the last match, so when several codes were sent to the same phone the newest one
		// is returned.
		final String prefix = "verification code for " + phone + ": ";
		// The array lets the lambda store the code, since a local variable used in a lambda must
		// be effectively final.
		final String[] code = new String[1];
		until(() -> {
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
			for (ShadowLog.LogItem l : logs) {
				if (l.msg.startsWith(prefix)) {
					code[0] = l.msg.substring(prefix.length());
				}
			}
			return code[0] != null;
		});
		return code[0];
	}

	/** Waits until a toast with the text has been shown (a later one may stand over it). */
	static void toastIs(final String text) {
		// showedToast looks at every toast shown so far, not just the latest one.
		until(() -> org.robolectric.shadows.ShadowToast.showedToast(text));
	}

	static void shown(final FragmentActivity a, final int container, final Class<?> fragment) {
		until(() -> {
			// Pending fragment transactions are run on each poll, so a commit not yet executed is
			// applied before the container is checked.
			a.getSupportFragmentManager().executePendingTransactions();
			return fragment.isInstance(a.getSupportFragmentManager().findFragmentById(container));
		});
	}

	@Test
	public void registeringByPhoneReturnsToTheLoginScreenWithThePhoneAndPassword() {
		String phone = "13700000101";
		CFLoginActivity login = loginScreen();
		click(root(login), R.id.loginforRegTv);
		// peek leaves the intent in the queue for next, and keeps it to hand the registration
		// result back later.
		Intent sent = shadowOf(login).peekNextStartedActivityForResult().intent;
		CFRegisterActivity reg = (CFRegisterActivity) next(login);
		type(reg, R.id.registPhoneNumEt, phone);
		click(root(reg), R.id.registVerifyCodeBtn);
		String code = smsCode(phone);
		toastIs("验证码已经发送");
		type(reg, R.id.registVerifyCodeEt, code.equals("1234") ? "4321" : "1234");
		click(root(reg), R.id.registDefineBtn);
		toastIs("验证码验证失败!");
		type(reg, R.id.registVerifyCodeEt, code);
		click(root(reg), R.id.registDefineBtn);
		shown(reg, R.id.registActivity_center, CFRegistFragmentTwo.class);
		// The finish button starts disabled when the second step opens.
		assertFalse(reg.findViewById(R.id.registDefineBtn_finish).isEnabled());
		type(reg, R.id.registPwdInputEt, "pass01");
		type(reg, R.id.registPwdDefineInputEt, "pass02");
		click(root(reg), R.id.registDefineBtn_finish);
		assertEquals("两次密码不一致,请重新输入!", toast());
		type(reg, R.id.registPwdDefineInputEt, "pass01");
		click(root(reg), R.id.registDefineBtn_finish);
		until(reg::isFinishing);
		assertEquals("注册成功!", toast());
		assertEquals(MD5Util.MD5("pass01"), server().store.users.get(phone).pass);
		// The result is passed to the login screen by hand with receiveResult.
		shadowOf(login).receiveResult(sent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		// The login screen takes the phone number and the plain password from the registration
		// result.
		assertEquals(phone, text(login, R.id.name_et));
		assertEquals("pass01", text(login, R.id.pwd_et));
		click(root(login), R.id.loginLoginBt);
		assertTrue(waitNext(login) instanceof HomeFragment);
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCode() {
		String phone = "13700000102";
		account(phone, "old001");
		CFLoginActivity login = loginScreen();
		click(root(login), R.id.loginforFixPwdTv);
		CFmodifyPwdActivity find = (CFmodifyPwdActivity) next(login);
		// An unregistered number gets no code, only a toast.
		type(find, R.id.modifyPwdPhoneNumEt, "13700000199");
		click(root(find), R.id.modifyVerifyCodeBtn);
		toastIs("手机号码未注册");
		type(find, R.id.modifyPwdPhoneNumEt, phone);
		click(root(find), R.id.modifyVerifyCodeBtn);
		String code = smsCode(phone);
		type(find, R.id.modifyPwdVerifyCodeEt, code.equals("1234") ? "4321" : "1234");
		click(root(find), R.id.modifyPwdDefineBtn);
		toastIs("验证码错误");
		type(find, R.id.modifyPwdVerifyCodeEt, code);
		click(root(find), R.id.modifyPwdDefineBtn);
		shown(find, R.id.modifyPwdActivity_center, CFModifyPwdFragmentTwo.class);
		type(find, R.id.modifyPwdInputEt, "new001");
		type(find, R.id.modifyPwdDefineInputEt, "new001");
		click(root(find), R.id.modifyPwdDefineBtn_finish);
		until(find::isFinishing);
		assertEquals("密码重置成功！", toast());
		assertEquals(MD5Util.MD5("new001"), server().store.users.get(phone).pass);
	}

	@Test
	public void thePasswordIsChangedFromTheUserCentreAndTheLoginScreenAsksForTheNewOne() {
		String phone = "13700000103";
		HomeFragment home = home(phone, "old002");
		click(root(home), R.id.layout_self_page);
		// The user's page fragment must be attached before personInfoRl1 can be found and clicked.
		home.getSupportFragmentManager().executePendingTransactions();
		click(root(home), R.id.personInfoRl1);
		UserCenterActivity centre = (UserCenterActivity) next(home);
		click(root(centre), R.id.userCenterActivity_modifyPass);
		PassModifyActivity modify = (PassModifyActivity) next(centre);
		assertEquals(phone, text(modify, R.id.PassModifyActivity_userName));
		type(modify, R.id.PassModifyActivity_oldPass, "old002");
		type(modify, R.id.PassModifyActivity_newPass, "new002");
		// An empty repeat of the new password is refused first.
		type(modify, R.id.PassModifyActivity_newRepass, "");
		click(root(modify), R.id.PassModifyActivity_submmit);
		assertEquals("新密码不能为空!", toast());
		type(modify, R.id.PassModifyActivity_newRepass, "new002");
		click(root(modify), R.id.PassModifyActivity_submmit);
		// After the change, the login screen opens with the account filled in and the password
		// empty, and the main screen finishes.
		Activity login = waitNext(modify);
		assertTrue(login instanceof CFLoginActivity);
		assertTrue(home.isFinishing());
		assertEquals(phone, text(login, R.id.name_et));
		assertEquals("", text(login, R.id.pwd_et));
		assertEquals(MD5Util.MD5("new002"), server().store.users.get(phone).pass);
	}

	@Test
	public void aWrongOldPasswordIsRefusedAndASpecialCharacterIsTakenOffOnlyTheFieldTypedIn() {
		HomeFragment home = home("13700000104", "old003");
		PassModifyActivity modify = start(PassModifyActivity.class, new Intent(home, PassModifyActivity.class));
		type(modify, R.id.PassModifyActivity_newPass, "new003");
		// The repeat field loses the "#" and the new password field keeps its text, so the filter
		// works per field.
		type(modify, R.id.PassModifyActivity_newRepass, "new00#");
		assertEquals("new003", text(modify, R.id.PassModifyActivity_newPass));
		assertEquals("new00", text(modify, R.id.PassModifyActivity_newRepass));
		type(modify, R.id.PassModifyActivity_newRepass, "new003");
		type(modify, R.id.PassModifyActivity_oldPass, "wrong1");
		click(root(modify), R.id.PassModifyActivity_submmit);
		toastIs("密码修改失败了！");
		// A wrong old password leaves the stored hash unchanged and the screen open.
		assertEquals(MD5Util.MD5("old003"), server().store.users.get("13700000104").pass);
		assertTrue(!modify.isFinishing());
	}
}
