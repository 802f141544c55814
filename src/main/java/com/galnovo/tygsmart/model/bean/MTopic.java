package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.R;

/**
 * 话题
 * 
 */
public class MTopic {

	/**
	 * 话题名称
	 */
	public String name;

	/**
	 * 话题id
	 */
	public String id;

	/**
	 * TODO 测试专用，实现类一定不要用它 想要图片请看字段 cover 渲染图片
	 */
	public int iconTest = R.drawable.ic_launcher;

	/**
	 * 今日参与人数：tlNum，阅读人数：ydNum
	 */
	public String tlNum;
	public String ydNum;

	public String themeDescribe;
	
	/**
	 * 话题封面
	 */
	public String cover;

	/**
	 * 代表全话题
	 */
	public static MTopic ALL = new MTopic();
	static {
		// ALL is one shared, mutable instance. Changing its fields affects every user. Its id
		// stays null.
		ALL.name = "热门/超级话题";
		ALL.iconTest = R.drawable.remenhuati;
	}
}
