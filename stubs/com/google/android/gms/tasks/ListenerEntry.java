package com.google.android.gms.tasks;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. A queued listener entry that ListenerQueue hands the completed task to.
 */
interface ListenerEntry<TResult> {
  void onComplete(Task<TResult> task);
}
