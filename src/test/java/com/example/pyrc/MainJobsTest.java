/*
 * Robolectric tests of Main from launch onwards: the home page and the saved temp id, bottom tab
 * switching and icons, the menu and back keys across sub-windows, the login_jstojava bridge, pull
 * to refresh, the options menu and pushed links. Each test starts from JobTestBase's reset state,
 * opens Main through launcher or sub-window intents, and checks the static fragments, pyrc_Config
 * fields, shared preferences and the last URL each WebView was told to load.
 */
package com.example.pyrc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The home page, bottom tabs, menu, back key, account bridge, pull to refresh, options menu and pushed links, from Main's launch. */
public class MainJobsTest extends JobTestBase {

	/**
	 * Main keeps login data in this preferences file, and the tests read it back to check what was
	 * saved.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE);
	}

	/**
	 * A launcher start shows the home fragment with an empty uid in its URL and the home icon
	 * highlighted. It saves a temp id of the form Userid_ plus digits in both preferences and
	 * pyrc_Config, and leaves the guest centre address and logged-out state.
	 */
	@Test
	public void startShowsHomeAndSavesTempId() {
		Main main = launch();
		assertTrue(Main.fm_main.isAdded() && !Main.fm_main.isHidden());
		assertEquals("http://app.talentportal.example/index.asp?uid=", lastUrl(mainFragment.mWebView));
		assertEquals(R.mipmap.ic_home_down, iconOf(main.home_but));
		String tempId = prefs().getString("user_temp_id", null);
		// Passing tempId as the message shows the real value if the pattern does not match.
		assertTrue(tempId, tempId.matches("Userid_\\d+"));
		assertEquals(tempId, pyrc_Config.user_temp_id);
		assertTrue(pyrc_Config.web_url_center.startsWith("http://app.talentportal.example/unlogin.asp?md="));
		assertEquals(0, pyrc_Config.login_zhuangtai);
	}

	/**
	 * Tapping each tab in turn hides the previous page, loads the tapped tab's page, gives the
	 * tapped icon its down image and returns the previous icon to its plain one.
	 */
	@Test
	public void bottomTabsSwitchPagesAndIcons() {
		Main main = launch();
		tap(main.go_center_ico);
		assertTrue(Main.fm_main.isHidden());
		assertFalse(Main.fm_first.isHidden());
		assertTrue(lastUrl(FirstFragment.mWebView).contains("unlogin.asp"));
		assertEquals(R.mipmap.center_down, iconOf(main.go_center_ico));
		assertEquals(R.mipmap.ic_home, iconOf(main.home_but));

		tap(main.go_zhaogongzuo_ico);
		assertTrue(Main.fm_first.isHidden());
		assertEquals(Main.web_url_zhaogongzuo, lastUrl(SecondFragment.mWebView));
		assertEquals(R.mipmap.zhaogongzuo_down, iconOf(main.go_zhaogongzuo_ico));
		assertEquals(R.mipmap.center, iconOf(main.go_center_ico));

		tap(main.go_zhaopinhui_ico);
		assertTrue(Main.fm_second.isHidden());
		assertEquals(Main.web_url_zhaopinhui, lastUrl(ThirdFragment.mWebView));
		assertEquals(R.mipmap.zhaopinhui_down, iconOf(main.go_zhaopinhui_ico));

		tap(main.go_pinrencai_ico);
		assertTrue(Main.fm_third.isHidden());
		assertEquals(Main.web_url_pinrencai, lastUrl(FourthFragment.mWebView));
		assertEquals(R.mipmap.pinrencai_down, iconOf(main.go_pinrencai_ico));

		tap(main.home_but);
		assertTrue(Main.fm_fourth.isHidden());
		assertFalse(Main.fm_main.isHidden());
		assertEquals(R.mipmap.ic_home_down, iconOf(main.home_but));
		assertEquals(1, pyrc_Config.caidan);

		// Logged in since: the member centre is made again on its page
		FirstFragment guestCentre = Main.fm_first;
		pyrc_Config.login_zhuangtai = 1;
		pyrc_Config.web_url_center = "http://app.talentportal.example/manage/index.asp?md=1";
		tap(main.go_center_ico);
		// assertNotSame shows that a new FirstFragment was built instead of the guest one being
		// shown again.
		assertNotSame(guestCentre, Main.fm_first);
		assertFalse(Main.fm_first.isHidden());
		assertEquals(pyrc_Config.web_url_center, lastUrl(FirstFragment.mWebView));
	}

