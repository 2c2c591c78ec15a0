/*
 * Integer view IDs for the three download notification views.
 */
package com.eltatro.diandeows;

public final class IdRes {
  //通知下载栏
  public static int ows_image_notification=2131165184;
  public static int ows_pb_notification=2131165185;
  public static int ows_tv_notification=2131165186;
}
