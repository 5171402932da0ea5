package com.calvivan;

import static com.calvivan.AppDriver.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here (README: "Run the app"): the backend stand-in, then
 * SplashActivity; logs in with the account given by -Daccount/-Dpassword (registered on the stand-in first),
 * prints each screen it passes through and saves a screenshot of the one it reaches in target/screens/.
 * Not a test of its own: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

	@Test
	public void run() throws Exception {
		String account = System.getProperty("account", "13900000000");
		String password = System.getProperty("password", "123456");
		account(account, password);
		Activity a = start(SplashActivity.class, null);
		shot(a);
		idle(1100);
		a = next(a);
		shot(a);
		type(a, R.id.name_et, account);
		type(a, R.id.pwd_et, password);
		click(a.getWindow().getDecorView(), R.id.loginLoginBt);
		a = waitNext(a);
		idle(500);
		shot(a);
	}

	static void shot(Activity a) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		File f = new File(dir, a.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + a.getClass().getName() + " -> " + f);
	}
}
