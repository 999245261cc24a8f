package com.google.android.gms.c;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. Makes a task (q) and completes it with a result or an exception.
 */
public class TaskCompletionSource<TResult> {
  private final q<TResult> task = new q<>();

  public e<TResult> getTask() {
    return task;
  }

  public void setResult(TResult result) {
    task.a(result);
  }

  public void setException(Exception exception) {
    task.a(exception);
  }
}
