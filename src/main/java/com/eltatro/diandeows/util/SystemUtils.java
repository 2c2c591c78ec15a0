/*
 * Reads device identifiers and display facts from platform services. Each identifier getter
 * catches runtime exceptions, such as a SecurityException when a permission is missing. Those
 * exceptions and null results both become "", so callers only have to test for an empty string.
 */
package com.eltatro.diandeows.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * <pre>
 * 系统信息工具：平台拒绝提供的值（无权限、新版系统不再提供）返回""
 */
public class SystemUtils {

	/** WLAN MAC 地址 */
	public static String getMacAddress(Context context) {
		try {
			// The Wi-Fi service is fetched from the application context rather than the given one.
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
			return info != null ? nz(info.getMacAddress()) : "";
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** IMEI（需要 READ_PHONE_STATE） */
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm != null ? nz(tm.getDeviceId()) : "";
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** 设备标识：有 IMEI 用 IMEI，否则用 ANDROID_ID */
	public static String getDeviceId(Context context) {
		String imei = getImei(context);
		// An empty IMEI, whether missing or refused, falls back to ANDROID_ID, which can itself be
		// "".
		return imei.length() > 0 ? imei : getAndroidId(context);
	}

	/** 硬件序列号 */
	public static String getSerialNumber(Context context) {
		try {
			// Build.getSerial is used from API 26 (O) onward; older versions read the Build.SERIAL
			// field.
			return nz(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL);
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getAndroidId(Context context) {
		try {
			return nz(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** 机型与分辨率，空格分隔：型号内的空格换成"_"，分辨率为"宽x高" */
	public static String getDeviceModel() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		// Example: model "Pixel 5" on a 1080x2340 display gives "Pixel_5 1080x2340". trim runs
		// before replace, so outer spaces are dropped rather than turned into underscores.
		return nz(Build.MODEL).trim().replace(' ', '_') + " " + dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
