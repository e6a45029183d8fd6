/*
 * Draws a vertical fast-scroll thumb whose position mirrors currentIndex as a fraction of
 * totalCount, and lets the user drag it to choose a new index. While dragging, the thumb follows a
 * local progress value and each move reports that 0..1 fraction through onDragProgress. On release
 * the fraction becomes a whole index passed to onIndexRelease. The thumb is then held at that
 * index's position until currentIndex comes within tolerance, so it does not snap back while the
 * caller scrolls. All state is remembered Compose state local to this call.
 */
package com.telmerel.android.ui.components.media

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import kotlin.math.abs

@Composable
fun QuickScrollIndex(
    totalCount: Int,
    currentIndex: Int,
    modifier: Modifier = Modifier,
    onDragProgress: (Float) -> Unit, // 拖动中，告诉 Grid 目前按下的百分比
    onIndexRelease: (Int) -> Unit // 松开， Grid 瞬移到明确数字 Index
) {
    // With no items there is nothing to index, so nothing is drawn.
    if (totalCount <= 0) return

    // Chooses which progress drives the thumb, and raises the thumb's alpha from 0.7 to 0.9.
    var isDragging by remember { mutableStateOf(false) }
    // Fraction of the track from 0 to 1, built up from drag deltas starting at the thumb's
    // position when the drag began.
    var dragProgress by remember { mutableFloatStateOf(0f) }
    // Pixel height of the outer track, set by onSizeChanged; while it is 0, drag moves are
    // ignored.
    var containerHeight by remember { mutableFloatStateOf(0f) }
    // 跳转稳定期：松手后保持跳转目标位置，直到 currentIndex 赶上
    var isJumpStabilizing by remember { mutableStateOf(false) }
    // Progress of the released target index; target 53 of 101 items gives 53/100 = 0.53.
    var stabilizedProgress by remember { mutableFloatStateOf(0f) }

    // currentIndex 25 with totalCount 51 gives 25/50 = 0.5; a single item has no range and stays
    // at 0.
    val externalProgress = if (totalCount > 1) {
        (currentIndex.toFloat() / (totalCount - 1)).coerceIn(0f, 1f)
    } else 0f

    // Thumb 位置计算：拖拽中用 dragProgress，跳转稳定期用 stabilizedProgress，正常用 externalProgress
    val effectiveProgress = when {
        isDragging -> dragProgress
        isJumpStabilizing -> stabilizedProgress
        else -> externalProgress
    }

    // 松手后当外部 currentIndex 追上跳转目标位置，退出稳定期
    LaunchedEffect(externalProgress, isDragging) {
        // Reruns when the caller's index moves or a drag starts or ends; it never clears the hold
        // while a drag is in progress.
        if (!isDragging && isJumpStabilizing) {
            // Tolerance of 5% of the track, because the released target index is truncated and
            // is held as its own progress, not dragProgress. With 101 items, releasing at 0.537 jumps
            // to 53, giving 0.53, so the thumb stays put until currentIndex arrives.
            if (abs(externalProgress - stabilizedProgress) < 0.05f) {
                // From here on, the thumb follows externalProgress again.
                isJumpStabilizing = false
            }
        }
    }

    // 手势回调中读取最新的 thumb 进度
    val currentEffectiveProgress by rememberUpdatedState(effectiveProgress)

    // The track fills the available height and is 24dp wide; the thumb is aligned to its top, so
    // translationY is measured from the top edge.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .width(24.dp)
            .onSizeChanged { containerHeight = it.height.toFloat() },
        contentAlignment = Alignment.TopCenter
    ) {
        // On an 800px track with a 48dp thumb of 120px, progress 0.5 gives 400 - 60 = 340px; at 0
        // and 1, half the thumb extends past the track's edges.
        Box(
            modifier = Modifier
                .graphicsLayer {
                    // thumb 中心对齐到当前进度位置
                    translationY = effectiveProgress * containerHeight - 48.dp.toPx() / 2
                }
                .width(24.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.primary.copy(alpha = if (isDragging) 0.9f else 0.7f))
                .pointerInput(totalCount, containerHeight) {
                    // Restarts when totalCount or containerHeight changes. onDragEnd truncates:
                    // with 11 items, progress 0.99 gives 9.9, which becomes 9, so only progress
                    // 1.0 reaches the last index. onDragCancel releases no index and leaves the
                    // hold off, so the thumb returns to externalProgress.
                    detectDragGestures(
                        onDragStart = {
                            isDragging = true
                            isJumpStabilizing = false
                            dragProgress = currentEffectiveProgress
                        },
                        onDrag = { _, dragAmount ->
                            containerHeight.takeIf { it > 0 }?.let { h ->
                                dragProgress = (dragProgress + dragAmount.y / h).coerceIn(0f, 1f)
                                // Called on every move; a 40px drag on an 800px track adds 0.05.
                                onDragProgress(dragProgress)
                            }
                        },
                        onDragEnd = {
                            val target = if (totalCount > 1) {
                                (dragProgress * (totalCount - 1)).toInt()
                                    .coerceIn(0, totalCount - 1)
                            } else 0
                            // 进入跳转稳定期：保持 thumb 在跳转目标位置
                            stabilizedProgress = if (totalCount > 1) target.toFloat() / (totalCount - 1) else 0f
                            isJumpStabilizing = true
                            isDragging = false
                            onIndexRelease(target)
                        },
                        onDragCancel = {
                            isDragging = false
                        }
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            // Two stacked arrow icons with no content description, drawn in the onPrimary colour
            // on the thumb.
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = Icons.Filled.ArrowDropUp,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.onPrimary
                )
                Icon(
                    imageVector = Icons.Filled.ArrowDropDown,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.onPrimary
                )
            }
        }
    }
}
