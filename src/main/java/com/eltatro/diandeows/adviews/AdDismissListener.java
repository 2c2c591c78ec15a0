/*
 * Reloads the full-screen ad each time its dialog is dismissed, by calling load on the dialog's
 * owning view.
 */
package com.eltatro.diandeows.adviews;

import android.content.DialogInterface;

class AdDismissListener implements DialogInterface.OnDismissListener {
final FullScreenDialog dialog;
  AdDismissListener(FullScreenDialog dialog) {
    this.dialog = dialog;
  }

  public void onDismiss(DialogInterface dialog2) {
    dialog.owner.load();
  }
}
