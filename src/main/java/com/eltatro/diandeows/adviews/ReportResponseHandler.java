/*
 * Receives the response to the session report made when an ad loads; its success and failure
 * methods both do nothing.
 */
package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.http.ResultListener;

class ReportResponseHandler implements ResultListener {
	final FullScreenAdView fullScreenView;

	ReportResponseHandler(FullScreenAdView fullScreenAdView) {
		this.fullScreenView = fullScreenAdView;
	}

	@Override
	public void onFailure(String str) {
	}

	@Override
	public void onSuccess(String str) {
	}
}
