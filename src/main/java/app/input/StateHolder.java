/*
 * Groups an enabled flag fixed at construction with an atomic reference that starts null and a
 * float state that starts at 0.
 */
package app.input;

import java.util.concurrent.atomic.AtomicReference;

import app.runtime.FloatStateHolder;

public final class StateHolder {
    public final boolean enabled;
    public final AtomicReference pending;
    public final FloatStateHolder progress;

    public StateHolder(boolean enabled) {
        this.enabled = enabled;
        this.pending = new AtomicReference(null);
        this.progress = new FloatStateHolder(0.0f);
    }
}
