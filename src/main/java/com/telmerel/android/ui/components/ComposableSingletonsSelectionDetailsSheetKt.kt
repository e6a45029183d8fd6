/*
 * Draws a 32dp downward chevron icon. The vector is built from path data on the first call and
 * stored in a file-private variable. Later calls find a non-null cached vector and reuse it, so
 * the builder runs only while the cache is still null.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

@Suppress("ClassName")
@Composable
internal fun selectionDetailsSheetLambda1() {
    // Built once and cached for later compositions
    val imageVector = keyboardArrowDownIcon ?: ImageVector.Builder(
        name = "Filled.KeyboardArrowDown",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = false
    ).apply {
        // Icon tints the vector with the current content color by default, so this black fill does
        // not decide the color shown on screen.
        path(fill = SolidColor(Color.Black)) {
            // Tracing the path: (7.41,8.59) to the tip (12,13.17), up to (16.59,8.59), then
            // (18,10), down to (12,16), out to (6,10), and back to (7.41,8.59).
            moveTo(7.41f, 8.59f)
            lineTo(12.0f, 13.17f)
            lineToRelative(4.59f, -4.58f)
            lineTo(18.0f, 10.0f)
            lineToRelative(-6.0f, 6.0f)
            lineToRelative(-6.0f, -6.0f)
            lineToRelative(1.41f, -1.41f)
            close()
        }
    }.build().also { keyboardArrowDownIcon = it }
    Icon(imageVector, contentDescription = "Close", modifier = Modifier.size(32.dp))
}

/**
 * Null until the first call stores the built vector here.
 */
private var keyboardArrowDownIcon: ImageVector? = null
