/*
 * Holds a batch of channel click records for the channel click report request. Each nested bean
 * stamps the fixed system tag "2" and the local creation time when it is constructed, and the
 * outer object only carries the list of beans.
 */
package com.galnovo.statisticalsdk.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 频道点击量上报接口请求参数封装
 * 
 */
public class LxjChannelClickReportServletRequest {

	/**
	 * 集合
	 */
	private List<LxjChannelClickReportServletBean> list;

	/**
	 * 频道点击量上报接口请求参数实体类
	 * 
	 */
	public static class LxjChannelClickReportServletBean{
		
		String system;// 系统
		String lxjChannelId;// 频道ID
		String createTime;// 数据创建的时间

		/**
		 * The no-arg form leaves lxjChannelId null until setLxjChannelId is called; system and
		 * createTime are filled at once.
		 */
		public LxjChannelClickReportServletBean(){
			// 系统标识，固定为"2"
			this.system = "2";
			
			// 创建的时间
			this.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		}
		
		/**
		 * Each call builds its own SimpleDateFormat, which gives a 19-character, 24-hour string in
		 * the device's default time zone; setCreateTime can later replace it with any text,
		 * unchecked.
		 */
		public LxjChannelClickReportServletBean(String lxjChannelId){
			
			// 系统标识，固定为"2"
			this.system = "2";
			
			// 频道ID
			this.lxjChannelId = lxjChannelId;
			
			// 创建的时间
			this.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		}
		
		public String getSystem() {
			return system;
		}
		
		public void setSystem(String system) {
			this.system = system;
		}
		
		public String getLxjChannelId() {
			return lxjChannelId;
		}
		
		public void setLxjChannelId(String lxjChannelId) {
			this.lxjChannelId = lxjChannelId;
		}
		
		public String getCreateTime() {
			return createTime;
		}
		
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
	}
	
	public List<LxjChannelClickReportServletBean> getList() {
		return list;
	}

	public void setList(List<LxjChannelClickReportServletBean> list) {
		this.list = list;
	}
}
