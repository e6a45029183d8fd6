/*
 * Pairs the upload manager with a dismiss callback so that cancelling can stop the upload and
 * close the screen from a zero-argument slot. The kind code selects the button variant or the
 * general variant of the helper.
 */
package com.telmerel.android.ui.webdav;

import com.telmerel.android.manager.WebDAVUploadManager;

import kotlin.jvm.functions.Function0;

public final class WebDAVUploadFunction0Action implements Function0 {
    public final int kind;
    public final WebDAVUploadManager uploadManager;
    public final Function0 function;

    public WebDAVUploadFunction0Action(WebDAVUploadManager uploadManager, Function0 onDismiss, int kind) {
        this.kind = kind;
        this.uploadManager = uploadManager;
        this.function = onDismiss;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 uses the button helper; every other value uses cancelUploadAndClose. Both
        // receive the same two fields.
        switch (kind) {
            case 0:
                return WebDAVUploadProgressScreenKt$WebDAVUploadProgressScreen$3.cancelUploadAndCloseFromButton(uploadManager, function);
            default:
                return WebDAVUploadProgressScreenKt$WebDAVUploadProgressScreen$3.cancelUploadAndClose(uploadManager, function);
        }
    }
}
