/*
 * Shows an ad's click URL in a WebView above a bottom toolbar with five buttons: back, forward,
 * reload, open in an external browser, and close. onCreate reads the url, the advertised package
 * name and the ad bean from the launching Intent. It appends the device serial number and Android
 * ID as SN and AI parameters and reads the screen density. Only then does it build the layout,
 * because buildLayout sizes the toolbar from dpi and loads url. The listeners, page client, chrome
 * client, download listener and DownloadPromptHandler are each given this activity, so they act on
 * its fields.
 */
package com.eltatro.diandeows.adviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.util.LogUtils;
import com.eltatro.diandeows.util.SystemUtils;

public class DiandeActivity extends Activity {

	/**
	 * Holds its final value, with SN and AI appended, before buildLayout loads it; it stays empty
	 * only if getIntent returned null.
	 */
	String url = "";

	/**
	 * Drawable ids are looked up by name in the host app's resources in buildLayout; getIdentifier
	 * returns 0 for a name that does not exist.
	 */
	private int refreshAnimRes;
	private int exitAnimRes;
	private int outAnimRes;
	private int nextAnimRes;
	private int previewAnimRes;
	private int progressAnimRes;
	private int bannerRes;

	private String packageName;

	AlertDialog.Builder dialogBuilder;

	/**
	 * Package name of the advertised app from the "pakckageName" extra; it is null when the extra
	 * is absent.
	 */
	String adPackageName = "";

	/**
	 * Created during field initialisation, so it is bound to the thread that constructs the
	 * activity.
	 */
	Handler handler = new DownloadPromptHandler(this);

	WebView webView;

	ProgressBar progressBar;
	/**
	 * Screen density in dots per inch, set by readDensity; at 160 one dp equals one pixel.
	 */
	private int dpi;

	private View buildLayout() {
		// 动画
		previewAnimRes = getResources().getIdentifier("dianjing_preview_anim",
				"drawable", getPackageName());
		nextAnimRes = getResources().getIdentifier("dianjing_next_anim",
				"drawable", getPackageName());
		progressAnimRes = getResources().getIdentifier(
				"dianjing_progress_anim", "drawable", getPackageName());
		refreshAnimRes = getResources().getIdentifier("dianjing_refresh_anim",
				"drawable", getPackageName());
		outAnimRes = getResources().getIdentifier("dianjing_out_anim",
				"drawable", getPackageName());
		exitAnimRes = getResources().getIdentifier("dianjing_exit_anim",
				"drawable", getPackageName());
		// 工具条背景图片
		bannerRes = getResources().getIdentifier("dianjing_banner", "drawable",
				getPackageName());

		// 基础容器
		RelativeLayout relativeLayout = new RelativeLayout(this);

		// 控件最底部的工具条
		LinearLayout linearLayout = new LinearLayout(this);
		// The fixed id lets the WebView's ABOVE rule refer to this bar.
		linearLayout.setId(0x1234);
		linearLayout.setBackgroundResource(bannerRes);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Converts 40 dp to pixels: at dpi 320 the bar is 40 * 2.0 = 80 px high, and the cast
		// drops any fraction.
		int height = (int) (40 * ((double) dpi / 160.00));
		RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		r.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeLayout.addView(linearLayout, r);

		// 按钮控件size
		int size = (int) (31 * ((double) dpi / 160.00));
		/* 以下为按钮 */
		// ----------------返回键及其容器--------------
		LinearLayout backLinearLayout = new LinearLayout(this);
		// Each button sits in its own wrapper with weight 1, so the five wrappers split the bar
		// width equally and center their buttons.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		backLinearLayout.setLayoutParams(param);
		backLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		backLinearLayout.setGravity(Gravity.CENTER);
		Button backButton = new Button(this);
		backButton.setOnClickListener(new BackClickListener(this));
		backButton.setBackgroundResource(previewAnimRes);
		backLinearLayout.addView(backButton, size, size);
		linearLayout.addView(backLinearLayout);

		// ----------------前进键及其容器--------------
		LinearLayout forwardLinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams forward_param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		forwardLinearLayout.setLayoutParams(forward_param);
		forwardLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		forwardLinearLayout.setGravity(Gravity.CENTER);
		Button forwardButton = new Button(this);
		forwardButton.setOnClickListener(new ForwardClickListener(this));
		forwardButton.setBackgroundResource(nextAnimRes);
		forwardLinearLayout.addView(forwardButton, size, size);
		linearLayout.addView(forwardLinearLayout);

		// ----------------刷新及其容器--------------
		LinearLayout reloadLinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams reload_param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		reloadLinearLayout.setLayoutParams(reload_param);
		reloadLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		reloadLinearLayout.setGravity(Gravity.CENTER);
		Button reloadButton = new Button(this);
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		reloadButton.setBackgroundResource(refreshAnimRes);
		reloadLinearLayout.addView(reloadButton, size, size);
		linearLayout.addView(reloadLinearLayout);

		// ----------------外部浏览器打开及其容器--------------
		LinearLayout openLinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams open_param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		openLinearLayout.setLayoutParams(open_param);
		openLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		openLinearLayout.setGravity(Gravity.CENTER);
		Button openButton = new Button(this);
		openButton.setOnClickListener(new OpenInBrowserListener(this));
		openButton.setBackgroundResource(outAnimRes);
		openLinearLayout.addView(openButton, size, size);
		linearLayout.addView(openLinearLayout);

		// ----------------关闭及其容器--------------
		LinearLayout closeLinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams close_param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		closeLinearLayout.setLayoutParams(close_param);
		closeLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		closeLinearLayout.setGravity(Gravity.CENTER);
		Button closeButton = new Button(this);
		closeButton.setOnClickListener(new CloseClickListener(this));
		closeButton.setBackgroundResource(exitAnimRes);
		closeLinearLayout.addView(closeButton, size, size);
		linearLayout.addView(closeLinearLayout);

		// 进度条动画
		progressBar = new ProgressBar(this);
		// Replaces the platform's spinner graphic with the host app's animated drawable.
		progressBar.setIndeterminateDrawable(getResources().getDrawable(
				progressAnimRes));

		// webview
		webView = new WebView(this);
		// Starts hidden, so at first only the centered progress bar and the toolbar are visible.
		webView.setVisibility(View.GONE);
		webView.setLongClickable(false);
		webView.setFocusable(true);
		webView.requestFocus();
		// Downloads started from the page go to DownloadStartListener instead of being handled by
		// the WebView itself.
		webView.setDownloadListener(new DownloadStartListener(this));

		// 启用js功能
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PageWebViewClient(this));
		webView.setWebChromeClient(new ProgressWebChromeClient(this));

