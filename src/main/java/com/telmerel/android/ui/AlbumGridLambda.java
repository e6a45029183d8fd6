/*
 * Holds the album grid's context, view models, folder path, state holders and coroutine scope. On
 * each two-argument call it forwards all of them, plus the String and int it receives, to one
 * static AlbumGridScreenKt function and returns that function's result. The state holders are
 * passed by reference, so the callee works on the same objects the screen holds.
 */
package com.telmerel.android.ui;

import android.content.Context;

import com.telmerel.android.viewmodels.FileTransferViewModel;
import com.telmerel.android.viewmodels.MediaViewModel;

import kotlin.jvm.functions.Function2;

import runtime.DerivedState;
import runtime.MutableState;

public final class AlbumGridLambda implements Function2 {
    public final Context context;
    public final FileTransferViewModel transferViewModel;
    public final String folderPath;
    public final MediaViewModel mediaViewModel;
    public final MutableState sortState;
    public final MutableState filterState;
    public final MutableState selectionState;
    public final DerivedState gridState;
    public final coroutines.CoroutineScope scope;
    public final MutableState pageState;
    public final MutableState lazyState;

    /**
     * The constructor only stores its arguments. The field order set here is the order in which
     * invoke passes them on.
     */
    public AlbumGridLambda(Context context, FileTransferViewModel viewModel, String folderPath, MediaViewModel mediaVm, MutableState sortState, MutableState filterState, MutableState selectionState, MutableState gridState, coroutines.CoroutineScope scope, MutableState pageState, MutableState lazyState) {
        this.context = context;
        this.transferViewModel = viewModel;
        this.folderPath = folderPath;
        this.mediaViewModel = mediaVm;
        this.sortState = sortState;
        this.filterState = filterState;
        this.selectionState = selectionState;
        this.gridState = gridState;
        this.scope = scope;
        this.pageState = pageState;
        this.lazyState = lazyState;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // first must be a String and second an Integer. Another type throws ClassCastException,
        // and a null second throws NullPointerException when it is unboxed.
        String value = (String) first;
        int intValue = ((Integer) second).intValue();
        // The captured values come first, in field order, followed by the String and the int of
        // this call.
        return AlbumGridScreenKt.AlbumGridScreen$lambda$157$lambda$156$lambda$153$lambda$152(this.context, this.transferViewModel, this.folderPath, this.mediaViewModel, this.sortState, this.filterState, this.selectionState, this.gridState, this.scope, this.pageState, this.lazyState, value, intValue);
    }
}
