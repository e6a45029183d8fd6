/*
 * Zero-argument action that applies a stored flag through a one-argument function. Selectors 0 to
 * 3 pass the function and flag to four different handlers. Selector 4 and any other value call the
 * function directly with the negated flag and return Unit.
 */
package com.telmerel.android.ui.autotransfer.steps;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class Step1DestinationAction implements Function0 {
    public final boolean enabled;
    public final Function1 function;
    public final int selector;

    public Step1DestinationAction(Function1 function, boolean enabled, int selector) {
        this.selector = selector;
        this.function = function;
        this.enabled = enabled;
    }

    /**
     * Parameter order is swapped relative to the first constructor; both build identical objects.
     */
    public Step1DestinationAction(boolean enabled, Function1 function, int selector) {
        this.selector = selector;
        this.enabled = enabled;
        this.function = function;
    }

    public final Object invoke() {
        switch (selector) {
            case 0: {
                return Step1DestinationKt.e(this.function, this.enabled);
            }
            case 1: {
                return Step1DestinationKt.d(this.function, this.enabled);
            }
            case 2: {
                return Step1DestinationKt.a(this.function, this.enabled);
            }
            case 3: {
                return Step1DestinationKt.c(this.function, this.enabled);
            }
            case 4: {
                // Toggles the flag and reports the new value
                this.function.invoke(!this.enabled);
                return Unit.INSTANCE;
            }
            // Behaves the same as case 4. Because enabled is final, every invocation sends the
            // same value: an object built with true passes false to the function each time.
            default: {
                this.function.invoke(!this.enabled);
                return Unit.INSTANCE;
            }
        }
    }
}
