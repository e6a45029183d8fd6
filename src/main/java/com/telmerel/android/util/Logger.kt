/*
 * Mirrors the app's log calls to logcat, appends them in batches to daily text files, keeps recent
 * errors in a JSON-backed list and builds shareable exports from these. Each level method formats
 * a line and passes it to writeLog, which queues it in logBuffer. After 200 lines, or when flush
 * is called, a single background executor appends the batch to the current file and rotates the
 * file once it reaches 1 MB. ERROR calls also add a LogEntry to memoryBuffer on that executor and
 * rewrite the JSON file each time. Until init sets logDirectory, file writes are skipped and
 * errors stay in memory only.
 */
package com.telmerel.android.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.Log

import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telmerel.android.transfer.CrashlyticsHelper

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import kotlin.math.log10
import kotlin.math.pow

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * App-wide logger writing to logcat (debug only), daily log files and a
 * persistent in-memory buffer of recent errors.
 */
object Logger {
    /**
     * Size is checked only after a batch has been appended, so a file can grow past this by up to
     * one batch before writes move to a new file.
     */
    private const val MAX_FILE_SIZE_BYTES = 1 * 1024 * 1024L // 1MB
    
    /**
     * Gates logcat output, and also file output for every level except ERROR and f. It starts
     * false, so those calls are dropped until a caller sets it.
     */
    var isDebug: Boolean = false
    var defaultTag: String = "SyncDrop"
    
    /**
     * Number of pending lines that triggers a background flush; fewer lines sit in logBuffer until
     * flush() is called.
     */
    private const val LOG_BUFFER_SIZE = 200
    /**
     * Guarded by synchronizing on itself, because callers on any thread add to it while the
     * executor drains it.
     */
    private val logBuffer = mutableListOf<String>()
    /**
     * Set by init; while null, every file method returns early.
     */
    private var logDirectory: File? = null
    /**
     * Target of appends; updateLogFileIfNeeded reassigns it when the day changes, and rotation
     * reassigns it when the file grows too large.
     */
    private var currentLogFile: File? = null
    
    // In-memory buffer for recent errors, capped at MAX_MEMORY_ENTRIES
    private const val MAX_MEMORY_ENTRIES = 500
    /**
     * Oldest entry sits at index 0; each change made on the executor is mirrored to
     * PERSISTENT_ERRORS_FILE.
     */
    private val memoryBuffer = mutableListOf<LogEntry>()
    private const val PERSISTENT_ERRORS_FILE = "persistent_errors.json"

    /**
     * ignoreUnknownKeys lets a persisted file with fields LogEntry lacks still decode.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * One worker thread, so flushes, error saves, cleanup and clearing run one at a time in
     * submission order, and file appends never interleave.
     */
    private val executor = Executors.newSingleThreadExecutor()
    
    // Log retention in days
    private const val MAX_RETENTION_DAYS = 7
    
    /**
     * SimpleDateFormat keeps mutable state, so every use of dateFormat is wrapped in
     * synchronized(dateFormat).
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
    /**
     * Day stamp that names each daily file, as log_<yyyy-MM-dd>.txt.
     */
    private val fileDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * Check and rotate the log file if needed.
     * Rotates when a single file reaches the max size of 1MB.
     */
    private fun checkAndRotateLogFileIfNeeded() {
        // Runs on the executor right after an append.
        val currentFile = currentLogFile ?: return
        val fileSize = currentFile.length()

        // Check if we need to rotate the file (single file max 1MB)
        if (fileSize >= MAX_FILE_SIZE_BYTES) {
            // The new name still starts with log_ plus today's day stamp, so updateLogFileIfNeeded
            // keeps it on later flushes rather than switching back to the full daily file; the
            // time uses hyphens instead of colons.
            val timestamp = SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss", Locale.US).format(Date())
            currentLogFile = File(logDirectory, "log_$timestamp.txt")
            // Integer division, so a file that just crossed the limit, e.g. 1,100,000 bytes,
            // reports 1MB.
            i(defaultTag, "📋 Log file rotated: ${fileSize / 1024 / 1024}MB limit reached")
        }
    }
    
