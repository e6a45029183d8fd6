/*
 * Runs one of two composables again with three stored Function0 callbacks and two int values. The
 * selector picks the About dialog or the Google Photos settings screen helper, and invoke supplies
 * the p_2 and Integer it receives.
 */
package com.telmerel.android.ui.components;

import com.telmerel.android.ui.googlephotos.GooglePhotosSettingsScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import u2.p_2;

public final class AboutDialogContentLambda implements Function2 {
    public final Function0 first;
    public final Function0 second;
    public final Function0 third;
    /**
     * changed and defaults are copied into every call unchanged, so different values need a new
     * instance.
     */
    public final int changed;
    public final int defaults;
    public final int index;

    public AboutDialogContentLambda(Function0 first, Function0 second, Function0 third, int changed, int defaults, int index) {
        this.index = index;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        switch (this.index) {
            case 0:
                return AboutDialogKt.recomposeAboutDialog(this.first, this.second, this.third, this.changed, this.defaults, (p_2) p0, ((Integer) p1).intValue());
            // Every index other than 0 reaches the Google Photos settings helper, even though this
            // class sits with the About dialog.
            default:
                return GooglePhotosSettingsScreenKt.recomposeSettingsScreen(this.first, this.second, this.third, this.changed, this.defaults, (p_2) p0, ((Integer) p1).intValue());
        }
    }
}
