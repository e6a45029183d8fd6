/*
 * Runs one automatic media transfer per call according to the single saved rule, and publishes its
 * progress through a state flow and notifications. executeTransfer checks the network, the camera
 * flag, premium access and the rule, then claims a shared running flag. fetchMediaItems then finds
 * the media left to send, and the run goes to one destination routine per destination type.
 * Computer transfers go through FileTransferHelper over NSD, and every other destination goes
 * through executeUnifiedUpload with an Uploader. Both paths move the rule's scan cursor forward as
 * files are confirmed, so a later run picks up where this one stopped. The outcome is written to
 * the rule status and the transfer history.
 */
package com.telmerel.android.transfer

import android.content.ContentUris
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.MediaStore
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.telmerel.android.billing.AppAccessManager
import com.telmerel.android.data.AutoTransferContentConfig
import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.AutoTransferHistoryManager
import com.telmerel.android.data.AutoTransferRule
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.data.AutoTransferRunStatus
import com.telmerel.android.data.ContentScope
import com.telmerel.android.data.GoogleDriveConfigManager
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.data.SMBConfigManager
import com.telmerel.android.data.WebDAVConfigManager
import com.telmerel.android.network.GoogleDriveManager
import com.telmerel.android.network.GooglePhotosManager
import com.telmerel.android.network.SFTPManager
import com.telmerel.android.network.SMBManager
import com.telmerel.android.network.WebDAVManager
import com.telmerel.android.transfer.protocol.SpeedCalculator
import com.telmerel.android.util.Logger
import com.telmerel.android.utils.DeviceIdentifier
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Core executor for automated media transfers.
 * "Headless" logic that orchestrates the transfer process based on user rules.
 */
class AutoTransferExecutor private constructor(private val context: Context) {

    /**
     * The executor is a process-wide singleton, so these helpers and managers are each created
     * once and shared by every run.
     */
    private val ruleManager = AutoTransferRuleManager.getInstance(context)
    private val historyManager = AutoTransferHistoryManager.getInstance(context)
    private val notificationHelper = AutoTransferNotificationHelper(context)
    /**
     * A single shared helper, so cancelTransfer can stop the sends that transferToComputer
     * started.
     */
    private val fileTransferHelper = FileTransferHelper(context)

    /**
     * Current transfer state (for UI observation)
     */
    private val _transferState = MutableStateFlow<TransferState>(TransferState.Idle)
    /**
     * Read-only view for observers; only this class writes _transferState.
     */
    val transferState: StateFlow<TransferState> = _transferState.asStateFlow()

    /**
     * Claimed by compareAndSet in executeTransfer. It is cleared on the early returns after that
     * claim, in the finally block, and by cancelTransfer. The cursor callbacks also read it, so
     * once it is cleared, later batch confirmations no longer move the scan cursor.
     */
    private val isAutoTransferRunning = AtomicBoolean(false)

    /**
     * Job of the transfer that is currently running.
     */
    private var currentJob: Job? = null

    /**
     * Camera Priority Logic
     */
    private val _isCameraActive = AtomicBoolean(false)

    /**
     * Records whether the camera is active; a running transfer is cancelled when it becomes active.
     */
    fun setCameraActive(active: Boolean) {
        // The flag is only read at the start of executeTransfer; setting it back to false does not
        // restart a transfer.
        Logger.i(TAG, "📸 [Camera Priority] setCameraActive: $active")
        _isCameraActive.set(active)
        // Only turning the camera on during a claimed run cancels it. When no run holds the flag,
        // nothing else happens.
        if (active && isAutoTransferRunning.get()) {
            Logger.w(TAG, "📸 [Camera Priority] Camera opened while transfer running. Cancelling transfer.")
            cancelTransfer()
        }
    }

