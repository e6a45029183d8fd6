/*
 * Binds the file receiver view model and a follow-up Function0 to one of the receive progress
 * screen's handlers. which 0 selects the click handler and any other value selects the dismiss
 * handler. Both captured values go to the chosen handler unchanged, so one class serves both
 * callbacks.
 */
package com.telmerel.android.ui;

import com.telmerel.android.viewmodels.FileReceiverViewModel;

import kotlin.jvm.functions.Function0;

/**
 * No-argument receive progress callback over the receiver view model and a follow-up action.
 */
public final class ReceiveProgressThunk implements Function0 {
    public final int which;
    public final FileReceiverViewModel fileReceiverViewModel;
    public final Function0 callback;

    public ReceiveProgressThunk(FileReceiverViewModel fileReceiverViewModel, Function0 function0, int i) {
        this.which = i;
        this.fileReceiverViewModel = fileReceiverViewModel;
        this.callback = function0;
    }

    @Override
    public final Object invoke() {
        switch (this.which) {
            case 0:
                return ReceiveProgressScreenKt$ReceiveProgressScreen$1.onClick(this.fileReceiverViewModel, this.callback);
            default:
                return ReceiveProgressScreenKt$ReceiveProgressScreen$1.onDismiss(this.fileReceiverViewModel, this.callback);
        }
    }
}
