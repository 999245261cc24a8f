package com.google.android.gms.c;

/**
 * Stand-in for a piece of Play services tasks, which cannot be had here. The unchecked exception that reading the result of a failed task throws.
 */
public class d extends RuntimeException {
  public d(Throwable cause) {
    super(cause);
  }
}