    /**
     * Main entry point for executing the transfer.
     */
    suspend fun executeTransfer(
        nsdHelper: NsdHelper,
        onProgress: (Int, Int) -> Unit = { _, _ -> }
    ): TransferResult {
        Logger.i(TAG, "╔════════════════════════════════════════╗")
        Logger.i(TAG, "║ Starting AutoTransfer Execution        ║")
        Logger.i(TAG, "╚════════════════════════════════════════╝")

        // The network and camera checks run before the running flag is claimed, so these early
        // returns have nothing to reset.
        if (!isNetworkAvailable()) {
            Logger.w(TAG, "🛑 [executeTransfer] No active network connection. Aborting.")
            return TransferResult.Error("No network connection")
        }

        if (_isCameraActive.get()) {
            Logger.w(TAG, "📸 [Camera Priority] Camera is active. Auto-transfer blocked.")
            return TransferResult.Error("Camera is active")
        }

        // Use AtomicBoolean to ensure only one transfer runs at a time
        if (!isAutoTransferRunning.compareAndSet(false, true)) {
            Logger.i(TAG, "⚠️ [executeTransfer] Transfer already in progress. Skipping.")
            return TransferResult.Error("Transfer already in progress")
        }

        if (!AppAccessManager.hasPremiumAccess.value) {
            Logger.w(TAG, "🛑 [executeTransfer] Auto transfer requires premium. Aborting.")
            isAutoTransferRunning.set(false)
            return TransferResult.Error("Premium required")
        }

        // The rule is read once here; fetchMediaItems and shouldUpdateCursor read it again later
        // and can see a newer copy.
        val rule = ruleManager.getRule() ?: run {
            Logger.e(TAG, "❌ [executeTransfer] No rule configured, aborting.")
            isAutoTransferRunning.set(false)
            return TransferResult.Error("No rule configured")
        }
        
        if (!rule.isEnabled) {
             Logger.w(TAG, "⚠️ [executeTransfer] Rule '${rule.name}' is disabled. Aborting.")
             isAutoTransferRunning.set(false)
             return TransferResult.Error("Rule disabled")
        }
        
        Logger.i(TAG, "🚀 [executeTransfer] Rule detected: '${rule.name}'")
        
        // Preparing covers the MediaStore query, which can be slow on a large library since it
        // reads every matching row.
        _transferState.value = TransferState.Preparing
        notificationHelper.showProgressNotification(0, 0, "Preparing...")
        
        var totalTransferred = 0
        var transferredNames = emptyList<String>()

        return try {
            // This is the job of the calling coroutine, so cancelTransfer cancels the caller's
            // whole coroutine and not only the upload.
            currentJob = coroutineContext[Job]
            ruleManager.updateLastRunStatus(AutoTransferRunStatus.IN_PROGRESS, false)

            // 1. Fetch ALL matching media not transferred yet
            val mediaUris = fetchMediaItems(rule.content, Int.MAX_VALUE)

            // An empty list ends as Success(0). With totalTransferred still 0, the success branch
            // below writes no history entry.
            val transferResult = if (mediaUris.isEmpty()) {
                Logger.i(TAG, "No new items found. Transfer complete.")
                TransferResult.Success(0)
            } else {
                // Update name list for logging
                transferredNames = mediaUris.take(3).map { ContentUris.parseId(it).toString() }
                
                // The IDs stored just above are the first three media IDs, for example
                // ["101","102","103"], kept as the history preview.
                Logger.i(TAG, "Found ${mediaUris.size} items to transfer.")
                
                // Exhaustive over the enum, as is the dispatch below; a new destination type has
                // to be added in both when blocks.
                val deviceName = when (rule.destination.type) {
                    AutoTransferDestinationType.COMPUTER -> rule.destination.nsdServiceName ?: "Computer"
                    AutoTransferDestinationType.WEBDAV -> "WebDAV"
                    AutoTransferDestinationType.SFTP -> "SFTP"
                    AutoTransferDestinationType.SMB -> "SMB"
                    AutoTransferDestinationType.GOOGLE_DRIVE -> "Google Drive"
                    AutoTransferDestinationType.GOOGLE_PHOTOS -> "Google Photos"
                }

                // First Transferring state, published before any destination code runs; the
                // destination routines replace it as files start.
                _transferState.value = TransferState.Transferring(
                    completed = 0,
                    total = mediaUris.size,
                    currentFile = "Preparing...",
                    speedMBps = 0.0,
                    destinationName = deviceName,
                    currentFileUri = mediaUris.firstOrNull()
                )

                // Keeps totalTransferred at the last reported count. If a destination later fails
                // or throws, that count decides between SUCCESS and FAILED, and it is what goes
                // into the history.
                val progressCallback: (Int, Int) -> Unit = { cur: Int, tot: Int ->
                    totalTransferred = cur
                    onProgress(cur, tot)
                    notificationHelper.showProgressNotification(cur, tot, "$cur of $tot")
                }

                val result = when (rule.destination.type) {
                    AutoTransferDestinationType.COMPUTER -> transferToComputer(rule, mediaUris, nsdHelper, progressCallback)
                    AutoTransferDestinationType.WEBDAV -> transferToWebDAV(rule, mediaUris, progressCallback)
                    AutoTransferDestinationType.SFTP -> transferToSFTP(rule, mediaUris, progressCallback)
                    AutoTransferDestinationType.SMB -> transferToSMB(rule, mediaUris, progressCallback)
                    AutoTransferDestinationType.GOOGLE_DRIVE -> transferToGoogleDrive(rule, mediaUris, progressCallback)
                    AutoTransferDestinationType.GOOGLE_PHOTOS -> transferToGooglePhotos(rule, mediaUris, progressCallback)
                }

                // If the destination returned a count, update our tracker.
                if (result is TransferResult.Success) {
                    // The count the destination reports on success replaces the last progress
                    // count. For example, progress may stop at 9 while Success(10) is returned,
                    // and 10 is logged.
                    totalTransferred = result.itemCount
                }

                result
            }

            val destType = rule.destination.type
            when (transferResult) {
                is TransferResult.Success -> {
                    // A successful run with zero items still records SUCCESS, but with false as
                    // the second argument.
                    ruleManager.updateLastRunStatus(AutoTransferRunStatus.SUCCESS, totalTransferred > 0)
                    notificationHelper.showSuccessNotification(totalTransferred)
                    if (totalTransferred > 0) {
                        historyManager.logTransfer(rule.name, destType, totalTransferred, AutoTransferRunStatus.SUCCESS, previewMediaIds = transferredNames)
                    }
                }
                is TransferResult.Error -> {
                    // If we had a partial transfer before error, we still might want to mark it as potentially done
                    val status = if (totalTransferred > 0) AutoTransferRunStatus.SUCCESS else AutoTransferRunStatus.FAILED
                    // A partial run counts as SUCCESS. For example, an error after 4 of 10 files
                    // logs status SUCCESS with count 4 and the error message.
                    ruleManager.updateLastRunStatus(status, totalTransferred > 0)
                    historyManager.logTransfer(rule.name, destType, totalTransferred, status, transferResult.message, transferredNames)
                }
                is TransferResult.Cancelled -> {
                    // No history preview or partial count changes the status here: a Cancelled
                    // result always records CANCELLED.
                    ruleManager.updateLastRunStatus(AutoTransferRunStatus.CANCELLED, false)
                    notificationHelper.cancelProgress() // Stop the "Transferring..." indicator immediately
                    historyManager.logTransfer(rule.name, destType, totalTransferred, AutoTransferRunStatus.CANCELLED, previewMediaIds = transferredNames)
                }
            }

            transferResult

        } catch (e: Exception) {
            // Kotlin's coroutine CancellationException is the java.util.concurrent one on the JVM,
            // so this catches coroutine cancellation, including cancellation wrapped as the cause
            // of another exception.
            if (e is java.util.concurrent.CancellationException || e.cause is java.util.concurrent.CancellationException) {
                Logger.i(TAG, "⏹️ [executeTransfer] Transfer cancelled by user. Total transferred: $totalTransferred")
                notificationHelper.cancelProgress()
                // A cancelled run that already sent files returns Success with that count instead
                // of Cancelled. For example, stopping after 3 files gives Success(3) and a SUCCESS
                // history entry.
                if (totalTransferred > 0) {
                    ruleManager.updateLastRunStatus(AutoTransferRunStatus.SUCCESS, true)
                    historyManager.logTransfer(rule.name, rule.destination.type, totalTransferred, AutoTransferRunStatus.SUCCESS, previewMediaIds = transferredNames)
                    TransferResult.Success(totalTransferred)
                } else {
                    ruleManager.updateLastRunStatus(AutoTransferRunStatus.CANCELLED, false)
                    historyManager.logTransfer(rule.name, rule.destination.type, totalTransferred, AutoTransferRunStatus.CANCELLED, previewMediaIds = transferredNames)
                    TransferResult.Cancelled
                }
            } else {
                // Only thrown exceptions are reported here. Error results returned by
                // transferToComputer are reported inside that method instead.
                Logger.e(TAG, "❌ [executeTransfer] Transfer failed: ${e.message}", e)
                val status = if (totalTransferred > 0) AutoTransferRunStatus.SUCCESS else AutoTransferRunStatus.FAILED
                ruleManager.updateLastRunStatus(status, totalTransferred > 0)
                historyManager.logTransfer(rule.name, rule.destination.type, totalTransferred, status, e.message ?: "Unknown error", transferredNames)
                CrashlyticsHelper.recordTransferFailure(
                    errorMessage = e.message ?: "Unknown error",
                    destinationType = rule.destination.type.name,
                    isAutoCheck = true,
                    throwable = e
                )
                TransferResult.Error(e.message ?: "Unknown error")
            }
        } finally {
            // Runs on every outcome, including cancellation. It resets the notification to "Idle"
            // even after cancelProgress() was called above. A run cancelled by cancelTransfer()
            // that ends after a newer run started leaves the newer run's flag, job and state.
            if (currentJob === coroutineContext[Job]) {
                isAutoTransferRunning.set(false)
                currentJob = null
                _transferState.value = TransferState.Idle
                notificationHelper.showProgressNotification(0, 0, "Idle") // Reset to idle
            }
        }
    }

