/*
 * Callback that hands an implementing view the new orientation value.
 */
package com.umeng.newxp.view;

public interface OrientationChangeView {
	public void onOrientationChanged(int orientation);
}
