/*
 * Robolectric tests that drive the older account screens (LoginActivity, RegistActivity1,
 * RegistActivity, FindPassActivity1 and FindPassActivity) and check both the toasts shown and the
 * records kept in AccountPaths.oldUsers. Each test calls server() first, and when it needs an
 * existing account it creates one with oldAccount. It then types into fields, taps buttons and
 * waits through until or toastIs, because the screens answer after their requests return. Starting
 * screens, reading SMS codes and reading shared preferences come from the helpers in
 * AccountRegisterTest, AccountSwitchTest and AppDriver. Every test uses its own phone number or
 * address.
 */
package com.calvivan;

import static com.calvivan.AccountRegisterTest.*;
import static com.calvivan.AccountSwitchTest.press;
import static com.calvivan.AccountSwitchTest.sp;
import static com.calvivan.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calvivan.backend.AccountPaths;
import com.cf.view.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The older login, registration and password screens against the older server paths. */
@RunWith(RobolectricTestRunner.class)
public class AccountOlderTest {

	/** The stand-in answers from this JVM (a server started elsewhere on the same ports would fail this). */
	@Before
	public void standIn() {
		server();
	}

	/** Registers an account on the older server's phone path, as the older registration does. */
	static void oldAccount(String account, String pass) throws Exception {
		// The form body goes straight to ServerIn.registurl_phone by POST. Only the name is
		// URL-encoded, so account and pass must not contain characters such as & or =, which would
		// split the form fields.
		HttpURLConnection c = (HttpURLConnection) new URL(ServerIn.registurl_phone).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		// The name's UTF-8 bytes are percent-escaped by URLEncoder, so the body that is written is
		// plain ASCII.
		out.write(("useraccount.accountid=" + account + "&username=" + URLEncoder.encode("王五", "UTF-8")
				+ "&useraccount.accountpassword=" + pass).getBytes("UTF-8"));
		out.close();
		// getResponseCode sends the request and waits for the reply. A failed registration
		// therefore stops the test here, not later at a login that cannot succeed.
		assertEquals(200, c.getResponseCode());
	}

	/** Types into a field that has the focus, as a user does (the fields' icons follow the focus). */
	static void typeFocused(Activity a, int id, String text) {
		// The field gets focus before the text is typed, so the right-hand icon that tapIcon
		// checks for is already shown.
		a.findViewById(id).requestFocus();
		type(a, id, text);
	}

	/** Taps the icon at the right end of a field (the older screens' "send" buttons). */
	static void tapIcon(Activity a, int id) {
		EditText e = (EditText) a.findViewById(id);
		// Index 2 of getCompoundDrawables is the right-hand drawable (the order is left, top,
		// right, bottom). This assertion fails early when no icon is shown.
		assertTrue(e.getCompoundDrawables()[2] != null);
		// The right drawable lies between getWidth() - getTotalPaddingRight() and getWidth() -
		// getPaddingRight(), so x falls 2 px inside its right edge. For example, a 300 px field
		// with 10 px of right padding is touched at x = 288, with y = 5.
		float x = e.getWidth() - e.getPaddingRight() - 2;
		long t = SystemClock.uptimeMillis();
		// A down event and an up event 50 ms later at the same point make one complete tap. A
		// listener that acts on either event sees it.
		e.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		e.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
	}

	/**
	 * Returns a code that always differs from the real one: "1234", or "4321" when the real code
	 * is "1234".
	 */
	static String wrong(String code) {
		return code.equals("1234") ? "4321" : "1234";
	}

	@Test
	public void registeringByPhoneOnTheOlderScreensThenLoggingIn() {
		String phone = "13700000301";
		LoginActivity login = start(LoginActivity.class, null);
		click(root(login), R.id.LoginActivity_btn_regist);
		// next gives the activity that login started, and the assertion checks that the register
		// button opened the older phone registration.
		Activity reg = next(login);
		assertTrue(reg instanceof RegistActivity1);
		typeFocused(reg, R.id.phoneRegistFragment_userPhone, phone);
		tapIcon(reg, R.id.phoneRegistFragment_userPhone);
		String code = smsCode(phone);
		toastIs("验证码已经发送");
		// A wrong code must be refused with a toast before the account fields appear.
		type(reg, R.id.phoneRegistFragment_code, wrong(code));
		click(root(reg), R.id.phoneRegistFragment_btn_next);
		toastIs("验证码验证失败!");
		type(reg, R.id.phoneRegistFragment_code, code);
		click(root(reg), R.id.phoneRegistFragment_btn_next);
		// The centre panel becomes visible only once the code has been accepted. The account field
		// then shows the phone number.
		until(() -> reg.findViewById(R.id.phoneRegistFragment_center).getVisibility() == View.VISIBLE);
		assertEquals(phone, text(reg, R.id.phoneRegistFragment_userAccount));
		type(reg, R.id.phoneRegistFragment_userPass, "abc123");
		type(reg, R.id.phoneRegistFragment_userRePass, "abc123");
		// The two passwords match but the user name is empty, so the form is refused with a toast.
		click(root(reg), R.id.phoneRegistFragment_btn_regist);
		assertEquals("请输入用户名!", toast());
		type(reg, R.id.phoneRegistFragment_userName, "赵六");
		click(root(reg), R.id.phoneRegistFragment_btn_regist);
		until(reg::isFinishing);
		assertEquals("注册成功!", toast());
		// The record saved from the registration holds the name and the password exactly as typed.
		AccountPaths.OldUser u = AccountPaths.oldUsers.get(phone);
		assertEquals("赵六", u.name);
		assertEquals("abc123", u.pass);
		// The login screen from the start of the test is reused, since the registration screen has
		// finished and the user is back on it.
		type(login, R.id.LoginActivity_text_userAccount, phone);
		type(login, R.id.LoginActivity_text_userPass, "abc123");
		click(root(login), R.id.LoginActivity_btn_login);
		// After a successful login, the server's uid and the typed password are saved in the
		// preferences returned by sp().
		assertTrue(waitNext(login) instanceof HomeFragment);
		assertEquals("" + u.uid, sp().getString("UID", ""));
		assertEquals("abc123", sp().getString("userPass", ""));
	}

