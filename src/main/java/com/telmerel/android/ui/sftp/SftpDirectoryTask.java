/*
 * Defers one of three SFTP directory-picker actions until invoke. The instance captures a
 * coroutine scope, a config manager, a Context, an SFTPManager and four state holders. invoke
 * passes all eight, in one fixed order, to the helper that selector picks.
 */
package com.telmerel.android.ui.sftp;

import android.content.Context;

import com.telmerel.android.data.SFTPConfigManager;
import com.telmerel.android.network.SFTPManager;

import kc.e0_2;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class SftpDirectoryTask implements Function0 {
    public final int selector;
    public final e0_2 scope;
    public final SFTPConfigManager config;
    public final Context appContext;
    public final SFTPManager manager;
    public final i1_2 flowA;
    public final i1_2 flowB;
    public final i1_2 flowC;
    public final i1_2 stateFlow;
    public SftpDirectoryTask(i1_2 stateFlow, e0_2 scope, SFTPConfigManager config, Context appContext, SFTPManager manager, i1_2 flowA, i1_2 flowB, i1_2 flowC, int selector) {
        this.selector = selector;
        this.stateFlow = stateFlow;
        this.scope = scope;
        this.config = config;
        this.appContext = appContext;
        this.manager = manager;
        this.flowA = flowA;
        this.flowB = flowB;
        this.flowC = flowC;
    }
    @Override
    public final Object invoke() {
    	// Selectors 0 and 1 pick the picker's $3 and $4 helpers, and any other value reloads the
    	// current path through invoke$reloadCurrentPath. Each branch returns the helper's own
    	// result.
    	switch (this.selector) {
            case 0:
                return SFTPDirectoryPickerKt$SFTPDirectoryPicker$3.invoke$lambda$5(stateFlow, scope, config, appContext, manager, flowA, flowB, flowC);
            case 1:
                return SFTPDirectoryPickerKt$SFTPDirectoryPicker$4.invoke$lambda$4$lambda$3(stateFlow, scope, config, appContext, manager, flowA, flowB, flowC);
            default:
                return SFTPDirectoryPickerKt$SFTPDirectoryPicker$4$1$2$1$1$1.invoke$reloadCurrentPath(stateFlow, scope, config, appContext, manager, flowA, flowB, flowC);
        }
    }
}
