/*
 * Reports an action's completion through onDone, or its failure with an error code.
 */
package com.eltatro.diandeows.callback;

public interface ActionCallback {

	public void onDone();
	
	public void onError(String errorCode);
}
