package com.umeng.newxp.res;

import android.content.Context;

import com.umeng.common.Res;

/**
 * String resource ids looked up by name in the app's package: each method's name is the
 * resource's name.
 */
public class StringMapper {

	public static int exchange_back_to_top(Context context) {
		// This returns only the resource id. Pass it to getString to get the text.
		return Res.getInstance(context).string("exchange_back_to_top");
	}

	public static int exchange_more(Context context) {
		return Res.getInstance(context).string("exchange_more");
	}
}
