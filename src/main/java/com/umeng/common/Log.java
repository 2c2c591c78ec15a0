package com.umeng.common;

/**
 * Logging of the exchange part: each call goes to android.util.Log with the given tag.
 */
public class Log {

	/**
	 * Tag and msg go to android.util.Log unchanged, so usual logcat tag filtering applies.
	 */
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
