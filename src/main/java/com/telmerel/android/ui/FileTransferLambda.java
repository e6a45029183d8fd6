/*
 * Puts two unrelated two-argument handlers behind one Function2: the files screen action handler
 * and the network service picker handler. Each constructor fixes which and fills the shared fields
 * in its own layout. invoke casts those fields back to the types that constructor stored, then
 * appends the two call arguments.
 */
package com.telmerel.android.ui;

import android.content.Context;
import android.net.nsd.NsdServiceInfo;

import com.telmerel.android.viewmodels.FileTransferViewModel;
import com.telmerel.android.viewmodels.NetworkStorageViewModel;

import e3.z;

import kotlin.jvm.functions.Function2;

import u2.i1_2;
import u2.n3_2;

/**
 * Two-argument callback used by the files screen and the network service picker.
 */
public final class FileTransferLambda implements Function2 {
    public final int which;
    public final Context context;
    public final FileTransferViewModel transferViewModel;
    /**
     * These untyped slots hold a different type for each constructor. The casts in invoke must
     * match what the chosen constructor put here.
     */
    public final Object extraFirst;
    public final i1_2 stateFirst;
    public final Object extraSecond;
    public final i1_2 stateSecond;
    public final i1_2 stateThird;
    public final Object extraThird;

    /**
     * Sets which to 1, so invoke takes the service picker branch. derivedState is read back there
     * as n3_2, so the value passed must also be an n3_2.
     */
    public FileTransferLambda(Context context, FileTransferViewModel transferViewModel,
            NetworkStorageViewModel storageViewModel, i1_2 stateFirst, i1_2 derivedState, i1_2 stateSecond,
            i1_2 stateThird, i1_2 extraState) {
        this.which = 1;
        this.context = context;
        this.transferViewModel = transferViewModel;
        this.extraFirst = storageViewModel;
        this.stateFirst = stateFirst;
        this.extraSecond = derivedState;
        this.stateSecond = stateSecond;
        this.stateThird = stateThird;
        this.extraThird = extraState;
    }

    /**
     * Sets which to 0, so invoke takes the files action branch. The two z holders and the scope go
     * into the untyped slots.
     */
    public FileTransferLambda(z firstHolder, Context context, FileTransferViewModel transferViewModel,
            z secondHolder, i1_2 stateFirst, kc.e0_2 scope, i1_2 stateSecond, i1_2 stateThird) {
        this.which = 0;
        this.extraFirst = firstHolder;
        this.context = context;
        this.transferViewModel = transferViewModel;
        this.extraSecond = secondHolder;
        this.stateFirst = stateFirst;
        this.extraThird = scope;
        this.stateSecond = stateSecond;
        this.stateThird = stateThird;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.which) {
            case 0:
                // obj must be a String and obj2 a non-null Integer, since obj2 is unboxed with
                // intValue.
                return FilesScreenKt.onFileAction((z) this.extraFirst, this.context, this.transferViewModel,
                        (z) this.extraSecond, this.stateFirst, (kc.e0_2) this.extraThird, this.stateSecond,
                        this.stateThird, (String) obj, ((Integer) obj2).intValue());
            default:
                return PhotoSyncAppContentKt.onServiceSelected(this.context, this.transferViewModel,
                        (NetworkStorageViewModel) this.extraFirst, this.stateFirst, (n3_2) this.extraSecond,
                        this.stateSecond, this.stateThird, (i1_2) this.extraThird, (String) obj,
                        (NsdServiceInfo) obj2);
        }
    }
}
