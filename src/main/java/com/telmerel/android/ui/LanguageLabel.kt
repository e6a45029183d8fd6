/*
 * Shows the localized name of one AppLanguage as Text, choosing a string resource for each enum
 * entry. As a composable lambda it fills a menu item's text slot.
 */
package com.telmerel.android.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.data.AppLanguage

class LanguageLabel(private val language: AppLanguage) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The when has no else branch, so adding an AppLanguage entry fails to compile until it
        // gets a label here. SYSTEM reuses the theme_system string.
        val label = when (language) {
            AppLanguage.SYSTEM -> stringResource(R.string.theme_system)
            AppLanguage.ENGLISH -> stringResource(R.string.language_en)
            AppLanguage.CHINESE -> stringResource(R.string.language_zh)
            AppLanguage.CHINESE_TRADITIONAL -> stringResource(R.string.language_zh_tw)
            AppLanguage.GERMAN -> stringResource(R.string.language_de)
            AppLanguage.JAPANESE -> stringResource(R.string.language_ja)
            AppLanguage.FRENCH -> stringResource(R.string.language_fr)
            AppLanguage.KOREAN -> stringResource(R.string.language_ko)
            AppLanguage.SPANISH -> stringResource(R.string.language_es)
        }
        Text(text = label)
    }
}
