/*
 * Same shape as the other recommend classes: one RecommendItemListBean, null until set.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.datasource.model.RecommendColumnServletRsp;

/**
 * 首页推荐条目
 * 
 */
public class MIndexRecommendColumn3 {

	public RecommendColumnServletRsp.RecommendItemListBean data;
}
