/*
 * Forwards one argument together with a stored target to a static handler. Kind 0 treats them as a
 * Function1 and a Boolean for invokeSelectAll, and any other kind treats them as f1_2 and d0_2 for
 * updateDragProgress.
 */
package com.telmerel.android.ui.components.media;

import e4.d0_2;

import kotlin.jvm.functions.Function1;

import u2.f1_2;

public final class HeaderCallbackAdapter implements Function1 {
    public final int kind;
    public final Object target;

    public HeaderCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return DateHeaderKt.invokeSelectAll((Function1) target, (Boolean) obj);
            default:
                return QuickScrollIndexKt.updateDragProgress((f1_2) target, (d0_2) obj);
        }
    }
}
