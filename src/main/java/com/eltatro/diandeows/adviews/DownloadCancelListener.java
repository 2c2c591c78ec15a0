/*
 * Negative button of the download prompt: closes the dialog. Only when the activity carries a
 * non-empty ad package name does it hand any bean to PackageReceiver tracking and finish the
 * activity; without one, the activity stays open.
 */
package com.eltatro.diandeows.adviews;

import android.content.DialogInterface;

import com.eltatro.diandeows.reciever.PackageReceiver;

// Download 取消按钮
class DownloadCancelListener implements DialogInterface.OnClickListener {
    final DownloadPromptHandler handler;
    DownloadCancelListener(DownloadPromptHandler handler) { this.handler = handler; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (handler.activity.adPackageName != null && !"".equals(handler.activity.adPackageName)) {
            if (handler.activity.bean != null) {
                PackageReceiver.getInstance().track(handler.activity.bean);
            }
            handler.activity.finish();
        }
    }
}
