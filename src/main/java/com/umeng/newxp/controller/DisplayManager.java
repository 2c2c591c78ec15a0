/*
 * Decides and carries out what a tap on a promoter does. getFitType checks first whether the
 * promoter's package is installed, then falls back on landing_type. handleClick sends the click
 * report on a background thread and then acts on that type: it starts the app, shows a download
 * dialog, shows a web dialog, or opens the dialer.
 */
package com.umeng.newxp.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.common.Log;
import com.umeng.newxp.Promoter;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.common.XpUtils;
import com.umeng.newxp.net.XpReportClient;
import com.umeng.newxp.net.XpReportRequest;
import com.umeng.newxp.view.CloudDialog;
import com.umeng.newxp.view.SimpleDownloadDialog;

/**
 * What a tap on a promoter does.
 */
public class DisplayManager {

	/** OPEN when the promoter's app is installed, else BROWSE (landing 1), PHONE (2) or DOWNLOAD. */
	public static XpListenersCenter.FitType getFitType(Context context, Promoter promoter) {
		// Installation wins over landing_type. A promoter with landing_type 1 whose package is
		// installed gives OPEN.
		if (isInstalled(context, promoter.app_package_name)) {
			return XpListenersCenter.FitType.OPEN;
		}
		switch (promoter.landing_type) {
		case 1:
			return XpListenersCenter.FitType.BROWSE;
		case 2:
			return XpListenersCenter.FitType.PHONE;
		// Any other landing_type means DOWNLOAD, including 0, which optInt gives when the key is
		// absent.
		default:
			return XpListenersCenter.FitType.DOWNLOAD;
		}
	}

	private static boolean isInstalled(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			// The NameNotFoundException from getPackageInfo is the not-installed signal.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Reports the click (action type 1, action index touchPosition, layout type), then opens the
	 * installed app, offers the download (SimpleDownloadDialog), opens the page in a CloudDialog,
	 * or dials.
	 */
	public static void handleClick(AdIterator.PromoterInData data, Context context, ExchangeDataService service,
			int type, boolean directDownload, int touchPosition) {
		Promoter promoter = data.mPromoter;
		// The report goes first and runs on its own thread, so the action below does not wait for
		// it. service must be non-null, since its slot_id and sessionId are read here.
		new XpReportClient(context).sendAsync(new XpReportRequest.Builder(context).setAction_type(1)
				.setAction_index(touchPosition).setPage_level(1).setLayout_type(type).setPromoters(promoter)
				.setAppkey(XpUtils.getAppkey(context, service)).setSlot_id(service.slot_id)
				.setTime_consuming(service.getTimeConsuming()).setSid(service.sessionId).build(), null);

		XpListenersCenter.FitType fitType = getFitType(context, promoter);
		Log.i(ExchangeConstants.LOG_TAG, "click on " + promoter.promoter + ": " + fitType);
		switch (fitType) {
		case OPEN:
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(promoter.app_package_name);
			if (launch == null) {
				Log.w(ExchangeConstants.LOG_TAG, promoter.app_package_name + " has no launcher activity");
				return;
			}
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
			break;
		case DOWNLOAD:
			new SimpleDownloadDialog(context, promoter, type, touchPosition, service).show();
			break;
		case BROWSE:
			new CloudDialog(context, promoter.url).show();
			break;
		case PHONE:
			// ACTION_DIAL only fills the number into the dialer; it does not place the call.
			Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse(promoter.url));
			dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(dial);
			break;
		}
	}
}
