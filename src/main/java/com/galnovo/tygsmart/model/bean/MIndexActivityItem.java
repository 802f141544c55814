/*
 * Wraps a list of activities as one entry; the list starts as null.
 */
package com.galnovo.tygsmart.model.bean;

import java.util.List;

/**
 * 首页活动条目
 * 
 */
public class MIndexActivityItem {

	public List<MActivity>datas;
}
