/*
 * Opens DiandeActivity with the intent extras the click listeners use and checks its landing page.
 * The checks cover the url it loads, the progress bar, the five toolbar buttons, and the confirm
 * prompt on a download. They also cover the DownloadService run that fetches the file in ranged
 * parts, shows a notification and starts the install. With an AdBean present, the activity also
 * finishes after the prompt, and a PackageReceiver sends one install report for that bean's
 * package. Each test points ApiConstants.BASE_URL at its own StandInServer.
 */
package com.eltatro.diandeows.adviews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltatro.diandeows.ApiConstants;
import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.reciever.PackageReceiver;
import com.eltatro.diandeows.services.DownloadService;
import com.eltatro.diandeows.util.SystemUtils;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import standin.Await;
import standin.StandInServer;

/** The landing page as the click listeners open it, its downloads and the install report. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {
	private StandInServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		ApiConstants.BASE_URL = server.base();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * A null bean leaves both the package-name and bean extras null.
	 */
	private DiandeActivity open(String url, AdBean bean) {
		Intent intent = new Intent(app, DiandeActivity.class).putExtra("url", url)
				.putExtra("pakckageName", bean == null ? null : bean.getPkgName()).putExtra("bean", bean);
		return Robolectric.buildActivity(DiandeActivity.class, intent).setup().get();
	}

	private int id(String name, String type) {
		// getIdentifier returns 0 when no resource has that name and type, which the toolbar check
		// rejects.
		return app.getResources().getIdentifier(name, type, app.getPackageName());
	}

	/** The page starts a download of the url: the prompt it shows. */
	private AlertDialog prompt(DiandeActivity a, String url) {
		// Plays the page starting an apk download; idling the main looper lets the prompt appear
		// before it is fetched.
		shadowOf(a.webView).getDownloadListener().onDownloadStart(url, "", "", "application/vnd.android.package-archive", 0);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确定下载？", shadowOf(d).getMessage().toString());
		return d;
	}

	private void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// Idling lets the button's work run before the dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
	}

	@Test
	public void pageLoadsWithIdsAndToolbarNavigates() {
		String url = server.base() + "ad/landing?id=full-1";
		DiandeActivity a = open(url, null);
		ShadowWebView web = shadowOf(a.webView);
		// The activity appends the device serial and Android id to the url it was given.
		String full = url + "&SN=" + SystemUtils.getSerialNumber(a) + "&AI=" + SystemUtils.getAndroidId(a);
		assertEquals(full, web.getLastLoadedUrl());
		assertEquals(View.VISIBLE, a.progressBar.getVisibility());
		// The bar stays visible at 60 percent and hides only once progress reaches 100 and the
		// page has finished.
		web.getWebChromeClient().onProgressChanged(a.webView, 60);
		assertEquals(View.VISIBLE, a.progressBar.getVisibility());
		web.getWebChromeClient().onProgressChanged(a.webView, 100);
		web.getWebViewClient().onPageFinished(a.webView, full);
		assertEquals(View.GONE, a.progressBar.getVisibility());
		assertEquals(View.VISIBLE, a.webView.getVisibility());

		ViewGroup bar = a.findViewById(0x1234);
		assertEquals(5, bar.getChildCount());
		String[] art = { "preview", "next", "refresh", "out", "exit" };
		View[] b = new View[5];
		for (int i = 0; i < 5; i++) {
			// Each toolbar cell wraps its button as the first child; the button backgrounds come
			// from the dianjing_<name>_anim drawables in the order listed in art.
			b[i] = ((ViewGroup) bar.getChildAt(i)).getChildAt(0);
			int res = id("dianjing_" + art[i] + "_anim", "drawable");
			assertNotEquals(0, res);
			assertEquals(res, shadowOf(b[i].getBackground()).getCreatedFromResId());
		}
		// a link on the page: the engine loads it and records both pages
		web.pushEntryToHistory(full);
		String file = server.base() + "file/30001.apk";
		// The client returns true and loads the link itself, so the last loaded url is the file
		// url.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(a.webView, file));
		assertEquals(file, web.getLastLoadedUrl());
		web.pushEntryToHistory(file);
		// With both pages in history, b[0] goes back to the landing url and b[1] goes forward to
		// the file.
		b[0].performClick();
		assertEquals(full, a.webView.getUrl());
		b[1].performClick();
		assertEquals(file, a.webView.getUrl());
		// b[2] reloads once and shows the progress bar again.
		b[2].performClick();
		assertEquals(1, web.getReloadInvocations());
		assertEquals(View.VISIBLE, a.progressBar.getVisibility());
		// b[3] hands the landing url to another app through ACTION_VIEW and leaves the activity
		// running; b[4] finishes it.
		b[3].performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(full), view.getData());
		assertFalse(a.isFinishing());
		b[4].performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void confirmedDownloadIsWrittenWholeThenInstalled() throws Exception {
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// 3 blocks of exactly one read each; and blocks of 10001 bytes, the last one short
		for (int n : new int[] { 3 * 1024, 30001 }) {
			// Cleared each round so the Range count below belongs to this download alone.
			server.log.clear();
			DiandeActivity a = open(server.base() + "ad/landing?id=full-1", null);
			String url = server.base() + "file/" + n + ".apk";
			press(prompt(a, url), AlertDialog.BUTTON_POSITIVE);
			assertFalse(a.isFinishing());
			// Robolectric only records startService, so the service is built and started by hand
			// from that intent.
			Intent start = shadowOf(app).getNextStartedService();
			assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
			assertEquals(url, start.getStringExtra("url"));

			DownloadService service = Robolectric.buildService(DownloadService.class, start).create()
					.startCommand(0, 1).get();
			Await.until("notification", () -> shadowOf(nm).size() == 1);
			Notification note = shadowOf(nm).getAllNotifications().get(0);
			// The notification is ongoing while downloading and is removed by the end, but the
			// captured one's view shows the final state.
			assertTrue((note.flags & Notification.FLAG_ONGOING_EVENT) != 0);
			Intent[] install = new Intent[1];
			Await.until("install", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
			Await.until("service stop", () -> shadowOf(service).isStoppedBySelf());
			assertEquals(0, shadowOf(nm).size());
			// Three ranged requests per file: 3072 bytes in three parts of 1024, and 30001 bytes
			// in parts of 10001, 10001 and 9999.
			assertEquals(3, server.requests("Range").size());
			View v = note.contentView.apply(app, null);
			assertEquals(100, ((ProgressBar) v.findViewById(id("ows_pb_notification", "id"))).getProgress());
			assertEquals(app.getString(id("ows_notification_download_done", "string")),
					((TextView) v.findViewById(id("ows_tv_notification", "id"))).getText().toString());
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// The install intent points at the written file, whose bytes must match the server's
			// exactly.
			assertArrayEquals(StandInServer.fileBytes(n), Files.readAllBytes(Paths.get(install[0].getData().getPath())));
		}
	}

	@Test
	public void cancelDismissesPromptAndStartsNothing() {
		DiandeActivity a = open(server.base() + "ad/landing?id=full-1", null);
		press(prompt(a, server.base() + "file/30001.apk"), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void adPageTracksInstallEitherButton() {
		int k = 0;
		// With a bean present, both the confirm and the cancel button finish the activity, and
		// each round tracks its own rid.
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			String pkg = "standin.app.full1";
			AdBean bean = new AdBean("", "50", "320", "c-full-1", "sk-full-1", "r" + ++k + "-full-1", pkg);
			DiandeActivity a = open(server.base() + "ad/landing?id=full-1", bean);
			press(prompt(a, server.base() + "file/30001.apk"), which);
			assertTrue(a.isFinishing());
			// Robolectric registers the manifest receiver without its "package" data scheme, so
			// it delivers no PACKAGE_ADDED: hand the intents to the instance it made
			BroadcastReceiver r = shadowOf(app).getRegisteredReceivers().stream()
					.filter(w -> w.broadcastReceiver instanceof PackageReceiver).findFirst().get().broadcastReceiver;
			// Another package, then the bean's package twice; the counts awaited here and the
			// final total of two show that the other package and the repeat add no report.
			for (String p : new String[] { "standin.app.other", pkg, pkg }) {
				r.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + p)));
			}
			// A copy of k, since the lambda needs an effectively final value.
			final int reports = k;
			Await.until("conversion report", () -> server.requests("acallback.php").size() == reports);
			String report = server.requests("acallback.php").get(k - 1);
			// The report carries the bean's cid, its source key, this round's rid and the package.
			assertTrue(report, report.contains("cid=c-full-1&sourcekey=sk-full-1&rid=r" + k + "-full-1&pkg=" + pkg));
		}
		assertEquals(2, server.requests("acallback.php").size());
	}
}
