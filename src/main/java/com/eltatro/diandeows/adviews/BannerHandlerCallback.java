/*
 * Handler callback that starts a banner ad load for every message it gets; returning false lets
 * the handler also run its own handleMessage.
 */
package com.eltatro.diandeows.adviews;

import android.os.Handler;
import android.os.Message;

// 收到消息时调用 loadAd()
class BannerHandlerCallback implements Handler.Callback {
    final DiandeBanner banner;
    BannerHandlerCallback(DiandeBanner banner) { this.banner = banner; }
    @Override
    public boolean handleMessage(Message msg) {
        banner.loadAd();
        return false;
    }
}
