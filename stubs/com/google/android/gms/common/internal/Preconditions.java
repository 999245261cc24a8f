package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' precondition checks, which cannot be had here.
 */
public final class Preconditions {
  /** Throws IllegalStateException with the message when the state is false. */
  public static void checkState(boolean state, Object message) {
    if (!state) {
      throw new IllegalStateException(String.valueOf(message));
    }
  }

  /** Throws NullPointerException with the message when the reference is null, else returns it. */
  public static <T> T checkNotNull(T reference, Object message) {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(message));
    }
    return reference;
  }
}
