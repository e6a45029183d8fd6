/*
 * Maps protocol type strings to entries; fromValue needs an exact, case-sensitive match and
 * returns null for any unknown string.
 */
package com.telmerel.android.transfer.protocol

/**
 * 消息类型枚举
 */
enum class MessageType(val value: String) {
    TEXT("TEXT"),
    FILES("FILES"),
    FILE_END("FILE_END"),
    BATCH_ACK("BATCH_ACK"),
    ERROR_REPORT("ERROR_REPORT");

    companion object {
        fun fromValue(value: String): MessageType? {
            return entries.find { it.value == value }
        }
    }
}
