package com.google.android.gms.c;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. On-success listener: given the result of a successful task.
 */
public interface c<TResult> {
  void a(TResult result);
}
