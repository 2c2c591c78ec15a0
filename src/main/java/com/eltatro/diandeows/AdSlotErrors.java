/*
 * Error code and message pairs: 101 for an invalid or missing slot ID, 500 for a server failure.
 */
package com.eltatro.diandeows;

/**
 * <pre>
 * 广告位错误代码
 */
public class AdSlotErrors {

	public static String INVALID_SLOT_CODE = "101";
	public static String INVALID_SLOT_MESSAGE = "广告位ID错误或不存在";

	public static String SERVER_ERROR_CODE = "500";
	public static String SERVER_ERROR_MESSAGE = "服务器异常";
}
