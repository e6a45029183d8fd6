/*
 * Holds three captured objects and, when invoked, passes them to one of eight no-argument screen
 * actions chosen by kind. The actions are album refresh, navigate up, navigation, device-name and
 * language edits, file refresh, purchase and message opening. The fields are typed Object and cast
 * per branch, so the stored objects must match what the selected branch expects.
 */
package com.telmerel.android.ui;

import android.content.Context;

import com.telmerel.android.data.AppLanguage;
import com.telmerel.android.utils.DeviceIdentifier;
import com.telmerel.android.viewmodels.IncomingMessage;
import com.telmerel.android.viewmodels.MediaViewModel;
import com.telmerel.android.viewmodels.MessageViewModel;

import e3.FileSelection;

import kc.CoroutineScope;

import kotlin.jvm.functions.Function0;

import u2.MutableState;
import u2.State;

import z6.AppNavState;

public final class ScreenStateAction implements Function0 {
    // Selects which screen callback invoke() runs.
    public final int kind;
    public final Object state;
    public final Object source;
    public final Object target;

    /**
     * In this general form the first object goes to source, the second to target and the third to
     * state. For kind 2, for example, these are a Context, a NavigationItem and an AppNavState.
     */
    public ScreenStateAction(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.source = obj;
        this.target = obj2;
        this.state = obj3;
    }

    /**
     * Fixes kind 5 and stores the first MutableState in target and the CoroutineScope in source,
     * which is how refreshFiles reads them in its branch.
     */
    public ScreenStateAction(MutableState mutableState, CoroutineScope coroutineScope, MutableState mutableState2) {
        this.kind = 5;
        this.target = mutableState;
        this.source = coroutineScope;
        this.state = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AlbumGridScreenKt$AlbumGridScreen$11.onRefreshClick((CoroutineScope) this.source, (MediaViewModel) this.target, (State) this.state);
            case 1:
                return FilesScreenKt$FilesScreen$6.onNavigateUp((FileSelection) this.source, (MutableState) this.target, (MutableState) this.state);
            case 2:
                return PhotoSyncAppContentKt$PhotoSyncAppContent$16$1$4$1.navigateTo((Context) this.source, (NavigationItem) this.target, (AppNavState) this.state);
            case 3:
                return SettingsScreenKt$SettingsScreen$16$1$1.onEditDeviceName((DeviceIdentifier) this.source, (MutableState) this.target, (MutableState) this.state);
            case 4:
                return SettingsScreenKt$SettingsScreen$16$1$1$1$7$2$2.selectLanguage((AppLanguage) this.source, (MutableState) this.target, (MutableState) this.state);
            case 5:
                // The fields are passed as target, source, state. This hands refreshFiles the
                // first MutableState, the scope and the second MutableState in the order they
                // reached the three-argument constructor.
                return FilesScreenKt.refreshFiles((MutableState) this.target, (CoroutineScope) this.source, (MutableState) this.state);
            case 6:
                return PaywallScreenKt.startPurchase((Context) this.source, (Function0) this.target, (MutableState) this.state);
            default:
                return PhotoSyncAppContentKt.openIncomingMessage((Context) this.source, (IncomingMessage) this.target, (MessageViewModel) this.state);
        }
    }
}
