/*
 * WebDAVManager.verifyHostname alone decides whether a TLS peer's host name is accepted; the class
 * holds no state.
 */
package com.telmerel.android.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class WebDavHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return WebDAVManager.verifyHostname(hostname, session);
    }
}
