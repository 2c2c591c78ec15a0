/*
 * Callback for HttpGetThread results, run on the handler's thread.
 */
package com.eltatro.diandeows.http;

public abstract interface ResultListener
{
  public abstract void onFailure(String message);

  public abstract void onSuccess(String response);
}
