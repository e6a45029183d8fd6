/*
 * Forwards a four-argument callback to the applyPinchZoom helper, putting the captured view model
 * and state in front of the call arguments.
 */
package com.telmerel.android.ui.camera;

import kotlin.jvm.functions.Function4;

import m3.e_2;

import u2.i1_2;

public final class CameraScreenRegionLambda implements Function4 {
    public final CameraViewModel viewModel;
    public final i1_2 state;

    public CameraScreenRegionLambda(CameraViewModel viewModel, i1_2 state) {
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object p0, Object p1, Object p2, Object p3) {
        return CameraScreenKt$CameraScreen$7$2$1.applyPinchZoom$lambda$4$lambda$2(this.viewModel, this.state, (e_2) p0, (e_2) p1, ((Float) p2).floatValue(), ((Float) p3).floatValue());
    }
}
