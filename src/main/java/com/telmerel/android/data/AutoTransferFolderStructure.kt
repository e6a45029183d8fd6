/*
 * Lists the folder layouts auto-transfer can use, each with fixed English label and description
 * texts, and resolves its localized name through string resources.
 */
package com.telmerel.android.data

import android.content.Context
import com.telmerel.android.R
import kotlinx.serialization.Serializable

/**
 * Folder organization structure for auto-transfer
 */
@Serializable
enum class AutoTransferFolderStructure(val displayName: String, val description: String) {
    BY_DATE("By Date", "Organize by date: YYYY/MM/DD"),
    BY_ALBUM("By Album", "Organize by album name");

    /**
     * Only the name is localized; description is always the fixed English text.
     */
    fun getLocalizedName(context: Context): String {
        return when (this) {
            BY_DATE -> context.getString(R.string.rule_folder_date)
            BY_ALBUM -> context.getString(R.string.rule_folder_album)
        }
    }
}
