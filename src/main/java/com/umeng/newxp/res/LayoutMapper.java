package com.umeng.newxp.res;

import android.content.Context;

import com.umeng.common.Res;

/**
 * Layout resource ids looked up by name in the app's package: each method's name is the
 * resource's name.
 */
public class LayoutMapper {

	public static int exchange_banner(Context context) {
		return Res.getInstance(context).layout("exchange_banner");
	}

	public static int exchange_highlight_banner(Context context) {
		return Res.getInstance(context).layout("exchange_highlight_banner");
	}

	public static int exchange_highlight_banner_more(Context context) {
		return Res.getInstance(context).layout("exchange_highlight_banner_more");
	}

	public static int exchange_partners_banner(Context context) {
		return Res.getInstance(context).layout("exchange_partners_banner");
	}

	public static int exchange_partners_banner_grid_item(Context context) {
		// GridTemplate inflates this for each grid cell, so it must hold exchange_icon and
		// exchange_name views.
		return Res.getInstance(context).layout("exchange_partners_banner_grid_item");
	}
}
