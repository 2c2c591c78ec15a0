/*
 * Drives Banner and PartnersBanner, plus the failure path they share with EncapsulatedList, inside
 * a LinearLayout set as the XpCase Activity's content. Banners fetch promoters through
 * ExchangeDataService, bind them into the two children of a ViewSwitcher, and switch when
 * SwitchAdListener.timeup is called. The tests interrupt the background SwithAdThread threads and
 * call timeup themselves, so each switch happens at a known point. Impression reports (action 0)
 * and click reports (action 1) are awaited in the server log. Once the Activity is finishing, no
 * switch thread may be left alive.
 */
package com.umeng.newxp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.umeng.newxp.PreloadData;
import com.umeng.newxp.Promoter;
import com.umeng.newxp.XpCase;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.common.Rotate3D;
import com.umeng.newxp.controller.AdIterator;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.controller.InternalListeners;
import com.umeng.newxp.controller.SwithAdThread;
import com.umeng.newxp.res.IdMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Await;

@RunWith(RobolectricTestRunner.class)
public class BannersTest extends XpCase {
	/**
	 * Every banner adds its view here, so the child count shows whether a banner was built.
	 */
	private LinearLayout father;

	@Before
	public void attach() {
		father = new LinearLayout(act);
		act.setContentView(father);
	}

	/** Robolectric tells no window that it is visible; banners switch only in a visible one. */
	private void showWindow() {
		((ViewRootImpl) father.getRootView().getParent()).dispatchAppVisibility(true);
		// Runs the messages posted by the visibility change.
		idle(0);
	}

	/** Switches now; the 5 s switch threads are stopped before they fire. */
	private static void timeup(InternalListeners.SwitchAdListener banner) {
		banner.timeup();
		stopSwitchThreads();
	}

