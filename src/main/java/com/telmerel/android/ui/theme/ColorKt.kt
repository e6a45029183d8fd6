/*
 * Declares fixed, fully opaque colors as top-level constants: a few tonal swatches, then a light
 * set and a dark set of role colors. Each On value is named for content drawn over the role of the
 * same name. Nothing here computes or holds state.
 */
package com.telmerel.android.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Each literal is 0xAARRGGBB for the Long overload of Color, so the leading FF makes every color
 * here fully opaque.
 */
val Blue80: Color = Color(0xFFADC6FF)
val BlueGrey80: Color = Color(0xFFBBC6DA)
val Azure80: Color = Color(0xFFB0CCFF)
val Blue40: Color = Color(0xFF0056D2)
val BlueGrey40: Color = Color(0xFF535F70)
val Azure40: Color = Color(0xFF0061A4)

/**
 * These repeat Blue40, BlueGrey40 and Azure40 as separate literals, so changing a swatch leaves
 * these roles unchanged.
 */
val LightPrimary: Color = Color(0xFF0056D2)
val LightOnPrimary: Color = Color(0xFFFFFFFF)
val LightPrimaryContainer: Color = Color(0xFFDAE2FF)
val LightOnPrimaryContainer: Color = Color(0xFF001847)
val LightSecondary: Color = Color(0xFF535F70)
val LightOnSecondary: Color = Color(0xFFFFFFFF)
val LightSecondaryContainer: Color = Color(0xFFD7E3F8)
val LightOnSecondaryContainer: Color = Color(0xFF101C2B)
val LightTertiary: Color = Color(0xFF0061A4)
val LightOnTertiary: Color = Color(0xFFFFFFFF)
val LightTertiaryContainer: Color = Color(0xFFD1E4FF)
val LightOnTertiaryContainer: Color = Color(0xFF001D36)
val LightError: Color = Color(0xFFBA1A1A)
val LightOnError: Color = Color(0xFFFFFFFF)
val LightErrorContainer: Color = Color(0xFFFFDAD6)
val LightOnErrorContainer: Color = Color(0xFF410002)
/**
 * Background and surface share one value, as do their On colors, in both sets.
 */
val LightBackground: Color = Color(0xFFFDFBFF)
val LightOnBackground: Color = Color(0xFF1A1C1E)
val LightSurface: Color = Color(0xFFFDFBFF)
val LightOnSurface: Color = Color(0xFF1A1C1E)
val LightSurfaceVariant: Color = Color(0xFFE0E2EC)
val LightOnSurfaceVariant: Color = Color(0xFF44474E)
val LightOutline: Color = Color(0xFF74777F)
val LightOutlineVariant: Color = Color(0xFFC4C6D0)

/**
 * DarkPrimary and DarkSecondary match Blue80 and BlueGrey80, but DarkTertiary differs from
 * Azure80. Each dark OnXContainer equals the light XContainer for primary, secondary, tertiary and
 * error.
 */
val DarkPrimary: Color = Color(0xFFADC6FF)
val DarkOnPrimary: Color = Color(0xFF002E76)
val DarkPrimaryContainer: Color = Color(0xFF0044A8)
val DarkOnPrimaryContainer: Color = Color(0xFFDAE2FF)
val DarkSecondary: Color = Color(0xFFBBC6DA)
val DarkOnSecondary: Color = Color(0xFF253140)
val DarkSecondaryContainer: Color = Color(0xFF3B4858)
val DarkOnSecondaryContainer: Color = Color(0xFFD7E3F8)
val DarkTertiary: Color = Color(0xFF9FCAFF)
val DarkOnTertiary: Color = Color(0xFF003258)
val DarkTertiaryContainer: Color = Color(0xFF00497D)
val DarkOnTertiaryContainer: Color = Color(0xFFD1E4FF)
val DarkError: Color = Color(0xFFFFB4AB)
val DarkOnError: Color = Color(0xFF690005)
val DarkErrorContainer: Color = Color(0xFF93000A)
val DarkOnErrorContainer: Color = Color(0xFFFFDAD6)
val DarkBackground: Color = Color(0xFF1A1C1E)
val DarkOnBackground: Color = Color(0xFFE3E2E6)
val DarkSurface: Color = Color(0xFF1A1C1E)
val DarkOnSurface: Color = Color(0xFFE3E2E6)
val DarkSurfaceVariant: Color = Color(0xFF44474E)
val DarkOnSurfaceVariant: Color = Color(0xFFC4C6D0)
val DarkOutline: Color = Color(0xFF8E9099)
/**
 * This repeats DarkSurfaceVariant, and LightOutlineVariant equals DarkOnSurfaceVariant.
 */
val DarkOutlineVariant: Color = Color(0xFF44474E)
