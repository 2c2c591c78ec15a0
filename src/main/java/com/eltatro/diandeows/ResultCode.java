/*
 * Ad request result pairs: 104 when no ad matches, 105 when an ad is returned.
 */
package com.eltatro.diandeows;

/**
 * <pre>
 * 请求广告返回结果
 */
public class ResultCode {

	public static String NO_MATCH_CODE = "104";
	public static String NO_MATCH_MESSAGE = "没有匹配的广告";

	public static String MATCH_OK_CODE = "105";
	public static String MATCH_OK_MESSAGE = "正常返回广告";
}
