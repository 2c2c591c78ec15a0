/*
 * When a WebView page finishes loading, this makes the ad view visible, shows its dialog if one is
 * attached and not yet showing, and reports the shown ad to the callback. The ad bean and AdType
 * value come from whichever owner is present: a full-screen dialog, an insert-screen dialog or a
 * banner. The banner is checked last, so it wins when both a dialog and a banner are set.
 */
package com.eltatro.diandeows.adviews;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltatro.diandeows.AdType;
import com.eltatro.diandeows.bean.AdBean;

// 广告页面加载完成：显示 WebView 及其对话框，banner 上报展现，并通知回调 onAdShowSuccess
class AdWebViewClient extends WebViewClient {
    final DiandeAdWebView adWebView;
    AdWebViewClient(DiandeAdWebView adWebView) { this.adWebView = adWebView; }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        adWebView.setVisibility(View.VISIBLE);
        AdBean bean = null;
        // Type 0 is reported when neither a known dialog nor a banner is attached.
        int type = 0;
        if (adWebView.dialog instanceof FullScreenDialog) {
            bean = ((FullScreenDialog) adWebView.dialog).owner.adBean;
            type = AdType.FULLSCREEN.getValue();
        } else if (adWebView.dialog instanceof InsertScreenDialog) {
            bean = ((InsertScreenDialog) adWebView.dialog).owner.bean;
            type = AdType.INSERTSCREEN.getValue();
        }
        if (adWebView.dialog != null && !adWebView.dialog.isShowing()) {
            adWebView.dialog.show();
        }
        if (adWebView.banner != null) {
            bean = adWebView.banner.adBean;
            type = AdType.BANNER.getValue();
            // 只有这里触发 banner 的展现上报
            adWebView.banner.onBannerShowCallBack();
        }
        if (adWebView.callback != null) {
            // An empty source key is sent when no bean was found.
            adWebView.callback.onAdShowSuccess(type, bean != null ? bean.getSourceKey() : "");
        }
    }
}
