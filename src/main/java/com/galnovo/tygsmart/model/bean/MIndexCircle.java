/*
 * Wraps a list of circles as one entry; the list starts as null.
 */
package com.galnovo.tygsmart.model.bean;

import java.util.List;

/**
 * 首页圈子条目
 * 
 */
public class MIndexCircle {
	
	public List<MCircle> datas;
}
