/*
 * Carries the result of a prize draw tied to door opening: the won PrizeModel, the updated running
 * fufen total, and flat prize fields such as ids, image paths, cost, quantity, activity id and a
 * link. The getters and setters only store and return values.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.PrizeModel;

public class PrizeDrawByDoorResponse extends ResponseJson {

	private String id;//		需要 	String		
	private String awardId;//	需要	String	奖品ID
	private String exchangeAwardId;//	需要	String	兑换后的奖励ID
	private String picThumbUrl;//	需要	String	缩略图路径
	private String picOriginalUrl;//需要	String	原图路径
	/**
	 * fufen and subCount are primitive ints, so they read 0 until set.
	 */
	private int fufen;//需要	Int	兑换奖品所需福分
	private int subCount;//需要	Int	奖品数量
	private String fufenActivityId;//需要	String	福分抽奖活动ID
	/**
	 * The link is kept as plain text with no format check.
	 */
	private String link;
	private PrizeModel obj;//中奖的奖品对象信息
	private int totalFufen;//最新的累计福分值

	/**
	 * This is the only constructor, and it sets just obj and totalFufen. Every other field stays
	 * null or 0 until its setter is called, and there is no no-argument form.
	 */
	public PrizeDrawByDoorResponse(PrizeModel obj, int totalFufen) {
		this.obj = obj;
		this.totalFufen = totalFufen;
	}

	public PrizeModel getObj() {
		return obj;
	}

	public void setObj(PrizeModel obj) {
		this.obj = obj;
	}

	public int getTotalFufen() {
		return totalFufen;
	}

	public void setTotalFufen(int totalFufen) {
		this.totalFufen = totalFufen;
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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
	
}