	/**
	 * The menu button sends slideDown only to the visible tab's page; in a sub-window it goes to
	 * that window's own page, held in Main.mWebView.
	 */
	@Test
	public void menuButtonSlidesDownTheVisiblePage() {
		Main main = launch();
		tap(main.go_zhaogongzuo_ico);
		main.findViewById(R.id.meau).performClick();
		assertEquals("javascript:slideDown()", lastUrl(SecondFragment.mWebView));
		assertNotEquals("javascript:slideDown()", lastUrl(mainFragment.mWebView));

		Main window = launchWindow("http://app.talentportal.example/job_list.asp?target_id=blank_list");
		window.findViewById(R.id.meau).performClick();
		assertEquals("javascript:slideDown()", lastUrl(Main.mWebView));
	}

	/**
	 * Back in a blank_list window finishes it, brings cengnum back to 0 and tells the home page to
	 * hide its slide, and releasing fanhui also closes a window. On the root, back only asks
	 * before exiting, and the positive button kills the process.
	 */
	@Test
	public void backClosesSubWindowsAndAsksOnTheRoot() {
		Main root = launch();
		Main window = launchWindow("http://app.talentportal.example/job_list.asp?target_id=blank_list");
		// Opening one blank_list window raises cengnum from 0 to 1.
		assertEquals(1, pyrc_Config.cengnum);
		assertTrue(window.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(window.isFinishing());
		assertEquals(0, pyrc_Config.cengnum);
		assertEquals("javascript:slideYincang()", lastUrl(mainFragment.mWebView));

		Main shown = launchWindow("http://app.talentportal.example/show.asp?id=3&target_id=blank_show");
		// Only ACTION_UP is sent, so the back icon acts on release.
		touch(shown.findViewById(R.id.fanhui), MotionEvent.ACTION_UP, 5);
		assertTrue(shown.isFinishing());
		// a window other than blank_list counts no level, so its back key takes none
		launchWindow("http://app.talentportal.example/show.asp?id=4&target_id=blank_show").onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, pyrc_Config.cengnum);

		root.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(root.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the button's listener before the kill is checked.
		idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/**
	 * A list window that is paused and then resumed after the window above it closes must still
	 * set its title from the page and reload on a long pull.
	 */
	@Test
	public void windowUnderAClosedOneGetsItsTitleAndPullBack() {
		launch();
		// Pausing leaves the list window underneath while the show window opens on top.
		ActivityController<Main> list = launch(windowIntent("http://app.talentportal.example/job_list.asp?target_id=blank_jia")).pause();
		Main shown = launchWindow("http://app.talentportal.example/show.asp?id=3&target_id=blank_show");
		shown.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		list.resume();

		// The window's page is the first child of web_layout.
		WebView page = (WebView) ((ViewGroup) list.get().findViewById(R.id.web_layout)).getChildAt(0);
		shadowOf(page).getWebChromeClient().onReceivedTitle(page, "职位列表");
		assertEquals("职位列表", ((TextView) list.get().findViewById(R.id.title)).getText().toString());
		// A pull from y 100 to 800 goes past the refresh threshold, as in
		// pullToRefreshReloadsPastThreshold.
		touch(page, MotionEvent.ACTION_DOWN, 100);
		touch(page, MotionEvent.ACTION_MOVE, 800);
		touch(page, MotionEvent.ACTION_UP, 800);
		assertEquals(1, shadowOf(page).getReloadInvocations());
	}

	/**
	 * Drives login_jstojava as page scripts would. A personal login and a company login each
	 * change the centre address and saved preferences; logout restores the guest state and the
	 * home tab; callOnJs3 finishes the activity and passes an image path to the centre page;
	 * callOnJs_adr reloads the page underneath and closes the address window.
	 */
	@Test
	public void accountBridgeLogsInAndOut() throws Exception {
		Main main = launch();
		tap(main.go_center_ico);
		Main.JsObject bridge = (Main.JsObject) shadowOf(mainFragment.mWebView).getJavascriptInterface("login_jstojava");

		// Kind rc leads to the manage centre, and kind qy below leads to the company centre.
		bridge.callOnJs_login("zhang", "secret", "rc", "42");
		assertEquals(1, pyrc_Config.login_zhuangtai);
		assertTrue(pyrc_Config.web_url_center.startsWith("http://app.talentportal.example/manage/index.asp"));
		// Saving and reloading can complete later, so the test polls for up to 3 seconds instead
		// of checking once.
		assertTrue(await(() -> "42".equals(prefs().getString("user_id", "")), 3000));
		assertEquals("zhang", prefs().getString("user_name", ""));
		assertEquals("rc", prefs().getString("user_leibie", ""));
		assertTrue(await(() -> pyrc_Config.web_url_center.equals(lastUrl(FirstFragment.mWebView)), 3000));

		bridge.callOnJs_login("huaxin", "pw", "qy", "7");
		assertTrue(pyrc_Config.web_url_center.startsWith("http://app.talentportal.example/company/index.asp"));
		assertTrue(await(() -> pyrc_Config.web_url_center.equals(lastUrl(FirstFragment.mWebView)), 3000));
		assertEquals("qy", prefs().getString("user_leibie", ""));

		bridge.callOnJs_exit();
		idle();
		assertEquals(0, pyrc_Config.login_zhuangtai);
		assertTrue(pyrc_Config.web_url_center.contains("unlogin.asp"));
		assertTrue(lastUrl(FirstFragment.mWebView).startsWith("http://app.talentportal.example/unlogin.asp?target_id=show_wu"));
		assertFalse(Main.fm_main.isHidden());
		assertTrue(Main.fm_first.isHidden());
		assertEquals(R.mipmap.ic_home_down, iconOf(main.home_but));
		// After logout the saved name is replaced by a fixed text rather than removed.
		assertTrue(await(() -> "没有保存数据".equals(prefs().getString("user_name", "")), 3000));

		bridge.callOnJs3("/upload/tx.jpg");
		// callOnJs3 finishes the activity at once; its script call to the centre page shows up
		// only after idling.
		assertTrue(main.isFinishing());
		idle();
		assertEquals("javascript: tx_imgload ('/upload/tx.jpg')", lastUrl(FirstFragment.mWebView));

		Main window = launchWindow("http://app.talentportal.example/addr.asp?target_id=blank_jia");
		((Main.JsObject) shadowOf(Main.mWebView).getJavascriptInterface("login_jstojava")).callOnJs_adr();
		// Counting reloads before waiting ties the check to this one action, not to earlier
		// reloads.
		int reloads = shadowOf(Main.mWebView).getReloadInvocations();
		assertTrue(await(window::isFinishing, 3000));
		assertEquals(reloads + 1, shadowOf(Main.mWebView).getReloadInvocations());
	}

	/**
	 * Pull to refresh on a tab page: below the threshold the down hint and its text show and
	 * nothing reloads; past it the up hint and the release text show and the page reloads. In both
	 * cases the hint hides and the page goes back to y 0 after release.
	 */
	@Test
	public void pullToRefreshReloadsPastThreshold() {
		Main main = launch();
		tap(main.go_zhaogongzuo_ico);
		WebView page = SecondFragment.mWebView;
		// a second page of the tab's kind, made after it, takes none of its pulls
		Main.fm.beginTransaction().add(R.id.web_layout, new SecondFragment()).commit();
		// Runs the pending commit before the hint views are looked up.
		idle();
		View hintUp = Main.fm_second.getView().findViewById(R.id.loadup_ico);
		View hintDown = Main.fm_second.getView().findViewById(R.id.loaddown_ico);
		TextView hint = (TextView) Main.fm_second.getView().findViewById(R.id.load_title);

		// 0.25 * (500 - 110) = 97.5: short of 140, nothing reloads
		touch(page, MotionEvent.ACTION_DOWN, 100);
		touch(page, MotionEvent.ACTION_MOVE, 500);
		assertEquals(View.VISIBLE, hintDown.getVisibility());
		assertEquals("向下滑动刷新", hint.getText().toString());
		touch(page, MotionEvent.ACTION_UP, 500);
		assertEquals(0, shadowOf(page).getReloadInvocations());
		assertEquals(View.GONE, hint.getVisibility());
		assertEquals(0f, page.getY(), 0f);

		// 0.25 * (800 - 110) = 172.5: past 140, the page reloads
		touch(page, MotionEvent.ACTION_DOWN, 100);
		touch(page, MotionEvent.ACTION_MOVE, 800);
		assertEquals(View.VISIBLE, hintUp.getVisibility());
		assertEquals(View.GONE, hintDown.getVisibility());
		assertEquals("释放刷新页面", hint.getText().toString());
		touch(page, MotionEvent.ACTION_UP, 800);
		assertEquals(1, shadowOf(page).getReloadInvocations());
		assertEquals(0f, page.getY(), 0f);
	}

	@Test
	public void optionsMenuShowsVersion() {
		Main main = launch();
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertEquals(1, menu.size());
		assertEquals("版本：1.0  示例招聘平台版权所有", menu.getItem(0).getTitle().toString());
	}

	/**
	 * A yd_url extra at launch opens that page; a later intent with xiaoxi_url, delivered to the
	 * running activity through newIntent, replaces Main.web_url and loads it.
	 */
	@Test
	public void pushedLinkIsOpened() {
		String pushed = "http://app.talentportal.example/news/show.asp?id=9";
		ActivityController<Main> controller = launch(launcherIntent().putExtra("yd_url", pushed));
		assertEquals(pushed, lastUrl(Main.mWebView));

		String message = "http://app.talentportal.example/xiaoxi.asp?id=3";
		controller.newIntent(new Intent().putExtra("xiaoxi_url", message));
		assertEquals(message, Main.web_url);
		assertEquals(message, lastUrl(Main.mWebView));
	}
}
