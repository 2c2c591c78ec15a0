/*
 * Checks how RequestDataService routes answers without an ad to AdResultCallback and
 * AdLoadCallback. Each slot id triggers one requestConfig or reportDeviceInfo call to a
 * StandInServer that ApiConstants.BASE_URL is pointed at, and the id selects the server's canned
 * answer. Results go into a sorted map keyed by call kind and id, so the final comparison does not
 * depend on the order the asynchronous answers arrive in. The server is stopped before the last
 * two calls, so those fail at the connection.
 */
package com.eltatro.diandeows.work;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.eltatro.diandeows.AdType;
import com.eltatro.diandeows.ApiConstants;
import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.callback.AdLoadCallback;
import com.eltatro.diandeows.callback.AdResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

import standin.Await;
import standin.StandInServer;

/** How the slot-state and ad answers that give no ad reach the callbacks. */
@RunWith(RobolectricTestRunner.class)
public class RequestDataServiceTest {

	/**
	 * The TreeMap makes the comparison order-free; a second answer for the same key would replace
	 * the first.
	 */
	private final Map<String, String> got = new TreeMap<String, String>();

	private void state(Activity a, String id) {
		new RequestDataService(a, AdType.INSERTSCREEN, id).requestConfig(new AdResultCallback() {
			public void onResult(boolean open, String code) {
				got.put("state " + id, open + " " + code);
			}

			public void onError(String reason) {
				got.put("state " + id, "error " + reason);
			}
		});
	}

	private void ad(Activity a, String id) {
		new RequestDataService(a, AdType.INSERTSCREEN, id).reportDeviceInfo(new int[] { 320, 266 }, new AdLoadCallback() {
			public void onAdLoaded(AdBean bean) {
				got.put("ad " + id, String.valueOf(bean));
			}

			public void onError(String code) {
				got.put("ad " + id, "error " + code);
			}
		});
	}

	@Test
	public void answersWithoutAnAdReachTheRightCallback() throws Exception {
		StandInServer server = StandInServer.start(0);
		// BASE_URL is static, so every RequestDataService built after this line targets this
		// server.
		ApiConstants.BASE_URL = server.base();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		state(a, "closed-1");
		state(a, "nobody-1");
		state(a, "bad-1");
		ad(a, "closed-1");
		ad(a, "nobody-1");
		ad(a, "empty-1");
		ad(a, "bad-1");
		// 7 answers means 3 state calls and 4 ad calls.
		Await.until("answers", () -> got.size() == 7);
		// After this stop, both insert-1 calls can only fail to connect.
		server.stop();
		state(a, "insert-1");
		ad(a, "insert-1");
		Await.until("failures", () -> got.size() == 9);
		Map<String, String> want = new TreeMap<String, String>();
		// A closed slot reaches onResult with false and 102, while the ad call reports the same
		// code through onError.
		want.put("state closed-1", "false 102");
		want.put("state nobody-1", "error 101");
		want.put("state bad-1", "error 600");
		want.put("ad closed-1", "error 102");
		want.put("ad nobody-1", "error 101");
		// "null" here is String.valueOf of a null bean: onAdLoaded was called, but with no ad.
		want.put("ad empty-1", "null");
		want.put("ad bad-1", "error 600");
		want.put("state insert-1", "error 请求失败");
		want.put("ad insert-1", "error 请求失败");
		assertEquals(want, got);
	}
}
