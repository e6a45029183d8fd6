/*
 * Captures a NetworkStorageViewModel, a boolean and four callbacks, and on invoke() passes all
 * six, in one fixed order, to one of ten static lambda bodies chosen by kind. Every branch
 * receives the same argument list, so instances differ only in which body runs. Kinds 0 to 8 each
 * have their own branch and any other value falls to the default. All fields are final and set
 * once in the constructor, and invoke() changes none of them.
 */
package com.telmerel.android.ui.album;

import com.telmerel.android.viewmodels.NetworkStorageViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NetworkIntegrationContentFunction implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final NetworkStorageViewModel viewModel;
    public final boolean flag;
    public final Function0 callbackA;
    public final Function1 callbackB;
    public final Function1 callbackC;
    public final Function0 callbackD;

    /**
     * The constructor takes kind as its last argument even though it is the first field. The
     * callbacks are stored as given with no null checks here, and only the selected lambda body
     * decides what happens with them.
     */
    public NetworkIntegrationContentFunction(NetworkStorageViewModel networkStorageViewModel, boolean flag, Function0 callbackA, Function1 callbackB, Function1 callbackC, Function0 callbackD, int kind) {
        this.kind = kind;
        this.viewModel = networkStorageViewModel;
        this.flag = flag;
        this.callbackA = callbackA;
        this.callbackB = callbackB;
        this.callbackC = callbackC;
        this.callbackD = callbackD;
    }

    @Override
    public final Object invoke() {
        // Each field is read once into a local so every branch passes identical values. Because
        // the fields are final, this changes nothing observable.
        int kind = this.kind;
        boolean flag = this.flag;
        Function1 callbackC = this.callbackC;
        Function0 callbackD = this.callbackD;
        Function1 callbackB = this.callbackB;
        Function0 callbackA = this.callbackA;
        NetworkStorageViewModel networkStorageViewModel = this.viewModel;
        switch (kind) {
            case 0:
                // Kinds 0 to 4 go to lambdas nested inside separate numbered NetworkIntegrationUI
                // classes, while kinds 5 to 8 and the default call static functions on
                // NetworkIntegrationUIKt itself.
                return NetworkIntegrationUIKt$NetworkIntegrationUI$12$1.invoke$lambda$1(networkStorageViewModel, flag, callbackA, callbackB, callbackC, callbackD);
            case 1:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$14$1.invoke$lambda$1(networkStorageViewModel, flag, callbackA, callbackB, callbackC, callbackD);
            case 2:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$20$1.invoke$lambda$0(networkStorageViewModel, flag, callbackA, callbackB, callbackC, callbackD);
            case 3:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$26$1.invoke$lambda$0(networkStorageViewModel, flag, callbackA, callbackB, callbackC, callbackD);
            case 4:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$6$1.invoke$lambda$1(networkStorageViewModel, flag, callbackA, callbackB, callbackC, callbackD);
            case 5:
                return NetworkIntegrationUIKt.NetworkIntegrationUI$lambda$46$lambda$8$lambda$7(networkStorageViewModel, flag, callbackA, callbackB, callbackC, callbackD);
            case 6:
                return NetworkIntegrationUIKt.NetworkIntegrationUI$lambda$46$lambda$10$lambda$9(networkStorageViewModel, flag, callbackA, callbackB, callbackC, callbackD);
            case 7:
                return NetworkIntegrationUIKt.NetworkIntegrationUI$lambda$46$lambda$12$lambda$11(networkStorageViewModel, flag, callbackA, callbackB, callbackC, callbackD);
            case 8:
                return NetworkIntegrationUIKt.NetworkIntegrationUI$lambda$46$lambda$18$lambda$17(networkStorageViewModel, flag, callbackA, callbackB, callbackC, callbackD);
            // Any kind outside 0 to 8, including negative values, runs this body, so an unexpected
            // kind is not rejected but mapped here.
            default:
                return NetworkIntegrationUIKt.NetworkIntegrationUI$lambda$46$lambda$6$lambda$5(networkStorageViewModel, flag, callbackA, callbackB, callbackC, callbackD);
        }
    }
}
