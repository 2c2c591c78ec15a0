/*
 * A non-cancelable, centered dialog that shows a full-screen ad in a fixed-size DiandeAdWebView,
 * with a seconds countdown label aligned to its right edge. show starts a CountdownRunnable thread
 * that posts to the CountdownHandler, which updates the label and dismisses the dialog when time
 * is up. Dismissal fires AdDismissListener, which loads the next ad through the owner. Taps on the
 * layout go to FullScreenClickListener.
 */
package com.eltatro.diandeows.adviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.diandeows.ApiConstants;
import com.eltatro.diandeows.DiandeSizeCalculator;

class FullScreenDialog extends Dialog {

  private RelativeLayout layout;

  private DiandeAdWebView webView;

  TextView countdownText;

  final FullScreenAdView owner;

  public Handler handler = new CountdownHandler(this);

  public FullScreenDialog(final FullScreenAdView owner, Context ctx, int theme) {
    super(ctx, theme);
    this.owner = owner;
    getWindow().getAttributes().gravity = Gravity.CENTER;
    setCanceledOnTouchOutside(false);
    // Neither the back key nor taps outside close the dialog; it ends through the countdown or a
    // click.
    setCancelable(false);
    layout = new RelativeLayout(ctx);
    layout.setClickable(true);
    layout.setOnClickListener(new FullScreenClickListener(owner));
    layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT));
    // Passes the shorter side first and the longer side second, so 1920x1080 and 1080x1920 both
    // give (1080, 1920).
    int[] size =
        DiandeSizeCalculator.getFullScreenSize(this.owner.width < this.owner.height ? this.owner.width
            : this.owner.height, this.owner.width > this.owner.height ? this.owner.width
            : this.owner.height);
    webView = new DiandeAdWebView(ctx, size[0], size[1], layout, false, this);
    // The fixed id lets the countdown label align to the web view's right edge.
    int webViewId = 4100;
    webView.setId(webViewId);
    layout.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT));
    countdownText = new TextView(ctx);
    // A placeholder that show replaces with ShowCountDown before the first tick.
    countdownText.setText("10秒");
    countdownText.setBackgroundColor(0xff405060);
    countdownText.setTextColor(Color.WHITE);
    countdownText.setLayoutParams(new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.ALIGN_RIGHT, webViewId);

    layout.addView(countdownText, lp);
    setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.FILL_PARENT));
    setOnDismissListener(new AdDismissListener(this));
  }

  public void setRequestCallBack(DiandeResultCallback callback) {
    webView.setRequestCallBack(callback);
  }

  public void loadUrl(String url) {
    webView.loadUrl(url);
  }

  public void loadData(String data) {
    // Relative links in the HTML resolve against ApiConstants.BASE_URL.
    webView.loadDataWithBaseURL(ApiConstants.BASE_URL, data, "text/html", "UTF-8", null);
  }

  @Override
  public void show() {
    super.show();
    countdownText.setText(new StringBuilder(String.valueOf(ShowCountDown)).append(
        "秒").toString());
    // Starts a new thread on each show; the runnable exits within about a second once the dialog
    // stops showing.
    new Thread(new CountdownRunnable(this)).start();

  }

  /**
   * Seconds the ad stays up: 4 shows "4秒", then 3, 2, 1 and 0.
   */
  static final int ShowCountDown = 4;

  /** 倒计时结束，关闭对话框 */
  static final int HANDLE_MSG_FINISH = 1193046;

}
