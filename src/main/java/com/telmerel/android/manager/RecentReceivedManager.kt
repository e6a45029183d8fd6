package com.telmerel.android.manager

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/**
 * Persists a list of recently received media items using DataStore.
 */
class RecentReceivedManager(private val context: Context) {

    private val recentItemsKey = stringPreferencesKey("recent_items_json")
    /**
     * Once full, each add drops the oldest entry: the 101st item pushes out the last one.
     */
    private val maxItems = 100

    val recentItems: Flow<List<RecentMediaItem>> = context.dataStore.data.map { prefs ->
        val json = prefs[recentItemsKey] ?: "[]"
        // Unparseable JSON reads as an empty list instead of failing the flow.
        try {
            Json.decodeFromString(
                kotlinx.serialization.builtins.ListSerializer(RecentMediaItem.serializer()),
                json
            )
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Add a newly received item to the top of the list.
     * Deduplicates by pathOrUri and keeps at most [maxItems] entries.
     */
    suspend fun addItem(fileName: String, pathOrUri: String, isVideo: Boolean) {
        // edit runs this read-modify-write as one serialized transaction, so concurrent addItem
        // calls don't drop each other's entries.
        context.dataStore.edit { prefs ->
            val json = prefs[recentItemsKey] ?: "[]"
            val current = try {
                Json.decodeFromString(
                    kotlinx.serialization.builtins.ListSerializer(RecentMediaItem.serializer()),
                    json
                ).toMutableList()
            } catch (e: Exception) {
                // A corrupt stored value is overwritten with a list holding only the new item.
                mutableListOf()
            }

            // Remove duplicate (same path)
            current.removeAll { it.pathOrUri == pathOrUri }

            // Add newest at top
            current.add(0, RecentMediaItem(fileName, pathOrUri, System.currentTimeMillis(), isVideo))

            // Trim to max
            val trimmed = current.take(maxItems)

            prefs[recentItemsKey] = Json.encodeToString(
                kotlinx.serialization.builtins.ListSerializer(RecentMediaItem.serializer()),
                trimmed
            )
        }
    }

    suspend fun clearAll() {
        // Writes "[]" rather than removing the key; reads treat both the same.
        context.dataStore.edit { prefs ->
            prefs[recentItemsKey] = "[]"
        }
    }
}
