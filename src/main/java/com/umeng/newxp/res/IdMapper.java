/*
 * Turns fixed names into view ids by asking Res at run time. AdvertiserList looks up
 * exchange_icon, exchange_name, exchange_ad_words and exchange_ad_action_btn in every list item,
 * so its item layout must declare those ids.
 */
package com.umeng.newxp.res;

import android.content.Context;

import com.umeng.common.Res;

/**
 * View resource ids looked up by name in the app's package: each method's name is the
 * resource's name.
 */
public class IdMapper {

	public static int appIcon0(Context context) {
		return Res.getInstance(context).id("appIcon0");
	}

	public static int banner_bg(Context context) {
		return Res.getInstance(context).id("banner_bg");
	}

	public static int content0(Context context) {
		return Res.getInstance(context).id("content0");
	}

	/**
	 * AdvertiserList sets a click listener on the view with this id. An item layout without it
	 * leaves findViewById returning null there.
	 */
	public static int exchange_ad_action_btn(Context context) {
		return Res.getInstance(context).id("exchange_ad_action_btn");
	}

	/**
	 * AdvertiserList casts this view to TextView and sets the promoter's ad words on it.
	 */
	public static int exchange_ad_words(Context context) {
		return Res.getInstance(context).id("exchange_ad_words");
	}

	public static int exchange_banner_more_txt(Context context) {
		return Res.getInstance(context).id("exchange_banner_more_txt");
	}

	public static int exchange_display_first(Context context) {
		return Res.getInstance(context).id("exchange_display_first");
	}

	public static int exchange_display_second(Context context) {
		return Res.getInstance(context).id("exchange_display_second");
	}

	public static int exchange_display_switch(Context context) {
		return Res.getInstance(context).id("exchange_display_switch");
	}

	/**
	 * AdvertiserList casts this view to ImageView and binds the promoter's icon into it.
	 */
	public static int exchange_icon(Context context) {
		return Res.getInstance(context).id("exchange_icon");
	}

	/**
	 * AdvertiserList casts this view to TextView and sets the promoter's title on it.
	 */
	public static int exchange_name(Context context) {
		return Res.getInstance(context).id("exchange_name");
	}

	public static int flipper(Context context) {
		return Res.getInstance(context).id("flipper");
	}

	public static int list(Context context) {
		return Res.getInstance(context).id("list");
	}

	public static int name0(Context context) {
		return Res.getInstance(context).id("name0");
	}

	public static int pb(Context context) {
		return Res.getInstance(context).id("pb");
	}

	/**
	 * Adding an id means adding a method whose string matches an android:id declared in a layout.
	 */
	public static int size0(Context context) {
		return Res.getInstance(context).id("size0");
	}
}
