/*
 * Extends the circle with the list of following users, each stored as public strings.
 */
package com.galnovo.tygsmart.model.bean;

import java.util.List;

/**
 * 本品圈子详情
 * 
 */
public class MCircleDetail extends MCircle {

	public List<MUser> followUsers;
	
	public static class MUser {
		
		/**
		 *  签名
		 */
		public String signTrue;
		
		/**
		 * 关注用户账号
		 */
		public String userAccount;
		
		/**
		 * 关注用户性别
		 */
		public String sex;
		
		/**
		 * 关注用户图片路径
		 */
		public String imagePath;
		
		/**
		 * 关注用户昵称
		 */
		public String nickName;
		
		/**
		 * @see #isUserCircleOwner()
		 */
		public String status;
		
		/**
		 * Only status "0" marks the owner; null or any other value gives false.
		 */
		public boolean isUserCircleOwner(){
			return "0".equals(status);
		}
	}
}
