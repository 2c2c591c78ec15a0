package com.umeng.newxp.controller;

import android.view.View;

import com.umeng.newxp.Promoter;

import java.util.List;

/**
 * Listeners and types the exchange views share.
 */
public class XpListenersCenter {

	/** What a tap on a promoter does (see DisplayManager.getFitType). */
	public enum FitType {
		OPEN, DOWNLOAD, BROWSE, PHONE
	}

	/** Told on the main thread: status 0 means the request failed (data is then null). */
	public interface ExchangeDataRequestListener {
		void dataReceived(int status, List<Promoter> data);
	}

	/** Told for each list item with what a tap on it does. */
	public interface AdapterListener {
		/**
		 * Called from the adapter's getView, so it fires on every bind, including for recycled
		 * item views.
		 */
		void onFitType(View itemView, FitType fitType);
	}
}
