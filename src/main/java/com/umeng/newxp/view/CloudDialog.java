/*
 * Shows a full-window translucent dialog that hosts a WebView for the given URL, sliding it in on
 * open and out on close. The constructor sets things up in a fixed order: it resolves resource ids
 * by name, inflates the layout and binds the views, configures the WebView and loads the
 * animations, then starts loading the page. Links stay inside the WebView, and downloads with a
 * known positive length are passed to DownloadAgent. After the first finished page on the starting
 * URL's host, device identifiers are pushed once into the page through a JavaScript call. The
 * cancel button and Back both play the exit animation, and the dialog dismisses when it ends.
 */
package com.umeng.newxp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.umeng.common.DeviceConfig;
import com.umeng.common.Log;
import com.umeng.common.net.DownloadAgent;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.res.AnimMapper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudDialog extends Dialog {

	/**
	 * Set true when the exit animation starts, so a second Back press does not restart it while it
	 * runs.
	 */
	private boolean isClosing = false;
	private Animation animIn;
	private Animation animOut;
	private WebView mWebview;
	private int cancelId;
	/**
	 * The loading overlay is made visible on page start only while this is true; it starts false.
	 */
	private boolean native_loading = false;
	private static final boolean isNeedShowAnim = true;
	private ViewGroup loadingView;
	private ViewGroup mainView;
	private int loadingViewId;
	private int webviewId;
	private int contentId;
	private int loadingProgressId;
	private ProgressBar loadingProgress;
	private int mainViewId;
	private Context mContext;
	/**
	 * Host of the initial URL, or null when the URL is null or has no host; isSameHost compares
	 * page hosts against it.
	 */
	private String mHost;
	private static final String TAG = "umeng_xp_CloudDialog";

	public CloudDialog(Context context, String url) {
		super(
				context,
				ExchangeConstants.full_screen ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
						: android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		mHost = url == null ? null : Uri.parse(url).getHost();

		// Stretches the window over the whole screen; whether the status bar shows depends on the
		// theme chosen from ExchangeConstants.full_screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes(); 
		lp.height=WindowManager.LayoutParams.MATCH_PARENT;
		lp.width=WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity=Gravity.CENTER;
		isClosing = false;
		getWindow().setAttributes(lp);

		// Order matters: initView needs the ids from initResourceId, initWebView needs mWebview,
		// and animIn must be loaded before startAnimation uses it.
		initResourceId();
		initView();
		initWebView();

		initAnimation();
		mainView.startAnimation(animIn);

		mWebview.loadUrl(url);
		Log.d(TAG, "load url " + url);

	}

	private void initAnimation() {
		int animInId = AnimMapper.exchange_push_up_in(mContext);
		int animOutId = AnimMapper.exchange_push_up_out(mContext);
		animIn = AnimationUtils.loadAnimation(mContext, animInId);
		animIn.setDuration(600);
		animIn.setInterpolator(new AccelerateDecelerateInterpolator());

		animOut = AnimationUtils.loadAnimation(mContext, animOutId);
		animOut.setDuration(600);
		animOut.setInterpolator(new AccelerateInterpolator());
		// The dialog is dismissed in onAnimationEnd, so it disappears only after the 600 ms
		// slide-out has finished.
		animOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isClosing = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismiss();
			}
		});
	}

	/**
	 * Each lookup goes through getResourceId, which throws if the name is absent from the app's
	 * package, so missing resources make construction fail.
	 */
	private void initResourceId() {
		contentId = getResourceId(mContext, "layout",
				"umeng_xp_clould_dialog");
		loadingViewId = getResourceId(mContext, "id", "umeng_xp_loading_view");
		webviewId = getResourceId(mContext, "id", "webView");
		cancelId = getResourceId(mContext, "id", "umeng_xp_cancel");
		mainViewId = getResourceId(mContext, "id", "umeng_xp_web_main");
		loadingProgressId = getResourceId(mContext, "id",
				"umeng_xp_loading_progress");
	}

	private void initView() {
		setContentView(contentId);
		loadingView = (ViewGroup) findViewById(loadingViewId);
		mWebview = (WebView)findViewById(webviewId);
		mainView = (ViewGroup) findViewById(mainViewId);
		loadingProgress = (ProgressBar) findViewById(loadingProgressId);
		Button cancel = (Button) findViewById(cancelId);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onExit();
			}
		});
	}

	private void initWebView() {
		mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings settings = mWebview.getSettings();
		// Cached copies are used even when stale, and the network is used only when no cached copy
		// exists.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		dynamicSetting(settings);

		settings.setJavaScriptEnabled(true);
		mWebview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Mirrors the WebView's 0 to 100 progress value into the progress bar.
				loadingProgress.setProgress(newProgress);
				super.onProgressChanged(view,newProgress);
			}
		});
		mWebview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is reloaded in this same WebView; returning true tells the
				// WebView the app has handled the URL.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (native_loading) {
					loadingView.setVisibility(View.VISIBLE);
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loadingView.setVisibility(View.GONE);
				if (!isSendDeviceInfo && isSameHost(url)) {
					sendDeviceInfo(mWebview);
					isSendDeviceInfo = true;
				}
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(mContext, "Oh no! " + description,
						Toast.LENGTH_SHORT).show();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		mWebview.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Empty URLs and unknown lengths (contentLength of zero or less, such as -1) are
				// ignored.
				if (!TextUtils.isEmpty(url) && contentLength > 0) {
					DownloadAgent agent = new DownloadAgent(mContext, "xp", "",
							url, null);
					agent.start();
				}

			}
		});
	}

	/**
	 * Calls the app cache setters by reflection so the class still runs where they are absent. A
	 * NoSuchMethodException ends the setup quietly and keeps whatever calls already succeeded.
	 */
	private void dynamicSetting(WebSettings settings) {
		try {
			Method setAppCacheEnabled = WebSettings.class
					.getMethod("setAppCacheEnabled", new Class[] { boolean.class });

			setAppCacheEnabled.invoke(settings, true);

			Method setAppCachePath = WebSettings.class
					.getMethod("setAppCachePath", new Class[] { String.class });
			String dir = null;
			// Uses external storage when it is writable and the app's internal cache directory
			// otherwise; both paths get WEB_CACHE_NAME appended.
			if (DeviceConfig.isSdCardWrittenable()) {
				dir = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + ExchangeConstants.WEB_CACHE_NAME;
			} else {
				dir = mContext.getCacheDir().getAbsolutePath()
						+ ExchangeConstants.WEB_CACHE_NAME;
			}

			File cacheFile = new File(dir);
			if (!cacheFile.exists()) {
				cacheFile.mkdirs();
			}

			setAppCachePath.invoke(settings, dir);

			Method setAppCacheMaxSize = WebSettings.class.getMethod(
					"setAppCacheMaxSize", new Class[] { long.class });
			// 1048576 bytes is 1 MiB.
			setAppCacheMaxSize.invoke(settings, 1048576);

		} catch (SecurityException e) {
			Log.e(TAG, "ClouldDialog DynamicSelectionSetting Error:" + e);
		} catch (NoSuchMethodException e) {
			// app cache methods are not available on this platform
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (IllegalAccessException e) {
			Log.e(TAG, "ClouldDialog DynamicSelectionSetting Error:" + e);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "ClouldDialog DynamicSelectionSetting Error:" + e);
		}
	}

	protected void onExit() {
		// isNeedShowAnim is a constant true, so the animated path is the one taken.
		if (isNeedShowAnim) {
			mainView.startAnimation(animOut);
		} else {
			dismiss();
		}
	}

	/**
	 * Back, while the dialog is showing and not already closing, starts the exit and consumes the
	 * event. Other keys, and Back during the exit, get the default handling.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShowing()
				&& !isClosing) {
			onExit();
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	private boolean isSendDeviceInfo = false;

	private boolean isSameHost(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		// When either host is null, the result is true only if both are null. For example, a
		// host-less page matches only when the initial URL also had no host.
		if (host == null || mHost == null) {
			return host == mHost;
		}
		return host.equalsIgnoreCase(mHost);
	}

	protected void sendDeviceInfo(WebView webview) {
		JSONObject json = null;
		try {
			json = getDeviceInfo();
		} catch (JSONException e) {
		}

		Log.d(TAG, "send device info " + json.toString());
		// The JSON text is placed directly into the script as an object literal and passed as the
		// argument of uGap.setDeviceInfo in the page.
		webview.loadUrl("javascript:uGap.setDeviceInfo(" + json + ")");
	}

	/**
	 * A key is added only when its value is non-empty, so the result can be the empty object {}
	 * when neither identifier is available.
	 */
	private JSONObject getDeviceInfo() throws JSONException {

		JSONObject json = new JSONObject();
		String did = DeviceConfig.getDeviceId(mContext);
		if (!TextUtils.isEmpty(did)) {
			json.put("device_id", did);
		}

		String macAddress = DeviceConfig.getMac(mContext);
		if (!TextUtils.isEmpty(macAddress)) {
			json.put("mc", macAddress);
		}
		return json;
	}

	public static int getResourceId(Context context, String type, String name) {
		Resources resources = context.getResources();
		String packageName = context.getPackageName();
		// getIdentifier returns 0 for an unknown name. That case is turned into a RuntimeException
		// that names the package, type and name.
		int rid = resources.getIdentifier(name, type, packageName); 
		if (rid <= 0) {
			throw new RuntimeException("获取资源ID失败:(packageName="+packageName+" type="+type+" name="+name);
		}
		return rid;
	}
}
