/*
 * Stateless Function0 returning placeholder actions. Kinds 0 and 1 call the main screen's empty
 * action helpers, and any other kind calls the wizard's doNothing helper, so instances differ only
 * by kind.
 */
package com.telmerel.android.ui.autotransfer;

import kotlin.jvm.functions.Function0;

public final class AutoTransferStatusLambda implements Function0 {
    // Selects which lambda body invoke() runs
    public final int kind;

    public AutoTransferStatusLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AutoTransferMainScreenKt.emptyAction();
            case 1:
                return AutoTransferMainScreenKt.emptyDismissAction();
            default:
                return AutoTransferWizardScreenKt.doNothing();
        }
    }
}
