package com.umeng.newxp.common;

/**
 * Settings of the exchange part.
 */
public class ExchangeConstants {
	/**
	 * The shared tag of the exchange controllers' log lines, so one logcat filter shows them all.
	 */
	public static final String LOG_TAG = "Exchange";
	/** Folder of the web views' app cache, appended to a directory path. */
	public static final String WEB_CACHE_NAME = "/exchange_web_cache";

	/** Exchange server root, ending in "/": requests go to BASE_URL + "xp/...". */
	public static String BASE_URL = "http://127.0.0.1:8080/";

	/** Alpha (0-255) of the banner background image. */
	public static int banner_alpha = 255;
	/** Web dialogs hide the status bar when true. */
	public static boolean full_screen = false;
	/** Banners show the app's size when true. */
	public static boolean show_size = true;
}
