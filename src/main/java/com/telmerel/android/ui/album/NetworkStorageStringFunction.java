/*
 * Function1 that takes a String and forwards it, together with the captured
 * NetworkStorageViewModel, to one of two static lambda bodies picked by kind.
 */
package com.telmerel.android.ui.album;

import com.telmerel.android.viewmodels.NetworkStorageViewModel;

import kotlin.jvm.functions.Function1;

public final class NetworkStorageStringFunction implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final NetworkStorageViewModel viewModel;

    public NetworkStorageStringFunction(NetworkStorageViewModel networkStorageViewModel, int kind) {
        this.kind = kind;
        this.viewModel = networkStorageViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$18$1.invoke$lambda$0(this.viewModel, (String) obj);
            // Every kind other than 0 runs this body. The argument is cast to String, so a
            // non-String input throws ClassCastException, while null passes the cast.
            default:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$4$1.invoke$lambda$2(this.viewModel, (String) obj);
        }
    }
}
