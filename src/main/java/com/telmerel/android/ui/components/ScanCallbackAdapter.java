/*
 * Holds the captured values for one of two single-argument callbacks, and the constructor used
 * decides which. The overload taking a lifecycle value sets kind 1, and the other sets kind 0.
 * invoke casts the stored fields back to the types that constructor took and passes them on
 * together with the argument.
 */
package com.telmerel.android.ui.components;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class ScanCallbackAdapter implements Function1 {
    public final int kind;
    public final Object callback;
    public final Object first;
    public final i1_2 second;
    public final Object third;

    public ScanCallbackAdapter(com.google.common.util.concurrent.c0_2 first, androidx.lifecycle.v_2 third, i1_2 second, Function1 callback) {
        this.kind = 1;
        this.first = first;
        this.third = third;
        this.second = second;
        this.callback = callback;
    }

    public ScanCallbackAdapter(kc.e0_2 first, i1_2 second, i1_2 third, j1.c_2 callback) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                // Kind 0 expects a Float argument and unboxes it, so a null argument throws
                // NullPointerException.
                return MediaViewerScreenKt$MediaViewerScreen$6$2$1.animateDetailsReveal((kc.e0_2) first, second, (i1_2) third, (j1.c_2) callback, ((Float) obj).floatValue());
            default:
                // For kind 1 the lifecycle value sits in third and the i1_2 value in second, the
                // reverse of the constructor order. The argument must be a Context.
                return QRCodeScannerKt.createPreviewView((com.google.common.util.concurrent.c0_2) first, (androidx.lifecycle.v_2) third, second, (Function1) callback, (Context) obj);
        }
    }
}
