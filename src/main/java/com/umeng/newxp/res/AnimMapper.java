/*
 * Each method turns a fixed name into an anim resource id by asking Res at run time, not through
 * compiled constants. The host app must therefore ship anim resources with exactly these names.
 */
package com.umeng.newxp.res;

import android.content.Context;

import com.umeng.common.Res;

/**
 * Anim resource ids looked up by name in the app's package: each method's name is the
 * resource's name.
 */
public class AnimMapper {

	/**
	 * Every call goes through Res.getInstance(context), so a Context is needed even though the
	 * name never changes.
	 */
	public static int exchange_fade_in(Context context) {
		return Res.getInstance(context).anim("exchange_fade_in");
	}

	public static int exchange_progressbar(Context context) {
		return Res.getInstance(context).anim("exchange_progressbar");
	}

	public static int exchange_push_up_in(Context context) {
		return Res.getInstance(context).anim("exchange_push_up_in");
	}

	public static int exchange_push_up_out(Context context) {
		return Res.getInstance(context).anim("exchange_push_up_out");
	}

	/**
	 * The slide methods come as four in and four out names for top, bottom, left and right.
	 * Renaming one here means renaming the resource as well.
	 */
	public static int exchange_slide_in_from_bottom(Context context) {
		return Res.getInstance(context).anim("exchange_slide_in_from_bottom");
	}

	public static int exchange_slide_in_from_left(Context context) {
		return Res.getInstance(context).anim("exchange_slide_in_from_left");
	}

	public static int exchange_slide_in_from_right(Context context) {
		return Res.getInstance(context).anim("exchange_slide_in_from_right");
	}

	public static int exchange_slide_in_from_top(Context context) {
		return Res.getInstance(context).anim("exchange_slide_in_from_top");
	}

	/**
	 * The string is the resource name as it stands; the method name and the string must stay
	 * identical.
	 */
	public static int exchange_slide_out_from_bottom(Context context) {
		return Res.getInstance(context).anim("exchange_slide_out_from_bottom");
	}

	public static int exchange_slide_out_from_left(Context context) {
		return Res.getInstance(context).anim("exchange_slide_out_from_left");
	}

	public static int exchange_slide_out_from_right(Context context) {
		return Res.getInstance(context).anim("exchange_slide_out_from_right");
	}

	public static int exchange_slide_out_from_top(Context context) {
		return Res.getInstance(context).anim("exchange_slide_out_from_top");
	}

	public static int exchange_zoom_in(Context context) {
		return Res.getInstance(context).anim("exchange_zoom_in");
	}

	/**
	 * Adding an anim means adding a method here whose string matches the file name under res/anim.
	 */
	public static int exchange_zoom_out(Context context) {
		return Res.getInstance(context).anim("exchange_zoom_out");
	}
}
