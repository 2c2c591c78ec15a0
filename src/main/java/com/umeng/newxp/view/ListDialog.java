package com.umeng.newxp.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog holding a list of promoters. It counts how many list dialogs are showing, so the
 * banners can hold their rotation while one covers them.
 */
public class ListDialog extends Dialog {
	// list dialogs started and not yet stopped (main thread only)
	private static int sShowingCount = 0;

	public ListDialog(Context context) {
		super(context);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Counted on each start and uncounted on each stop, so a dialog shown, hidden and shown
		// again counts once at a time.
		sShowingCount++;
	}

	@Override
	protected void onStop() {
		super.onStop();
		sShowingCount--;
	}

	/** Whether a list dialog is showing now. */
	public static boolean showInWindow() {
		// True while any ListDialog anywhere in the process is started, not only one over the
		// calling banner.
		return sShowingCount > 0;
	}
}
