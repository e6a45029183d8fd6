/*
 * Captures ten values from the files screen and, as a Function1, passes them with the argument it
 * receives to FilesScreenKt$FilesScreen$7.populateList, returning that call's result. It holds no
 * logic of its own and only reorders what it stores.
 */
package com.telmerel.android.ui;

import android.content.Context;

import e3.FileSelection;

import kc.CoroutineScope;

import kotlin.jvm.functions.Function1;

import t1.WifiNetwork;

import u2.MutableState;

public final class FilesScreenHandler implements Function1 {
    public final MutableState $callback;
    public final Context $context;
    public final FileSelection $filter;
    public final FileSelection $jsonPendingPath;
    public final CoroutineScope $path;
    public final MutableState state;
    public final MutableState $pathState;
    public final MutableState $sortOrder;
    public final MutableState $selection;
    public final MutableState $dialogState;

    /**
     * The constructor order differs from the order invoke uses. For example, the second
     * MutableState argument is stored in $selection and becomes the sixth argument to
     * populateList, after the CoroutineScope held in $path.
     */
    public FilesScreenHandler(Context context, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, FileSelection fileSelection, FileSelection fileSelection2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6) {
        this.state = mutableState;
        this.$context = context;
        this.$filter = fileSelection;
        this.$jsonPendingPath = fileSelection2;
        this.$path = coroutineScope;
        this.$selection = mutableState2;
        this.$pathState = mutableState3;
        this.$sortOrder = mutableState4;
        this.$callback = mutableState5;
        this.$dialogState = mutableState6;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a WifiNetwork or null. Any other type throws ClassCastException
        // before populateList runs.
        return FilesScreenKt$FilesScreen$7.populateList(this.state, this.$context, this.$filter, this.$jsonPendingPath, this.$path, this.$selection, this.$pathState, this.$sortOrder, this.$callback, this.$dialogState, (WifiNetwork) obj);
    }
}
