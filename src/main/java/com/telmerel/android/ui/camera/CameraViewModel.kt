/*
 * Runs a camera screen: CameraX preview, photo and video capture bound to a lifecycle, zoom, torch
 * and tap-to-focus, plus an optional instant transfer of each saved file. The UI calls
 * bindCameraUseCases once it has a lifecycle owner and a PreviewView. The provider callback then
 * builds and binds Preview, ImageCapture and VideoCapture and stores them in fields, and the later
 * capture, zoom, torch and focus calls read those fields. Capture callbacks pass each saved
 * MediaStore URI to onMediaCaptured, which updates the thumbnail and the external display. If
 * instant transfer is enabled, it also tracks a transfer item in uiState through WAITING,
 * TRANSFERRING and then FINISHED or FAILED. While the view model lives, auto-transfer is flagged
 * paused, service discovery runs and an orientation listener keeps capture rotation current, and
 * onCleared undoes all three.
 */
package com.telmerel.android.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import android.net.nsd.NsdServiceInfo
import android.os.Build
import android.provider.MediaStore
import android.view.OrientationEventListener

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.common.util.concurrent.ListenableFuture

import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.CameraConfigManager
import com.telmerel.android.data.ContentScope
import com.telmerel.android.data.GoogleDriveConfigManager
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.data.SMBConfigManager
import com.telmerel.android.data.WebDAVConfigManager
import com.telmerel.android.manager.ExternalDisplayManager
import com.telmerel.android.network.GoogleDriveManager
import com.telmerel.android.network.GooglePhotosManager
import com.telmerel.android.network.SFTPManager
import com.telmerel.android.network.SMBManager
import com.telmerel.android.network.WebDAVManager
import com.telmerel.android.transfer.AutoTransferExecutor
import com.telmerel.android.transfer.FileTransferHelper
import com.telmerel.android.transfer.GoogleDriveUploader
import com.telmerel.android.transfer.GooglePhotosUploader
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.transfer.SFTPUploader
import com.telmerel.android.transfer.SMBUploader
import com.telmerel.android.transfer.TransferResult
import com.telmerel.android.transfer.UploadRequest
import com.telmerel.android.transfer.Uploader
import com.telmerel.android.transfer.WebDAVUploader
import com.telmerel.android.util.Logger
import com.telmerel.android.utils.DeviceIdentifier

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The CameraX objects are kept in fields because binding finishes in an asynchronous callback,
 * while capture, zoom, torch and focus requests arrive later from the UI and need the bound
 * instances.
 */
class CameraViewModel(application: Application) : AndroidViewModel(application) {

    private val autoTransferExecutor = AutoTransferExecutor.getInstance(application)
    /**
     * Handle of the current video recording. It is set by the start call and cleared by
     * stopRecording or by a Finalize event that has an error, and onShutterClick treats a non-null
     * handle as still recording.
     */
    private var recording: Recording? = null
    /**
     * Only switchCamera changes this selector, and the change takes effect at the next bind in
     * onCameraProviderReady.
     */
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    // Camera Use Cases
    private var imageCapture: ImageCapture? = null
    /**
     * Both use cases stay null until the first bind completes, so takePhoto and startRecording
     * return silently if the shutter is pressed before that.
     */
    private var videoCapture: VideoCapture<Recorder>? = null

    // For instant transfer
    private val fileTransferHelper = FileTransferHelper(application)
    private val cameraConfigManager = CameraConfigManager.getInstance(application)

    private val nsdHelper = NsdHelper(application)

    private val _uiState = MutableStateFlow(CameraUiState())
    val uiState: StateFlow<CameraUiState> = _uiState.asStateFlow()

    /**
     * Neither this flow nor navigationEvent has replay, so a message emitted while no collector is
     * active is dropped, not queued.
     */
    private val _toastMessage = MutableSharedFlow<String>()
    val toastMessage: SharedFlow<String> = _toastMessage.asSharedFlow()

    private val _navigationEvent = MutableSharedFlow<CameraNavigationEvent>()
    val navigationEvent: SharedFlow<CameraNavigationEvent> = _navigationEvent.asSharedFlow()

    private val cameraExecutor = Executors.newSingleThreadExecutor()

