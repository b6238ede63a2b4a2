/*
 * Base for Robolectric tests that start Main through its intents. Before each test it nulls Main's
 * tab fragments, resets pyrc_Config login and window counters, finishes registered activities and
 * registers a media provider. startPortal also runs a local PortalServer, routes HTTP through it
 * as a proxy and points the FTP settings at it; stopPortal undoes the proxy afterwards. The
 * helpers run the main looper, send touches and read icons and loaded URLs from shadows.
 */
package com.example.pyrc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.concurrent.Callable;

import media.MediaStoreProvider;
import portal.PortalServer;

/** Launches Main as the launcher does, with the app's static state reset and the media store stand-in; optionally the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	/**
	 * Gives each test a fresh folder for the portal's files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected PortalServer portal;

	@Before
	public void resetState() {
		Main.fm_main = null;
		Main.fm_first = null;
		Main.fm_second = null;
		Main.fm_third = null;
		Main.fm_fourth = null;
		pyrc_Config.web_url_center = "";
		pyrc_Config.login_zhuangtai = 0;
		pyrc_Config.dingwei_start = 0;
		pyrc_Config.user_temp_id = "";
		pyrc_Config.user_id = "";
		pyrc_Config.pic_fenlei = "";
		pyrc_Config.openactivity = 0;
		pyrc_Config.cengnum = 0;
		pyrc_Config.caidan = 0;
		// Finishes any activity left by an earlier test and empties App's list.
		App.clearActivity();
		ShadowContentResolver.registerProviderInternal("media", new MediaStoreProvider());
	}

	@After
	public void stopPortal() {
		// The proxy properties are cleared only when a portal ran, because only startPortal sets
		// them.
		if (portal != null) {
			portal.stop();
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** Starts the portal stand-in and points the app at it. */
	protected void startPortal(int verCode, String apkName) throws Exception {
		portal = new PortalServer(tmp.newFolder(), verCode, apkName);
		portal.addAccount("zhang", "secret", "rc");
		// The server accepts the same FTP account that the app sends from pyrc_Config.
		portal.start(pyrc_Config.FTP_USER, pyrc_Config.FTP_PASS);
		// HttpURLConnection honours these properties, so requests to the app's hosts reach the
		// portal with their URLs unchanged.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(portal.httpPort()));
		pyrc_Config.FTP_HOST = "127.0.0.1";
		pyrc_Config.FTP_PORT = portal.ftpPort();
	}

	protected static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	protected static ActivityController<Main> launch(Intent intent) {
		// setup takes the activity through create, start, resume and visible; idle then runs work
		// posted during startup.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class, intent).setup();
		idle();
		return controller;
	}

	protected static Main launch() {
		return launch(launcherIntent()).get();
	}

	/** The intent of a sub-window: Main opened on a page, as Html5WebViewClient does for target_id=blank_*. */
	protected static Intent windowIntent(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		// A sub-window carries its page address as url inside a bundle extra named bundle.
		return new Intent().putExtra("bundle", bundle);
	}

	protected static Main launchWindow(String url) {
		return launch(windowIntent(url)).get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds or the time is up; returns whether it held. */
	protected static boolean await(Callable<Boolean> condition, long millis) throws Exception {
		// Polls every 50 ms and idles the looper first, so UI work posted from background threads
		// can run; 3000 ms allows roughly 60 checks.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	protected static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Single-pointer event at x 10 and the given y, dispatched straight to the view and
		// recycled afterwards.
		MotionEvent e = MotionEvent.obtain(now, now, action, 10, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap on a bottom tab: down, then up. */
	protected static void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 5);
		touch(v, MotionEvent.ACTION_UP, 5);
		idle();
	}

	protected static int iconOf(ImageView v) {
		Drawable d = v.getDrawable();
		// The id of the resource the drawable was loaded from, so icons can be compared with
		// R.mipmap ids.
		return shadowOf(d).getCreatedFromResId();
	}

	protected static String lastUrl(android.webkit.WebView webView) {
		// The shadow records the last address passed to loadUrl, including javascript: calls.
		return shadowOf(webView).getLastLoadedUrl();
	}
}
