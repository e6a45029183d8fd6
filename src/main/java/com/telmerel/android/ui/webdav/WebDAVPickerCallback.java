/*
 * Captures the WebDAV config manager, context, network manager, an owner object and four state
 * holders, so the directory picker can rebuild its directory list from a one-argument callback.
 * Each invoke forwards all captured values plus the argument, cast to t_2, to
 * populateDirectoryList and returns that helper's result.
 */
package com.telmerel.android.ui.webdav;

import android.content.Context;

import com.telmerel.android.data.WebDAVConfigManager;
import com.telmerel.android.network.WebDAVManager;

import kc.e0_2;

import kotlin.jvm.functions.Function1;

import t1.t_2;

import u2.i1_2;

public final class WebDAVPickerCallback implements Function1 {
    public final WebDAVConfigManager configManager;
    public final i1_2 scope;
    public final e0_2 owner;
    public final Context context;
    public final WebDAVManager webDavManager;
    public final i1_2 stateY;
    public final i1_2 stateZ;
    public final i1_2 pickerState;

    public WebDAVPickerCallback(e0_2 owner, WebDAVConfigManager configManager, Context context,
                                 WebDAVManager webDavManager, i1_2 scope, i1_2 stateY,
                                 i1_2 stateZ, i1_2 pickerState) {
        this.configManager = configManager;
        this.scope = scope;
        this.owner = owner;
        this.context = context;
        this.webDavManager = webDavManager;
        this.stateY = stateY;
        this.stateZ = stateZ;
        this.pickerState = pickerState;
    }

    @Override
    public final Object invoke(Object o) {
        // The argument is cast to t_2 without a check, so any other type throws
        // ClassCastException. The fields go out in a different order from the constructor's
        // parameters (configManager and scope before owner), which must be kept in step if either
        // signature changes.
        return WebDAVDirectoryPickerKt$WebDAVDirectoryPicker$4.populateDirectoryList(
                configManager, scope, owner, context, webDavManager, stateY, stateZ, pickerState,
                (t_2) o);
    }
}
