/*
 * Dialog that shows an interstitial ad: a clickable RelativeLayout holds a DiandeAdWebView sized
 * from the owner's shorter screen side, plus a close icon aligned to its right edge. Tapping the
 * layout opens the ad through AdClickListener, the icon dismisses the dialog, and every dismissal
 * makes the owner load again. The owner feeds content in through loadUrl or loadHtml.
 */
package com.eltatro.diandeows.adviews;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltatro.diandeows.ApiConstants;
import com.eltatro.diandeows.DiandeSizeCalculator;

// 插屏广告对话框：WebView 加右侧对齐的关闭按钮
class InsertScreenDialog extends Dialog {
    /**
     * Fixed view id so that the close icon's ALIGN_RIGHT rule can refer to the WebView inside the
     * layout.
     */
    private static final int WEBVIEW_ID = 4099;
    private DiandeAdWebView webView;
    final InsertScreenAd owner;

    public InsertScreenDialog(InsertScreenAd owner, Context context, int theme) {
        super(context, theme);
        this.owner = owner;
        RelativeLayout lin = new RelativeLayout(context);
        lin.setClickable(true);
        lin.setOnClickListener(new AdClickListener(owner));
        lin.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Taking the shorter of width and height gives the same ad size whichever way the screen
        // is turned.
        int shortSide = owner.width < owner.height ? owner.width : owner.height;
        int[] size = DiandeSizeCalculator.getInterstitialSize(shortSide);
        webView = new DiandeAdWebView(context, size[0], size[1], lin, false,
                this);
        webView.setId(WEBVIEW_ID);

        getWindow().getAttributes().gravity = Gravity.CENTER;
        // A tap outside the dialog cannot dismiss it; it closes through the icon or another
        // dismiss or cancel.
        setCanceledOnTouchOutside(false);

        lin.addView(webView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView closeImg = new ImageView(context);
        closeImg.setImageResource(owner.closeIconRes);
        closeImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        closeImg.setOnClickListener(new DialogCloseListener(this));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_RIGHT, WEBVIEW_ID);
        lin.addView(closeImg, params);

        setContentView(lin, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setOnDismissListener(new DialogDismissListener(this));
    }

    public void setResultCallback(DiandeResultCallback callback) {
        webView.setRequestCallBack(callback);
    }

    public void loadUrl(String st) {
        webView.loadUrl(st);
    }

    /**
     * HTML is loaded as UTF-8 text/html with ApiConstants.BASE_URL as its base, so relative links
     * in the page resolve against that address.
     */
    public void loadHtml(String content) {
        webView.loadDataWithBaseURL(ApiConstants.BASE_URL, content, "text/html", "UTF-8",
                null);
    }
}
