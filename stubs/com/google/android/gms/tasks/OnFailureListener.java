package com.google.android.gms.tasks;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. On-failure listener: given the exception of a failed task.
 */
public interface OnFailureListener {
  void onFailure(Exception exception);
}
