/*
 * Handles a tap on a full-screen ad. Once an ad with a non-empty width is loaded, it ends the ad
 * and opens DiandeActivity with the bean, the click URL and the package name. It applies the
 * owner's transition animations when the context is an Activity.
 */
package com.eltatro.diandeows.adviews;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FullScreenClickListener implements View.OnClickListener {
final FullScreenAdView owner;
  FullScreenClickListener(FullScreenAdView owner) {
    this.owner = owner;
  }

  public void onClick(View v) {
    if ((null != this.owner.adBean) && (!"".equals(owner.adBean.getAdWidth()))) {
      // Sends FullScreenDialog.HANDLE_MSG_FINISH so the renderer dismisses the ad.
      owner.adRenderer.handler.obtainMessage(FullScreenDialog.HANDLE_MSG_FINISH).sendToTarget();
      Intent intent = new Intent(this.owner.context, DiandeActivity.class);
      String url = this.owner.requestService.buildClickUrl(owner.adBean);
      intent.putExtra("bean", this.owner.adBean);
      intent.putExtra("url", url);
      intent.putExtra("pakckageName", owner.adBean.getPkgName());
      this.owner.context.startActivity(intent);
      // overridePendingTransition exists only on Activity, so any other context gets the default
      // transition.
      if ((this.owner.context instanceof Activity)) {
        ((Activity) this.owner.context).overridePendingTransition(owner.enterAnimId, owner.exitAnimId);
      }
    }
  }
}
