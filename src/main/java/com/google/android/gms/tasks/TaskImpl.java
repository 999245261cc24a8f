package com.google.android.gms.tasks;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executor;

/**
 * Completion state is guarded by lock. Notifying listenerQueue always happens outside that lock.
 */
final class TaskImpl<TResult> extends Task<TResult> {
  private boolean complete;
  private TResult result;
  private Exception exception;

  private final Object lock = new Object();
  private final ListenerQueue<TResult> listenerQueue = new ListenerQueue<>();

  private final void checkCompleteLocked() {
    Preconditions.checkState(complete, "Task is not yet complete");
  }

  private final void checkNotCompleteLocked() {
    Preconditions.checkState(!complete, "Task is already complete");
  }

  /**
   * If the task is already complete, hand this to listenerQueue at once so a late listener is not
   * missed. Otherwise the completing call does it.
   */
  private final void flushIfComplete() {
    synchronized (lock) {
      if (!complete) {
        return;
      }
    }
    listenerQueue.flush(this);
  }

  @Override
  public final Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
    return addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
  }

  @Override
  public final Task<TResult> addOnFailureListener(OnFailureListener listener) {
    return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
  }

  @Override
  public final Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
    return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
  }

  @Override
  public final Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
    listenerQueue.add(new CompleteListenerEntry<>(executor, listener));
    flushIfComplete();
    return this;
  }

  public final Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
    listenerQueue.add(new FailureListenerEntry<>(executor, listener));
    flushIfComplete();
    return this;
  }

  public final Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
    listenerQueue.add(new SuccessListenerEntry<>(executor, listener));
    flushIfComplete();
    return this;
  }

  /**
   * Completes with a failure and throws if already complete. The state is set under the lock
   * before listenerQueue is notified.
   */
  public final void setException(Exception exception) {
    Preconditions.checkNotNull(exception, "Exception must not be null");
    synchronized (this.lock) {
      checkNotCompleteLocked();
      this.complete = true;
      this.exception = exception;
    }
    this.listenerQueue.flush(this);
  }

  public final void setResult(TResult result) {
    synchronized (this.lock) {
      checkNotCompleteLocked();
      this.complete = true;
      this.result = result;
    }
    this.listenerQueue.flush(this);
  }

  /**
   * True only when complete with no exception.
   */
  @Override
  public final boolean isSuccessful() {
    synchronized (this.lock) {
      return this.complete && this.exception == null;
    }
  }

  /**
   * Throws if not yet complete. A stored exception is rethrown wrapped in
   * RuntimeExecutionException instead of returning a result.
   */
  @Override
  public final TResult getResult() {
    synchronized (this.lock) {
      checkCompleteLocked();
      if (this.exception != null) {
        throw new RuntimeExecutionException(this.exception);
      }
      return this.result;
    }
  }

  /**
   * Non-throwing variant: returns false and changes nothing if already complete.
   */
  public final boolean trySetException(Exception exception) {
    boolean set = true;
    Preconditions.checkNotNull(exception, "Exception must not be null");
    synchronized (this.lock) {
      if (this.complete) {
        set = false;
      } else {
        this.complete = true;
        this.exception = exception;
      }
    }
    if (set) {
      this.listenerQueue.flush(this);
    }
    return set;
  }

  @Override
  public final Exception getException() {
    synchronized (this.lock) {
      return this.exception;
    }
  }
}
