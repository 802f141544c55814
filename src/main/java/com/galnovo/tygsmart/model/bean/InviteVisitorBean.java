/*
 * Carries the same five strings as the invitation-link bean on top of ResponseJson, but the image
 * field here is spelled imageUrl, so its accessors are getImageUrl and setImageUrl, not
 * getImagUrl.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

/**
 * 邀请访客的信息
 * 
 */
public class InviteVisitorBean extends ResponseJson {

	/**
	 * 邀请有礼说明
	 */
	private String invitationDetail;
	/**
	 * 图片地址
	 */
	private String imageUrl;
	/**
	 * 目标链接
	 */
	private String targerLink;
	/**
	 * 邀请有礼标题
	 */
	private String title;
	/**
	 * 分享的内容
	 */
	private String shareContent;

	public String getInvitationDetail() {
		return invitationDetail;
	}
	public void setInvitationDetail(String invitationDetail) {
		this.invitationDetail = invitationDetail;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	/**
	 * targerLink keeps the same spelling as in the invitation-link bean, giving getTargerLink and
	 * setTargerLink.
	 */
	public String getTargerLink() {
		return targerLink;
	}
	public void setTargerLink(String targerLink) {
		this.targerLink = targerLink;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getShareContent() {
		return shareContent;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
}
