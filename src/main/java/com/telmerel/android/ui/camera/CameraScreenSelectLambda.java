/*
 * Routes five one-argument callbacks from the camera screen, the camera settings screen and the
 * transfer status dialog through one Function1. Each instance captures a state object and one
 * other target, and the selector picks the helper plus the types used for the target and the
 * incoming value.
 */
package com.telmerel.android.ui.camera;

import com.telmerel.android.data.CameraConfigManager;
import com.telmerel.android.manager.DLNAManager;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import m3.e_2;

import t1.t_2;

import u2.i1_2;

public final class CameraScreenSelectLambda implements Function1 {
    public final Object target;
    public final i1_2 state;
    public final int index;

    public CameraScreenSelectLambda(Object target, i1_2 state, int index) {
        this.index = index;
        this.target = target;
        this.state = state;
    }

    /**
     * Only the parameter order differs from the first constructor; both fill the same fields, so
     * the state can be passed first or second with the same result.
     */
    public CameraScreenSelectLambda(i1_2 state, Object target, int index) {
        this.index = index;
        this.state = state;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        // The target is a CameraViewModel for 0, a CameraConfigManager for 1, a List for 2 and an
        // i1_2 for 3. Any other value, negatives included, treats it as a DLNAManager.
        switch (this.index) {
            case 0:
                return CameraScreenKt$CameraScreen$7$3$1.handleTapFocus$lambda$1(this.state, (CameraViewModel) this.target, (e_2) p0);
            case 1:
                // The incoming Boolean is unboxed, so a null value throws NullPointerException
                // before the toggle helper runs.
                return CameraSettingsScreenKt$CameraSettingsScreen$2$1$1.onInstantTransferToggled$lambda$46$lambda$44$lambda$42$lambda$38((CameraConfigManager) this.target, this.state, ((Boolean) p0).booleanValue());
            case 2:
                return CameraTransferStatusDialogKt$CameraTransferStatusDialog$1$1.invoke$lambda$1$lambda$0((List) this.target, this.state, (t_2) p0);
            case 3:
                return CameraScreenKt.CameraContent$lambda$65$lambda$56(this.state, (i1_2) this.target, (Map) p0);
            default:
                return CameraSettingsScreenKt.onDlnaDeviceSelected$lambda$1((DLNAManager) this.target, this.state, (DLNAManager.DLNADevice) p0);
        }
    }
}
