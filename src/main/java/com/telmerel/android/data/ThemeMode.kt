/*
 * Three theme choices. ThemeManager persists them by ordinal, so their order matters.
 */
package com.telmerel.android.data

enum class ThemeMode { SYSTEM, LIGHT, DARK }
