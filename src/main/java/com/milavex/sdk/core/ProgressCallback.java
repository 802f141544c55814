/*
 * Scheduler callback that pushes playback progress to the player unless playback has finished.
 */
package com.milavex.sdk.core;

class ProgressCallback extends TaskScheduler2.TaskCallback {
  final StateCheckTask task;
  
  ProgressCallback(StateCheckTask stateCheckTask) {
    this.task = stateCheckTask;
  }
  
  @Override
  public void callback(Exception exception) {
    if (task.player.finished)
      return; 
    long position = task.player.getCurrentPosition();
    long duration = task.player.getDuration();
    // avoid division by zero while still reporting the real duration
    task.player.updateProgress((int)(position * 100L / (duration == 0L ? 1L : duration)), position, duration);
  }
}
