/*
 * Captures the state for two zero-argument actions on the settings screen and, when invoked,
 * forwards it to two different static lambdas of the same nested class. Each constructor fixes the
 * variant. The two variants share most fields: a scope, a j8_2, a Context, an SMBManager and a run
 * of i1_2 values. The Object fields BIT and animation change type with the variant and are cast
 * back in invoke().
 */
package com.telmerel.android.ui.smb;

import android.content.Context;

import com.telmerel.android.data.SMBConfigManager;
import com.telmerel.android.network.SMBManager;

import h4.h3_2;

import kc.e0_2;

import kotlin.jvm.functions.Function0;

import q2.j8_2;

import u2.i1_2;

public final class SMBSettingsScreenCall implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    /**
     * Holds an h3_2 in variant 0 and an SMBConfigManager in variant 1.
     */
    public final Object BIT;
    public final e0_2 BINARY;
    public final j8_2 DECIMAL;
    public final i1_2 OCTAL;
    public final i1_2 OTHER;
    /**
     * Holds the last i1_2 argument in variant 0 and a Function0 in variant 1. This is why the
     * second constructor takes nine i1_2 arguments against ten, while both targets still receive
     * fifteen arguments.
     */
    public final Object animation;
    public final Context exposed;
    public final i1_2 mode;
    public final i1_2 os;
    public final i1_2 pauseCont;
    public final SMBManager unpack;
    public final i1_2 unused;
    public final i1_2 using;
    public final i1_2 weight;
    public final i1_2 x0;

    /**
     * For variant 0, the ten i1_2 arguments fill OCTAL, using, os, OTHER, pauseCont, mode, x0,
     * unused, weight and animation in that order. invoke() passes them on in the same order, after
     * the scope, h3_2, manager, j8_2 and context.
     */
    public SMBSettingsScreenCall(e0_2 coroutineScope, h3_2 connectionTestState, SMBManager sMBManager, j8_2 snackbarHostState, Context context, i1_2 mutableState, i1_2 mutableState2, i1_2 mutableState3, i1_2 mutableState4, i1_2 mutableState5, i1_2 mutableState6, i1_2 mutableState7, i1_2 mutableState8, i1_2 mutableState9, i1_2 mutableState10) {
        this.variant = 0;
        this.BINARY = coroutineScope;
        this.BIT = connectionTestState;
        this.unpack = sMBManager;
        this.DECIMAL = snackbarHostState;
        this.exposed = context;
        this.OCTAL = mutableState;
        this.using = mutableState2;
        this.os = mutableState3;
        this.OTHER = mutableState4;
        this.pauseCont = mutableState5;
        this.mode = mutableState6;
        this.x0 = mutableState7;
        this.unused = mutableState8;
        this.weight = mutableState9;
        this.animation = mutableState10;
    }

    /**
     * For variant 1, the first i1_2 goes to OCTAL and the next eight fill using through weight.
     * animation receives the Function0 in place of a tenth i1_2, and BIT takes the
     * SMBConfigManager.
     */
    public SMBSettingsScreenCall(e0_2 coroutineScope, i1_2 mutableState, j8_2 snackbarHostState, Context context, SMBManager sMBManager, SMBConfigManager sMBConfigManager, Function0 function0, i1_2 mutableState2, i1_2 mutableState3, i1_2 mutableState4, i1_2 mutableState5, i1_2 mutableState6, i1_2 mutableState7, i1_2 mutableState8, i1_2 mutableState9) {
        this.variant = 1;
        this.BINARY = coroutineScope;
        this.OCTAL = mutableState;
        this.DECIMAL = snackbarHostState;
        this.exposed = context;
        this.unpack = sMBManager;
        this.BIT = sMBConfigManager;
        this.animation = function0;
        this.using = mutableState2;
        this.os = mutableState3;
        this.OTHER = mutableState4;
        this.pauseCont = mutableState5;
        this.mode = mutableState6;
        this.x0 = mutableState7;
        this.unused = mutableState8;
        this.weight = mutableState9;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                h3_2 onUpdateTestState = (h3_2) this.BIT;
                i1_2 snackbarMessage = (i1_2) this.animation;
                return SMBSettingsScreenKt$SMBSettingsScreen$12$1$2$2.invoke$lambda$10$lambda$7$lambda$4$lambda$3(this.BINARY, onUpdateTestState, this.unpack, this.DECIMAL, this.exposed, this.OCTAL, this.using, this.os, this.OTHER, this.pauseCont, this.mode, this.x0, this.unused, this.weight, snackbarMessage);
            default:
                SMBConfigManager configManager = (SMBConfigManager) this.BIT;
                Function0 isSaving = (Function0) this.animation;
                return SMBSettingsScreenKt$SMBSettingsScreen$12$1$2$2.invoke$lambda$10$lambda$7$lambda$6$lambda$5(this.BINARY, this.OCTAL, this.DECIMAL, this.exposed, this.unpack, configManager, isSaving, this.using, this.os, this.OTHER, this.pauseCont, this.mode, this.x0, this.unused, this.weight);
        }
    }
}
