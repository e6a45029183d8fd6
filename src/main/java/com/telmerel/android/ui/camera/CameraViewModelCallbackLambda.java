/*
 * Gives a CameraViewModel two one-argument entry points through one Function1: a Float value for
 * index 0 and an x1_2 value for any other index.
 */
package com.telmerel.android.ui.camera;

import b0.x1_2;

import kotlin.jvm.functions.Function1;

public final class CameraViewModelCallbackLambda implements Function1 {
    public final CameraViewModel viewModel;
    public final int index;

    public CameraViewModelCallbackLambda(CameraViewModel viewModel, int index) {
        this.index = index;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        switch (this.index) {
            case 0:
                // The Float is unboxed here, so a null argument throws NullPointerException.
                return CameraScreenKt.onShutterClick$lambda$13(this.viewModel, ((Float) p0).floatValue());
            default:
                return CameraViewModel.CameraContent$lambda$65$lambda$54(this.viewModel, (x1_2) p0);
        }
    }
}
