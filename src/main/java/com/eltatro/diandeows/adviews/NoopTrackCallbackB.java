package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.callback.ActionCallback;

// FetchPageTask handleHtml() 未替换尺寸时使用的空回调
class NoopTrackCallbackB implements ActionCallback {
    final FetchPageTask parent;
    NoopTrackCallbackB(FetchPageTask parent) { this.parent = parent; }
    @Override
    public void onDone() {}
    @Override
    public void onError(String s) {}
}
