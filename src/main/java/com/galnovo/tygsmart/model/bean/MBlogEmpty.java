/*
 * Holds the text, icon and navigation flag shown for an empty list.
 */
package com.galnovo.tygsmart.model.bean;

/**
 * ListView空消息
 * 
 */
public class MBlogEmpty {

	/**
	 * 空提示语
	 */
	public String emptyTips;

	/**
	 * 空此时图标
	 */
	public int emptyIcon;

	/**
	 * 空提示时是否需要跳转到圈子列表
	 */
	public boolean isNeedDoorToCircleList = true;

	public MBlogEmpty(String tips, int icon,boolean isNeedDoorToIntroduce) {
		isNeedDoorToCircleList = isNeedDoorToIntroduce;
		emptyTips = tips;
		emptyIcon = icon;
	}
	/**
	 * Leaves emptyIcon at 0; both constructors overwrite the default of isNeedDoorToCircleList.
	 */
	public MBlogEmpty(String tips,boolean isNeedDoorToIntroduce) {
		isNeedDoorToCircleList = isNeedDoorToIntroduce;
		emptyTips = tips;
	}
}
