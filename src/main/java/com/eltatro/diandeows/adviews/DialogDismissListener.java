package com.eltatro.diandeows.adviews;

import android.content.DialogInterface;

// AdDialog 消失后重新加载广告
class DialogDismissListener implements DialogInterface.OnDismissListener {
    final AdDialog2 dialog;
    DialogDismissListener(AdDialog2 dialog) { this.dialog = dialog; }
    @Override
    public void onDismiss(DialogInterface dialog2) {
        dialog.owner.load();
    }
}
