/*
 * A banner layout that hosts a fixed-size DiandeAdWebView in a clickable wrapper and stays hidden
 * until show is called. Construction starts a daemon Timer that runs BannerRefreshTask every 40
 * seconds, records the package name and screen size, builds the view and reads whether the screen
 * is on. Given an ad id, it then creates a RequestDataService and requests the config. loadAd
 * contacts the service only while the window is visible. Impressions also need the banner and its
 * web view to be visible and the screen to be on. Attach and detach register and unregister the
 * screen receiver and restart and stop the timer.
 */
package com.eltatro.diandeows.adviews;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltatro.diandeows.AdType;
import com.eltatro.diandeows.DeviceInfo;
import com.eltatro.diandeows.DiandeSizeCalculator;
import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.util.LogUtils;
import com.eltatro.diandeows.work.RequestDataService;

import java.util.Timer;

public class DiandeBanner extends RelativeLayout {

  /**
   * Constructors used for XML layouts pass an empty ad id, so no dataService exists until setAD_ID
   * supplies one.
   */
  public DiandeBanner(Context context, AttributeSet attrs) {
    super(context, attrs);
    InitBanner(context, "");
  }

  public DiandeBanner(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    InitBanner(context, "");
  }

  /**
   * Follows onWindowVisibilityChanged and gates both loadAd and impression reporting.
   */
  boolean windowVisible = false;

  public DiandeBanner(Context ctx, String adId) {
    super(ctx);
    InitBanner(ctx, adId);
    // Built after InitBanner so that this.adId is already set; init then requests the config.
    dataService = new RequestDataService(context, AdType.BANNER, this.adId);
    init();
  }

