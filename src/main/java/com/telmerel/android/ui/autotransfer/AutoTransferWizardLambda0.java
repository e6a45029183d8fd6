/*
 * Steps a wizard backward or forward through the captured g1_2 holder, with the direction chosen
 * by kind.
 */
package com.telmerel.android.ui.autotransfer;

import kotlin.jvm.functions.Function0;

import u2.g1_2;

public final class AutoTransferWizardLambda0 implements Function0 {
    // Selects which lambda body invoke() runs
    public final int kind;
    public final g1_2 holder;

    public AutoTransferWizardLambda0(g1_2 holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 goes back; every nonzero value, such as 1 or -3, advances to the next step.
        if(this.kind != 0) {
            return AutoTransferWizardScreenKt$AutoTransferWizardScreen$3$1.nextStep(this.holder);
        }
        else {
            return AutoTransferWizardScreenKt$AutoTransferWizardScreen$3$1.previousStep(this.holder);
        }
    }
}
