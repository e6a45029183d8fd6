/*
 * Wraps a scroll state so that a, d and e go straight to the delegate, while b and c answer from
 * states derived from RangeCheck cases 1 and 0 on the drag range.
 */
package app.adapters;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ScrollableStateWrapper implements n1.o2 {
    public final n1.o2 delegate;
    public final u2.h0_2 backwardState;
    public final u2.h0_2 forwardState;

    /**
     * Both derived states are created once here, so a different DragRange needs a new wrapper.
     */
    public ScrollableStateWrapper(n1.o2 delegate, DragRange dragRange) {
        this.delegate = delegate;
        this.backwardState = u2.b_2.h(new RangeCheck(dragRange, 0));
        this.forwardState = u2.b_2.h(new RangeCheck(dragRange, 1));
    }

    @Override
    public final boolean a() {
        return this.delegate.a();
    }

    @Override
    public final boolean b() {
        return (Boolean) this.forwardState.getValue();
    }

    @Override
    public final boolean c() {
        return (Boolean) this.backwardState.getValue();
    }

    @Override
    public final Object d(l1.y0_2 priority, Function2 block, Continuation continuation) {
        return this.delegate.d(priority, block, continuation);
    }

    @Override
    public final float e(float f) {
        return this.delegate.e(f);
    }
}
