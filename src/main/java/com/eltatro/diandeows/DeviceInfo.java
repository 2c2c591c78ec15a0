/*
 * Holds shared static device state and builds two strings whose fields are joined by "_&" from
 * SystemUtils lookups: one for hardware identifiers, one for phone model and OS.
 */
package com.eltatro.diandeows;

import android.content.Context;

import com.eltatro.diandeows.util.SystemUtils;

/**
 * <pre>
 * 设备信息
 */
public class DeviceInfo {

	public static boolean enabled = true;
	public static String deviceId = "";
	public static String sessionId = "";
	public static String networkType = "0";
	public static String carrierType = "0";
	public static String cachedInfo;
	public static String packageName = "";

	/**
	 * 获取设备参数
	 * @param context
	 * @return
	 */
	public static String getDeviceParams(Context context) {

		String mac = SystemUtils.getMacAddress(context);
		String imei = SystemUtils.getImei(context);

		// Gives mac_&imei_&_&_&_&tag, so there are three empty fields before the SDK tag and a
		// split on "_&" yields six fields.
		return mac + "_&" + imei + "_&" + "_&" + "_&" + "_&"
				+ ApiConstants.SDK_TAG;
	}

	/**
	 * 手机型号
	 * @param context
	 * @return
	 */
	public static String getPhoneParams(Context context) {

		// The device model string is split on spaces: the first token fills the model field, and
		// the second token, if there is one, fills the resolution field; otherwise that field is
		// left empty.
		int modelLength = SystemUtils.getDeviceModel().split(" ").length;
		String deviceModel = SystemUtils.getDeviceModel().split(" ")[0];
		String deviceResolution = modelLength > 1 ? SystemUtils.getDeviceModel().split(" ")[1] : "";
		
		String platform = "android";
		String osVersion = SystemUtils.getSdkVersion();

		return deviceModel + "_&" + deviceResolution + "_&"
				+ platform + "_&" + osVersion;
	}
}
