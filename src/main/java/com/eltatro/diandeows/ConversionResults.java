/*
 * Code and message pairs for a conversion callback result: 108 on failure, 109 on success.
 */
package com.eltatro.diandeows;

/**
 * <pre>
 * 转化回调结果
 */
public class ConversionResults {

	public static String CONVERSION_FAILED_CODE = "108";
	public static String CONVERSION_FAILED_MESSAGE = "转化失败";

	public static String CONVERSION_OK_CODE = "109";
	public static String CONVERSION_OK_MESSAGE = "转化正常";
}
