/*
 * Supplies this device's TLS identity: an EC P-256 key pair kept in the Android KeyStore under a
 * fixed alias, with a certificate the KeyStore creates when the key is generated.
 * getOrCreateKeyStore loads that entry or generates it once, and both getCertificateFingerprint
 * and getSSLContext go through it, so the first call to either may create the key. The KeyStore
 * and the TLS 1.3 SSLContext built from it stay cached in the object until clearCache drops them.
 * extractFingerprint turns any certificate's public key into the colon-separated SHA-256 string
 * that TofuTrustManager checks against TrustedPeersManager.
 */
package com.telmerel.android.transfer.security

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.telmerel.android.util.Logger
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import java.util.Date
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object CertificateManager {
    private const val TAG = "CertificateManager"
    private const val KEYSTORE_ALIAS = "syncdrop_tls_cert"
    private const val ANDROID_KEYSTORE = "AndroidKeyStore"
    
    /**
     * Set only by getOrCreateKeyStore; once set, later calls skip loading the KeyStore and
     * checking the alias.
     */
    private var cachedKeyStore: java.security.KeyStore? = null
    private var cachedSSLContext: SSLContext? = null
    
    @Synchronized
    private fun getOrCreateKeyStore(context: Context): java.security.KeyStore {
        cachedKeyStore?.let { return it }
        
        val keyStore = java.security.KeyStore.getInstance(ANDROID_KEYSTORE)
        // The instance must be loaded before containsAlias or getCertificate can be used on it.
        keyStore.load(null)
        
        if (keyStore.containsAlias(KEYSTORE_ALIAS)) {
            Logger.d(TAG, "Loaded existing TLS certificate from KeyStore")
        } else {
            // Generating the pair also stores a certificate under the alias, so the next run finds
            // it via containsAlias.
            generateAndStoreCertificate(context, keyStore)
            Logger.i(TAG, "Generated new EC TLS certificate")
        }
        
        cachedKeyStore = keyStore
        return keyStore
    }
    
    private fun generateAndStoreCertificate(context: Context, keyStore: java.security.KeyStore) {
        val keyPairGenerator = KeyPairGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_EC,
            ANDROID_KEYSTORE
        )
        
        val deviceName = android.os.Build.MODEL
        // The CN takes at most the first 30 characters of the device model.
        val subject = "CN=${deviceName.take(30)},O=SyncDrop,OU=TLS"
        // Milliseconds since the epoch serve as the certificate serial number.
        val serialNumber = java.math.BigInteger.valueOf(System.currentTimeMillis())
        
        val startDate = Date()
        // Validity ends ten 365-day years (3,650 days) after now, with leap days not counted.
        val endDate = Date(startDate.time + 10L * 365 * 24 * 60 * 60 * 1000)
        
        // Sign and verify purposes with these digests let the key sign TLS handshakes, and the
        // KeyStore issues the certificate with the subject, serial and dates set below.
        val parameterSpec = KeyGenParameterSpec.Builder(
            KEYSTORE_ALIAS,
            KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
        )
            .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
            .setCertificateSubject(javax.security.auth.x500.X500Principal(subject))
            .setCertificateSerialNumber(serialNumber)
            .setCertificateNotBefore(startDate)
            .setCertificateNotAfter(endDate)
            .setDigests(
                KeyProperties.DIGEST_NONE,
                KeyProperties.DIGEST_SHA256,
                KeyProperties.DIGEST_SHA384,
                KeyProperties.DIGEST_SHA512
            )
            .build()
        
        keyPairGenerator.initialize(parameterSpec)
        // The returned pair is not kept because the KeyStore holds it under the alias.
        keyPairGenerator.generateKeyPair()
        
        Logger.d(TAG, "EC Certificate generated with subject: $subject")
    }
    
    /**
     * Hashes the public key, not the whole certificate, so a new certificate over the same key
     * gives the same fingerprint. Example: the 32 hash bytes become 32 two-digit lowercase hex
     * pairs joined by colons, 95 characters in all.
     */
    fun extractFingerprint(certificate: java.security.cert.X509Certificate): String {
        val publicKeyBytes = certificate.publicKey.encoded
        // For an uncompressed EC point in a 91-byte SubjectPublicKeyInfo, hash only the 65-byte point
        val coordinates = if (publicKeyBytes.size == 91 && publicKeyBytes[publicKeyBytes.size - 65].toInt() == 0x04) {
            publicKeyBytes.copyOfRange(publicKeyBytes.size - 65, publicKeyBytes.size)
        } else {
            // Any other key encoding is hashed whole.
            publicKeyBytes
        }
        val digest = java.security.MessageDigest.getInstance("SHA-256")
        val hash = digest.digest(coordinates)
        return hash.joinToString(":") { "%02x".format(it) }
    }
    
    fun getCertificateFingerprint(context: Context): String {
        val keyStore = getOrCreateKeyStore(context)
        // The cast relies on the entry under the alias holding an X.509 certificate, as generation
        // creates.
        val certificate = keyStore.getCertificate(KEYSTORE_ALIAS) as java.security.cert.X509Certificate
        return extractFingerprint(certificate)
    }
    
    @Synchronized
    fun getSSLContext(context: Context): SSLContext {
        cachedSSLContext?.let { return it }
        
        val keyStore = getOrCreateKeyStore(context)
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        // A null password fits the Android KeyStore, whose keys carry none.
        kmf.init(keyStore, null)
        
        val sslContext = SSLContext.getInstance("TLSv1.3")
        // Peers are judged by TofuTrustManager instead of by certificate authorities; the null
        // SecureRandom leaves the default source.
        sslContext.init(kmf.keyManagers, arrayOf(TofuTrustManager(context)), null)
        
        cachedSSLContext = sslContext
        return sslContext
    }
    
    /**
     * Later calls rebuild from the KeyStore, and the stored key is kept, so the fingerprint stays
     * the same.
     */
    fun clearCache() {
        cachedKeyStore = null
        cachedSSLContext = null
    }
}
