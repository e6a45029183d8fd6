/*
 * Holds everything one album grid callback needs: a context, server name and host strings, file
 * transfer and network storage view models, a permission launcher, an NsdHelper and eight state
 * holders. On each call it receives a name and an NsdServiceInfo. It passes all of these to one
 * static AlbumGridScreenKt function, captured values first in field order, and returns that
 * function's result.
 */
package com.telmerel.android.ui;

import android.content.Context;
import android.net.nsd.NsdServiceInfo;

import com.telmerel.android.transfer.NsdHelper;
import com.telmerel.android.viewmodels.FileTransferViewModel;
import com.telmerel.android.viewmodels.NetworkStorageViewModel;

import launcher.PermissionLauncher;

import kotlin.jvm.functions.Function2;

import runtime.DerivedState;
import runtime.MutableState;

public final class ServiceFoundLambda implements Function2 {
    public final Context context;
    public final String serverName;
    public final String host;
    public final FileTransferViewModel transferViewModel;
    /**
     * Holds the PermissionLauncher given to the constructor.
     */
    public final PermissionLauncher dialogState;
    public final NsdHelper nsdHelper;
    public final NetworkStorageViewModel networkStorageViewModel;
    public final MutableState nameState;
    public final MutableState portState;
    public final MutableState hostState;
    public final DerivedState listState;
    public final MutableState busyState;
    public final MutableState errorState;
    public final MutableState progressState;
    public final MutableState resultState;

    /**
     * The values are stored as given. listState arrives as a MutableState and is cast to
     * DerivedState when stored, so a holder that isn't one fails at construction.
     */
    public ServiceFoundLambda(Context context, String serverName, String host, FileTransferViewModel transferVm, PermissionLauncher launcher, NsdHelper nsdHelper, NetworkStorageViewModel storageVm, MutableState nameState, MutableState portState, MutableState hostState, MutableState listState, MutableState busyState, MutableState errorState, MutableState progressState, MutableState resultState) {
        this.context = context;
        this.serverName = serverName;
        this.host = host;
        this.transferViewModel = transferVm;
        this.dialogState = launcher;
        this.nsdHelper = nsdHelper;
        this.networkStorageViewModel = storageVm;
        this.nameState = nameState;
        this.portState = portState;
        this.hostState = hostState;
        this.listState = (DerivedState) listState;
        this.busyState = busyState;
        this.errorState = errorState;
        this.progressState = progressState;
        this.resultState = resultState;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // first must be a String and second an NsdServiceInfo. A null passes both casts and
        // reaches the callee unchanged.
        String name = (String) first;
        NsdServiceInfo nsdServiceInfo = (NsdServiceInfo) second;
        // The call arguments, name and then nsdServiceInfo, are appended after all fifteen
        // captured values.
        return AlbumGridScreenKt.AlbumGridScreen$lambda$157$lambda$156$lambda$109(this.context, this.serverName, this.host, this.transferViewModel, this.dialogState, this.nsdHelper, this.networkStorageViewModel, this.nameState, this.portState, this.hostState, this.listState, this.busyState, this.errorState, this.progressState, this.resultState, name, nsdServiceInfo);
    }
}
