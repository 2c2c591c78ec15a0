/*
 * Dismiss listener of the interstitial dialog: each dismissal, by the close icon or otherwise,
 * makes the owning InsertScreenAd call load() again.
 */
package com.eltatro.diandeows.adviews;

import android.content.DialogInterface;

// InsertScreenDialog 消失后重新加载广告
class DialogDismissListener implements DialogInterface.OnDismissListener {
    final InsertScreenDialog dialog;
    DialogDismissListener(InsertScreenDialog dialog) { this.dialog = dialog; }
    @Override
    public void onDismiss(DialogInterface dialog2) {
        dialog.owner.load();
    }
}
