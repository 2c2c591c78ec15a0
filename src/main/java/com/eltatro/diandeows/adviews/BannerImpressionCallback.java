/*
 * Callback for submitting banner impression data; it only logs success or failure and changes no
 * banner state, so nothing here retries a failed submission.
 */
package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.callback.ActionCallback;
import com.eltatro.diandeows.util.LogUtils;

// 记录 impression 数据提交结果
class BannerImpressionCallback implements ActionCallback {
    final DiandeBanner banner;
    BannerImpressionCallback(DiandeBanner banner) { this.banner = banner; }
    @Override
    public void onDone() {
        LogUtils.log("DiandeBanner", "提交impression数据成功");
    }
    @Override
    public void onError(String errorCode) {
        LogUtils.log("DiandeBanner", "提交impression数据失败！！！！！！！");
    }
}
