package com.google.android.gms.c;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. A queued listener entry that o hands the completed task to.
 */
interface n<TResult> {
  void a(e<TResult> task);
}
