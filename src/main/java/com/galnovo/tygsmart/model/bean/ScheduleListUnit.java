/*
 * Holds one step of an order's progress: when it was handled, a remark, and the state text.
 */
package com.galnovo.tygsmart.model.bean;

//时间   阶段处理描述
public class ScheduleListUnit{

	/**
	 * Fixed state labels. scheduleState is a String, so compare it against these with equals
	 * rather than ==.
	 */
	public static final String DEFINE_WAIT_DEAL = "待处理";
	public static final String DEFINE_DISTRIBUTED = "已分配";
	public static final String DEFINE_DEALING = "处理中";
	public static final String DEFINE_WAIT_PAY_CONFIRM = "等待退款确认";
	public static final String DEFINE_WAIT_REFUND = "等待退款";
	public static final String DEFINE_WAIT_PAY = "待付款";
	public static final String DEFINE_FINISH = "订单完成";
	public static final String DEFINE_CLOSE = "订单关闭";
	public static final String DEFINE_CANCAL = "取消";
	
	/**
	 * All three start null until set.
	 */
	private String handleTime = null;		//系统时间
	private String handleRemark = null;		//阶段处理情况描述
	private String scheduleState = null;	//处理状态 （服务器给）
	public String getHandleTime() {
		return handleTime;
	}
	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}
	public String getHandleRemark() {
		return handleRemark;
	}
	public void setHandleRemark(String handleRemark) {
		this.handleRemark = handleRemark;
	}
	public String getScheduleState() {
		return scheduleState;
	}
	public void setScheduleState(String scheduleState) {
		this.scheduleState = scheduleState;
	}
}
