package com.telmerel.android.data

import android.os.Build
import j.o_2
import j.p_2
import j.q_2
import u5.h_2
import u5.i_2

class LanguageManager {
    companion object {
        /**
         * On API 33 and up nothing is kept in this class. If the lookup below gives null, the
         * request is dropped without notice.
         */
        fun setLanguage(language: AppLanguage) {
            val localeList = if (language == AppLanguage.SYSTEM) {
                h_2.b
            } else {
                h_2.a(language.tag)
            }
            if (Build.VERSION.SDK_INT >= 33) {
                val localeManager = q_2.b()
                if (localeManager != null) {
                    p_2.b(localeManager, o_2.a(localeList.a.a.toLanguageTags()))
                }
            } else if (localeList != q_2.v) {
                // Older platforms: store the requested locales and apply them to active delegates
                synchronized(q_2.A) {
                    q_2.v = localeList
                    q_2.a()
                }
            }
        }

        fun getLanguage(): AppLanguage {
            val locales = if (Build.VERSION.SDK_INT >= 33) {
                val localeManager = q_2.b()
                if (localeManager != null) {
                    h_2(i_2(p_2.a(localeManager)))
                } else {
                    h_2.b
                }
            } else {
                q_2.v ?: h_2.b
            }
            if (locales.c()) return AppLanguage.SYSTEM

            val tags = locales.a.a.toLanguageTags()

            // The first match wins, and each test is a substring check on the whole tag list, so
            // traditional Chinese must be tested before plain "zh". Unknown tags map to ENGLISH,
            // not SYSTEM.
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
