/*
 * Packs eleven no-argument actions for the WebDAV directory picker, settings and upload-progress
 * screens into one Function0 class, each bound to the single state object given at construction.
 * invoke picks the helper by the kind code and returns that helper's result unchanged.
 */
package com.telmerel.android.ui.webdav;

import kotlin.jvm.functions.Function0;

import u2.i1_2;
import u2.n3_2;

public final class WebDAVNavFunction0Action implements Function0 {
    public final int kind;
    public final n3_2 source;

    public WebDAVNavFunction0Action(n3_2 state, int kind) {
        this.kind = kind;
        this.source = state;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 9 cast the source to i1_2 before the call, so any other n3_2 object passed
        // with those kinds throws ClassCastException here.
        switch (kind) {
            case 0:
                return WebDAVDirectoryPickerKt$WebDAVDirectoryPicker$3.showCreateFolderDialog((i1_2) source);
            case 1:
                return WebDAVDirectoryPickerKt$WebDAVDirectoryPicker$4.hideCreateFolderDialog((i1_2) source);
            case 2:
                return WebDAVDirectoryPickerKt$WebDAVDirectoryPicker$4$1$5.dismissCreateFolderDialog((i1_2) source);
            case 3:
                return WebDAVSettingsScreenKt$WebDAVSettingsScreen$12.hidePathPicker((i1_2) source);
            case 4:
                return WebDAVSettingsScreenKt$WebDAVSettingsScreen$16$2$5$2.clearState((i1_2) source);
            case 5:
                return WebDAVSettingsScreenKt$WebDAVSettingsScreen$9.hideClearDialog((i1_2) source);
            case 6:
                return WebDAVUploadProgressScreenKt$WebDAVUploadProgressScreen$3.openSettings((i1_2) source);
            case 7:
                return WebDAVSettingsScreenKt.dismissDeleteRuleDialog((i1_2) source);
            case 8:
                return WebDAVSettingsScreenKt.dismissPathPicker((i1_2) source);
            case 9:
                return WebDAVUploadProgressScreenKt.hideSettings((i1_2) source);
            // Every kind outside 0 to 9, including negative values, lands here and passes the
            // source as n3_2 with no cast.
            default:
                return WebDAVUploadProgressScreenKt$WebDAVUploadProgressScreen$3.readUploadProgress(source);
        }
    }
}
