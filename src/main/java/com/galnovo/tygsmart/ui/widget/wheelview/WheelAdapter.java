package com.galnovo.tygsmart.ui.widget.wheelview;

/**
 * 滚轮adapter
 */
public interface WheelAdapter {
	
	/**
	 * 获取item的数量
	 * @return the count of wheel items
	 */
	int getItemsCount();
	
	/**
	 * 获取指定位置的item
	 * @param index the item position
	 * @return the wheel item text or null
	 */
	String getItem(int index);
	
    /**
     * 获取最大的长度
     * @return the maximum length of wheel item text
     */
    int getMaximumLength();
}
