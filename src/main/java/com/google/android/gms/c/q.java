package com.google.android.gms.c;

import com.google.android.gms.common.internal.ab;

import java.util.concurrent.Executor;

/**
 * Completion state is guarded by lock a. Notifying b always happens outside that lock.
 */
final class q<TResult> extends e<TResult> {
  private boolean c;
  private TResult d;
  private Exception e;

  private final Object a = new Object();
  private final o<TResult> b = new o<>();

  private final void d() {
    com.google.android.gms.common.internal.ab.a(c, "Task is not yet complete");
  }

  private final void e() {
    com.google.android.gms.common.internal.ab.a(!c, "Task is already complete");
  }

  /**
   * If the task is already complete, hand this to b at once so a late listener is not missed.
   * Otherwise the completing call does it.
   */
  private final void f() {
    synchronized (a) {
      if (!c) {
        return;
      }
    }
    b.a(this);
  }

  @Override
  public final e<TResult> a(a_2<TResult> listener) {
    return a(g.a, listener);
  }

  @Override
  public final e<TResult> a(b listener) {
    return a(g.a, listener);
  }

  @Override
  public final e<TResult> a(c<? super TResult> listener) {
    return a(g.a, listener);
  }

  @Override
  public final e<TResult> a(Executor executor, a_2<TResult> listener) {
    b.a(new h(executor, listener));
    f();
    return this;
  }

  public final e<TResult> a(Executor executor, b listener) {
    b.a(new j(executor, listener));
    f();
    return this;
  }

  public final e<TResult> a(Executor executor, c<? super TResult> listener) {
    b.a(new l(executor, listener));
    f();
    return this;
  }

  /**
   * Completes with a failure and throws if already complete. The state is set under the lock
   * before b is notified.
   */
  public final void a(Exception exception) {
    ab.a(exception, "Exception must not be null");
    synchronized (this.a) {
      e();
      this.c = true;
      this.e = exception;
    }
    this.b.a(this);
  }

  public final void a(TResult result) {
    synchronized (this.a) {
      e();
      this.c = true;
      this.d = result;
    }
    this.b.a(this);
  }

  /**
   * True only when complete with no exception.
   */
  @Override
  public final boolean a() {
    boolean z;
    synchronized (this.a) {
      z = this.c && this.e == null;
    }
    return z;
  }

  /**
   * Throws if not yet complete. A stored exception is rethrown wrapped in d instead of returning a
   * result.
   */
  @Override
  public final TResult b() {
    TResult tResult;
    synchronized (this.a) {
      d();
      if (this.e != null) {
        throw new d(this.e);
      }
      tResult = this.d;
    }
    return tResult;
  }

  /**
   * Non-throwing variant: returns false and changes nothing if already complete.
   */
  public final boolean b(Exception exception) {
    boolean z = true;
    ab.a(exception, "Exception must not be null");
    synchronized (this.a) {
      if (this.c) {
        z = false;
      } else {
        this.c = true;
        this.e = exception;
      }
    }
    if (z) {
      this.b.a(this);
    }
    return z;
  }

  @Override
  public final Exception c() {
    Exception exception;
    synchronized (this.a) {
      exception = this.e;
    }
    return exception;
  }
}
