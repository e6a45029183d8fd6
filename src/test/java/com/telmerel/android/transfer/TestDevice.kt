/*
 * Gives Robolectric tests an AndroidKeyStore security provider and a media content provider.
 * install puts the provider in at top priority and registers MediaProvider under the "media"
 * authority, so it must run before any code asks for those keys or that authority. The key store
 * classes share the object's entries and secrets maps. The EC generator builds a self-signed
 * certificate from the KeyGenParameterSpec and stores the private key with it, the AES generator
 * stores a secret key, and Store answers lookups from both maps. waitFor drives the main looper
 * for tests whose work lands on the main thread.
 */
package com.telmerel.android.transfer

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.security.keystore.KeyGenParameterSpec
import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x509.Time
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.Signature
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import java.util.Collections
import java.util.Date
import java.util.Enumeration

/**
 * Test stand-ins for the parts of a device that Robolectric lacks: the AndroidKeyStore provider
 * (an in-memory key store whose EC key generator makes the self-signed certificate the spec asks
 * for, and AES keys for EncryptedSharedPreferences) and the system media provider (rows kept in memory, data in files).
 */
object TestDevice {
    /**
     * insertProviderAt does nothing when a provider with the same name is already installed, so
     * any earlier AndroidKeyStore is removed first. At position 1 this provider comes ahead of
     * every other one in algorithm lookups.
     */
    fun install(): MediaProvider {
        Security.removeProvider("AndroidKeyStore")
        Security.insertProviderAt(KeyStoreProvider(), 1)
        // The created provider is returned so tests can read its rows and files.
        return Robolectric.setupContentProvider(MediaProvider::class.java, "media")
    }

    /** Runs the main looper until [done] holds, for work posted to Dispatchers.Main. */
    fun waitFor(timeoutMs: Long = 20_000, done: () -> Boolean) {
        // Each pass idles the main looper once, running whatever is queued there, then sleeps 20
        // ms before checking done again.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // With the default of 20000 ms, the loop ends with an IllegalStateException "timed
            // out" after about 20 seconds of polling.
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * This provider is passed by name for EC generation and signing, so those calls do not depend
     * on the provider order that install changes.
     */
    private val bouncyCastle = org.bouncycastle.jce.provider.BouncyCastleProvider()
    /**
     * Maps an alias to its private key and certificate. Generator writes it and Store reads it; it
     * is a synchronized map so calls from different threads see a consistent map.
     */
    private val entries = Collections.synchronizedMap(mutableMapOf<String, Pair<PrivateKey, Certificate>>())
    /**
     * Maps an alias to an AES key from AesGenerator. Store returns these from engineGetKey and
     * engineContainsAlias, but never lists, counts or deletes them.
     */
    private val secrets = Collections.synchronizedMap(mutableMapOf<String, SecretKey>())

    /**
     * The three engine classes are registered by class name, and the JCA instantiates them by
     * reflection. That is why they are public nested classes with no-argument constructors.
     */
    class KeyStoreProvider : Provider("AndroidKeyStore", "1.0", "test key store") {
        init {
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyPairGenerator.EC", Generator::class.java.name)
            put("KeyGenerator.AES", AesGenerator::class.java.name)
        }
    }

    /**
     * Every read goes to the shared maps, and the set operations throw, so entries come only from
     * the generators. Load and store do nothing, so the contents last only as long as the JVM.
     */
    class Store : KeyStoreSpi() {
        /**
         * A key pair under an alias wins over an AES key under the same alias. The password is
         * ignored.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.first ?: secrets[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = entries[alias]?.let { arrayOf(it.second) }
        override fun engineGetCertificate(alias: String): Certificate? = entries[alias]?.second
        /**
         * No creation time is kept; every call returns the current time.
         */
        override fun engineGetCreationDate(alias: String): Date = Date()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { entries.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = entries.containsKey(alias) || secrets.containsKey(alias)
        override fun engineSize(): Int = entries.size
        override fun engineIsKeyEntry(alias: String): Boolean = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        /**
         * Matches by certificate equality and returns the first alias found, or null if there is
         * none.
         */
        override fun engineGetCertificateAlias(cert: Certificate): String? = entries.entries.firstOrNull { it.value.second == cert }?.key
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class Generator : KeyPairGeneratorSpi() {
        private lateinit var spec: KeyGenParameterSpec
        override fun initialize(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()
        /**
         * Only a KeyGenParameterSpec is accepted; any other spec fails the cast with a
         * ClassCastException.
         */
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) { spec = params as KeyGenParameterSpec }

        override fun generateKeyPair(): KeyPair {
            // The curve comes from the spec's algorithmParameterSpec, which must be an
            // ECGenParameterSpec or the cast throws.
            val pair = java.security.KeyPairGenerator.getInstance("EC", bouncyCastle)
                .apply { initialize(spec.algorithmParameterSpec as ECGenParameterSpec) }.generateKeyPair()
            // The issuer and subject are the same name, so the certificate is self-signed.
            val name = X500Name(spec.certificateSubject.name)
            // The same identifier goes into both the signed part and the outer certificate, and
            // X.509 requires the two to match.
            val algorithm = AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256)
            val tbs = V3TBSCertificateGenerator().apply {
                setSerialNumber(ASN1Integer(spec.certificateSerialNumber))
                setIssuer(name)
                setSubject(name)
                setStartDate(Time(spec.certificateNotBefore))
                setEndDate(Time(spec.certificateNotAfter))
                setSignature(algorithm)
                setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.public.encoded))
            }.generateTBSCertificate()
            // The DER encoding of the to-be-signed part is signed with the newly generated private
            // key.
            val signature = Signature.getInstance("SHA256withECDSA", bouncyCastle)
                .apply { initSign(pair.private); update(tbs.encoded) }.sign()
            // An X.509 certificate is a sequence of three things: the signed part, the algorithm
            // identifier and the signature as a bit string.
            val der = DERSequence(ASN1EncodableVector().apply { add(tbs); add(algorithm); add(DERBitString(signature)) }).encoded
            // Parsing the DER through the default CertificateFactory yields a standard
            // java.security certificate object.
            val cert = CertificateFactory.getInstance("X.509").generateCertificate(der.inputStream())
            // Storing under the spec's alias replaces any earlier pair kept under that alias.
            entries[spec.keystoreAlias] = pair.private to cert
            return pair
        }
    }

