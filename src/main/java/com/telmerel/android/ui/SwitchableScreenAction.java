/*
 * Serves three no-argument actions from five Object-typed fields filled by two constructors: an
 * album confirm, a share URL copy and a device settings apply. Invoke casts each field to the type
 * its branch expects, so the constructor and kind used decide how the fields are read.
 */
package com.telmerel.android.ui;

import android.content.Context;

import com.telmerel.android.utils.DeviceIdentifier;
import com.telmerel.android.viewmodels.MediaViewModel;

import h4.ShareUrlState;

import kc.CoroutineScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import q2.SnackbarHostState;

import u2.MutableState;
import u2.ServiceHolder;

public final class SwitchableScreenAction implements Function0 {
    // Selects which screen callback invoke() runs.
    public final int kind;
    public final Object model;
    public final Object first;
    public final Object scope;
    public final Object second;
    public final Object third;

    /**
     * Here scope takes the first object, model the second, and the three MutableStates go to
     * first, second and third. Kind 0 expects a CoroutineScope and a MediaViewModel, while other
     * values expect a DeviceIdentifier and a Function1.
     */
    public SwitchableScreenAction(Object obj, Object obj2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.kind = i;
        this.scope = obj;
        this.model = obj2;
        this.first = mutableState;
        this.second = mutableState2;
        this.third = mutableState3;
    }

    /**
     * Fixes kind 1 and reuses the fields: the share URL state in model, the string in first, the
     * snackbar host in second and the Context in third.
     */
    public SwitchableScreenAction(ShareUrlState shareUrlState, String str, CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, Context context) {
        this.kind = 1;
        this.model = shareUrlState;
        this.first = str;
        this.scope = coroutineScope;
        this.second = snackbarHostState;
        this.third = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AlbumGridScreenKt$AlbumGridScreen$11.onConfirmClick((CoroutineScope) this.scope, (MediaViewModel) this.model, (MutableState) this.first, (MutableState) this.second, (MutableState) this.third);
            case 1:
                return NetworkSharingScreenKt$NetworkSharingScreen$4$1$2$1.copyShareUrl((ShareUrlState) this.model, (String) this.first, (CoroutineScope) this.scope, (SnackbarHostState) this.second, (Context) this.third);
            default:
                // The object in third is cast to ServiceHolder here, so for this branch the fifth
                // constructor argument must also be one.
                return SettingsScreenKt$SettingsScreen$16$4.applyDeviceSettings((DeviceIdentifier) this.scope, (Function1) this.model, (MutableState) this.first, (MutableState) this.second, (ServiceHolder) this.third);
        }
    }
}
