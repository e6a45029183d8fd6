/*
 * Turns a two-argument Kotlin function call into PhotoSyncAppContentKt.uploadToManualIp. The
 * captured context, view model and two state objects are placed before the call's own two
 * arguments.
 */
package com.telmerel.android.ui;

import android.content.Context;

import com.telmerel.android.viewmodels.FileTransferViewModel;

import kotlin.jvm.functions.Function2;

import u2.i1_2;
import u2.n3_2;

public final class FileTransferInvoker implements Function2 {
    final public Context context;
    final public FileTransferViewModel model;
    final public i1_2 state;
    final public n3_2 observedState;

    public FileTransferInvoker(Context context, FileTransferViewModel model, i1_2 state, i1_2 observedState) {
        this.context = context;
        this.model = model;
        this.state = state;
        this.observedState = observedState;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // second goes through Number.intValue, so any boxed numeric type is accepted: a Long 8080
        // gives 8080, and values outside int range are narrowed by Java's rules. first must be a
        // String or null.
        return PhotoSyncAppContentKt.uploadToManualIp(context, model, state, observedState, (String)(first), ((Number) second).intValue());
    }
}
