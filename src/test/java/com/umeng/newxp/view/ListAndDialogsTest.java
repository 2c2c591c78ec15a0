/*
 * Covers EncapsulatedList's paging and footer, CloudDialog's web page, FloatContentHelper's
 * content views and SimpleDownloadDialog, all against the XpCase server and Activity. List pages
 * come from requests carrying page_index, and the slot id decides how many pages and promoters the
 * server has. The web tests call the WebViewClient and WebChromeClient callbacks by hand and then
 * read the last URL that ShadowWebView recorded as loaded. Downloads are confirmed by
 * awaitDownload, which compares the saved file with the server's bytes.
 */
package com.umeng.newxp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.newxp.Promoter;
import com.umeng.newxp.XpCase;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.res.DrawableMapper;
import com.umeng.newxp.res.IdMapper;
import com.umeng.newxp.res.StringMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import standin.Await;

@RunWith(RobolectricTestRunner.class)
public class ListAndDialogsTest extends XpCase {

	private static Promoter promoter(String id) throws Exception {
		return new Promoter(new JSONObject("{\"promoter\":\"" + id + "\",\"title\":\"" + id + "\"}"));
	}

	@Test
	public void listPagesToTheEndThenOffersBackToTop() {
		// Installing p1n3 makes its row show the open button, the fourth entry in fit.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.promoted.p1n3";
		shadowOf(act.getPackageManager()).installPackage(installed);
		EncapsulatedList el = new EncapsulatedList(act, new ExchangeDataService("l"), null);
		ListView list = (ListView) el.contentView;
		act.setContentView(list);
		// the first page fits on screen: the next one is asked for at once
		Await.until("page 2 appended", () -> list.getAdapter() != null && list.getAdapter().getCount() == 9);
		assertEquals(1, server.requests("page_index=2").size());
		awaitReport(0, "l-1-0,l-1-1,l-1-2,l-1-3");
		awaitReport(0, "l-2-0,l-2-1,l-2-2,l-2-3");
		// Expected button backgrounds for the four landing types in row order: download, browse,
		// phone, open.
		int[] fit = { DrawableMapper.exchange_ad_action_download_selector(act), DrawableMapper.exchange_ad_action_browse_selector(act),
				DrawableMapper.umeng_xp_ad_action_phone_selector(act), DrawableMapper.exchange_ad_action_open_selector(act) };
		for (int i = 0; i < fit.length; i++) {
			View button = list.getChildAt(i).findViewById(IdMapper.exchange_ad_action_btn(act));
			assertEquals(fit[i], shadowOf(button.getBackground()).getCreatedFromResId());
		}

		AbsListView.OnScrollListener more = shadowOf(list).getOnScrollListener();
		// Scrolling to the last row and reporting the idle state is what asks for the next page.
		list.setSelection(list.getCount() - 1);
		idle(0);
		more.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Three pages of four plus the footer gives 13.
		Await.until("page 3 appended", () -> list.getCount() == 13);
		awaitReport(0, "l-3-0,l-3-1,l-3-2,l-3-3");
		list.setSelection(list.getCount() - 1);
		idle(0);
		more.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TextView footer = (TextView) list.findViewById(IdMapper.exchange_banner_more_txt(act));
		String backToTop = act.getString(StringMapper.exchange_back_to_top(act));
		// Page 4 returns nothing, so the footer switches to the back-to-top text and the count
		// stays at 13.
		Await.until("no more pages", () -> backToTop.equals(footer.getText().toString()));
		assertEquals(1, server.requests("page_index=4").size());
		assertEquals(13, list.getCount());
		((View) footer.getParent()).performClick();
		idle(0);
		assertEquals(0, list.getFirstVisiblePosition());
	}

	@Test
	public void listWithNothingNewDropsItsFooterWhenItFits() throws Exception {
		List<Promoter> shown = new ArrayList<Promoter>(Collections.singletonList(promoter("single-2-0")));
		ListView list = (ListView) new EncapsulatedList(act, new ExchangeDataService("single"), shown).contentView;
		act.setContentView(list);
		// Page 2 brings nothing new, and the list fits, so the footer is removed and one row
		// remains.
		Await.until("footer gone", () -> list.getFooterViewsCount() == 0);
		assertEquals(1, server.requests("page_index=2").size());
		assertEquals(1, list.getCount());
	}

