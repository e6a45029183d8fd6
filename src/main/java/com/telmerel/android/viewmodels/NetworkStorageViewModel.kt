/*
 * Routes a chosen upload destination (WebDAV, SMB, SFTP, Google Photos or Google Drive) either to
 * an immediate upload or to the dialog it needs first, and publishes which dialog or progress view
 * is visible through a single StateFlow of NetworkStorageUIState. onTargetSelected stores the URIs
 * and album name. The per-target handler then checks saved config, and for the Google targets the
 * signed-in account, and either calls a start method or raises a flag. The screen reacts to those
 * flags and calls back with sign-in results or directory choices, which resume the same flow.
 * pendingUris, pendingAlbumName and pendingTarget are shared across these calls; start methods do
 * nothing while pendingUris is empty, so onTargetSelected must run first.
 */
package com.telmerel.android.viewmodels

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.telmerel.android.data.GoogleDriveConfigManager
import com.telmerel.android.data.GooglePhotosConfigManager
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.data.SMBConfigManager
import com.telmerel.android.data.WebDAVConfigManager
import com.telmerel.android.manager.GoogleDriveUploadManager
import com.telmerel.android.manager.GooglePhotosUploadManager
import com.telmerel.android.manager.SFTPUploadManager
import com.telmerel.android.manager.SMBUploadManager
import com.telmerel.android.manager.WebDAVUploadManager
import com.telmerel.android.model.GoogleDriveConfig
import com.telmerel.android.model.GooglePhotosConfig
import com.telmerel.android.network.GoogleDriveManager
import com.telmerel.android.network.GooglePhotosManager
import com.telmerel.android.network.SFTPManager
import com.telmerel.android.network.SMBManager
import com.telmerel.android.network.WebDAVManager
import com.telmerel.android.transfer.CrashlyticsHelper
import com.telmerel.android.util.Logger
import com.telmerel.android.utils.AnalyticsHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class NetworkStorageViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * Every config, transport and upload manager below is built with this application-wide context
     * rather than an Activity's.
     */
    private val context: Context = application.applicationContext
    
    // Managers
    val webdavConfigManager = WebDAVConfigManager(context)
    val webdavManager = WebDAVManager()
    /**
     * Each protocol group follows the same triple: a config manager for saved settings, a
     * transport manager, and an upload manager wired to both.
     */
    val webdavUploadManager = WebDAVUploadManager(context, webdavManager, webdavConfigManager)
    
    val smbConfigManager = SMBConfigManager(context)
    val smbManager = SMBManager()
    val smbUploadManager = SMBUploadManager(context, smbManager, smbConfigManager)
    
    val sftpConfigManager = SFTPConfigManager(context)
    val sftpManager = SFTPManager()
    val sftpUploadManager = SFTPUploadManager(context, sftpManager, sftpConfigManager)
    
    val googleDriveConfigManager = GoogleDriveConfigManager(context)
    val googleDriveManager = GoogleDriveManager(context)
    val googleDriveUploadManager = GoogleDriveUploadManager(context, googleDriveManager, googleDriveConfigManager)

    val googlePhotosConfigManager = GooglePhotosConfigManager(context)
    val googlePhotosManager = GooglePhotosManager(context)
    /**
     * Unlike the other upload managers, the Google Photos one receives no config manager.
     */
    val googlePhotosUploadManager = GooglePhotosUploadManager(context, googlePhotosManager)

    private val _uiState = MutableStateFlow(NetworkStorageUIState())
    val uiState: StateFlow<NetworkStorageUIState> = _uiState.asStateFlow()
    
    /**
     * Selection state held between the user picking a target and the upload actually starting,
     * since sign-in or directory dialogs may come in between.
     */
    private var pendingUris: List<Uri> = emptyList()
    private var pendingAlbumName: String? = null
    /**
     * Holds the literal target string, which decides which sign-in client signInIntent returns and
     * which branch onGoogleDriveSignInResult takes.
     */
    private var pendingTarget: String? = null

    fun setPendingTarget(target: String) {
        pendingTarget = target
    }

    fun isPendingTargetGooglePhotos(): Boolean {
        return pendingTarget == "Google Photos"
    }

    /**
     * Recomputed on each read, so pendingTarget must be set by setPendingTarget or a handler
     * before the screen launches this intent; anything other than "Google Photos", including null,
     * yields the Drive client.
     */
    val signInIntent: Intent
        get() = if (pendingTarget == "Google Photos") {
            googlePhotosManager.getSignInClient().signInIntent
        } else {
            googleDriveManager.getSignInClient().signInIntent
        }
    
    // Actions
    fun onTargetSelected(target: String, uris: List<Uri>, albumNameOverride: String? = null) {
        pendingUris = uris
        pendingAlbumName = albumNameOverride
        // A target string matching no branch stores the URIs but shows nothing and starts nothing.
        when (target) {
            "WebDAV" -> handleWebDAVSelection()
            "SMB" -> handleSMBSelection()
            "SFTP" -> handleSFTPSelection()
            "Google Photos" -> handleGooglePhotosSelection()
            "Google Drive" -> handleGoogleDriveSelection()
        }
    }

    private fun handleGooglePhotosSelection() {
        pendingTarget = "Google Photos"
        val config = googlePhotosConfigManager.getConfig()
        // The account is read from googleDriveManager even for Google Photos.
        val account = googleDriveManager.getSignedInAccount()
        
        // All four checks must pass to upload directly. For example, a signed-in account whose
        // email differs from the saved Photos config, or one lacking the append-only Photos scope,
        // raises the auth alert instead.
        if (account == null || config == null || account.email != config.accountEmail ||
            !GoogleSignIn.hasPermissions(account, Scope("https://www.googleapis.com/auth/photoslibrary.appendonly"))) {
            // Need sign in or re-auth
            _uiState.update { it.copy(showGoogleDriveAuthAlert = true) }
        } else {
            // Ready to upload
            googlePhotosManager.initializeService(account)
            startGooglePhotosUpload()
        }
    }

    private fun handleGoogleDriveSelection() {
        val account = googleDriveManager.getSignedInAccount()
        val config = googleDriveConfigManager.getConfig()
        
        // If we have an account and it matches the saved config
        if (account != null && config != null && account.email == config.accountEmail) {
            checkGoogleDriveConfigAndProceed(account)
        } else {
            // pendingTarget is set only on this sign-in branch; when the account already matches,
            // it keeps whatever value it had before.
            pendingTarget = "Google Drive"
            // Need sign in or re-auth
            _uiState.update { it.copy(showGoogleDriveAuthAlert = true) }
        }
    }
    
    fun dismissGoogleDriveAuthAlert() {
        _uiState.update { it.copy(showGoogleDriveAuthAlert = false) }
    }

    /**
     * Both flags change in one update, so the screen never sees the alert and the sign-in request
     * shown at once.
     */
    fun confirmGoogleDriveAuthAlert() {
        // Confirming closes the auth alert and asks the screen to launch the sign-in intent.
        _uiState.update { it.copy(showGoogleDriveAuthAlert = false, requestGoogleDriveSignIn = true) }
    }

    fun onGoogleDriveSignInResult(task: Task<GoogleSignInAccount>) {
        // Both flags are cleared before the result is examined, so the sign-in request is not
        // issued again whether sign-in succeeded or failed.
        _uiState.update { it.copy(requestGoogleDriveSignIn = false, showGoogleDriveAuthAlert = false) }
        try {
            // getResult with ApiException throws when sign-in failed; that exception lands in the
            // catch block below.
            val account = task.getResult(ApiException::class.java)
            if (account != null) {
                if (pendingTarget == "Google Photos") {
                    val email = account.email ?: ""
                    // Saving the config before re-running the Photos handler lets its email
                    // comparison pass; the scope check is still applied there.
                    googlePhotosConfigManager.saveConfig(GooglePhotosConfig(email))
                    handleGooglePhotosSelection()
                } else {
                    checkGoogleDriveConfigAndProceed(account)
                }
            }
        } catch (e: Exception) {
            Logger.e("NetworkStorageViewModel", "Google Sign-In failed", e)
            // Non-ApiException failures are reported with status code -1.
            val statusCode = if (e is com.google.android.gms.common.api.ApiException) e.statusCode else -1
            // The target label mirrors the branch chosen above: "Google Photos" only when
            // pendingTarget says so, otherwise "Google Drive".
            CrashlyticsHelper.recordSignInFailure(
                if (isPendingTargetGooglePhotos()) "Google Photos" else "Google Drive",
                statusCode,
                e.message
            )
        }
    }

    private fun checkGoogleDriveConfigAndProceed(account: GoogleSignInAccount) {
        // The Drive service is initialized first so it is ready on both branches, whether the
        // upload starts now or after a folder is picked.
        googleDriveManager.initializeDriveService(account)
        
        val config = googleDriveConfigManager.getConfig()
        
        // If config is valid and has directory, proceed
        if (config != null && config.savedDirectoryId != null && config.accountEmail == account.email) {
            startGoogleDriveUpload()
        } else {
            // Need folder selection
            if (config == null || config.accountEmail != account.email) {
                val newConfig = GoogleDriveConfig(account.email ?: "")
                googleDriveConfigManager.saveConfig(newConfig)
            }
            _uiState.update { it.copy(showGoogleDriveDirectoryPicker = true) }
        }
    }

    fun onGoogleDriveDirectorySelected(id: String, name: String) {
        val config = googleDriveConfigManager.getConfig()
        val account = googleDriveManager.getSignedInAccount()
        // An existing config is copied with its email intact; with none, the email comes from the
        // signed-in account, or an empty string if there is no account.
        val updatedConfig = (config ?: GoogleDriveConfig(accountEmail = config?.accountEmail ?: account?.email ?: "")).copy(
            savedDirectoryId = id,
            savedDirectoryName = name
        )
        googleDriveConfigManager.saveConfig(updatedConfig)
        _uiState.update { it.copy(showGoogleDriveDirectoryPicker = false) }
        // The upload starts right after the choice is saved and the picker is hidden.
        startGoogleDriveUpload()
    }

    fun dismissGoogleDriveDirectoryPicker() {
        _uiState.update { it.copy(showGoogleDriveDirectoryPicker = false) }
    }

    fun startGoogleDriveUpload() {
        // With no pending URIs nothing is logged, started or shown.
        if (pendingUris.isNotEmpty()) {
            AnalyticsHelper.getInstance(getApplication()).logTransferStart("GoogleDrive", "cloud", pendingUris.size)
            googleDriveUploadManager.startUpload(pendingUris, pendingAlbumName)
            _uiState.update { it.copy(showGoogleDriveUploadProgress = true) }
        }
    }

    fun dismissGoogleDriveUploadProgress() {
        _uiState.update { it.copy(showGoogleDriveUploadProgress = false) }
        // Resetting the upload manager and clearing the pending selection means a later start has
        // nothing to send until onTargetSelected runs again.
        googleDriveUploadManager.resetState()
        pendingUris = emptyList()
        pendingAlbumName = null
    }
    
    // SFTP Handlers
    private fun handleSFTPSelection() {
        // Three cases: a config with a saved directory uploads at once, a config without one opens
        // the directory picker, and no config opens the settings dialog. The SMB and WebDAV
        // handlers below apply the same rule.
        val config = sftpConfigManager.getConfig()
        if (config != null && config.savedDirectory != null) {
            startSFTPUpload()
        } else if (config != null && config.savedDirectory == null) {
            _uiState.update { it.copy(showSFTPDirectoryPicker = true) }
        } else {
            _uiState.update { it.copy(showSFTPSettings = true) }
        }
    }
    
    /**
     * Settings is closed and the picker opened in one update, handing the user straight from one
     * dialog to the other.
     */
    fun showSFTPDirectoryPickerFromSettings() {
        _uiState.update { it.copy(showSFTPSettings = false, showSFTPDirectoryPicker = true) }
    }
    
    /**
     * Only hides the picker and starts the upload; it does not save the chosen directory itself.
     */
    fun onSFTPDirectorySelected() {
        _uiState.update { it.copy(showSFTPDirectoryPicker = false) }
        startSFTPUpload()
    }
    
    fun startSFTPUpload() {
        if (pendingUris.isNotEmpty()) {
            AnalyticsHelper.getInstance(getApplication()).logTransferStart("SFTP", "cloud", pendingUris.size)
            // The album name is passed along unchanged, possibly null.
            sftpUploadManager.startUpload(pendingUris, pendingAlbumName)
            _uiState.update { it.copy(showSFTPUploadProgress = true) }
        }
    }
    
    fun dismissSFTPDirectoryPicker() {
        _uiState.update { it.copy(showSFTPDirectoryPicker = false) }
    }
    
    fun dismissSFTPSettings() {
        _uiState.update { it.copy(showSFTPSettings = false) }
    }
    
    fun dismissSFTPUploadProgress() {
        _uiState.update { it.copy(showSFTPUploadProgress = false) }
        // Same cleanup as the Drive dismissal: reset the upload manager and forget the pending
        // URIs and album name.
        sftpUploadManager.resetState()
        pendingUris = emptyList()
        pendingAlbumName = null
    }
    
    // SMB Handlers
    private fun handleSMBSelection() {
        val config = smbConfigManager.getConfig()
        if (config != null && config.savedDirectory != null) {
            // Reached only when a saved SMB config already has a directory.
            startSMBUpload()
        } else if (config != null && config.savedDirectory == null) {
            _uiState.update { it.copy(showSMBDirectoryPicker = true) }
        } else {
            _uiState.update { it.copy(showSMBSettings = true) }
        }
    }
    
    fun showSMBDirectoryPickerFromSettings() {
        _uiState.update { it.copy(showSMBSettings = false, showSMBDirectoryPicker = true) }
    }
    
    fun onSMBDirectorySelected() {
        _uiState.update { it.copy(showSMBDirectoryPicker = false) }
        startSMBUpload()
    }
    
    fun startSMBUpload() {
        if (pendingUris.isNotEmpty()) {
            AnalyticsHelper.getInstance(getApplication()).logTransferStart("SMB", "cloud", pendingUris.size)
            // Starts with the URIs and album name stored by onTargetSelected.
            smbUploadManager.startUpload(pendingUris, pendingAlbumName)
            _uiState.update { it.copy(showSMBUploadProgress = true) }
        }
    }
    
    fun dismissSMBDirectoryPicker() {
        _uiState.update { it.copy(showSMBDirectoryPicker = false) }
    }
    
    fun dismissSMBSettings() {
        _uiState.update { it.copy(showSMBSettings = false) }
    }
    
    fun dismissSMBUploadProgress() {
        _uiState.update { it.copy(showSMBUploadProgress = false) }
        smbUploadManager.resetState()
        pendingUris = emptyList()
        pendingAlbumName = null
    }
    
    // WebDAV Handlers
    private fun handleWebDAVSelection() {
        val config = webdavConfigManager.getConfig()
        if (config != null && config.savedDirectory != null) {
            // Reached only when a saved WebDAV config already has a directory.
            startWebDAVUpload()
        } else if (config != null && config.savedDirectory == null) {
            _uiState.update { it.copy(showWebDAVDirectoryPicker = true) }
        } else {
            _uiState.update { it.copy(showWebDAVSettings = true) }
        }
    }
    
    fun showWebDAVDirectoryPickerFromSettings() {
        _uiState.update { it.copy(showWebDAVSettings = false, showWebDAVDirectoryPicker = true) }
    }
    
    fun onWebDAVDirectorySelected() {
        _uiState.update { it.copy(showWebDAVDirectoryPicker = false) }
        startWebDAVUpload()
    }
    
    fun startWebDAVUpload() {
        if (pendingUris.isNotEmpty()) {
            AnalyticsHelper.getInstance(getApplication()).logTransferStart("WebDAV", "cloud", pendingUris.size)
            // Starts with the URIs and album name stored by onTargetSelected.
            webdavUploadManager.startUpload(pendingUris, pendingAlbumName)
            _uiState.update { it.copy(showWebDAVUploadProgress = true) }
        }
    }
    
    fun dismissWebDAVDirectoryPicker() {
        _uiState.update { it.copy(showWebDAVDirectoryPicker = false) }
    }
    
    fun dismissWebDAVSettings() {
        _uiState.update { it.copy(showWebDAVSettings = false) }
    }
    
    fun dismissWebDAVUploadProgress() {
        _uiState.update { it.copy(showWebDAVUploadProgress = false) }
        webdavUploadManager.resetState()
        pendingUris = emptyList()
        pendingAlbumName = null
    }
    
    // Google Photos Handlers
    fun startGooglePhotosUpload() {
        if (pendingUris.isNotEmpty()) {
            AnalyticsHelper.getInstance(getApplication()).logTransferStart("GooglePhotos", "cloud", pendingUris.size)
            // Only the URIs are passed; pendingAlbumName is not used for Google Photos.
            googlePhotosUploadManager.startUpload(pendingUris)
            _uiState.update { it.copy(showGooglePhotosUploadProgress = true) }
        }
    }

    fun dismissGooglePhotosUploadProgress() {
        _uiState.update { it.copy(showGooglePhotosUploadProgress = false) }
        googlePhotosUploadManager.resetState()
        pendingUris = emptyList()
        pendingAlbumName = null
        // This is the only dismissal that also clears pendingTarget, so signInIntent falls back to
        // the Drive client afterwards.
        pendingTarget = null
    }
}
