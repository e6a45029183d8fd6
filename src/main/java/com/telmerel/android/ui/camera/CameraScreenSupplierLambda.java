/*
 * Wraps a single Function0 and, on invoke, passes it to one of four static helpers chosen by the
 * selector: three CameraScreenKt actions and one transfer status dialog callback.
 */
package com.telmerel.android.ui.camera;

import kotlin.jvm.functions.Function0;

public final class CameraScreenSupplierLambda implements Function0 {
    public final int index;
    /**
     * The wrapped callback is handed to the helper as an object; whether it runs is decided inside
     * that helper.
     */
    public final Function0 action;

    public CameraScreenSupplierLambda(int index, Function0 action) {
        this.index = index;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Indexes 0 to 2 select CameraScreenKt helpers, and every other value reaches the dialog
        // helper.
        switch (this.index) {
            case 0:
                return CameraScreenKt.invokeBothActions$lambda$19(this.action);
            case 1:
                return CameraScreenKt.invokeSettingsAction$lambda$21(this.action);
            case 2:
                return CameraScreenKt.invokeCloseAction$lambda$22(this.action);
            default:
                return CameraTransferStatusDialogKt.CameraTransferStatusDialog$lambda$2$lambda$0(this.action);
        }
    }
}
