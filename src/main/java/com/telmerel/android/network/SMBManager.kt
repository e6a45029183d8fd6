package com.telmerel.android.network

import com.telmerel.android.model.SMBConfig
import com.telmerel.android.util.Logger
import e8.t_2
import gc.d0_2
import gc.g0_2
import gc.r_2
import kc.r0_2
import kotlinx.coroutines.withContext
import kotlin.text.StringsKt
import java.io.InputStream
import java.util.Properties

/**
 * SMB Manager
 * Handles SMB connections and file operations
 */
class SMBManager {
    
    private val TAG = "SMBManager"
    private var currentContext: eb.b_2? = null
    private var currentConfig: SMBConfig? = null

    init {
        val properties = Properties().apply {
            setProperty("jcifs.smb.client.enableSMB2", "true")
            setProperty("jcifs.smb.client.useSMB2Negotiation", "true")
        }
    }

    // Builds the server URL for the given path
    private fun getSmbUrl(config: SMBConfig, path: String = ""): String {
        val host = config.serverIP
        val port = config.port
        
        val cleanPath = path.trim(*charArrayOf())
        
        // If path is empty, just return host:port/
        if (cleanPath.isEmpty()) return "$host:$port/"
        
        // Otherwise host:port/path/
        return "$host:$port/$cleanPath/"
    }

    /**
     * Connect to SMB share
     */
    suspend fun connect(config: SMBConfig, password: String): Boolean = withContext(r0_2.b) {
        try {
            Logger.d(TAG, "Connecting to ${config.serverIP}")
            
            val bc = gb.b_2.c()
            val auth = r_2(bc, config.username, password)
            val ctx = t_2(bc, auth)
            
            // Test the connection by listing the server root
            val rootUrl = getSmbUrl(config) 
            
            Logger.d(TAG, "Testing connection to $rootUrl")
            
            // Try to list root
            val rootDir = d0_2(ctx, rootUrl)
            try {
                rootDir.u()
                Logger.d(TAG, "Connection successful (root listed)")
            } catch (e: Exception) {
                 Logger.w(TAG, "Failed to list root: ${e.message}, trying share path if available")
                 if (config.sharePath.isNotEmpty()) {
                      // Fallback to checking share
                      val shareUrl = getSmbUrl(config, config.sharePath)
                      Logger.d(TAG, "Trying share URL: $shareUrl")
                      val share = d0_2(ctx, shareUrl)
                      if (share.j()) {
                          Logger.d(TAG, "Connection successful (share exists)")
                      } else {
                          throw Exception("Share not found or inaccessible")
                      }
                 } else {
                     throw e
                 }
            }
            
            currentContext = ctx
            currentConfig = config
            
            true
        } catch (e: Exception) {
            Logger.e(TAG, "Connection failed", e)
            currentContext = null
            false
        }
    }

    
    /**
     * Disconnect
     */
    fun disconnect() {
        currentContext = null
        currentConfig = null
    }
    
    /**
     * Check connected
     */
    fun isConnected(): Boolean = currentContext != null
    
    /**
     * Upload file
     */
    suspend fun uploadFile(
        inputStream: InputStream,
        remotePath: String,
        onProgress: (Long) -> Unit
    ) = withContext(r0_2.b) {
        val ctx = currentContext ?: throw IllegalStateException("Not connected")
        val config = currentConfig ?: throw IllegalStateException("No config")
        
        // Combine share path and remote path
        val combinedPath = "${config.sharePath.trim(*charArrayOf())}/${remotePath.trim(*charArrayOf())}"
        val fullUrl = getSmbUrl(config, combinedPath).trimEnd(*charArrayOf())
        
        Logger.d(TAG, "Uploading to: $fullUrl")
        
        val destFile = d0_2(ctx, fullUrl)
        
        try {
            g0_2(destFile).use { out ->
                val buffer = ByteArray(8192)  // 8KB buffer
                var bytes = 0
                var totalBytes = 0L
                
                while (inputStream.read(buffer).also { bytes = it } != -1) {
                    out.d(0, bytes, 0, buffer)
                    totalBytes += bytes
                    onProgress(totalBytes)
                }
                
                out.flush()
            }
            
            Logger.d(TAG, "Upload complete: $remotePath")
        } catch (e: Exception) {
            Logger.e(TAG, "Upload failed for $remotePath", e)
            throw e
        }
    }
    
    /**
     * Create directory
     */
    suspend fun createDirectory(path: String): Boolean = withContext(r0_2.b) {
        try {
            val ctx = currentContext ?: throw IllegalStateException("Not connected")
            val config = currentConfig ?: throw IllegalStateException("No config")
            
            val combinedPath = "${config.sharePath.trim(*charArrayOf())}/${path.trim(*charArrayOf())}"
            val fullUrl = getSmbUrl(config, combinedPath)
            
            Logger.d(TAG, "Creating directory: $fullUrl")
            
            val dir = d0_2(ctx, fullUrl)
            if (!dir.j()) {
                dir.G()
                Logger.d(TAG, "Directory created successfully")
            }
            true
        } catch (e: Exception) {
            Logger.e(TAG, "Create directory failed", e)
            false
        }
    }
    
