/*
 * Writes info-level log lines only when DebugFlags.DEBUG_MODE is on.
 */
package com.eltatro.diandeows.util;

import android.util.Log;

import com.eltatro.diandeows.DebugFlags;

/**
 * <pre>
 * 日志工具：仅在调试模式下输出
 */
public class LogUtils {

	public static void log(String tag, String msg) {
		if (DebugFlags.DEBUG_MODE) {
			// String.valueOf turns a null message into "null" for Log.i.
			Log.i(tag, String.valueOf(msg));
		}
	}
}
