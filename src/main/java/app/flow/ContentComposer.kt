/*
 * Wraps content in a Box whose graphics layer is set by a StateLambda built from the animated
 * holder, and hands the key and text style to the content through ProvideContentStyle.
 */
package app.flow

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import animation.AnimatedState
import state.StateLambda
import text.ContentTextStyle

class ContentComposer(
    val holder: AnimatedState,
    val key: Long,
    val modifier: ContentTextStyle,
    val content: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        // The graphics layer block is rebuilt only when the holder changes
        val layerBlock = remember(holder) { StateLambda(holder, 2) }
        Box(modifier.graphicsLayer(layerBlock)) {
            // The qualified reference is needed because the modifier parameter shadows the
            // ContentTextStyle property of the same name.
            ProvideContentStyle(key, this@ContentComposer.modifier, content)
        }
    }
}
