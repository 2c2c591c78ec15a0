/*
 * Checks Preferences, a key-value store backed by the SQLite table settings in the database named
 * data, and two loading indicators, MoreBanner and ProgressWheel. Preferences is read back through
 * its own getters and also by opening the database directly to count rows per key. The indicator
 * tests attach the view to a Robolectric Activity, show it, and advance the main looper by 1200 ms
 * with XpCase.idle so the hiding animation completes.
 */
package com.umeng.newxp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.FrameLayout;

import com.umeng.newxp.XpCase;
import com.umeng.newxp.common.Preferences;
import com.umeng.newxp.res.IdMapper;
import com.umeng.newxp.res.LayoutMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Preferences over its SQLite table, and the two loading indicators. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void preferencesStoreOneRowPerKey() {
		Preferences p = Preferences.getInstance(ctx);
		assertTrue(p.putString("name", "first"));
		assertEquals("first", p.getString("name"));
		assertTrue(p.putString("name", "second 二"));
		// The second put replaces the first value, non-ASCII included, and the default is ignored
		// when a value exists.
		assertEquals("second 二", p.getString("name", "def"));
		// Opened directly (flags 0, read-write) to prove the overwrite updated the row instead of
		// adding one.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath("data").getPath(), null, 0);
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "settings", "key=?", new String[] { "name" }));
		db.close();
		assertEquals("def", p.getString("absent", "def"));
		assertTrue(p.putString("blank", ""));
		// A stored empty string reads back as the default, the same as an absent key.
		assertEquals("def", p.getString("blank", "def"));
		assertTrue(p.putBoolean("flag", true));
		assertTrue(p.getBoolean("flag"));
		assertTrue(p.putBoolean("flag", false));
		assertFalse(p.getBoolean("flag", true));
		// For an absent boolean the given default is returned; with no default the result is
		// false.
		assertTrue(p.getBoolean("absent", true));
		assertFalse(p.getBoolean("absent"));
	}

	@Test
	public void moreBannerHidesItsPbWhenTheAnimationEnds() throws Exception {
		MoreBanner more = new MoreBanner(ctx, LayoutMapper.exchange_highlight_banner_more(ctx));
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(more.getView());
		View pb = more.getView().findViewById(IdMapper.pb(ctx));
		more.showPb();
		assertEquals(View.VISIBLE, pb.getVisibility());
		// 1200 ms is enough for the hiding animation to finish, after which the pb is GONE.
		XpCase.idle(1200);
		assertEquals(View.GONE, pb.getVisibility());
	}

	@Test
	public void progressWheelAddsItselfOnceAndRemovesItselfWhenTheAnimationEnds() {
		FrameLayout father = new FrameLayout(ctx);
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(father);
		ProgressWheel wheel = new ProgressWheel(ctx, father);
		wheel.showPb();
		// A second showPb while shown adds no second view.
		wheel.showPb();
		assertEquals(1, father.getChildCount());
		XpCase.idle(1200);
		assertEquals(0, father.getChildCount());
		wheel.showPb();
		assertEquals(1, father.getChildCount());
		// hidePb removes the view at once, and a later idle changes nothing.
		wheel.hidePb();
		assertEquals(0, father.getChildCount());
		XpCase.idle(1200);
		assertEquals(0, father.getChildCount());
	}
}
