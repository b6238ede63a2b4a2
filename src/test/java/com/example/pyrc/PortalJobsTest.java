/*
 * Exercises Main's network jobs against the local portal server: automatic login from saved
 * preferences, location reports for a guest and for an account, the version check that starts
 * UpdataService and offers the downloaded apk, and the plain httpsRequest helper. Each test starts
 * the server with a version code and apk name, launches Main, and polls the server's synchronized
 * requests and positions lists or the static fields of pyrc_Config and Main. Negative checks wait
 * briefly, then assert that nothing changed.
 */
package com.example.pyrc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Login, location reports, the update check and the WeChat request, against the portal stand-in. */
public class PortalJobsTest extends JobTestBase {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * commit writes synchronously, so the account is in the preferences before the launch that
	 * reads it. Only the password varies: the test expects "secret" to log in and "wrong" not to.
	 */
	private static void saveAccount(String pass) {
		app().getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE).edit()
				.putString("user_name", "zhang").putString("user_pass", pass)
				.putString("user_leibie", "rc").putString("user_id", "42").commit();
	}

	/**
	 * Streaming over a synchronized list needs its lock, since the server thread adds to it at the
	 * same time. The prefix match compares against "path?query", so a caller can match on the path
	 * plus the leading query parameters.
	 */
	private boolean received(String path) {
		synchronized (portal.requests) {
			return portal.requests.stream().anyMatch(r -> r.startsWith(path));
		}
	}

	@Test
	public void savedAccountLogsInAutomatically() throws Exception {
		startPortal(1, "pyrc.apk");
		saveAccount("secret");
		launch();
		assertTrue(await(() -> pyrc_Config.login_zhuangtai == 1, 5000));
		// A successful login leaves the guest id empty.
		assertEquals("", pyrc_Config.user_temp_id);
		assertTrue(pyrc_Config.web_url_center.startsWith("http://app.talentportal.example/manage/index.asp"));

		resetState();
		// The list is cleared so the poll below can only see the second launch's request.
		portal.requests.clear();
		saveAccount("wrong");
		launch();
		assertTrue(await(() -> received("/ajax/rc_app_userlogin.asp?user_name=zhang&user_pass=wrong"), 5000));
		// The short pause gives the refused reply time to be handled before the state is checked.
		Thread.sleep(300);
		assertEquals(0, pyrc_Config.login_zhuangtai);
	}

	/** A GPS fix through the shadow location manager, delivered by the AMap client once its interval has passed. */
	private static void gpsFix(double lon, double lat) {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(lon);
		fix.setLatitude(lat);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		// Both timestamps are set from the current clocks, so the fix carries a current time by
		// either clock.
		fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(fix);
		idle();
	}

	@Test
	public void locationIsReportedForGuestThenOnceForTheAccount() throws Exception {
		startPortal(1, "pyrc.apk");
		// Permissions and providers are enabled before launch, so Main's location client can
		// register for GPS.
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLocationEnabled(true);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ActivityController<Main> main = launch(launcherIntent());
		gpsFix(116.397, 39.909);
		assertTrue(await(() -> portal.positions.size() == 1, 8000));
		// The guest report is compared with Main's stored coordinates rather than the given
		// numbers, which are only checked to within 0.01 below.
		assertEquals(pyrc_Config.user_temp_id + " " + Main.jingdu + "," + Main.weidu, portal.positions.get(0));
		// Guest reports go to dingwei_session.asp, which records the temporary id.
		assertTrue(received("/dingwei_session.asp"));
		assertEquals(116.397, Main.jingdu, 0.01);

		portal.addAccount("li", "pw", "rc");
		((Main.JsObject) shadowOf(mainFragment.mWebView).getJavascriptInterface("login_jstojava")).callOnJs_login("li", "pw", "rc", "8");
		// After callOnJs_login the next fix goes through dingwei.asp. The server records it under
		// the name only when the password matches.
		gpsFix(121.47, 31.23);
		assertTrue(await(() -> portal.positions.size() == 2, 8000));
		assertEquals("li " + Main.jingdu + "," + Main.weidu, portal.positions.get(1));
		assertEquals(121.47, Main.jingdu, 0.01);

		gpsFix(121.48, 31.24);
		// A third fix, with time for any report to arrive, adds none, so the account's position is
		// sent only once.
		Thread.sleep(5500);
		idle();
		assertEquals(2, portal.positions.size());

		// the closed screen's client takes no more fixes
		main.destroy();
		// A longitude of 100 lies below both earlier fixes, so Main.jingdu dropping under 110
		// would show that the destroyed screen took this fix.
		gpsFix(100.0, 30.0);
		assertFalse(await(() -> Main.jingdu < 110, 2000));
	}

	/** The UpdataService start among the services started so far (the AMap client starts its own), or null. */
	private static Intent updateStarted() {
		// Each call consumes a started-service entry, so entries checked here are gone for later
		// calls, and non-matching starts are skipped.
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null;) {
			if (i.getComponent().getClassName().equals(UpdataService.class.getName())) {
				return i;
			}
		}
		return null;
	}

	@Test
	public void higherVersionIsDownloadedAndOffered() throws Exception {
		startPortal(2, "pyrc_v2.apk");
		byte[] apk = "new version".getBytes();
		Files.write(portal.file("app/pyrc_v2.apk").toPath(), apk);
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		launch();
		Intent[] started = new Intent[1];
		// The version check runs off the main thread, so the service start is polled.
		assertTrue(await(() -> (started[0] = updateStarted()) != null, 8000));

		// Flags 0 and start id 1 run the download command by hand, since Robolectric does not run
		// started services.
		ServiceController<UpdataService> service = Robolectric.buildService(UpdataService.class, started[0]).create().startCommand(0, 1);
		assertTrue(await(() -> shadowOf(app()).peekNextStartedActivity() != null, 5000));
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install activity is started from the service, which needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		File saved = new File(install.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "pyrc_v2.apk"), saved);
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		assertTrue(await(() -> shadowOf(service.get()).isStoppedBySelf(), 2000));
	}

	@Test
	public void sameVersionStartsNoUpdate() throws Exception {
		startPortal(1, "pyrc.apk");
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		launch();
		assertTrue(await(() -> received("/app/ver.json"), 8000));
		// Waiting after the version request and idling lets any start driven by the reply be
		// queued before the check for none.
		Thread.sleep(300);
		idle();
		assertNull(updateStarted());
	}

	@Test
	public void requestReturnsTheServersAnswer() throws Exception {
		startPortal(1, "pyrc.apk");
		String login = "http://app.talentportal.example/ajax/rc_app_userlogin.asp?user_name=zhang&user_leibie=rc&user_pass=";
		// The server reads only the query, so the method and body don't change the answer. An
		// unknown path gets a 404, which httpsRequest returns as null.
		assertEquals("true", Main.httpsRequest(login + "secret", "POST", "<xml></xml>"));
		assertEquals("false", Main.httpsRequest(login + "nope", "GET", null));
		assertNull(Main.httpsRequest("http://app.talentportal.example/missing.asp", "GET", null));
	}
}
