/*
 * IDs of two theme styles.
 */
package com.eltatro.diandeows;

public final class StyleRes {

  public static int dianjing_ad_theme = 2131034112;

  public static int dianjing_ad_theme2 = 2131034113;
}
