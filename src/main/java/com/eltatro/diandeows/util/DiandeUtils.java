/*
 * Builds the SDK, OS, network and device description strings sent with requests, joining fields
 * with "_&", and checks ad slot IDs. Everything reads static state, so no Context is needed.
 */
package com.eltatro.diandeows.util;

import android.os.Build;

import com.eltatro.diandeows.ApiConstants;
import com.eltatro.diandeows.DeviceInfo;

/**
 * <pre>
 * SDK 信息工具（不需要 Context）
 */
public class DiandeUtils {

	private static final String TAG = "DiandeUtils";

	/** SDK 标识：平台加版本号 */
	public static String getSdkTag() {
		return "android_sdk_" + ApiConstants.VERSION;
	}

	/** 系统信息：系统名_&版本_&API级别 */
	public static String getOsInfo() {
		return "android_&" + Build.VERSION.RELEASE + "_&" + Build.VERSION.SDK_INT;
	}

	/** 网络信息：网络类型_&运营商类型 */
	public static String getNetworkInfo() {
		return DeviceInfo.networkType + "_&" + DeviceInfo.carrierType;
	}

	/** 设备信息：厂商_&型号_&设备标识 */
	public static String getDeviceInfo() {
		return Build.MANUFACTURER + "_&" + Build.MODEL + "_&" + DeviceInfo.deviceId;
	}

	/**
	 * 检查广告位ID：不能为空，只能由字母、数字、"-"和"_"组成；不合格时记日志并返回false
	 */
	public static boolean validate(String adId) {
		// matches requires the whole string to fit the pattern, so "" and any space or dot fail.
		// For example, "ad_01-x" passes.
		boolean valid = adId != null && adId.matches("[A-Za-z0-9_-]+");
		if (!valid) {
			LogUtils.log(TAG, "广告位ID无效: " + adId);
		}
		return valid;
	}
}