	@Test
	public void theOlderLoginRefusesAWrongPasswordAndOpensAfterTheNewLogin() throws Exception {
		oldAccount("13700000302", "abc302");
		// home logs in through the newer screens with a second account. profileSaved then checks
		// that its profile has been saved.
		HomeFragment home = home("13700000303", "new303");
		AccountSwitchTest.profileSaved(home, "13700000303");
		LoginActivity login = start(LoginActivity.class, null);
		// The older login screen fills in the account last used on the newer login, not the one
		// made by oldAccount.
		assertEquals("13700000303", text(login, R.id.LoginActivity_text_userAccount));
		type(login, R.id.LoginActivity_text_userAccount, "13700000302");
		type(login, R.id.LoginActivity_text_userPass, "abc999");
		click(root(login), R.id.LoginActivity_btn_login);
		toastIs("账号或密码错误");
		// With a wrong password the screen stays as it is, and no next activity is started.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registeringByEmailAndSendingTheActivationMailAgain() {
		String mail = "wang@example.com";
		Activity reg = start(RegistActivity1.class, null);
		click(root(reg), R.id.registByEmail);
		// The email form is loaded only after the email tab is tapped, so the test waits for its
		// field to exist.
		until(() -> reg.findViewById(R.id.emailRegistFragment_userAccount) != null);
		// The address has no @, so the format check refuses it before anything else.
		type(reg, R.id.emailRegistFragment_userAccount, "wang.example.com");
		type(reg, R.id.emailRegistFragment_userName, "王五");
		type(reg, R.id.emailRegistFragment_userPass, "mail01");
		type(reg, R.id.emailRegistFragment_userRePass, "mail01");
		click(root(reg), R.id.emailRegistFragment_btn_regist);
		assertEquals("请输入正确邮箱格式!", toast());
		type(reg, R.id.emailRegistFragment_userAccount, mail);
		click(root(reg), R.id.emailRegistFragment_btn_regist);
		until(reg::isFinishing);
		assertEquals("注册成功!,请前往邮箱进行激活!", toast());
		// The mails counter counts activation mails; a successful registration sends one.
		assertEquals(1, AccountPaths.oldUsers.get(mail).mails);

		// RegistActivity with tag EMAIL is the other email registration. Registering the same
		// address again is refused as already existing.
		Activity again = start(RegistActivity.class, new Intent().putExtra("tag", "EMAIL"));
		type(again, R.id.RegistActivity_textview_account, mail);
		type(again, R.id.RegistActivity_textview_username, "王五");
		type(again, R.id.RegistActivity_textView_password, "mail01");
		type(again, R.id.RegistActivity_textView_repassword, "mail01");
		click(root(again), R.id.RegistActivity_imageView_regist);
		toastIs("用户名已存在！");
		click(root(again), R.id.RegistActivity_btn_reSendEmail);
		// The resend button opens a dialog; its searchC field takes the address, and press taps
		// the dialog button by its text.
		EditText to = (EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.searchC);
		to.setText(mail);
		press("发送");
		toastIs("邮件发送成功,请前往邮箱查看!");
		// The resend adds a second mail to the same record.
		assertEquals(2, AccountPaths.oldUsers.get(mail).mails);
	}

