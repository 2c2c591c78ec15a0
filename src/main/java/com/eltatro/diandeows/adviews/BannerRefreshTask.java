/*
 * Timer task that periodically asks the banner's handler to reload the ad. Each run first cancels
 * the banner timer when the banner's context is null or is a finishing Activity. It then posts a
 * message only when setRequestReady(true) was called and the screen is on.
 */
package com.eltatro.diandeows.adviews;

import android.app.Activity;

import com.eltatro.diandeows.util.LogUtils;

import java.util.TimerTask;

// 定时刷新 banner 的任务；Activity 结束或没有 context 时取消定时器
class BannerRefreshTask extends TimerTask {
    boolean requestReady = false;
    final DiandeBanner banner;
    BannerRefreshTask(DiandeBanner banner) { this.banner = banner; }
    public void setRequestReady(boolean requestReady) {
        this.requestReady = requestReady;
    }
    @Override
    public void run() {
        LogUtils.log("DiandeBanner",
                "执行timertask，但没有进入广告请求");
        if (banner.context != null) {
            if (banner.context instanceof Activity && ((Activity) banner.context).isFinishing()) {
                banner.timer.cancel();
                return;
            }
        } else {
            banner.timer.cancel();
        }
        if (requestReady && banner.screenOn) {
            LogUtils.log("DiandeBanner",
                    "执行timertask，进入了广告请求");
            banner.handler.obtainMessage().sendToTarget();
        }
    }
}
