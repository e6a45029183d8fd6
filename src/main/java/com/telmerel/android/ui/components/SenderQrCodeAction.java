/*
 * Holds everything the sender's QR-code dialog needs for group creation and exposes it as a
 * Function0. The caller supplies kind: 0 runs the handler for a created group, and any other value
 * runs the group creation itself. Both delegates receive the same ten captured values in the same
 * order.
 */
package com.telmerel.android.ui.components;

import com.telmerel.android.transfer.HandshakeServer;
import com.telmerel.android.transfer.WiFiDirectHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import u2.i1_2;

public final class SenderQrCodeAction implements Function0 {

    public final int kind;

    public final String name;

    public final kc.e0_2 session;

    public final i1_2 stateHolder;

    public final WiFiDirectHelper helper;

    public final String address;

    public final HandshakeServer server;

    public final i1_2 holder;

    public final Function2 onResult;

    public final String title;

    public final String code;

    /**
     * Here the code argument sits between server and holder. Several parameters share the String
     * and i1_2 types, so a swapped argument would still compile, and callers must keep this order.
     */
    public SenderQrCodeAction(final String name, final kc.e0_2 session, final i1_2 stateHolder, final WiFiDirectHelper helper, final String address, final HandshakeServer server, final String code, final i1_2 holder, final Function2 onResult, final String title, final int kind) {
        this.kind = kind;
        this.name = name;
        this.session = session;
        this.stateHolder = stateHolder;
        this.helper = helper;
        this.address = address;
        this.server = server;
        this.code = code;
        this.holder = holder;
        this.onResult = onResult;
        this.title = title;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return QRCodeTransferDialogsKt$SenderQRCodeDialog$startGroupCreation$2$1$1.invokeOnGroupCreated(this.name, this.session, this.stateHolder, this.helper, this.address, this.server, this.code, this.holder, this.onResult, this.title);
            }
            default: {
                return QRCodeTransferDialogsKt.runGroupCreation(this.name, this.session, this.stateHolder, this.helper, this.address, this.server, this.code, this.holder, this.onResult, this.title);
            }
        }
    }
}
