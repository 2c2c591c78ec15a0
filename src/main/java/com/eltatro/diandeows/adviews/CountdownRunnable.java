/*
 * Counts a dialog's display time down on a background thread. It posts each remaining second to
 * the dialog's handler, then posts the finish code once time runs out or the dialog stops showing.
 */
package com.eltatro.diandeows.adviews;

class CountdownRunnable implements Runnable {
  int showTime;
  
 final FullScreenDialog dialog;

  @Override
  public void run() {
    while (showTime > 0 && dialog.isShowing()) {
      try {
        Thread.sleep(1000L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      --showTime;
      // With ShowCountDown 4, this sends 3, 2, 1 and 0, one per second, before HANDLE_MSG_FINISH.
      dialog.handler.obtainMessage(showTime).sendToTarget();
    }
    dialog.handler.obtainMessage(FullScreenDialog.HANDLE_MSG_FINISH).sendToTarget();
  }

  CountdownRunnable(FullScreenDialog dialog) {
	this.dialog= dialog;
    showTime = FullScreenDialog.ShowCountDown;
  }
}
