/*
 * ResultListener for DiandeBanner HTTP calls whose outcome is ignored; both the success and the
 * failure body are empty.
 */
package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.http.ResultListener;

// DiandeBanner 使用的空 ResultListener
class BannerEmptyHttpCallback implements ResultListener {
    final DiandeBanner banner;
    BannerEmptyHttpCallback(DiandeBanner banner) { this.banner = banner; }
    @Override
    public void onSuccess(String result) {}
    @Override
    public void onFailure(String errorInfo) {}
}
