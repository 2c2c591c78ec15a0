/*
 * ResultListener for InsertScreenAd HTTP calls whose outcome is ignored; success data and failure
 * text are both discarded.
 */
package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.http.ResultListener;

// 空实现的 ResultListener
class EmptyHttpCallback implements ResultListener {
    final InsertScreenAd parent;
    EmptyHttpCallback(InsertScreenAd parent) { this.parent = parent; }
    @Override
    public void onSuccess(String data) {}
    @Override
    public void onFailure(String error) {}
}
