/*
 * Holds the settings that gate automatic transfers, defaulting to Wi-Fi-only, charging-only, a 30
 * battery minimum and location triggering disabled.
 */
package com.telmerel.android.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx.serialization can decode stored data that lacks any field.
 */
@Serializable
data class AutoTransferTriggerConfig(
    val wifiOnly: Boolean = true,
    val allowedWifiSSIDs: List<String> = emptyList(),
    val chargingOnly: Boolean = true,
    val minimumBatteryPercentage: Int? = 30,
    val triggerOnAppOpen: Boolean = true,
    val triggerOnNewMedia: Boolean = true,
    val enableBackgroundExecution: Boolean = true,
    
    // Location-Triggered Transfers
    val locationTriggerEnabled: Boolean = false,
    val targetLatitude: Double? = null,
    val targetLongitude: Double? = null,
    val targetRadius: Double = 200.0,
    val targetLocationName: String? = null
)
