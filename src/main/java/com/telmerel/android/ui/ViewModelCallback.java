/*
 * Delivers a g.b_2 sign-in result, with the captured NetworkStorageViewModel, to the screen chosen
 * by kind. 0 goes to AlbumGridScreenKt, 1 to FilesScreenKt, and any other value to
 * PhotoSyncAppContentKt's Google Drive handler.
 */
package com.telmerel.android.ui;

import com.telmerel.android.viewmodels.NetworkStorageViewModel;

import g.b_2;

import kotlin.jvm.functions.Function1;

public final class ViewModelCallback implements Function1 {
    final public NetworkStorageViewModel viewModel;
    final public int kind;

    public ViewModelCallback(NetworkStorageViewModel networkStorageViewModel, int kind){
        this.kind = kind;
        this.viewModel = networkStorageViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind){
            case 0:
                // Every branch casts the result, so an object of another type fails here with
                // ClassCastException.
                return AlbumGridScreenKt.onGoogleSignInResult(viewModel, (b_2)obj);
            case 1:
                return FilesScreenKt.onGoogleSignInResult(viewModel, (b_2)obj);
            default:
                return PhotoSyncAppContentKt.handleGoogleDriveSignInResult(viewModel, (b_2)obj);
        }
    }
}
