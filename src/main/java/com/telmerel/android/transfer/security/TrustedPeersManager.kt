/*
 * Keeps the set of trusted peer fingerprints in memory and mirrors it into a private
 * SharedPreferences string set. Fingerprints are lowercased on load and on every lookup or change,
 * so matching ignores hex case. init loads the set once, and each change writes the whole set
 * back. Public methods are synchronized on the object, so checks and updates do not interleave.
 */
package com.telmerel.android.transfer.security

import android.content.Context
import com.telmerel.android.util.Logger

object TrustedPeersManager {
    private const val TAG = "TrustedPeers"
    private const val PREFS_NAME = "trusted_peers"
    private const val KEY_FINGERPRINTS = "fingerprints"
    /**
     * Replaced as a whole on load; until init runs it is empty.
     */
    private var trustedFingerprints = mutableSetOf<String>()
    private var isLoaded = false
    
    @Synchronized
    fun init(context: Context) {
        if (isLoaded) return
        loadTrustedPeers(context)
    }
    
    private fun loadTrustedPeers(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val savedSet = prefs.getStringSet(KEY_FINGERPRINTS, emptySet())
        // Example: a stored "AB:CD" becomes "ab:cd", and a missing set gives an empty one.
        trustedFingerprints = savedSet?.map { it.lowercase() }?.toMutableSet() ?: mutableSetOf()
        isLoaded = true
        Logger.d(TAG, "Loaded ${trustedFingerprints.size} trusted peers")
    }
    
    private fun saveTrustedPeers(context: Context) {
        // The write goes through apply, which updates the preferences in memory at once and on
        // disk in the background.
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Store a copy so later changes to the live set are not mistaken for unchanged values
        prefs.edit().putStringSet(KEY_FINGERPRINTS, trustedFingerprints.toSet()).apply()
        Logger.d(TAG, "Saved ${trustedFingerprints.size} trusted peers")
    }
    
    @Synchronized
    fun isTrusted(fingerprint: String): Boolean {
        return trustedFingerprints.contains(fingerprint.lowercase())
    }
    
    @Synchronized
    fun trustOnFirstUse(context: Context, fingerprint: String) {
        val normalized = fingerprint.lowercase()
        // A known fingerprint is left as it is, with no write.
        if (trustedFingerprints.contains(normalized)) {
            return
        }
        trustedFingerprints.add(normalized)
        saveTrustedPeers(context)
        Logger.i(TAG, "TOFU: Trusted new peer with fingerprint: ${normalized.take(16)}...")
    }
    
    @Synchronized
    fun verifyOrTrustOnFirstUse(context: Context, fingerprint: String): Boolean {
        val normalized = fingerprint.lowercase()
        if (isTrusted(normalized)) {
            Logger.d(TAG, "Fingerprint verified: ${normalized.take(16)}...")
            return true
        } else {
            trustOnFirstUse(context, normalized)
            return true
        }
    }
    
    @Synchronized
    fun getTrustedPeers(): List<String> {
        // Returns a copy, so callers cannot change the live set.
        return trustedFingerprints.toList()
    }
    
    @Synchronized
    fun revokeTrust(context: Context, fingerprint: String) {
        val normalized = fingerprint.lowercase()
        // Removing a fingerprint that is not in the set still rewrites the stored set.
        trustedFingerprints.remove(normalized)
        saveTrustedPeers(context)
        Logger.i(TAG, "Revoked trust for fingerprint: ${normalized.take(16)}...")
    }
    
    @Synchronized
    fun clearAllTrustedPeers(context: Context) {
        trustedFingerprints.clear()
        saveTrustedPeers(context)
        Logger.w(TAG, "Cleared all trusted peers")
    }
}
