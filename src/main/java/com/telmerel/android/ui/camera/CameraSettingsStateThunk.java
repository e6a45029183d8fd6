/*
 * Defers calls on a captured state object. invoke passes the stored i1_2 to one of six static
 * helpers from the camera settings and camera content code, chosen by the selector, and returns
 * that helper's result.
 */
package com.telmerel.android.ui.camera;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class CameraSettingsStateThunk implements Function0 {
    public final i1_2 state;
    /**
     * 0 and 1 go to the settings screen's inner helpers, 2 and 3 to CameraContent, and 4 to
     * CameraSettingsScreen. Every other value, negatives included, goes to the last helper.
     */
    public final int index;

    public CameraSettingsStateThunk(i1_2 state, int index) {
        this.index = index;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return CameraSettingsScreenKt$CameraSettingsScreen$2$1$2.invoke$lambda$59$lambda$54(this.state);
            case 1:
                return CameraSettingsScreenKt$CameraSettingsScreen$2$1$2.invoke$lambda$59$lambda$56(this.state);
            case 2:
                return CameraScreenKt.CameraContent$lambda$65(this.state);
            case 3:
                return CameraScreenKt.CameraContent$lambda$66(this.state);
            case 4:
                return CameraSettingsScreenKt.CameraSettingsScreen$lambda$29(this.state);
            default:
                return CameraSettingsScreenKt.CameraSettingsScreen$lambda$87$lambda$76$lambda$64$lambda$63(this.state);
        }
    }
}
