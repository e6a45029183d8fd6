/*
 * Builds the three theme choices of a dropdown menu, System, Light and Dark, each with a localized
 * label and an indicator that is checked only for the current mode. A click calls one of three
 * private helpers, which write the mode to ThemeManager and then clear the shared flag so the menu
 * closes. The checks follow currentTheme, a read-only State passed in separately, so they move
 * only if whoever supplies that state reflects ThemeManager's change.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.data.ThemeManager
import com.telmerel.android.data.ThemeMode

class ThemeDropdownContent(
    private val themeManager: ThemeManager,
    private val showThemeDropdown: MutableState<Boolean>,
    private val currentTheme: State<ThemeMode>,
) {

    @Composable
    fun ColumnScope.invoke() {
        // Click lambdas are remembered with themeManager as the key, so a new manager instance
        // rebuilds them. A different showThemeDropdown state alone does not.
        DropdownMenuItem(
            text = { Text(stringResource(R.string.theme_system)) },
            onClick = remember(themeManager) { { selectSystemTheme(themeManager, showThemeDropdown) } },
            leadingIcon = SystemThemeIndicator(currentTheme)
        )
        DropdownMenuItem(
            text = { Text(stringResource(R.string.theme_light)) },
            onClick = remember(themeManager) { { selectLightTheme(themeManager, showThemeDropdown) } },
            leadingIcon = LightThemeIndicator(currentTheme)
        )
        DropdownMenuItem(
            text = { Text(stringResource(R.string.theme_dark)) },
            onClick = remember(themeManager) { { selectDarkTheme(themeManager, showThemeDropdown) } },
            leadingIcon = DarkThemeIndicator(currentTheme)
        )
    }
}

/**
 * The three helpers differ only in the mode they set. Each writes the mode before closing the
 * menu.
 */
private fun selectSystemTheme(manager: ThemeManager, showThemeDropdown: MutableState<Boolean>) {
    manager.setThemeMode(ThemeMode.SYSTEM)
    showThemeDropdown.value = false
}

private fun selectLightTheme(manager: ThemeManager, showThemeDropdown: MutableState<Boolean>) {
    manager.setThemeMode(ThemeMode.LIGHT)
    showThemeDropdown.value = false
}

private fun selectDarkTheme(manager: ThemeManager, showThemeDropdown: MutableState<Boolean>) {
    manager.setThemeMode(ThemeMode.DARK)
    showThemeDropdown.value = false
}