		// Loading starts before the WebView is attached to the layout, so url must already hold
		// its final value from onCreate.
		loadUrl(url);
		RelativeLayout.LayoutParams webView_p = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Keeps the WebView in the space above the toolbar rather than behind it.
		webView_p.addRule(RelativeLayout.ABOVE, linearLayout.getId());
		relativeLayout.addView(webView, webView_p);

		RelativeLayout.LayoutParams progressBar_p = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Added last, so the progress bar is drawn on top of the WebView in the middle of the
		// screen.
		progressBar_p.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(progressBar, progressBar_p);

		return relativeLayout;
	}

	private static final String TAG = "DiandeActivity";

	private void readDensity(Context context) {
		dpi = context.getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * Passes the url straight to webView, so it works only after buildLayout has created the
	 * WebView.
	 */
	private void loadUrl(String url) {
		webView.loadUrl(url);
	}

	AdBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置透明无标题栏主题
		this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		// 解析传递过来的Intent
		Intent uploadContentIntent = getIntent();
		// 初始化基本数据
		if (uploadContentIntent != null) {
			// 获取页面主操作url
			this.url = uploadContentIntent.getStringExtra("url");
			// A url extra ending in "?id=5" becomes "?id=5&SN=<serial>&AI=<android id>". This
			// assumes the url already has a query; a missing extra produces the text
			// "null&SN=...".
			this.url = this.url + "&SN="
					+ SystemUtils.getSerialNumber(this) + "&AI="
					+ SystemUtils.getAndroidId(this);
			// 广告应用包名
			this.adPackageName = uploadContentIntent.getStringExtra("pakckageName");

			LogUtils.log(TAG, this.url);
			// The bean is null when the extra is absent.
			bean = (AdBean) uploadContentIntent.getSerializableExtra("bean");
		}
		packageName = getPackageName();

		// 读取屏幕密度
		readDensity(this);
		// 设置视图
		setContentView(buildLayout());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
