/*
 * Holds one circle's display data as public strings, with two flag fields turned into booleans by
 * exact text comparison.
 */
package com.galnovo.tygsmart.model.bean;

/**
 * 本品圈子
 * 
 * 
 */
public class MCircle{

	public String id;
	
	public String icon;
	
	public String name;
	
	public String ownerNickName;
	
	public String ownerIcon;
	
	public String content;
	
	public String todayTopicNum;
	
	public String followerNum;
	
	public String heat;
	
	/**
	 * @see #isRecommend()
	 */
	public String recommendFlag;
	
	/**
	 * @see #isMyInCircle()
	 */
	public String followFlag;
	
	/**
	 * 是否推荐圈子
	 * @return
	 */
	public boolean isRecommend(){
		return "1".equals(recommendFlag);
	}
	
	/**
	 * 本品圈子是否是我加入了的
	 * @return
	 */
	public boolean isMyInCircle(){
		// Membership is the value "0"; any other value, null included, means not joined.
		return "0".equals(followFlag);
	}
}
