/*
 * Lets one Function1 class serve four callbacks from the camera and camera settings screens. The
 * selector chooses the helper, the single captured object is cast to what that helper needs, and
 * the call argument supplies the other value.
 */
package com.telmerel.android.ui.camera;

import android.app.Activity;
import android.content.Context;

import com.telmerel.android.manager.ExternalDisplayManager;

import kotlin.jvm.functions.Function1;

import n3.i0_2;

import u2.i1_2;
import u2.k0_2;

public final class CameraScreenResultLambda implements Function1 {
    public final int index;
    /**
     * Cast by index: ExternalDisplayManager for 0, i1_2 for 1, j1.c_2 for 2, and Activity for any
     * other value.
     */
    public final Object target;

    public CameraScreenResultLambda(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        switch (this.index) {
            case 0:
                return CameraSettingsScreenKt$CameraSettingsScreen$2$1$2.invoke$lambda$53$lambda$52((ExternalDisplayManager) this.target, (Boolean) p0);
            case 1:
                // Here the call argument comes first and the captured state second, the reverse of
                // the order used in the other branches.
                return CameraScreenKt.CameraContent$lambda$68((Context) p0, (i1_2) this.target);
            case 2:
                return CameraScreenKt.CameraContent$lambda$65$lambda$54$lambda$48((j1.c_2) this.target, (i0_2) p0);
            default:
                return CameraScreenKt.createSystemBarsEffect$lambda$15((Activity) this.target, (k0_2) p0);
        }
    }
}
