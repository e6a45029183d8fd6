/*
 * Turns a z1_2 owner's stop or cancel call into a Function0: kind 0 calls onStop, any other kind
 * calls onCancel, and both return Unit.
 */
package app.adapters;

import app.adapters.z1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StopOrCancelAction implements Function0 {

    /**
     * Fixed at construction, so an instance always makes the same call.
     */
    public final int kind;
    public final z1_2 owner;

    public StopOrCancelAction(z1_2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                z1_2 handler = this.owner;
                handler.onStop();
                return Unit.INSTANCE;
            }
            default: {
                z1_2 handler = this.owner;
                handler.onCancel();
                return Unit.INSTANCE;
            }
        }
    }
}
