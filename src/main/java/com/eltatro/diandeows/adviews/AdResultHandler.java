/*
 * Handles the config request started by the FullScreenAdView constructor. onResult copies the
 * result flag into the view's loaded field and forwards it with the code to onSuccess; onError
 * clears loaded and forwards the reason to onFailed. Both paths skip the callback when none is
 * set, then log.
 */
package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.callback.AdResultCallback;
import com.eltatro.diandeows.util.LogUtils;

class AdResultHandler implements AdResultCallback {
	final FullScreenAdView fullScreenView;

	AdResultHandler(FullScreenAdView fullScreenAdView) {
		this.fullScreenView = fullScreenAdView;
	}

	@Override
	public void onResult(boolean result, String errorCode) {
		this.fullScreenView.loaded = result;
		if (this.fullScreenView.resultCallback != null) {
			this.fullScreenView.resultCallback.onSuccess(result, errorCode);
		}
		LogUtils.log("DiandeFullScreen",
				"result="
 + result);
		LogUtils.log("DiandeFullScreen",
				"onsucess="
 + errorCode);
	}

	@Override
	public void onError(String reason) {
		this.fullScreenView.loaded = false;
		if (this.fullScreenView.resultCallback != null) {
			this.fullScreenView.resultCallback.onFailed(reason);
		}
		LogUtils.log("DiandeFullScreen",
				"errorCode=" + reason);
	}
}
