/*
 * Wraps DownloadAgent for one promoter. start() names the file after the package, begins the
 * download and, only when it ends in SUCCESS, builds and sends the report held in the builder.
 */
package com.umeng.newxp.net;

import android.content.Context;

import com.umeng.common.Log;
import com.umeng.common.net.DownloadAgent;
import com.umeng.common.net.ReportResponse;
import com.umeng.newxp.Promoter;
import com.umeng.newxp.common.ExchangeConstants;

import java.io.File;

/**
 * Downloads a promoter's app from its url and, once the file is there, sends the report it was
 * given.
 */
public class XpDownloadAgent {
	private final Context mContext;
	private final Promoter mPromoter;
	private final XpReportRequest.Builder mReport;

	public XpDownloadAgent(Context context, Promoter promoter, XpReportRequest.Builder report) {
		mContext = context;
		mPromoter = promoter;
		mReport = report;
	}

	public void start() {
		// With no package name an empty name is passed. Otherwise a package a.b gives a.b.apk.
		String name = mPromoter.app_package_name == null || mPromoter.app_package_name.length() == 0 ? ""
				: mPromoter.app_package_name + ".apk";
		new DownloadAgent(mContext, "xp", name, mPromoter.url, new DownloadAgent.DownloadListener() {
			@Override
			public void onEnd(ReportResponse.STATUS status, File file) {
				if (status == ReportResponse.STATUS.SUCCESS) {
					// build() runs only here, so the report carries whatever the builder held when
					// the download ended.
					new XpReportClient(mContext).sendAsync(mReport.build(), null);
				} else {
					Log.e(ExchangeConstants.LOG_TAG, "download of " + mPromoter.title + " failed");
				}
			}
		}).start();
	}
}
