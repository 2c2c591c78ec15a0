/*
 * Broadcast receiver that tracks screen state for DiandeBanner. Screen-off clears screenOn and
 * user-present sets it. The refresh task and the status listener check screenOn before loading an
 * ad.
 */
package com.eltatro.diandeows.adviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltatro.diandeows.util.LogUtils;

// 屏幕关闭/解锁监听，更新 banner 的 screenOn
class ScreenStateReceiver extends BroadcastReceiver {
    final DiandeBanner banner;
    ScreenStateReceiver(DiandeBanner banner) { this.banner = banner; }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // A change applies only while the banner's window is visible; any other action is
            // ignored.
            if (banner.windowVisible) {
                banner.screenOn = false;
                LogUtils.log("ScreenState", "屏幕关闭");
            }
        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            if (banner.windowVisible) {
                banner.screenOn = true;
                LogUtils.log("ScreenState", "屏幕打开");
            }
        }
    }
}
