/*
 * Draws the background behind a file row that can be swiped to delete. It picks a colour from the
 * swipe state's settled value, animates changes to it, and places a white delete icon at the row's
 * end edge.
 */
package com.telmerel.android.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/**
 * Background drawn behind a file row while it is swiped to delete.
 */
private class SwipeDismissLambda(
    private val dismissState: SwipeToDismissBoxState
) {
    @androidx.compose.runtime.Composable
    fun RowScope.Content() {
        // currentValue is the settled anchor, not the in-progress target, so the colour updates
        // once a swipe has settled rather than during the drag.
        val value =
            dismissState.currentValue
        val color =
            when (value) {
                // It is transparent only when settled at StartToEnd; Settled and EndToStart both
                // give red at 0.8 alpha.
                SwipeToDismissBoxValue.StartToEnd ->
                    Color.Transparent
                else ->
                    Color.Red.copy(alpha = 0.8f)
            }
        // animateColorAsState fades between the two colours instead of switching at once.
        val animatedColor by animateColorAsState(color)

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(animatedColor, RectangleShape)
                .padding(horizontal = 20.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            Icon(
                Icons.Default.Delete,
                "Delete",
                tint = Color.White
            )
        }
    }
}
