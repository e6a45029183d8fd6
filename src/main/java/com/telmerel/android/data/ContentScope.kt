/*
 * Names the two photo scopes a rule can cover, all photos or selected albums, each with a fixed
 * English name and a localized label from string resources.
 */
package com.telmerel.android.data

import android.content.Context
import com.telmerel.android.R
import kotlinx.serialization.Serializable

@Serializable
enum class ContentScope(val displayName: String) {
    ALL_PHOTOS("All Photos"),
    SELECTED_ALBUMS("Selected Albums");

    fun getLocalizedName(context: Context): String {
        return when (this) {
            ALL_PHOTOS -> context.getString(R.string.rule_scope_all)
            SELECTED_ALBUMS -> context.getString(R.string.rule_scope_selected)
        }
    }
}
