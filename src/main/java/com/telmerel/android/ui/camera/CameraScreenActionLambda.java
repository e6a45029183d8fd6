/*
 * Packs several no-argument camera-screen callbacks into one Function0. The constructor stores one
 * captured object and a selector, and invoke switches on the selector to call the matching static
 * helper with that object cast to the type it needs.
 */
package com.telmerel.android.ui.camera;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

public final class CameraScreenActionLambda implements Function0 {
    /**
     * Must match the selector: a CameraViewModel for 0 to 3 and an Activity otherwise, or the cast
     * in invoke throws ClassCastException.
     */
    public final Object target;
    public final int index;

    public CameraScreenActionLambda(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any index outside 0 to 3, negatives included, falls to the Activity branch.
        switch (this.index) {
            case 0:
                return CameraScreenKt.invokeShutterAction$lambda$20((CameraViewModel) this.target);
            case 1:
                return CameraScreenKt.onSwitchCameraClick$lambda$37((CameraViewModel) this.target);
            case 2:
                return CameraScreenKt.onFlashToggle$lambda$36((CameraViewModel) this.target);
            case 3:
                return CameraScreenKt.selectVideoMode$lambda$25((CameraViewModel) this.target);
            default:
                return CameraScreenKt.hideSystemBars$lambda$17((Activity) this.target);
        }
    }
}
