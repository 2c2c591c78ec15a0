/*
 * Delivers the AdBean from an ad request, or an error code when the request fails.
 */
package com.eltatro.diandeows.callback;

import com.eltatro.diandeows.bean.AdBean;

public interface AdLoadCallback {

	public void onAdLoaded(AdBean adBean);
	
	public void onError(String errorCode);
}
