/*
 * Drives the app's update flow against the in-process backend: each test publishes a version with
 * HomePaths.publish and keeps it in the published field, and the @After hook takes it out of
 * HomePaths.VERSIONS again so the next test starts with no pending update. One test follows the
 * start-up prompt into DownAPKService and checks that the installer intent points at the published
 * bytes. Another checks that choosing later stores the version so a restart shows no new dialog.
 * The last walks the user centre's mark and the check-update screen before and after a publish.
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static com.calvivan.HomeSyncTest.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvivan.backend.HomePaths;
import com.cf.view.HomeFragment;
import com.cf.view.UserCenterActivity;
import com.service.DownAPKService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** The update prompt at the start, the APK download, the user centre's check. */
@RunWith(RobolectricTestRunner.class)
public class HomeUpdateTest {

	/**
	 * Set by each test that publishes, so unpublish can remove exactly that entry; a fresh test
	 * instance starts with it null.
	 */
	private HomePaths.Version published;

	@After
	public void unpublish() {
		HomePaths.VERSIONS.remove(published);
	}

	/**
	 * Polls until the latest dialog is showing and its decor view holds the given text, then
	 * returns that dialog, so the caller only gets it once its message has been filled in.
	 */
	static Dialog waitDialog(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && text(d.getWindow().getDecorView(), text) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aNewerVersionIsOfferedAtTheStartAndItsApkDownloaded() throws Exception {
		// Kept so the last assertion can compare it byte for byte with the file the installer is
		// pointed at.
		final byte[] apk = "APK version 2".getBytes("UTF-8");
		published = HomePaths.publish("eklAndroid", 2, "0", "修复问题", apk);
		HomeFragment home = login("13822220001", "pw");
		Dialog d = waitDialog("有新版本更新!\n修复问题");
		clickText(d.getWindow().getDecorView(), "立即更新");
		assertEquals("正在后台进行下载，稍后会自动安装", toast());
		// Tapping update must have requested DownAPKService; Robolectric records started services
		// without running them, so the test builds and starts the service itself with the captured
		// intent.
		Intent service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownAPKService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(DownAPKService.class, service).create().startCommand(0, 1);
		// The download does not finish on the test thread; the test waits for the service's static
		// status to reach 2 before it expects the installer activity.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return DownAPKService.status == 2;
			}
		});
		// then the installer is asked to open the downloaded file
		Intent install = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void laterIsNotAskedAgainForTheSameVersion() throws Exception {
		published = HomePaths.publish("eklAndroid", 3, "0", "新功能", "APK 3".getBytes("UTF-8"));
		HomeFragment home = login("13822220002", "pw");
		clickText(waitDialog("有新版本更新!\n新功能").getWindow().getDecorView(), "稍后更新");
		// Choosing later stores the offered version, 3, under updateNum in familysave_phone; the
		// restart below relies on it to suppress the prompt.
		assertEquals(3, home.getSharedPreferences("familysave_phone", 0).getInt("updateNum", 0));
		home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		// Remembered so the final identity check shows that no newer dialog appeared after the
		// restart.
		Dialog before = ShadowDialog.getLatestDialog();
		Activity splash = start(SplashActivity.class, null);
		idle(1100);
		final HomeFragment again = (HomeFragment) after(splash);
		// A LoginRecord row with LoginCount=2 shows that the restart has logged in again, and the
		// extra settle gives an update check time to run before the assertion.
		waitRows(again, 1, "select * from LoginRecord where LoginCount=2");
		settle(1500);
		assertTrue(ShadowDialog.getLatestDialog() == before);
	}

	@Test
	public void theUserCentreMarksANewerVersionAndItsCheckOffersIt() throws Exception {
		HomeFragment home = login("13822220003", "pw");
		// nothing newer than the installed version: no mark, "current version" only
		click(tab(home, R.id.layout_self_page), R.id.personInfoRl1);
		Activity centre = next(home);
		assertTrue(centre instanceof UserCenterActivity);
		idle(500);
		assertEquals(View.INVISIBLE, centre.findViewById(R.id.userCenterActivity_updateMark).getVisibility());
		click(centre.getWindow().getDecorView(), R.id.userCenterActivity_updateApp);
		final Activity check = next(centre);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "当前版本 V1.0".equals(((TextView) check.findViewById(R.id.CheckUpdateActivity_appVersion)).getText().toString());
			}
		});
		assertEquals(View.INVISIBLE, check.findViewById(R.id.CheckUpdateActivity_btn_update).getVisibility());

		// Version 4 is published with its second argument set to "1", and a new user centre is
		// started so that it checks again and shows the mark.
		published = HomePaths.publish("eklAndroid", 4, "1", "重要更新", "APK 4".getBytes("UTF-8"));
		final Activity centre2 = start(UserCenterActivity.class, new Intent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return centre2.findViewById(R.id.userCenterActivity_updateMark).getVisibility() == View.VISIBLE;
			}
		});
		click(centre2.getWindow().getDecorView(), R.id.userCenterActivity_updateApp);
		final Activity check2 = next(centre2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "最新版本 V4.0".equals(((TextView) check2.findViewById(R.id.CheckUpdateActivity_appLastestVersion)).getText().toString());
			}
		});
		click(check2.getWindow().getDecorView(), R.id.CheckUpdateActivity_btn_update);
		Intent service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
		// The download URL handed to the service must end with the app code and version 4 as query
		// parameters.
		assertTrue(service.getStringExtra("apk_url").endsWith("appCode=eklAndroid&appNumber=4"));
		assertTrue(!check2.findViewById(R.id.CheckUpdateActivity_btn_update).isEnabled());
	}
}
