package com.google.android.gms.tasks;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. On-complete listener: told of the task once it is complete, either way.
 */
public interface OnCompleteListener<TResult> {
  void onComplete(Task<TResult> task);
}
