/*
 * Delivers a boolean result with a code, or a failure reason.
 */
package com.eltatro.diandeows.callback;

public interface AdResultCallback {

	public void onResult(boolean result,String code);
	
	public void onError(String reason);
}
