package com.umeng.newxp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.umeng.common.DeviceConfig;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.controller.ExchangeDataService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import standin.Await;
import standin.StandInServer;

/** Set-up of the exchange tests: the stand-in on loopback as the exchange server, a host Activity. */
public abstract class XpCase {
	protected StandInServer server;
	protected Activity act;
	/** Status of the last fetch. */
	protected int status = -1;

	@Before
	public void startStandIn() throws IOException {
		server = StandInServer.start(0);
		// This BASE_URL is static too: each test points it at the new server before the first
		// fetch.
		ExchangeConstants.BASE_URL = server.base();
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopStandIn() {
		server.stop();
	}

	/** The reports of this action for exactly these promoter ids ("a,b") that reached the stand-in. */
	protected int reports(int action, String ids) {
		int n = 0;
		for (String line : server.requests("/xp/report?")) {
			// The comma is matched URL-encoded as %2C. The trailing '&' keeps action 1 from
			// matching 10, and "a" from matching "a%2Cb", so both parameters must be followed by
			// another one.
			if (line.contains("action_type=" + action + "&") && line.contains("promoters=" + ids.replace(",", "%2C") + "&")) {
				n++;
			}
		}
		return n;
	}

	protected void awaitReport(int action, String ids) {
		Await.until("report " + action + " of " + ids, () -> reports(action, ids) > 0);
	}

	/** The promoters of the service's slot, fetched as the views fetch them (null when it failed). */
	protected List<Promoter> fetch(ExchangeDataService service) {
		// A list holds the answer because the lambda cannot assign a local. Only the first answer
		// is returned.
		List<List<Promoter>> got = new ArrayList<List<Promoter>>();
		service.requestDataAsyn(act, (s, data) -> {
			status = s;
			got.add(data);
		});
		Await.until("promoters of " + service.slot_id, () -> !got.isEmpty());
		return got.get(0);
	}

	/** Waits until DownloadAgent's file xp/name holds the stand-in's file of that size. */
	protected void awaitDownload(String name, int size) {
		// External files dir when the SD card is writable and that dir is available, otherwise the
		// internal files dir, then xp/.
		File ext = DeviceConfig.isSdCardWrittenable() ? act.getExternalFilesDir(null) : null;
		File file = new File(new File(ext != null ? ext : act.getFilesDir(), "xp"), name);
		Await.until(name + " downloaded", () -> {
			try {
				// A partly written file fails the length check before it is read. An IOException
				// while the file is being written counts as not yet done.
				return file.length() == size && Arrays.equals(Files.readAllBytes(file.toPath()), StandInServer.fileBytes(size));
			} catch (IOException e) {
				return false;
			}
		});
	}

	/** Lets the main looper's clock run (animations, delayed messages). */
	public static void idle(long ms) {
		// The paused main looper's clock is advanced, which runs everything due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
