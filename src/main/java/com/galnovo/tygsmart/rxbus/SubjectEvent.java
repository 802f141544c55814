package com.galnovo.tygsmart.rxbus;

/**
 * RxBus通信事件
 */

public interface SubjectEvent {

    /**
     * 每日任务更新
     */
    String DAILY_TASK_UPDATE = "daily_task_update";

    /**
     * 会员积分新手任务更新
     */
    String NEW_MEMBER_TASK_UPDATE = "new_member_task_update";

    /**
     * 会员积分更新
     */
    String MEMBER_POINTS_UPDATE = "member_points_update";

}
