/*
 * Carries one points record: an action code and name, a point count, and a type int meant to hold
 * TYPE_GAIN or TYPE_COMSUME; setScoreType stores any int without checking it.
 */
package com.galnovo.tygsmart.model.bean;

/**
 * 积分，可能是得到的积分，也可能是消费的积分
 * 
 */
public class IntegralBean {

	public static final int TYPE_GAIN=1;
	public static final int TYPE_COMSUME=2;
	
	/**
	 * App行为名称
	 */
	private String appActionName;
	/**
	 * 积分
	 */
	private int score;
	/**
	 * 1表示获得，2表示消费
	 */
	private int scoreType;
	/**
	 * appActionCode is declared at the end of the class; a method body may use a field declared
	 * later, so this compiles as written.
	 */
	public String getAppActionCode() {
		return appActionCode;
	}
	public void setAppActionCode(String appActionCode) {
		this.appActionCode = appActionCode;
	}
	public String getAppActionName() {
		return appActionName;
	}
	public void setAppActionName(String appActionName) {
		this.appActionName = appActionName;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getScoreType() {
		return scoreType;
	}
	public void setScoreType(int scoreType) {
		this.scoreType = scoreType;
	}
	/**
	 * App行为编码
	 */
	private String appActionCode;
}
