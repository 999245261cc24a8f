package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. Queued on-complete listener: runs on its executor for every completed task.
 */
final class CompleteListenerEntry<TResult> implements ListenerEntry<TResult> {
  private final Executor executor;
  private final OnCompleteListener<TResult> listener;

  CompleteListenerEntry(Executor executor, OnCompleteListener<TResult> listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public void onComplete(final Task<TResult> task) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        listener.onComplete(task);
      }
    });
  }
}
