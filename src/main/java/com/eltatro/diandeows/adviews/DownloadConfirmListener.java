/*
 * Positive button of the download prompt. It starts DownloadService for the URL given at
 * construction, then closes the dialog. Like the cancel button, it tracks the bean and finishes
 * the activity only when an ad package name is set.
 */
package com.eltatro.diandeows.adviews;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.eltatro.diandeows.reciever.PackageReceiver;
import com.eltatro.diandeows.services.DownloadService;

import java.util.UUID;

// Download 确认按钮
class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final DownloadPromptHandler handler;
    private final String url;
    DownloadConfirmListener(DownloadPromptHandler handler, String url) {
        this.handler = handler; this.url = url;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!TextUtils.isEmpty(url) && (url.contains("http://") || url.contains("https://"))) {
            Intent intent = new Intent(handler.activity, DownloadService.class);
            intent.putExtra("url", url);
            // A random UUID names the file, so two downloads of one URL get distinct names.
            intent.putExtra("filename", UUID.randomUUID().toString());
            handler.activity.startService(intent);
        }
        dialog.dismiss();
        if (handler.activity.adPackageName != null && !"".equals(handler.activity.adPackageName)) {
            if (handler.activity.bean != null) {
                PackageReceiver.getInstance().track(handler.activity.bean);
            }
            handler.activity.finish();
        }
    }
}
