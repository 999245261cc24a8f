package com.google.android.gms.c;

import java.util.concurrent.Executor;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. Queued on-success listener: runs on its executor with the result of a successful task.
 */
final class l<TResult> implements n<TResult> {
  private final Executor executor;
  private final c<? super TResult> listener;

  l(Executor executor, c<? super TResult> listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public void a(final e<TResult> task) {
    if (!task.a()) {
      return;
    }
    executor.execute(new Runnable() {
      @Override
      public void run() {
        listener.a(task.b());
      }
    });
  }
}
