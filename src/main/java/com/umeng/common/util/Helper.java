/*
 * Turns a byte count into a short size label with one decimal place.
 */
package com.umeng.common.util;

import android.content.Context;

import java.util.Locale;

public class Helper {
	private static final String[] UNITS = { "KB", "MB", "GB", "TB" };

	/** A file size as text: "512 B", "4.0 KB", "1.2 MB" (1 KB = 1024 bytes). */
	public static String getFileSizeDescription(Context context, long size) {
		if (size < 1024) {
			return size + " B";
		}
		double value = size / 1024.0;
		int unit = 0;
		// For example, 5242880 bytes gives 5120.0, then 5.0 MB. The unit cap stops at TB, so
		// larger sizes stay in TB.
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
	}
}
