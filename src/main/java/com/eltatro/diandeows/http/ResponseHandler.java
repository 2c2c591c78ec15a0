/*
 * Routes messages the same way as ReplyHandler; HttpGetThread creates one as the field default,
 * then replaces it in its constructor.
 */
package com.eltatro.diandeows.http;

import android.os.Handler;
import android.os.Message;

class ResponseHandler extends Handler {
	final HttpGetThread owner;

	ResponseHandler(HttpGetThread owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		int what = msg.what;
		String msgObj = (String) msg.obj;
		if (what == 1) {
			owner.listener.onSuccess(msgObj);
		} else {
			owner.listener.onFailure(msgObj);
		}
	}
}
