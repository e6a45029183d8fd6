/*
 * Three start-date choices, marked @Serializable so kotlinx.serialization can encode them by
 * constant name.
 */
package com.telmerel.android.data

import kotlinx.serialization.Serializable

@Serializable
enum class StartDateType {
    ALL, NOW, CUSTOM
}
