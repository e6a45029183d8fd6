/*
 * Starts a sign-in through a no-argument Kotlin function. Kind 0 calls startGoogleSignIn and any
 * other kind calls signInToGooglePhotos, each with the captured view model and launcher, and the
 * callee's result is returned.
 */
package com.telmerel.android.ui;

import com.telmerel.android.viewmodels.NetworkStorageViewModel;

import kotlin.jvm.functions.Function0;

public final class ModelAction implements Function0 {
    /**
     * Only 0 is singled out, so every nonzero kind behaves the same.
     */
    final public int kind;
    final public NetworkStorageViewModel viewModel;
    final public g.d_2 launcher;

    public ModelAction(NetworkStorageViewModel networkStorageViewModel, g.d_2 launcher, int kind) {
        this.kind = kind;
        this.viewModel = networkStorageViewModel;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return AppNavigationKt$AppNavigation$2$1$18.startGoogleSignIn(viewModel, launcher);
            default:
                return AppNavigationKt$AppNavigation$2$1$20.signInToGooglePhotos(viewModel, launcher);
        }

    }
}