	@Test
	public void aPasswordFoundAgainByPhoneOnTheOlderScreens() throws Exception {
		String phone = "13700000304";
		oldAccount(phone, "abc304");
		LoginActivity login = start(LoginActivity.class, null);
		click(root(login), R.id.LoginActivity_btn_findPass);
		Activity find = next(login);
		assertTrue(find instanceof FindPassActivity1);
		typeFocused(find, R.id.phoneFindFragment_userPhone, phone);
		tapIcon(find, R.id.phoneFindFragment_userPhone);
		String code = smsCode(phone);
		toastIs("验证码已经发送");
		// An empty code is refused with a toast, without checking it.
		click(root(find), R.id.phoneFindFragment_btn_next);
		assertEquals("验证码不能为空!", toast());
		type(find, R.id.phoneFindFragment_code, code);
		click(root(find), R.id.phoneFindFragment_btn_next);
		until(() -> find.findViewById(R.id.phoneFindFragment_center).getVisibility() == View.VISIBLE);
		assertEquals(phone, text(find, R.id.phoneFindFragment_userPhone1));
		// Typing "#" into the repeat field strips it from that field only, so the first field
		// keeps its full text and the repeat field ends one character short.
		typeFocused(find, R.id.phoneFindFragment_userPass, "new304");
		typeFocused(find, R.id.phoneFindFragment_userRePass, "new30#");
		assertEquals("new304", text(find, R.id.phoneFindFragment_userPass));
		assertEquals("new30", text(find, R.id.phoneFindFragment_userRePass));
		type(find, R.id.phoneFindFragment_userRePass, "new304");
		click(root(find), R.id.phoneFindFragment_btn_submit);
		until(find::isFinishing);
		assertEquals("密码修改成功!", toast());
		// The older records keep the password as typed, unlike the MD5 hashes kept for the newer
		// screens.
		assertEquals("new304", AccountPaths.oldUsers.get(phone).pass);
	}

	@Test
	public void aRecoveryMailIsSentOnlyForARegisteredAddress() throws Exception {
		oldAccount("li@example.com", "abc305");
		Activity find = start(FindPassActivity1.class, null);
		click(root(find), R.id.findPassByEmail);
		until(() -> find.findViewById(R.id.emailFindFragment_userAccount) != null);
		// A recovery mail for an unregistered address is refused, and the screen stays open for
		// another try.
		typeFocused(find, R.id.emailFindFragment_userAccount, "zhou@example.com");
		tapIcon(find, R.id.emailFindFragment_userAccount);
		toastIs("该邮箱未注册");
		typeFocused(find, R.id.emailFindFragment_userAccount, "li@example.com");
		tapIcon(find, R.id.emailFindFragment_userAccount);
		until(find::isFinishing);
		assertEquals("邮件发送成功，请前往邮箱找回密码!", toast());
		// Only the registered address gets a mail, and that mail is its first.
		assertEquals(1, AccountPaths.oldUsers.get("li@example.com").mails);
	}

	@Test
	public void theRecoveryChoiceByPhoneChecksTheCodeBeforeSettingThePassword() throws Exception {
		String phone = "13700000306";
		oldAccount(phone, "abc306");
		Activity choice = start(FindPassActivity.class, null);
		click(root(choice), R.id.FindPassActivity_byPhone);
		Activity find = next(choice);
		type(find, R.id.FindPassByPhone_textview_phone, phone);
		click(root(find), R.id.FindPassByPhone_textview_getCode);
		String code = smsCode(phone);
		toastIs("验证码已经发送");
		// The code is wrong and the two passwords differ. The first toast reports the mismatch, so
		// the passwords are checked before the code.
		type(find, R.id.FindPassByPhone_textview_code, wrong(code));
		type(find, R.id.FindPassByPhone_textView_password, "new306");
		type(find, R.id.FindPassByPhone_textView_repassword, "new307");
		click(root(find), R.id.FindPassByPhone_textview_submit);
		assertEquals("两次密码不一致!", toast());
		type(find, R.id.FindPassByPhone_textView_repassword, "new306");
		click(root(find), R.id.FindPassByPhone_textview_submit);
		toastIs("验证码验证失败!");
		// The refused code leaves the stored password unchanged.
		assertEquals("abc306", AccountPaths.oldUsers.get(phone).pass);
		type(find, R.id.FindPassByPhone_textview_code, code);
		click(root(find), R.id.FindPassByPhone_textview_submit);
		until(find::isFinishing);
		assertEquals("new306", AccountPaths.oldUsers.get(phone).pass);
	}

	@Test
	public void theRecoveryChoiceByEmailSendsTheMail() throws Exception {
		oldAccount("zhao@example.com", "abc308");
		Activity choice = start(FindPassActivity.class, null);
		click(root(choice), R.id.FindPassActivity_byEmail);
		Activity find = next(choice);
		// Submitting with an empty address is refused before any request is sent.
		click(root(find), R.id.FindPassByEmail_textview_submit);
		assertEquals("邮箱不能为空!", toast());
		type(find, R.id.FindPassByEmail_textview_email, "zhao@example.com");
		click(root(find), R.id.FindPassByEmail_textview_submit);
		until(find::isFinishing);
		assertEquals(1, AccountPaths.oldUsers.get("zhao@example.com").mails);
		// The mail screen finishes, and so does the choice screen that opened it.
		assertTrue(choice.isFinishing());
	}
}
