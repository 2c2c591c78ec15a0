package com.eltatro.diandeows;

/**
 * <pre>
 * 调试标志
 * </pre>
 */
public final class DebugFlags {

	/**
	 * As a compile-time constant this flag is inlined into callers, so they must be recompiled
	 * when it changes.
	 */
	public static final boolean DEBUG_MODE = true;
}
