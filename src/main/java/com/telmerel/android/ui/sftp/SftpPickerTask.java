/*
 * Defers one of two actions using two untyped captured values. Selector 0 treats them as a
 * Function1 and an i1_2 for the directory-picker helper. Any other selector treats them as an
 * SFTPUploadManager and a Function0 for the upload-progress helper.
 */
package com.telmerel.android.ui.sftp;

import com.telmerel.android.manager.SFTPUploadManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class SftpPickerTask implements Function0 {
    public final int selector;
    public final Object arg0;
    public final Object arg1;
    public SftpPickerTask(int selector, Object arg0, Object arg1) {
        this.selector = selector;
        this.arg0 = arg0;
        this.arg1 = arg1;
    }
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return SFTPDirectoryPickerKt$SFTPDirectoryPicker$2$2.invoke$lambda$1$lambda$0((Function1) this.arg0, (i1_2) this.arg1);
            default:
                return SFTPUploadProgressScreenKt$SFTPUploadProgressScreen$1.invoke$lambda$4((SFTPUploadManager) this.arg0, (Function0) this.arg1);
        }
    }
}
