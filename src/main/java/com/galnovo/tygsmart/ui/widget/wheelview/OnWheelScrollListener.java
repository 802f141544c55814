package com.galnovo.tygsmart.ui.widget.wheelview;

/**
 * 滚动事件回调
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling is started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling is ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
