/*
 * Close button of DiandeActivity: finishes the activity on any tap, whatever the WebView state.
 */
package com.eltatro.diandeows.adviews;

import android.view.View;

// DiandeActivity 点击关闭按钮
class CloseClickListener implements View.OnClickListener {
    final DiandeActivity activity;
    CloseClickListener(DiandeActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) { activity.finish(); }
}
