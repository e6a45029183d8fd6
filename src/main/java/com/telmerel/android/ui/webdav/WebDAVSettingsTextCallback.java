/*
 * Serves as the change callback for the WebDAV settings form. It sends a new host, port, username
 * or password string, or an SSL switch value, to its update helper. The same three state holders
 * go to every branch in the same order, and the kind code picks the field.
 */
package com.telmerel.android.ui.webdav;

import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class WebDAVSettingsTextCallback implements Function1 {
    public final int kind;
    public final i1_2 stateQ;
    public final i1_2 stateV;
    public final i1_2 stateW;

    public WebDAVSettingsTextCallback(i1_2 stateQ, i1_2 stateV,
                                       i1_2 stateW, int kind) {
        this.kind = kind;
        this.stateQ = stateQ;
        this.stateV = stateV;
        this.stateW = stateW;
    }

    @Override
    public final Object invoke(Object p0) {
        // Kinds 0 to 3 cast the argument to String. Unlike WebDAVSettingsCallback, this
        // constructor takes kind as its last parameter, not its first.
        switch (kind) {
            case 0:
                return WebDAVSettingsScreenKt$WebDAVSettingsScreen$16$2$1$2.updateHost(
                        stateQ, stateV, stateW, (String) p0);
            case 1:
                return WebDAVSettingsScreenKt$WebDAVSettingsScreen$16$2$1$2.updatePort(
                        stateQ, stateV, stateW, (String) p0);
            case 2:
                return WebDAVSettingsScreenKt$WebDAVSettingsScreen$16$2$1$2.updateUsername(
                        stateQ, stateV, stateW, (String) p0);
            case 3:
                return WebDAVSettingsScreenKt$WebDAVSettingsScreen$16$2$1$2.updatePassword(
                        stateQ, stateV, stateW, (String) p0);
            // Every kind other than 0 to 3 ends here and expects a Boolean, so passing a String
            // with such a kind throws ClassCastException.
            default:
                return WebDAVSettingsScreenKt$WebDAVSettingsScreen$16$2$3$2.onSslToggled(
                        stateQ, stateV, stateW, (Boolean) p0);
        }
    }
}
