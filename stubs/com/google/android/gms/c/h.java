package com.google.android.gms.c;

import java.util.concurrent.Executor;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. Queued on-complete listener: runs on its executor for every completed task.
 */
final class h<TResult> implements n<TResult> {
  private final Executor executor;
  private final a_2<TResult> listener;

  h(Executor executor, a_2<TResult> listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public void a(final e<TResult> task) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        listener.a(task);
      }
    });
  }
}
