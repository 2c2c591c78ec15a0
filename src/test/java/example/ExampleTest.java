package example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eltatro.diandeows.ApiConstants;
import com.umeng.newxp.common.ExchangeConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.Await;
import standin.StandInServer;

/** Runs the example host against the stand-in, plays the web engine, prints requests and callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ExampleTest {

	@Test
	public void exampleHostShowsItsAds() throws Exception {
		StandInServer server = StandInServer.start(0);
		// Both base URLs must be set before create(), because onCreate requests at once.
		ApiConstants.BASE_URL = server.base();
		ExchangeConstants.BASE_URL = server.base();
		ActivityController<ExampleHostActivity> start = Robolectric.buildActivity(ExampleHostActivity.class).create();
		// Robolectric leaves the window GONE: tell the views it shows, as the window manager would.
		start.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		ExampleHostActivity host = start.start().resume().visible().get();
		try {
			// The banner's WebView is the first child of its first child.
			WebView banner = (WebView) ((ViewGroup) host.banner.getChildAt(0)).getChildAt(0);
			WebView insert = adWebView(host.insert, "dialog", 4099), full = adWebView(host.full, "adRenderer", 4100);
			Await.until("ads loaded", () -> shadowOf(banner).getLastLoadedUrl() != null
					&& host.events.contains("insert-1: success true 返回数据正常")
					&& host.events.contains("full-1: success true 返回数据正常"));
			host.showAds();
			Await.until("ad pages fetched", () -> shadowOf(insert).getLastLoadDataWithBaseURL() != null
					&& shadowOf(full).getLastLoadDataWithBaseURL() != null);
			// The shadow WebView never finishes a page, so onPageFinished is called by hand. The
			// impressions awaited next follow from it.
			for (WebView web : new WebView[] { banner, insert, full }) {
				shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
			}
			Await.until("impressions and promoted apps", () -> server.requests("ibimpression.php").size() >= 3
					&& !server.requests("xp/report?").isEmpty());
		} finally {
			server.stop();
			System.out.println("--- stand-in requests ---\n" + String.join("\n", server.log));
			System.out.println("--- host callbacks ---\n" + String.join("\n", host.events));
		}
		for (String id : new String[] { "banner-1", "insert-1", "full-1" }) {
			for (String path : new String[] { "ibstates.php", "ibrequest.php", "ibreceived.php", "ibimpression.php" }) {
				assertTrue(path + " " + id, server.requests(path).stream().anyMatch(l -> l.contains(id)));
			}
			// A shown callback ends with the ad's sourcekey, sk-<id>.
			assertTrue(id + " shown", host.events.stream().anyMatch(e -> e.startsWith(id + ": shown") && e.endsWith("sk-" + id)));
		}
		assertTrue(server.requests("xp/promoters?slot_id=demo").size() == 1 && server.requests("action_type=0").size() >= 1);
	}

	/** The web view in the dialog of the ad behind a DiandeAdView. */
	private static WebView adWebView(Object adView, String dialogField, int id) {
		// Reads private fields by name, so renaming adView or the dialog fields breaks this
		// lookup.
		Object ad = ReflectionHelpers.getField(adView, "adView");
		return ((Dialog) ReflectionHelpers.getField(ad, dialogField)).findViewById(id);
	}
}
