/*
 * Draws a check mark only while the observed theme mode is LIGHT, and nothing otherwise. Reading
 * the state inside invoke makes it recompose when the mode changes.
 */
package com.telmerel.android.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.telmerel.android.data.ThemeMode

class LightThemeIndicator(private val currentTheme: State<ThemeMode>) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        if (currentTheme.value == ThemeMode.LIGHT) {
            Icon(imageVector = Icons.Default.Check, contentDescription = null)
        }
    }
}
