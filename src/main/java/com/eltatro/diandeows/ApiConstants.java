/*
 * Gathers shared request settings as static fields: a timeout, a version string, a base address, a
 * cipher key, endpoint file names, and strings describing the SDK, OS, network and device.
 */
package com.eltatro.diandeows;

import com.eltatro.diandeows.util.DiandeUtils;

/**
 * <pre>
 * API常量
 */
public class ApiConstants {

	public static final int TIMEOUT_SECONDS = 40;

	public static String VERSION = "1.0.2";
	public static String BASE_URL = "http://ads.lianmeng.360.cn/";
	public static String SECRET_KEY = "REPLACE_WITH_3DES_KEY_24";

	public static String SDK_TAG = DiandeUtils.getSdkTag();
	public static String STATE_PATH = "ibstates.php";
	public static String REQUEST_PATH = "ibrequest.php";
	public static String CLICK_PATH = "ibclick.php";
	public static String CALLBACK_PATH = "acallback.php";
	public static String IMPRESSION_PATH = "ibimpression.php";
	public static String UPSL_PATH = "aupsl.php";
	public static String RECEIVED_PATH = "ibreceived.php";

	/**
	 * These fields are filled once, when the class is first initialised, so later changes in
	 * network or device state are not picked up.
	 */
	public static String OS_INFO = DiandeUtils.getOsInfo();
	public static String NETWORK_INFO = DiandeUtils.getNetworkInfo();
	public static String DEVICE_INFO = DiandeUtils.getDeviceInfo();
}
