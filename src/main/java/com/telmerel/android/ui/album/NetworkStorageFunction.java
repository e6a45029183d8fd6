/*
 * Holds a NetworkStorageViewModel and, on invoke(), passes it as the sole argument to one of
 * twenty-two static lambda bodies picked by kind, returning whatever that body returns. The view
 * model is the only captured state. Kinds 0 to 20 each have an explicit branch, and every other
 * value, including negatives, falls to the default.
 */
package com.telmerel.android.ui.album;

import com.telmerel.android.viewmodels.NetworkStorageViewModel;

import kotlin.jvm.functions.Function0;

public final class NetworkStorageFunction implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final NetworkStorageViewModel viewModel;

    /**
     * The kind comes from the caller and is not range-checked: 21 and 99, for example, both select
     * the default body.
     */
    public NetworkStorageFunction(NetworkStorageViewModel networkStorageViewModel, int kind) {
        this.kind = kind;
        this.viewModel = networkStorageViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0 to 12 call lambdas nested inside numbered NetworkIntegrationUI classes,
                // and several consecutive kinds share one class; kinds 1 to 3, for example, all
                // use the $16$1 class.
                return NetworkIntegrationUIKt$NetworkIntegrationUI$10$1.invoke$lambda$1(this.viewModel);
            case 1:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$16$1.invoke$lambda$0(this.viewModel);
            case 2:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$16$1.invoke$lambda$2(this.viewModel);
            case 3:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$16$1.invoke$lambda$4(this.viewModel);
            case 4:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$18$1.invoke$lambda$1(this.viewModel);
            case 5:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$2$1.invoke$lambda$0(this.viewModel);
            case 6:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$2$1.invoke$lambda$1(this.viewModel);
            case 7:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$2$1.invoke$lambda$2(this.viewModel);
            case 8:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$22$1.invoke$lambda$0(this.viewModel);
            case 9:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$22$1.invoke$lambda$1(this.viewModel);
            case 10:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$22$1.invoke$lambda$2(this.viewModel);
            case 11:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$24$1.invoke$lambda$0(this.viewModel);
            case 12:
                return NetworkIntegrationUIKt$NetworkIntegrationUI$4$1.invoke$lambda$1(this.viewModel);
            case 13:
                // Kinds 13 to 20 and the default call static functions on NetworkIntegrationUIKt
                // instead; kind 20 and the default are two lambdas under the same $34 parent.
                return NetworkIntegrationUIKt.NetworkIntegrationUI$lambda$46$lambda$16$lambda$15(this.viewModel);
            case 14:
                return NetworkIntegrationUIKt.NetworkIntegrationUI$lambda$46$lambda$20$lambda$19(this.viewModel);
            case 15:
                return NetworkIntegrationUIKt.NetworkIntegrationUI$lambda$46$lambda$22$lambda$21(this.viewModel);
            case 16:
                return NetworkIntegrationUIKt.NetworkIntegrationUI$lambda$46$lambda$24$lambda$23(this.viewModel);
            case 17:
                return NetworkIntegrationUIKt.NetworkIntegrationUI$lambda$46$lambda$26$lambda$25(this.viewModel);
            case 18:
                return NetworkIntegrationUIKt.NetworkIntegrationUI$lambda$46$lambda$28$lambda$27(this.viewModel);
            case 19:
                return NetworkIntegrationUIKt.NetworkIntegrationUI$lambda$46$lambda$30$lambda$29(this.viewModel);
            case 20:
                return NetworkIntegrationUIKt.NetworkIntegrationUI$lambda$46$lambda$34$lambda$31(this.viewModel);
            default:
                return NetworkIntegrationUIKt.NetworkIntegrationUI$lambda$46$lambda$34$lambda$33(this.viewModel);
        }
    }
}
