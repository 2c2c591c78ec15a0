/*
 * A one-shot timer thread that sleeps five seconds and then posts timeup to the main looper, so
 * the listener may touch views. An interrupt during the sleep ends the thread with no callback.
 */
package com.umeng.newxp.controller;

import android.os.Handler;
import android.os.Looper;

/**
 * Waits SWITCH_INTERVAL ms, then calls the listener's timeup() on the main thread.
 */
public class SwithAdThread extends Thread {
	private static final long SWITCH_INTERVAL = 5000;
	private final InternalListeners.SwitchAdListener mListener;

	public SwithAdThread(InternalListeners.SwitchAdListener listener) {
		mListener = listener;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(SWITCH_INTERVAL);
		} catch (InterruptedException e) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mListener.timeup();
			}
		});
	}
}
