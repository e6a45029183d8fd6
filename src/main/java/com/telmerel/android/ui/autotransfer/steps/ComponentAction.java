/*
 * Zero-argument action that passes its stored callback to one of two handlers: selector 0 picks
 * one and any other value picks the other.
 */
package com.telmerel.android.ui.autotransfer.steps;

import kotlin.jvm.functions.Function0;

public final class ComponentAction implements Function0 {
    public final Function0 callback;
    public final int selector;

    public ComponentAction(int selector, Function0 callback) {
        this.selector = selector;
        this.callback = callback;
    }

    public final Object invoke() {
        switch (selector) {
            case 0: {
                return Step3ContentKt$Step3Content$1$2.b(callback);
            }
            default: {
                return WizardComponentsKt.c(callback);
            }
        }
    }
}
