/*
 * Carries an invitation offer on top of ResponseJson: a target link, a title, a detail text, an
 * image URL and share text, all plain strings stored as given.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

/**
 * 邀请链接的消息
 * 
 */
public class InvitationLinkBean extends ResponseJson {

	/**
	 * 目标页面地址
	 */
	private String targerLink;
	/**
	 * 邀请有礼标题
	 */
	private String title;
	/**
	 * 邀请有礼详细说明
	 */
	private String invitationDetail;
	/**
	 * 邀请有礼图片
	 */
	private String imagUrl;
	/**
	 * 分享的内容
	 */
	private String shareContent;
	/**
	 * Accessor names copy the field spellings, so targerLink gives getTargerLink and imagUrl gives
	 * getImagUrl; renaming a field without its accessors breaks callers.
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
	public String getInvitationDetail() {
		return invitationDetail;
	}
	public void setInvitationDetail(String invitationDetail) {
		this.invitationDetail = invitationDetail;
	}
	public String getImagUrl() {
		return imagUrl;
	}
	public void setImagUrl(String imagUrl) {
		this.imagUrl = imagUrl;
	}
	public String getShareContent() {
		return shareContent;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	
}