    // For rebinding
    private var lastLifecycleOwner: LifecycleOwner? = null
    /**
     * These are remembered so rebindCamera can rebuild the use cases (for example after
     * switchCamera) without the UI passing them again; bindCameraUseCases also compares against
     * them to skip repeated binds.
     */
    private var lastPreviewView: PreviewView? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    /**
     * -1 matches no Surface.ROTATION_* value, so the first known orientation is treated as a
     * change and gets applied.
     */
    private var lastRotation: Int = -1

    private val orientationEventListener = object : OrientationEventListener(application) {
        override fun onOrientationChanged(orientation: Int) {
            // The listener reports unknown orientation, for example when the device lies flat;
            // returning keeps the last applied rotation.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return

            // Convert orientation to Surface.ROTATION_*
            val rotation = when (orientation) {
                in 45..134 -> android.view.Surface.ROTATION_270
                in 135..224 -> android.view.Surface.ROTATION_180
                in 225..314 -> android.view.Surface.ROTATION_90
                else -> android.view.Surface.ROTATION_0
            }

            // The listener fires very often, so this only pushes to the use cases when the band
            // changes. lastRotation is not reset on rebind, so newly built use cases keep the
            // display rotation until the device moves into another band.
            if (rotation != lastRotation) {
                lastRotation = rotation

                imageCapture?.targetRotation = rotation
                videoCapture?.targetRotation = rotation
            }
        }
    }

