/*
 * Defines an upload contract that reports progress and per-file success through callbacks and
 * returns a TransferResult. A default path builder stacks an album folder, optional sub-folders
 * and the file name under the trimmed base directory.
 */
package com.telmerel.android.transfer

import android.net.Uri
import com.telmerel.android.data.AutoTransferFolderStructure
import com.telmerel.android.data.ContentScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

interface Uploader {
    /**
     * Both callbacks default to no-ops, so callers pass only the ones they need.
     */
    suspend fun upload(
        request: UploadRequest,
        onProgress: (completed: Int, total: Int, currentFile: String, speedMBps: Double, currentFileUri: Uri) -> Unit = { _, _, _, _, _ -> },
        onFileSuccess: (Uri, FileTransferHelper.PreparedFile) -> Unit = { _, _ -> }
    ): TransferResult

    /**
     * Centralized logic to generate the remote path for a file.
     */
    fun generateRemotePath(
        baseDirectory: String,
        fileName: String,
        creationTimeMs: Long,
        albumName: String?,
        folderStructure: AutoTransferFolderStructure?,
        contentScope: ContentScope?,
        albumNameOverride: String? = null
    ): String {
        // The override wins over the inferred album; with neither, the top folder is Unknown.
        val effectiveAlbum = albumNameOverride ?: (albumName ?: "Unknown")
        
        // Logical components of the path below the base directory; empty ones are skipped
        val components = mutableListOf<String>()
        
        // 1. Album folder name (albumNameOverride if present, else inferred)
        components.add(effectiveAlbum)

        // 2. Sub-structure folders
        when (folderStructure) {
            AutoTransferFolderStructure.BY_DATE -> {
                // The slashes in the pattern produce nested year, zero-padded month and day
                // folders in the default time zone.
                val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.US)
                val datePath = sdf.format(Date(creationTimeMs))
                components.add(datePath)
            }
            AutoTransferFolderStructure.BY_ALBUM -> {
                val inferredAlbum = if (contentScope == ContentScope.ALL_PHOTOS) {
                    "allPhotos"
                } else if (albumName != null) {
                    albumName
                } else {
                    "Unknown"
                }
                
                // The inner folder is skipped when it equals the top one, so a null override with
                // album Trips gives Trips/file rather than Trips/Trips/file.
                if (inferredAlbum != effectiveAlbum) {
                    components.add(inferredAlbum)
                }
            }
            null -> {
                // No sub-structure, stay in album folder (already added)
            }
        }

        // 3. File name
        components.add(fileName)
        
        // Empty names are filtered out, so they never produce a double slash.
        val customPath = components.filter { it.isNotEmpty() }.joinToString("/")

        val finalPath = if (baseDirectory.isEmpty()) {
            customPath
        } else {
            // Slashes are removed only at the ends, so base /Photos/, album Trips and file a.jpg
            // give Photos/Trips/a.jpg.
            val trimmedBase = baseDirectory.trim('/')
            "$trimmedBase/$customPath"
        }
        
        return finalPath
    }
}
