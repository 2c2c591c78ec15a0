/*
 * Forward button of DiandeActivity: moves its WebView forward one page, and does nothing when
 * there is no forward history.
 */
package com.eltatro.diandeows.adviews;

import android.view.View;

// DiandeActivity 点击前进按钮
class ForwardClickListener implements View.OnClickListener {
    final DiandeActivity activity;
    ForwardClickListener(DiandeActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        if (activity.webView.canGoForward()) activity.webView.goForward();
    }
}
