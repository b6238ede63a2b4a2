/*
 * Tests of how Main's WebViewClient and WebChromeClient handle pages: reading target_id from the
 * query, links kept in place or opened in a new Main window, links handed to other apps, the top
 * bar of each window variant, closing windows, tab switching from links, coordinate conversion for
 * the nearby list, and title, loading, alert, error, SSL and geolocation handling. Most checks
 * call the clients directly through the home WebView's shadow and then inspect the next started
 * intent or the last loaded URL.
 */
package com.example.pyrc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Link routing and the page chrome, through the clients that Main gives its pages. */
public class PageJobsTest extends JobTestBase {

	/**
	 * The client that Main attached to the home page's WebView.
	 */
	private static WebViewClient client() {
		return shadowOf(mainFragment.mWebView).getWebViewClient();
	}

	/**
	 * Takes the next started intent off the shadow's queue, so each call sees a newer one.
	 */
	private static Intent nextStarted(Main main) {
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * getValueByName returns an empty string, not null, when the name is absent or the URL has no
	 * query.
	 */
	@Test
	public void targetIdIsReadFromTheQuery() {
		assertEquals("blank_show", Main.getValueByName("http://app.talentportal.example/a.asp?id=1&target_id=blank_show", "target_id"));
		assertEquals("", Main.getValueByName("http://app.talentportal.example/a.asp?id=1", "target_id"));
		assertEquals("", Main.getValueByName("http://app.talentportal.example/index.asp", "target_id"));
	}

	/**
	 * Returning false lets the WebView load a plain link itself. A blank_list target instead
	 * returns true and starts a new Main carrying the address in its bundle, and that window then
	 * loads it.
	 */
	@Test
	public void linksOpenInPlaceOrInANewWindow() {
		Main main = launch();
		String page = "http://app.talentportal.example/job_show.asp?id=5";
		assertFalse(client().shouldOverrideUrlLoading(mainFragment.mWebView, page));
		assertEquals(page, lastUrl(mainFragment.mWebView));

		assertTrue(client().shouldOverrideUrlLoading(mainFragment.mWebView, "http://app.talentportal.example/list.asp?target_id=blank_list"));
		Intent window = nextStarted(main);
		assertEquals(Main.class.getName(), window.getComponent().getClassName());
		assertEquals("http://app.talentportal.example/list.asp?target_id=blank_list", window.getBundleExtra("bundle").getString("url"));
		Robolectric.buildActivity(Main.class, window).setup();
		assertEquals("http://app.talentportal.example/list.asp?target_id=blank_list", lastUrl(Main.mWebView));
	}

	/**
	 * tel, mailto, geo and apk links are handed out as ACTION_VIEW intents with NEW_TASK, keeping
	 * the URI unchanged as data; the mqqwpa scheme is handed out as well, with only its action and
	 * data checked.
	 */
	@Test
	public void outOfAppLinksGoToOtherApps() {
		Main main = launch();
		for (String url : new String[] { "tel:10086", "mailto:hr@company.example", "geo:0,0?q=beijing", "http://m.talentportal.example/app/pyrc.apk" }) {
			assertTrue(client().shouldOverrideUrlLoading(mainFragment.mWebView, url));
			Intent out = nextStarted(main);
			assertEquals(Intent.ACTION_VIEW, out.getAction());
			assertEquals(url, out.getDataString());
			assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		}
		assertTrue(client().shouldOverrideUrlLoading(mainFragment.mWebView, "mqqwpa://im/chat?uin=1"));
		Intent qq = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, qq.getAction());
		assertEquals("mqqwpa://im/chat?uin=1", qq.getDataString());
	}

