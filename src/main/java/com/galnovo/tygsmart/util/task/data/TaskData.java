package com.galnovo.tygsmart.util.task.data;

/** What a background task carries; the tasks' own kinds extend it. */
public class TaskData {
}
