/*
 * Holds one post with its author, circle, counters, pictures and replies, mostly as raw strings.
 * Each boolean helper compares one string code with a literal, addZan and delZan rewrite the upNum
 * text in place, getPhotoType caches its answer in mPhotoType, and clone copies only some fields.
 */
package com.galnovo.tygsmart.model.bean;

import java.util.List;

/**
 * 微博
 * 
 */
public class MBlog implements Cloneable {

	/**
	 * 用户头像路径
	 */
	public String userHeadPicUrl;

	/**
	 * 用户昵称
	 */
	public String userNick;

	/**
	 * 用户账号
	 */
	public String topicAccount;
	/**
	 * 圈子主键
	 */
	public String communityId;
	
	/**
	 * 圈子名称
	 */
	public String communityName;

	/**
	 * 话题内容
	 */
	public String topicContent;

	/**
	 * 话题id(自动生成)
	 */
	public String topicId;

	/**
	 * 评论数量
	 */
	public String plNum;

	/**
	 * 话题发布时间
	 */
	public String createTime;

	/**
	 * 当前发布时间类型（1年，2月，3日，4时，5分，6秒）
	 */
	public String currentTimeType;

	/**
	 * 阅读数量
	 */
	public String readNum;

	/**
	 * 是否能删除操作，1可删除
	 */
	public String isShowDel;

	/**
	 * 是否能顶赞操作 0未顶，1已顶
	 */
	public String isUp;
	
	public boolean isCanDelete(){
		return "1".equals(isShowDel);
	}
	
	/**
	 * Returns true for any isUp other than "1", null included.
	 */
	public boolean isCanZan(){
		return !"1".equals(isUp);
	}
	
	/**
	 * An upNum that is null or not a number counts as 0, so "abc" becomes "1" and "7" becomes "8".
	 */
	public void addZan(){
		int i = 0;
		try{
			i = Integer.parseInt(upNum);
		}catch(Exception e){}
		
		i = i + 1;
		
		upNum = String.valueOf(i);
	}
	
	/**
	 * Counts never go below zero: "0" or an unparsable value both end as "0", and "5" becomes "4".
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

	public String upNum;

	public String sex;
	
	public boolean isUserWoman(){
		return "2".equals(sex);
	}

	/**
	 * 图片
	 */
	public List<Photo> topicPictureList;

	/**
	 * 评论
	 */
	public List<Reply> subjectBackList;

	/**
	 * Filled on the first getPhotoType call and never reset, so later changes to topicPictureList
	 * do not change the result.
	 */
	private PhotoType mPhotoType = null;

    /**
     * 标签
     */
    public String themeSubjectId;

    /**
     * 标签名称
     */
    public String themeSubjectName;

	public static class Photo {

		public String picturePath;
		public String sortNum;
		public String pictureThumpath;
	}

	public static class Reply {

		public String back_id;
		public String back_name;
		public String content;
		public String isShowDel;

		public boolean isCanDelete() {
			return "1".equals(isShowDel);
		}

	}

	/**
	 * 拷贝一份，不含图片和评论
	 * 
	 */
	@Override
	public MBlog clone() {
		// Builds a new object instead of calling super.clone, so no CloneNotSupportedException can
		// arise; upNum, isUp, isShowDel, sex and the theme fields stay null in the copy.
		MBlog m = new MBlog();
		m.userHeadPicUrl = userHeadPicUrl;
		m.userNick = userNick;
		m.topicAccount = topicAccount;
		m.communityId = communityId;
		m.communityName = communityName;
		m.topicContent = topicContent;
		m.topicId = topicId;
		m.plNum = plNum;
		m.createTime = createTime;
		m.currentTimeType = currentTimeType;
		m.readNum = readNum;
		return m;
	}

	/**
	 * 有没有图
	 * @return
	 */
	public PhotoType getPhotoType() {
		if (null != mPhotoType) {
			return mPhotoType;
		} else {
			// One picture gives SIMPLE, two or more give MULTI, and a null or empty list gives
			// NONE.
			if (null != topicPictureList && !topicPictureList.isEmpty()) {
				if (topicPictureList.size() == 1) {
					mPhotoType = PhotoType.SIMPLE;
					return mPhotoType;
				} else {
					mPhotoType = PhotoType.MULTI;
					return mPhotoType;
				}
			} else {
				mPhotoType = PhotoType.NONE;
				return mPhotoType;
			}
		}
	}

	public static enum PhotoType {
		NONE, SIMPLE, MULTI
	}

	public boolean hasComment() {
		if (null != subjectBackList && subjectBackList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
}
