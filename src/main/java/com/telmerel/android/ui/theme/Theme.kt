/*
 * Defines fixed light and dark Material 3 colour schemes from colour constants, and a theme
 * composable that picks one and hands it to MaterialTheme. The pick is made on every composition.
 * Wallpaper-based colours win only when dynamicColor is true and the device runs API 31 or later;
 * otherwise darkTheme chooses between the two fixed schemes.
 */
package com.telmerel.android.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * Built once, when the file's top-level values are first initialised. Any colour role not named
 * here keeps lightColorScheme's default.
 */
private val LightColorScheme = lightColorScheme(
    primary = LightPrimary,
    onPrimary = LightOnPrimary,
    primaryContainer = LightPrimaryContainer,
    onPrimaryContainer = LightOnPrimaryContainer,
    secondary = LightSecondary,
    onSecondary = LightOnSecondary,
    secondaryContainer = LightSecondaryContainer,
    onSecondaryContainer = LightOnSecondaryContainer,
    tertiary = LightTertiary,
    onTertiary = LightOnTertiary,
    tertiaryContainer = LightTertiaryContainer,
    onTertiaryContainer = LightOnTertiaryContainer,
    error = LightError,
    onError = LightOnError,
    errorContainer = LightErrorContainer,
    onErrorContainer = LightOnErrorContainer,
    background = LightBackground,
    onBackground = LightOnBackground,
    surface = LightSurface,
    onSurface = LightOnSurface,
    surfaceVariant = LightSurfaceVariant,
    onSurfaceVariant = LightOnSurfaceVariant,
    outline = LightOutline,
    outlineVariant = LightOutlineVariant
)

/**
 * The dark counterpart of LightColorScheme; roles left unnamed keep darkColorScheme's defaults.
 */
private val DarkColorScheme = darkColorScheme(
    primary = DarkPrimary,
    onPrimary = DarkOnPrimary,
    primaryContainer = DarkPrimaryContainer,
    onPrimaryContainer = DarkOnPrimaryContainer,
    secondary = DarkSecondary,
    onSecondary = DarkOnSecondary,
    secondaryContainer = DarkSecondaryContainer,
    onSecondaryContainer = DarkOnSecondaryContainer,
    tertiary = DarkTertiary,
    onTertiary = DarkOnTertiary,
    tertiaryContainer = DarkTertiaryContainer,
    onTertiaryContainer = DarkOnTertiaryContainer,
    error = DarkError,
    onError = DarkOnError,
    errorContainer = DarkErrorContainer,
    onErrorContainer = DarkOnErrorContainer,
    background = DarkBackground,
    onBackground = DarkOnBackground,
    surface = DarkSurface,
    onSurface = DarkOnSurface,
    surfaceVariant = DarkSurfaceVariant,
    onSurfaceVariant = DarkOnSurfaceVariant,
    outline = DarkOutline,
    outlineVariant = DarkOutlineVariant
)

/**
 * The app's Material 3 theme: the palettes of ColorKt.kt, or the wallpaper's colours on
 * Android 12 and later when dynamicColor is set.
 */
@Composable
fun PhotosyncandroidTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    // For example, dynamicColor true on API 30 falls through to the fixed schemes. Since
    // dynamicColor defaults to false, callers must opt in to wallpaper colours.
    val colorScheme = when {
        // VERSION_CODES.S is API 31, the level from which the dynamic scheme functions exist.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // LocalContext is read only in this branch, because the dynamic scheme functions need
            // a Context to read the system colours.
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        // darkTheme defaults to isSystemInDarkTheme(), so by default the fixed scheme follows the
        // system setting.
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    // No typography or shapes are passed, so MaterialTheme's defaults apply to both.
    MaterialTheme(colorScheme = colorScheme, content = content)
}
