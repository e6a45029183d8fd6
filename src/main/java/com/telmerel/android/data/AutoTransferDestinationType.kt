/*
 * Lists the auto-transfer destination kinds, each with a fixed English display name, maps them to
 * localized string resources, and parses stored text back into a constant.
 */
package com.telmerel.android.data

import android.content.Context
import com.telmerel.android.R
import kotlinx.serialization.Serializable

/**
 * Destination type for auto-transfer
 */
@Serializable
enum class AutoTransferDestinationType(val displayName: String) {
    COMPUTER("Computer"),
    WEBDAV("WebDAV"),
    SFTP("SFTP"),
    SMB("SMB"),
    GOOGLE_DRIVE("Google Drive"),
    GOOGLE_PHOTOS("Google Photos");

    /**
     * The when has no else branch, so any new constant needs its own string branch here or
     * compilation fails.
     */
    fun getLocalizedName(context: Context): String {
        return when (this) {
            COMPUTER -> context.getString(R.string.target_computer)
            WEBDAV -> context.getString(R.string.target_webdav)
            SFTP -> context.getString(R.string.target_sftp)
            SMB -> context.getString(R.string.target_smb)
            GOOGLE_DRIVE -> context.getString(R.string.target_google_drive)
            GOOGLE_PHOTOS -> context.getString(R.string.target_google_photos)
        }
    }

    companion object {
        fun fromString(value: String): AutoTransferDestinationType? {
            // Matching is exact and case-sensitive against either the constant name or
            // displayName: "SMB" and "Google Drive" both resolve, but "google drive" returns null.
            return entries.find { it.name == value || it.displayName == value }
        }
    }
}
