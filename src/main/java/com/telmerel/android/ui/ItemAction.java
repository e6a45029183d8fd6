/*
 * Handles a one-argument item callback with a captured navigator. Kind 0 treats the argument as an
 * AutoTransferRule for the transfer wizard helper; any other kind casts it to z6.p0_2 for
 * configureNavigateOptions.
 */
package com.telmerel.android.ui;

import com.telmerel.android.data.AutoTransferRule;

import kotlin.jvm.functions.Function1;

import z6.l0_2;

public final class ItemAction implements Function1 {
    final public l0_2 navigator;
    final public int kind;


    public ItemAction(l0_2 navigator, int kind){
        this.kind = kind;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast per call, so a value of the wrong type for kind fails with
        // ClassCastException here.
        switch (kind){
            case 0:
                return AppNavigationKt$AppNavigation$2$1$22.navigateToTransferWizard(navigator, (AutoTransferRule)obj);
            default:
                return PhotoSyncAppContentKt$PhotoSyncAppContent$16$1$4$1.configureNavigateOptions(navigator, (z6.p0_2)obj);

        }
    }
}
