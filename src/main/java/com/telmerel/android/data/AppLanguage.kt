/*
 * Enumerates the selectable app languages, pairing each locale tag with the key name of its
 * display label; fromTag maps a stored tag back to an entry.
 */
package com.telmerel.android.data

enum class AppLanguage(val tag: String, val localizableKey: String) {
    SYSTEM("", "theme_system"),
    ENGLISH("en", "language_en"),
    GERMAN("de", "language_de"),
    JAPANESE("ja", "language_ja"),
    FRENCH("fr", "language_fr"),
    KOREAN("ko", "language_ko"),
    SPANISH("es", "language_es"),
    CHINESE("zh-CN", "language_zh-CN"),
    CHINESE_TRADITIONAL("zh-TW", "language_zh-TW");

    companion object {
        /**
         * Matching is exact, so a tag such as "zh" or "en-US" falls back to SYSTEM.
         */
        fun fromTag(tag: String): AppLanguage = entries.firstOrNull { it.tag == tag } ?: SYSTEM
    }
}