    /**
     * Clean up old log files to manage disk usage.
     */
    private fun cleanOldLogs() {
        val dir = logDirectory ?: return
        // Seven days in milliseconds is 604,800,000; the final 1000L makes the product a Long.
        val cutoffTime = System.currentTimeMillis() - (MAX_RETENTION_DAYS * 24 * 60 * 60 * 1000L)
        
        var deletedCount = 0
        var freedBytes = 0L
        
        // Only log_*.txt files are considered, so the persistent error JSON is left alone; a null
        // listing skips the loop.
        dir.listFiles()?.filter { it.name.startsWith("log_") && it.name.endsWith(".txt") }
            ?.forEach { file ->
                if (file.lastModified() < cutoffTime) {
                    // Size is added before the delete attempt, so freedBytes also counts files
                    // whose delete fails.
                    freedBytes += file.length()
                    if (file.delete()) {
                        deletedCount++
                    }
                }
            }
        
        if (deletedCount > 0) {
            i(defaultTag, "🧹 Cleaned $deletedCount old log files, freed ${"%.2f".format(freedBytes / 1024.0 / 1024.0)}MB")
        }
    }

    fun init(context: Context) {
        // Prefers app-specific external storage and falls back to internal filesDir when
        // getExternalFilesDir returns null.
        logDirectory = context.getExternalFilesDir("logs") ?: File(context.filesDir, "logs")
        if (!logDirectory!!.exists()) {
            logDirectory?.mkdirs()
        }
        // Picks today's file before anything is logged, then restores saved errors; old-log
        // cleanup is queued so init does not block on deletions.
        updateLogFileIfNeeded()
        loadPersistentErrors(context)
        executor.execute { cleanOldLogs() }
        // Reaches the file only if isDebug is already true here.
        i(defaultTag, "Logger initialized. Log directory: ${logDirectory?.absolutePath}")
    }

    /**
     * Replaces rather than merges with memoryBuffer; if the file cannot be read or decoded, the
     * buffer is left unchanged.
     */
    private fun loadPersistentErrors(context: Context) {
        val dir = logDirectory ?: return
        val file = File(dir, PERSISTENT_ERRORS_FILE)
        if (file.exists()) {
            try {
                val content = file.readText()
                val loaded = json.decodeFromString<List<LogEntry>>(content)
                synchronized(memoryBuffer) {
                    memoryBuffer.clear()
                    memoryBuffer.addAll(loaded)
                }
            } catch (e: Exception) {
                // Uses Log directly rather than e(), so a load failure never enters the buffer or
                // Crashlytics.
                Log.e(defaultTag, "Failed to load persistent errors: ${e.message}")
            }
        }
    }

    /**
     * Rewrites the whole file from memoryBuffer; its caller holds the memoryBuffer lock, so the
     * list cannot change mid-encode.
     */
    private fun savePersistentErrors() {
        val dir = logDirectory ?: return
        val file = File(dir, PERSISTENT_ERRORS_FILE)
        try {
            file.writeText(json.encodeToString(memoryBuffer))
        } catch (e: Exception) {
            Log.e(defaultTag, "Failed to save persistent errors: ${e.message}")
        }
    }

    private fun updateLogFileIfNeeded() {
        val dir = logDirectory ?: return
        val today = fileDateFormat.format(Date())
        val fileName = "log_$today.txt"
        // Switches when the current name lacks today's stamp (new day, or no file yet) or the file
        // sits in another directory; a file rotated today passes and is kept.
        if (currentLogFile?.name?.startsWith("log_$today") != true || currentLogFile?.parentFile != dir) {
            currentLogFile = File(dir, fileName)
        }
    }


    /**
     * All output, including the file write, happens only when isDebug is set; the file line
     * carries only tr.message, while logcat receives tr itself.
     */
    fun v(tag: String = defaultTag, msg: String, tr: Throwable? = null) {
        if (isDebug) {
            Log.v(tag, msg, tr)
            writeLog("VERBOSE", tag, if (tr != null) "$msg\n  Error: ${tr.message}" else msg)
            addToMemoryBuffer("VERBOSE", tag, msg, tr)
        }
    }

    fun d(tag: String = defaultTag, msg: String, tr: Throwable? = null) {
        if (isDebug) {
            Log.d(tag, msg, tr)
            writeLog("DEBUG", tag, if (tr != null) "$msg\n  Error: ${tr.message}" else msg)
            addToMemoryBuffer("DEBUG", tag, msg, tr)
        }
    }
    
