package com.galnovo.tygsmart.model.bean;

/**
 * 专栏
 * 
 */
public class MSpecialCol {
	
	
	/**
	 * 专栏id
	 */
	public String specialColumnId;

	/**
	 * 专栏名称
	 */
	public String name;
	
	/**
	 * 专栏内容
	 */
	public String content;
	
	/**
	 * 图片路径
	 */
	public String picturePath;
	
	/**
	 * 专栏中的文章数目
	 */
	public String specialNum;
}
