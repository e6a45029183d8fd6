/*
 * Zero-argument action that passes one shared mutable state to a handler: selector 0 picks one
 * handler and any other value picks the other.
 */
package com.telmerel.android.ui.autotransfer.steps;

import kotlin.jvm.functions.Function0;

import state.MutableState;

public final class TriggerStepAction implements Function0 {
    public final MutableState state;
    public final int selector;

    public TriggerStepAction(MutableState state, int selector) {
        this.selector = selector;
        this.state = state;
    }

    public final Object invoke() {
        final int selector = this.selector;
        if (selector != 0) {
            return Step2TriggerKt.e(this.state);
        }
        return Step2TriggerKt$Step2Trigger$2$1$1$3.a(this.state);
    }
}