    /**
     * Besides the file and buffer writes, sends a non-fatal to Crashlytics in any build unless the
     * noise filter rejects it.
     */
    fun e(tag: String = defaultTag, msg: String, tr: Throwable? = null) {
        // ERROR always goes to the log file and memory buffer; logcat only in debug
        if (isDebug) {
            Log.e(tag, msg, tr)
        }
        writeLog("ERROR", tag, if (tr != null) "$msg\n  Error: ${tr.message}" else msg)
        addToMemoryBuffer("ERROR", tag, msg, tr)

        if (shouldReportToCrashlytics(tag, msg, tr)) {
            // Without a throwable, a new Exception built from tag and message is reported, so
            // Crashlytics still records the event.
            val throwableToReport = tr ?: Exception("[$tag] $msg")
            CrashlyticsHelper.recordNonFatal(
                throwableToReport,
                mapOf(
                    "tag" to tag,
                    "msg" to msg,
                    "level" to "ERROR"
                )
            )
        }
    }

    /**
     * File and logcat output depend on isDebug, but a throwable that passes the noise filter goes
     * to Crashlytics in any build; warnings without a throwable are never reported.
     */
    fun w(tag: String = defaultTag, msg: String, tr: Throwable? = null) {
        if (isDebug) {
            Log.w(tag, msg, tr)
            writeLog("WARN", tag, if (tr != null) "$msg\n  Error: ${tr.message}" else msg)
            addToMemoryBuffer("WARN", tag, msg, tr)
        }

        if (tr != null && shouldReportToCrashlytics(tag, msg, tr)) {
            CrashlyticsHelper.recordNonFatal(
                tr,
                mapOf(
                    "tag" to tag,
                    "msg" to msg,
                    "level" to "WARN"
                )
            )
        }
    }

    /**
     * Same path as v and d; with isDebug false it does nothing.
     */
    fun i(tag: String = defaultTag, msg: String, tr: Throwable? = null) {
        if (isDebug) {
            Log.i(tag, msg, tr)
            writeLog("INFO", tag, if (tr != null) "$msg\n  Error: ${tr.message}" else msg)
            addToMemoryBuffer("INFO", tag, msg, tr)
        }
    }

    private fun addToMemoryBuffer(level: String, tag: String, msg: String, tr: Throwable?) {
        // Only ERROR logs are kept in the memory buffer
        if (level != "ERROR") return

        // Entry creation, trimming and the JSON rewrite run on the executor, so the caller never
        // waits on disk; the timestamp is taken there, slightly after the call.
        executor.execute {
            synchronized(memoryBuffer) {
                val entry = LogEntry(
                    timestamp = System.currentTimeMillis(),
                    level = level,
                    tag = tag,
                    message = msg,
                    stackTrace = tr?.let { Log.getStackTraceString(it) }
                )
                memoryBuffer.add(entry)
                // Adding the 501st entry drops the oldest, so at most 500 remain.
                if (memoryBuffer.size > MAX_MEMORY_ENTRIES) {
                    memoryBuffer.removeAt(0)
                }
                savePersistentErrors()
            }
        }
    }

    fun getStackTraceString(tr: Throwable): String {
        return Log.getStackTraceString(tr)
    }

    /**
     * Breadcrumb logs: always log to File (storage) and Crashlytics (cloud)
     * even in release builds.
     */
    fun f(tag: String = defaultTag, msg: String) {
        // Breadcrumbs skip the memory buffer and the noise filter; logcat output is debug-only,
        // while the Crashlytics log and the file write happen in every build.
        if (isDebug) {
            Log.i(tag, "[BREADCRUMB] $msg")
        }
        // Always send to Crashlytics (Firebase)
        val crumb = "[$tag] $msg"
        try {
            // Any exception from Crashlytics is swallowed, so a breadcrumb never throws to the
            // caller.
            FirebaseCrashlytics.getInstance().log(crumb)
        } catch (e: Exception) {
            // ignored
        }
        // Always write to file (persistent storage)
        writeLog("FORCE", tag, msg)
    }

    /**
     * Case-insensitive substring checks, and any hit suppresses the report: a tag "MyNsdTag"
     * lowercases to "mynsdtag", which contains "nsd"; a message "Upload Cancelled" hits "cancel".
     * A null throwable or message becomes an empty string, which matches nothing.
     */
    private fun shouldReportToCrashlytics(tag: String, msg: String, tr: Throwable?): Boolean {
        val msgLower = msg.lowercase()
        val tagLower = tag.lowercase()
        val trMsg = tr?.message?.lowercase() ?: ""

        // Noise filters
        if (tagLower.contains("nsd")) return false
        if (msgLower.contains("service lost")) return false
        if (msgLower.contains("onresolvefailed")) return false
        if (msgLower.contains("cancel")) return false
        if (trMsg.contains("cancel")) return false

        return true
    }

