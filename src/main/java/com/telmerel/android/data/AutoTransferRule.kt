/*
 * Holds one serializable backup rule, combining its destination, trigger, content and folder
 * settings with progress from earlier runs and scans. It also builds short localized summary
 * strings for display. Each summary reads only the rule's own config objects and string resources
 * from the given Context. None of them change any state.
 */
package com.telmerel.android.data

import android.content.Context
import com.telmerel.android.R
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * A self-contained automated backup rule.
 * Stores destination, trigger conditions, media filter, and scan state.
 */
@Serializable
data class AutoTransferRule(
    val id: String = UUID.randomUUID().toString(),
    val name: String = "My Backup Rule",
    val isEnabled: Boolean = true,
    val createdDate: Long = System.currentTimeMillis(),
    val destination: AutoTransferDestinationConfig,
    val trigger: AutoTransferTriggerConfig = AutoTransferTriggerConfig(),
    val content: AutoTransferContentConfig = AutoTransferContentConfig(),
    val folderStructure: AutoTransferFolderStructure = AutoTransferFolderStructure.BY_DATE,

    // Runtime status from previous runs and scans
    val lastRunDate: Long? = null,
    val lastRunStatus: AutoTransferRunStatus? = null,
    val lastScannedDateTaken: Long? = null,
    val lastScannedMediaId: String? = null,
    val totalItemsTransferred: Int = 0
) {
    /**
     * Joins the enabled media types with " & ", then appends the localized scope name. If both
     * types are off, the list is empty and the result begins with " - ".
     */
    fun getContentSummary(context: Context): String {
        val types = mutableListOf<String>()
        if (content.includePhotos) types.add(context.getString(R.string.rule_content_photos))
        if (content.includeVideos) types.add(context.getString(R.string.rule_content_videos))
        return "${types.joinToString(" & ")} - ${content.scope.getLocalizedName(context)}"
    }

    fun getDestinationSummary(context: Context): String {
        // Picks the first non-null of serverDisplayName and nsdServiceName to follow the localized
        // type. When both are null, only the type name is shown.
        return if (destination.serverDisplayName != null) {
            "${destination.type.getLocalizedName(context)}: ${destination.serverDisplayName}"
        } else if (destination.nsdServiceName != null) {
            "${destination.type.getLocalizedName(context)}: ${destination.nsdServiceName}"
        } else {
            destination.type.getLocalizedName(context)
        }
    }

    fun getTriggerSummary(context: Context): String {
        val componentTriggers = mutableListOf<String>()
        if (trigger.wifiOnly) {
            // With one allowed SSID, its name is shown. With several, a network count is shown
            // instead. With none, only the plain Wi-Fi label is shown.
            if (trigger.allowedWifiSSIDs.isNotEmpty()) {
                if (trigger.allowedWifiSSIDs.size == 1) {
                    componentTriggers.add(context.getString(R.string.rule_trigger_wifi) + ": ${trigger.allowedWifiSSIDs[0]}")
                } else {
                    componentTriggers.add(context.getString(R.string.rule_trigger_wifi) + ": " + 
                        context.getString(R.string.rule_trigger_networks, trigger.allowedWifiSSIDs.size))
                }
            } else {
                componentTriggers.add(context.getString(R.string.rule_trigger_wifi))
            }
        }
        if (trigger.chargingOnly) {
            componentTriggers.add(context.getString(R.string.rule_trigger_charging))
        }
        // The battery part is added only when a threshold is set.
        if (trigger.minimumBatteryPercentage != null) {
            componentTriggers.add(context.getString(R.string.rule_trigger_battery, trigger.minimumBatteryPercentage))
        }
        if (trigger.triggerOnNewMedia) {
            componentTriggers.add(context.getString(R.string.rule_trigger_new_media))
        }
        // An enabled location trigger with a null targetLocationName adds nothing.
        if (trigger.locationTriggerEnabled && trigger.targetLocationName != null) {
            componentTriggers.add(context.getString(R.string.rule_trigger_location, trigger.targetLocationName))
        }

        // For example, wifiOnly with the single SSID "Home" plus chargingOnly yields the Wi-Fi
        // label, ": Home", " + ", then the charging label.
        return if (componentTriggers.isEmpty()) {
            context.getString(R.string.rule_trigger_none)
        } else {
            componentTriggers.joinToString(" + ")
        }
    }
}
