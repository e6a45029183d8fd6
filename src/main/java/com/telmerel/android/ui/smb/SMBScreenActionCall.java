/*
 * Wraps a single n3_2 value and, when invoked, passes it to one of eleven static lambdas across
 * the directory picker, settings and upload progress screens. The target is chosen by the variant
 * given at construction. Variants 0 through 9 each name one target, and every other value goes to
 * the default branch.
 */
package com.telmerel.android.ui.smb;

import kotlin.jvm.functions.Function0;

import u2.i1_2;
import u2.n3_2;

public final class SMBScreenActionCall implements Function0 {
    /**
     * For variants 0 to 9 this object must also be an i1_2, since those branches cast it and would
     * throw ClassCastException otherwise. The default branch passes it uncast as an n3_2.
     */
    public final n3_2 IsService;
    // Selects which lambda body invoke() runs.
    public final int variant;

    public SMBScreenActionCall(n3_2 state, int i) {
        this.variant = i;
        this.IsService = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return SMBDirectoryPickerKt$SMBDirectoryPicker$4.SMBDirectoryPicker$lambda$2((i1_2) this.IsService);
            case 1:
                return SMBDirectoryPickerKt$SMBDirectoryPicker$5.SMBDirectoryPicker$lambda$5((i1_2) this.IsService);
            case 2:
                return SMBDirectoryPickerKt$SMBDirectoryPicker$5$4.invoke$lambda$0((i1_2) this.IsService);
            case 3:
                return SMBSettingsScreenKt$SMBSettingsScreen$12$1$4$2.invoke$lambda$4((i1_2) this.IsService);
            case 4:
                return SMBSettingsScreenKt$SMBSettingsScreen$14.SMBSettingsScreen$lambda$13((i1_2) this.IsService);
            case 5:
                return SMBSettingsScreenKt$SMBSettingsScreen$8.SMBSettingsScreen$lambda$7((i1_2) this.IsService);
            case 6:
                return SMBUploadProgressScreenKt$SMBUploadProgressScreen$4.SMBUploadProgressScreen$lambda$3((i1_2) this.IsService);
            case 7:
                return SMBSettingsScreenKt.SMBSettingsScreen$lambda$6((i1_2) this.IsService);
            // Cases 4 and 8 call methods with the same name but on different classes, so they are
            // distinct targets.
            case 8:
                return SMBSettingsScreenKt.SMBSettingsScreen$lambda$13((i1_2) this.IsService);
            case 9:
                return SMBUploadProgressScreenKt.SMBUploadProgressScreen$lambda$4$lambda$0((i1_2) this.IsService);
            default:
                return SMBUploadProgressScreenKt$SMBUploadProgressScreen$4.SMBUploadProgressScreen$lambda$10$lambda$6$lambda$0(this.IsService);
        }
    }
}
