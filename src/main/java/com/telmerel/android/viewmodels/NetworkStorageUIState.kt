/*
 * Groups the show flags for each network storage target's settings, directory picker and upload
 * progress, plus Google Drive sign-in prompts, into one immutable value.
 */
package com.telmerel.android.viewmodels

/**
 * All flags default to false, so a fresh state shows nothing; changes go through copy.
 */
data class NetworkStorageUIState(
    // WebDAV
    val showWebDAVSettings: Boolean = false,
    val showWebDAVDirectoryPicker: Boolean = false,
    val showWebDAVUploadProgress: Boolean = false,
    
    // SFTP
    val showSFTPSettings: Boolean = false,
    val showSFTPDirectoryPicker: Boolean = false,
    val showSFTPUploadProgress: Boolean = false,
    
    // Google Drive
    val showGoogleDriveAuthAlert: Boolean = false,
    val showGoogleDriveAccountSelection: Boolean = false,
    val showGoogleDriveDirectoryPicker: Boolean = false,
    val showGoogleDriveUploadProgress: Boolean = false,
    val requestGoogleDriveSignIn: Boolean = false,

    // Google Photos
    val showGooglePhotosUploadProgress: Boolean = false,
    
    // SMB
    val showSMBSettings: Boolean = false,
    val showSMBDirectoryPicker: Boolean = false,
    val showSMBUploadProgress: Boolean = false
)
