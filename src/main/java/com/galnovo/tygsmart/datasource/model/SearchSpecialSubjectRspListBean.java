/*
 * Data holder for one special-subject search result: text fields, a public distance string, four
 * int counters that default to 0 until set, and a list of cover pictures. The fields are
 * package-private except distance, which has no accessor and is read or written directly.
 */
package com.galnovo.tygsmart.datasource.model;

import java.util.List;

public class SearchSpecialSubjectRspListBean {
	String id, title, authorName;

	public String distance;
	int plNum, thumbsUpNum, watchNum, coverImgType;
	List<SubjectPic> coverList;

	/**
	 * Cover picture entry with public string fields and no accessors; callers set them directly.
	 */
	public static class SubjectPic {
		public String imgUrl, specialId, seq;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public int getPlNum() {
		return plNum;
	}

	public void setPlNum(int plNum) {
		this.plNum = plNum;
	}

	public int getThumbsUpNum() {
		return thumbsUpNum;
	}

	public void setThumbsUpNum(int thumbsUpNum) {
		this.thumbsUpNum = thumbsUpNum;
	}

	public int getWatchNum() {
		return watchNum;
	}

	public void setWatchNum(int watchNum) {
		this.watchNum = watchNum;
	}

	public int getCoverImgType() {
		return coverImgType;
	}

	public void setCoverImgType(int coverImgType) {
		this.coverImgType = coverImgType;
	}

	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public List<SubjectPic> getCoverList() {
		return coverList;
	}

	public void setCoverList(List<SubjectPic> coverList) {
		this.coverList = coverList;
	}
}
