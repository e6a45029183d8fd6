/*
 * Keeps a capped, newest-first log of auto-transfer runs, stored in SharedPreferences as one JSON
 * string and mirrored in a StateFlow for observers. One instance is built per process from the
 * application context. Its constructor loads the stored list once and drops SKIPPED entries. Each
 * change replaces the flow's list first and then rewrites or removes the whole stored string.
 * logTransfer builds an entry with a fresh id and the current time and hands it to addEntry, which
 * applies the skip rule and the cap.
 */
package com.telmerel.android.data

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.telmerel.android.util.Logger
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class AutoTransferHistoryManager private constructor(
    context: Context
) {
    companion object {
        private const val PREFS_NAME = "auto_transfer_history_prefs"
        private const val KEY_HISTORY = "history_entries"
        private const val MAX_HISTORY_ENTRIES = 50

        @Volatile
        private var INSTANCE: AutoTransferHistoryManager? = null

        fun getInstance(context: Context): AutoTransferHistoryManager {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance, and using applicationContext avoids keeping a
                // caller's shorter-lived context alive.
                INSTANCE ?: AutoTransferHistoryManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val json = Json {
        // Lets stored JSON with fields the entry class lacks still decode instead of failing into
        // the catch that empties the history.
        ignoreUnknownKeys = true
    }
    private val _history = MutableStateFlow<List<AutoTransferHistoryEntry>>(emptyList())
    val history: StateFlow<List<AutoTransferHistoryEntry>> = _history.asStateFlow()

    init {
        loadHistory()
    }

    private fun loadHistory() {
        val historyStr = prefs.getString(KEY_HISTORY, null)
        if (historyStr != null) {
            try {
                val items = json.decodeFromString<List<AutoTransferHistoryEntry>>(historyStr)
                // Filter out any SKIPPED entries, newest first
                _history.value = items
                    .filter { it.status != AutoTransferRunStatus.SKIPPED }
                    .sortedByDescending { it.timestamp }
            } catch (_: Exception) {
                // Any decode failure shows an empty history, but the unreadable string stays
                // stored until the next save overwrites it.
                _history.value = emptyList()
            }
        } else {
            _history.value = emptyList()
        }
    }

    private fun saveHistory(list: List<AutoTransferHistoryEntry>) {
        try {
            val historyStr = json.encodeToString<List<AutoTransferHistoryEntry>>(list)
            prefs.edit { putString(KEY_HISTORY, historyStr) }
        } catch (e: Exception) {
            Logger.e("AutoTransferHistory", "Failed to save history", e)
        }
    }

    fun addEntry(entry: AutoTransferHistoryEntry) {
        if (entry.status == AutoTransferRunStatus.SKIPPED) {
            return // SKIPPED runs are not recorded
        }
        val currentList = _history.value.toMutableList()
        currentList.add(0, entry) // Add to the beginning of list
        
        // Keep only the max amount of entries
        if (currentList.size > MAX_HISTORY_ENTRIES) {
            // Removes only one entry, so the cap holds when the list had at most 50 before the
            // add; for example, 50 entries plus the new one make 51, and the last, oldest entry is
            // dropped.
            currentList.removeAt(currentList.lastIndex)
        }
        
        // The flow is updated before saving, so observers see the entry even if encoding fails and
        // only a log line is written.
        _history.value = currentList
        saveHistory(currentList)
    }

    fun clearHistory() {
        _history.value = emptyList()
        prefs.edit { remove(KEY_HISTORY) }
    }

    fun deleteUnreadFailures() {
        // Keeps read entries and every success, so exactly the entries getUnreadFailures would
        // return are removed.
        val currentList = _history.value.filter { it.isRead || it.status == AutoTransferRunStatus.SUCCESS }
        _history.value = currentList
        saveHistory(currentList)
    }

    fun getUnreadFailures(): List<AutoTransferHistoryEntry> {
        return _history.value.filter { !it.isRead && it.status != AutoTransferRunStatus.SUCCESS }
    }

    /**
     * Helper method to log a successful or failed auto-transfer event.
     */
    fun logTransfer(
        ruleName: String,
        destinationType: AutoTransferDestinationType,
        itemsTransferred: Int,
        status: AutoTransferRunStatus,
        errorMessage: String? = null,
        previewMediaIds: List<String> = emptyList()
    ) {
        addEntry(
            AutoTransferHistoryEntry(
                id = UUID.randomUUID().toString(),
                timestamp = System.currentTimeMillis(),
                ruleName = ruleName,
                destinationType = destinationType,
                itemsTransferred = itemsTransferred,
                status = status,
                errorMessage = errorMessage,
                previewMediaIds = previewMediaIds.take(3) // Keep at most 3 preview media IDs
            )
        )
    }
}
