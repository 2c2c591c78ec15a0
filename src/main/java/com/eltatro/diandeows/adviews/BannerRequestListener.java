/*
 * Listener for the banner's ad-slot status request. On error it forwards the code to the banner's
 * callback and logs it. On a result it loads an ad only while the screen is on, then passes the
 * result and code to the callback.
 */
package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.callback.AdResultCallback;
import com.eltatro.diandeows.util.LogUtils;

// banner 广告位状态请求的监听器
class BannerRequestListener implements AdResultCallback {
    final DiandeBanner banner;
    BannerRequestListener(DiandeBanner banner) { this.banner = banner; }
    @Override
    public void onError(String errorCode) {
        if (banner.callback != null) {
            banner.callback.onFailed(errorCode);
        }
        LogUtils.log("DiandeBanner", "banner请求广告位状态失败     errorCode=" + errorCode);
    }
    @Override
    public void onResult(boolean result, String code) {
        LogUtils.log("DiandeBanner", "banner请求广告位状态  ：result=" + result + "  onsucess=" + code);
        // The load depends only on screenOn, not on the result flag.
        if (banner.screenOn) {
            banner.loadAd();
        }
        if (banner.callback != null) {
            banner.callback.onSuccess(result, code);
        }
    }
}
