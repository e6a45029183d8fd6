/*
 * One-argument callback whose stored value is either a content config or a List. For selectors 0
 * and 1 it is a config and the argument is read as a boolean. For any other selector it is a List
 * and the argument is read as a WifiNetwork.
 */
package com.telmerel.android.ui.autotransfer.steps;

import com.telmerel.android.data.AutoTransferContentConfig;

import java.util.List;

import kotlin.jvm.functions.Function1;

import wifi.WifiNetwork;

public final class ContentStepCallback implements Function1 {
    public final Function1 callback;
    public final int selector;
    public final Object value;

    /**
     * Fixes selector to 2, so an object built this way always reaches the WifiNetwork branch.
     */
    public ContentStepCallback(List value, Function1 callback) {
        this.selector = 2;
        this.value = value;
        this.callback = callback;
    }

    public ContentStepCallback(Function1 callback, AutoTransferContentConfig value, int selector) {
        this.selector = selector;
        this.callback = callback;
        this.value = value;
    }

    public final Object invoke(final Object argument) {
        switch (selector) {
            case 0: {
                // Unboxes the argument as a Boolean: a null argument throws NullPointerException
                // and a non-Boolean throws ClassCastException.
                return Step3ContentKt$Step3Content$1$1$1$1.a(callback, (AutoTransferContentConfig)value, (boolean)(boolean)argument);
            }
            case 1: {
                return Step3ContentKt$Step3Content$1$1$1$2.a(callback, (AutoTransferContentConfig)value, (boolean)(boolean)argument);
            }
            default: {
                return Step2TriggerKt$WifiSelectionDialog$1$1.a((List)value, callback, (WifiNetwork)argument);
            }
        }
    }
}
