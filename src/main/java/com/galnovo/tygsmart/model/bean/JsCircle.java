package com.galnovo.tygsmart.model.bean;

/**
 * 小区圈子信息
 * 
 */
public class JsCircle {

	/**
	 * 圈子Id
	 */
	public String id;
}
