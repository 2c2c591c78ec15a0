/*
 * Runs countdown messages on the thread that built the dialog: the finish code dismisses the
 * dialog, and any other what value is shown as the remaining seconds.
 */
package com.eltatro.diandeows.adviews;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
final FullScreenDialog dialog;
  CountdownHandler(FullScreenDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void handleMessage(Message msg) {
    if (FullScreenDialog.HANDLE_MSG_FINISH == msg.what) {
      dialog.dismiss();
    } else {
      dialog.countdownText.setText(new StringBuilder(String.valueOf(msg.what)).append(
          "秒").toString());
    }
  }
}
