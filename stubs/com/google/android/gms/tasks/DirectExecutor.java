package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. The direct executor: runs each command on the calling thread.
 */
final class DirectExecutor implements Executor {
  @Override
  public void execute(Runnable command) {
    command.run();
  }
}
