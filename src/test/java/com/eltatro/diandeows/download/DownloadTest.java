/*
 * Checks one ranged download thread and the DownloadService path for a file the server does not
 * have, both against a StandInServer on loopback. Each test gets a fresh server in setUp and loses
 * it in tearDown, so server.log holds only that test's requests. The range test calls
 * FileDownloadThread.run on the test thread itself. The service test builds DownloadService
 * through Robolectric and then polls with Await until the service has stopped itself and a toast
 * is up.
 */
package com.eltatro.diandeows.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.eltatro.diandeows.services.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.net.URL;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Await;
import standin.StandInServer;

/** The range threads of a download, and a download of a file the server does not have. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; base() then yields the URL for whichever port
		// was bound.
		server = StandInServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void threadWritesAndCountsItsRangeOnly() throws Exception {
		File file = File.createTempFile("range", ".apk");
		file.deleteOnExit();
		// {file size, start, end}: a range ending exactly where a 1024-byte read ends, and a last
		// block reaching past the end of the file
		int[][] cases = { { 3072, 1024, 2047 }, { 30001, 20002, 30002 } };
		for (int[] c : cases) {
			// Cleared per case so that log.get(0) below is this case's request and not the
			// previous one's.
			server.log.clear();
			// The file is pre-filled with zeros at full size, so bytes outside the range stay zero
			// and the whole file can be compared at once.
			Files.write(file.toPath(), new byte[c[0]]);
			// A one-element array lets the failure lambda record the path it was handed.
			String[] failure = new String[1];
			FileDownloadThread t = new FileDownloadThread(new URL(server.base() + "file/" + c[0] + ".apk"), file,
					c[1], c[2], path -> failure[0] = path);
			// run() rather than start(): the thread body finishes before the asserts, so no join
			// is needed.
			t.run();
			// The last byte actually served is clamped to the file. Case 1 gives 2047, so
			// 2047-1024+1 = 1024 bytes; case 2 clamps 30002 to 30000, so 30000-20002+1 = 9999
			// bytes.
			int end = Math.min(c[2], c[0] - 1);
			assertNull(failure[0]);
			assertTrue(t.isFinished());
			assertEquals(end - c[1] + 1, t.getDownloadedBytes());
			// The Range header carries the requested end unclamped, 30002 in case 2, even though
			// the file stops earlier.
			assertEquals("GET /file/" + c[0] + ".apk Range: bytes=" + c[1] + "-" + c[2], server.log.get(0));
			byte[] expected = new byte[c[0]];
			System.arraycopy(StandInServer.fileBytes(c[0]), c[1], expected, c[1], end - c[1] + 1);
			assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
		}
	}

	@Test
	public void missingFileShowsErrorAndInstallsNothing() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, DownloadService.class).putExtra("url", server.base() + "file/missing.apk")
				.putExtra("filename", "missing");
		// startCommand(0, 1) passes no flags and start id 1.
		DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1)
				.get();
		// Polled because the service's work completes after startCommand has returned.
		Await.until("service stop", () -> shadowOf(service).isStoppedBySelf());
		Await.until("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(app.getResources().getIdentifier("ows_net_file_not_find", "string",
				app.getPackageName())), ShadowToast.getTextOfLatestToast());
		// Exactly one GET, without a Range header and without a retry, reaches the server.
		assertEquals(Arrays.asList("GET /file/missing.apk"), server.log);
		// No activity is started, so nothing is launched to install.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
