/*
 * Two helpers for the exchange code. One resolves the appkey from the service first and the app's
 * manifest second. The other filters out promoters already shown, matching them by their promoter
 * id.
 */
package com.umeng.newxp.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.common.Log;
import com.umeng.newxp.Promoter;
import com.umeng.newxp.controller.ExchangeDataService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XpUtils {

	/** The service's appkey, else the manifest meta-data UMENG_APPKEY, else "". */
	public static String getAppkey(Context context, ExchangeDataService service) {
		if (service != null && !TextUtils.isEmpty(service.appkey)) {
			return service.appkey;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// String.valueOf turns a non-string meta-data value, such as a number, into text.
			if (info.metaData != null && info.metaData.get(ExchangeStrings.UMENG_APPKEY) != null) {
				return String.valueOf(info.metaData.get(ExchangeStrings.UMENG_APPKEY));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup is only logged, and the method falls through to the empty string.
			Log.e(ExchangeConstants.LOG_TAG, "cannot read meta-data: " + e);
		}
		return "";
	}

	/** The received promoters whose id is not among the shown ones, in received order. */
	public static List<Promoter> getUnShowedData(List<Promoter> shown, List<Promoter> received) {
		List<Promoter> result = new ArrayList<Promoter>();
		if (received == null) {
			return result;
		}
		// A hash set keeps each id check constant time. A null shown list adds no ids, so every
		// received promoter is kept. Promoters with equal ids are all dropped once one of them was
		// shown.
		Set<String> shownIds = new HashSet<String>();
		if (shown != null) {
			for (Promoter p : shown) {
				shownIds.add(p.promoter);
			}
		}
		for (Promoter p : received) {
			if (!shownIds.contains(p.promoter)) {
				result.add(p);
			}
		}
		return result;
	}
}
