/*
 * Pairs a task's TaskData with a progress int and a TaskState, all public and set by callers.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.util.task.state.TaskState;
import com.galnovo.tygsmart.util.task.data.TaskData;

public class MBackTask {

	/**
	 * 任务细节数据
	 */
	public TaskData data;
	
	/**
	 * 下载进度
	 */
	public int progress;
	
	/**
	 * 下载状态
	 */
	public TaskState state;
}
