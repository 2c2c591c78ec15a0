/*
 * Close icon of the interstitial dialog: dismisses the dialog held by the owner, and does nothing
 * while the owner holds none.
 */
package com.eltatro.diandeows.adviews;

import android.view.View;

// InsertScreenDialog 关闭按钮
class DialogCloseListener implements View.OnClickListener {
    final InsertScreenDialog dialog;
    DialogCloseListener(InsertScreenDialog dialog) { this.dialog = dialog; }
    @Override
    public void onClick(View v) {
        if (dialog.owner.dialog != null) dialog.owner.dialog.dismiss();
    }
}
