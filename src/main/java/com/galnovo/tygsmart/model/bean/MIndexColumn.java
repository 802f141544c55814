/*
 * Wraps a list of column entries, null until set.
 */
package com.galnovo.tygsmart.model.bean;

import java.util.ArrayList;
import java.util.List;

public class MIndexColumn {
	
	/**
	 * 专栏列表
	 */
	public List<MSpecialCol> columns;
	
	/**
	 * Returns an instance holding two new MSpecialCol objects whose fields are all null.
	 */
	public static MIndexColumn dummy(){
		MIndexColumn m = new MIndexColumn();
		m.columns = new ArrayList<MSpecialCol>(2);
		m.columns.add(new MSpecialCol());
		m.columns.add(new MSpecialCol());
		return m;
	}
}
