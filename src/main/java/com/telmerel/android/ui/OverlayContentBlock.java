/*
 * Holds the arguments for one of two composable calls, a support item in ServiceSupportScreenKt or
 * an overlay button in VideoPlayerViewKt, and replays them when invoked with a Composer and an
 * int. Which call is made depends only on which constructor built the instance, since each
 * constructor fixes kind.
 */
package com.telmerel.android.ui;

import com.telmerel.android.ui.components.media.VideoPlayerViewKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import t3.ImageVector;

import u2.Composer;

public final class OverlayContentBlock implements Function2 {
    // Selects which composable invoke() redraws.
    public final int kind;
    public final String $contentDesc;
    public final ImageVector $icon;
    public final int $noReportValue;
    public final boolean $tintIcon;
    public final Function0 $onClick;

    /**
     * Taking the ImageVector first sets kind 1, so invoke goes to recomposeOverlayButton.
     */
    public OverlayContentBlock(ImageVector imageVector, String str, boolean z, Function0 function0, int i) {
        this.kind = 1;
        this.$icon = imageVector;
        this.$contentDesc = str;
        this.$tintIcon = z;
        this.$onClick = function0;
        this.$noReportValue = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Both branches pass the stored fields in the same order. obj2 is unboxed with
                // intValue, so it must be a non-null Integer.
                return ServiceSupportScreenKt.recomposeSupportItem(this.$contentDesc, this.$tintIcon, this.$icon, this.$onClick, this.$noReportValue, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return VideoPlayerViewKt.recomposeOverlayButton(this.$contentDesc, this.$tintIcon, this.$icon, this.$onClick, this.$noReportValue, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * Taking the String first sets kind 0, the support-item branch.
     */
    public OverlayContentBlock(String str, boolean z, ImageVector imageVector, Function0 function0, int i) {
        this.kind = 0;
        this.$contentDesc = str;
        this.$tintIcon = z;
        this.$icon = imageVector;
        this.$onClick = function0;
        this.$noReportValue = i;
    }
}
