/*
 * Bundles the values for one of two zero-argument actions and forwards them to a static method
 * when invoked. Variant 0 goes to onCreateFolder on the directory picker and variant 1 goes to
 * onSaveClicked on the settings screen. Each constructor fixes the variant itself, so the overload
 * a caller uses decides the action. The three fields typed Object (box, token, users) hold
 * different kinds of value per variant and are cast back in invoke().
 */
package com.telmerel.android.ui.smb;

import android.content.Context;

import com.telmerel.android.data.SMBConfigManager;
import com.telmerel.android.model.SMBConfig;
import com.telmerel.android.network.SMBManager;

import kc.e0_2;

import kotlin.jvm.functions.Function0;

import q2.j8_2;

import u2.i1_2;

public final class SMBManagerSettingsCall implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final Context atom;
    public final Object box;
    public final i1_2 col;
    public final i1_2 cursor;
    public final i1_2 entry;
    public final e0_2 time;
    public final Object token;
    public final Object users;
    public final i1_2 using;
    public final i1_2 vapor;
    public final i1_2 zone;

    /**
     * Sets up variant 1. box receives the SMBConfigManager, token the Function0 and users the
     * j8_2, matching the casts in the default branch of invoke().
     */
    public SMBManagerSettingsCall(SMBConfigManager sMBConfigManager, e0_2 coroutineScope, Function0 function0, i1_2 mutableState, i1_2 mutableState2, i1_2 mutableState3, i1_2 mutableState4, i1_2 mutableState5, i1_2 mutableState6, j8_2 snackbarHostState, Context context) {
        this.variant = 1;
        this.box = sMBConfigManager;
        this.time = coroutineScope;
        this.token = function0;
        this.col = mutableState;
        this.entry = mutableState2;
        this.cursor = mutableState3;
        this.zone = mutableState4;
        this.using = mutableState5;
        this.vapor = mutableState6;
        this.users = snackbarHostState;
        this.atom = context;
    }

    /**
     * Sets up variant 0. box gets the SMBManager, token the SMBConfig and users the String, so the
     * same three slots are reused from the other constructor with different types.
     */
    public SMBManagerSettingsCall(e0_2 coroutineScope, i1_2 mutableState, SMBManager sMBManager, i1_2 mutableState2, SMBConfig sMBConfig, String str, Context context, i1_2 mutableState3, i1_2 mutableState4, i1_2 mutableState5, i1_2 mutableState6) {
        this.variant = 0;
        this.time = coroutineScope;
        this.col = mutableState;
        this.box = sMBManager;
        this.entry = mutableState2;
        this.token = sMBConfig;
        this.users = str;
        this.atom = context;
        this.cursor = mutableState3;
        this.zone = mutableState4;
        this.using = mutableState5;
        this.vapor = mutableState6;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The casts hold because each constructor stores the types its branch expects. The
        // arguments then reach the target in the same order the matching constructor took them.
        switch (this.variant) {
            case 0:
                SMBManager width = (SMBManager) this.box;
                SMBConfig withMaxSize = (SMBConfig) this.token;
                String str = (String) this.users;
                i1_2 mutableState4 = this.using;
                i1_2 mutableState5 = this.vapor;
                return SMBDirectoryPickerKt$SMBDirectoryPicker$5$3.invoke$onCreateFolder(this.time, this.col, width, this.entry, withMaxSize, str, this.atom, this.cursor, this.zone, mutableState4, mutableState5);
            default:
                SMBConfigManager service = (SMBConfigManager) this.box;
                Function0 onSave = (Function0) this.token;
                j8_2 api = (j8_2) this.users;
                Context atom = this.atom;
                return SMBSettingsScreenKt$SMBSettingsScreen$10$2.invoke$onSaveClicked(service, this.time, onSave, this.col, this.entry, this.cursor, this.zone, this.using, this.vapor, api, atom);
        }
    }
}
