/*
 * Receives the interstitial ad data for InsertScreenAd. A bean with a non-empty HTML5 string is
 * submitted, its string is kept as the owner's url, and adReady is set true before the callback
 * gets success true. A null or empty bean sets adReady false and reports success false. Errors
 * only reach the callback.
 */
package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.callback.AdLoadCallback;

// 收到插屏广告数据后保存并通知 callback
class BeanResponseHandler implements AdLoadCallback {
    final InsertScreenAd parent;
    BeanResponseHandler(InsertScreenAd parent) { this.parent = parent; }
    @Override
    public void onAdLoaded(AdBean bean) {
        parent.bean = bean;
        if (parent.bean != null && !"".equals(parent.bean.getHtml5Str())) {
            parent.submitBean(parent.bean);
            parent.url = parent.bean.getHtml5Str();
            parent.adReady = true;
            if (parent.callback != null) parent.callback.onSuccess(true, "返回数据正常");
        } else {
            parent.adReady = false;
            if (parent.callback != null) parent.callback.onSuccess(false, "返回数据为空");
        }
    }
    @Override
    public void onError(String msg) {
        if (parent.callback != null) parent.callback.onFailed(msg);
    }
}
