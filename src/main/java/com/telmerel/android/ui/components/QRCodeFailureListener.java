/*
 * Handles a failed Play services task in the QR code scanner by passing its exception to a scanner
 * helper.
 */
package com.telmerel.android.ui.components;

import com.google.android.gms.tasks.OnFailureListener;

public final class QRCodeFailureListener implements OnFailureListener {
    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        QRCodeScannerKt.QRCodeScanner$lambda$6$lambda$2$lambda$1(exc);
    }
}
