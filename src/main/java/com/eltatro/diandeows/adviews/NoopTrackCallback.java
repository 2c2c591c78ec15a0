/*
 * ActionCallback that FetchPageTask passes to reportAdEvent; the done and error outcomes are both
 * ignored, so event reporting never affects the dialog.
 */
package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.callback.ActionCallback;

// FetchPageTask handleHtml() 替换了尺寸时使用的空回调
// FetchPageTask handleHtml() 未替换尺寸时使用的空回调
class NoopTrackCallback implements ActionCallback {
    final FetchPageTask parent;
    NoopTrackCallback(FetchPageTask parent) { this.parent = parent; }
    @Override
    public void onDone() {}
    @Override
    public void onError(String s) {}
}
