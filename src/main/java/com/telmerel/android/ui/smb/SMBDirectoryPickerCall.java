/*
 * Holds nine captured values and, when invoked with no arguments, hands them to one of three
 * static methods on the SMBDirectoryPicker classes. The target is picked by the variant number set
 * at construction. The object keeps no state beyond these final fields, so invoke() can be called
 * any number of times and each call forwards the same references. Callers choose the behaviour
 * solely through the last constructor argument.
 */
package com.telmerel.android.ui.smb;

import android.content.Context;

import com.telmerel.android.model.SMBConfig;
import com.telmerel.android.network.SMBManager;

import kc.e0_2;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class SMBDirectoryPickerCall implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final i1_2 IsService;
    public final e0_2 Value;
    public final String _Ranking;
    public final Context context;
    public final i1_2 updateBundle;
    public final i1_2 updated;
    public final i1_2 using;
    public final SMBManager width;
    public final SMBConfig withMaxSize;

    public SMBDirectoryPickerCall(i1_2 mutableState, e0_2 coroutineScope, SMBManager sMBManager, SMBConfig sMBConfig, String str, Context context, i1_2 mutableState2, i1_2 mutableState3, i1_2 mutableState4, int i) {
        this.variant = i;
        this.IsService = mutableState;
        this.Value = coroutineScope;
        this.width = sMBManager;
        this.withMaxSize = sMBConfig;
        this._Ranking = str;
        this.context = context;
        // The three trailing i1_2 arguments land in using, updateBundle and updated. invoke()
        // passes them back in that same order, so all three targets receive the arguments in
        // exactly the order the constructor took them.
        this.using = mutableState2;
        this.updateBundle = mutableState3;
        this.updated = mutableState4;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.variant;
        i1_2 mutableState = this.updateBundle;
        i1_2 mutableState2 = this.updated;
        i1_2 mutableState3 = this.IsService;
        e0_2 coroutineScope = this.Value;
        SMBManager sMBManager = this.width;
        SMBConfig sMBConfig = this.withMaxSize;
        String str = this._Ranking;
        Context context = this.context;
        i1_2 mutableState4 = this.using;
        switch (i) {
            case 0:
                return SMBDirectoryPickerKt$SMBDirectoryPicker$4.loadCurrentDirectory$lambda$3(mutableState3, coroutineScope, sMBManager, sMBConfig, str, context, mutableState4, mutableState, mutableState2);
            case 1:
                return SMBDirectoryPickerKt$SMBDirectoryPicker$5.loadCurrentPath$lambda$3(mutableState3, coroutineScope, sMBManager, sMBConfig, str, context, mutableState4, mutableState, mutableState2);
            default:
                return SMBDirectoryPickerKt$SMBDirectoryPicker$5$1$2$1$1.invoke$navigateToParent(mutableState3, coroutineScope, sMBManager, sMBConfig, str, context, mutableState4, mutableState, mutableState2);
        }
    }
}
