/*
 * Wraps one of two zero-argument WebDAV screen actions in a Function0 object, chosen by the kind
 * code fixed at construction. The receiver is cast to a different type in each branch, so each
 * kind must be paired with a matching receiver.
 */
package com.telmerel.android.ui.webdav;

import com.telmerel.android.manager.WebDAVUploadManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class WebDAVFunction0Action implements Function0 {
    public final int kind;
    public final Object receiver;
    public final i1_2 state;

    public WebDAVFunction0Action(Object webDavManager, i1_2 state, int kind) {
        this.kind = kind;
        this.receiver = webDavManager;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kind 0 needs a Function1 receiver. Every other value, not only 1, takes the retry branch
        // and needs a WebDAVUploadManager, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                return WebDAVDirectoryPickerKt$WebDAVDirectoryPicker$2$2.selectCurrentPath((Function1) receiver, state);
            default:
                return WebDAVUploadProgressScreenKt.retryAfterReAuthAndHideSettings((WebDAVUploadManager) receiver, state);
        }
    }
}
