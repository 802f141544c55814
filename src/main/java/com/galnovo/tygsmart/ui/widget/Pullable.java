package com.galnovo.tygsmart.ui.widget;

/**
 * 实现该接口的视图，支持pulllau和pullldown
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉
	 */
	boolean canPullDown();

	/**
	 * 判断是否可以上拉
	 */
	boolean canPullUp();
}
