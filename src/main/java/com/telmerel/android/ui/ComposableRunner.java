/*
 * Stores the arguments of one composable call in a two-argument Kotlin function, so the call can
 * be repeated with new values for its last two parameters. The first constructor takes kind from
 * the caller, for kinds 0 to 3, and those kinds pass changed and the boxed second argument through
 * unchanged. The other two constructors fix kind at 4 and 5, and those kinds drop the second
 * argument and pass b_2.v a value derived from changed.
 */
package com.telmerel.android.ui;

import com.android.billingclient.api.ProductDetails;
import com.telmerel.android.ui.camera.CameraMode;
import com.telmerel.android.ui.camera.CameraScreenKt;
import com.telmerel.android.ui.camera.CameraTransferItem;
import com.telmerel.android.ui.camera.CameraTransferStatusDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import u2.b_2;

// Re-invokes the composable selected by kind with the captured arguments.
public final class ComposableRunner implements Function2 {
    final public Object subject;
    final public Object callback;
    final public boolean flag;
    /**
     * For kinds 4 and 5, b_2.v receives changed | 1: 0 becomes 1, 6 becomes 7, and 7 stays 7.
     */
    final public int changed;
    final public int kind;

    /**
     * For kinds 0 to 3, invoke casts subject to ProductDetails, CameraMode, String or
     * CameraTransferItem in that order, and casts callback to Function0.
     */
    public ComposableRunner(Object subject, boolean flag, Function0 callback, int changed, int kind){
        this.kind = kind;
        this.subject = subject;
        this.flag = flag;
        this.callback = callback;
        this.changed = changed;
    }

    /**
     * Fixes kind at 4 and stores changed as given; the | 1 is applied only in invoke.
     */
    public ComposableRunner(g3.u_2 subject, Function0 callback, boolean flag, int changed){
        this.kind = 4;
        this.subject = subject;
        this.callback = callback;
        this.flag = flag;
        this.changed = changed;
    }

    /**
     * Fixes kind at 5. Here flag comes first in the constructor, and invoke also passes it first
     * to b0.c_2.f.
     */
    public ComposableRunner(boolean flag, c5.w_2 subject, l2.a1_2 callback, int changed)
    {
        this.kind = 5;
        this.flag = flag;
        this.subject = subject;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj,Object obj2) {
        // Kinds 0 to 3 return what the called function returns, while kinds 4 and 5 return
        // Unit.INSTANCE after their call. Any value above 5 or below 0 takes the kind 5 path.
        switch (kind) {
            case 0:
                return PaywallScreenKt.rebuildProductOptionCard(
                        (ProductDetails) (subject),
                        this.flag,
                        (Function0) (callback),
                        this.changed,
                        (u2.p_2) (obj),
                        (Integer) (obj2));
            case 1:
                return CameraScreenKt.recomposeShutterButton(
                        (CameraMode) (subject),
                        this.flag,
                        (Function0) (callback),
                        this.changed,
                        (u2.p_2) (obj),
                        (Integer) (obj2));
            case 2:
                return CameraScreenKt.recomposeModeText(
                        (String) (subject),
                        this.flag,
                        (Function0) (callback),
                        this.changed,
                        (u2.p_2) (obj),
                        (Integer) (obj2));
            case 3:
                return CameraTransferStatusDialogKt.invokeTransferStatusItemRow(
                        (CameraTransferItem) (subject),
                        this.flag,
                        (Function0) (callback),
                        this.changed,
                        (u2.p_2) (obj),
                        (Integer) (obj2));
            case 4:
                // obj2 is ignored here and in the default case; only the captured changed value,
                // with its lowest bit set, reaches b_2.v.
                nd.d_2.c((g3.u_2) subject,(Function0) callback,this.flag,(u2.p_2) obj,b_2.v(this.changed | 1));
                return Unit.INSTANCE;
            default:
                b0.c_2.f(this.flag, (c5.w_2) subject,(l2.a1_2) callback,(u2.p_2) obj, b_2.v(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