    /** A plain AES key kept under the spec's alias; ciphers use it through the default provider. */
    class AesGenerator : KeyGeneratorSpi() {
        private lateinit var spec: KeyGenParameterSpec
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException()
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()
        /**
         * Only a KeyGenParameterSpec is accepted; the key size and alias are both read from it.
         */
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) { spec = params as KeyGenParameterSpec }
        /**
         * The key is made by the JDK's SunJCE provider at the spec's keySize. It is stored under
         * the alias before being returned.
         */
        override fun engineGenerateKey(): SecretKey = javax.crypto.KeyGenerator.getInstance("AES", "SunJCE")
            .apply { init(spec.keySize) }.generateKey().also { secrets[spec.keystoreAlias] = it }
    }

    /**
     * Rows are kept in memory, keyed by id, and each row's bytes go to a file named by that id in
     * the cache's media folder. update, delete and query ignore the selection arguments.
     */
    class MediaProvider : ContentProvider() {
        /**
         * This is public so tests can read what was inserted, for example the _display_name of
         * each row.
         */
        val rows = mutableMapOf<Long, ContentValues>()
        /**
         * Lazy because context is available only once the provider is attached.
         */
        private val dir by lazy { File(context!!.cacheDir, "media").apply { mkdirs() } }

        /**
         * The id at the end of the URI names the file, so id 3 maps to media/3.
         */
        fun file(uri: Uri) = File(dir, ContentUris.parseId(uri).toString())
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = rows[ContentUris.parseId(uri)]?.getAsString("mime_type")
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // Ids start at 1 and follow the current number of rows. The values are copied into a
            // new ContentValues.
            val id = rows.size + 1L
            rows[id] = ContentValues(values)
            return ContentUris.withAppendedId(uri, id)
        }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
            // Merges the new values into the row with the URI's id.
            rows[ContentUris.parseId(uri)]?.putAll(values)
            return 1
        }
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int = if (rows.remove(ContentUris.parseId(uri)) != null) 1 else 0
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection ?: arrayOf("_id"))
        /**
         * Opens the id's file in the given mode, for example "w" for a writer, so writers and
         * later readers share the same file on disk.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))
    }
}
