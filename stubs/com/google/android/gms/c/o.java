package com.google.android.gms.c;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. The queue of a task's listener entries: a completed task goes to each queued entry once,
 * and the queue is emptied.
 */
final class o<TResult> {
  private final Object lock = new Object();
  private final Queue<n<TResult>> entries = new ArrayDeque<>();

  public void a(n<TResult> entry) {
    synchronized (lock) {
      entries.add(entry);
    }
  }

  public void a(e<TResult> task) {
    while (true) {
      n<TResult> entry;
      synchronized (lock) {
        entry = entries.poll();
      }
      if (entry == null) {
        return;
      }
      entry.a(task);
    }
  }
}
