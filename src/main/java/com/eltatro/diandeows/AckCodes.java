/*
 * Code and message pairs for an ad display result: 110 on failure, 111 on success.
 */
package com.eltatro.diandeows;

/**
 * <pre>
 * 广告展现结果
 */
public class AckCodes {

	public static String SHOW_FAILED_CODE = "110";
	public static String SHOW_FAILED_MESSAGE = "展现失败";

	public static String SHOW_OK_CODE = "111";
	public static String SHOW_OK_MESSAGE = "展现正常";
}
