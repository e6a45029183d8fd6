/*
 * Defines the shared Preferences DataStore file "recent_received", which RecentReceivedManager
 * reads through Context.dataStore and rewrites in its edits.
 */
package com.telmerel.android.manager

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.dataStore: DataStore<Preferences>
        by preferencesDataStore(name = "recent_received")
