/*
 * Keeps the chosen ThemeMode in private SharedPreferences as its ordinal and exposes it through a
 * StateFlow from a single process-wide instance. The flow starts from the stored value.
 * setThemeMode writes the new ordinal and then updates the flow.
 */
package com.telmerel.android.data

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ThemeManager private constructor(context: Context) {
    /**
     * prefs must be declared before _themeMode, because that initializer calls loadThemeMode,
     * which reads prefs.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    
    private val _themeMode = MutableStateFlow(loadThemeMode())
    val themeMode = _themeMode.asStateFlow()

    private fun loadThemeMode(): ThemeMode {
        // Values are saved by ordinal, so reordering ThemeMode changes what saved values mean. An
        // out-of-range ordinal falls back to SYSTEM.
        val ordinal = prefs.getInt(KEY_THEME_MODE, ThemeMode.SYSTEM.ordinal)
        return ThemeMode.values().getOrElse(ordinal) { ThemeMode.SYSTEM }
    }

    fun setThemeMode(mode: ThemeMode) {
        prefs.edit().putInt(KEY_THEME_MODE, mode.ordinal).apply()
        _themeMode.value = mode
    }

    companion object {
        private const val PREFS_NAME = "theme_prefs"
        private const val KEY_THEME_MODE = "theme_mode"
        
        @Volatile
        private var instance: ThemeManager? = null

        fun getInstance(context: Context): ThemeManager {
            return instance ?: synchronized(this) {
                instance ?: ThemeManager(context.applicationContext).also { instance = it }
            }
        }
    }
}
