/*
 * Packs five single-argument callbacks into one Function1 class. The constructor stores a target
 * and a kind code, and invoke casts both the target and the argument to the types that kind
 * expects before forwarding them to a static handler. Kinds 0 to 3 each pick one handler, and
 * every other value falls to the default.
 */
package com.telmerel.android.ui.components;

import android.app.Activity;

import com.telmerel.android.transfer.HandshakeServer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import u2.i1_2;
import u2.k0_2;

public final class ComposeCallbackAdapter implements Function1 {
    public final int kind;
    public final Object target;

    public ComposeCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // A target or argument of the wrong type for the stored kind throws ClassCastException
        // when the callback runs, not when it is built.
        switch (kind) {
            case 0:
                return MediaViewerScreenKt$MediaViewerScreen$6$2$1.setZoomed((i1_2) target, (Boolean) obj);
            case 1:
                return MediaViewerScreenKt$ZoomableBox$2$1.invokeOnTap((Function0) target, (m3.e_2) obj);
            case 2:
                return QRCodeTransferDialogsKt$SenderQRCodeDialog$onGroupCreated$1$1$1.onHandshakeReceived((Function2) target,
                        (HandshakeServer.HandshakeInfo) obj);
            case 3:
                return MediaViewerScreenKt.createActivityDisposable((Activity) target, (k0_2) obj);
            default:
                return MediaViewerScreenKt.applyZoomGraphics((j1.c_2) target, (n3.i0_2) obj);
        }
    }
}
