package com.umeng.common;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

/**
 * Device facts sent to the exchange pages. Where the platform refuses a value (missing
 * permission, newer API) the answer is "".
 */
public class DeviceConfig {
	private static final String TAG = "DeviceConfig";

	/** The telephony device id (IMEI/MEID); needs READ_PHONE_STATE. */
	public static String getDeviceId(Context context) {
		// A missing READ_PHONE_STATE makes getDeviceId throw, which is caught here; every failure
		// gives "".
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm == null ? null : tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			Log.w(TAG, "no device id: " + e);
			return "";
		}
	}

	/** The Wi-Fi MAC address; needs ACCESS_WIFI_STATE. */
	public static String getMac(Context context) {
		try {
			// The manager is taken from the application context, not the caller's.
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// A null manager, null connection info or null address all give "".
			String mac = wm == null || wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			Log.w(TAG, "no mac address: " + e);
			return "";
		}
	}

	/** Whether external storage is mounted for writing. */
	public static boolean isSdCardWrittenable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
