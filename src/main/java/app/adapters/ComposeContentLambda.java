/*
 * Implements three-argument callbacks whose behaviour depends on kind. Kinds 0 and 1 take a
 * g3.u_2, a composer and an int and return a g3.u_2. Any other kind may fill an m1.d_2 through
 * block, hand it the stored m1.c_2, and return Unit. Each branch keeps its objects by reading a
 * slot with O(). Only when the slot equals the sentinel u2.o_2.b, or a change check returns true,
 * does it build a replacement and store it with l0. Kinds 0 and 1 bracket this slot work between
 * a0 with a fixed key and p(false).
 */
package app.adapters;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import u2.n3_2;

public final class ComposeContentLambda implements Function3 {

    public final Object value;
    public final Function1 block;
    public final int kind;

    /**
     * The caller must pair kind with a matching value: a p1.j_2 for kind 0, a Function0 for kind 1
     * and an m1.c_2 otherwise. Any other pairing makes invoke throw ClassCastException.
     */
    public ComposeContentLambda(int kind, Object value, Function1 block) {
        this.kind = kind;
        this.block = block;
        this.value = value;
    }

    /**
     * Fixes kind to 1 because that is the branch that casts value to Function0.
     */
    public ComposeContentLambda(Function0 value, Function1 block) {
        this.kind = 1;
        this.value = value;
        this.block = block;
    }

    @Override
    public final Object invoke(Object firstArg, Object secondArg, Object thirdArg) {
        int kind = this.kind;
        Function1 block = this.block;
        Object value = this.value;
        switch (kind) {
            case 0: {
                g3.u_2 modifier = (g3.u_2) firstArg;
                u2.p_2 composer = (u2.p_2) secondArg;
                int v = ((Number) thirdArg).intValue();
                p1.j_2 focus = (p1.j_2) value;
                u2.t_2 impl = (u2.t_2) composer;
                impl.a0(-102778667);
                Object slot = impl.O();
                u2.k1_2 empty = u2.o_2.b;
                if (slot == empty) {
                    slot = u2.m0_2.i(EmptyCoroutineContext.INSTANCE, impl);
                    impl.l0(slot);
                }
                kc.e0_2 scope = (kc.e0_2) slot;
                Object slot2 = impl.O();
                if (slot2 == empty) {
                    slot2 = u2.b_2.k(null);
                    impl.l0(slot2);
                }
                u2.i1_2 isPressed = (u2.i1_2) slot2;
                // Computed on every invocation rather than kept behind the sentinel check like the
                // other values.
                u2.i1_2 updatedBlock = u2.b_2.p(block, impl);
                boolean focusChanged = impl.f(focus);
                Object slot3 = impl.O();
                // Rebuilt whenever impl.f(focus) returns true, so the SwitchLambda is made again
                // with the focus passed in this time.
                if (focusChanged || slot3 == empty) {
                    slot3 = new SwitchLambda(0, isPressed, focus);
                    impl.l0(slot3);
                }
                Function1 focusFn = (Function1) slot3;
                u2.m0_2.c(focus, focusFn, impl);
                g3.r_2 base = g3.u_2.Companion;
                // Uses | rather than || so all three checks run on every call, even when an
                // earlier one is already true.
                boolean changed = impl.h(scope) | impl.f(focus) | impl.f(updatedBlock);
                Object slot4 = impl.O();
                if (changed || slot4 == empty) {
                    slot4 = new PointerInputLambda(scope, isPressed, focus, updatedBlock);
                    impl.l0(slot4);
                }
                g3.u_2 combinedModifier = a4.p0_2.b(base, focus, (PointerInputEventHandler) slot4);
                impl.p(false);
                return combinedModifier;
            }
            case 1: {
                g3.u_2 modifier = (g3.u_2) firstArg;
                u2.p_2 composer = (u2.p_2) secondArg;
                int v = ((Number) thirdArg).intValue();
                u2.t_2 impl = (u2.t_2) composer;
                impl.a0(759876635);
                Function0 action = (Function0) value;
                Object slot = impl.O();
                u2.k1_2 empty = u2.o_2.b;
                if (slot == empty) {
                    slot = u2.b_2.h(action);
                    impl.l0(slot);
                }
                n3_2 positionState = (n3_2) slot;
                Object slot2 = impl.O();
                if (slot2 == empty) {
                    // The animator starts from the position state's current long value and heads
                    // to the constant l2.i0_2.c. It is built only while its slot is empty, so
                    // later position changes do not rebuild it.
                    long current = ((m3.e_2) positionState.getValue()).a;
                    m3.e_2 start = new m3.e_2(current);
                    j1.u1_2 linear = l2.i0_2.b;
                    long fling = l2.i0_2.c;
                    m3.e_2 target = new m3.e_2(fling);
                    slot2 = new j1.c_2(start, linear, target, 8);
                    impl.l0(slot2);
                }
                j1.c_2 animator = (j1.c_2) slot2;
                Unit key = Unit.INSTANCE;
                boolean changed1 = impl.h(animator);
                Object slot3 = impl.O();
                if (changed1 || slot3 == empty) {
                    slot3 = new a8.j_2(positionState, animator, null, 9);
                    impl.l0(slot3);
                }
                // The key is the constant Unit and never changes; only the Function2 in slot3 is
                // rebuilt, when impl.h(animator) returns true.
                u2.m0_2.f(key, (Function2) slot3, impl);
                j1.l_2 value1 = animator.c;
                boolean hasValue = impl.f(value1);
                Object slot4 = impl.O();
                if (hasValue || slot4 == empty) {
                    slot4 = new l2.h0_2(value1, 0);
                    impl.l0(slot4);
                }
                Function0 provider = (Function0) slot4;
                g3.u_2 resultModifier = (g3.u_2) block.invoke(provider);
                impl.p(false);
                return resultModifier;
            }
            default: {
                r1.s_2 scope = (r1.s_2) firstArg;
                u2.p_2 composer = (u2.p_2) secondArg;
                int v = ((Number) thirdArg).intValue();
                // Worked: v=16 gives 16&17=16, so hasError is false; v=17 gives 17 and v=0 gives
                // 0, so both make it true.
                boolean hasError = (v & 17) != 16;
                int bits = v & 1;
                u2.t_2 impl = (u2.t_2) composer;
                boolean changed = impl.R(bits, hasError);
                if (changed) {
                    Object slot = impl.O();
                    if (slot == u2.o_2.b) {
                        slot = new m1.d_2();
                        impl.l0(slot);
                    }
                    m1.d_2 factory = (m1.d_2) slot;
                    m1.c_2 dataItem = (m1.c_2) value;
                    // The factory comes from a slot and can be reused across calls, so its list is
                    // cleared before block fills it. This keeps entries from an earlier run out of
                    // this one.
                    factory.a.clear();
                    block.invoke(factory);
                    factory.a(dataItem, impl, 0);
                } else {
                    // When R returns false nothing is filled or passed on, and U is called
                    // instead.
                    impl.U();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
