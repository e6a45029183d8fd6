/*
 * Zero-argument action whose untyped value is cast according to selector. Selectors 0 and 1 treat
 * it as an AutoTransferFolderStructure, and any other value treats it as a String for a Wi-Fi
 * dialog handler. The callback is passed first in every branch.
 */
package com.telmerel.android.ui.autotransfer.steps;

import com.telmerel.android.data.AutoTransferFolderStructure;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FolderStructureAction implements Function0 {
    public final Function1 callback;
    public final int selector;
    public final Object value;

    /**
     * The value is not checked here; a mismatch with selector only surfaces as a
     * ClassCastException when invoke runs.
     */
    public FolderStructureAction(int selector, Object value, Function1 callback) {
        this.selector = selector;
        this.callback = callback;
        this.value = value;
    }

    public final Object invoke() {
        switch (selector) {
            case 0: {
                return Step4FolderStructureKt$Step4FolderStructure$1$1.a(callback, (AutoTransferFolderStructure)value);
            }
            case 1: {
                return Step4FolderStructureKt$Step4FolderStructure$1$1$1$1$5.a(callback, (AutoTransferFolderStructure)value);
            }
            default: {
                return Step2TriggerKt$WifiSelectionDialog$1$1$1$2$3.a(callback, (String)value);
            }
        }
    }
}
