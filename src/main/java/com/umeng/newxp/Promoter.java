package com.umeng.newxp;

import com.umeng.newxp.common.ExchangeStrings;

import org.json.JSONObject;

/**
 * One promoted app, as the server sends it (ExchangeStrings keys).
 */
public class Promoter {
	/** The promoter's id. */
	public String promoter;
	public String title;
	public String ad_words;
	public String icon;
	public String img;
	public String url;
	public String app_package_name;
	/** Size of the app in bytes. */
	public long size;
	/** 0: icon and text, 1: one full image. */
	public int display_type;
	/** The banner animation that brings it in (see Banner.initAnimCache). */
	public int anim_in;
	/** 0: download the app from url, 1: open the page at url, 2: dial url (a tel: URI). */
	public int landing_type;

	/**
	 * A missing key gives "" for strings and 0 for numbers, so this never fails on a missing
	 * field. A missing landing_type therefore means download, and a missing display_type means
	 * icon and text.
	 */
	public Promoter(JSONObject json) {
		promoter = json.optString(ExchangeStrings.JSON_KEY_PROMOTER);
		title = json.optString(ExchangeStrings.JSON_KEY_TITLE);
		ad_words = json.optString(ExchangeStrings.JSON_KEY_AD_WORDS);
		icon = json.optString(ExchangeStrings.JSON_KEY_APP_ICON);
		img = json.optString(ExchangeStrings.JSON_KEY_APP_IMG);
		url = json.optString(ExchangeStrings.JSON_KEY_APP_URL);
		app_package_name = json.optString(ExchangeStrings.JSON_KEY_APP_PACKAGE_NAME);
		size = json.optLong(ExchangeStrings.JSON_KEY_SIZE);
		display_type = json.optInt(ExchangeStrings.JSON_KEY_APP_DISPLAY_TYPE);
		anim_in = json.optInt(ExchangeStrings.JSON_KEY_ANIM_IN);
		landing_type = json.optInt(ExchangeStrings.JSON_KEY_APP_LANDING_TYPE);
	}
}
