/*
 * One one-argument function class serves two callers, and kind decides the casts. Kind 0 reads
 * items as a List and callback as a j8.k and builds the details sheet list from a t1.t_2 input.
 * Any other kind reads items as an i1_2 and callback as a Function1 and passes a List input to the
 * barcode handler.
 */
package com.telmerel.android.ui.components;

import java.util.List;

import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class SelectionDetailsAction implements Function1 {

    public final int kind;

    public final Object items;

    public final Object callback;

    public SelectionDetailsAction(final int kind, final Object items, final Object callback) {
        this.kind = kind;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object p0) {
        switch (kind) {
            case 0: {
                return SelectionDetailsSheetKt$SelectionDetailsSheet$1.buildItemList((List)this.items, (j8.k)this.callback, (t1.t_2)p0);
            }
            default: {
                return QRCodeScannerKt.onBarcodesDetected((i1_2)this.items, (Function1)this.callback, (List)p0);
            }
        }
    }
}