	private static void stopSwitchThreads() {
		// Interrupts every live SwithAdThread; the callers then rely on the interrupted threads
		// ending.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof SwithAdThread) {
				t.interrupt();
			}
		}
	}

	/** Once the host screen is closing, timeup starts no next switch thread. */
	private void assertSwitchingEndsWhenClosed(InternalListeners.SwitchAdListener banner) {
		act.finish();
		stopSwitchThreads();
		// Polled because interrupted threads may take a moment to exit.
		Await.until("switch threads ended", BannersTest::noSwitchThread);
		banner.timeup();
		assertTrue(noSwitchThread());
	}

	private static boolean noSwitchThread() {
		return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof SwithAdThread && t.isAlive());
	}

	private String text(View child, int id) {
		return ((TextView) child.findViewById(id)).getText().toString();
	}

	@Test
	public void bannerShowsTwoPromotersSwitchesOnTimeupAndHandsTheTapOn() {
		Banner banner = new Banner(act, father, 1, new ExchangeDataService("b"));
		Await.until("banner built", () -> father.getChildCount() == 1);
		ViewSwitcher sw = (ViewSwitcher) father.findViewById(IdMapper.exchange_display_switch(act));
		View first = sw.getChildAt(0), second = sw.getChildAt(1);
		ImageView secondBg = (ImageView) second.findViewById(IdMapper.banner_bg(act));
		// Images bind asynchronously: the icon on the first child and the full background image on
		// the second.
		Await.until("icon and full image bound", () -> ((ImageView) first.findViewById(IdMapper.appIcon0(act))).getDrawable() != null
				&& secondBg.getDrawable() != null);
		// The banner image is requested once, not once per child.
		assertEquals(1, server.requests("/img/banner_1_1.png").size());
		// 11.0 KB corresponds to the 11264-byte file, since 11264 / 1024 = 11.0.
		assertEquals("App 1.0 11.0 KB Try app 1.0", text(first, IdMapper.name0(act)) + " " + text(first, IdMapper.size0(act)) + " "
				+ text(first, IdMapper.content0(act)));
		assertEquals("App 1.1", text(second, IdMapper.name0(act)));
		// A child that shows a full image hides its icon.
		assertEquals(View.GONE, second.findViewById(IdMapper.appIcon0(act)).getVisibility());
		awaitReport(0, "b-1-0");

		// Threads started during the build are ended so that only the timeup calls below switch
		// the banner.
		stopSwitchThreads();
		showWindow();
		timeup(banner);
		assertEquals(1, sw.getDisplayedChild());
		assertTrue(sw.getInAnimation() instanceof Rotate3D); // b-1-1 comes in with anim_in 8
		// Robolectric's ViewSwitcher plays no animation: the test plays the in-animation.
		second.startAnimation(sw.getInAnimation());
		// Once the in-animation has ended, the hidden first child is rebound to the next promoter,
		// b-1-2.
		idle(1000);
		assertEquals("App 1.2", text(first, IdMapper.name0(act)));
		// The second timeup switches back to child 0, which now shows b-1-2.
		timeup(banner);
		assertEquals(0, sw.getDisplayedChild());
		assertTrue(sw.getInAnimation() instanceof TranslateAnimation); // b-1-2: anim_in 3, a slide
		awaitReport(0, "b-1-1");
		awaitReport(0, "b-1-2");

		// Tapping the content reports a click on the promoter currently shown and then dials.
		banner.mHandlerContent.performClick();
		awaitReport(1, "b-1-2");
		Intent dial = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:555012", dial.getAction() + " " + dial.getDataString());
		assertSwitchingEndsWhenClosed(banner);
	}

	@Test
	public void bannerUsesPreloadedDataOnceInsteadOfARequest() throws Exception {
		ExchangeDataService service = new ExchangeDataService("b");
		service.preloadData = new PreloadData(new ArrayList<Promoter>(Collections.singletonList(
				new Promoter(new JSONObject("{\"promoter\":\"pre\",\"title\":\"Preloaded\"}")))));
		// The preloaded promoter is bound at once, without a request, which is why no Await
		// precedes the check.
		new Banner(act, father, 1, service);
		assertEquals(1, father.getChildCount());
		assertEquals("Preloaded", text(father, IdMapper.name0(act)));
		// The preload is used up, so the second banner has to fetch; only one promoters request is
		// made in total.
		new Banner(act, father, 1, service);
		Await.until("second banner from a request", () -> father.getChildCount() == 2);
		assertEquals(1, server.requests("/xp/promoters").size());
	}

	@Test
	public void partnersBannerShowsGridsOfThreeSwitchesOnTimeupAndHandsTheTapOn() {
		PartnersBanner banner = new PartnersBanner(act, father, 5, new ExchangeDataService("p"));
		Await.until("partners banner built", () -> father.getChildCount() == 1);
		View content = banner.mHandlerContent;
		GridView first = (GridView) content.findViewById(IdMapper.exchange_display_first(act)).findViewById(IdMapper.list(act));
		GridView second = (GridView) content.findViewById(IdMapper.exchange_display_second(act)).findViewById(IdMapper.list(act));
		// Four promoters fill two grids of three by wrapping: {0,1,2} and then {3,0,1}.
		assertEquals("p-1-0 p-1-1 p-1-2 | p-1-3 p-1-0 p-1-1 ", ids(first) + "| " + ids(second));

		stopSwitchThreads();
		showWindow();
		timeup(banner);
		assertEquals(1, ((ViewSwitcher) content.findViewById(IdMapper.exchange_display_switch(act))).getDisplayedChild());
		// After the switch, the hidden first grid continues the rotation with {2,3,0}.
		assertEquals("p-1-2 p-1-3 p-1-0 ", ids(first));
		// Across the three grids shown, p-1-0 appears 3 times and each other id twice, and one
		// impression is reported per appearance.
		Await.until("each shown promoter reported", () -> reports(0, "p-1-0") == 3 && reports(0, "p-1-1") == 2
				&& reports(0, "p-1-2") == 2 && reports(0, "p-1-3") == 2);

		// Position 0 of the second grid is p-1-3; tapping it opens the download dialog.
		second.performItemClick(null, 0, 0);
		awaitReport(1, "p-1-3");
		assertTrue(ShadowDialog.getLatestDialog() instanceof SimpleDownloadDialog);
		assertSwitchingEndsWhenClosed(banner);
	}

	private static String ids(GridView grid) {
		StringBuilder sb = new StringBuilder();
		// Adapter items are PromoterInData, so the id is read through mPromoter.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			sb.append(((AdIterator.PromoterInData) grid.getAdapter().getItem(i)).mPromoter.promoter).append(' ');
		}
		return sb.toString();
	}

	@Test
	public void aFailedFetchBuildsNothing() {
		List<Integer> heard = new ArrayList<Integer>();
		ExchangeDataService service = new ExchangeDataService("fail");
		// The listener records the type passed at request start and the count received.
		service.initializeListener = new InternalListeners.InitializeListener() {
			@Override
			public void onStartRequestData(int type) {
				heard.add(type);
			}

			@Override
			public void onReceived(int count) {
				heard.add(count);
			}
		};
		new Banner(act, father, 4, service);
		new PartnersBanner(act, father, 5, new ExchangeDataService("fail"));
		EncapsulatedList list = new EncapsulatedList(act, new ExchangeDataService("fail"), null);
		Await.until("banner told", () -> heard.size() == 2);
		// The banner reports its type 4 when the request starts and a count of 0 on failure.
		assertEquals(Arrays.asList(4, 0), heard);
		// an HTTP error and an answer that is no JSON fail too (and give the others time to answer)
		for (String path : new String[] { "file/", "img/" }) {
			ExchangeConstants.BASE_URL = server.base() + path;
			assertNull(fetch(new ExchangeDataService("x")));
			// Both failing answers give status 0 as well as null data.
			assertEquals(0, status);
		}
		// None of the three views added anything or set an adapter.
		assertEquals(0, father.getChildCount());
		assertNull(((ListView) list.contentView).getAdapter());
	}
}