	/**
	 * For every blank_ variant the logo hides and the back icon shows; the table fixes the menu
	 * icon, whether the title or the search box shows, and whether rlStatus stays visible.
	 */
	@Test
	public void eachWindowVariantHasItsTopBar() {
		// target_id variant, menu icon, title or search box shown, bottom bar shown
		Object[][] variants = {
				{ "blank_jia", R.mipmap.jiahao, R.id.title, false },
				{ "blank_list", R.mipmap.meau, R.id.title, false },
				{ "blank_show", R.mipmap.fenxiang, R.id.title, false },
				{ "blank_wu", R.mipmap.kong, R.id.title, false },
				{ "blank_souso", R.mipmap.sousuo, R.id.edit_text, false },
				{ "blank_fenxiang", R.mipmap.fenxiang, R.id.title, true } };
		launch();
		for (Object[] v : variants) {
			Main window = launchWindow("http://app.talentportal.example/page.asp?target_id=" + v[0]);
			assertEquals(v[0] + "", android.view.View.GONE, window.findViewById(R.id.logo_top).getVisibility());
			assertEquals(v[0] + "", android.view.View.VISIBLE, window.findViewById(R.id.fanhui).getVisibility());
			assertEquals(v[0] + "", android.view.View.VISIBLE, window.findViewById((Integer) v[2]).getVisibility());
			assertEquals(v[0] + "", v[1], iconOf((ImageView) window.findViewById(R.id.meau)));
			// Of all the variants, only blank_fenxiang keeps the bottom bar.
			assertEquals(v[0] + "", v[3], window.findViewById(R.id.rlStatus).getVisibility() == android.view.View.VISIBLE);
		}
		assertEquals("only blank_list counts a window level", 1, pyrc_Config.cengnum);
	}

	/**
	 * A close_main link finishes open sub-windows and opens the order list as a new blank_show
	 * window.
	 */
	@Test
	public void closeMainClearsWindowsAndOpensTheOrderList() {
		Main main = launch();
		Main window = launchWindow("http://app.talentportal.example/pay.asp?target_id=blank_wu");
		assertTrue(client().shouldOverrideUrlLoading(mainFragment.mWebView, "http://app.talentportal.example/pay_ok.asp?target_id=close_main"));
		assertTrue(window.isFinishing());
		assertEquals("http://app.talentportal.example/personal/rengoulist.asp?target_id=blank_show",
				nextStarted(main).getBundleExtra("bundle").getString("url"));
	}

	/**
	 * A link whose target_id names a tab switches to that tab, loads its page, highlights its icon
	 * and hides the other pages.
	 */
	@Test
	public void tabTargetsSwitchTabs() {
		ActivityController<Main> window = launch(launcherIntent());
		Main main = window.get();
		WebView view = mainFragment.mWebView;
		assertTrue(client().shouldOverrideUrlLoading(view, "http://app.talentportal.example/a.asp?target_id=pinrencai"));
		idle();
		assertEquals(Main.web_url_pinrencai, lastUrl(FourthFragment.mWebView));
		assertEquals(R.mipmap.pinrencai_down, iconOf(main.go_pinrencai_ico));

		assertTrue(client().shouldOverrideUrlLoading(view, "http://app.talentportal.example/a.asp?target_id=zhaopinhui"));
		idle();
		assertTrue(Main.fm_fourth.isHidden());
		assertEquals("http://app.talentportal.example/zhaopinhui", lastUrl(ThirdFragment.mWebView));
		assertEquals(R.mipmap.zhaopinhui_down, iconOf(main.go_zhaopinhui_ico));
		assertEquals(R.mipmap.pinrencai, iconOf(main.go_pinrencai_ico));

		assertTrue(client().shouldOverrideUrlLoading(view, "http://app.talentportal.example/a.asp?target_id=zhaogongzuo"));
		idle();
		assertEquals("http://app.talentportal.example/job_list.asp", lastUrl(SecondFragment.mWebView));
		assertEquals(R.mipmap.zhaogongzuo_down, iconOf(main.go_zhaogongzuo_ico));

		assertTrue(client().shouldOverrideUrlLoading(view, "http://app.talentportal.example/a.asp?target_id=huiyuan"));
		idle();
		assertEquals(pyrc_Config.web_url_center, lastUrl(FirstFragment.mWebView));
		assertFalse(Main.fm_first.isHidden());
		assertTrue(Main.fm_main.isHidden() && Main.fm_second.isHidden() && Main.fm_third.isHidden());
		assertEquals(R.mipmap.center_down, iconOf(main.go_center_ico));

		// made again by the system, with no-argument constructors, a tab keeps the page it was given
		window.recreate();
		idle();
		assertEquals("http://app.talentportal.example/zhaopinhui", lastUrl(ThirdFragment.mWebView));
	}