	@Test
	public void cloudDialogShowsThePageSendsDeviceInfoOnceDownloadsAndCloses() {
		String page = server.base() + "xp/page?promoter=c-1-1";
		CloudDialog dialog = new CloudDialog(act, page);
		dialog.show();
		View main = dialog.findViewById(CloudDialog.getResourceId(act, "id", "umeng_xp_web_main"));
		// The dialog opens with an animation that uses an accelerate-decelerate interpolator.
		assertTrue(shadowOf(main).getAnimations().get(0).getInterpolator() instanceof AccelerateDecelerateInterpolator);
		WebView web = (WebView) dialog.findViewById(CloudDialog.getResourceId(act, "id", "webView"));
		ShadowWebView engine = shadowOf(web);
		assertEquals(page, engine.getLastLoadedUrl());
		WebViewClient client = engine.getWebViewClient();
		// Finishing some other URL injects nothing, so the last loaded URL stays the page.
		client.onPageFinished(web, "http://localhost/elsewhere");
		assertEquals(page, engine.getLastLoadedUrl());
		// Finishing the dialog's own page injects the setDeviceInfo script.
		client.onPageFinished(web, page);
		assertTrue(engine.getLastLoadedUrl().startsWith("javascript:uGap.setDeviceInfo({"));
		// After navigating to another URL, finishing it injects no second script: device info is
		// sent once.
		client.shouldOverrideUrlLoading(web, page + "&next=1");
		client.onPageFinished(web, page + "&next=1");
		assertEquals(page + "&next=1", engine.getLastLoadedUrl());

		// The download listener saves the APK as xp/2048.apk.
		engine.getDownloadListener().onDownloadStart(server.base() + "file/2048.apk", "", "", "application/vnd.android.package-archive", 2048);
		awaitDownload("2048.apk", 2048);

		// Cancel plays a closing animation; the idle lets it end, after which the dialog is
		// dismissed.
		dialog.findViewById(CloudDialog.getResourceId(act, "id", "umeng_xp_cancel")).performClick();
		idle(1000);
		assertFalse(dialog.isShowing());
		CloudDialog second = new CloudDialog(act, page);
		second.show();
		// The back key is consumed, and the dialog closes once its animation ends.
		assertTrue(second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle(1000);
		assertFalse(second.isShowing());
	}

	@Test
	public void floatContentHelperBuildsGridListImageAndWebViews() throws Exception {
		ExchangeDataService service = new ExchangeDataService("f");
		List<Promoter> data = fetch(service);
		// With delay set, the parent dialog is shown only when the content is ready: an image
		// bound, or page progress reaching the threshold.
		FloatDialogConfig delayed = new FloatDialogConfig().setDelay(true);
		Dialog parent = new Dialog(act);
		FloatContentHelper helper = new FloatContentHelper(delayed, act, parent);
		assertEquals(4, ((GridView) helper.getGridView(data, service)).getAdapter().getCount());
		// Four grid items give four impression reports, tagged layout_type 8.
		Await.until("grid reports (layout type 8)", () -> server.requests("layout_type=8&").size() == 4);
		assertSame(data.get(0), ((ListView) helper.getListView(data, service)).getAdapter().getItem(0));

		FImageView image = helper.getNImageView(data, service);
		Await.until("parent shown once the image binds", parent::isShowing);
		assertTrue(image.getDrawable() != null);
		Dialog noImageParent = new Dialog(act);
		Promoter bare = promoter("bare");
		// A promoter without an image cannot be bound, so its parent dialog is never shown.
		assertFalse(new FImageView(act).setPromoter(service, bare, null));
		FImageView none = new FloatContentHelper(delayed, act, noImageParent).getNImageView(Collections.singletonList(bare), service);
		idle(100);
		assertNull(none.getDrawable());
		assertFalse(noImageParent.isShowing());

		Dialog webParent = new Dialog(act);
		WebView web = new FloatContentHelper(new FloatDialogConfig().setDelay(true).setDelayProgress(80), act, webParent).getWebView();
		ShadowWebView engine = shadowOf(web);
		// Progress of 50 is below the threshold of 80, so the parent stays hidden until 80 is
		// reached.
		engine.getWebChromeClient().onProgressChanged(web, 50);
		assertFalse(webParent.isShowing());
		engine.getWebChromeClient().onProgressChanged(web, 80);
		assertTrue(webParent.isShowing());
		engine.getWebViewClient().onPageFinished(web, server.base() + "xp/page?promoter=f-1-1");
		assertTrue(engine.getLastLoadedUrl().startsWith("javascript:uGap.setDeviceInfo({"));
		// Following an APK link starts an ACTION_VIEW intent for it instead of loading it in the
		// WebView.
		engine.getWebViewClient().shouldOverrideUrlLoading(web, server.base() + "file/2048.apk");
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " " + server.base() + "file/2048.apk", view.getAction() + " " + view.getDataString());
	}

	@Test
	public void downloadDialogDownloadsTheAppAndReportsOrCancels() {
		ExchangeDataService service = new ExchangeDataService("d");
		Promoter app = fetch(service).get(0); // landing type 0: file/11264.apk
		SimpleDownloadDialog dialog = new SimpleDownloadDialog(act, app, 7, 2, service);
		dialog.show();
		// The positive button saves the APK under its package name and reports action 3.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitDownload("com.example.promoted.p1n0.apk", 11264);
		awaitReport(3, "d-1-0");

		SimpleDownloadDialog other = new SimpleDownloadDialog(act, app, 7, 2, service);
		other.show();
		assertEquals("下载 取消", other.getButton(AlertDialog.BUTTON_POSITIVE).getText() + " "
				+ other.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// Negative closes the dialog without downloading: only the one file request above reached
		// the server.
		other.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(other.isShowing());
		assertEquals(1, server.requests("/file/").size());
	}
}
