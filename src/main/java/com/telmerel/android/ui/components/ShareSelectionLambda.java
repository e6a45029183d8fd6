/*
 * Gathers five one-argument callbacks from the media viewer zoom box, the QR code transfer dialogs
 * and the share selection screen into one Function1 that holds up to three captured objects. The
 * selector decides the helper and the casts applied to those objects and to the call argument.
 */
package com.telmerel.android.ui.components;

import e3.z;

import java.util.List;

import kotlin.jvm.functions.Function1;

import j8.k;

import m3.e_2;

import t1.t_2;

import u1.a0_2;

import u2.f1_2;
import u2.i1_2;

public final class ShareSelectionLambda implements Function1 {
    public final int index;
    public final Object first;
    public final Object second;
    public final Object third;

    public ShareSelectionLambda(Object first, Object second, Object third, int index) {
        this.index = index;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes index at 1 and stores state in third and otherState in second, so branch 1 reads them
     * back in the same order as these constructor parameters.
     */
    public ShareSelectionLambda(String text, i1_2 state, i1_2 otherState) {
        this.index = 1;
        this.first = text;
        this.third = state;
        this.second = otherState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        switch (this.index) {
            case 0:
                return MediaViewerScreenKt$ZoomableBox$2$1.ZoomableBox$lambda$4$lambda$2((Function1) this.first, (f1_2) this.second, (i1_2) this.third, (e_2) p0);
            case 1:
                // Receives text, state and otherState, plus the incoming Integer, which is passed
                // on boxed rather than unboxed.
                return QRCodeTransferDialogsKt$ReceiverScanDialog$2$1$1$1$1$1$1$1.ReceiverScanDialog$lambda$6$lambda$5$lambda$1$lambda$0$lambda$3((String) this.first, (i1_2) this.third, (i1_2) this.second, (Integer) p0);
            case 2:
                return QRCodeTransferDialogsKt$SenderQRCodeDialog$startGroupCreation$2$1$1.startGroupCreation$lambda$7$lambda$6((String) this.first, (String) this.second, (i1_2) this.third, (Integer) p0);
            case 3:
                return ShareSelectionScreenKt$ShareSelectionScreen$1.ShareSelectionScreen$lambda$9$lambda$3$lambda$2((List) this.first, (z) this.second, (k) this.third, (t_2) p0);
            // The default covers index 4 and every other unlisted value; first and second must
            // both be Lists here.
            default:
                return ShareSelectionScreenKt$ShareSelectionScreen$1.availableForGrid$lambda$1((List) this.first, (List) this.second, (z) this.third, (a0_2) p0);
        }
    }
}