    /**
     * Cancels the current transfer if it's running.
     */
    fun cancelTransfer() {
        // Cancelling the job alone may not stop the helper's current send, so the helper is
        // cancelled as well.
        currentJob?.cancel()
        fileTransferHelper.cancelTransfer()
        ruleManager.updateLastRunStatus(AutoTransferRunStatus.CANCELLED, false)
        notificationHelper.cancelProgress()
        _transferState.value = TransferState.Idle
        // The flag is cleared at once, not when the run's finally executes. A new executeTransfer
        // can therefore claim it while the cancelled run is still unwinding.
        isAutoTransferRunning.set(false)
    }

    /**
     * Needs both the internet capability and a Wi-Fi, cellular or Ethernet transport. A missing
     * service, no active network, missing capabilities or any other transport gives false.
     */
    private fun isNetworkAvailable(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val activeNetwork = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(activeNetwork) ?: return false

        // Check for internet capability and real transport
        return caps.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                (caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) ||
                 caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) ||
                 caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET))
    }

    /**
     * Reads the rule again on every call, so deleting the rule during a run stops further cursor
     * writes.
     */
    private fun shouldUpdateCursor(): Boolean {
        return ruleManager.getRule() != null
    }

    /**
     * Queries MediaStore for items that match the rule and haven't been transferred yet.
     * Uses datetaken and an internal cursor to track progress through the camera roll.
     */
    private fun fetchMediaItems(config: AutoTransferContentConfig, limit: Int = Int.MAX_VALUE): List<Uri> {
        // Collects content URIs in the order taken and then ID; executeTransfer hands this list to
        // the destination unchanged.
        val items = mutableListOf<Uri>()
        
        // 1. Build basic selection (type and album)
        val typeSelectionList = mutableListOf<String>()
        // With both kinds enabled this becomes "media_type IN (1,3)", using the platform's image
        // and video codes. With neither enabled there is nothing to query.
        if (config.includePhotos) typeSelectionList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
        if (config.includeVideos) typeSelectionList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
        if (typeSelectionList.isEmpty()) return emptyList()

        val typeSelection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (${typeSelectionList.joinToString(",")})"
        // Album filtering applies only when the scope is SELECTED_ALBUMS and at least one album is
        // chosen; an empty selection falls back to all albums.
        val albumSelection = if (config.scope == ContentScope.SELECTED_ALBUMS && config.selectedAlbumIds.isNotEmpty()) {
            " AND ${MediaStore.Files.FileColumns.BUCKET_ID} IN (${config.selectedAlbumIds.joinToString(",") { "'$it'" }})"
        } else ""

        // The result is the type filter, then the album filter when there is one. The date filter
        // is appended below.
        val baseSelection = "$typeSelection$albumSelection"
        
        // 2. Query MediaStore using a robust Cursor Pattern:
        // We sort by datetaken ASC. We track our progress using the lastScannedMediaId and lastScannedDateTaken.
        // If the filesystem was cleared (ID not found), we fall back to finding any item newer than our date.
        
        val rule = ruleManager.getRule()

        // Base selection should filter by date as well if possible to speed up the cursor search
        val dateFilter = rule?.lastScannedDateTaken ?: config.startDateMillis
        // The saved cursor date comes before the rule's start date. Because the filter is >=,
        // items sharing the last date come back again and are skipped by ID below.
        val selectionWithDate = if (dateFilter != null) {
            "$baseSelection AND datetaken >= $dateFilter"
        } else baseSelection

        try {
            // Only the ID and date are read; each URI is built from the ID.
            val projection = arrayOf(MediaStore.Files.FileColumns._ID, "datetaken")

            // Sort by datetaken ASC, and then _id ASC to have a stable "cursor" position
            // even if multiple files have the same datetaken value.
            val sortOrder = "datetaken ASC, ${MediaStore.Files.FileColumns._ID} ASC"
            
            // A null cursor leaves the list empty, which executeTransfer treats as nothing to
            // send.
            context.contentResolver.query(
                MediaStore.Files.getContentUri("external"), 
                projection, selectionWithDate, null, sortOrder
            )?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                val dateTakenColumn = cursor.getColumnIndexOrThrow("datetaken")
                
                // 2b. Find start index using two-stage logic
                val pastItems = mutableListOf<Pair<Long, String>>()
                // Every matching row is loaded into memory as (datetaken, id string) before the
                // start point is found.
                while (cursor.moveToNext()) {
                    pastItems.add(cursor.getLong(dateTakenColumn) to cursor.getLong(idColumn).toString())
                }

                var startIndex = 0
                val lastId = rule?.lastScannedMediaId
                // The saved ID is looked up only when there is both a saved ID and a date filter.
                // Otherwise the scan starts at the first row.
                if (lastId != null && dateFilter != null) {
                    val index = pastItems.indexOfFirst { it.second == lastId }
                    // Example: the cursor is (1000, "42") and the rows are (1000,"40"),
                    // (1000,"42"), (1005,"43"). The saved ID is at index 1, so the scan starts at
                    // 2 and only 43 is returned. Row 40 shares the date but sorts before it.
                    if (index != -1) {
                        startIndex = index + 1
                    } else {
                        // ID not found (maybe cleared filesystem). Find any item strictly newer than dateFilter.
                        pastItems.filter { it.first > dateFilter }.forEach {
                            items.add(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), it.second.toLong()))
                        }
                        return items // Return early as we've issued new items starting from dateFilter
                    }
                }

                // 2c. Collect items from startIndex
                for (i in startIndex until pastItems.size) {
                    // With the default Int.MAX_VALUE limit, every row from startIndex is returned.
                    if (items.size >= limit) break
                    val (_, idStr) = pastItems[i]
                    items.add(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), idStr.toLong()))
                }
            }
        } catch (e: Exception) {
            // A failed query is only logged. Whatever was collected before the error is still
            // returned, possibly nothing.
            Logger.e(TAG, "❌ Query error: ${e.message}")
        }
        
        return items
    }

    private suspend fun transferToComputer(
        rule: AutoTransferRule,
        mediaUris: List<Uri>,
        nsdHelper: NsdHelper,
        onProgress: (Int, Int) -> Unit
    ): TransferResult {
        // The saved NSD service name is the only way a computer destination is identified.
        val deviceName = rule.destination.nsdServiceName ?: return TransferResult.Error("No device selected")
        
        // 1. Find the device in NSD helper
        var service = nsdHelper.discoveredServices.value.find { it.serviceName == deviceName }
        
        // Trigger discovery and wait a bit if not found, then match more loosely
        if (service == null) {
            // Discovery is given one second before the looser match is tried. A device that is not
            // listed by then fails the run with "Device not found".
            nsdHelper.discoverServices()
            delay(1000) // wait for discovery
            // The looser match also accepts the saved name without the " (N)" that NSD adds to a
            // taken name. Discovery gets one second.
            service = nsdHelper.discoveredServices.value.find { NsdHelper.isSavedDevice(deviceName, it.serviceName) }
        }

        service ?: return TransferResult.Error("Device not found")

        val tracker = SpeedCalculator()
        // An array is used so the callbacks can update the byte count they capture. It holds the
        // cumulative bytes already counted for the current file and is reset to 0 whenever a file
        // starts.
        val lastTotal = longArrayOf(0L)
        // Set in onFileStarted and read by the progress and batch callbacks, so they refer to the
        // file that started last.
        var currentFileIdx = 0
        // For example, a rule named "Daily" sends to "<device display
        // name>/Photos/AutoTransfer_Daily".
        val pcSubfolder = "${DeviceIdentifier.getDisplayName(context)}/Photos/AutoTransfer_${rule.name}"
        
        val result = fileTransferHelper.sendFiles(
            files = mediaUris,
            serviceInfo = service,
            onFileStarted = { fileName, index ->
                lastTotal[0] = 0L
                currentFileIdx = index
                
                _transferState.value = TransferState.Transferring(
                    completed = index + 1,
                    total = mediaUris.size,
                    currentFile = fileName,
                    speedMBps = tracker.getCurrentSpeed() / (1024.0 * 1024.0),
                    destinationName = deviceName,
                    currentFileUri = mediaUris.getOrNull(index)
                )
                onProgress(index, mediaUris.size)
            },
            onProgress = { fileName, current, _ ->
                val deltaBytes = current - lastTotal[0]
                if (deltaBytes > 0) {
                    // Only the increase is added. Reports of 1000 and then 4000 bytes for one file
                    // add 1000 and then 3000.
                    tracker.addBytes(deltaBytes)
                    lastTotal[0] = current
                    // Dividing by 1024*1024 turns the byte-based rate into the value shown;
                    // 3,145,728 gives 3.0.
                    _transferState.value = TransferState.Transferring(
                        completed = currentFileIdx + 1,
                        total = mediaUris.size,
                        currentFile = fileName,
                        speedMBps = tracker.getCurrentSpeed() / (1024.0 * 1024.0),
                        destinationName = deviceName,
                        currentFileUri = mediaUris.getOrNull(currentFileIdx)
                    )
                }
            },
            onBatchVerified = { lastUri, count ->
                onProgress(currentFileIdx + 1, mediaUris.size)

                if (isAutoTransferRunning.get() && shouldUpdateCursor()) {
                    // The cursor is written only while this run still holds the running flag and a
                    // rule exists.
                    val lastId = ContentUris.parseId(lastUri).toString()
                    // The date comes from the last confirmed item. A missing row or a failed query
                    // uses the current time instead.
                    val dateTaken = try {
                        context.contentResolver.query(lastUri, arrayOf("datetaken"), null, null, null)?.use { c ->
                            if (c.moveToFirst()) c.getLong(0) else System.currentTimeMillis()
                        } ?: System.currentTimeMillis()
                    } catch (e: Exception) { System.currentTimeMillis() }
                    // The helper's batch count is passed through, and the cursor moves to this
                    // item.
                    ruleManager.updateTransferCursor(dateTaken, lastId, count)
                }
            },
            albumName = pcSubfolder,
            folderStructure = rule.folderStructure,
            contentScope = rule.content.scope,
            manageForegroundService = false
        )

        // Success counts every URI that was handed over, not the number of confirmed batches.
        return if (result.isSuccess) {
            TransferResult.Success(mediaUris.size)
        } else {
            val error = result.exceptionOrNull()?.message ?: "Transfer failed"
            CrashlyticsHelper.recordTransferFailure(
                errorMessage = error,
                destinationType = "COMPUTER",
                isAutoCheck = true,
                throwable = result.exceptionOrNull()
            )
            TransferResult.Error(error)
        }
    }

    private suspend fun transferToGoogleDrive(
        rule: AutoTransferRule,
        mediaUris: List<Uri>,
        onProgress: (Int, Int) -> Unit
    ): TransferResult = withContext(Dispatchers.IO) {
        // Drive needs both a saved configuration and a signed-in Google account, and either one
        // missing ends with an Error result.
        val manager = GoogleDriveConfigManager(context)
        if (!manager.hasConfig()) return@withContext TransferResult.Error("Google Drive not configured")

        val driveManager = GoogleDriveManager(context)
        val account = GoogleSignIn.getLastSignedInAccount(context)
            ?: return@withContext TransferResult.Error("Not signed in")
        
        // The Drive service is set up for the account before the uploader is created with it.
        driveManager.initializeDriveService(account)
        val uploader = GoogleDriveUploader(context, driveManager, manager.getConfig()!!)
        executeUnifiedUpload(uploader, rule, mediaUris, onProgress, "Google Drive", "")
    }

    private suspend fun transferToGooglePhotos(
        rule: AutoTransferRule,
        mediaUris: List<Uri>,
        onProgress: (Int, Int) -> Unit
    ): TransferResult = withContext(Dispatchers.IO) {
        // Unlike Drive, Photos checks no saved configuration; only the signed-in account is
        // required.
        val manager = GooglePhotosManager(context)
        val account = GoogleSignIn.getLastSignedInAccount(context)
            ?: return@withContext TransferResult.Error("Not signed in")
        
        manager.initializeService(account)
        val uploader = GooglePhotosUploader(context, manager)
        executeUnifiedUpload(uploader, rule, mediaUris, onProgress, "Google Photos", "")
    }

    private suspend fun transferToSFTP(
        rule: AutoTransferRule,
        mediaUris: List<Uri>,
        onProgress: (Int, Int) -> Unit
    ): TransferResult = withContext(Dispatchers.IO) {
        // All the network destinations run on the IO dispatcher and return an Error result, rather
        // than throwing, when settings or the password are missing.
        val manager = SFTPConfigManager(context)
        if (!manager.hasConfig()) return@withContext TransferResult.Error("SFTP not configured")

        val config = manager.getConfig()!!
        val password = manager.getPassword() ?: return@withContext TransferResult.Error("SFTP password missing")

        val sftpManager = SFTPManager()
        val uploader = SFTPUploader(context, sftpManager, config, password)
        // Files go under the saved directory, or under "." when none is set.
        executeUnifiedUpload(uploader, rule, mediaUris, onProgress, "SFTP", config.savedDirectory ?: ".")
    }

    private suspend fun transferToSMB(
        rule: AutoTransferRule,
        mediaUris: List<Uri>,
        onProgress: (Int, Int) -> Unit
    ): TransferResult = withContext(Dispatchers.IO) {
        val manager = SMBConfigManager(context)
        if (!manager.hasConfig()) return@withContext TransferResult.Error("SMB not configured")

        val config = manager.getConfig()!!
        val password = manager.getPassword() ?: return@withContext TransferResult.Error("SMB password missing")

        val smbManager = SMBManager()
        // The connection is opened before the uploader is created. A failed connect returns before
        // the try, so there is nothing to disconnect.
        if (!smbManager.connect(config, password)) return@withContext TransferResult.Error("Failed to connect to SMB server")
        
        try {
            val uploader = SMBUploader(context, smbManager, config, password)
            executeUnifiedUpload(uploader, rule, mediaUris, onProgress, "SMB", config.savedDirectory ?: "")
        } finally {
            // Runs after the upload returns or throws, including on cancellation.
            smbManager.disconnect()
        }
    }

    private suspend fun transferToWebDAV(
        rule: AutoTransferRule,
        mediaUris: List<Uri>,
        onProgress: (Int, Int) -> Unit
    ): TransferResult = withContext(Dispatchers.IO) {
        val manager = WebDAVConfigManager(context)
        if (!manager.hasConfig()) return@withContext TransferResult.Error("WebDAV not configured")

        val config = manager.getConfig()!!
        val password = manager.getPassword()!!
        val webDAVManager = WebDAVManager()
        val uploader = WebDAVUploader(context, webDAVManager, config, password)
        // The base directory defaults to "/" when none is saved.
        executeUnifiedUpload(uploader, rule, mediaUris, onProgress, "WebDAV", config.savedDirectory ?: "/")
    }

    private suspend fun executeUnifiedUpload(
        uploader: Uploader,
        rule: AutoTransferRule,
        mediaUris: List<Uri>,
        onProgress: (Int, Int) -> Unit,
        destName: String,
        baseDir: String
    ): TransferResult {
        // Unlike the computer path, the album path here is "<display name>/Photos/AutoTransfer"
        // and does not include the rule name.
        val devName = DeviceIdentifier.getDisplayName(context)
        return uploader.upload(
            UploadRequest(mediaUris, baseDir, rule.folderStructure, rule.content.scope, "$devName/Photos/AutoTransfer"),
            { current, total, fileName, speed, currentUri ->
                onProgress(current, total)
                // The uploader reports the speed already in MB, so it is published as it is.
                _transferState.value = TransferState.Transferring(
                    completed = current,
                    total = total,
                    currentFile = fileName,
                    speedMBps = speed,
                    destinationName = destName,
                    currentFileUri = currentUri
                )
            },
            { lastUri, prepared ->
                // Advance the scan cursor after each uploaded file
                if (isAutoTransferRunning.get() && shouldUpdateCursor()) {
                    val lastId = ContentUris.parseId(lastUri).toString()
                    // The cursor moves by one item per uploaded file and uses the creation time
                    // reported for that file.
                    ruleManager.updateTransferCursor(prepared.creationTimeMs, lastId, 1)
                }
            }
        )
    }

    companion object {
        private const val TAG = "AutoTransferExecutor"

        /**
         * Volatile, so a thread that skips the lock still sees a fully built instance.
         */
        @Volatile
        private var INSTANCE: AutoTransferExecutor? = null

        /**
         * The double check creates one instance even under concurrent first calls. The application
         * context is kept, so no Activity is held for the life of the process.
         */
        fun getInstance(context: Context): AutoTransferExecutor {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AutoTransferExecutor(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }
}
