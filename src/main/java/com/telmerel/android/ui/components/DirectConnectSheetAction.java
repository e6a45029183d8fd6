/*
 * Captures a connection service, a context, a session, five i1_2 holders and a result callback so
 * that a connect button can run later as a plain Function0. Both constructors fill the same fields
 * and differ only in the kind they set. Invoke hands every captured value, in one fixed order, to
 * the file-send sheet's connect-by-IP handler for kind 0 or to the send sheet's connect handler
 * otherwise.
 */
package com.telmerel.android.ui.components;

import android.content.Context;

import com.telmerel.android.transfer.DirectConnectService;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import u2.i1_2;

public final class DirectConnectSheetAction implements Function0 {

    public final int kind;

    public final DirectConnectService service;

    public final kc.e0_2 session;

    public final i1_2 firstState;

    public final i1_2 secondState;

    public final i1_2 thirdState;

    public final i1_2 fourthState;

    public final Function2 onResult;

    public final i1_2 fifthState;

    public final Context context;

    /**
     * Sets kind to 0, so invoke routes to connectByIp; Java picks this overload when the session
     * argument comes before the context.
     */
    public DirectConnectSheetAction(final DirectConnectService service, final kc.e0_2 session, final i1_2 firstState, final i1_2 secondState, final i1_2 thirdState, final i1_2 fourthState, final Context context, final Function2 onResult, final i1_2 fifthState) {
        this.kind = 0;
        this.service = service;
        this.session = session;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.context = context;
        this.onResult = onResult;
        this.fifthState = fifthState;
    }

    /**
     * Sets kind to 1. Both constructors take the same types, and only the swapped positions of
     * Context and session tell this overload apart from the one above.
     */
    public DirectConnectSheetAction(final DirectConnectService service, final Context context, final kc.e0_2 session, final i1_2 firstState, final i1_2 secondState, final i1_2 thirdState, final i1_2 fourthState, final Function2 onResult, final i1_2 fifthState) {
        this.kind = 1;
        this.service = service;
        this.context = context;
        this.session = session;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.onResult = onResult;
        this.fifthState = fifthState;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 goes to the send sheet handler, but the constructors only ever set
        // 0 or 1.
        switch (kind) {
            case 0: {
                return FileSendBottomSheetKt$FileSendBottomSheet$16.connectByIp(this.service, this.context, this.session, this.onResult, this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState);
            }
            default: {
                return SendBottomSheetKt$SendBottomSheet$16.onConnectClicked(this.service, this.context, this.session, this.onResult, this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState);
            }
        }
    }
}
