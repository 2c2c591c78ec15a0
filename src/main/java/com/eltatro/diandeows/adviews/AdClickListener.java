/*
 * Handles a tap on the interstitial layout: when the owner holds a bean whose ad width is not the
 * empty string, it closes the ad. It then starts DiandeActivity with the bean, the click URL built
 * by the owner's data service and the bean's package name.
 */
package com.eltatro.diandeows.adviews;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// 点击插屏广告后关闭对话框并打开 DiandeActivity
class AdClickListener implements View.OnClickListener {
    final InsertScreenAd owner;
    AdClickListener(InsertScreenAd owner) { this.owner = owner; }
    @Override
    public void onClick(View v) {
        if (owner.bean != null && !"".equals(owner.bean.getAdWidth())) {
            owner.close();
            Intent intent = new Intent(owner.context, DiandeActivity.class);
            String url = owner.dataService.buildClickUrl(owner.bean);
            intent.putExtra("bean", owner.bean);
            intent.putExtra("url", url);
            intent.putExtra("pakckageName", owner.bean.getPkgName());
            owner.context.startActivity(intent);
            // The transition override needs an Activity; with any other Context the activity still
            // starts, but with default animations.
            if (owner.context instanceof Activity) {
                ((Activity) owner.context).overridePendingTransition(owner.enterAnimRes, owner.exitAnimRes);
            }
        }
    }
}
