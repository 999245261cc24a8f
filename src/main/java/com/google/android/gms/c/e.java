package com.google.android.gms.c;

import java.util.concurrent.Executor;

/**
 * Both a_2 listener overloads throw unless a subclass overrides them. The rest are abstract.
 */
public abstract class e<TResult> {
  public e<TResult> a(a_2<TResult> listener) {
    throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
  }

  public abstract e<TResult> a(b listener);

  public abstract e<TResult> a(c<? super TResult> listener);

  public e<TResult> a(Executor executor, a_2<TResult> listener) {
    throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
  }

  public abstract Exception c();

  public abstract TResult b();

  public abstract boolean a();
}
