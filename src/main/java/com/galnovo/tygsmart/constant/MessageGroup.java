/*
 * Maps message group type codes to display names, using a map filled once when the class loads.
 */
package com.galnovo.tygsmart.constant;

import java.util.HashMap;
import java.util.Map;

public class MessageGroup {

	public static final int TYPE_SYSTEM = 1;//系统消息

	public static final int TYPE_PROPERTY = 2;//物业公告

	public static final int TYPE_LOGISTICS = 3;//物流助手

	public static final int TYPE_FRIEND_APPLY = 5;//好友申请

	public static final int TYPE_COMMUNITY  = 6;//互动消息

	public static final Map<Integer, String> TYPE_MAP = new HashMap<Integer,String>();
	static{
		TYPE_MAP.put(TYPE_SYSTEM, "系统消息");
		TYPE_MAP.put(TYPE_PROPERTY, "物业公告");
		TYPE_MAP.put(TYPE_LOGISTICS, "物流助手");
		TYPE_MAP.put(TYPE_FRIEND_APPLY, "好友申请");
		TYPE_MAP.put(TYPE_COMMUNITY, "互动消息");
	}

	/**
	 * Returns null for any code without an entry, such as 4 or 0.
	 */
	public static String getName(int type){
		return TYPE_MAP.get(type);
	}
}
