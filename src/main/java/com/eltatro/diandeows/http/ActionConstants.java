/*
 * Holds a fixed service code and eleven action name strings used as request values.
 */
package com.eltatro.diandeows.http;

public class ActionConstants {

	public static final String SERVICE_CODE = "10001";
	public static final String ACTION_LIST = "list";
	public static final String ACTION_DETAIL = "Detail";
	public static final String ACTION_DETAIL_REPLY = "DetailReply";
	public static final String ACTION_PUBLICATION = "Publication";
	public static final String ACTION_SET_COLLECTION = "setCollection";
	public static final String ACTION_GET_COLLECTION = "getCollection";
	public static final String ACTION_MY_REPLY = "myReply";
	public static final String ACTION_MY_RELEASE = "MyRelease";
	public static final String ACTION_MESSAGE = "message";
	public static final String ACTION_IMAGE = "Image";
	public static final String ACTION_FILE = "File";

	/**
	 * A public, non-final array with eleven null slots, the same count as the action constants;
	 * nothing here fills it.
	 */
	public static String[] ACTION_NAMES = new String[11];
}
