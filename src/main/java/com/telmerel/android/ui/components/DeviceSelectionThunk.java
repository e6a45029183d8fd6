/*
 * Serves three device-selection dialog callbacks with one Function0 that holds three captured
 * objects. The selector decides which helper runs and how first, second and third are cast,
 * covering the DLNA dialog and the NsdHelper-based dialog.
 */
package com.telmerel.android.ui.components;

import com.telmerel.android.manager.DLNAManager;
import com.telmerel.android.transfer.NsdHelper;

import kc.e0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class DeviceSelectionThunk implements Function0 {
    public final int index;
    /**
     * For 0 the fields are e0_2, DLNAManager and i1_2; for 1 they are Function1,
     * DLNAManager.DLNADevice and Function0; for any other value they are e0_2, NsdHelper and i1_2.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public DeviceSelectionThunk(Object first, Object second, Object third, int index) {
        this.index = index;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return DLNADeviceSelectionDialogKt$DLNADeviceSelectionDialog$3.DLNADeviceSelectionDialog$lambda$0$lambda$12$lambda$10((e0_2) this.first, (DLNAManager) this.second, (i1_2) this.third);
            case 1:
                // Only this branch receives a device; the other two pass a manager or helper
                // together with state.
                return DLNADeviceSelectionDialogKt$DLNADeviceSelectionDialog$4.DLNADeviceSelectionDialog$lambda$0$lambda$12$lambda$11((Function1) this.first, (DLNAManager.DLNADevice) this.second, (Function0) this.third);
            default:
                return DeviceSelectionDialogKt$DeviceSelectionDialog$3.DeviceSelectionDialog$lambda$0$lambda$12$lambda$10((e0_2) this.first, (NsdHelper) this.second, (i1_2) this.third);
        }
    }
}
