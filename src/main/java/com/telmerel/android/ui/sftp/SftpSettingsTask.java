/*
 * Holds the captured values for two SFTP actions and runs one of them on invoke. Selector 1 saves
 * the SFTP configuration through saveSftpConfig, and selector 0 runs a directory-picker helper.
 * Each constructor fixes its own selector, so the call site chooses the action by which
 * constructor it uses.
 */
package com.telmerel.android.ui.sftp;

import android.content.Context;

import com.telmerel.android.data.SFTPConfigManager;
import com.telmerel.android.network.SFTPManager;

import kc.e0_2;

import kotlin.jvm.functions.Function0;

import q2.j8_2;

import u2.i1_2;

public final class SftpSettingsTask implements Function0 {
    public final int selector;
    public final e0_2 scope;
    public final SFTPConfigManager config;
    public final Context appContext;
    /**
     * function and extra change type with the selector. For selector 1 they hold a Function0 and a
     * j8_2; for selector 0 they hold an i1_2 and an SFTPManager. invoke casts them to match.
     */
    public final Object function;
    public final Object extra;
    public final i1_2 flowW;
    public final i1_2 flowX;
    public final i1_2 flowY;
    public final i1_2 flowZ;
    public final i1_2 flowA;
    public SftpSettingsTask(SFTPConfigManager config, e0_2 scope, Function0 function, i1_2 flowW, i1_2 flowX, i1_2 flowY, i1_2 flowZ, i1_2 flowA, j8_2 hostState, Context context) {
        this.selector = 1;
        this.config = config;
        this.scope = scope;
        this.function = function;
        this.flowW = flowW;
        this.flowX = flowX;
        this.flowY = flowY;
        this.flowZ = flowZ;
        this.flowA = flowA;
        this.extra = hostState;
        this.appContext = context;
    }
    /**
     * Unlike the other constructor, this one takes flowW as its first parameter and stores the
     * trailing i1_2 in function.
     */
    public SftpSettingsTask(i1_2 flowW, e0_2 scope, SFTPConfigManager config, Context appContext, SFTPManager manager, i1_2 flowX, i1_2 flowY, i1_2 flowZ, i1_2 flowA, i1_2 function) {
        this.selector = 0;
        this.flowW = flowW;
        this.scope = scope;
        this.config = config;
        this.appContext = appContext;
        this.extra = manager;
        this.flowX = flowX;
        this.flowY = flowY;
        this.flowZ = flowZ;
        this.flowA = flowA;
        this.function = function;
    }
    @Override
    public final Object invoke() {
    	switch (this.selector) {
            case 0:
                return SFTPDirectoryPickerKt$SFTPDirectoryPicker$4$1$4.invoke$lambda$5(flowW, scope, config, appContext, (SFTPManager) extra, flowX, flowY, flowZ, flowA, (i1_2) function);
            default:
                return SFTPSettingsScreenKt$SFTPSettingsScreen$11$2.invoke$saveSftpConfig(config, scope, (Function0) function, flowW, flowX, flowY, flowZ, flowA, (j8_2) extra, appContext);
        }
    }
}
