/*
 * Holds which media an automatic transfer includes and from when it starts, as a serializable
 * value with a default for every field.
 */
package com.telmerel.android.data

import android.content.Context
import com.telmerel.android.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.Serializable

@Serializable
data class AutoTransferContentConfig(
    val includePhotos: Boolean = true,
    val includeVideos: Boolean = true,
    val scope: ContentScope = ContentScope.ALL_PHOTOS,
    val selectedAlbumIds: List<String> = emptyList(),
    val startDateType: StartDateType = StartDateType.ALL,
    val startDateMillis: Long? = null,
) {
    /**
     * NOW and CUSTOM both print startDateMillis as yyyy-MM-dd HH:mm:ss in the default locale and
     * time zone. When no timestamp is stored, they reuse the ALL label.
     */
    fun getStartDateDescription(context: Context): String = when (startDateType) {
        StartDateType.ALL -> context.getString(R.string.rule_start_all)
        StartDateType.NOW, StartDateType.CUSTOM -> if (startDateMillis != null) {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(startDateMillis))
        } else {
            context.getString(R.string.rule_start_all)
        }
    }
}
