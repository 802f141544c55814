package com.milavex.sdk.core;

class ProgressCallback extends TaskScheduler2.TaskCallback {
  final StateCheckTask task;
  
  ProgressCallback(StateCheckTask stateCheckTask) {
    this.task = stateCheckTask;
  }
  
  @Override
  public void callback(Exception exception) {
    // No progress is reported once the player has finished.
    if (task.player.finished)
      return; 
    long l2 = task.player.getCurrentPosition();
    long l1 = task.player.getDuration();
    // avoid division by zero while still reporting the real duration
    task.player.updateProgress((int)(l2 * 100L / (l1 == 0L ? 1L : l1)), l2, l1);
  }
}
