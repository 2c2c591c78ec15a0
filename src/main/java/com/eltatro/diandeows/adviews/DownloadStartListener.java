/*
 * Forwards WebView download requests to the activity's handler. Only the URL is kept, placed in a
 * new Message; the user agent, content disposition, MIME type and length are dropped.
 */
package com.eltatro.diandeows.adviews;

import android.os.Message;
import android.webkit.DownloadListener;

// DiandeActivity DownloadListener
class DownloadStartListener implements DownloadListener {
    final DiandeActivity activity;
    DownloadStartListener(DiandeActivity activity) { this.activity = activity; }
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        Message message = new Message();
        message.obj = url;
        activity.handler.sendMessage(message);
    }
}
