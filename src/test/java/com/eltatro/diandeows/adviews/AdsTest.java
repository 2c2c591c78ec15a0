/*
 * Runs DiandeBanner and DiandeAdView as a host app would, with ApiConstants.BASE_URL pointed at a
 * StandInServer started for each test. It checks the requests that server logs: states, sized ad
 * requests, received, impression and click urls. Callbacks are recorded as text in calls, and
 * Await.until polls for results that other threads produce. Views inside the SDK are reached
 * through package fields or ReflectionHelpers, and the tests play a page finishing by calling the
 * shadow WebViewClient's onPageFinished themselves.
 */
package com.eltatro.diandeows.adviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.eltatro.diandeows.AdType;
import com.eltatro.diandeows.ApiConstants;
import com.eltatro.diandeows.DiandeSizeCalculator;
import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.http.HttpGetThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import standin.Await;
import standin.StandInServer;

/** The banner, interstitial and full-screen jobs as a host app runs them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private StandInServer server;
	private Activity activity;
	/**
	 * Each callback event is stored as one string, for example "success true 103" or "shown 3
	 * sk-banner-1", so tests can wait for or match exact events.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final DiandeResultCallback callback = new DiandeResultCallback() {
		public void onSuccess(boolean ok, String code) {
			calls.add("success " + ok + " " + code);
		}

		public void onFailed(String error) {
			calls.add("failed " + error);
		}

		public void onAdShowSuccess(int type, String sourceKey) {
			calls.add("shown " + type + " " + sourceKey);
		}
	};

	@Before
	public void setUp() throws Exception {
		// BASE_URL is static, so each test points it at its own freshly started server.
		server = StandInServer.start(0);
		ApiConstants.BASE_URL = server.base();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Counts logged requests to path whose adid is id, with the '&' marking where the id ends.
	 */
	private int count(String path, String id) {
		return server.requests(path + "?adid=" + id + "&").size();
	}

	/** Adds the banner to the activity, then checks state, sized request, received report and page load. */
	private void loadBanner(DiandeBanner banner, Runnable giveId) {
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		banner.setRequestCallBack(callback);
		root.addView(banner);
		// Robolectric leaves the window GONE; the system tells a shown window VISIBLE
		banner.dispatchWindowVisibilityChanged(View.VISIBLE);
		giveId.run();
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		int h = activity.getResources().getDisplayMetrics().heightPixels;
		// The requested size comes from the shorter screen side, and that size must appear as aw
		// and ah in the request.
		int[] size = DiandeSizeCalculator.getBannerSize(Math.min(w, h));
		Await.until("banner page", () -> shadowOf(banner.webView).getLastLoadedUrl() != null);
		// Exactly one state check and one banner request (adtype 3) per load.
		assertEquals(1, count("ibstates.php", "banner-1"));
		assertEquals(1, server.requests("ibrequest.php?adid=banner-1&adtype=3&").size());
		assertTrue(server.requests("ibrequest.php").get(0).contains("&aw=" + size[0] + "&ah=" + size[1] + "&"));
		// The banner loads the ad's html5 url straight into its web view.
		assertEquals(banner.adBean.getHtml5Str(), shadowOf(banner.webView).getLastLoadedUrl());
		assertTrue(banner.adBean.getHtml5Str().startsWith(server.base() + "ad/page?id=banner-1"));
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Awaited, since the report may arrive after the page url is set.
		Await.until("received", () -> count("ibreceived.php", "banner-1") == 1);
	}

	@Test
	public void bannerFromXmlLoadsItsAd() {
		DiandeBanner banner = new DiandeBanner(activity, Robolectric.buildAttributeSet().build());
		loadBanner(banner, () -> banner.setAD_ID("banner-1"));
	}

	@Test
	public void bannerShowsRefreshesOpensAndCloses() {
		DiandeBanner banner = new DiandeBanner(activity, "banner-1");
		loadBanner(banner, () -> { });
		WebView web = banner.webView;
		// The web view stays hidden until its page finishes; the test plays that event itself.
		assertEquals(View.GONE, web.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
		Await.until("impression", () -> count("ibimpression.php", "banner-1") == 1);
		// The impression carries the rid of the ad now held, and the show callback reports type 3
		// with the ad's source key.
		assertTrue(server.requests("ibimpression.php").get(0).contains("&rid=" + banner.adBean.getRid()));
		assertTrue(calls.contains("shown 3 sk-banner-1"));

		// The refresh task is run by hand: before show() it posts no message 0, after show() it
		// posts one, and a second ad request follows.
		BannerRefreshTask task = ReflectionHelpers.getField(banner, "timerTask");
		task.run();
		assertFalse(banner.handler.hasMessages(0));
		banner.show();
		task.run();
		assertTrue(banner.handler.hasMessages(0));
		Await.until("next ad", () -> count("ibrequest.php", "banner-1") == 2);

		// Kept before the click so that the opened intent can be checked against the ad that was
		// clicked, which is the banner's parent view of the web view.
		AdBean bean = banner.adBean;
		((View) web.getParent()).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(DiandeActivity.class.getName(), open.getComponent().getClassName());
		// The url extra is the data service's click url for this bean, on ibclick.php with the
		// banner's id.
		assertEquals(banner.dataService.buildClickUrl(bean), open.getStringExtra("url"));
		assertTrue(open.getStringExtra("url").startsWith(server.base() + "ibclick.php?adid=banner-1&"));
		assertEquals(bean.getRid(), ((AdBean) open.getSerializableExtra("bean")).getRid());
		banner.close();
		assertEquals(View.GONE, banner.getVisibility());
		Await.until("quiet", () -> true);
		// After close, no further impression is sent for this banner.
		assertEquals(1, count("ibimpression.php", "banner-1"));

		// detached, the banner stops its refresh timer; attached again, a new one runs, still ready
		ViewGroup root = (ViewGroup) banner.getParent();
		Timer timer = banner.timer;
		root.removeView(banner);
		assertTrue(cancelled(timer));
		root.addView(banner);
		assertFalse(cancelled(banner.timer));
		assertTrue(ReflectionHelpers.<BannerRefreshTask>getField(banner, "timerTask").requestReady);
	}

	/** Whether the timer refuses new tasks (a task it takes does nothing). */
	private static boolean cancelled(Timer timer) {
		// Timer.schedule throws IllegalStateException once a timer is cancelled; on a live timer
		// the probe adds only an empty task a minute out.
		try {
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 60000);
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	@Test
	public void bannerWithUnknownIdFails() {
		DiandeBanner banner = new DiandeBanner(activity, "nobody-1");
		banner.setRequestCallBack(callback);
		activity.setContentView(banner);
		banner.dispatchWindowVisibilityChanged(View.VISIBLE);
		// Waiting as well for every HttpGetThread to end keeps the next check from passing while a
		// request could still be sent.
		Await.until("failure, no request in flight", () -> calls.contains("failed 101") && Thread.getAllStackTraces()
				.keySet().stream().noneMatch(t -> t instanceof HttpGetThread && t.isAlive()));
		assertTrue(server.requests("ibrequest.php").isEmpty());
	}

	/** The view a DiandeAdView fronts. */
	private static <T> T field(Object o, String name) {
		// Reads a private field by name; T comes from the assignment, so a wrong type fails at the
		// caller.
		return ReflectionHelpers.getField(o, name);
	}

	/** Shows the ready ad, checks the fetched page and impression, plays the page finishing. */
	private WebView showAd(DiandeAdView view, Dialog dialog, int webId, int shows, String id) {
		view.show();
		WebView web = dialog.findViewById(webId);
		// shows is the impression count expected after this show, earlier ones included; for
		// example, 2 on the second show.
		Await.until("page", () -> count("ibimpression.php", id) == shows && shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The page is loaded as data whose img points at the server's image for this id.
		assertTrue(page, page.contains("<img src=\"" + server.base() + "img/" + id + ".png"));
		// Showing is held back until the page finishes; onPageFinished is played next to release
		// it.
		assertFalse(dialog.isShowing());
		shadowOf(web).getWebViewClient().onPageFinished(web, ApiConstants.BASE_URL);
		assertTrue(dialog.isShowing());
		return web;
	}

	private void assertOpened(AdBean bean, String id) {
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(DiandeActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getStringExtra("url").startsWith(server.base() + "ibclick.php?adid=" + id + "&"));
		assertTrue(open.getStringExtra("url").contains("&rid=" + bean.getRid()));
		assertEquals(bean.getCid(), ((AdBean) open.getSerializableExtra("bean")).getCid());
	}

	@Test
	public void interstitialShowsOpensAndCloses() {
		DiandeAdView view = new DiandeAdView(activity, "insert-1", AdType.INSERTSCREEN);
		view.setRequestCallBack(callback);
		view.load();
		// Load gives two success callbacks, code 103 and the data-ok message, and both are awaited
		// whatever their order.
		Await.until("ad ready", () -> calls.contains("success true 103") && calls.contains("success true 返回数据正常"));
		InsertScreenAd ad = field(view, "adView");
		WebView web = showAd(view, ad.dialog, 4099, 1, "insert-1");
		int[] size = DiandeSizeCalculator.getInterstitialSize(Math.min(ad.width, ad.height));
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The page gives the ad size in dp, as pixels divided by density and rounded; for example,
		// 420x350 px at density 2 gives 210x175.
		assertTrue(page, page.contains("width=\"" + Math.round(size[0] / ad.density) + "\" height=\""
				+ Math.round(size[1] / ad.density) + "\""));
		// No percentage sizes, only the fixed ones above.
		assertFalse(page.contains("100%"));
		assertTrue(calls.contains("shown 4 sk-insert-1"));

		// A tap on the web view's parent closes the dialog, opens the landing activity and loads
		// the next ad, seen as a second request and a new bean.
		AdBean bean = ad.bean;
		((View) web.getParent()).performClick();
		assertFalse(ad.dialog.isShowing());
		assertOpened(bean, "insert-1");
		Await.until("next ad", () -> count("ibrequest.php", "insert-1") == 2 && ad.bean != bean);

		AdBean second = ad.bean;
		// Second show, then a tap on the second child of the web view's parent, the close control;
		// closing also fetches a fresh ad.
		showAd(view, ad.dialog, 4099, 2, "insert-1");
		((ViewGroup) web.getParent()).getChildAt(1).performClick();
		assertFalse(ad.dialog.isShowing());
		Await.until("ad after close", () -> count("ibrequest.php", "insert-1") == 3 && ad.bean != second);

		// with no network the host's close still closes the ad
		showAd(view, ad.dialog, 4099, 3, "insert-1");
		// The network goes away only after the ad is shown, so only close() runs without it.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		view.close();
		assertFalse(ad.dialog.isShowing());
	}

	@Test
	public void interstitialWithNoAdShowsNothing() {
		// no ad (104), and an ad whose page is null
		for (String id : new String[] { "empty-1", "nopage-1" }) {
			// Cleared for each id so that the await below cannot pass on the previous id's events.
			calls.clear();
			DiandeAdView view = new DiandeAdView(activity, id, AdType.INSERTSCREEN);
			view.setRequestCallBack(callback);
			view.load();
			Await.until("no ad", () -> calls.contains("success false 返回数据为空") && calls.contains("success true 103"));
			InsertScreenAd ad = field(view, "adView");
			view.show();
			Await.until("quiet", () -> true);
			// Nothing reached the web view, no page was fetched and the dialog never showed.
			assertNull(shadowOf((WebView) ad.dialog.findViewById(4099)).getLastLoadDataWithBaseURL());
			assertTrue(server.requests("ad/page").isEmpty());
			assertFalse(ad.dialog.isShowing());
		}
	}

	@Test
	public void fullScreenCountsDownThenOpensOnTap() {
		DiandeAdView view = new DiandeAdView(activity, "full-1", AdType.FULLSCREEN);
		view.setRequestCallBack(callback);
		view.load();
		Await.until("ad ready", () -> calls.contains("success true 返回数据正常") && calls.contains("success true 103"));
		FullScreenAdView ad = field(view, "adView");
		// Full-screen size takes the shorter side as width and the longer as height, and that size
		// must appear in the first request.
		int[] size = DiandeSizeCalculator.getFullScreenSize(Math.min(ad.width, ad.height), Math.max(ad.width, ad.height));
		assertTrue(server.requests("ibrequest.php").get(0).contains("&aw=" + size[0] + "&ah=" + size[1] + "&"));
		List<String> labels = new ArrayList<String>();
		// Records each countdown label as it changes.
		ad.adRenderer.countdownText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int a, int b, int c) {
			}

			public void onTextChanged(CharSequence s, int a, int b, int c) {
			}

			public void afterTextChanged(Editable s) {
				labels.add(s.toString());
			}
		});
		AdBean first = ad.adBean;
		WebView web = showAd(view, ad.adRenderer, 4100, 1, "full-1");
		assertTrue(calls.contains("shown 5 sk-full-1"));
		Await.until("countdown end", () -> !ad.adRenderer.isShowing());
		// Five labels count down from 4 to 0 seconds, after which the dialog dismisses itself.
		assertEquals(List.of("4秒", "3秒", "2秒", "1秒", "0秒"), labels);
		// After the countdown a new ad is requested and loaded, ready for the next show.
		Await.until("next ad", () -> count("ibrequest.php", "full-1") == 2 && ad.loaded && ad.adBean != first);
		AdBean bean = ad.adBean;
		// On the second show a tap on the ad dismisses it and opens the landing page for the
		// second bean.
		showAd(view, ad.adRenderer, 4100, 2, "full-1");
		((View) web.getParent()).performClick();
		Await.until("dismissed", () -> !ad.adRenderer.isShowing());
		assertOpened(bean, "full-1");
	}
}
