package com.google.common.util.concurrent;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

/**
 * Synchronizer whose exclusive owner thread is set through {@link #a}; its
 * {@code toString()} is the wrapped object's.
 */
public final class z extends AbstractOwnableSynchronizer
    implements Runnable {
  public final l0_2 c;

  public z(l0_2 c) {
    this.c = c;
  }

  /**
   * Static so code outside the subclass can reach the protected setExclusiveOwnerThread; passing a
   * null thread clears the owner.
   */
  public static void a(z blocker, Thread thread) {
    blocker.setExclusiveOwnerThread(thread);
  }

  /**
   * Does nothing, so z is usable wherever a Runnable is required.
   */
  @Override
  public final void run() {
    // Intentionally empty.
  }

  @Override
  public final String toString() {
    return c.toString();
  }
}
