/*
 * Builds a full-screen ad view. The constructor resolves theme and animation resource ids by name,
 * picks a dialog theme from the size, and starts a config request whose handler sets loaded.
 * load() clears loaded and requests an ad for the computed full-screen size, after which
 * AdLoadHandler stores the bean and its HTML string. show() acts only after that, passing the HTML
 * string to HtmlFetchTask, which loads the fetched page into the FullScreenDialog. The handlers
 * share state through the package-private fields.
 */
package com.eltatro.diandeows.adviews;

import android.content.Context;

import com.eltatro.diandeows.AdType;
import com.eltatro.diandeows.DeviceInfo;
import com.eltatro.diandeows.DiandeSizeCalculator;
import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.util.DiandeUtils;
import com.eltatro.diandeows.work.RequestDataService;

/**
 * Full-screen ad. Flow: load() fetches an AdBean, show() downloads its HTML and hands it to the
 * FullScreenDialog. The handler classes write back into the package-private fields below.
 */
public class FullScreenAdView implements DiandeViewInterface {
	private static final String LOG_TAG = "DiandeFullScreen";
	private static final int MAX_RETRIES = 4;
	private String adId = "";
	private String packageName;
	private String enterAnimName;
	private String exitAnimName;
	private String themeName;
	private String themeName2;
	FullScreenDialog adRenderer;
	private int themeStyleId;
	private int themeStyleId2;
	int enterAnimId;
	int exitAnimId;
	RequestDataService requestService;
	AdBean adBean;
	Context context;
	String html;
	DiandeResultCallback resultCallback;
	int width = 0, height = 0;
	boolean loaded = false;

	public FullScreenAdView(Context context, String adId, int width, int height) {
		this.packageName = context.getPackageName();
		DeviceInfo.packageName = this.packageName;
		this.enterAnimName = "dianjing_anim_enter";
		this.exitAnimName = "dianjing_anim_exit";
		this.themeName = "dianjing_ad_theme";
		this.themeName2 = "dianjing_ad_theme2";
		// getIdentifier looks up resources by name in the host app's package and returns 0 when
		// the name is missing.
		this.themeStyleId2 = context.getResources().getIdentifier(
				this.themeName2, "style", this.packageName);
		this.themeStyleId = context.getResources().getIdentifier(
				this.themeName, "style", this.packageName);
		this.enterAnimId = context.getResources().getIdentifier(
				this.enterAnimName, "anim", this.packageName);
		this.exitAnimId = context.getResources().getIdentifier(
				this.exitAnimName, "anim", this.packageName);

		DiandeUtils.validate(adId);
		this.adId = adId;
		this.context = context;
		this.width = width;
		this.height = height;

		// Orders the two sides so the smaller one counts as the width: 1280x720 gives 720 and
		// 1280, so the check does not depend on orientation.
		int screenWidth = width < height ? width : height;
		int screenHeight = width < height ? height : width;
		// The first theme is used when the smaller side equals the first value from
		// getFullScreenSize or is 800; any other size uses the second theme.
		if (screenWidth == DiandeSizeCalculator.getFullScreenSize(screenWidth,
				screenHeight)[0]) {
			this.adRenderer = new FullScreenDialog(this, context, this.themeStyleId);
		} else if (screenWidth == 800) {
			this.adRenderer = new FullScreenDialog(this, context, this.themeStyleId);
		} else {
			this.adRenderer = new FullScreenDialog(this, context, this.themeStyleId2);
		}

		this.requestService = new RequestDataService(context, AdType.FULLSCREEN, this.adId);
		this.requestAd();
	}

	private void requestAd() {
		this.requestService.requestConfig(new AdResultHandler(this));
	}

	final void reportAd(AdBean adBean) {
		this.requestService.reportSession(adBean, new ReportResponseHandler(this));
	}

	@Override
	public void close() {
	}

	@Override
	public void load() {
		// Cleared before the request, so show() does nothing until AdLoadHandler marks a new ad as
		// loaded.
		this.loaded = false;
		this.requestService
				.reportDeviceInfo(
						DiandeSizeCalculator.getFullScreenSize(
								this.width < this.height ? this.width
										: this.height,
								this.width > this.height ? this.width
										: this.height), new AdLoadHandler(this));
	}

	@Override
	public void setRequestCallBack(DiandeResultCallback callback) {
		this.resultCallback = callback;
		this.adRenderer.setRequestCallBack(callback);
	}

	@Override
	public void show() {
		if (this.loaded) {
			if (this.html != null && !"".equals(this.html)) {
				new HtmlFetchTask(this).execute(this.html);
			}
		}
	}
}