    /**
     * Each step here is paired with its undo in onCleared: the camera-active flag, service
     * discovery and the orientation listener.
     */
    init {
        // Pause auto-transfer while camera is active
        autoTransferExecutor.setCameraActive(true)
        Logger.d("CameraViewModel", "Camera active: AutoTransfer paused")

        // Load last media for thumbnail
        loadLastMedia()
        
        // Start discovery for transfer destinations
        nsdHelper.discoverServices()

        // Enable orientation listener
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable()
        }
    }

    /**
     * Runs once, when the owning scope is destroyed. It resumes auto-transfer, stops discovery and
     * the listener, and shuts down cameraExecutor.
     */
    override fun onCleared() {
        super.onCleared()
        autoTransferExecutor.setCameraActive(false)
        nsdHelper.stopDiscovery()
        orientationEventListener.disable()
        Logger.d("CameraViewModel", "Camera cleared: AutoTransfer resumed, Discovery stopped")
        cameraExecutor.shutdown()
    }

    /**
     * Finds the newest image so the screen and the external display show something before anything
     * is captured. Failures are only logged, and the thumbnail stays empty.
     */
    private fun loadLastMedia() {
        viewModelScope.launch {
            try {
                val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED)
                val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"
                val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                
                // Only the Images collection is queried, sorted by DATE_ADDED newest first, so a
                // newer video is not picked. A null cursor skips everything, and use closes the
                // cursor afterwards.
                getApplication<Application>().contentResolver.query(uri, projection, null, null, sortOrder)?.use { cursor ->
                    Logger.d("CameraViewModel", "loadLastMedia: Query returned ${cursor.count} items")
                    if (cursor.moveToFirst()) {
                        val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                        val contentUri = ContentUris.withAppendedId(uri, id)
                        Logger.d("CameraViewModel", "loadLastMedia: Found last photo uri=$contentUri")
                        _uiState.update { it.copy(lastCapturedThumb = contentUri) }
                        // Freeze last photo on external display
                        Logger.i("CameraViewModel", "loadLastMedia: Freezing last photo on external display")
                        // false marks the item as a still image for the external display.
                        ExternalDisplayManager.getInstance(getApplication()).setMedia(contentUri, false)
                    } else {
                        Logger.w("CameraViewModel", "loadLastMedia: No photos found in MediaStore")
                    }
                }
            } catch (e: Exception) {
                Logger.e("CameraViewModel", "Failed to load last media", e)
            }
        }
    }

    /**
     * Single entry point for both photo and video results. It updates the thumbnail and the
     * external display first, then either starts an instant transfer or may emit a navigation
     * event.
     */
    private fun onMediaCaptured(uri: Uri, filename: String) {
        Logger.i("CameraViewModel", "onMediaCaptured: uri=$uri, filename=$filename")
        _uiState.update { it.copy(lastCapturedUri = uri, lastCapturedThumb = uri) }
        
        // Always update external display
        Logger.i("CameraViewModel", "onMediaCaptured: Updating external display")
        // Guesses the media type from the URI text or the file name. For example, a URI from the
        // Video collection contains "video", and a recording named by startRecording ends in .mp4;
        // either case gives true.
        val isVideo = uri.toString().contains("video") || filename.endsWith(".mp4")
        ExternalDisplayManager.getInstance(getApplication())
            .setMedia(uri, isVideo)

        // The config is read at each capture, so a settings change applies to the next capture
        // without rebinding.
        val config = cameraConfigManager.getConfig()
        if (config.isInstantTransferEnabled) {
            // Each capture gets its own coroutine, so several transfers can be in flight at once,
            // each tracked by its item id.
            viewModelScope.launch {
                val item = CameraTransferItem(
                    uri = uri,
                    filename = filename,
                    status = TransferItemStatus.WAITING
                )
                
                // The count goes up here and comes back down in the finally below, so it counts
                // items whose transfer coroutine has not yet ended, whatever the outcome.
                _uiState.update { 
                    it.copy(
                        transferItems = it.transferItems + item,
                        pendingTransferCount = it.pendingTransferCount + 1
                    )
                }

                try {
                    val destination = config.destination
                    when (destination.type) {
                        AutoTransferDestinationType.COMPUTER -> {
                            val nsdServiceName = destination.nsdServiceName
                            if (nsdServiceName != null) {
                                // Wait for the target service to be discovered
                                var targetService: NsdServiceInfo? = null
                                var retryCount = 0
                                // Gives discovery time to find the named service. The loop checks,
                                // then waits 500 ms, up to 5 times, so it gives up after about 2.5
                                // s. The last wait is not followed by another check.
                                while (targetService == null && retryCount < 5) {
                                    targetService = nsdHelper.discoveredServices.value.firstOrNull { it.serviceName == nsdServiceName }
                                    if (targetService == null) {
                                        delay(500)
                                        retryCount++
                                    }
                                }

                                if (targetService != null) {
                                    Logger.d("CameraViewModel", "Sending to ${targetService.serviceName}")
                                    val displayName = DeviceIdentifier.getDisplayName(getApplication())
                                    // Of the three callbacks, the first marks the item
                                    // TRANSFERRING, the third marks it FINISHED, and the middle
                                    // one is ignored. The target folder string matches the one
                                    // executeSingleUpload builds.
                                    fileTransferHelper.sendFiles(
                                        listOf(uri),
                                        targetService,
                                        { _, _ ->
                                            updateItemStatus(item.id, TransferItemStatus.TRANSFERRING)
                                        },
                                        { _, _, _ -> },
                                        { _, _ ->
                                            updateItemStatus(item.id, TransferItemStatus.FINISHED)
                                        },
                                        "$displayName/Photos/Instant Camera"
                                    )
                                } else {
                                    Logger.e("CameraViewModel", "Target device '$nsdServiceName' not found")
                                    // The user sees a toast, and the item records which service
                                    // name was missing.
                                    _toastMessage.emit("Target device not found. Please check connection.")
                                    updateItemStatus(item.id, TransferItemStatus.FAILED, "Device '$nsdServiceName' not found")
                                }
                            } else {
                                updateItemStatus(item.id, TransferItemStatus.FAILED, "Computer not configured")
                            }
                        }
                        AutoTransferDestinationType.WEBDAV -> {
                            // Config and password are read fresh for each capture, and both must
                            // be present or the item fails with a "not configured" message.
                            val wdConfigManager = WebDAVConfigManager(getApplication())
                            val wdConfig = wdConfigManager.getConfig()
                            val wdPassword = wdConfigManager.getPassword()
                            
                            if (wdConfig != null && wdPassword != null) {
                                val wdManager = WebDAVManager()
                                val uploader = WebDAVUploader(getApplication(), wdManager, wdConfig, wdPassword)
                                // Each destination supplies its own default base directory when
                                // none is saved: "/" for WebDAV, "." for SFTP and "" for SMB.
                                executeSingleUpload(uploader, uri, item, "WebDAV", wdConfig.savedDirectory ?: "/")
                            } else {
                                updateItemStatus(item.id, TransferItemStatus.FAILED, "WebDAV not configured")
                            }
                        }
                        AutoTransferDestinationType.SFTP -> {
                            val sftpConfigManager = SFTPConfigManager(getApplication())
                            val sftpConfig = sftpConfigManager.getConfig()
                            val sftpPassword = sftpConfigManager.getPassword()
                            
                            if (sftpConfig != null && sftpPassword != null) {
                                val sftpManager = SFTPManager()
                                val uploader = SFTPUploader(getApplication(), sftpManager, sftpConfig, sftpPassword)
                                executeSingleUpload(uploader, uri, item, "SFTP", sftpConfig.savedDirectory ?: ".")
                            } else {
                                updateItemStatus(item.id, TransferItemStatus.FAILED, "SFTP not configured")
                            }
                        }
                        AutoTransferDestinationType.SMB -> {
                            val smbConfigManager = SMBConfigManager(getApplication())
                            val smbConfig = smbConfigManager.getConfig()
                            val smbPassword = smbConfigManager.getPassword()

                            if (smbConfig != null && smbPassword != null) {
                                val smbManager = SMBManager()
                                // SMB connects before the uploader is built. The finally
                                // disconnects even if the upload throws, and the outer catch still
                                // marks the item FAILED.
                                if (smbManager.connect(smbConfig, smbPassword)) {
                                    try {
                                        val uploader = SMBUploader(getApplication(), smbManager, smbConfig, smbPassword)
                                        executeSingleUpload(uploader, uri, item, "SMB", smbConfig.savedDirectory ?: "")
                                    } finally {
                                        smbManager.disconnect()
                                    }
                                } else {
                                    updateItemStatus(item.id, TransferItemStatus.FAILED, "Failed to connect to SMB server")
                                }
                            } else {
                                updateItemStatus(item.id, TransferItemStatus.FAILED, "SMB not configured")
                            }
                        }
                        AutoTransferDestinationType.GOOGLE_DRIVE -> {
                            val gdriveConfigManager = GoogleDriveConfigManager(getApplication())
                            val gdriveManager = GoogleDriveManager(getApplication())
                            val account = GoogleSignIn.getLastSignedInAccount(getApplication())
                            
                            // Drive needs both a signed-in account and a stored Drive config; the
                            // !! below depends on hasConfig having returned true.
                            if (account != null && gdriveConfigManager.hasConfig()) {
                                gdriveManager.initializeDriveService(account)
                                val uploader = GoogleDriveUploader(getApplication(), gdriveManager, gdriveConfigManager.getConfig()!!)
                                executeSingleUpload(uploader, uri, item, "Google Drive", "")
                            } else {
                                updateItemStatus(item.id, TransferItemStatus.FAILED, "Google Drive not configured")
                            }
                        }
                        AutoTransferDestinationType.GOOGLE_PHOTOS -> {
                            val photosManager = GooglePhotosManager(getApplication())
                            val account = GoogleSignIn.getLastSignedInAccount(getApplication())
                            
                            // Photos needs only a signed-in account; there is no separate config.
                            if (account != null) {
                                photosManager.initializeService(account)
                                val uploader = GooglePhotosUploader(getApplication(), photosManager)
                                executeSingleUpload(uploader, uri, item, "Google Photos", "")
                            } else {
                                updateItemStatus(item.id, TransferItemStatus.FAILED, "Google Photos not configured")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from the branches above ends here; the item becomes FAILED,
                    // and since no message is passed, its error message is cleared.
                    Logger.e("CameraViewModel", "Transfer failed", e)
                    updateItemStatus(item.id, TransferItemStatus.FAILED)
                } finally {
                    // Runs on success, failure and exception alike, balancing the increment made
                    // when the item was added.
                    _uiState.update { it.copy(pendingTransferCount = it.pendingTransferCount - 1) }
                }
            }
        } else {
            // Navigate to settings if auto-transfer is disabled and Studio Mode is off
            if (!ExternalDisplayManager.getInstance(getApplication()).isStudioModeEnabled.value) {
                // emit is a suspend call, so it needs a coroutine even for this one-shot event.
                viewModelScope.launch {
                    _navigationEvent.emit(CameraNavigationEvent.SETTINGS)
                }
            }
        }
    }

    /**
     * Does nothing until bindCameraUseCases has stored an owner and a view. The provider future's
     * listener runs on the main executor, which CameraX requires for bindToLifecycle.
     */
    private fun rebindCamera() {
        val owner = lastLifecycleOwner ?: return
        val view = lastPreviewView ?: return

        val providerFuture = ProcessCameraProvider.getInstance(getApplication())
        providerFuture.addListener({
            onCameraProviderReady(providerFuture, view, owner)
        }, ContextCompat.getMainExecutor(getApplication()))
    }

    /**
     * Runs one upload for one captured item and maps its progress, completion and final result
     * onto the item's status.
     */
    private suspend fun executeSingleUpload(
        uploader: Uploader,
        uri: Uri,
        newItem: CameraTransferItem,
        destinationName: String,
        baseDirectory: String
    ) {
        val displayName = DeviceIdentifier.getDisplayName(getApplication())
        val request = UploadRequest(
            listOf(uri),
            baseDirectory,
            null,
            ContentScope.ALL_PHOTOS,
            "$displayName/Photos/Instant Camera"
        )

        uploader.upload(
            request,
            { _, _, _, _, _ ->
                _uiState.update { state ->
                    val updatedItems = state.transferItems.toMutableList()
                    val index = updatedItems.indexOfFirst { it.id == newItem.id }
                    // Progress can still arrive after completion has marked the item FINISHED;
                    // this check keeps a late progress call from moving it back to TRANSFERRING.
                    if (index != -1 && updatedItems[index].status != TransferItemStatus.FINISHED) {
                        updatedItems[index] = updatedItems[index].copy(status = TransferItemStatus.TRANSFERRING)
                        state.copy(transferItems = updatedItems)
                    } else {
                        state
                    }
                }
            },
            { _, _ ->
                updateItemStatus(newItem.id, TransferItemStatus.FINISHED)
            }
        ).let { result ->
            when (result) {
                is TransferResult.Success -> {
                    // Completion may already have set FINISHED; setting it again leaves the item
                    // unchanged apart from clearing any error message.
                    updateItemStatus(newItem.id, TransferItemStatus.FINISHED)
                }
                is TransferResult.Error -> {
                    // The uploader's error message is kept on the item so the UI can show why it
                    // failed.
                    updateItemStatus(newItem.id, TransferItemStatus.FAILED, result.message)
                }
                // Only a cancelled coroutine gives this, when the view model is cleared.
                is TransferResult.Cancelled -> {}
            }
        }
    }

    /**
     * Replaces status and error message together. Calling it with no message clears a previous
     * one: an item FAILED with "SMB not configured" that is set to FINISHED ends with errorMessage
     * null. An id not in the list leaves the state untouched.
     */
    fun updateItemStatus(itemId: String, newStatus: TransferItemStatus, errorMessage: String? = null) {
        _uiState.update { state ->
            val updatedItems = state.transferItems.toMutableList()
            val index = updatedItems.indexOfFirst { it.id == itemId }
            if (index != -1) {
                updatedItems[index] = updatedItems[index].copy(
                    status = newStatus,
                    errorMessage = errorMessage
                )
                state.copy(transferItems = updatedItems)
            } else {
                state
            }
        }
    }

    /**
     * Repeated calls with the same owner and view, such as repeated UI passes, return early
     * instead of rebinding.
     */
    fun bindCameraUseCases(lifecycleOwner: LifecycleOwner, previewView: PreviewView) {
        if (lastLifecycleOwner == lifecycleOwner && lastPreviewView == previewView) return
        lastLifecycleOwner = lifecycleOwner
        lastPreviewView = previewView
        
        rebindCamera()
    }

    private fun onCameraProviderReady(
        providerFuture: ListenableFuture<ProcessCameraProvider>,
        previewView: PreviewView,
        lifecycleOwner: LifecycleOwner
    ) {
        // get does not block here, because this runs from the future's listener after the future
        // has completed.
        val provider = providerFuture.get()
        cameraProvider = provider
        
        // 1. Setup Preview
        val preview = Preview.Builder().build().also {
            it.setSurfaceProvider(previewView.surfaceProvider)
        }

        // 2. Setup ImageCapture
        val rotation = previewView.display?.rotation ?: 0
        // Initial rotation comes from the display, or 0 (ROTATION_0) if the view is not attached
        // to one yet; the orientation listener adjusts it later.
        imageCapture = ImageCapture.Builder()
            .setTargetRotation(rotation)
            .build()

        // 3. Setup VideoCapture
        val recorder = Recorder.Builder()
            .setQualitySelector(QualitySelector.from(Quality.HD))
            .build()
        // The recorder asks for HD quality, and the use case gets the same initial rotation as
        // ImageCapture.
        videoCapture = VideoCapture.Builder(recorder)
            .setTargetRotation(rotation)
            .build()
        
        // 4. Bind to lifecycle
        try {
            // Removes the previous camera's use cases so the freshly built Preview, ImageCapture
            // and VideoCapture replace them, for example after switchCamera.
            provider.unbindAll() // Clear existing
            val boundCamera = provider.bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                preview,
                imageCapture,
                videoCapture
            )
            // Stored for setZoom, toggleFlash and focusAtPoint, which all return early while it is
            // null.
            camera = boundCamera
            
            // Setup zoom state and observation
            boundCamera.cameraInfo?.zoomState?.observe(lifecycleOwner) { zoomState ->
                _uiState.update {
                    // The zoom LiveData is observed against the lifecycle owner, so uiState
                    // follows every zoom change, including those made by setZoom, with the
                    // camera's real limits.
                    it.copy(
                        currentZoomRatio = zoomState.zoomRatio,
                        minZoomRatio = zoomState.minZoomRatio,
                        maxZoomRatio = zoomState.maxZoomRatio
                    )
                }
            }
        } catch (e: Exception) {
            // A binding failure is only logged; uiState carries no flag for it.
            Logger.e("CameraViewModel", "Use case binding failed", e)
        }
    }

    /**
     * Chooses the action from the selected mode; in VIDEO mode the same button starts or stops
     * recording.
     */
    fun onShutterClick(context: Context) {
        when (_uiState.value.selectedMode) {
            CameraMode.PHOTO -> takePhoto(context)
            CameraMode.VIDEO -> {
                // Checking both the flag and the handle covers the gap after start returns but
                // before the Start event sets isRecording, so a second tap in that gap stops
                // instead of starting again.
                if (_uiState.value.isRecording || recording != null) {
                    stopRecording()
                } else {
                    startRecording(context)
                }
            }
        }
    }

    fun setMode(mode: CameraMode) {
        // Switching modes is blocked while recording, so the shutter button keeps acting as stop.
        if (_uiState.value.isRecording) return
        _uiState.value = _uiState.value.copy(selectedMode = mode)
    }

    fun setZoom(zoomRatio: Float) {
        val cameraInfo = camera?.cameraInfo ?: return
        val cameraControl = camera?.cameraControl ?: return
        val minZoom = cameraInfo.zoomState.value?.minZoomRatio ?: 1.0f
        val maxZoom = cameraInfo.zoomState.value?.maxZoomRatio ?: 10.0f
        
        // The requested ratio is clamped to the camera's limits, with 1.0 to 10.0 used if the zoom
        // state has no value yet. For example, 12.0 with a maximum of 8.0 becomes 8.0, and 0.5
        // with a minimum of 1.0 becomes 1.0.
        val clampedZoom = zoomRatio.coerceIn(minZoom, maxZoom)
        cameraControl.setZoomRatio(clampedZoom)
    }

    fun switchCamera() {
        // Toggles between the default back and front cameras; any selector other than the back one
        // maps to the back camera.
        val newSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        
        if (cameraSelector == newSelector) return
        cameraSelector = newSelector
        
        rebindCamera()
    }

    fun toggleFlash() {
        val newFlashState = !_uiState.value.isFlashOn
        // The UI flag flips even with no bound camera, and the torch (a steady light, not the
        // still-capture flash mode) is set only if a camera exists.
        _uiState.value = _uiState.value.copy(isFlashOn = newFlashState)

        val cameraControl = camera?.cameraControl ?: return
        cameraControl.enableTorch(newFlashState)
    }

    private fun updateZoomLimits() {
        val zoomState = camera?.cameraInfo?.zoomState?.value ?: return
        
        _uiState.update {
            it.copy(
                currentZoomRatio = zoomState.zoomRatio,
                minZoomRatio = zoomState.minZoomRatio,
                maxZoomRatio = zoomState.maxZoomRatio
            )
        }
    }

    /**
     * x and y are in the PreviewView's coordinates; its metering point factory maps them to sensor
     * space. The camera returns to automatic focus after 3 seconds.
     */
    fun focusAtPoint(x: Float, y: Float, previewView: PreviewView) {
        val cameraControl = camera?.cameraControl ?: return
        val factory = previewView.meteringPointFactory
        val point = factory.createPoint(x, y)
        
        val action = FocusMeteringAction.Builder(point)
            .setAutoCancelDuration(3, TimeUnit.SECONDS)
            .build()
        
        _uiState.update { it.copy(focusPoint = PointF(x, y), isFocusing = true) }
        
        // The listener fires when focusing finishes, whether it succeeds or fails. Each tap
        // schedules its own hide, so an earlier tap's delay can clear the indicator of a later
        // one.
        cameraControl.startFocusAndMetering(action).addListener({
            viewModelScope.launch {
                delay(1500) // 1.5 second delay before hiding
                _uiState.update { it.copy(isFocusing = false) }
            }
        }, ContextCompat.getMainExecutor(getApplication()))
    }

    private fun takePhoto(context: Context) {
        val imageCapture = imageCapture ?: return
        // Locale.US keeps the digits ASCII whatever the device language. The stamp has one-second
        // resolution, so two shots in the same second get the same display name.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(System.currentTimeMillis())
        val name = "$timestamp.jpg"

        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH exists only from API 29 (Q), hence the check against P. Older versions
            // use the collection's default location.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/SyncDrop")
            }
        }

        val outputOptions = ImageCapture.OutputFileOptions.Builder(
            context.contentResolver,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        ).build()

        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageSavedCallback {
                // Runs on the main executor. A null savedUri skips onMediaCaptured, so nothing is
                // shown or transferred for that shot.
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    val savedUri = output.savedUri
                    if (savedUri != null) {
                        Logger.d("CameraViewModel", "Photo capture succeeded: $savedUri")
                        onMediaCaptured(savedUri, name)
                    }
                }
                // A capture error is only logged; the user gets no toast.
                override fun onError(exc: ImageCaptureException) {
                    Logger.e("CameraViewModel", "Photo capture failed: ${exc.message}", exc)
                }
                // The remaining callbacks are left empty; only the saved and error results are
                // used.
                override fun onCaptureStarted() {}
                override fun onCaptureProcessProgressed(progress: Int) {}
                override fun onPostviewBitmapAvailable(bitmap: Bitmap) {}
            }
        )
    }

    /**
     * The lint suppression covers withAudioEnabled, whose permission is checked at runtime just
     * below.
     */
    @SuppressLint("MissingPermission")
    private fun startRecording(context: Context) {
        val videoCapture = videoCapture ?: return

        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(System.currentTimeMillis())
        val name = "$timestamp.mp4"

        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/SyncDrop")
            }
        }

        val mediaStoreOutputOptions = MediaStoreOutputOptions.Builder(
            context.contentResolver,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        )
            .setContentValues(contentValues)
            .build()

        // Recording events are delivered on the main executor; the returned handle is kept so
        // stopRecording can close it.
        recording = videoCapture.output
            .prepareRecording(context, mediaStoreOutputOptions)
            .apply {
                // Audio is added only when RECORD_AUDIO is granted; otherwise the video is
                // recorded without sound instead of failing.
                if (PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                    PermissionChecker.PERMISSION_GRANTED
                ) {
                    withAudioEnabled()
                }
            }
            .start(ContextCompat.getMainExecutor(context)) { recordEvent ->
                when (recordEvent) {
                    is VideoRecordEvent.Start -> {
                        // isRecording turns true only when the recorder reports it has started,
                        // not when start is called.
                        _uiState.value = _uiState.value.copy(isRecording = true)
                    }
                    is VideoRecordEvent.Finalize -> {
                        // On error the handle is closed and cleared so the next shutter press
                        // starts a new recording, and the file is not passed on.
                        if (recordEvent.hasError()) {
                            recording?.close()
                            recording = null
                            Logger.e("CameraViewModel", "Video capture ends with error: ${recordEvent.error}")
                        } else {
                            val savedUri = recordEvent.outputResults.outputUri
                            Logger.d("CameraViewModel", "Video capture succeeded: $savedUri")
                            // The same display name used for the MediaStore entry goes to
                            // onMediaCaptured, so its .mp4 ending marks the item as video.
                            onMediaCaptured(savedUri, name)
                        }
                        // The flag is cleared after both outcomes, which unlocks setMode again.
                        _uiState.value = _uiState.value.copy(isRecording = false)
                    }
                }
            }
    }

    /**
     * Closing the handle asks the recorder to finish; isRecording stays true until the Finalize
     * event arrives, and that event is what hands the file to onMediaCaptured.
     */
    private fun stopRecording() {
        recording?.close()
        recording = null
    }

}
