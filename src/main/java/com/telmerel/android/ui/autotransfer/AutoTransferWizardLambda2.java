/*
 * Restart lambda for a labelled row with an icon, a number, a label and a value. Kind 0 re-enters
 * the main screen's detail row and any other kind re-enters the wizard's summary row, both with
 * the saved changed and defaults values.
 */
package com.telmerel.android.ui.autotransfer;

import com.telmerel.android.ui.autotransfer.steps.WizardComponentsKt;

import kotlin.jvm.functions.Function2;

public final class AutoTransferWizardLambda2 implements Function2 {
    // Selects which composable invoke() restarts
    public final int kind;
    public final t3.g_2 icon;
    /**
     * A boxed Integer, so null can be stored and is forwarded as is.
     */
    public final Integer number;
    public final String label;
    public final String value;
    public final int changed;
    public final int defaults;

    public AutoTransferWizardLambda2(t3.g_2 icon, Integer number, String label, String value, int changed, int defaults, int kind) {
        this.kind = kind;
        this.icon = icon;
        this.number = number;
        this.label = label;
        this.value = value;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        u2.p_2 composer = (u2.p_2) p1;
        // Unboxes p2, so a null flags argument throws NullPointerException.
        int changedFlags = (Integer) p2;
        switch (this.kind) {
            case 0:
                return AutoTransferMainScreenKt.recomposeDetailRow(this.icon, this.number, this.label, this.value, this.changed, this.defaults, composer, changedFlags);
            default:
                return WizardComponentsKt.invokeSummaryRowLambda(this.icon, this.number, this.label, this.value, this.changed, this.defaults, composer, changedFlags);
        }
    }
}
