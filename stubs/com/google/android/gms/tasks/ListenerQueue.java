package com.google.android.gms.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. The queue of a task's listener entries: a completed task goes to each queued entry once,
 * and the queue is emptied.
 */
final class ListenerQueue<TResult> {
  private final Object lock = new Object();
  private final Queue<ListenerEntry<TResult>> entries = new ArrayDeque<>();

  public void add(ListenerEntry<TResult> entry) {
    synchronized (lock) {
      entries.add(entry);
    }
  }

  public void flush(Task<TResult> task) {
    while (true) {
      ListenerEntry<TResult> entry;
      synchronized (lock) {
        entry = entries.poll();
      }
      if (entry == null) {
        return;
      }
      entry.onComplete(task);
    }
  }
}
