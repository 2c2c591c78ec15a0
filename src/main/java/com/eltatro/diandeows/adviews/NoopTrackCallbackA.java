package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.callback.ActionCallback;

// FetchPageTask handleHtml() 替换了尺寸时使用的空回调
class NoopTrackCallbackA implements ActionCallback {
    final FetchPageTask parent;
    NoopTrackCallbackA(FetchPageTask parent) { this.parent = parent; }
    @Override
    public void onDone() {}
    @Override
    public void onError(String s) {}
}
