/*
 * Chrome client for DiandeActivity that hides the progress bar once loading reaches 100 percent.
 * It ignores intermediate progress values; the reload button shows the bar again.
 */
package com.eltatro.diandeows.adviews;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

// DiandeActivity WebChromeClient
class ProgressWebChromeClient extends WebChromeClient {
    final DiandeActivity activity;
    ProgressWebChromeClient(DiandeActivity activity) { this.activity = activity; }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100 && activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
