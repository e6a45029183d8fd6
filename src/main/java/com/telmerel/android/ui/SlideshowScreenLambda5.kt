/*
 * Builds the body of the slideshow screen as a composable lambda that takes the scaffold padding
 * and draws three layers in one Box: the full-screen media, a top overlay, and a bottom control
 * pill. The media fades between items, and tapping it toggles `showControls`, which shows or hides
 * both overlays together. All state is passed in as state holders owned by the caller. The
 * controls only read and write those holders: index, playing, delay, shuffle, loop, help and
 * paywall flags. The only local state is the delay menu's open flag.
 */
package com.telmerel.android.ui

import android.content.Context
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telmerel.android.R
import com.telmerel.android.viewmodels.MediaItem

/**
 * Returns a lambda instead of being composable itself, so the state holders are captured and their
 * `.value` is read inside the lambda; a change to any of them recomposes the content that reads
 * it.
 */
internal fun SlideshowScreenLambda5(
	showControls: MutableState<Boolean>,
	mediaItems: List<MediaItem>,
	currentItem: MediaItem?,
	context: Context,
	listState: LazyListState,
	onBackClick: () -> Unit,
	showHelp: MutableState<Boolean>,
	isPremium: State<Boolean>,
	showPaywall: MutableState<Boolean>,
	currentIndex: MutableIntState,
	isPlaying: MutableState<Boolean>,
	delaySeconds: MutableIntState,
	isShuffleEnabled: MutableState<Boolean>,
	isLoopEnabled: MutableState<Boolean>,
): @Composable (PaddingValues) -> Unit = { padding ->
	Box(
		modifier = Modifier
			.fillMaxSize()
			.padding(padding),
	) {
		// Tapping the media area toggles the control overlays
		Box(
			modifier = Modifier
				.fillMaxSize()
				.clickable { showControls.value = !showControls.value },
		) {
			// With no items, a centered message replaces the image, but the tap-to-toggle Box
			// around it still works.
			if (mediaItems.isEmpty()) {
				Text(
					stringResource(R.string.slideshow_no_media),
					modifier = Modifier.align(Alignment.Center),
					color = Color.White,
				)
			} else {
				// Keyed on `currentItem`, so when the caller changes the current item, the old and
				// new images blend over 1000 ms instead of switching at once.
				Crossfade(
					targetState = currentItem,
					animationSpec = tween(durationMillis = 1000),
					label = "SlideshowCrossfade",
				) { item ->
					AsyncImage(
						model = ImageRequest.Builder(context).data(item?.uri).build(),
						contentDescription = null,
						modifier = Modifier.fillMaxSize(),
					)
				}
			}
		}
		// This overlay and the one at 178 are later children of the outer Box, so they draw above
		// the media and take taps in their own area before the toggle underneath does.
		if (showControls.value) {
			Column(
				modifier = Modifier
					.fillMaxWidth()
					.background(Color.Black.copy(alpha = 0.6f)),
			) {
				Row(
					modifier = Modifier
						.fillMaxWidth()
						.padding(horizontal = 16.dp, vertical = 8.dp),
					verticalAlignment = Alignment.CenterVertically,
				) {
					IconButton(onClick = onBackClick) {
						Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Color.White)
					}
					Row(verticalAlignment = Alignment.CenterVertically) {
						IconButton(onClick = { showHelp.value = true }) {
							Icon(Icons.Filled.Info, contentDescription = null, tint = Color.White)
						}
						// The star badge appears only when the user is not premium; tapping it
						// raises `showPaywall` for the caller to act on.
						if (!isPremium.value) {
							Surface(
								modifier = Modifier
									.padding(start = 8.dp)
									.clickable { showPaywall.value = true },
								shape = CircleShape,
								color = Color(0xFFFFA000),
							) {
								Icon(Icons.Filled.Star, contentDescription = null, tint = Color.White)
							}
						}
					}
					// The weighted spacer takes all leftover width, pushing the counter to the
					// right edge of the top bar.
					Spacer(Modifier.weight(1f))
					Surface(
						modifier = Modifier.padding(start = 16.dp),
						shape = CircleShape,
						color = Color.Black.copy(alpha = 0.5f),
					) {
						// Shows a 1-based position: with `currentIndex` 0 and 5 items this reads
						// "1 / 5".
						Text("${currentIndex.intValue + 1} / ${mediaItems.size}", color = Color.White)
					}
				}
				// Uses the caller's `listState`, so the caller can scroll the thumbnail strip, for
				// example to follow the current index.
				LazyRow(
					modifier = Modifier
						.fillMaxWidth()
						.height(100.dp)
						.padding(bottom = 8.dp),
					state = listState,
					contentPadding = PaddingValues(horizontal = 16.dp),
					horizontalArrangement = Arrangement.spacedBy(12.dp),
					verticalAlignment = Alignment.CenterVertically,
				) {
					// `itemsIndexed` yields each item's position in `mediaItems`, which is the
					// same index space as `currentIndex`; that is what makes the selected-border
					// comparison valid.
					itemsIndexed(mediaItems) { absoluteIndex, item ->
						val isSelected = (absoluteIndex == currentIndex.intValue)
						Surface(
							modifier = Modifier
								.size(width = 120.dp, height = 90.dp)
								.clickable {
									// Choosing a thumbnail jumps straight to that index and also
									// clears `isPlaying`, so the play button switches back to the
									// play icon.
									currentIndex.intValue = absoluteIndex
									isPlaying.value = false
								},
							border = if (isSelected) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null,
						) {
							AsyncImage(
								model = ImageRequest.Builder(context).data(item.uri).build(),
								contentDescription = null,
								modifier = Modifier.background(Color.Black),
							)
						}
					}
				}
			}
		}
		// Shares the `showControls` flag with the top overlay, and is aligned to the bottom center
		// with outer padding so the pill floats above the bottom edge.
		if (showControls.value) {
			Column(
				modifier = Modifier
					.align(Alignment.BottomCenter)
					.padding(bottom = 32.dp)
					.padding(horizontal = 24.dp)
					.background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(24.dp))
					.padding(horizontal = 24.dp, vertical = 16.dp),
			) {
				Row(
					horizontalArrangement = Arrangement.spacedBy(24.dp),
					verticalAlignment = Alignment.CenterVertically,
				) {
					// Remembered inside this conditional block, so the flag is lost when the
					// controls hide; the menu is always closed when the overlay reappears.
					val showDelayMenu = remember { mutableStateOf(false) }
					Box {
						Column(
							modifier = Modifier.clickable { showDelayMenu.value = true },
							horizontalAlignment = Alignment.CenterHorizontally,
						) {
							Icon(
								Icons.Filled.Timer,
								contentDescription = null,
								modifier = Modifier.size(28.dp),
								tint = Color.White,
							)
							// The delay string resource is a format pattern; the current
							// `delaySeconds` integer is substituted into it on each recomposition.
							Text(
								String.format(stringResource(R.string.slideshow_delay_item), delaySeconds.intValue),
								color = Color.White,
								lineHeight = 12.sp,
								style = MaterialTheme.typography.labelSmall,
							)
						}
						// The negative y offset of 200 dp moves the menu upward, so it opens above
						// the timer rather than below the pill near the screen edge.
						DropdownMenu(
							expanded = showDelayMenu.value,
							onDismissRequest = { showDelayMenu.value = false },
							offset = DpOffset(0.dp, (-200).dp),
						) {
							// The options composable gets both holders, so it can set the new
							// delay and close the menu itself.
							SlideshowDelayOptions(delaySeconds = delaySeconds, showDelayMenu = showDelayMenu)
						}
					}
					// The whole column (icon and label) is the tap target; the icon and text both
					// turn the primary color while shuffle is on.
					Column(
						modifier = Modifier.clickable { isShuffleEnabled.value = !isShuffleEnabled.value },
						horizontalAlignment = Alignment.CenterHorizontally,
					) {
						Icon(
							Icons.Filled.Shuffle,
							contentDescription = null,
							modifier = Modifier.size(28.dp),
							tint = if (isShuffleEnabled.value) MaterialTheme.colorScheme.primary else Color.White,
						)
						Text(
							if (isShuffleEnabled.value) {
								stringResource(R.string.slideshow_shuffle)
							} else {
								stringResource(R.string.slideshow_sequential)
							},
							color = if (isShuffleEnabled.value) MaterialTheme.colorScheme.primary else Color.White,
							style = MaterialTheme.typography.labelSmall,
						)
					}
					// Toggles playing; the icon shows the action's current state, Pause while
					// playing and PlayArrow while stopped.
					IconButton(
						onClick = { isPlaying.value = !isPlaying.value },
						modifier = Modifier.size(56.dp),
					) {
						Icon(
							if (isPlaying.value) Icons.Filled.Pause else Icons.Filled.PlayArrow,
							contentDescription = null,
							tint = Color.White,
						)
					}
					Column(
						modifier = Modifier.clickable { isLoopEnabled.value = !isLoopEnabled.value },
						horizontalAlignment = Alignment.CenterHorizontally,
					) {
						// Repeat means continuous looping and RepeatOne means play once, matching
						// the two labels below.
						Icon(
							if (isLoopEnabled.value) Icons.Filled.Repeat else Icons.Filled.RepeatOne,
							contentDescription = null,
							modifier = Modifier.size(28.dp),
							tint = if (isLoopEnabled.value) MaterialTheme.colorScheme.primary else Color.White,
						)
						// The resource id is chosen first and then resolved once, rather than
						// calling `stringResource` in each branch as the shuffle label does.
						Text(
							stringResource(
								if (isLoopEnabled.value) {
									R.string.slideshow_loop_continuous
								} else {
									R.string.slideshow_loop_once
								},
							),
							color = if (isLoopEnabled.value) MaterialTheme.colorScheme.primary else Color.White,
							style = MaterialTheme.typography.labelSmall,
						)
					}
				}
			}
		}
	}
}
