/*
 * Holds four order counts, for awaiting payment, awaiting delivery, awaiting receipt and
 * after-sale, as ints with plain getters and setters.
 */
package com.galnovo.tygsmart.uums.response;

/**
 * 返回订单数目
 */
public class OrdersCount extends ResponseJson {

	/**
	 * Each count is a primitive int, so a count that was never set reads 0 rather than null and
	 * looks the same as a real zero.
	 */
	private int notPayCount;  // 待付款数目
	private int notDeliverCount; // 待发货数目
	private int notReceiptCount; // 待收货数目
	private int aftersaleCount; // 退换货数目

	public int getNotPayCount() {
		return notPayCount;
	}

	public void setNotPayCount(int notPayCount) {
		this.notPayCount = notPayCount;
	}

	public int getNotDeliverCount() {
		return notDeliverCount;
	}

	public void setNotDeliverCount(int notDeliverCount) {
		this.notDeliverCount = notDeliverCount;
	}

	public int getNotReceiptCount() {
		return notReceiptCount;
	}

	public void setNotReceiptCount(int notReceiptCount) {
		this.notReceiptCount = notReceiptCount;
	}

	public int getAftersaleCount() {
		return aftersaleCount;
	}

	public void setAftersaleCount(int aftersaleCount) {
		this.aftersaleCount = aftersaleCount;
	}
}
