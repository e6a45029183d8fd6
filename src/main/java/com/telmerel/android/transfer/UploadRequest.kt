/*
 * Bundles the URIs to upload with a base directory and optional folder-structure, content-scope
 * and album-override settings matching generateRemotePath's parameters.
 */
package com.telmerel.android.transfer

import android.net.Uri
import com.telmerel.android.data.AutoTransferFolderStructure
import com.telmerel.android.data.ContentScope

data class UploadRequest(
    val uris: List<Uri>,
    val baseDirectory: String,
    val folderStructure: AutoTransferFolderStructure? = null,
    val contentScope: ContentScope? = null,
    val albumNameOverride: String? = null
)
