/*
 * Builds the content view for a floating dialog: a grid, a paged list, a single promoter image or
 * a web page. For the image and web variants with delay enabled in the config, the owning dialog
 * is shown only after the image binds or page progress reaches the configured threshold;
 * delayShowFlag limits that to once. The web view runs JavaScript, hands every link navigation to
 * an external ACTION_VIEW activity, and after its first page finishes it passes the page a JSON
 * object holding the device id and MAC value.
 */
package com.umeng.newxp.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.umeng.common.DeviceConfig;
import com.umeng.common.Log;
import com.umeng.common.net.ReportResponse;
import com.umeng.common.net.ResUtil;
import com.umeng.newxp.Promoter;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.controller.ExchangeDataService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatContentHelper {

	private Context mContext;
	private FloatDialogConfig config;
	private Dialog parentDialog;
	/**
	 * Shared by the image and web callbacks; set true after the first delayed show.
	 */
	private Boolean delayShowFlag = false;
	private static final String TAG = FloatContentHelper.class.getName();
    /**
     * Ensures device info is injected only after the first onPageFinished.
     */
    private boolean hasSendDeviceInfo=false;
	
	public FloatContentHelper(FloatDialogConfig config,Context context,Dialog parentDialog) {
		this.config = config;
		this.mContext = context;
		this.parentDialog = parentDialog;
	}
	
	

	protected View getGridView(List<Promoter> data,
			ExchangeDataService exDataService) {
		// The grid uses a default GridTemplateConfig.
		GridTemplateConfig gConfig = new GridTemplateConfig();
		GridTemplate gridTemplate = new GridTemplate(data,
				exDataService, mContext,gConfig);
		return gridTemplate.contentView;
	}

	protected View getListView(List<Promoter> data,
			final ExchangeDataService exDataService) {
		// EncapsulatedList fetches its own first page when data is null or empty.
		EncapsulatedList list = new EncapsulatedList(mContext,
				exDataService, data);
		return list.contentView;
	}
	
	protected FImageView getNImageView(List<Promoter> data,
			final ExchangeDataService exDataService) {
		FImageView fImageView = new FImageView(mContext);
		// Only the first promoter is used; it is null when the list is empty, and setPromoter
		// receives that.
		Promoter promoter=null;
		if (data==null || data.size()==0) {
			promoter=null;
		}else{
			promoter=data.get(0);
		}
		boolean succ=fImageView.setPromoter(exDataService, promoter, new ResUtil.BindDrawableListener() {
			
			@Override
			public void onStart(ResUtil.BindMode mode) {
			}
			
			@Override
			public void onEnd(ReportResponse.STATUS status) {
				// The else branch also logs when the dialog was already shown or delay is off, not
				// only when binding fails.
				if (status==ReportResponse.STATUS.SUCCESS && !delayShowFlag && config.isDelay()) {
					//[1] show dialog when img bind success.
					parentDialog.show();
					//flag [2] show dialog only once
					delayShowFlag=true;
				}else{
					Log.w(ExchangeConstants.LOG_TAG, "image bind failed..[status="+status+"] [delayShowFlag="+delayShowFlag+"] [config.isDelay()="+config.isDelay()+"]");
				}
			}
		});
		// The view is returned even when no promoter could be bound.
		if (!succ) {
			Log.e(ExchangeConstants.LOG_TAG,"float-window use FImageView style.but set no match promoter.[" + (promoter==null?"promoter is null(may be promoter has filtered by installed-filter.)":"promoter.img ="+promoter.img) + "]");
		}
		return fImageView;
	}

	protected WebView getWebView() {
		WebView webView = new WebView(mContext);
		initWeb(webView);
		return webView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWeb(final WebView webView) {
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		// Cached content is used whenever available, even if expired, and the network is used
		// otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);   
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);  
		webSettings.setUseWideViewPort(true);
		webView.setInitialScale(1);
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				synchronized (delayShowFlag) {
					// Shows the dialog at the first progress update at or above the threshold; for
					// example, with a threshold of 80, the update reporting 80 or more shows it.
					if (!delayShowFlag && config.isDelay() && newProgress>=config.getDelayProgress()) {
						parentDialog.show();
						delayShowFlag=true;
						Log.d(TAG, "show dialog on web progress = " + config.getDelayProgress());
					}
				}
			}
		});
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
		            // Every navigation from the page opens outside the app, and returning true
		            // keeps the WebView on the current page.
		            Log.d(TAG, "OverrideUrl: " + url);
		            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		            mContext.startActivity(browserIntent);
		        return true;
	                
	        }
			 @Override  
	            public void onPageStarted(WebView view, String url, Bitmap favicon) {   
	               super.onPageStarted(view, url, favicon);
	            }  
			 @Override 
			public void onPageFinished(WebView view, String url) {
					// pass the device info to the page only once
					if (!hasSendDeviceInfo) {
						sendDeviceInfo(webView);
						hasSendDeviceInfo = true;
					}
			}
				@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
					Toast.makeText(mContext, "Oh no! " + description, Toast.LENGTH_SHORT).show();
					super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	/**
	 * Calls the page's uGap.setDeviceInfo function with the JSON object literal, for example
	 * javascript:uGap.setDeviceInfo({"device_id":"…"}).
	 */
	protected void sendDeviceInfo(WebView webview) {
		JSONObject json = null;
		try {
			json = getDeviceInfo();
		} catch (JSONException e) {
		}
		Log.d(TAG, "send device info " + json.toString());
		webview.loadUrl("javascript:uGap.setDeviceInfo(" + json + ")");
	}
	
	/**
	 * Each key is added only when its value is non-empty, so with both values empty the result is
	 * {}.
	 */
	private JSONObject getDeviceInfo() throws JSONException {
		JSONObject json = new JSONObject();
		String did =DeviceConfig.getDeviceId(mContext);
		if (!TextUtils.isEmpty(did)) {
			json.put("device_id", did);
		}
		String macAddress = DeviceConfig.getMac(mContext);
		if(!TextUtils.isEmpty(macAddress)){
			json.put("mc", macAddress);
		}
		return json;
	}
}
