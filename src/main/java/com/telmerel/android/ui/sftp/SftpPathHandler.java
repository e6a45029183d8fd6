/*
 * Wraps one state holder as a String callback. Selector 0 passes the holder and the string to the
 * directory-picker helper, and any other selector passes them to the settings-screen helper.
 */
package com.telmerel.android.ui.sftp;

import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class SftpPathHandler implements Function1 {
    public final int selector;
    public final i1_2 stateFlow;
    public SftpPathHandler(i1_2 stateFlow, int selector) {
        this.selector = selector;
        this.stateFlow = stateFlow;
    }
    @Override
    public final Object invoke(Object value) {
        switch (this.selector) {
            case 0:
                return SFTPDirectoryPickerKt$SFTPDirectoryPicker$4$1$6.invoke$lambda$11$lambda$10(stateFlow, (String) value);
            default:
                return SFTPSettingsScreenKt$SFTPSettingsScreen$13$2$2$2.invoke$lambda$36$lambda$35(stateFlow, (String) value);
        }
    }
}