    /**
     * Does nothing before init; each line has the form [time] [LEVEL] [tag] msg.
     */
    private fun writeLog(level: String, tag: String, msg: String) {
        if (logDirectory == null) return
        val time = synchronized(dateFormat) { dateFormat.format(Date()) }
        val entry = "[$time] [$level] [$tag] $msg"
        
        synchronized(logBuffer) {
            logBuffer.add(entry)
            // At the 200th line, the batch is copied and the buffer cleared inside the lock, then
            // written on the executor, so callers do no file I/O and no line is written twice.
            if (logBuffer.size >= LOG_BUFFER_SIZE) {
                val toFlush = logBuffer.toList()
                logBuffer.clear()
                executor.execute { flushToFileInternal(toFlush) }
            }
        }
    }

    /**
     * Queues the drain behind batches already submitted, so earlier lines reach the file first; it
     * returns before the write happens.
     */
    fun flush() {
        executor.execute { flushToFile() }
    }

    private fun flushToFile() {
        val toFlush = synchronized(logBuffer) {
            // This return leaves flushToFile entirely, so an empty buffer writes nothing and skips
            // the rotation check.
            if (logBuffer.isEmpty()) return
            val copy = logBuffer.toList()
            logBuffer.clear()
            copy
        }
        flushToFileInternal(toFlush)
    }
    private fun flushToFileInternal(toFlush: List<String>) {
        try {
            // The day check runs first, so a batch written after midnight lands in the new day's
            // file; rotation runs afterwards, so the file that crossed 1 MB keeps this whole
            // batch.
            updateLogFileIfNeeded()
            val file = currentLogFile ?: return
            // Append mode; the nested use blocks close both the writer and the stream, which also
            // flushes the PrintWriter.
            FileOutputStream(file, true).use { stream ->
                PrintWriter(stream).use { writer ->
                    toFlush.forEach { writer.println(it) }
                }
            }
            // Check if we need to rotate the log file after writing
            checkAndRotateLogFileIfNeeded()
        } catch (e: Exception) {
            // On failure this batch is lost, since it was already removed from logBuffer.
            Log.e(defaultTag, "Failed to write log to file: ${e.message}")
        }
    }

    /**
     * Runs on the executor, after queued flushes, and deletes every file in the directory,
     * including the error JSON, but leaves memoryBuffer; the next error save writes the JSON
     * again.
     */
    fun clearLogs() {
        executor.execute {
            logDirectory?.listFiles()?.forEach { it.delete() }
            synchronized(logBuffer) { logBuffer.clear() }
            updateLogFileIfNeeded()
        }
    }

    /**
     * The list empties at once; the file delete is queued on the executor behind earlier saves.
     */
    fun clearMemoryBuffer() {
        synchronized(memoryBuffer) {
            memoryBuffer.clear()
            executor.execute {
                val dir = logDirectory ?: return@execute
                val file = File(dir, PERSISTENT_ERRORS_FILE)
                if (file.exists()) file.delete()
            }
        }
    }

    /**
     * Returns a snapshot copy, so callers can iterate while new errors arrive.
     */
    fun getRecentEntries(): List<LogEntry> = synchronized(memoryBuffer) { 
        memoryBuffer.toList() 
    }

    /**
     * Null before init.
     */
    fun getLogFilePath(): String? = currentLogFile?.absolutePath

    /**
     * Export diagnostic information to shareable file
     */
    fun exportDiagnostics(context: Context): Uri? {
        // Writes to cacheDir and returns a content Uri from FileProvider under the authority
        // <package>.fileprovider, which must be declared with a path covering cacheDir; any
        // failure is logged as ERROR and yields null.
        val diagnosticContent = generateDiagnosticsReport(context)
        val fileName = "syncdrop_diagnostics_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())}.txt"
        val file = File(context.cacheDir, fileName)

        return try {
            file.writeText(diagnosticContent)
            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        } catch (e: Exception) {
            this.e(defaultTag, "Failed to export diagnostics", e)
            null
        }
    }

