/*
 * Forwards an event value to a z1_2 owner, with kind choosing how the argument is read.
 */
package app.adapters;

import app.adapters.z1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EventCallback implements Function1 {

    public final int kind;
    public final z1_2 owner;

    public EventCallback(z1_2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0: {
                // Kind 0 unwraps the long field a of an m3.e_2 and passes it to a.
                long value = ((m3.e_2) arg).a;
                z1_2 observer = this.owner;
                observer.a(value);
                return Unit.INSTANCE;
            }
            default: {
                a4.a0_2 it = (a4.a0_2) arg;
                long delta = a4.z.f(it, false);
                z1_2 observer = this.owner;
                observer.d(delta);
                // Called after the delta has been handed to d, not before.
                it.a();
                return Unit.INSTANCE;
            }
        }
    }
}
