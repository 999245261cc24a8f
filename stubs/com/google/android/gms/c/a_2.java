package com.google.android.gms.c;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. On-complete listener: told of the task once it is complete, either way.
 */
public interface a_2<TResult> {
  void a(e<TResult> task);
}
