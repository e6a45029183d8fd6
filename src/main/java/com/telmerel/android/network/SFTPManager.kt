/*
 * Runs each SFTP operation on a fresh JSch session and channel, which withSftp opens and closes
 * for every public method, so no connection is shared between calls. Host keys pass through a
 * wrapping repository: it accepts and records an unknown key and returns the stored verdict for a
 * known or changed one. knownHostsFile must be set beforehand for keys to outlast a single call.
 * Public methods switch to Dispatchers.IO and report failure as a Result, false or (false, 0)
 * rather than throwing.
 */
package com.telmerel.android.network

import com.jcraft.jsch.ChannelSftp
import com.jcraft.jsch.HostKey
import com.jcraft.jsch.HostKeyRepository
import com.jcraft.jsch.JSch
import com.jcraft.jsch.SftpException
import com.telmerel.android.model.SFTPConfig
import com.telmerel.android.util.Logger
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * SFTP Manager (JSch)
 * Every call opens its own session and SFTP channel and closes them when done.
 */
class SFTPManager {

    private val TAG = "SFTPManager"

    /**
     * Connects the session, then the channel, then runs block. Nested finally blocks disconnect
     * the channel and then the session, so both close even when block or channel.connect throws.
     */
    private fun <T> withSftp(config: SFTPConfig, password: String, block: (ChannelSftp) -> T): T {
        val jsch = JSch()
        // createNewFile creates the file only when it is missing. Without knownHostsFile the
        // repository starts empty on every call.
        knownHostsFile?.let { it.createNewFile(); jsch.setKnownHosts(it.path) }
        val known = jsch.hostKeyRepository
        // Trust on first use: a server's first key is stored in known_hosts, a changed one is refused
        jsch.hostKeyRepository = object : HostKeyRepository by known {
            // Any verdict other than NOT_INCLUDED, such as OK or CHANGED, is passed through
            // unchanged, so a changed key is still refused. Only a host not seen before has its
            // key stored and accepted.
            override fun check(host: String?, key: ByteArray?): Int {
                val result = known.check(host, key)
                if (result != HostKeyRepository.NOT_INCLUDED) return result
                known.add(HostKey(host, key), null)
                return HostKeyRepository.OK
            }
        }
        val session = jsch.getSession(config.username, config.host, config.port)
        session.setPassword(password)
        // With the wrapper above, an unknown host still connects because check returns OK, while a
        // key mismatch makes connect fail.
        session.setConfig("StrictHostKeyChecking", "yes")
        session.connect(CONNECT_TIMEOUT_MS)
        try {
            val channel = session.openChannel("sftp") as ChannelSftp
            channel.connect(CONNECT_TIMEOUT_MS)
            try {
                return block(channel)
            } finally {
                channel.disconnect()
            }
        } finally {
            session.disconnect()
        }
    }

    suspend fun testConnection(config: SFTPConfig, password: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // pwd needs a working, logged-in channel, so it serves as a single round trip that
            // proves the settings work.
            withSftp(config, password) { it.pwd() }
            Result.success(Unit)
        } catch (e: Exception) {
            Logger.e(TAG, "Connection test failed", e)
            Result.failure(e)
        }
    }

    /** Sub-directories of [path], as full paths. */
    suspend fun listDirectory(config: SFTPConfig, password: String, path: String): Result<List<String>> = withContext(Dispatchers.IO) {
        try {
            // ls also returns files and the "." and ".." entries, which are dropped. Names are
            // joined to path with exactly one slash, so "/data" or "/data/" plus "photos" gives
            // "/data/photos", and the results come sorted.
            val dirs = withSftp(config, password) { sftp ->
                sftp.ls(path).filterIsInstance<ChannelSftp.LsEntry>()
                    .filter { it.attrs.isDir && it.filename != "." && it.filename != ".." }
                    .map { if (path.endsWith("/")) "$path${it.filename}" else "$path/${it.filename}" }
                    .sorted()
            }
            Result.success(dirs)
        } catch (e: Exception) {
            Logger.e(TAG, "List directory failed: $path", e)
            Result.failure(e)
        }
    }

    /** Succeeds when the directory exists afterwards. */
    suspend fun createDirectory(config: SFTPConfig, password: String, path: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // An SftpException from stat counts as missing. An existing non-directory also gives
            // false, so mkdir is tried and its error becomes a failure Result.
            withSftp(config, password) { sftp ->
                val exists = try { sftp.stat(path).isDir } catch (e: SftpException) { false }
                if (!exists) sftp.mkdir(path)
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Logger.e(TAG, "Create directory failed: $path", e)
            Result.failure(e)
        }
    }

    /** (exists, size) of a remote file; (false, 0) when it is missing or unreadable. */
    suspend fun getFileAttributes(config: SFTPConfig, password: String, path: String): Pair<Boolean, Long> = withContext(Dispatchers.IO) {
        try {
            // Any error, including a failed login, is reported as a missing file.
            withSftp(config, password) { sftp ->
                val attrs = sftp.stat(path)
                Pair(true, attrs.size)
            }
        } catch (e: Exception) {
            Pair(false, 0L)
        }
    }

    suspend fun uploadFile(config: SFTPConfig, password: String, inputStream: InputStream, size: Long, path: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // OVERWRITE replaces an existing remote file; size is used only in the log line.
            withSftp(config, password) { sftp -> sftp.put(inputStream, path, ChannelSftp.OVERWRITE) }
            Logger.d(TAG, "Uploaded $size bytes to $path")
            Result.success(Unit)
        } catch (e: Exception) {
            Logger.e(TAG, "Upload failed: $path", e)
            Result.failure(e)
        }
    }

    /** Replaces an existing target. */
    suspend fun renameFile(config: SFTPConfig, password: String, fromPath: String, toPath: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // Errors from rm, such as a missing target, are ignored, so the rename works whether
            // or not toPath already exists.
            withSftp(config, password) { sftp ->
                try { sftp.rm(toPath) } catch (e: SftpException) { }
                sftp.rename(fromPath, toPath)
            }
            true
        } catch (e: Exception) {
            Logger.e(TAG, "Rename failed: $fromPath -> $toPath", e)
            false
        }
    }

    companion object {
        /**
         * Fifteen seconds, applied to both the session connect and the channel connect.
         */
        private const val CONNECT_TIMEOUT_MS = 15000

        /** The app's known_hosts, set at start; without it keys are only kept for one call. */
        var knownHostsFile: File? = null
    }
}
