/*
 * Fills a dropdown menu with one item per AppLanguage entry, each labelled by LanguageLabel and
 * checked by LanguageSelectedIndicator when it matches the shared current-language state. A click
 * runs selectLanguage, which updates LanguageManager, then that state, then closes the menu.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.telmerel.android.data.AppLanguage
import com.telmerel.android.data.LanguageManager

class LanguageDropdownContent(
    private val currentLanguage: MutableState<AppLanguage>,
    private val showLanguageDropdown: MutableState<Boolean>,
) {

    @Composable
    fun ColumnScope.invoke() {
        // Each click lambda is remembered with its language as the key, so recomposition reuses
        // the same handler for each entry.
        AppLanguage.entries.forEach { lang ->
            DropdownMenuItem(
                text = LanguageLabel(lang),
                onClick = remember(lang) { { selectLanguage(lang, currentLanguage, showLanguageDropdown) } },
                leadingIcon = LanguageSelectedIndicator(lang, currentLanguage)
            )
        }
    }
}

private fun selectLanguage(
    language: AppLanguage,
    currentLanguage: MutableState<AppLanguage>,
    showLanguageDropdown: MutableState<Boolean>,
) {
    // LanguageManager is told first, and the shared state is updated after it, so the check marks
    // move only after the manager has the new language.
    LanguageManager.setLanguage(language)
    currentLanguage.value = language
    showLanguageDropdown.value = false
}
