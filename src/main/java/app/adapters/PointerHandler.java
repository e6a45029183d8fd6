/*
 * Supplies the pointer input handler for two gesture setups, chosen by which constructor was used,
 * each starting a suspending block that receives the scope and the gesture target.
 */
package app.adapters;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import h4.p3_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class PointerHandler implements PointerInputEventHandler {
    public final int type;
    public final GestureTarget target;
    public final Object payload;

    public PointerHandler(GestureTarget item, l2.a1_2 viewModel) {
        this.type = 0;
        this.target = item;
        this.payload = viewModel;
    }

    public PointerHandler(a4.k pinnableContainer, GestureTarget adapter) {
        this.type = 1;
        this.payload = pinnableContainer;
        this.target = adapter;
    }

    /**
     * Both cases return the suspension marker when the inner call suspends, so the caller suspends
     * too, and return Unit once it has completed.
     */
    @Override
    public final Object invoke(a4.f0_2 scope, Continuation continuation) {
        switch (this.type) {
            case 0:
                {
                    l2.a1_2 viewModel = (l2.a1_2) this.payload;
                    GestureTarget target = this.target;
                    Object result = kc.f0_2.c(new PointerGestureBlock(scope, target, viewModel, null), continuation);
                    return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
                }
            default:
                {
                    // This case requires the scope to be an a4.v0_2; any other scope type fails on
                    // the cast.
                    a4.v0_2 node = (a4.v0_2) scope;
                    p3_2 config = g4.o_2.g(node).s0;
                    e3.h0_2 holder = new e3.h0_2(0);
                    // The holder carries the s0 value read from the node into the gesture block.
                    holder.b = config;
                    a4.k container = (a4.k) this.payload;
                    GestureTarget target = this.target;
                    Object result = n1.g3_2.b(scope, new i2.a_2(container, holder, target, null), continuation);
                    return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
                }
        }
    }
}