	/**
	 * Links to the nearby list get lon and lat appended, converted from Main.jingdu and
	 * Main.weidu.
	 */
	@Test
	public void nearbyListGetsBaiduCoordinates() {
		launch();
		Main.jingdu = 116.397;
		Main.weidu = 39.909;
		// Repeats the app's conversion step by step in doubles: the point is taken to polar form,
		// radius and angle are nudged, and fixed offsets are added, so the concatenated text
		// matches to the last digit.
		double x = 116.397, y = 39.909, pi = Math.PI * 3000.0 / 180.0;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * pi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * pi);
		String url = "http://app.talentportal.example/CurrentPosition_list.asp?t=1";
		assertFalse(client().shouldOverrideUrlLoading(mainFragment.mWebView, url));
		assertEquals(url + "&lon=" + (z * Math.cos(theta) + 0.0065) + "&lat=" + (z * Math.sin(theta) + 0.006), lastUrl(mainFragment.mWebView));
	}

	/**
	 * A real title replaces title_n. A page start shows Loading_view, whose text follows progress
	 * until 100 closes it. Script alerts confirm at once and show a native dialog. Load errors
	 * switch to the bundled 404 page, SSL errors are cancelled, and geolocation is granted without
	 * being retained.
	 */
	@Test
	public void pageChromeFollowsThePage() {
		launch();
		WebView view = mainFragment.mWebView;
		WebChromeClient chrome = shadowOf(view).getWebChromeClient();
		chrome.onReceivedTitle(view, "招聘会");
		assertEquals("招聘会", Main.title_n.getText().toString());
		// A title that looks like an address leaves the previous title in place.
		chrome.onReceivedTitle(view, "app.talentportal.example/zhaopinhui/");
		assertEquals("招聘会", Main.title_n.getText().toString());

		client().onPageStarted(view, "http://app.talentportal.example/index.asp", null);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof Loading_view && loading.isShowing());
		chrome.onProgressChanged(view, 60);
		assertEquals("60%", ((TextView) loading.findViewById(R.id.loadnum)).getText().toString());
		chrome.onProgressChanged(view, 100);
		assertFalse(loading.isShowing());

		boolean[] confirmed = { false };
		// true tells the WebView the alert is handled, and the JsResult lambda records the
		// confirm.
		assertTrue(chrome.onJsAlert(view, "http://app.talentportal.example/", "已保存", new JsResult(r -> confirmed[0] = true)));
		assertTrue(confirmed[0]);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("已保存", shadowOf(alert).getMessage().toString());

		client().onReceivedError(view, -2, "offline", "http://app.talentportal.example/index.asp");
		// A load error replaces the page with the bundled 404 asset.
		assertEquals("file:///android_asset/404.html", lastUrl(view));

		// SslErrorHandler has no public constructor, so reflection builds one for the shadow to
		// track.
		SslErrorHandler ssl = ReflectionHelpers.callConstructor(SslErrorHandler.class);
		client().onReceivedSslError(view, ssl, null);
		assertTrue(shadowOf(ssl).wasCancelCalled());

		Object[] granted = new Object[3];
		// The callback lambda records the origin, allow and retain values it is given.
		chrome.onGeolocationPermissionsShowPrompt("http://app.talentportal.example/", (o, allow, retain) -> {
			granted[0] = o;
			granted[1] = allow;
			granted[2] = retain;
		});
		assertArrayEquals(new Object[] { "http://app.talentportal.example/", true, false }, granted);
	}
}
