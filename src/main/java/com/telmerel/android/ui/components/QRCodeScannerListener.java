/*
 * Takes an l1_2 image proxy through the b0.b0_2 callback b and forwards it, together with the
 * captured state and result callback, to the QR code scanner helper.
 */
package com.telmerel.android.ui.components;

import b0.l1_2;

import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class QRCodeScannerListener implements b0.b0_2 {
    public final i1_2 state;
    public final Function1 callback;

    public QRCodeScannerListener(Function1 callback, i1_2 state) {
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final void b(l1_2 imageProxy) {
        QRCodeScannerKt.QRCodeScanner$lambda$2$lambda$1(this.state, this.callback, imageProxy);
    }
}
