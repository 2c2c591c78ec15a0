/*
 * Turns fixed names into drawable resource ids by asking Res at run time. Each string must match a
 * drawable that the host app ships.
 */
package com.umeng.newxp.res;

import android.content.Context;

import com.umeng.common.Res;

/**
 * Drawable resource ids looked up by name in the app's package: each method's name is the
 * resource's name.
 */
public class DrawableMapper {

	public static int exchange_ad_action_browse_selector(Context context) {
		return Res.getInstance(context).drawable("exchange_ad_action_browse_selector");
	}

	public static int exchange_ad_action_download_selector(Context context) {
		return Res.getInstance(context).drawable("exchange_ad_action_download_selector");
	}

	public static int exchange_ad_action_open_selector(Context context) {
		return Res.getInstance(context).drawable("exchange_ad_action_open_selector");
	}

	public static int exchange_loading(Context context) {
		return Res.getInstance(context).drawable("exchange_loading");
	}

	public static int exchange_standalone_bg(Context context) {
		return Res.getInstance(context).drawable("exchange_standalone_bg");
	}

	/**
	 * This name keeps the umeng_xp prefix rather than exchange. The string must match the resource
	 * as it is named.
	 */
	public static int umeng_xp_ad_action_phone_selector(Context context) {
		return Res.getInstance(context).drawable("umeng_xp_ad_action_phone_selector");
	}
}