    /**
     * Export all log files as a ZIP to shareable URI
     */
    fun exportLogFiles(context: Context): Uri? {
        val dir = logDirectory ?: return null
        // Returns null when the directory is missing or empty; a directory holding only the error
        // JSON passes and yields a ZIP with no entries.
        if (!dir.exists() || dir.listFiles()?.isEmpty() == true) return null

        val fileName = "syncdrop_logs_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())}.zip"
        val zipFile = File(context.cacheDir, fileName)

        return try {
            // Only log_*.txt files go in, each as a flat entry named after the file; lines still
            // in logBuffer are left out unless flushed first.
            ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { out ->
                dir.listFiles()?.filter { it.name.startsWith("log_") && it.name.endsWith(".txt") }?.forEach { file ->
                    FileInputStream(file).use { input ->
                        BufferedInputStream(input).use { buffered ->
                            val entry = ZipEntry(file.name)
                            out.putNextEntry(entry)
                            buffered.copyTo(out)
                        }
                    }
                }
            }
            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", zipFile)
        } catch (e: Exception) {
            this.e(defaultTag, "Failed to zip log files", e)
            null
        }
    }

    /**
     * Sorting by name gives chronological order because the day stamp leads; a day's rotated files
     * follow its base file, since '.' sorts before 'T'. Reads run on the calling thread.
     */
    fun exportLogs(): String {
        val sb = StringBuilder()
        val dir = logDirectory

        dir?.listFiles()
            ?.filter { it.name.startsWith("log_") && it.name.endsWith(".txt") }
            ?.sortedBy { it.name }
            ?.forEach { file ->
                sb.appendLine("=== ${file.name} ===")
                sb.appendLine(file.readText())
            }
        return sb.toString()
    }

    /**
     * Generate comprehensive diagnostics report
     */
    fun generateDiagnosticsReport(context: Context): String {
        // Sections run in fixed order: app, device, storage, permissions, then file logs; a failed
        // package lookup prints null, and a StatFs error is written inline.
        val sb = StringBuilder()

        sb.appendLine("=== SyncDrop Analytics Diagnostic Report ===")
        sb.appendLine("Generated: ${synchronized(dateFormat) { dateFormat.format(Date()) }}")
        sb.appendLine()

        sb.appendLine("--- App Information ---")
        sb.appendLine("Package: ${context.packageName}")
        val packageInfo = runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()
        sb.appendLine("Version: ${packageInfo?.versionName} (${packageInfo?.let { PackageInfoCompat.getLongVersionCode(it) }})")
        // FLAG_DEBUGGABLE reflects the installed build and does not depend on isDebug.
        sb.appendLine("Build Type: ${if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) "debug" else "release"}")
        sb.appendLine()

        sb.appendLine("--- Device Information ---")
        sb.appendLine("Manufacturer: ${Build.MANUFACTURER}")
        sb.appendLine("Model: ${Build.MODEL}")
        sb.appendLine("Android Version: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
        sb.appendLine("Brand: ${Build.BRAND}")
        sb.appendLine("Device: ${Build.DEVICE}")
        sb.appendLine()

        sb.appendLine("--- Storage Information ---")
        try {
            // Measures the partition behind the data directory.
            val stat = StatFs(Environment.getDataDirectory().path)
            val totalBytes = stat.totalBytes
            val availableBytes = stat.availableBytes
            sb.appendLine("Storage Total: ${formatSize(totalBytes)}")
            sb.appendLine("Storage Available: ${formatSize(availableBytes)}")
        } catch (e: Exception) {
            sb.appendLine("Storage Info Error: ${e.message}")
        }
        sb.appendLine()

        sb.appendLine("--- Permissions ---")
        val permissions = listOf(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.CAMERA"
        )

        permissions.forEach { permission ->
            val granted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
            sb.appendLine("$permission: ${if (granted) "GRANTED" else "DENIED"}")
        }

        // isExternalStorageManager exists only from API 30 (R), hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            sb.appendLine("MANAGE_EXTERNAL_STORAGE: ${Environment.isExternalStorageManager()}")
        }
        sb.appendLine()

        sb.appendLine("--- System Logs ---")
        sb.appendLine(exportLogs())

        return sb.toString()
    }

    private fun formatSize(bytes: Long): String {
        if (bytes <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // Floor of log base 1024: 1,536 bytes gives about 1.06, so "1.50 KB"; 5,000,000 gives
        // about 2.22, so "4.77 MB".
        val digitGroups = (log10(bytes.toDouble()) / log10(1024.0)).toInt()
        return String.format(Locale.US, "%.2f %s", bytes / 1024.0.pow(digitGroups.toDouble()), units[digitGroups])
    }

    /**
     * Persisted form of each error; stackTrace is null when no throwable was given, and its
     * default lets entries without that key decode.
     */
    @Serializable
    data class LogEntry(
        val timestamp: Long,
        val level: String,
        val tag: String,
        val message: String,
        val stackTrace: String? = null
    )
}
