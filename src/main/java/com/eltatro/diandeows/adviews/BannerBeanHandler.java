/*
 * Receives the loaded banner ad and stores the bean on the banner. When the bean's HTML5 string is
 * non-empty, it reports receipt, loads that string as a URL into the banner's WebView and makes
 * the banner visible. Load errors are logged and passed to the banner's callback.
 */
package com.eltatro.diandeows.adviews;

import android.view.View;

import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.callback.AdLoadCallback;
import com.eltatro.diandeows.util.LogUtils;

// 收到 banner 广告数据后加载并显示
class BannerBeanHandler implements AdLoadCallback {
    final DiandeBanner banner;
    BannerBeanHandler(DiandeBanner banner) { this.banner = banner; }
    @Override
    public void onAdLoaded(AdBean bean) {
        // The bean is stored before the check, so after a null response the banner's adBean is
        // null.
        banner.adBean = bean;
        if (banner.adBean != null && !"".equals(banner.adBean.getHtml5Str())) {
            banner.submitRecieved(bean);
            LogUtils.log("TAG", "返回的banner广告   adBean.getHtml5Str=" + bean.getHtml5Str());
            banner.webView.loadUrl(banner.adBean.getHtml5Str());
            banner.setVisibility(View.VISIBLE);
        } else {
            LogUtils.log("TAG", "返回的banner广告数据位空");
        }
    }
    @Override
    public void onError(String errorCode) {
        LogUtils.log("DiandeBanner", "errorCode==" + errorCode);
        if (banner.callback != null) {
            banner.callback.onFailed(errorCode);
        }
    }
}
