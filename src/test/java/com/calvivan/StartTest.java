/*
 * Drives the app under Robolectric through the AppDriver helpers: each test opens the login screen
 * by way of the splash, fills in the name and password fields and clicks login, then checks what
 * follows. The successful login walks the main screen's tabs and the risk row. The failing logins
 * check the toast that is shown and that no activity was started. Accounts are set up with
 * account(...) before the login screen opens.
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cf.view.CFLoginActivity;
import com.cf.view.FengxianpgFragment;
import com.cf.view.HomeFragment;
import com.cf.view.MainFragment;
import com.cf.view.PersonInfoFragment;
import com.cf.view.WodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The start, the login and the main screen with its first tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * idle(1100) lets the splash's pending work run, so next(splash) can return the activity it
	 * started; every test then relies on that activity being CFLoginActivity.
	 */
	static Activity loginScreen() {
		Activity splash = start(SplashActivity.class, null);
		idle(1100);
		Activity login = next(splash);
		assertTrue(login instanceof CFLoginActivity);
		return login;
	}

	@Test
	public void loginWithARegisteredAccountOpensTheMainScreen() {
		account("13800000001", "secret1");
		final Activity login = loginScreen();
		type(login, R.id.name_et, "13800000001");
		type(login, R.id.pwd_et, "secret1");
		click(login.getWindow().getDecorView(), R.id.loginLoginBt);
		Activity home = waitNext(login);
		assertTrue(home instanceof HomeFragment);
		HomeFragment h = (HomeFragment) home;
		// HomeFragment is started as an Activity here, and the first tab's fragment sits in the
		// homeActivity_viewPager container.
		assertTrue(h.getSupportFragmentManager().findFragmentById(R.id.homeActivity_viewPager) instanceof MainFragment);
		int[] tabs = { R.id.layout_self_page, R.id.layout_risk_page, R.id.layout_message_page };
		Class<?>[] shown = { PersonInfoFragment.class, WodeFragment.class, MessageFragment.class };
		// tabs and shown are paired by index; for example i=1 clicks layout_risk_page and expects
		// WodeFragment.
		for (int i = 0; i < tabs.length; i++) {
			click(home.getWindow().getDecorView(), tabs[i]);
			// Commits the fragment change the click queued; without it findFragmentById would
			// still return the previous tab's fragment.
			h.getSupportFragmentManager().executePendingTransactions();
			assertEquals(shown[i], h.getSupportFragmentManager().findFragmentById(R.id.homeActivity_viewPager).getClass());
		}
		// the 我的 tab shows its row, which opens the risk hub
		click(home.getWindow().getDecorView(), R.id.layout_risk_page);
		h.getSupportFragmentManager().executePendingTransactions();
		View row = home.findViewById(R.id.jiejuefanganRl);
		assertTrue(row.isShown());
		assertEquals("解决方案", ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
		row.performClick();
		// The shadow records the started intent instead of running it, so only the component's
		// class name is checked.
		assertEquals(FengxianpgFragment.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordStaysOnTheLoginScreenWithTheServersMessage() {
		account("13800000002", "secret2");
		final Activity login = loginScreen();
		type(login, R.id.name_et, "13800000002");
		type(login, R.id.pwd_et, "wrong");
		click(login.getWindow().getDecorView(), R.id.loginLoginBt);
		// The server's answer arrives later, so the toast is polled through until rather than
		// asserted at once.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "账号或密码错误".equals(toast());
			}
		});
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void anEmptyAccountIsRefused() {
		Activity login = loginScreen();
		type(login, R.id.name_et, "");
		type(login, R.id.pwd_et, "secret");
		click(login.getWindow().getDecorView(), R.id.loginLoginBt);
		// An empty name is refused before any request goes out, so the toast can be checked right
		// away.
		assertEquals("用户名不能为空!", toast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
