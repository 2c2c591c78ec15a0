/*
 * Callback for the interstitial ad-slot status request: it sets the owner's adReady to the offer
 * flag, or to false on error. It then passes the same result or error code to the owner's callback
 * when one is set.
 */
package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.callback.AdResultCallback;

// 把广告位状态结果记下并转发给 callback
class ResultForwarder implements AdResultCallback {
    final InsertScreenAd parent;
    ResultForwarder(InsertScreenAd parent) { this.parent = parent; }
    @Override
    public void onError(String errorCode) {
        parent.adReady = false;
        if (parent.callback != null) parent.callback.onFailed(errorCode);
    }
    @Override
    public void onResult(boolean isOfferAD, String code) {
        parent.adReady = isOfferAD;
        if (parent.callback != null) parent.callback.onSuccess(isOfferAD, code);
    }
}
