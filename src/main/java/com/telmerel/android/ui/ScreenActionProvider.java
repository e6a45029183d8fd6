/*
 * A zero-argument callback with four constructors. Each constructor sets its own kind and fills
 * the same six fields with different objects: two album grid actions (kinds 0 and 1) and two
 * settings screen actions (kinds 2 and 3). invoke casts the fields back to what that kind's
 * constructor stored and forwards them to the matching static screen function, returning its
 * result.
 */
package com.telmerel.android.ui;

import android.content.Context;

import com.telmerel.android.viewmodels.MediaViewModel;

import kotlin.jvm.functions.Function0;

import launcher.PermissionLauncher;

import material.SnackbarHostState;

import runtime.DerivedState;
import runtime.MutableState;

public final class ScreenActionProvider implements Function0 {
    public final int kind;
    public final Object callback;
    public final Object context;
    public final Object stateA;
    public final Object stateB;
    public final MutableState stateC;
    public final MutableState stateD;

    /**
     * Kind 0: callback holds the scope, context holds the Context and stateA holds the
     * PermissionLauncher. The three MutableState parameters are stored as stateC, stateD and
     * stateB, and invoke passes them on in that order.
     */
    public ScreenActionProvider(coroutines.CoroutineScope scope, Context context, PermissionLauncher launcher, MutableState stateC, MutableState stateD, MutableState stateB) {
        this.kind = 0;
        this.callback = scope;
        this.context = context;
        this.stateA = launcher;
        this.stateC = stateC;
        this.stateD = stateD;
        this.stateB = stateB;
    }

    /**
     * Kind 1: context holds a DerivedState rather than a Context, and stateA holds the
     * MediaViewModel. invoke passes stateC before the view model.
     */
    public ScreenActionProvider(coroutines.CoroutineScope scope, DerivedState gridState, MutableState selectionState, MediaViewModel mediaVm, MutableState sendingState, MutableState sendErrorState) {
        this.kind = 1;
        this.callback = scope;
        this.context = gridState;
        this.stateC = selectionState;
        this.stateA = mediaVm;
        this.stateD = sendingState;
        this.stateB = sendErrorState;
    }

    /**
     * Kind 2: stateA holds the Function0 that the callee receives first, and stateB holds the
     * SnackbarHostState that it receives last.
     */
    public ScreenActionProvider(Function0 restoreAction, coroutines.CoroutineScope scope, Context context, MutableState trialLoading, MutableState showTrialDialog, SnackbarHostState snackbarState) {
        this.kind = 2;
        this.stateA = restoreAction;
        this.callback = scope;
        this.context = context;
        this.stateC = trialLoading;
        this.stateD = showTrialDialog;
        this.stateB = snackbarState;
    }

    /**
     * Kind 3: callback holds a Function0 rather than a scope, and stateA and stateB hold
     * DerivedState values.
     */
    public ScreenActionProvider(Context context, Function0 profileGate, DerivedState isPremiumState, DerivedState isCurrentTrialState, MutableState showProfileUpgradeDialog, MutableState pendingAutoTransferProfileId) {
        this.kind = 3;
        this.context = context;
        this.callback = profileGate;
        this.stateA = isPremiumState;
        this.stateB = isCurrentTrialState;
        this.stateC = showProfileUpgradeDialog;
        this.stateD = pendingAutoTransferProfileId;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                coroutines.CoroutineScope scope = (coroutines.CoroutineScope) this.callback;
                Context context = (Context) this.context;
                PermissionLauncher launcher = (PermissionLauncher) this.stateA;
                // stateC and stateD are already typed as MutableState, so only the Object fields
                // need casts.
                return AlbumGridScreenKt$AlbumGridScreen$10.AlbumGridScreen$lambda$157$lambda$156$lambda$84(scope, context, launcher, stateC, stateD, (MutableState) this.stateB);
            }
            case 1: {
                coroutines.CoroutineScope scope = (coroutines.CoroutineScope) this.callback;
                DerivedState gridState = (DerivedState) this.context;
                MediaViewModel mediaViewModel = (MediaViewModel) this.stateA;
                return AlbumGridScreenKt$AlbumGridScreen$10.AlbumGridScreen$lambda$157$lambda$156$lambda$76(scope, gridState, stateC, mediaViewModel, stateD, (MutableState) this.stateB);
            }
            case 2: {
                Function0 trigger = (Function0) this.stateA;
                coroutines.CoroutineScope scope = (coroutines.CoroutineScope) this.callback;
                SnackbarHostState snackbarState = (SnackbarHostState) this.stateB;
                return SettingsScreenKt$SettingsScreen$16$1$5.SettingsScreen$lambda$17$lambda$16$lambda$5(trigger, scope, (Context) this.context, stateC, stateD, snackbarState);
            }
            // Only the fourth constructor reaches this branch, because the other three set kinds 0
            // to 2.
            default:
                return SettingsScreenKt$SettingsScreen$16$1$7.SettingsScreen$lambda$17$lambda$16$lambda$7((Context) this.context, (Function0) this.callback, (DerivedState) this.stateA, (DerivedState) this.stateB, stateC, stateD);
        }
    }
}
