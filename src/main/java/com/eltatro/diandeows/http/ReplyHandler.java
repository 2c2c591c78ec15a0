/*
 * Delivers HttpGetThread results on its looper: what 1 calls onSuccess, any other code calls
 * onFailure, each with the message text.
 */
package com.eltatro.diandeows.http;

import android.os.Handler;
import android.os.Message;

class ReplyHandler extends Handler
{
  final HttpGetThread owner;

  ReplyHandler(HttpGetThread owner)
  {
    this.owner = owner;
  }

  public void handleMessage(Message msg)
  {
    int what = msg.what;
    String str = (String)msg.obj;
    if (what == 1) {
      this.owner.listener.onSuccess(str);
    }
    else {
      this.owner.listener.onFailure(str);
    }
  }
}
