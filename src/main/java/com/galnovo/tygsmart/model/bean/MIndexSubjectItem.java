/*
 * Wraps a list of subjects as one entry; the list starts as null.
 */
package com.galnovo.tygsmart.model.bean;

import java.util.List;

/**
 * 首页话题条目
 * 
 */
public class MIndexSubjectItem {
	
	public List<MSubject>datas;
}
