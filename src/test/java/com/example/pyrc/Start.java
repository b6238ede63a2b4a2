package com.example.pyrc;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Runs the app as its launcher does, in Robolectric: `mvn -B test -Dtest=Start`.
 * Starts the portal stand-in, points the app at it, launches Main, lets the main looper run,
 * prints what the app shows and saves a picture of the window to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends JobTestBase {

	@Test
	public void start() throws Exception {
		// The portal reports the app's own version, so no update is started.
		startPortal(pyrc_Config.getVerCode(org.robolectric.RuntimeEnvironment.getApplication()), "pyrc.apk");
		Main main = launch();
		// The sleep is real time for background replies, and idleFor then advances the main looper
		// 5 s.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		System.out.println("page:   " + lastUrl(visiblePage()));
		System.out.println("title:  " + (Main.title_n.getVisibility() == View.VISIBLE ? Main.title_n.getText() : "logo " + main.getString(R.string.app_name)));
		System.out.println("login:  " + (pyrc_Config.login_zhuangtai == 1 ? "logged in as " + pyrc_Config.user_name : "guest " + pyrc_Config.user_temp_id));
		System.out.println("portal: " + portal.requests);

		View window = main.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so the window must already be laid out.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window: target/start.png (" + picture.getWidth() + "x" + picture.getHeight() + ")");
	}

	private static android.webkit.WebView visiblePage() {
		// Whichever page is showing: the fragment's page unless fm_main is hidden.
		if (Main.fm_main != null && !Main.fm_main.isHidden()) {
			return mainFragment.mWebView;
		}
		return Main.mWebView;
	}
}
