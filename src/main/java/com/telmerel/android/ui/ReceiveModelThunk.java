/*
 * Chooses between three no-argument handlers that act on the captured file receiver view model.
 * which 0 runs the progress screen cancel, 1 runs the app content cancel, and 2 or any other value
 * runs the app content dismiss.
 */
package com.telmerel.android.ui;

import com.telmerel.android.viewmodels.FileReceiverViewModel;

import kotlin.jvm.functions.Function0;

/**
 * No-argument callback over the file receiver view model.
 */
public final class ReceiveModelThunk implements Function0 {
    public final int which;
    public final FileReceiverViewModel fileReceiverViewModel;

    public ReceiveModelThunk(FileReceiverViewModel fileReceiverViewModel, int i) {
        this.which = i;
        this.fileReceiverViewModel = fileReceiverViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.which) {
            case 0:
                return ReceiveProgressScreenKt$ReceiveProgressScreen$1.onCancel(this.fileReceiverViewModel);
            case 1:
                return PhotoSyncAppContentKt.onReceiveCancel(this.fileReceiverViewModel);
            default:
                return PhotoSyncAppContentKt.onReceiveDismiss(this.fileReceiverViewModel);
        }
    }
}
