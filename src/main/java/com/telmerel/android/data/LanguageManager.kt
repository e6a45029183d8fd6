/*
 * Maps AppLanguage values to and from the per-app locale list held by AppCompatDelegate.
 * setLanguage stores a list built from the enum's tag. getLanguage reads the list back and picks
 * an enum by substring tests on the joined tags, so it only returns what those tests recognise.
 */
package com.telmerel.android.data

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

class LanguageManager {
    companion object {
        fun setLanguage(language: AppLanguage) {
            // An empty list clears any per-app choice, so the app follows the device locales.
            val localeList = if (language == AppLanguage.SYSTEM) {
                LocaleListCompat.getEmptyLocaleList()
            } else {
                LocaleListCompat.forLanguageTags(language.tag)
            }
            // API 33 and up hands the list to the platform LocaleManager; older platforms store
            // the requested locales and apply them to active delegates.
            AppCompatDelegate.setApplicationLocales(localeList)
        }

        fun getLanguage(): AppLanguage {
            val locales = AppCompatDelegate.getApplicationLocales()
            if (locales.isEmpty) return AppLanguage.SYSTEM

            val tags = locales.toLanguageTags()

            // Order matters: traditional Chinese is tested before plain "zh", since "zh-TW" also
            // contains "zh". Tests match substrings of the whole joined string, so "fr-CA,de"
            // gives GERMAN because "de" is tested before "fr". Anything unmatched becomes ENGLISH.
            return when {
                tags.contains("zh-TW") || tags.contains("zh-Hant") -> AppLanguage.CHINESE_TRADITIONAL
                tags.contains("zh") -> AppLanguage.CHINESE
                tags.contains("de") -> AppLanguage.GERMAN
                tags.contains("ja") -> AppLanguage.JAPANESE
                tags.contains("fr") -> AppLanguage.FRENCH
                tags.contains("ko") -> AppLanguage.KOREAN
                tags.contains("es") -> AppLanguage.SPANISH
                else -> AppLanguage.ENGLISH
            }
        }
    }
}
