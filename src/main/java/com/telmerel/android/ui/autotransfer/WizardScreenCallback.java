/*
 * Adapts one-argument invocations to one of three screen handlers, chosen by the fixed selector.
 * Selector 0 forwards the argument as a List and 1 as an NsdServiceInfo. Any other value forwards
 * it as a float, with owner cast to LocationSelectionState. Both state references are passed on
 * unchanged.
 */
package com.telmerel.android.ui.autotransfer;

import android.net.nsd.NsdServiceInfo;

import java.util.List;

import kotlin.jvm.functions.Function1;

import state.LocationSelectionState;
import state.MutableState;

public final class WizardScreenCallback implements Function1 {
    public final MutableState callback;
    public final MutableState owner;
    public final int selector;

    /**
     * Fixes selector to 2, so invoke always takes the float branch, which needs owner to be a
     * LocationSelectionState.
     */
    public WizardScreenCallback(LocationSelectionState owner, MutableState callback) {
        this.selector = 2;
        this.owner = owner;
        this.callback = callback;
    }

    public WizardScreenCallback(MutableState callback, MutableState owner, int selector) {
        this.selector = selector;
        this.callback = callback;
        this.owner = owner;
    }

    public final Object invoke(final Object argument) {
        switch (selector) {
            case 0: {
                return AutoTransferWizardScreenKt$AutoTransferWizardScreen$8$1.b(callback, this.owner, (List)argument);
            }
            case 1: {
                return AutoTransferWizardScreenKt.a(callback, this.owner, (NsdServiceInfo)argument);
            }
            default: {
                return LocationSelectionScreenKt$LocationSelectionScreen$3.c((LocationSelectionState)this.owner, callback, (float)argument);
            }
        }
    }
}
