/*
 * Runs one of three sheet-dismiss functions on PhotoSyncAppContentKt through a no-argument Kotlin
 * function. Kind 0 calls dismissShareSheetAndClear, 1 calls dismissSharedFileSheet, and any other
 * value calls dismissDeviceSelectionSheet, each with the captured view model and state; the
 * callee's result is returned.
 */
package com.telmerel.android.ui;

import com.telmerel.android.viewmodels.FileTransferViewModel;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class ViewModelAction implements Function0 {
    final public i1_2 state;
    final public FileTransferViewModel viewModel;
    final public int kind;

    public ViewModelAction(FileTransferViewModel fileTransferViewModel, i1_2 state, int kind){
        this.kind = kind;
        this.viewModel = fileTransferViewModel;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind){
            case 0:
                return PhotoSyncAppContentKt.dismissShareSheetAndClear(viewModel,state);
            case 1:
                return PhotoSyncAppContentKt.dismissSharedFileSheet(viewModel,state);
            default:
                return PhotoSyncAppContentKt.dismissDeviceSelectionSheet(viewModel,state);
        }
    }
}
