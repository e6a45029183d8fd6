/*
 * Zero-argument action that bundles a Context, a permission launcher, a completion action, a
 * trigger service and a mutable state. All five are passed in that order to one of two handlers:
 * selector 0 picks the first and any other value the second. The action does no work of its own
 * beyond forwarding.
 */
package com.telmerel.android.ui.autotransfer.steps;

import android.content.Context;

import com.telmerel.android.transfer.AutoTransferTriggerService;

import launcher.PermissionLauncher;

import kotlin.jvm.functions.Function0;

import state.MutableState;

public final class TriggerServiceAction implements Function0 {
    public final int selector;
    public final Context context;
    public final PermissionLauncher holder;
    public final Function0 onDone;
    public final AutoTransferTriggerService service;
    public final MutableState state;

    public TriggerServiceAction(Context context, PermissionLauncher holder, Function0 onDone, AutoTransferTriggerService service, MutableState state, int selector) {
        this.selector = selector;
        this.context = context;
        this.holder = holder;
        this.onDone = onDone;
        this.service = service;
        this.state = state;
    }

    public final Object invoke() {
        switch (selector) {
            case 0: {
                return Step2TriggerKt$Step2Trigger$2$2$1$4.a(context, holder, (Function0)onDone, service, state);
            }
            default: {
                return Step2TriggerKt.g(context, holder, (Function0)onDone, service, state);
            }
        }
    }
}
