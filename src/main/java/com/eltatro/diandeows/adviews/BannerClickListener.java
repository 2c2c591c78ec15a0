/*
 * Turns a tap on a banner into an opening of DiandeActivity, passing the banner's ad bean, its
 * click URL and the advertised package name as Intent extras.
 */
package com.eltatro.diandeows.adviews;

import android.content.Intent;
import android.view.View;

import com.eltatro.diandeows.util.LogUtils;

// banner 点击后打开 DiandeActivity
class BannerClickListener implements View.OnClickListener {
    final DiandeBanner banner;
    BannerClickListener(DiandeBanner banner) { this.banner = banner; }
    @Override
    public void onClick(View v) {
        LogUtils.log("DiandeBanner", "clicked");
        // Taps are ignored until an ad bean has arrived and reports a non-empty ad width.
        if (banner.adBean != null && !"".equals(banner.adBean.getAdWidth())) {
            String url = banner.dataService.buildClickUrl(banner.adBean);
            LogUtils.log("DiandeBanner", url);
            Intent intent = new Intent(banner.context, DiandeActivity.class);
            intent.putExtra("bean", banner.adBean);
            intent.putExtra("url", url);
            // The key "pakckageName" must match the key DiandeActivity reads in onCreate.
            intent.putExtra("pakckageName", banner.adBean.getPkgName());
            banner.context.startActivity(intent);
        }
    }
}
