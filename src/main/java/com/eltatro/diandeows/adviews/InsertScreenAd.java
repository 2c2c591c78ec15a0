/*
 * An interstitial ad. On construction it looks up its theme, close icon and animation resources by
 * name in the host app, builds its dialog, and requests the config through RequestDataService with
 * adReady cleared. load reports the interstitial size to a BeanResponseHandler. show fetches the
 * page at url with a FetchPageTask, but only when adReady is set and url is non-empty. close
 * dismisses the dialog only when adReady is set.
 */
package com.eltatro.diandeows.adviews;

import android.content.Context;

import com.eltatro.diandeows.AdType;
import com.eltatro.diandeows.DeviceInfo;
import com.eltatro.diandeows.DiandeSizeCalculator;
import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.work.RequestDataService;

public class InsertScreenAd implements DiandeViewInterface {

  InsertScreenDialog dialog;

  /**
   * show does nothing while this is empty or null.
   */
  String url = "";

  AdBean bean;

  Context context;

  boolean adReady = false;

  DiandeResultCallback callback;

  int closeIconRes;

  int width = 0;

  int height = 0;

  private String enterAnimName;

  int enterAnimRes;

  private String exitAnimName;

  int exitAnimRes;

  private String adId = "";

  private String packageName;

  private String themeName;

  /**
   * 插屏广告构造函数
   */
  public InsertScreenAd(Context ctx, String ad_id, int width, int height, float density, int dpi) {
    // 设置包名
    packageName = ctx.getPackageName();
    DeviceInfo.packageName = packageName;

    enterAnimName = "dianjing_anim_enter";
    exitAnimName = "dianjing_anim_exit";
    themeName = "dianjing_ad_theme";
    themeName2 = "dianjing_ad_theme2";
    // Only the second theme name is looked up; getIdentifier gives 0 when the style is missing.
    themeRes = ctx.getResources().getIdentifier(themeName2, "style", packageName);
    closeIconRes =
        ctx.getResources().getIdentifier("dianjing_close_insertial", "drawable", packageName);
    enterAnimRes = ctx.getResources().getIdentifier(enterAnimName, "anim", packageName);
    exitAnimRes = ctx.getResources().getIdentifier(exitAnimName, "anim", packageName);
    this.adId = ad_id;
    this.context = ctx;
    this.width = width;
    this.height = height;
    // 初始化本地参数和申请请求参数
    this.density = density;
    this.dpi = dpi;
    // 初始化服务
    initDataService();
    // 初始化dialog
    dialog = new InsertScreenDialog(this, ctx, themeRes);
    // 请求配置参数,执行结果异步返回
    requestAd();
  }

  private void initDataService() {
    this.dataService = new RequestDataService(this.context, AdType.INSERTSCREEN, adId);
  }

  RequestDataService dataService;

  /**
   * 申请广告配置参数
   */
  private void requestAd() {
    adReady = false;
    dataService.requestConfig(new ResultForwarder(this));
  }

  private static final String TAG = "DiandeInsertScreen";

  private String themeName2;

  private int themeRes;

  private int dpi;

  float density;

  final void submitBean(AdBean adBean) {
    dataService.reportSession(adBean, new EmptyHttpCallback(this));
  }

  @Override
  public void close() {
    if (adReady && dialog != null) {
      dialog.dismiss();
    }
  }

  @Override
  public void load() {
    // Sized from the shorter screen side, as the banner is.
    dataService.reportDeviceInfo(DiandeSizeCalculator.getInterstitialSize(width < height ? width : height),
        new BeanResponseHandler(this));
  }

  @Override
  public void setRequestCallBack(DiandeResultCallback callback) {
    this.callback = callback;
    // dialog is built in the constructor, so it is never null here.
    dialog.setResultCallback(callback);
  }

  @Override
  public void show() {
    if (adReady && url != null && !"".equals(url)) {
      // Each show creates a new task that fetches the single url.
      new FetchPageTask(this).execute(new String[] {url});
    }
  }

}
