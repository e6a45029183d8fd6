/*
 * Turns a single String input into a call on one of four SFTPSettingsScreen helpers. Each helper
 * receives the same three captured state holders followed by that input, and selector picks the
 * helper.
 */
package com.telmerel.android.ui.sftp;

import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class SftpInputHandler implements Function1 {
    public final int selector;
    public final i1_2 stateQ;
    public final i1_2 stateV;
    public final i1_2 stateW;
    public SftpInputHandler(i1_2 stateQ, i1_2 stateV, i1_2 stateW, int selector) {
        this.selector = selector;
        this.stateQ = stateQ;
        this.stateV = stateV;
        this.stateW = stateW;
    }
    @Override
    public final Object invoke(Object value) {
        // Selectors 0, 1 and 2 each have their own helper, and any other value uses the default
        // one. A non-String argument fails at the cast before any helper runs.
        switch (this.selector) {
            case 0:
                return SFTPSettingsScreenKt$SFTPSettingsScreen$13$2$1$2.invoke$lambda$34$lambda$33$lambda$22$lambda$17(stateQ, stateV, stateW, (String) value);
            case 1:
                return SFTPSettingsScreenKt$SFTPSettingsScreen$13$2$1$2.invoke$lambda$34$lambda$33$lambda$22$lambda$21(stateQ, stateV, stateW, (String) value);
            case 2:
                return SFTPSettingsScreenKt$SFTPSettingsScreen$13$2$1$2.invoke$lambda$23$lambda$22$lambda$17$lambda$16(stateQ, stateV, stateW, (String) value);
            default:
                return SFTPSettingsScreenKt$SFTPSettingsScreen$13$2$1$2.invoke$lambda$23$lambda$22$lambda$15$lambda$14(stateQ, stateV, stateW, (String) value);
        }
    }
}
