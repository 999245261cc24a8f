package com.google.android.gms.c;

import java.util.concurrent.Executor;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. Queued on-failure listener: runs on its executor with the exception of a failed task.
 */
final class j<TResult> implements n<TResult> {
  private final Executor executor;
  private final b listener;

  j(Executor executor, b listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public void a(final e<TResult> task) {
    if (task.a()) {
      return;
    }
    executor.execute(new Runnable() {
      @Override
      public void run() {
        listener.a(task.c());
      }
    });
  }
}
