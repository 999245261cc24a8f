package com.google.android.gms.c;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class g {
  /**
   * Default listener executor. It posts each command to the main thread's looper, so listeners run
   * on the UI thread.
   */
  public static final Executor a = new a_2();
  static final Executor b = new p();

  static final class a_2 implements Executor {
    private final Handler a = new Handler(Looper.getMainLooper());

    public a_2() {}

    @Override
    public final void execute(Runnable command) {
      this.a.post(command);
    }
  }
}
