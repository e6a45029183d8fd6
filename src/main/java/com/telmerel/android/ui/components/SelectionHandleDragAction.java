/*
 * Serves two callers as a one-argument function. Kind 0 adds target grid items through
 * SendBottomSheetKt. Kind 1 computes a selection handle's state from an l2.m_2 and stores it in
 * the scope under a fixed key.
 */
package com.telmerel.android.ui.components;

import app.adapters.z0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectionHandleDragAction implements Function1 {

    public final int kind;

    public final boolean startHandle;

    public final boolean endHandle;

    public final Object target;

    /**
     * Kind 1: the two constructors are told apart by whether the target or the two flags come
     * first.
     */
    public SelectionHandleDragAction(final l2.m_2 target, final boolean startHandle, final boolean endHandle) {
        this.kind = 1;
        this.target = target;
        this.startHandle = startHandle;
        this.endHandle = endHandle;
    }

    public SelectionHandleDragAction(final boolean startHandle, final boolean endHandle, final Function1 target) {
        this.kind = 0;
        this.startHandle = startHandle;
        this.endHandle = endHandle;
        this.target = target;
    }

    @Override
    public final Object invoke(final Object p0) {
        switch (this.kind) {
            case 0: {
                final u1.a0_2 lazyGridScope = (u1.a0_2)p0;
                return SendBottomSheetKt.addTargetGridItems(this.startHandle, this.endHandle, (Function1)this.target, lazyGridScope);
            }
            default: {
                final l2.m_2 handleTarget = (l2.m_2)this.target;
                final o4.c0_2 selectionScope = (o4.c0_2)p0;
                // The position is read from the target once and used for both the state and the
                // visibility test, so the two always agree.
                final long position = handleTarget.a();
                final o4.b0_2 handleKey = l2.g0_2.c;
                final z0_2 cursorKind = this.startHandle ? z0_2.SelectionStart : z0_2.SelectionEnd;
                // endHandle true gives Left and false gives Right, whatever the value of
                // startHandle.
                final l2.e0_2 handleSide = this.endHandle ? l2.e0_2.Left : l2.e0_2.Right;
                // visible only when the packed position differs from the unspecified sentinel
                final boolean visible = (0x7FFFFFFF7FFFFFFFL & position) != 9205357640488583168L;
                // Builds the handle state from the four values above and stores it under
                // l2.g0_2.c. The visibility mask clears the top bit of each 32-bit half, so a
                // position that differs from the compared constant only in those bits still counts
                // as not visible.
                final l2.f0_2 selectionHandleState = new l2.f0_2(cursorKind, position, handleSide, visible);
                ((o4.n_2)selectionScope).i(handleKey, selectionHandleState);
                return Unit.INSTANCE;
            }
        }
    }
}
