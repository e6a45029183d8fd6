/*
 * Draws a check mark only while the shared current-language state equals the language this
 * instance was built for. The state is read inside invoke, so picking another language recomposes
 * every indicator and moves the check.
 */
package com.telmerel.android.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.telmerel.android.data.AppLanguage

class LanguageSelectedIndicator(
    private val language: AppLanguage,
    private val currentLanguage: MutableState<AppLanguage>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        if (currentLanguage.value == language) {
            Icon(imageVector = Icons.Default.Check, contentDescription = null)
        }
    }
}
