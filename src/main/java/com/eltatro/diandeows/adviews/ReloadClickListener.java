/*
 * Reload button of DiandeActivity: shows the progress bar again before reloading, so
 * ProgressWebChromeClient can hide it when progress reaches 100.
 */
package com.eltatro.diandeows.adviews;

import android.view.View;

// DiandeActivity 点击刷新按钮
class ReloadClickListener implements View.OnClickListener {
    final DiandeActivity activity;
    ReloadClickListener(DiandeActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.webView.reload();
    }
}
