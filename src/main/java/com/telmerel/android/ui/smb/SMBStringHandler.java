/*
 * Takes a String and forwards it, together with one captured i1_2 value, to one of two targets.
 * Variant 0 goes to updateNewFolderName on the directory picker, and any other variant goes to a
 * settings-screen lambda.
 */
package com.telmerel.android.ui.smb;

import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class SMBStringHandler implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final i1_2 using;

    public SMBStringHandler(i1_2 mutableState, int i) {
        this.variant = i;
        this.using = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return SMBDirectoryPickerKt$SMBDirectoryPicker$5$5.invoke$updateNewFolderName(this.using, (String) obj);
            default:
                return SMBSettingsScreenKt$SMBSettingsScreen$12$1$2$2.invoke$lambda$10$lambda$7$lambda$4$lambda$1(this.using, (String) obj);
        }
    }
}
