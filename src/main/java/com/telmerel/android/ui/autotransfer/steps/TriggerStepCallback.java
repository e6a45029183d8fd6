/*
 * One-argument callback that routes a trigger setting change to one of seven handlers chosen by
 * selector, passing the stored callback and trigger config along with the argument. The argument's
 * expected type depends on the branch: Boolean for 0, 1, 2 and 4, Float for 3, and String for 5
 * and any other value.
 */
package com.telmerel.android.ui.autotransfer.steps;

import com.telmerel.android.data.AutoTransferTriggerConfig;

import kotlin.jvm.functions.Function1;

public final class TriggerStepCallback implements Function1 {
    public final AutoTransferTriggerConfig config;
    public final Function1 callback;
    public final int selector;

    /**
     * Fixes selector to 5, so this constructor always yields the String branch, which passes
     * config before callback.
     */
    public TriggerStepCallback(AutoTransferTriggerConfig config, Function1 callback) {
        this.selector = 5;
        this.config = config;
        this.callback = callback;
    }

    public TriggerStepCallback(Function1 callback, AutoTransferTriggerConfig config, int selector) {
        this.selector = selector;
        this.callback = callback;
        this.config = config;
    }

    public final Object invoke(final Object argument) {
        switch (selector) {
            case 0: {
                return Step2TriggerKt$Step2Trigger$2$1.a(callback, config, (boolean)(boolean)argument);
            }
            case 1: {
                return Step2TriggerKt$Step2Trigger$2$2.a(callback, config, (boolean)(boolean)argument);
            }
            case 2: {
                return Step2TriggerKt$Step2Trigger$2$3.a(callback, config, (boolean)(boolean)argument);
            }
            case 3: {
                return Step2TriggerKt$Step2Trigger$2$3$1$3.a(callback, config, (float)argument);
            }
            case 4: {
                return Step2TriggerKt$Step2Trigger$2$4.a(callback, config, (boolean)(boolean)argument);
            }
            case 5: {
                return Step2TriggerKt.d(config, callback, (String)argument);
            }
            // Negative selectors and those above 5 land here, and the argument is again cast to
            // String.
            default: {
                return Step2TriggerKt.a(config, callback, (String)argument);
            }
        }
    }
}
