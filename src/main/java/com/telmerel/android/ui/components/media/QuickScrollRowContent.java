/*
 * Captures the seven arguments of a quick-scroll index call so it can run again as a two-argument
 * callback. Each invoke passes the captured values unchanged, plus both call arguments, to
 * rerunQuickScrollIndex for kind 0 or to replayQuickScrollIndex otherwise.
 */
package com.telmerel.android.ui.components.media;

import g3.u_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import u2.p_2;

public final class QuickScrollRowContent implements Function2 {
    public final int kind;
    public final int firstIndex;
    public final int secondIndex;
    public final u_2 state;
    public final Function1 onDrag;
    public final Function1 onLabel;
    public final int count;
    public final int offset;

    public QuickScrollRowContent(int firstIndex, int secondIndex, u_2 state, Function1 onDrag, Function1 onLabel, int count, int offset, int kind) {
        this.kind = kind;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        this.state = state;
        this.onDrag = onDrag;
        this.onLabel = onLabel;
        this.count = count;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                // The first call argument must be a p_2 and the second an Integer; other types
                // throw ClassCastException when the callback runs.
                return QuickScrollIndexKt.rerunQuickScrollIndex(firstIndex, secondIndex, state, onDrag, onLabel, count, offset, (p_2) p1, (Integer) p2);
            default:
                return QuickScrollIndexKt.replayQuickScrollIndex(firstIndex, secondIndex, state, onDrag, onLabel, count, offset, (p_2) p1, (Integer) p2);
        }
    }
}
