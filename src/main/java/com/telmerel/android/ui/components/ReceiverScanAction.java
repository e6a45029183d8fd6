/*
 * Keeps the state for a receiver-side QR scan and its follow-up transfer as a one-argument
 * function whose input depends on kind: a scanned String for kind 0 and a Boolean result for kind
 * 1. Three fields are typed Object because the two constructors store different types in them.
 * Invoke casts them back to match the kind that the constructor set.
 */
package com.telmerel.android.ui.components;

import com.telmerel.android.transfer.HandshakeServer;
import com.telmerel.android.transfer.WiFiDirectHelper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import u2.i1_2;
import u2.n3_2;

public final class ReceiverScanAction implements Function1 {

    public final int kind;

    public final String name;

    public final WiFiDirectHelper wifiHelper;

    public final String address;

    public final i1_2 firstState;

    public final i1_2 secondState;

    public final kc.e0_2 session;

    public final String pin;

    /**
     * Holds a HandshakeServer for kind 1 and an i1_2 for kind 0; the callback and extra fields
     * also change type with kind.
     */
    public final Object server;

    public final Object callback;

    public final String token;

    public final Object extra;

    public final String label;

    /**
     * Kind 1 stores a HandshakeServer, a Function2 and a String in server, callback and extra, and
     * invoke casts them back to exactly those types.
     */
    public ReceiverScanAction(final kc.e0_2 session, final WiFiDirectHelper wifiHelper, final String name, final i1_2 firstState, final String address, final HandshakeServer server, final String pin, final i1_2 secondState, final Function2 callback, final String token, final String label, final String extra) {
        this.kind = 1;
        this.session = session;
        this.wifiHelper = wifiHelper;
        this.name = name;
        this.firstState = firstState;
        this.address = address;
        this.server = server;
        this.pin = pin;
        this.secondState = secondState;
        this.callback = callback;
        this.token = token;
        this.label = label;
        this.extra = extra;
    }

    /**
     * Kind 0 stores two i1_2 holders and an n3_2 in server, callback and extra, which are the
     * types handleScannedContent receives.
     */
    public ReceiverScanAction(final String name, final WiFiDirectHelper wifiHelper, final String address, final i1_2 firstState, final i1_2 secondState, final kc.e0_2 session, final String pin, final i1_2 server, final i1_2 callback, final String token, final n3_2 extra, final String label) {
        this.kind = 0;
        this.name = name;
        this.wifiHelper = wifiHelper;
        this.address = address;
        this.firstState = firstState;
        this.secondState = secondState;
        this.session = session;
        this.pin = pin;
        this.server = server;
        this.callback = callback;
        this.token = token;
        this.extra = extra;
        this.label = label;
    }

    @Override
    public final Object invoke(final Object p0) {
        switch (kind) {
            case 0: {
                final String s = (String)p0;
                return QRCodeTransferDialogsKt$ReceiverScanDialog$2$1.handleScannedContent(this.name, this.wifiHelper, this.address, this.firstState, this.secondState, this.session, this.pin, (i1_2)this.server, (i1_2)this.callback, this.token, (n3_2)this.extra, this.label, s);
            }
            // Casting p0 to Boolean keeps a null as null, while a value of any other type throws
            // ClassCastException before handleTransferResult runs.
            default: {
                return QRCodeTransferDialogsKt.handleTransferResult(this.session, this.wifiHelper, this.name, this.firstState, this.address, (HandshakeServer)this.server, this.pin, this.secondState, (Function2)this.callback, this.token, this.label, (String)this.extra, (Boolean)p0);
            }
        }
    }
}
