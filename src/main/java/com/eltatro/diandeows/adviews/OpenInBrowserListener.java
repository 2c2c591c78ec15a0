/*
 * Button of DiandeActivity that hands the activity's stored url to whichever app handles
 * ACTION_VIEW. It reopens that stored url, which need not be the page now shown in the WebView.
 */
package com.eltatro.diandeows.adviews;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// DiandeActivity 点击在浏览器中打开
class OpenInBrowserListener implements View.OnClickListener {
    final DiandeActivity activity;
    OpenInBrowserListener(DiandeActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(activity.url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
