/*
 * Picks a concrete ad view from the AdType at construction and forwards close, load,
 * setRequestCallBack and show to it. The constructor stores the host package name in the static
 * DeviceInfo.packageName and reads the screen metrics first, because the interstitial and
 * full-screen views are built with them. For BANNER, or when context or type is null, no inner
 * view is created and every call does nothing.
 */
package com.eltatro.diandeows.adviews;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eltatro.diandeows.AdType;
import com.eltatro.diandeows.DeviceInfo;

/**
 * Front object that builds the right ad type and passes load and show through only when a network
 * is available; close always goes through.
 */
public class DiandeAdView {

  private DiandeViewInterface adView;

  private String adId;

  private Context context;

  private int densityDpi;

  private AdType adType;

  private float density;

  private int screenWidth;

  private int screenHeight;

  public DiandeAdView(Context context, String adId, AdType type) {
    // Returning early leaves context null, so isNetworkAvailable reports false as well.
    if (null == context || null == type) {
      return;
    }
    this.context = context;
    this.adId = adId;
    this.adType = type;

    // 缺省包名
    DeviceInfo.packageName = this.context.getPackageName();

    // 读取当前的显示器属性
    readDisplayMetrics(this.context);

    switch (this.adType) {
      case BANNER:
        break;

      case INSERTSCREEN:
        this.adView =
            new InsertScreenAd(this.context, this.adId, screenWidth, screenHeight, density,
                densityDpi);
        break;

      case FULLSCREEN:
        this.adView = new FullScreenAdView(this.context, this.adId, screenWidth, screenHeight);
        break;
    }
  }

  /**
   * The interstitial view receives all four metrics, while the full-screen view receives only
   * width and height.
   */
  private void readDisplayMetrics(Context ctx) {
    densityDpi = ctx.getResources().getDisplayMetrics().densityDpi;
    density = ctx.getResources().getDisplayMetrics().density;
    screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
    screenHeight = ctx.getResources().getDisplayMetrics().heightPixels;
  }

  private boolean isNetworkAvailable() {
    if (this.context != null) {
      ConnectivityManager connectivityManager =
          (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // getActiveNetworkInfo returns null when no network is active, which counts as unavailable.
      NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
      if (activeNetInfo != null) {
        return activeNetInfo.isAvailable();
      }
    }
    return false;
  }

  /**
   * Close the adView.
   */
  public void close() {
    if (null != adView) {
      adView.close();
    }
  }

  /**
   * Load an ad.
   */
  public void load() {
    if (null != adView && isNetworkAvailable()) {
      adView.load();
    }
  }

  /**
   * Set the callback.
   */
  public void setRequestCallBack(DiandeResultCallback callBack) {
    if (null != adView) {
      // Unlike load and show, this forwards the callback without checking the network.
      adView.setRequestCallBack(callBack);
    }
  }

  /**
   * Show the DiandeAdView.
   */
  public void show() {
    if (null != adView && isNetworkAvailable()) {
      adView.show();
    }
  }

}
