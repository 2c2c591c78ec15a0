package com.umeng.common;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package (the library ships no R class).
 * A name that is not there gives 0.
 */
public class Res {
	private static Res instance;
	private final Context mContext;

	private Res(Context context) {
		mContext = context;
	}

	/** Holds the application context; a new application (another run) gets a new instance. */
	public static synchronized Res getInstance(Context context) {
		// A context with no application context is held as given.
		Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
		// Compared by identity: any other application object replaces the cached instance.
		if (instance == null || instance.mContext != app) {
			instance = new Res(app);
		}
		return instance;
	}

	private int find(String name, String type) {
		// getIdentifier gives 0 for an absent name; the caller gets that 0 after the error is
		// logged.
		int id = mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
		if (id == 0) {
			Log.e("Res", "no " + type + " named " + name + " in " + mContext.getPackageName());
		}
		return id;
	}

	public int layout(String name) {
		return find(name, "layout");
	}

	public int id(String name) {
		return find(name, "id");
	}

	public int drawable(String name) {
		return find(name, "drawable");
	}

	public int anim(String name) {
		return find(name, "anim");
	}

	public int string(String name) {
		return find(name, "string");
	}
}
