/*
 * Returns true only for a non-null string that still has characters after trimming.
 */
package util;

public class StringUtils {

	public static boolean isNotBlank(String s) {
		return s != null && s.trim().length() > 0;
	}
}
