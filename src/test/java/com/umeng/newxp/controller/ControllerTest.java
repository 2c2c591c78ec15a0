/*
 * Tests DisplayManager.handleClick by landing type, AdIterator's rotation, and
 * XpUtils.getUnShowedData's filtering. The click test reuses XpCase's server, host Activity, fetch
 * and report helpers: slot "m" yields four promoters with landing types 0, 1, 2, 0. Each tap must
 * first produce a click report (action 1) and then a download dialog, a web page, a dial intent or
 * an app launch. The static helpers build promoter lists from bare ids and render results as
 * space-separated ids, with the position appended for PromoterInData.
 */
package com.umeng.newxp.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.umeng.newxp.Promoter;
import com.umeng.newxp.XpCase;
import com.umeng.newxp.common.XpUtils;
import com.umeng.newxp.view.CloudDialog;
import com.umeng.newxp.view.SimpleDownloadDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest extends XpCase {

	private void tap(ExchangeDataService service, Promoter promoter, int position) {
		// Wraps the promoter together with its position, the same way the views pass a tapped
		// item.
		AdIterator.PromoterInData data = new AdIterator.PromoterInData();
		data.mPromoter = promoter;
		data.index = position;
		DisplayManager.handleClick(data, act, service, 7, false, position);
		// Waiting for the click report confirms that each tap reported before its result is
		// checked.
		awaitReport(1, promoter.promoter);
	}

	@Test
	public void handleClickReportsTheClickThenDownloadsBrowsesDialsOrOpens() {
		ExchangeDataService service = new ExchangeDataService("m");
		List<Promoter> data = fetch(service); // landing types 0, 1, 2, 0
		// Installing this package and its launcher activity makes the last type-0 promoter open
		// the app, while the first still gets the download dialog.
		ComponentName launcher = new ComponentName("com.example.promoted.p1n3", "com.example.promoted.p1n3.Main");
		ShadowPackageManager pm = shadowOf(act.getPackageManager());
		PackageInfo installed = new PackageInfo();
		installed.packageName = launcher.getPackageName();
		pm.installPackage(installed);
		pm.addActivityIfNotPresent(launcher);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(launcher, main);

		tap(service, data.get(0), 0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof SimpleDownloadDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		tap(service, data.get(1), 1);
		CloudDialog page = (CloudDialog) ShadowDialog.getLatestDialog();
		WebView web = (WebView) page.findViewById(CloudDialog.getResourceId(act, "id", "webView"));
		assertEquals(data.get(1).url, shadowOf(web).getLastLoadedUrl());
		tap(service, data.get(2), 2);
		Intent dial = shadowOf(act).getNextStartedActivity();
		// Action and data are joined into one string so a mismatch shows both.
		assertEquals(Intent.ACTION_DIAL + " tel:555012", dial.getAction() + " " + dial.getDataString());
		tap(service, data.get(3), 3);
		assertEquals(launcher, shadowOf(act).getNextStartedActivity().getComponent());
	}

	private static List<Promoter> promoters(String... ids) throws Exception {
		List<Promoter> list = new ArrayList<Promoter>();
		for (String id : ids) {
			list.add(new Promoter(new JSONObject().put("promoter", id)));
		}
		return list;
	}

	private static String ids(List<?> items) {
		StringBuilder sb = new StringBuilder();
		for (Object item : items) {
			// A Promoter renders as its id; PromoterInData renders as its id plus its index, for
			// example "a0".
			sb.append(item instanceof Promoter ? ((Promoter) item).promoter
					: ((AdIterator.PromoterInData) item).mPromoter.promoter + ((AdIterator.PromoterInData) item).index).append(' ');
		}
		return sb.toString();
	}

	@Test
	public void adIteratorCyclesAndNeverRepeatsWithinOneGroup() throws Exception {
		AdIterator it = new AdIterator(promoters("a", "b", "c"));
		List<AdIterator.PromoterInData> got = new ArrayList<AdIterator.PromoterInData>();
		for (int i = 0; i < 4; i++) {
			got.add(it.rotateGetMore());
		}
		// Four single steps over a, b, c wrap around after c, giving a0 b1 c2 a0.
		assertEquals("a0 b1 c2 a0 ", ids(got));
		// Continues from where the single steps stopped, so it yields b1 c2.
		assertEquals("b1 c2 ", ids(it.rotateGetNum(2)));
		// Asking for 5 from 3 promoters returns only 3, none repeated, starting again at a.
		assertEquals("a0 b1 c2 ", ids(it.rotateGetNum(5)));
		// A null list gives null from rotateGetMore, and an empty list gives an empty group.
		assertNull(new AdIterator(null).rotateGetMore());
		assertTrue(new AdIterator(new ArrayList<Promoter>()).rotateGetNum(3).isEmpty());
	}

	@Test
	public void getUnShowedDataKeepsOnlyNewIdsInOrder() throws Exception {
		// With old {a, b} and new {b, c, a, d}, only c and d remain, in the new list's order.
		assertEquals("c d ", ids(XpUtils.getUnShowedData(promoters("a", "b"), promoters("b", "c", "a", "d"))));
		// A null shown list keeps every new promoter; a null new list gives an empty result.
		assertEquals("a b ", ids(XpUtils.getUnShowedData(null, promoters("a", "b"))));
		assertTrue(XpUtils.getUnShowedData(promoters("a"), null).isEmpty());
	}
}
