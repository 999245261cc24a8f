package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. Queued on-failure listener: runs on its executor with the exception of a failed task.
 */
final class FailureListenerEntry<TResult> implements ListenerEntry<TResult> {
  private final Executor executor;
  private final OnFailureListener listener;

  FailureListenerEntry(Executor executor, OnFailureListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public void onComplete(final Task<TResult> task) {
    if (task.isSuccessful()) {
      return;
    }
    executor.execute(new Runnable() {
      @Override
      public void run() {
        listener.onFailure(task.getException());
      }
    });
  }
}
