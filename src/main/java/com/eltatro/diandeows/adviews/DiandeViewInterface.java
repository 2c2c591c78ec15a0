/*
 * The shared operations of each ad view, which DiandeAdView forwards to.
 */
package com.eltatro.diandeows.adviews;

/**
 * 广告接口
 */
public interface DiandeViewInterface {
  void close();

  void load();

  void setRequestCallBack(final DiandeResultCallback callback);

  void show();
}
