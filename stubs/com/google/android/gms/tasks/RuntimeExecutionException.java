package com.google.android.gms.tasks;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. The unchecked exception that reading the result of a failed task throws.
 */
public class RuntimeExecutionException extends RuntimeException {
  public RuntimeExecutionException(Throwable cause) {
    super(cause);
  }
}
