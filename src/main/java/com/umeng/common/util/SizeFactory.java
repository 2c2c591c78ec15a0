package com.umeng.common.util;

import android.content.Context;

/**
 * dp to pixel conversion. The constructor records the screen density, which the static
 * dip2Px then uses (callers create an instance first, then call it on the class or the instance).
 */
public class SizeFactory {
	private static float density = 1.0f;

	public SizeFactory(Context context) {
		// The field is static: the most recent instance sets the density for everyone; before any
		// instance, 1.0 is used.
		density = context.getResources().getDisplayMetrics().density;
	}

	/** dip in pixels at the recorded density, rounded. */
	public static int dip2Px(float dip) {
		// Adding 0.5 rounds half up for positive dip. Example: 3 dp at density 1.5 gives 5 px.
		return (int) (dip * density + 0.5f);
	}
}
