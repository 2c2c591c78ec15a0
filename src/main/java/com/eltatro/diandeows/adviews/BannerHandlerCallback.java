package com.eltatro.diandeows.adviews;

import android.os.Handler;
import android.os.Message;

// 收到消息时调用 show1()
class BannerHandlerCallback implements Handler.Callback {
    final DiandeBanner banner;
    BannerHandlerCallback(DiandeBanner banner) { this.banner = banner; }
    @Override
    public boolean handleMessage(Message msg) {
        banner.show1();
        return false;
    }
}
