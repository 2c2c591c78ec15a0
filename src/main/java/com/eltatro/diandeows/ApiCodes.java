/*
 * Status code and message pairs for the wall: 102 when it is closed, 103 when it is open.
 */
package com.eltatro.diandeows;

/**
 * <pre>
 * 广告墙状态代码
 */
public class ApiCodes {

	public static String WALL_CLOSED_CODE = "102";
	public static String WALL_CLOSED_MESSAGE = "广告墙已经关闭";

	public static String WALL_NORMAL_CODE = "103";
	public static String WALL_NORMAL_MESSAGE = "积分墙正常开启";
}
