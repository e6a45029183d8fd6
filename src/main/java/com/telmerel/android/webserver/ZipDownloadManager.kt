/*
 * Maps random UUID tokens to temporary zip files for download and records each token's creation
 * time in a parallel map. Expired entries are purged, and their files deleted, only when
 * cleanupOld runs, which register does before each new token.
 */
package com.telmerel.android.webserver

import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object ZipDownloadManager {
    private val tokens = ConcurrentHashMap<String, File>()
    private val creationTimes = ConcurrentHashMap<String, Long>()
    private const val TOKEN_VALIDITY_MS = 10 * 60 * 1000L // 10 minutes

    fun register(file: File): String {
        cleanupOld()
        val token = UUID.randomUUID().toString()
        tokens[token] = file
        creationTimes[token] = System.currentTimeMillis()
        return token
    }

    fun retrieve(token: String): File? {
        return tokens[token]
    }

    fun cleanupOld() {
        val now = System.currentTimeMillis()
        // An entry is removed once more than ten minutes have passed since registration.
        val toRemove = creationTimes.filter { now - it.value > TOKEN_VALIDITY_MS }.keys
        toRemove.forEach {
            tokens.remove(it)?.delete()
            creationTimes.remove(it)
        }
    }

    fun clearAll() {
        tokens.values.forEach { it.delete() }
        tokens.clear()
        creationTimes.clear()
    }
}
