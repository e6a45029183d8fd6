/*
 * Implements both Play services task listeners around one captured object, whose expected type
 * depends on which listener method is called.
 */
package com.telmerel.android.ui.components;

import b0.x0_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public final class QRCodeScannerTaskListener implements OnSuccessListener, OnCompleteListener {
    /**
     * Must be an x0_2 when registered for completion and a SelectionDetailsAction when registered
     * for success, because each method casts it differently.
     */
    public final Object target;

    public QRCodeScannerTaskListener(Object target) {
        this.target = target;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        QRCodeScannerKt.QRCodeScanner$lambda$6$lambda$3$lambda$1((x0_2) this.target, task);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        QRCodeScannerKt.QRCodeScanner$lambda$6$lambda$2$lambda$0((SelectionDetailsAction) this.target, obj);
    }
}
