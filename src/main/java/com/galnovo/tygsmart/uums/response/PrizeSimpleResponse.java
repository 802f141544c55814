/*
 * Describes one prize without a draw result: its ids, activity id, fufen cost, quantity, thumbnail
 * and original image paths, and a remaining number. All values pass through the getters and
 * setters unchanged, and the class uses the default constructor.
 */
package com.galnovo.tygsmart.uums.response;

public class PrizeSimpleResponse extends ResponseJson {

	private String id;//		需要 	String		
	private String awardId;//	需要	String	奖品ID
	private String exchangeAwardId;//	需要	String	兑换后的奖励ID
	private int fufen;//需要	Int		兑换奖品所需福分
	private int subCount;//需要	Int		奖品数量
	private String fufenActivityId;//需要	String		福分抽奖活动ID
	private String picThumbUrl;//缩略图
	private String picOriginalUrl;//原始图片
	/**
	 * The remaining number is a String while subCount is an int, so comparing them needs parsing,
	 * for example Integer.parseInt(surplusNum), which throws on null or non-numeric text.
	 */
	private String surplusNum;

	public String getSurplusNum() {
		return surplusNum;
	}

	public void setSurplusNum(String surplusNum) {
		this.surplusNum = surplusNum;
	}

	public String getFufenActivityId() {
		return fufenActivityId;
	}

	public void setFufenActivityId(String fufenActivityId) {
		this.fufenActivityId = fufenActivityId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAwardId() {
		return awardId;
	}

	public void setAwardId(String awardId) {
		this.awardId = awardId;
	}

	public String getExchangeAwardId() {
		return exchangeAwardId;
	}

	public void setExchangeAwardId(String exchangeAwardId) {
		this.exchangeAwardId = exchangeAwardId;
	}

	public String getPicThumbUrl() {
		return picThumbUrl;
	}

	public void setPicThumbUrl(String picThumbUrl) {
		this.picThumbUrl = picThumbUrl;
	}

	public String getPicOriginalUrl() {
		return picOriginalUrl;
	}

	public void setPicOriginalUrl(String picOriginalUrl) {
		this.picOriginalUrl = picOriginalUrl;
	}

	public int getFufen() {
		return fufen;
	}

	public void setFufen(int fufen) {
		this.fufen = fufen;
	}

	public int getSubCount() {
		return subCount;
	}

	public void setSubCount(int subCount) {
		this.subCount = subCount;
	}
	
}
