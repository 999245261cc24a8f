package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. Queued on-success listener: runs on its executor with the result of a successful task.
 */
final class SuccessListenerEntry<TResult> implements ListenerEntry<TResult> {
  private final Executor executor;
  private final OnSuccessListener<? super TResult> listener;

  SuccessListenerEntry(Executor executor, OnSuccessListener<? super TResult> listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public void onComplete(final Task<TResult> task) {
    if (!task.isSuccessful()) {
      return;
    }
    executor.execute(new Runnable() {
      @Override
      public void run() {
        listener.onSuccess(task.getResult());
      }
    });
  }
}
