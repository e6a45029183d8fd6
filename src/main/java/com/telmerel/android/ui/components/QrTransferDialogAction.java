/*
 * Captures the helper, handshake server, session, two i1_2 holders, a result callback and several
 * strings for a QR-code transfer dialog, and exposes them as a one-argument function. The
 * constructor used fixes kind. Kind 0 takes a k0_2 argument and passes everything to
 * transferDialogEffect, and kind 1 takes an Integer and passes everything to handleTransferEvent.
 * Both delegates receive the same captured values in a different order, so each field means the
 * same in either mode.
 */
package com.telmerel.android.ui.components;

import com.telmerel.android.transfer.HandshakeServer;
import com.telmerel.android.transfer.WiFiDirectHelper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import u2.i1_2;
import u2.k0_2;

public final class QrTransferDialogAction implements Function1 {

    public final int kind;

    public final WiFiDirectHelper wifiHelper;

    public final kc.e0_2 session;

    public final i1_2 stateHolder;

    public final String address;

    public final HandshakeServer handshakeServer;

    public final i1_2 scope;

    public final Function2 onResult;

    public final String token;

    public final String label;

    public final String title;

    public final String message;

    public final String peerName;

    public final String code;

    /**
     * Kind 0: invoke must then be given a k0_2, which is forwarded as the last argument.
     */
    public QrTransferDialogAction(final WiFiDirectHelper wifiHelper, final String peerName, final kc.e0_2 session, final i1_2 stateHolder, final String address, final HandshakeServer handshakeServer, final String code, final i1_2 scope, final Function2 onResult, final String token, final String label, final String title, final String message) {
        this.kind = 0;
        this.wifiHelper = wifiHelper;
        this.peerName = peerName;
        this.session = session;
        this.stateHolder = stateHolder;
        this.address = address;
        this.handshakeServer = handshakeServer;
        this.code = code;
        this.scope = scope;
        this.onResult = onResult;
        this.token = token;
        this.label = label;
        this.title = title;
        this.message = message;
    }

    /**
     * Kind 1: the two constructors take the same types in different orders, so the order of the
     * arguments alone decides which kind is built.
     */
    public QrTransferDialogAction(final String peerName, final WiFiDirectHelper wifiHelper, final String address, final i1_2 stateHolder, final kc.e0_2 session, final String code, final String token, final HandshakeServer handshakeServer, final String label, final i1_2 scope, final Function2 onResult, final String title, final String message) {
        this.kind = 1;
        this.peerName = peerName;
        this.wifiHelper = wifiHelper;
        this.address = address;
        this.stateHolder = stateHolder;
        this.session = session;
        this.code = code;
        this.token = token;
        this.handshakeServer = handshakeServer;
        this.label = label;
        this.scope = scope;
        this.onResult = onResult;
        this.title = title;
        this.message = message;
    }

    @Override
    public final Object invoke(final Object p0) {
        switch (kind) {
            case 0: {
                final k0_2 disposableEffectScope = (k0_2)p0;
                return QRCodeTransferDialogsKt.transferDialogEffect(this.wifiHelper, this.peerName, this.session, this.stateHolder, this.address, this.handshakeServer, this.code, this.scope, this.onResult, this.token, this.label, this.title, this.message, disposableEffectScope);
            }
            // p0 is cast to Integer and not unboxed, so a null argument reaches
            // handleTransferEvent as null, and an argument of any other type throws
            // ClassCastException.
            default: {
                return QRCodeTransferDialogsKt.handleTransferEvent(this.peerName, this.wifiHelper, this.address, this.stateHolder, this.session, this.code, this.token, this.handshakeServer, this.label, this.scope, this.onResult, this.title, this.message, (Integer)p0);
            }
        }
    }
}
