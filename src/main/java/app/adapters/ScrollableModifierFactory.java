/*
 * Supplies a three-argument composable callback that, per type, either builds a scroll modifier
 * for a DragRange or renders o7_2 content for a dialog. In case 0 the composer is asked, through O
 * and l0, for previously stored objects. New ones are built only when the range or state they
 * depend on has changed or nothing is stored yet, so the dispatcher lambda, the scroll state and
 * the ScrollableStateWrapper persist across calls.
 */
package app.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import q2.i7_2;
import q2.o7_2;

public final class ScrollableModifierFactory implements Function3 {
    public final int type;
    public final Object source;
    public final boolean enabled;
    public final p1.j_2 interactionSource;

    public ScrollableModifierFactory(DragRange adapter, boolean enabled, p1.j_2 fling) {
        this.type = 0;
        this.source = adapter;
        this.enabled = enabled;
        this.interactionSource = fling;
    }

    /**
     * The argument order differs from the first constructor, and pagerState is stored as the
     * enabled flag.
     */
    public ScrollableModifierFactory(p1.j_2 fling, i7_2 dialog, boolean pagerState) {
        this.type = 1;
        this.interactionSource = fling;
        this.source = dialog;
        this.enabled = pagerState;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        switch (this.type) {
            case 0:
                {
                    u2.p_2 composer = (u2.p_2) object2;
                    DragRange range = (DragRange) this.source;
                    u2.x1_2 orientation = range.orientationState;
                    u2.t_2 composerImpl = (u2.t_2) composer;
                    // Paired with the p(false) call just before the return.
                    composerImpl.a0(805428266);
                    boolean rtl = composerImpl.j(h4.g2_2.n) == d5.t_2.Rtl;
                    // Reverse is true for a vertical orientation or a left-to-right layout, and
                    // false only for horizontal right-to-left.
                    boolean reverse = (n1.x1_2) orientation.getValue() == n1.x1_2.Vertical || !rtl;
                    boolean rangeChanged = composerImpl.f(range);
                    Object dispatcher = composerImpl.O();
                    u2.k1_2 empty = u2.o_2.b;
                    // u2.o_2.b marks a slot where nothing has been stored yet.
                    if (rangeChanged || dispatcher == empty) {
                        dispatcher = new DispatchLambda(range, 1);
                        composerImpl.l0(dispatcher);
                    }
                    u2.i1_2 dispatcherState = u2.b_2.p((Function1) dispatcher, composerImpl);
                    Object scrollState = composerImpl.O();
                    // The scroll state is built once and never rebuilt, even when the range
                    // changes.
                    if (scrollState == empty) {
                        DeltaConsumer consumer = new DeltaConsumer(dispatcherState, 4);
                        n1.h0_2 defaultState = new n1.h0_2(consumer);
                        composerImpl.l0(defaultState);
                        scrollState = defaultState;
                    }
                    n1.o2 scrollable = (n1.o2) scrollState;
                    boolean stateChanged = composerImpl.f(scrollable) | composerImpl.f(range);
                    Object wrapper = composerImpl.O();
                    // The wrapper is rebuilt when either the scroll state or the range changes, so
                    // its range checks follow the current range.
                    if (stateChanged || wrapper == empty) {
                        wrapper = new ScrollableStateWrapper(scrollable, range);
                        composerImpl.l0(wrapper);
                    }
                    ScrollableStateWrapper stateWrapper = (ScrollableStateWrapper) wrapper;
                    g3.u_2 modifier = androidx.compose.foundation.gestures.b_2.b(g3.u_2.Companion, stateWrapper,
                            (n1.x1_2) orientation.getValue(), this.enabled && range.limit.e() != 0.0F, reverse,
                            this.interactionSource);
                    composerImpl.p(false);
                    return modifier;
                }
            default:
                {
                    u2.p_2 composer = (u2.p_2) object2;
                    o7_2 content = o7_2.a;
                    i7_2 dialog = (i7_2) this.source;
                    // The first and third arguments of invoke are ignored; the dialog, flag and
                    // interaction source all come from the fields.
                    content.a(this.interactionSource, null, dialog, this.enabled, 0L, composer, 196608);
                    return Unit.INSTANCE;
                }
        }
    }
}
