/*
 * Packs three captured values into one Function0 whose invoke() forwards them to one of two static
 * handlers, chosen by a mode that depends only on which constructor ran. The first constructor
 * (three i1_2 values) sets mode 0 and routes to navigateUp. The second (a Function2 plus two i1_2
 * values) sets mode 1 and routes to confirmSelection. Every field is final, so an instance calls
 * the same handler with the same arguments on each invoke.
 */
package com.telmerel.android.ui.googledrive;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import u2.i1_2;

public final class DirectoryPickerCallback implements Function0 {
    public final int mode;
    public final i1_2 owner;
    public final i1_2 target;
    // A third state in mode 0, the Function2 callback in mode 1
    public final Object stateOrCallback;

    public DirectoryPickerCallback(i1_2 mutableState, i1_2 mutableState2, i1_2 mutableState3) {
        this.mode = 0;
        this.owner = mutableState;
        this.target = mutableState2;
        this.stateOrCallback = mutableState3;
    }

    public DirectoryPickerCallback(Function2 function2, i1_2 mutableState, i1_2 mutableState2) {
        this.mode = 1;
        this.stateOrCallback = function2;
        this.owner = mutableState;
        this.target = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        i1_2 mutableState = this.owner;
        i1_2 mutableState2 = this.target;
        switch (mode) {
            case 0:
                // stateOrCallback is cast to i1_2 here, which only holds because the first
                // constructor is the only one that sets mode 0.
                return GoogleDriveDirectoryPickerKt$GoogleDriveDirectoryPicker$2$2.navigateUp(mutableState, mutableState2, (i1_2) stateOrCallback);
            default:
                // The Function2 goes first here but last in mode 0, matching each handler's own
                // parameter order rather than the field order.
                return GoogleDriveDirectoryPickerKt$GoogleDriveDirectoryPicker$2$3.confirmSelection((Function2) stateOrCallback, mutableState, mutableState2);
        }
    }
}
