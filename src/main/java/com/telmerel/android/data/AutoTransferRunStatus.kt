/*
 * Enumerates the outcomes an auto-transfer run can have, each with a fixed English display name
 * and a localized label from string resources. It is serializable, so a status can be stored with
 * kotlinx.serialization.
 */
package com.telmerel.android.data

import android.content.Context
import com.telmerel.android.R
import kotlinx.serialization.Serializable

@Serializable
enum class AutoTransferRunStatus(val displayName: String) {
    SUCCESS("Success"),
    FAILED("Failed"),
    IN_PROGRESS("In Progress"),
    CANCELLED("Cancelled"),
    SKIPPED("Skipped");

    fun getLocalizedName(context: Context): String {
        // This when is an expression over the enum, so it must be exhaustive. Adding a constant
        // without a branch fails to compile.
        return when (this) {
            SUCCESS -> context.getString(R.string.rule_status_success)
            FAILED -> context.getString(R.string.rule_status_failed)
            IN_PROGRESS -> context.getString(R.string.rule_status_in_progress)
            CANCELLED -> context.getString(R.string.rule_status_cancelled)
            SKIPPED -> context.getString(R.string.rule_status_skipped)
        }
    }
}
