/*
 * Completion callback for the ad event reported after the HTML loads; onDone and onError both
 * ignore the outcome.
 */
package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.callback.ActionCallback;

class ReportListener implements ActionCallback {
	final HtmlFetchTask htmlFetchTask;

	ReportListener(HtmlFetchTask htmlFetchTask) {
		this.htmlFetchTask = htmlFetchTask;
	}

	@Override
	public void onError(String errorCode) {
	}

	@Override
	public void onDone() {
	}
}
