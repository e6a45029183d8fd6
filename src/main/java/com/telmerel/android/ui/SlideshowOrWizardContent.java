/*
 * Stores the arguments for one of two composable calls, a slideshow indicator or a wizard step
 * indicator, and replays them when invoked with a Composer and an int. The constructor used fixes
 * kind, and the shared $onClear field holds a Function0 or a Modifier to match.
 */
package com.telmerel.android.ui;

import com.telmerel.android.ui.autotransfer.steps.WizardStepIndicatorKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import u2.Composer;

import g3.Modifier;

public final class SlideshowOrWizardContent implements Function2 {
    // Selects which composable invoke() redraws.
    public final int kind;
    public final int $effectiveFontSize;
    public final int $index;
    public final List $label;
    public final Object $onClear;
    public final int $photoDuration;

    /**
     * An int first selects kind 1, the wizard indicator, with the Modifier stored in $onClear.
     */
    public SlideshowOrWizardContent(int i, List list, Modifier modifier, int i2, int i3) {
        this.kind = 1;
        this.$index = i;
        this.$label = list;
        this.$onClear = modifier;
        this.$effectiveFontSize = i2;
        this.$photoDuration = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The slideshow call takes the list before the index, while the wizard call takes
                // the index first. obj2 is unboxed, so it must be a non-null Integer.
                return SlideshowScreenKt.recomposeSlideshowIndicator(this.$label, this.$index, (Function0) this.$onClear, this.$effectiveFontSize, this.$photoDuration, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return WizardStepIndicatorKt.recomposeWizardStepIndicator(this.$index, this.$label, (Modifier) this.$onClear, this.$effectiveFontSize, this.$photoDuration, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * A List first selects kind 0, with the Function0 stored in $onClear.
     */
    public SlideshowOrWizardContent(List list, int i, Function0 function0, int i2, int i3) {
        this.kind = 0;
        this.$label = list;
        this.$index = i;
        this.$onClear = function0;
        this.$effectiveFontSize = i2;
        this.$photoDuration = i3;
    }
}
