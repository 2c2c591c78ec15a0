/*
 * Looks up a resource ID by type and name in the app's own package, giving 0 when none matches.
 */
package com.eltatro.diandeows.util;

import android.content.Context;

/**
 * <pre>
 * 按名称查找应用包内的资源id（找不到时为0）
 */
public class ResourceUtils {

	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
