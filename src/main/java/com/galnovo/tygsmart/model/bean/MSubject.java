/*
 * Holds one subject's display data as strings and converts the like and collect codes and the like
 * count.
 */
package com.galnovo.tygsmart.model.bean;

/**
 * 话题
 * 
 */
public class MSubject {
	
	/**
	 * 创建时间
	 */
	public String createTime;
	
	public String isCollect;

	public String isUp;

	public String plNum;

	public String upNum;
	
	/**
	 * 图片1路径
	 */
	public String picture1Path;
	
	/**
	 * 第二标题(副标题)
	 */
	public String secondTitle;
	
	/**
	 * 专题id
	 */
	public String specialId;

	/**
	 * 专栏标题
	 */
	public String specialTitle;
	
	/**
	 * 是否置顶，0置顶，大于0不置顶
	 */
	public String isStick;
	
	/**
	 * 置顶时间,从是否置顶的判断中能得到这不为空
	 */
	public String stickTime;

	/**
	 * The method shares its name with the isCollect field, which Java allows; only "1" gives true.
	 */
	public boolean isCollect() {
		return "1".equals(isCollect);
	}

	public boolean isZan() {
		return "1".equals(isUp);
	}
	
	public void addZan(){
		int i = 0;
		try{
			i = Integer.parseInt(upNum);
		}catch(Exception e){}
		
		i = i + 1;
		
		upNum = String.valueOf(i);
	}
	
	/**
	 * As in addZan, unparsable text counts as 0, and the result is clamped, so "0" stays "0".
	 */
	public void delZan(){
		int i = 0;
		try{
			i = Integer.parseInt(upNum);
		}catch(Exception e){}
		
		i = i - 1;
		
		if(i < 0){
			i = 0;
		}
		
		upNum = String.valueOf(i);
	}
}
