/*
 * Holds one activity record as public fields and turns three of its string codes into booleans.
 */
package com.galnovo.tygsmart.model.bean;

/**
 * 本品活动
 * 
 */
public class MActivity {

	/**
	 *	活动ID
	 */
	public String activityId;
	
	/**
	 *	活动标题
	 */
	public String activityTitle;
	
	/**
	 *	活动链接地址
	 */
	public String activityUrl;
	
	/**
	 *	是否支持投票：0：否；1：是
	 */
	public String isVote;
	
	/**
	 *	是否支持报名：0：否；1：是
	 */
	public String isElection;
	
	/**
	 *	活动分类，4表示广告
	 */
	public String category;
	
	/**
	 *	URL类型：1：外部URL；2：系统内URL 
	 */
	public int urlType;
	/**
	 *	参与人数
	 */
	public String electionNum;
	/**
	 *	票数
	 */
	public String voteNum;
	
	
	/**
	 * 活动封面字段
	 */
	public String indexPic;
	
	/**
	 * 活动支持投票
	 * @return
	 */
	public boolean isVote() {
		// Only the exact text "1" counts; null, "0" or " 1" with a space all give false, and
		// isElection below follows the same rule.
		return "1".equals(isVote);
	}
	
	/**
	 * 活动支持报名
	 * @return
	 */
	public boolean isElection() {
		return "1".equals(isElection);
	}
	
	/**
	 * 当前记录就是广告
	 */
	//pub_dict表的主键key为4对应的就是广告
	public boolean isLikeAds(){
		// A null category gives false, because equals is called on the literal.
		if("4".equals(category)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 商品的价格
	 */
	public String price;
	
	/**
	 *	实付金额，如果活动id不系统内分类为优惠券的，此字段值为0，表示无支付价格 
	 */
	public String realAmount;
}