    /**
     * Delete file
     */
    suspend fun deleteFile(path: String): Boolean = withContext(r0_2.b) {
        try {
            val ctx = currentContext ?: throw IllegalStateException("Not connected")
            val config = currentConfig ?: throw IllegalStateException("No config")
            
            val combinedPath = "${config.sharePath.trim(*charArrayOf())}/${path.trim(*charArrayOf())}"
            val fullUrl = getSmbUrl(config, combinedPath).trimEnd(*charArrayOf())
            
            val file = d0_2(ctx, fullUrl)
            if (file.j()) {
                file.d()
                Logger.d(TAG, "File deleted: $path")
                true
            } else {
                true
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Delete file failed: $path", e)
            false
        }
    }
    
    /**
     * Rename/Move file
     */
    suspend fun renameFile(fromPath: String, toPath: String): Boolean = withContext(r0_2.b) {
        try {
            val ctx = currentContext ?: throw IllegalStateException("Not connected")
            val config = currentConfig ?: throw IllegalStateException("No config")
            
            val fromCombined = "${config.sharePath.trim(*charArrayOf())}/${fromPath.trim(*charArrayOf())}"
            val toCombined = "${config.sharePath.trim(*charArrayOf())}/${toPath.trim(*charArrayOf())}"
            
            val fromUrl = getSmbUrl(config, fromCombined).trimEnd(*charArrayOf())
            val toUrl = getSmbUrl(config, toCombined).trimEnd(*charArrayOf())
            
            Logger.d(TAG, "Renaming: $fromUrl -> $toUrl")
            
            val srcFile = d0_2(ctx, fromUrl)
            val destFile = d0_2(ctx, toUrl)
            
            if (destFile.j()) {
                destFile.d()
            }
            
            srcFile.c0(destFile)
            Logger.d(TAG, "Rename successful")
            true
        } catch (e: Exception) {
            Logger.e(TAG, "Rename failed", e)
            false
        }
    }
    
    /**
     * List directory contents
     */
    suspend fun listDirectory(path: String): List<String> = withContext(r0_2.b) {
        try {
            val ctx = currentContext ?: throw IllegalStateException("Not connected")
            val config = currentConfig ?: throw IllegalStateException("No config")
            
            // `path` is relative to `config.sharePath`.
            var basePath = config.sharePath.trim('/')
            if (basePath.isEmpty()) {
                 throw IllegalStateException("Share path is required")
            }
            
            if (path.trim(*charArrayOf()).isNotEmpty()) {
                basePath = "$basePath/${path.trim(*charArrayOf())}"
            }
            
            val fullUrl = getSmbUrl(config, basePath)
            
            Logger.d(TAG, "Listing directory: $fullUrl")
            
            val smbFile = d0_2(ctx, fullUrl)
            
            val files = smbFile.u()

            // Keep directories only (0x10 is the directory attribute)
            val fileNames = files.filter { file ->
                file.B.l() || (file.j() && (file.q and 0x10) == 16)
            }.map { it.l().trim(*charArrayOf()) }
             .filter { it != "." && it != ".." }
            
            Logger.d(TAG, "Found ${fileNames.size} directories")
            
            fileNames
        } catch (e: Exception) {
            Logger.e(TAG, "List directory failed", e)
            emptyList()
        }
    }

    /**
     * List shares on server
     */
    suspend fun listShares(config: SMBConfig, password: String): List<String> = withContext(r0_2.b) {
        try {
            Logger.d(TAG, "Listing shares for ${config.serverIP}")
            
            val bc = gb.b_2.c()
            val auth = r_2(bc, config.username, password)
            
            val ctx = t_2(bc, auth)
            
            // Listing the server root returns its shares
            val rootUrl = getSmbUrl(config, "")
            val rootFile = d0_2(ctx, rootUrl)
            
            val files = rootFile.u()
            val shares = files.filter { file ->
                file.B.l() || (file.j() && (file.q and 0x10) == 16)
            }.map { it.l().trim(*charArrayOf()) }
            .filter { !StringsKt.i(it, "$") }
            .filter { it != "" }
            
            Logger.d(TAG, "Found shares: $shares")
            shares
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to list shares", e)
            emptyList()
        }
    }

    /**
     * Test the connection by connecting
     */
    suspend fun testConnection(config: SMBConfig, password: String): Boolean = withContext(r0_2.b) {
        connect(config, password)
    }

    /**
     * Get file attributes (Exists, Size)
     */
    suspend fun getFileAttributes(remotePath: String): Pair<Boolean, Long> = withContext(r0_2.b) {
        try {
            val ctx = currentContext ?: throw IllegalStateException("Not connected")
            val config = currentConfig ?: throw IllegalStateException("No config")
            
            val combinedPath = "${config.sharePath.trim(*charArrayOf())}/${remotePath.trim(*charArrayOf())}"
            val fullUrl = getSmbUrl(config, combinedPath).trimEnd(*charArrayOf())
            
            val file = d0_2(ctx, fullUrl)
            
            if (file.j() && !file.B.l() && !(file.j() && (file.q and 0x10) == 16)) {
                 Pair(true, file.r())
            } else {
                 Pair(false, 0L)
            }
        } catch (e: Exception) {
            Pair(false, 0L)
        }
    }
}
