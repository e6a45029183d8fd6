/*
 * Packs one of two device-selection click handlers into a no-argument function object, and kind
 * decides at invoke time which handler runs and how target is cast.
 */
package com.telmerel.android.ui.components;

import android.net.nsd.NsdServiceInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DeviceSelectionAction implements Function0 {

    public final int kind;

    /**
     * Holds a Function0 when kind is 0 and an NsdServiceInfo for any other kind; if it holds the
     * wrong type for the kind, invoke fails with ClassCastException.
     */
    public final Object target;

    public final Function1 callback;

    public DeviceSelectionAction(final int kind, final Object target, final Function1 callback) {
        this.kind = kind;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return DLNADeviceSelectionDialogKt$DLNADeviceSelectionDialog$4.selectAutomatic((Function0)this.target, this.callback);
            }
            default: {
                return DeviceSelectionDialogKt$DeviceSelectionDialog$4.selectDevice(this.callback, (NsdServiceInfo)this.target);
            }
        }
    }
}
