package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

/**
 * Runnable that passes its two arguments to one of several static calls.
 */
public final class e_2 implements Runnable {

  /**
   * Selects the call made by {@link #run()}.
   */
  public final int c;

  /**
   * The first arg.
   */
  public final Object v;

  /**
   * The second arg.
   */
  public final Object q;

  /**
   * The kind must match the argument types; run() casts both values per kind and throws
   * ClassCastException on a mismatch.
   */
  public e_2(int kind, Object first, Object second) {
    this.c = kind;
    this.v = first;
    this.q = second;
  }

  @Override
  public final void run() {
    // Kinds 0 and 1 go to ComponentRuntime; every other value, including negatives, takes the
    // EventBus path.
    switch (c) {
      case 0: {
        ComponentRuntime.b((OptionalProvider) v, (Provider) q);
        break;
      }
      case 1: {
        ComponentRuntime.d((LazySet) v, (Provider) q);
        break;
      }
      default: {
        EventBus.a((Map.Entry) v, (Event) q);
        break;
      }
    }
  }
}
