/*
 * Wraps a clipboard, a context and a mutable state into a Function0. Depending on the kind given
 * at construction, it either pastes or clears through PasteScreenKt$PasteScreen$2.
 */
package com.telmerel.android.ui;

import android.content.ClipboardManager;
import android.content.Context;

import kotlin.jvm.functions.Function0;

import u2.MutableState;

public final class PasteActionSource implements Function0 {
    // Selects which clipboard action invoke() runs.
    public final int kind;
    public final ClipboardManager clipboard;
    public final Context context;
    public final MutableState state;

    /**
     * Kind is the last argument here, after the three captured values.
     */
    public PasteActionSource(ClipboardManager clipboardManager, Context context, MutableState mutableState, int i) {
        this.kind = i;
        this.clipboard = clipboardManager;
        this.context = context;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only kind 0 pastes; every other value, not just 1, clears the clipboard.
        switch (this.kind) {
            case 0:
                return PasteScreenKt$PasteScreen$2.pasteFromClipboard(this.clipboard, this.context, this.state);
            default:
                return PasteScreenKt$PasteScreen$2.clearClipboard(this.clipboard, this.context, this.state);
        }
    }
}
