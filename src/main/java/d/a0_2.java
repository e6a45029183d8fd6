/*
 * Wraps calls on a g0_2 object as a Function0 that always returns Unit. Kind 0 and every value
 * other than 1 call c(); kind 1 calls b().
 */
package d;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class a0_2 implements Function0 {
    public final int c;
    public final g0_2 q;

    public a0_2(g0_2 dispatcher, int kind) {
        c = kind;
        q = dispatcher;
    }

    @Override
    public final Object invoke() {
        // Default also covers negative kinds, so only kind 1 ever reaches b().
        switch (c) {
            case 0:
                q.c();
                return Unit.INSTANCE;
            case 1:
                q.b();
                return Unit.INSTANCE;
            default:
                q.c();
                return Unit.INSTANCE;
        }
    }
}
