/*
 * Zero-argument action that hands an Android Context, a content config and a callback to one of
 * two handlers: selector 0 picks one and any other value picks the other. The Context is passed
 * through as given, so it stays reachable for as long as this object is held.
 */
package com.telmerel.android.ui.autotransfer.steps;

import android.content.Context;

import com.telmerel.android.data.AutoTransferContentConfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ContentPickerAction implements Function0 {
    public final Context context;
    public final AutoTransferContentConfig config;
    public final Function1 callback;
    public final int selector;

    public ContentPickerAction(Context context, AutoTransferContentConfig config, Function1 callback, int selector) {
        this.selector = selector;
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    public final Object invoke() {
        switch (selector) {
            case 0: {
                return Step3ContentKt$Step3Content$1$3$1$10.a(context, config, callback);
            }
            default: {
                return Step3ContentKt$Step3Content$1$3$1$6.b(context, config, callback);
            }
        }
    }
}
