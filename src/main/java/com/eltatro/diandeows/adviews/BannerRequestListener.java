package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.callback.AdResultCallback;
import com.eltatro.diandeows.util.LogUtils;

// banner 广告位状态请求的监听器
class BannerRequestListener implements AdResultCallback {
    final DiandeBanner banner;
    BannerRequestListener(DiandeBanner banner) { this.banner = banner; }
    @Override
    public void onError(String arg0) {
        if (banner.callback != null) {
            banner.callback.onFailed(arg0);
        }
        LogUtils.log("DiandeBanner", "banner请求广告位状态失败     errorCode=" + arg0);
    }
    @Override
    public void onResult(boolean result, String arg1) {
        LogUtils.log("DiandeBanner", "banner请求广告位状态  ：result=" + result + "  onsucess=" + arg1);
        if (banner.screenOn) {
            banner.loadAd();
        }
        if (banner.callback != null) {
            banner.callback.onSuccess(result, arg1);
        }
    }
}
