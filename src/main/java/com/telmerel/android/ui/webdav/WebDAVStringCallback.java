/*
 * Adapts two text-entry callbacks to Function1: the new-folder name in the directory picker and
 * the saved directory in the settings screen. Each writes through the same single state holder.
 */
package com.telmerel.android.ui.webdav;

import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class WebDAVStringCallback implements Function1 {
    public final int kind;
    public final i1_2 state;

    public WebDAVStringCallback(i1_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object o) {
        // Both branches cast the argument to String, and any kind other than 0 goes to the
        // settings handler.
        switch (kind) {
            case 0:
                return WebDAVDirectoryPickerKt$WebDAVDirectoryPicker$4$1$6.updateNewFolderName(state, (String) o);
            default:
                return WebDAVSettingsScreenKt$WebDAVSettingsScreen$16$2$2$2.onSavedDirectoryChanged(state, (String) o);
        }
    }
}
