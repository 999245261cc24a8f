/*
 * Declares the outcome of an asynchronous operation. Callers chain listener registrations, since
 * each add method returns the task, and after completion they read the outcome through
 * isSuccessful, getResult and getException.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/**
 * Both OnCompleteListener overloads throw unless a subclass overrides them. The rest are abstract.
 */
public abstract class Task<TResult> {
  public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
    // A subclass that does not override this fails when the listener is registered, not when the
    // task completes.
    throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
  }

  public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

  public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

  public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
    throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
  }

  public abstract Exception getException();

  public abstract TResult getResult();

  public abstract boolean isSuccessful();
}
