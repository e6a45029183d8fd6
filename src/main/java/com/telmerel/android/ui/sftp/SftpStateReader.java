/*
 * Reads one captured state holder on demand by passing it to one of seven SFTP screen helpers
 * chosen by selector, and returns that helper's result.
 */
package com.telmerel.android.ui.sftp;

import kotlin.jvm.functions.Function0;

import u2.i1_2;
import u2.n3_2;

public final class SftpStateReader implements Function0 {
    public final int selector;
    public final n3_2 stateFlow;
    public SftpStateReader(n3_2 stateFlow, int selector) {
        this.selector = selector;
        this.stateFlow = stateFlow;
    }
    @Override
    public final Object invoke() {
        // Cases 0 to 5 cast the holder to i1_2, so it must be one for those selectors. Only the
        // default branch, used by 6 and any other value, accepts any n3_2 as stored.
        switch (this.selector) {
            case 0:
                return SFTPDirectoryPickerKt$SFTPDirectoryPicker$3.invoke$lambda$1((i1_2) stateFlow);
            case 1:
                return SFTPDirectoryPickerKt$SFTPDirectoryPicker$4.invoke$lambda$8((i1_2) stateFlow);
            case 2:
                return SFTPDirectoryPickerKt$SFTPDirectoryPicker$4$1$5.invoke$lambda$7((i1_2) stateFlow);
            case 3:
                return SFTPSettingsScreenKt$SFTPSettingsScreen$13$2$4$2.invoke$lambda$29$lambda$28((i1_2) stateFlow);
            case 4:
                return SFTPSettingsScreenKt$SFTPSettingsScreen$9.invoke$lambda$4((i1_2) stateFlow);
            case 5:
                return SFTPSettingsScreenKt.SFTPSettingsScreen$onStateAction((i1_2) stateFlow);
            default:
                return SFTPUploadProgressScreenKt$SFTPUploadProgressScreen$1.invoke$lambda$0(stateFlow);
        }
    }
}
