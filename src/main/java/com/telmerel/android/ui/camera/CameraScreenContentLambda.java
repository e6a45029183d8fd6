/*
 * Stores the arguments of a camera screen composable call so it can be run again as a Function2
 * that takes a p_2 and an Integer. The selector picks which of two CameraScreenKt recompose
 * helpers receives the stored callbacks, the view model and the two ints.
 */
package com.telmerel.android.ui.camera;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import u2.p_2;

public final class CameraScreenContentLambda implements Function2 {
    public final Function0 onCapture;
    public final Function0 onSwitch;
    public final CameraViewModel viewModel;
    /**
     * changed and defaults are passed to the helper untouched, with no arithmetic done on them
     * here.
     */
    public final int changed;
    public final int defaults;
    public final int index;

    public CameraScreenContentLambda(Function0 onCapture, Function0 onSwitch, CameraViewModel viewModel, int changed, int defaults, int index) {
        this.index = index;
        this.onCapture = onCapture;
        this.onSwitch = onSwitch;
        this.viewModel = viewModel;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        switch (this.index) {
            case 0:
                // p1 is unboxed with intValue, so a null or non-Integer second argument fails
                // before the helper runs.
                return CameraScreenKt.recomposeCameraScreen(this.onCapture, this.onSwitch, this.viewModel, this.changed, this.defaults, (p_2) p0, ((Integer) p1).intValue());
            // Every index except 0 goes to the WithState variant.
            default:
                return CameraScreenKt.recomposeCameraScreenWithState(this.onCapture, this.onSwitch, this.viewModel, this.changed, this.defaults, (p_2) p0, ((Integer) p1).intValue());
        }
    }
}
