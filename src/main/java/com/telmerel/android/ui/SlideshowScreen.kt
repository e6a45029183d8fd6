package com.telmerel.android.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.billing.AppAccessManager
import com.telmerel.android.viewmodels.MediaItem
import kotlinx.coroutines.delay

/**
 * Full-screen slideshow over [mediaItems]: plays from the first item, advancing after the chosen
 * delay, in order or shuffled, once or in a loop.
 */
@Composable
fun SlideshowScreen(mediaItems: List<MediaItem>, onBack: () -> Unit) {
    val context = LocalContext.current
    val showControls = remember { mutableStateOf(true) }
    val showHelp = remember { mutableStateOf(false) }
    val showPaywall = remember { mutableStateOf(false) }
    val currentIndex = remember { mutableIntStateOf(0) }
    val isPlaying = remember { mutableStateOf(true) }
    val delaySeconds = remember { mutableIntStateOf(3) }
    val isShuffleEnabled = remember { mutableStateOf(false) }
    val isLoopEnabled = remember { mutableStateOf(true) }
    val isPremium = AppAccessManager.hasPremiumAccess.collectAsState()
    val listState = rememberLazyListState()
    val currentItem = mediaItems.getOrNull(currentIndex.intValue)
    val shownIndices = remember { mutableSetOf<Int>() }

    // Playback timer: restarts whenever the item, the delay or the play state changes.
    LaunchedEffect(isPlaying.value, currentIndex.intValue, delaySeconds.intValue, mediaItems.size) {
        if (!isPlaying.value || mediaItems.size < 2) return@LaunchedEffect
        delay(delaySeconds.intValue * 1000L)
        shownIndices += currentIndex.intValue
        var next = if (isShuffleEnabled.value) {
            (mediaItems.indices - shownIndices).randomOrNull() ?: mediaItems.size
        } else {
            currentIndex.intValue + 1
        }
        if (next >= mediaItems.size) {
            shownIndices.clear()
            if (!isLoopEnabled.value) {
                isPlaying.value = false
                return@LaunchedEffect
            }
            next = 0
        }
        currentIndex.intValue = next
    }
    LaunchedEffect(currentIndex.intValue) {
        if (currentIndex.intValue < mediaItems.size) listState.animateScrollToItem(currentIndex.intValue)
    }

    Scaffold(
        containerColor = Color.Black,
        content = SlideshowScreenLambda5(
            showControls, mediaItems, currentItem, context, listState, onBack, showHelp, isPremium,
            showPaywall, currentIndex, isPlaying, delaySeconds, isShuffleEnabled, isLoopEnabled,
        ),
    )

    if (showHelp.value) {
        AlertDialog(
            onDismissRequest = { showHelp.value = false },
            confirmButton = {
                TextButton(onClick = { showHelp.value = false }, content = `ComposableSingletons$SlideshowScreenKt`.lambda_4)
            },
            icon = `ComposableSingletons$SlideshowScreenKt`.lambda_2,
            title = `ComposableSingletons$SlideshowScreenKt`.lambda_5,
            text = `ComposableSingletons$SlideshowScreenKt`.lambda_6,
        )
    }
}

/**
 * The delay choices of the slideshow menu, with a check on the current one; picking one stores it
 * and closes the menu.
 */
@Composable
internal fun ColumnScope.SlideshowDelayOptions(delaySeconds: MutableIntState, showDelayMenu: MutableState<Boolean>) {
    for (seconds in listOf(2, 3, 5, 10, 20)) {
        DropdownMenuItem(
            text = { Text(stringResource(R.string.slideshow_delay_item, seconds)) },
            onClick = {
                delaySeconds.intValue = seconds
                showDelayMenu.value = false
            },
            leadingIcon = {
                if (delaySeconds.intValue == seconds) Icon(Icons.Filled.Check, contentDescription = null)
            },
        )
    }
}
