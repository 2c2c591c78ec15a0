/*
 * WebViewClient for DiandeActivity: it makes the WebView visible once a page finishes loading and
 * keeps navigated links inside the same WebView.
 */
package com.eltatro.diandeows.adviews;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltatro.diandeows.util.LogUtils;

// DiandeActivity 页面加载结束后显示 WebView
class PageWebViewClient extends WebViewClient {
    final DiandeActivity activity;
    PageWebViewClient(DiandeActivity activity) { this.activity = activity; }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            view.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtils.log("DiandeActivity",
                    "Error setting webview visibility due to overriding focus. It will be disabled.");
            view.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Loading the URL here and returning true keeps each link in this WebView instead of passing
     * it to another app.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
