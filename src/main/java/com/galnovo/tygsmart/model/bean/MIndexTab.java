/*
 * Tracks which of two tabs is selected, starting at TAB_SUBJECT, which is 0.
 */
package com.galnovo.tygsmart.model.bean;

/**
 * 首页Tab
 * 
 */
public class MIndexTab {

	public static final int TAB_SUBJECT = 0;
	public static final int TAB_BLOG = 1;
	
	public int selectTab = TAB_SUBJECT;
}
