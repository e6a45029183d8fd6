/*
 * Zero-argument action that forwards a stored content config and a one-argument callback to one of
 * six handlers, chosen by selector. Selectors 0 to 2 go to three methods of one handler class, and
 * 3 and 4 go to two nested handlers. Any other value, including a negative one, goes to the last
 * handler. No branch reads or changes the fields beyond passing them on.
 */
package com.telmerel.android.ui.autotransfer.steps;

import com.telmerel.android.data.AutoTransferContentConfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ContentConfigAction implements Function0 {
    public final Function1 callback;
    public final AutoTransferContentConfig config;
    public final int selector;

    public ContentConfigAction(AutoTransferContentConfig config, Function1 callback, int selector) {
        this.selector = selector;
        this.config = config;
        this.callback = callback;
    }

    /**
     * Takes the same fields as the other constructor with the first two parameters swapped, so
     * call sites may pass either order and get an object that behaves the same way.
     */
    public ContentConfigAction(Function1 callback, AutoTransferContentConfig config, int selector) {
        this.selector = selector;
        this.callback = callback;
        this.config = config;
    }

    public final Object invoke() {
        switch (selector) {
            case 0: {
                final AutoTransferContentConfig config = this.config;
                final Function1 callback = this.callback;
                return Step3ContentKt$Step3Content$1$3.a(config, callback);
            }
            case 1: {
                final AutoTransferContentConfig config2 = this.config;
                final Function1 callback2 = this.callback;
                return Step3ContentKt$Step3Content$1$3.b(config2, callback2);
            }
            case 2: {
                final AutoTransferContentConfig config3 = this.config;
                final Function1 callback3 = this.callback;
                return Step3ContentKt$Step3Content$1$3.c(config3, callback3);
            }
            case 3: {
                return Step3ContentKt$Step3Content$1$3$1$2.a(this.config, this.callback);
            }
            case 4: {
                return Step3ContentKt$Step3Content$1$3$1$5.a(this.config, this.callback);
            }
            default: {
                return Step3ContentKt$Step3Content$1$3$1$9.a(this.config, this.callback);
            }
        }
    }
}
