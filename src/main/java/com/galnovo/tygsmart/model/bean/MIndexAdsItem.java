/*
 * Wraps a list of SourceList.SourceBean items as one entry; the list starts as null.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.network.response.SourceList;

import java.util.List;

/**
 * 首页广告条目
 * 
 */
public class MIndexAdsItem {

	public List<SourceList.SourceBean> datas;
}
