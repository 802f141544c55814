/*
 * Tracks which of two tabs is selected; selectTab starts at 0, the value of TAG_BLOG.
 */
package com.galnovo.tygsmart.model.bean;

/**
 * 交友Tab
 * 
 */
public class MFriendTab {

	public static final int TAG_BLOG = 0;
	public static final int TAG_PHOTO = 1;

	public int selectTab = 0;
}
