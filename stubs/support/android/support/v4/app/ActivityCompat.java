/*
 * Stand-in for the Android support library's android.support.v4.app.ActivityCompat, which no
 * served package holds: only the members that the app calls, handed on to the platform.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat {

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}

	/**
	 * This passes straight to the platform call, which needs API 23. The support class also serves
	 * lower levels.
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
