/*
 * Stand-in for the Android support library's android.support.v4.content.ContextCompat, which no
 * served package holds: only the member that the app calls, handed on to the platform.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

	public static int checkSelfPermission(Context context, String permission) {
		// Unlike the support library, this stub needs API 23 or later.
		return context.checkSelfPermission(permission);
	}
}
