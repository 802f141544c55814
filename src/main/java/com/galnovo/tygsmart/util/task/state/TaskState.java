package com.galnovo.tygsmart.util.task.state;

/** The states of a background task (a post being sent). */
public enum TaskState {
    IDEL, RUNNING, FAIL, SUCCESS, DESTROY
}
