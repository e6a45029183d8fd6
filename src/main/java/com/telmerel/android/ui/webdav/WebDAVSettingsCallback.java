/*
 * Routes six one-argument callbacks for the WebDAV settings screen through one Function1 class.
 * These are clearing keyboard focus, handling keys for the host, port, username and password
 * fields, and registering a resume observer. The two stored objects and the argument are cast to
 * different types depending on the kind code.
 */
package com.telmerel.android.ui.webdav;

import app.adapters.l1_2;

import androidx.lifecycle.v_2;

import h4.h3_2;

import kotlin.jvm.functions.Function1;

import m3.e_2;

import u2.g1_2;
import u2.k0_2;

public final class WebDAVSettingsCallback implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public WebDAVSettingsCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p0) {
        // Kinds 0 to 4 all read first as h3_2 and second as l3.j_2. Only the argument type
        // differs: e_2 for kind 0 and l1_2 for the four field handlers.
        switch (kind) {
            case 0:
                return WebDAVSettingsScreenKt$WebDAVSettingsScreen$16$1$1.clearKeyboardAndFocus(
                        (h3_2) first, (l3.j_2) second, (e_2) p0);
            case 1:
                return WebDAVSettingsScreenKt$WebDAVSettingsScreen$16$2$1$2.handleHostKey(
                        (h3_2) first, (l3.j_2) second, (l1_2) p0);
            case 2:
                return WebDAVSettingsScreenKt$WebDAVSettingsScreen$16$2$1$2.handlePortKey(
                        (h3_2) first, (l3.j_2) second, (l1_2) p0);
            case 3:
                return WebDAVSettingsScreenKt$WebDAVSettingsScreen$16$2$1$2.handleUsernameKey(
                        (h3_2) first, (l3.j_2) second, (l1_2) p0);
            case 4:
                return WebDAVSettingsScreenKt$WebDAVSettingsScreen$16$2$1$2.handlePasswordKey(
                        (h3_2) first, (l3.j_2) second, (l1_2) p0);
            // Any kind of 5 or more, or below 0, reads first as v_2 and second as g1_2. Objects
            // built for kinds 0 to 4 would fail these casts.
            default:
                return WebDAVSettingsScreenKt.registerResumeObserver(
                        (v_2) first, (g1_2) second, (k0_2) p0);
        }
    }
}
