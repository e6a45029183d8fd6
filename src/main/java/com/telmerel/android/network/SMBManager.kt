package com.telmerel.android.network

import com.telmerel.android.model.SMBConfig
import com.telmerel.android.util.Logger
import jcifs.CIFSContext
import jcifs.context.CIFSContextCredentialWrapper
import jcifs.context.SingletonContext
import jcifs.smb.NtlmPasswordAuthentication
import jcifs.smb.SmbFile
import jcifs.smb.SmbFileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.InputStream
import java.util.Properties

/**
 * SMB Manager
 * Handles SMB connections and file operations
 */
class SMBManager {
    
    private val TAG = "SMBManager"
    /**
     * Set only by a connect that succeeds and cleared by disconnect; isConnected checks just this
     * field.
     */
    private var currentContext: CIFSContext? = null
    /**
     * Supplies host, port and share path for every relative-path operation after connect.
     */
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
        
        val cleanPath = path.trim('/')
        
        // If path is empty, just return smb://host:port/
        if (cleanPath.isEmpty()) return "smb://$host:$port/"
        
        // Otherwise smb://host:port/path/
        return "smb://$host:$port/$cleanPath/"
    }

    /**
     * Connect to SMB share
     */
    suspend fun connect(config: SMBConfig, password: String): Boolean = withContext(Dispatchers.IO) {
        // Any exception, including the one rethrown from the fallback, lands in the outer catch,
        // so callers only ever see true or false.
        try {
            Logger.d(TAG, "Connecting to ${config.serverIP}")
            
            val bc = SingletonContext.getInstance()
            // The domain is passed as null and only the username and password from the arguments
            // are used.
            val auth = NtlmPasswordAuthentication(bc, null, config.username, password)
            val ctx = CIFSContextCredentialWrapper(bc, auth)
            
            // Test the connection by listing the server root
            val rootUrl = getSmbUrl(config) 
            
            Logger.d(TAG, "Testing connection to $rootUrl")
            
            // Try to list root
            val rootDir = SmbFile(rootUrl, ctx)
            // Listing the server root is tried first. If it fails and a share path is configured,
            // the share URL is checked with exists() instead, so a user who may open the share but
            // not browse the server still connects.
            try {
                rootDir.listFiles()
                Logger.d(TAG, "Connection successful (root listed)")
            } catch (e: Exception) {
                 Logger.w(TAG, "Failed to list root: ${e.message}, trying share path if available")
                 if (config.sharePath.isNotEmpty()) {
                      // Fallback to checking share
                      val shareUrl = getSmbUrl(config, config.sharePath)
                      Logger.d(TAG, "Trying share URL: $shareUrl")
                      val share = SmbFile(shareUrl, ctx)
                      if (share.exists()) {
                          Logger.d(TAG, "Connection successful (share exists)")
                      } else {
                          throw Exception("Share not found or inaccessible")
                      }
                 } else {
                     throw e
                 }
            }
            
            // State is stored only after the test succeeds, so a failed connect never installs a
            // new config.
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
        // Both fields are cleared together, so later operations throw "Not connected" inside their
        // own try blocks.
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
    ) = withContext(Dispatchers.IO) {
        // Thrown outside the try below, so this method throws to the caller instead of returning a
        // status.
        val ctx = currentContext ?: throw IllegalStateException("Not connected")
        val config = currentConfig ?: throw IllegalStateException("No config")
        
        // Combine share path and remote path
        val combinedPath = "${config.sharePath.trim('/')}/${remotePath.trim('/')}"
        val fullUrl = getSmbUrl(config, combinedPath).trimEnd('/')
        
        Logger.d(TAG, "Uploading to: $fullUrl")
        
        val destFile = SmbFile(fullUrl, ctx)
        
        try {
            SmbFileOutputStream(destFile).use { out ->
                val buffer = ByteArray(8192)  // 8KB buffer
                var bytes = 0
                var totalBytes = 0L
                
                while (inputStream.read(buffer).also { bytes = it } != -1) {
                    // Only the first `bytes` bytes are written, because a read can return less
                    // than the 8 KB buffer.
                    out.writeDirect(buffer, 0, bytes, 0)
                    totalBytes += bytes
                    // The callback receives the running total, not the size of each chunk. Three
                    // reads of 8192, 8192 and 3616 bytes report 8192, 16384 and 20000.
                    onProgress(totalBytes)
                }
                
                out.flush()
            }
            
            Logger.d(TAG, "Upload complete: $remotePath")
        } catch (e: Exception) {
            Logger.e(TAG, "Upload failed for $remotePath", e)
            // Unlike the other operations, an upload error is rethrown after logging. The input
            // stream is left open for the caller to close.
            throw e
        }
    }
    
    /**
     * Create directory
     */
    suspend fun createDirectory(path: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val ctx = currentContext ?: throw IllegalStateException("Not connected")
            val config = currentConfig ?: throw IllegalStateException("No config")
            
            // The trailing slash from getSmbUrl is kept here because the URL names a directory.
            val combinedPath = "${config.sharePath.trim('/')}/${path.trim('/')}"
            val fullUrl = getSmbUrl(config, combinedPath)
            
            Logger.d(TAG, "Creating directory: $fullUrl")
            
            val dir = SmbFile(fullUrl, ctx)
            // mkdir creates only the last path segment, so a missing parent makes it throw and the
            // method return false. An existing directory counts as success.
            if (!dir.exists()) {
                dir.mkdir()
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
    suspend fun deleteFile(path: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val ctx = currentContext ?: throw IllegalStateException("Not connected")
            val config = currentConfig ?: throw IllegalStateException("No config")
            
            val combinedPath = "${config.sharePath.trim('/')}/${path.trim('/')}"
            val fullUrl = getSmbUrl(config, combinedPath).trimEnd('/')
            
            val file = SmbFile(fullUrl, ctx)
            // A missing file also returns true, so callers cannot tell "deleted" from "was never
            // there".
            if (file.exists()) {
                file.delete()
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
    suspend fun renameFile(fromPath: String, toPath: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val ctx = currentContext ?: throw IllegalStateException("Not connected")
            val config = currentConfig ?: throw IllegalStateException("No config")
            
            val fromCombined = "${config.sharePath.trim('/')}/${fromPath.trim('/')}"
            val toCombined = "${config.sharePath.trim('/')}/${toPath.trim('/')}"
            
            val fromUrl = getSmbUrl(config, fromCombined).trimEnd('/')
            val toUrl = getSmbUrl(config, toCombined).trimEnd('/')
            
            Logger.d(TAG, "Renaming: $fromUrl -> $toUrl")
            
            val srcFile = SmbFile(fromUrl, ctx)
            val destFile = SmbFile(toUrl, ctx)
            
            // An existing destination is deleted first, so a rename replaces any file already at
            // toPath. If the rename then fails, that file is already gone.
            if (destFile.exists()) {
                destFile.delete()
            }
            
            srcFile.renameTo(destFile)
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
    suspend fun listDirectory(path: String): List<String> = withContext(Dispatchers.IO) {
        try {
            val ctx = currentContext ?: throw IllegalStateException("Not connected")
            val config = currentConfig ?: throw IllegalStateException("No config")
            
            // `path` is relative to `config.sharePath`.
            var basePath = config.sharePath.trim('/')
            // Unlike the other operations, listing requires a non-empty share path and otherwise
            // returns an empty list through the catch.
            if (basePath.isEmpty()) {
                 throw IllegalStateException("Share path is required")
            }
            
            // A blank or "/" path lists the share root itself.
            if (path.trim('/').isNotEmpty()) {
                basePath = "$basePath/${path.trim('/')}"
            }
            
            val fullUrl = getSmbUrl(config, basePath)
            
            Logger.d(TAG, "Listing directory: $fullUrl")
            
            val smbFile = SmbFile(fullUrl, ctx)
            
            // The trailing slash kept by getSmbUrl makes this a directory listing.
            val files = smbFile.listFiles()

            // Keep directories only (0x10 is the directory attribute)
            val fileNames = files.filter { file ->
                file.isDirectory
            }.map { it.name.trim('/') }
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
    suspend fun listShares(config: SMBConfig, password: String): List<String> = withContext(Dispatchers.IO) {
        try {
            Logger.d(TAG, "Listing shares for ${config.serverIP}")
            
            // Uses a fresh context built from the arguments and never touches currentContext or
            // currentConfig, so it works before connect.
            val bc = SingletonContext.getInstance()
            val auth = NtlmPasswordAuthentication(bc, null, config.username, password)
            
            val ctx = CIFSContextCredentialWrapper(bc, auth)
            
            // Listing the server root returns its shares
            val rootUrl = getSmbUrl(config, "")
            val rootFile = SmbFile(rootUrl, ctx)
            
            val files = rootFile.listFiles()
            // Share names come back with a trailing slash that is trimmed. Names ending in "$" and
            // empty names are dropped.
            val shares = files.filter { file ->
                file.isDirectory
            }.map { it.name.trim('/') }
            .filter { !it.endsWith("$") }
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
    suspend fun testConnection(config: SMBConfig, password: String): Boolean = withContext(Dispatchers.IO) {
        // connect runs in full here, so a successful test leaves this manager connected with this
        // config.
        connect(config, password)
    }

    /**
     * Get file attributes (Exists, Size)
     */
    suspend fun getFileAttributes(remotePath: String): Pair<Boolean, Long> = withContext(Dispatchers.IO) {
        try {
            val ctx = currentContext ?: throw IllegalStateException("Not connected")
            val config = currentConfig ?: throw IllegalStateException("No config")
            
            val combinedPath = "${config.sharePath.trim('/')}/${remotePath.trim('/')}"
            val fullUrl = getSmbUrl(config, combinedPath).trimEnd('/')
            
            val file = SmbFile(fullUrl, ctx)
            
            // Directories, missing paths and any error all give (false, 0), so a zero size alone
            // does not show that a file exists.
            if (file.exists() && !file.isDirectory) {
                 Pair(true, file.length())
            } else {
                 Pair(false, 0L)
            }
        } catch (e: Exception) {
            Pair(false, 0L)
        }
    }
}
