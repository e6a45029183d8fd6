/*
 * Takes a String argument and forwards it, together with three captured i1_2 values, to one of
 * five static lambdas on the settings screen. The target is chosen by the variant set at
 * construction. Variants 0 to 3 reach lambdas of one nested class, and any other value reaches a
 * lambda of a different nested class.
 */
package com.telmerel.android.ui.smb;

import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class SMBSettingsStringHandler implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final i1_2 col;
    public final i1_2 entry;
    public final i1_2 using;

    public SMBSettingsStringHandler(i1_2 mutableState, i1_2 mutableState2, i1_2 mutableState3, int i) {
        this.variant = i;
        this.col = mutableState;
        this.entry = mutableState2;
        this.using = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                i1_2 mutableState = this.using;
                return SMBSettingsScreenKt$SMBSettingsScreen$12$1$1$2.invoke$lambda$2$lambda$1$lambda$0(this.col, this.entry, mutableState, (String) obj);
            case 1:
                i1_2 mutableState2 = this.using;
                return SMBSettingsScreenKt$SMBSettingsScreen$12$1$1$2.invoke$lambda$2$lambda$4$lambda$3(this.col, this.entry, mutableState2, (String) obj);
            case 2:
                i1_2 mutableState3 = this.using;
                return SMBSettingsScreenKt$SMBSettingsScreen$12$1$1$2.invoke$lambda$2$lambda$7$lambda$6(this.col, this.entry, mutableState3, (String) obj);
            case 3:
                i1_2 mutableState4 = this.using;
                return SMBSettingsScreenKt$SMBSettingsScreen$12$1$1$2.invoke$lambda$2$lambda$10$lambda$9(this.col, this.entry, mutableState4, (String) obj);
            default:
                i1_2 mutableState5 = this.using;
                return SMBSettingsScreenKt$SMBSettingsScreen$12$1$2$2.invoke$lambda$10$lambda$7$lambda$4$lambda$2(this.col, this.entry, mutableState5, (String) obj);
        }
    }
}
