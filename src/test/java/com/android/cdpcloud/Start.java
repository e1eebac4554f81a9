package com.android.cdpcloud;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): the stand-in server plus the app from its login screen, signing
 * in with -Dstart.company, -Dstart.user and -Dstart.password (default: the seeded demo account).
 * Prints the texts of the screen it reaches and draws that screen to target/start.png. Not part
 * of the test run. start.sh asks for Robolectric's native graphics where it has them (x86-64),
 * so that the picture shows the screen; elsewhere the picture stays blank.
 */
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		signIn(login, System.getProperty("start.company", "ACME"), System.getProperty("start.user", "liming"),
				System.getProperty("start.password", "123456"));
		waitFor(() -> login.isFinishing() || latestToast() != null);
		Activity screen = login;
		if (login.isFinishing()) {
			CdpMainActivity home = next(login, CdpMainActivity.class);
			// the info center has loaded once its news dots are drawn
			waitFor(() -> ((ViewGroup) home.findViewById(R.id.point)).getChildCount() > 0);
			screen = home;
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		if (latestToast() != null) {
			System.out.println("Toast: " + latestToast());
		}
		View root = screen.getWindow().getDecorView();
		for (String text : texts(root)) {
			System.out.println("  " + text);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Drawn to " + png.getPath());
	}
}
