package com.eltatro.diandeows;

/**
 * 0x7f02 ids are drawables. aapt numbers a type's resources in name order, so adding a drawable
 * shifts the ids of every name after it.
 */
public final class DrawableRes {
  public static int dianjing_banner = 0x7f020000;
  public static int dianjing_close_insertial = 0x7f020001;
  public static int dianjing_exit = 0x7f020002;
  public static int dianjing_exit_anim = 0x7f020003;
  public static int dianjing_exit_on = 0x7f020004;
  public static int dianjing_fillbox = 0x7f020005;
  public static int dianjing_loading = 0x7f020006;
  public static int dianjing_next = 0x7f020007;
  public static int dianjing_next_anim = 0x7f020008;
  public static int dianjing_next_off = 0x7f020009;
  public static int dianjing_next_on = 0x7f02000a;
  public static int dianjing_on = 0x7f02000b;
  public static int dianjing_out = 0x7f02000c;
  public static int dianjing_out_anim = 0x7f02000d;
  public static int dianjing_out_on = 0x7f02000e;
  public static int dianjing_preview = 0x7f02000f;
  public static int dianjing_preview_anim = 0x7f020010;
  public static int dianjing_preview_off = 0x7f020011;
  public static int dianjing_preview_on = 0x7f020012;
  public static int dianjing_progress_anim = 0x7f020013;
  public static int dianjing_refresh = 0x7f020014;
  public static int dianjing_refresh_anim = 0x7f020015;
  public static int dianjing_refresh_on = 0x7f020016;
  public static int ic_launcher = 0x7f020017;

  // 背景
  // aapt resource value: 0x7f020018
  public static int ows_bg_blue = 0x7f020018;

  // aapt resource value: 0x7f020019
  public static int ows_bg_red = 0x7f020019;

  // aapt resource value: 0x7f02001a
  public static int ows_display_banner_back = 0x7f02001a;

  // aapt resource value: 0x7f02001b
  public static int ows_display_banner_bg = 0x7f02001b;

  // aapt resource value: 0x7f02001c
  public static int ows_display_banner_text = 0x7f02001c;

  // aapt resource value: 0x7f02001d
  public static int ows_download_ticker = 0x7f02001d;

  
  // 热图标
  // aapt resource value: 0x7f02001e
  public static int ows_hot = 0x7f02001e;

  // ows图标
  // aapt resource value: 0x7f02001f
  public static int ows_icon = 0x7f02001f;

  // aapt resource value: 0x7f020020
  public static int ows_notice = 0x7f020020;

  // aapt resource value: 0x7f020021
  public static int ows_notice_1 = 0x7f020021;

  // aapt resource value: 0x7f020022
  public static int ows_pulltorefresh_arrow = 0x7f020022;

  // aapt resource value: 0x7f020023
  public static int ows_refresh = 0x7f020023;

  // aapt resource value: 0x7f020024
  public static int ows_search_clear = 0x7f020024;

  // aapt resource value: 0x7f020025
  public static int ows_search_click = 0x7f020025;

  // 侧边按钮
  // aapt resource value: 0x7f020026
  public static int ows_search_side = 0x7f020026;
}