  private void InitBanner(Context context, String adId) {
    this.context = context;
    this.adId = adId;
    startTimer();
    readPackageName();
    getScreenSize();
    initBannerView();
    screenReceiver = new ScreenStateReceiver(this);
    // Records the screen state at construction; no code in this class updates it later.
    screenOn = ((PowerManager) this.context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
  }

  Timer timer;

  private BannerRefreshTask timerTask;

  private boolean timerStopped = false;

  private String packageName;

  private void startTimer() {
    // A daemon timer does not keep the process alive. A cancelled Timer cannot be scheduled again,
    // which is why onAttachedToWindow creates a new one.
    timer = new Timer(true);
    timerTask = new BannerRefreshTask(this);
    // The first run is after 40 s, then every 40 s.
    timer.schedule(timerTask, 40000, 40000);
  }

  Context context;
  DiandeAdWebView webView;
  private ScreenStateReceiver screenReceiver;
  boolean screenOn = false;
  private int screenWidth = 0;
  private int screenHeight = 0;

  private void getScreenSize() {
    screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    screenHeight = context.getResources().getDisplayMetrics().heightPixels;
  }

  private void init() {
    dataService.requestConfig(new BannerRequestListener(this));
  }

  /**
   * Reads the package name.
   */
  private void readPackageName() {
    packageName = context.getPackageName();
    // DeviceInfo.packageName is a static field that every ad view writes, so the last writer's
    // value is the one kept.
    DeviceInfo.packageName = packageName;
  }

  private void initBannerView() {
    this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.WRAP_CONTENT));
    this.setGravity(Gravity.CENTER_HORIZONTAL);
    // ARGB black with alpha 0x33, which is about 20% opacity.
    this.setBackgroundColor(0x33000000);
    // 初始化banner
    initBannerWebViewInfo(context, this);
    LinearLayout linearLayout = new LinearLayout(context);
    linearLayout.setClickable(true);
    linearLayout.setOnClickListener(new BannerClickListener(this));
    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    linearLayout.addView(webView);
    this.addView(linearLayout);
    // Stays hidden until show makes the banner visible.
    this.setVisibility(GONE);
  }

  private void initBannerWebViewInfo(Context context, View parentView) {
    // Sizing from the shorter screen side gives the same banner in both orientations; a 1080x1920
    // screen passes 1080.
    int[] size =
        DiandeSizeCalculator.getBannerSize(screenWidth < screenHeight ? screenWidth
            : screenHeight);
    webView =
        new DiandeAdWebView(context, size[0], size[1], parentView, true, null,
            this);
  }

  private boolean isParentsVisible() {
    return false;
  }

  private void registerScreenStateBroadcastReceiver() {
    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    // Listens for the screen turning off and for the user unlocking the device.
    filter.addAction(Intent.ACTION_USER_PRESENT);
    context.registerReceiver(screenReceiver, filter);
  }

  final void loadAd() {
    int[] size =
        DiandeSizeCalculator.getBannerSize(screenWidth < screenHeight ? screenWidth
            : screenHeight);
    LogUtils.log(TAG, "WIDTH:" + size[0] + " HEIGHT:" + size[1]);
    if (windowVisible) {
      // The size is sent only while the window is visible, and BannerBeanHandler receives the
      // response.
      dataService.reportDeviceInfo(size, new BannerBeanHandler(this));
    }
  }

  AdBean adBean;

  Handler handler = new Handler(new BannerHandlerCallback(this));

  final void submitRecieved(AdBean bean) {
    dataService.reportSession(bean, new BannerEmptyHttpCallback(this));
  }

  private void unregisterScreenStateBroadcastReceiver() {
    try {
      // Unregistering a receiver that is not registered throws, so the exception is swallowed to
      // let detach proceed in any case.
      context.unregisterReceiver(screenReceiver);
    } catch (Exception localException) {
    }
  }

  private void uploadImpression() {
    if ((getVisibility() != View.VISIBLE) || (webView.getVisibility() != VISIBLE)
        || context.isRestricted() || !screenOn || !windowVisible) {
      return;
    }
    // Fields of a missing bean are sent as empty strings rather than null.
    dataService.reportAdEvent(adBean != null ? adBean.getCid() : "", adBean != null
            ? adBean.getSourceKey() : "", adBean != null ? adBean.getRid() : "",
        new BannerImpressionCallback(this));
  }

  /**
   * Close the banner.
   */
  public void close() {
    setVisibility(View.GONE);
  }

  /**
   * Receiver registration and the refresh timer are tied to the attach/detach pair, so each
   * register has one unregister and a detached banner runs no timer.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    registerScreenStateBroadcastReceiver();
    // Attached again after a detach, the banner gets its refresh timer back, as ready as it was.
    if (timerStopped) {
      timerStopped = false;
      boolean ready = timerTask.requestReady;
      startTimer();
      timerTask.setRequestReady(ready);
    }
    LogUtils.log("xiaocui", "onAttachedToWindow");
  }

  public void onBannerShowCallBack() {
    uploadImpression();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    unregisterScreenStateBroadcastReceiver();
    // The refresh timer would otherwise keep the detached banner and its context alive.
    timer.cancel();
    timerStopped = true;
    LogUtils.log("xiaocui", "onDetachedFromWindow");
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    if (visibility == View.VISIBLE) {
      windowVisible = true;
      LogUtils.log("xiaocui", windowVisible + "");
    } else {
      windowVisible = false;
      LogUtils.log("xiaocui", windowVisible + "");
    }
  }

  String adId = "";

  public void setAD_ID(String adId) {
    // Accepts an id only when none is set and the new one is non-empty. It then builds the data
    // service and requests the config the same way the id constructor does, so later calls change
    // nothing.
    if ((this.adId == null || "".equals(this.adId)) && adId != null
        && !"".equals(adId)) {
      this.adId = adId;
      dataService = new RequestDataService(context, AdType.BANNER, this.adId);
      init();
    }
  }

  DiandeResultCallback callback;

  public void setRequestCallBack(DiandeResultCallback callback) {
    this.callback = callback;
    // webView is created during construction, so normally this forwards the callback as well as
    // storing it.
    if (webView != null) {
      webView.setRequestCallBack(callback);
    }
  }

  /**
   * Show the banner.
   */
  public void show() {
    setVisibility(View.VISIBLE);
    if (null != this.timerTask) {
      // Marks the refresh task ready; a timer rebuilt on reattach copies this flag.
      this.timerTask.setRequestReady(true);
    }
  }

  RequestDataService dataService;

  private static final String TAG = "DiandeBanner";

}
