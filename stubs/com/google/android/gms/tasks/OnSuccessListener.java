package com.google.android.gms.tasks;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. On-success listener: given the result of a successful task.
 */
public interface OnSuccessListener<TResult> {
  void onSuccess(TResult result);
}
