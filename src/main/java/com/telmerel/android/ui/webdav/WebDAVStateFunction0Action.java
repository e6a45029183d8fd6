/*
 * Bundles the shared inputs for loading a WebDAV directory listing into a zero-argument action for
 * the directory picker. These are the owner, config manager, context, network manager and four
 * state holders. invoke forwards the same eight values, in the same order, to one of three helpers
 * chosen by the kind code and returns whatever that helper returns.
 */
package com.telmerel.android.ui.webdav;

import android.content.Context;

import com.telmerel.android.data.WebDAVConfigManager;
import com.telmerel.android.network.WebDAVManager;

import kc.e0_2;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class WebDAVStateFunction0Action implements Function0 {
    public final int kind;
    public final i1_2 scope;
    public final e0_2 owner;
    public final WebDAVConfigManager configManager;
    public final Context context;
    public final WebDAVManager webDavManager;
    public final i1_2 sessionState;
    public final i1_2 pickerState;
    public final i1_2 browseState;

    public WebDAVStateFunction0Action(i1_2 scope, e0_2 owner, WebDAVConfigManager configManager,
                                      Context context, WebDAVManager webDavManager, i1_2 sessionState,
                                      i1_2 pickerState, i1_2 browseState, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.owner = owner;
        this.configManager = configManager;
        this.context = context;
        this.webDavManager = webDavManager;
        this.sessionState = sessionState;
        this.pickerState = pickerState;
        this.browseState = browseState;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 call same-named reloadDirectory helpers on two different picker classes.
        // Changing the kind swaps which helper runs even though the arguments are identical.
        switch (kind) {
            case 0:
                return WebDAVDirectoryPickerKt$WebDAVDirectoryPicker$3.reloadDirectory(owner, configManager, context, webDavManager, scope, sessionState, pickerState, browseState);
            case 1:
                return WebDAVDirectoryPickerKt$WebDAVDirectoryPicker$4.reloadDirectory(owner, configManager, context, webDavManager, scope, sessionState, pickerState, browseState);
            // Any kind other than 0 or 1 loads the current directory. In every branch the
            // arguments start with owner and put scope fifth, while the constructor takes scope
            // first.
            default:
                return WebDAVDirectoryPickerKt$WebDAVDirectoryPicker$4$1$2$1$1$1.loadCurrentDirectory(owner, configManager, context, webDavManager, scope, sessionState, pickerState, browseState);
        }
    }
}
