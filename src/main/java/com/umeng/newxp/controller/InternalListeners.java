package com.umeng.newxp.controller;

/**
 * Listeners inside the exchange part.
 */
public class InternalListeners {

	/** Told on the main thread when it is time to switch to the next promoter. */
	public interface SwitchAdListener {
		/**
		 * Called once per SwithAdThread run, and only when its wait ends without an interrupt.
		 */
		void timeup();
	}

	/** Hears a view's data request start (with the view's layout type) and the count received. */
	public interface InitializeListener {
		/**
		 * type is the layout type of the view that starts the request.
		 */
		void onStartRequestData(int type);

		void onReceived(int count);
	}
}
