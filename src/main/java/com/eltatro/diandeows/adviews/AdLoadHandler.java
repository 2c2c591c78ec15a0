/*
 * Receives the result of an ad request and writes it into the FullScreenAdView's package-private
 * fields. A null bean or an empty HTML string marks the view not loaded and reports
 * onSuccess(false). Otherwise the bean is reported, its HTML string is kept for show(), and
 * onSuccess(true) is sent. Errors go to onFailed.
 */
package com.eltatro.diandeows.adviews;

import android.util.Log;

import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.callback.AdLoadCallback;
import com.eltatro.diandeows.util.LogUtils;

class AdLoadHandler implements AdLoadCallback {
	final FullScreenAdView fullScreenView;

	AdLoadHandler(FullScreenAdView fullScreenAdView) {
		this.fullScreenView = fullScreenAdView;
	}

	@Override
	public void onAdLoaded(AdBean adBean) {
		// The bean is stored before the check, so even a null or empty result replaces any earlier
		// bean.
		this.fullScreenView.adBean = adBean;
		if (this.fullScreenView.adBean == null
				|| "".equals(this.fullScreenView.adBean.getHtml5Str())) {
			this.fullScreenView.loaded = false;
			if (this.fullScreenView.resultCallback != null) {
				this.fullScreenView.resultCallback.onSuccess(false, "返回数据为空");
			}
			return;
		}

		LogUtils.log("TAG",
				"adBean.getHtml5Str="
 + adBean.getHtml5Str());
		this.fullScreenView.reportAd(this.fullScreenView.adBean);
		this.fullScreenView.html = this.fullScreenView.adBean.getHtml5Str();
		this.fullScreenView.loaded = true;
		if (this.fullScreenView.resultCallback != null) {
			this.fullScreenView.resultCallback.onSuccess(true, "返回数据正常");
		}
	}

	@Override
	public void onError(String errorCode) {
		if (this.fullScreenView.resultCallback != null) {
			this.fullScreenView.resultCallback.onFailed(errorCode);
		}
		Log.i("DiandeFullScreen",
				"errorCode==" + errorCode);
	}
}
