package com.eltatro.diandeows.download2;

/**
 * 停止监听器接口
 */
public interface CancelListener {
	/**
	 * 停止回调函数
	 * 
	 * @param message
	 */
	void onCancel(String message);
}
