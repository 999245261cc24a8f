/*
 * Supplies the executors for task listeners: MAIN_THREAD queues each command on the main looper,
 * used by TaskImpl's listener methods that take no executor, while DIRECT runs it at once on the
 * calling thread.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
  public static final Executor MAIN_THREAD = new MainThreadExecutor();
  static final Executor DIRECT = new DirectExecutor();

  static final class MainThreadExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadExecutor() {}

    @Override
    public final void execute(Runnable command) {
      // Posting queues the command, so it runs later even when execute is called on the main
      // thread itself.
      this.handler.post(command);
    }
  }
}
