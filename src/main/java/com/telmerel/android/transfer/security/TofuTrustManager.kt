/*
 * Decides TLS peer trust by public key fingerprint rather than by certificate authority, for both
 * the client and the server side of a connection. Each check takes only the first certificate in
 * the chain, hashes its key with CertificateManager.extractFingerprint and passes the result to
 * TrustedPeersManager, throwing CertificateException when that call returns false. The constructor
 * loads the stored fingerprints first so that the checks see them.
 */
package com.telmerel.android.transfer.security

import android.content.Context
import com.telmerel.android.util.Logger
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class TofuTrustManager(private val context: Context) : X509TrustManager {
    
    companion object {
        private const val TAG = "TofuTrustManager"
    }
    
    init {
        TrustedPeersManager.init(context)
    }
    
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        // A missing client chain is accepted, so a client that sends no certificate still
        // connects.
        if (chain == null || chain.isEmpty()) {
            Logger.d(TAG, "No client certificate provided (optional for TOFU)")
            return
        }
        
        val certificate = chain[0]
        val fingerprint = CertificateManager.extractFingerprint(certificate)
        Logger.d(TAG, "Verifying client certificate with fingerprint: ${fingerprint.take(16)}...")
        
        if (!TrustedPeersManager.verifyOrTrustOnFirstUse(context, fingerprint)) {
            throw CertificateException("Certificate fingerprint verification failed")
        }
        
        Logger.d(TAG, "Client certificate verified (TOFU)")
    }
    
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        if (chain == null || chain.isEmpty()) {
            // Unlike a client, a server must present a certificate or the handshake fails here.
            throw CertificateException("No certificate provided by server")
        }
        
        val certificate = chain[0]
        val fingerprint = CertificateManager.extractFingerprint(certificate)
        Logger.d(TAG, "Verifying server certificate with fingerprint: ${fingerprint.take(16)}...")
        
        if (!TrustedPeersManager.verifyOrTrustOnFirstUse(context, fingerprint)) {
            throw CertificateException("Certificate fingerprint verification failed")
        }
        
        Logger.d(TAG, "Server certificate verified (TOFU)")
    }
    
    override fun getAcceptedIssuers(): Array<X509Certificate> {
        // Names no issuers, so no certificate authority is offered to peers.
        return emptyArray()
    }
}
