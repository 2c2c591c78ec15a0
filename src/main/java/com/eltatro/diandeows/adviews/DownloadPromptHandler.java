/*
 * Handler that receives download URLs as the message object. On each message it builds a
 * non-cancelable confirm dialog on the activity, storing the builder in the activity's
 * dialogBuilder field; the dialog's buttons start or skip the download.
 */
package com.eltatro.diandeows.adviews;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

// DiandeActivity 下载确认提示
class DownloadPromptHandler extends Handler {
    final DiandeActivity activity;
    DownloadPromptHandler(DiandeActivity activity) { this.activity = activity; }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        String url = (String) msg.obj;
        // An empty URL calls finish(), and then isFinishing() returns true, so the prompt below is
        // skipped.
        if (TextUtils.isEmpty(url)) activity.finish();

        if (activity != null && !activity.isFinishing()) {
            activity.dialogBuilder = new AlertDialog.Builder(activity);
            activity.dialogBuilder.setTitle("提示");
            activity.dialogBuilder.setMessage("是否确定下载？");
            activity.dialogBuilder.setPositiveButton("确定",
                    new DownloadConfirmListener(this, url));
            activity.dialogBuilder.setNegativeButton("取消",
                    new DownloadCancelListener(this));
            // Not cancelable, so the back key cannot dismiss it; one of the two buttons must
            // decide.
            activity.dialogBuilder.setCancelable(false);
            activity.dialogBuilder.create().show();
        }
    }
}
