/*
 * A WebView pinned to a pixel size fixed at construction. It ignores touches, starts hidden, runs
 * JavaScript, has scroll bars and zoom turned off, and hands page loading to an AdWebViewClient
 * that receives this view. It optionally builds a scale animation set. It keeps the dialog, the
 * banner and the result callback in package-visible fields for its client and its owners to reach.
 */
package com.eltatro.diandeows.adviews;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;

import com.eltatro.diandeows.util.LogUtils;

public class DiandeAdWebView extends WebView {
  private ScaleAnimation scaleIn;

  private ScaleAnimation scaleOut;

  private AnimationSet animationSet;
  private View parentView;
  private int width = 0;

  Context context;

  DiandeBanner banner;

  private int height = 0;

  Dialog dialog;
  DiandeResultCallback callback;

  boolean useAnimation;

  public DiandeAdWebView(Context context, int width, int height, View parent,
      boolean useAnimation, Dialog dialog) {
    super(context);
    this.context = context;
    this.dialog = dialog;
    this.useAnimation = useAnimation;
    if (this.useAnimation) {
      animationSet = new AnimationSet(true);
      // scaleIn grows the height from 0 to full over one second. scaleOut scales 1 to 1 for three
      // seconds, so it changes nothing visible and only lengthens the set.
      scaleIn = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
      scaleIn.setDuration(1000);
      scaleOut = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
      scaleOut.setDuration(3000);
      animationSet.addAnimation(scaleIn);
      animationSet.addAnimation(scaleOut);
    }
    parentView = parent;
    this.width = width;
    this.height = height;
    LogUtils.log(TAG, "WIDTH:" + this.width + " HEIGHT:" + this.height);
    // Hidden until some other code makes it visible.
    setVisibility(View.GONE);
    setHorizontalScrollBarEnabled(false);
    setVerticalScrollBarEnabled(false);
    getSettings().setJavaScriptEnabled(true);
    setWebViewClient(new AdWebViewClient(this));
    setLongClickable(false);
    setFocusable(true);
    requestFocus();
    getSettings().setSupportZoom(false);
  }

  public DiandeAdWebView(Context context, int width, int height, View parent,
      boolean useAnimation, Dialog dialog, DiandeBanner banner) {
    this(context, width, height, parent, useAnimation, dialog);
    this.banner = banner;
  }

  private static final String TAG = "DiandeAdWebView";

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    LogUtils.log(TAG, "MEASURE WIDTH:" + width + "MEASURE HEIGHT" + height);
    // Ignores the parent's measure specs and always measures exactly width by height pixels, for
    // example the banner size from DiandeSizeCalculator.
    setMeasuredDimension(width, height);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Returning false consumes no touches, so taps go on to the parent, such as the banner's
    // clickable LinearLayout or the full-screen dialog's layout.
    return false;
  }

  public void setRequestCallBack(DiandeResultCallback callback) {
    this.callback = callback;
  }

}
