/*
 * Code 600 and its message, for an abnormal data response.
 */
package com.eltatro.diandeows;

public class ErrorConstants {

	public static String DATA_ERROR_CODE = "600";
	public static String DATA_ERROR_MESSAGE = "数据返回异常";
}
