/*
 * Back button of DiandeActivity: steps its WebView back one page, and does nothing when there is
 * no back history.
 */
package com.eltatro.diandeows.adviews;

import android.view.View;

// DiandeActivity 点击后退按钮
class BackClickListener implements View.OnClickListener {
    final DiandeActivity activity;
    BackClickListener(DiandeActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) activity.webView.goBack();
    }
}
