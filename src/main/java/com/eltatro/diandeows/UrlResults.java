/*
 * Ad URL request result pairs: 106 when the URL is empty, 107 when a URL comes back.
 */
package com.eltatro.diandeows;

/**
 * <pre>
 * 请求广告URL返回结果
 */
public class UrlResults {

	public static String URL_EMPTY_CODE = "106";
	public static String URL_EMPTY_MESSAGE = "URL为空";

	public static String URL_OK_CODE = "107";
	public static String URL_OK_MESSAGE = "URL正常返回";
}
