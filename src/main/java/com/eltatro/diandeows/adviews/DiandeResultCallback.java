/*
 * Reports request success or failure, and which ad type and source key were shown.
 */
package com.eltatro.diandeows.adviews;

/**
 * 结果回调接口
 */
public interface DiandeResultCallback {

  /** 请求成功 */
  public void onSuccess(boolean result, String message);

  /** 请求失败 */
  public void onFailed(String error);

  public void onAdShowSuccess(int type, String sourceKey);
}
