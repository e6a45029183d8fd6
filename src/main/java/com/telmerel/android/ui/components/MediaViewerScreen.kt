/*
 * Full-screen pager that shows a list of media items one at a time, with pinch zoom, a vertical
 * drag gesture that either dismisses the viewer or opens a details sheet, and top and bottom
 * overlay bars that hide on a timer. Each page sits inside a ZoomableBox, which reports its zoom
 * state back so the screen can turn off pager swiping and the drag gesture while an image is
 * enlarged. When the current page changes, the screen asks for more items near the end of the
 * list, tells the external display which item to show, resets video playback and reads EXIF data
 * off the main thread. That EXIF data is cached per URI and handed to DetailsPanelView.
 * fetchMetadata turns the raw EXIF tags into display strings and numbers.
 */
package com.telmerel.android.ui.components

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telmerel.android.R
import com.telmerel.android.manager.ExternalDisplayManager
import com.telmerel.android.ui.components.media.VideoPlayerView
import com.telmerel.android.util.Logger
import com.telmerel.android.viewmodels.MediaItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * Screen-level state such as the zoom flag, the drag offset, the details flag and the metadata
 * cache lives here and is passed down by lambdas. totalCount defaults to the list size, which
 * turns off pagination unless the caller passes a larger total.
 */
@Composable
fun MediaViewerScreen(
    mediaItems: List<MediaItem>,
    initialPage: Int,
    imageLoader: ImageLoader,
    onDismiss: () -> Unit,
    onToggleFavorite: (MediaItem) -> Unit,
    onShare: (MediaItem) -> Unit,
    onDelete: (MediaItem) -> Unit,
    totalCount: Int = mediaItems.size,
    onLoadMore: () -> Unit = {},
) {
    val context = LocalContext.current
    // Keyed on the context so the context chain is unwrapped again only if the context changes.
    // The result is null when no Activity is found, which turns the rotation calls below into
    // no-ops.
    val activity = remember(context) { context.findActivity() }
    // The page count lambda reads mediaItems on each call, so pages added by onLoadMore show up
    // without building a new pager state.
    val pagerState = rememberPagerState(initialPage = initialPage) { mediaItems.size }
    var isUiVisible by rememberSaveable { mutableStateOf(true) }
    // Holds either 0 or 90, which picks portrait or landscape. It is saveable, so the choice
    // survives recreation.
    var rotation by rememberSaveable { mutableIntStateOf(0) }

    LaunchedEffect(pagerState.currentPage) {
        // Fires once per page change. Example: with 50 items loaded and a total of 200, arriving
        // on page 45 or later triggers a load, because 45 >= 50 - 5. Once the loaded size reaches
        // totalCount, no further loads are requested.
        if (pagerState.currentPage >= mediaItems.size - 5 && mediaItems.size < totalCount) {
            Logger.d("MediaViewerScreen", "Pagination: Nearing end of list (${pagerState.currentPage}/${mediaItems.size}). Loading more...")
            onLoadMore()
        }
    }

    // Hide the overlay controls a few seconds after they appear or the page changes
    LaunchedEffect(isUiVisible, pagerState.currentPage) {
        // The effect is keyed on the page as well as visibility, so swiping to a new page restarts
        // the three-second countdown instead of letting the old one finish.
        if (isUiVisible) {
            delay(3000)
            isUiVisible = false
        }
    }

    DisposableEffect(Unit) {
        onDispose {
            // Runs when the viewer leaves composition, so an orientation forced by the rotate
            // button does not stay on the rest of the app.
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    // Vertical drag offset in pixels. It drives the translate, fade and shrink in the
    // graphicsLayer below and is read in onDragEnd to decide what the gesture meant.
    val dragOffset = remember { Animatable(0f) }
    // Mirrors the zoom state reported by the current page's ZoomableBox. While true, it turns off
    // pager swiping and the vertical drag handler.
    var isZoomed by remember { mutableStateOf(false) }
    var detailsVisible by remember { mutableStateOf(false) }
    // EXIF metadata cached per media URI
    val metadataMap = remember { mutableStateMapOf<Uri, MediaMetadata>() }
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Dragging down past this distance closes the viewer. It is converted from dp so the distance
    // feels the same on any screen density.
    val dismissThreshold = with(density) { 150.dp.toPx() }
    // This threshold is negative because an upward drag produces a negative offset. Dragging up
    // more than 80dp opens the details sheet.
    val swipeUpThreshold = -with(density) { 80.dp.toPx() }

    LaunchedEffect(pagerState.currentPage) {
        val item = mediaItems.getOrNull(pagerState.currentPage)
        // The external display gets the new item even when it is null, with isVideo false in that
        // case.
        ExternalDisplayManager.getInstance(context).setMedia(item?.uri, item?.isVideo ?: false)
        // The containsKey check makes EXIF reading happen at most once per URI while this screen
        // stays composed, so swiping back to a page reuses the cached result.
        if (item != null && !metadataMap.containsKey(item.uri)) {
            withContext(Dispatchers.IO) {
                metadataMap[item.uri] = fetchMetadata(context, item.uri)
            }
        }
    }

    // A single flag shared by all pages, so it must be cleared whenever the page changes.
    var isVideoPlaying by remember { mutableStateOf(false) }

    LaunchedEffect(pagerState.currentPage) {
        // Without this reset, a video playing on one page would start at once on the next video
        // page instead of showing the play button.
        isVideoPlaying = false
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // Vertical drag moves, fades and shrinks the pager
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    val offsetY = dragOffset.value
                    translationY = offsetY
                    // Opacity falls by the drag distance divided by 1000 and stops at half.
                    // Example: a 300px drag in either direction gives an alpha of 0.7, and 500px
                    // or more gives 0.5.
                    alpha = 1f - (abs(offsetY) / 1000f).coerceIn(0f, 0.5f)
                    if (offsetY > 0f) {
                        // Only downward drags shrink the content. Example: 300px gives a scale of
                        // 0.9, and from 600px on the scale stays at 0.8.
                        val scale = 1f - (offsetY / 3000f).coerceIn(0f, 0.2f)
                        scaleX = scale
                        scaleY = scale
                    }
                }
        ) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                userScrollEnabled = !isZoomed,
            ) { page ->
                val item = mediaItems[page]
                ZoomableBox(
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(isZoomed) {
                            // The pointerInput is keyed on isZoomed, so this block restarts when
                            // the zoom state flips. While zoomed it installs no drag detector,
                            // which leaves panning to ZoomableBox.
                            if (isZoomed) return@pointerInput
                            detectVerticalDragGestures(
                                onDragEnd = {
                                    scope.launch {
                                        // Only one outcome is chosen per drag: dismiss is checked
                                        // first, and a drag between the two thresholds does
                                        // nothing except spring back.
                                        when {
                                            dragOffset.value > dismissThreshold -> onDismiss()
                                            dragOffset.value < swipeUpThreshold -> {
                                                detailsVisible = true
                                            }
                                        }
                                        // The offset springs back to zero in every case, including
                                        // after onDismiss, so the content returns to place if the
                                        // viewer stays on screen.
                                        dragOffset.animateTo(0f)
                                    }
                                },
                            ) { change, dragAmount ->
                                change.consume()
                                // Each drag delta is added through snapTo, with no animation, so
                                // the content follows the finger exactly.
                                scope.launch { dragOffset.snapTo(dragOffset.value + dragAmount) }
                            }
                        },
                    onZoomedChanged = { isZoomed = it },
                    onTap = { isUiVisible = !isUiVisible },
                ) {
                    // The still image is always drawn, even for videos, so it acts as the poster
                    // behind the play button and under the player.
                    AsyncImage(
                        model = ImageRequest.Builder(context).data(item.uri).build(),
                        contentDescription = null,
                        imageLoader = imageLoader,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                    )
                    // The play button appears only on the current page. isVideoPlaying is one flag
                    // for the whole screen, not one per page; once set, the player takes the page.
                    if (item.isVideo && page == pagerState.currentPage && isVideoPlaying) {
                        VideoPlayerView(
                            uri = item.uri,
                            modifier = Modifier.fillMaxSize(),
                            onTap = { isUiVisible = !isUiVisible },
                            onVideoEnd = { isVideoPlaying = false },
                        )
                    }
                    // This check is the exact opposite of the player condition above, so on the
                    // current video page either the player or the play button shows, never both.
                    if (item.isVideo && page == pagerState.currentPage && !isVideoPlaying) {
                        IconButton(
                            onClick = { isVideoPlaying = true },
                            modifier = Modifier.align(Alignment.Center),
                        ) {
                            Icon(imageVector = Icons.Default.PlayArrow, contentDescription = null, tint = Color.White)
                        }
                    }
                }
            }
        }

        // The top bar and the bottom bar share isUiVisible, so a tap or the auto-hide timer
        // toggles both together.
        AnimatedVisibility(
            visible = isUiVisible,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically(),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.5f))
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onDismiss) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = stringResource(R.string.cd_close), tint = Color.White)
                }
                // The page counter is one-based for display, so page index 0 of 12 reads "1/12".
                Text(
                    text = "${pagerState.currentPage + 1}/${mediaItems.size}",
                    color = Color.White,
                    modifier = Modifier.weight(1f),
                )
                // Adding 90 and taking the result modulo 180 toggles between two values. From 0 it
                // goes to 90 and forces landscape, and from 90 it goes to 180 % 180 = 0 and forces
                // portrait.
                IconButton(onClick = {
                    rotation = (rotation + 90) % 180
                    activity?.requestedOrientation = if (rotation == 0) {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                }) {
                    Icon(imageVector = Icons.Default.Refresh, contentDescription = stringResource(R.string.cd_toggle_rotation), tint = Color.White)
                }
            }
        }

        AnimatedVisibility(
            visible = isUiVisible,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn() + expandVertically(expandFrom = Alignment.Bottom),
            exit = fadeOut() + shrinkVertically(shrinkTowards = Alignment.Bottom),
        ) {
            // getOrNull keeps the bar from crashing when the current index falls past the end, for
            // example right after the list shrinks. In that case the bar simply shows nothing.
            val item = mediaItems.getOrNull(pagerState.currentPage)
            if (item != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Black.copy(alpha = 0.5f))
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                ) {
                    IconButton(onClick = { onToggleFavorite(item) }) {
                        Icon(imageVector = Icons.Default.Favorite, contentDescription = stringResource(R.string.cd_toggle_favorite), tint = Color.White)
                    }
                    IconButton(onClick = { onShare(item) }) {
                        Icon(imageVector = Icons.Default.Share, contentDescription = stringResource(R.string.cd_share), tint = Color.White)
                    }
                    IconButton(onClick = { detailsVisible = true }) {
                        Icon(imageVector = Icons.Default.Info, contentDescription = stringResource(R.string.cd_show_details), tint = Color.White)
                    }
                    IconButton(onClick = { onDelete(item) }) {
                        Icon(imageVector = Icons.Default.Delete, contentDescription = "Delete", tint = Color.White)
                    }
                }
            }
        }

        // The sheet is tied to whichever item is current. Its metadata may be null until the
        // background read for that URI finishes, and the sheet fills in when the map updates.
        val currentMediaItem = mediaItems.getOrNull(pagerState.currentPage)
        if (currentMediaItem != null) {
            DetailsPanelView(
                item = currentMediaItem,
                metadata = metadataMap[currentMediaItem.uri],
                visible = detailsVisible,
                onDismiss = { detailsVisible = false }
            )
        }
    }
}

/**
 * Walks down the chain of wrapped base contexts until it finds an Activity, and returns null if
 * the chain ends without one.
 */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DetailsPanelView(
    item: MediaItem,
    metadata: MediaMetadata?,
    visible: Boolean,
    onDismiss: () -> Unit,
) {
    // Returning early drops the ModalBottomSheet from composition entirely, so its sheet state is
    // created fresh each time the panel opens.
    if (!visible) return
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(),
        containerColor = MaterialTheme.colorScheme.surface,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // A dateTaken of zero or less counts as "no date" and leads to the fallback text. The
            // Date is remembered per timestamp value.
            val taken = remember(item.dateTaken) { if (item.dateTaken > 0L) Date(item.dateTaken) else null }
            if (taken != null) {
                // The date pattern comes from a string resource, so its layout can change per
                // language, while the time always uses a 24-hour HH:mm pattern.
                val dateRaw = SimpleDateFormat(stringResource(R.string.content_date_format), Locale.getDefault())
                val timeRaw = SimpleDateFormat("HH:mm", Locale.getDefault())
                Text(text = dateRaw.format(taken), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                Text(
                    text = timeRaw.format(taken),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            } else {
                Text(
                    text = stringResource(R.string.media_info_no_time),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
            }

            Spacer(modifier = Modifier.height(20.dp))
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
            ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Make and model are joined with a space, and missing parts are dropped. If
                    // both are null, the string is empty and the camera line is left out.
                    val camera = listOfNotNull(metadata?.make, metadata?.model).joinToString(" ")
                    if (camera.isNotEmpty()) {
                        Text(text = camera, style = MaterialTheme.typography.titleMedium)
                    }
                    // Each of the following rows shows only when its value is present. A null
                    // metadata object, from a read still in progress, leaves the card empty apart
                    // from its padding.
                    metadata?.lensModel?.let { Text(text = it, style = MaterialTheme.typography.bodySmall) }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                    ) {
                        metadata?.fNumber?.let { MetadataParam(label = "f", value = it) }
                        metadata?.exposureTime?.let { MetadataParam(label = "s", value = it) }
                        metadata?.iso?.let { MetadataParam(label = "ISO", value = it) }
                        metadata?.focalLength?.let {
                            // Focal length is a Double and is formatted to one decimal place in
                            // the device locale. For example, 26.0 appears as "26.0" under the
                            // "mm" label.
                            MetadataParam(label = "mm", value = String.format(Locale.getDefault(), "%.1f", it))
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(30.dp))
        }
    }
}

/**
 * Shows a small muted label stacked above its value, centred, for the parameter row in the details
 * card.
 */
@Composable
fun MetadataParam(label: String, value: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
        Text(text = value, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Holds its own scale and offset and applies them to the content through a graphics layer. It
 * reports to the caller only when the zoomed state actually flips, or on every scale change
 * through onZoomChange.
 */
@Composable
fun ZoomableBox(
    modifier: Modifier = Modifier,
    onZoomedChanged: (Boolean) -> Unit,
    onTap: () -> Unit,
    onZoomChange: ((Float) -> Unit)? = null,
    onZoomReset: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit
) {
    // A scale of 1 means "not zoomed". Scale never drops below 1, because the gesture code clamps
    // it.
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    var isZoomed by remember { mutableStateOf(false) }

    Box(
        modifier = modifier
            .clipToBounds()
            .pointerInput(Unit) {
                // Each pass handles one whole gesture, from the first finger down until every
                // pointer is lifted.
                awaitEachGesture {
                    // requireUnconsumed is false, so the gesture is still tracked when another
                    // handler, such as the parent's drag detector, has already consumed the down
                    // event.
                    awaitFirstDown(requireUnconsumed = false)
                    do {
                        val event = awaitPointerEvent()
                        // Only take over the gesture when pinching or already zoomed in, so the pager can still swipe
                        if (scale > 1f || event.changes.size > 1) {
                            // The pinch factor multiplies the current scale, clamped at 1.
                            // Example: a scale of 1.5 pinched by 0.5 gives 0.75, which becomes 1,
                            // and the next line then resets the offset to zero.
                            scale = maxOf(1f, scale * event.calculateZoom())
                            // Panning adds up only while enlarged, so at scale 1 the content is
                            // always centred again.
                            offset = if (scale > 1f) offset + event.calculatePan() else Offset.Zero
                            onZoomChange?.invoke(scale)
                            event.changes.forEach { it.consume() }
                        }
                    } while (event.changes.any { it.pressed })
                    // The zoom callbacks fire once per gesture, after all pointers lift, and only
                    // when the state changed. This avoids restarting the parent's keyed
                    // pointerInput in the middle of a gesture.
                    val nowZoomed = scale > 1f
                    if (nowZoomed != isZoomed) {
                        isZoomed = nowZoomed
                        onZoomedChanged(nowZoomed)
                        if (!nowZoomed) onZoomReset?.invoke()
                    }
                }
            }
            .pointerInput(Unit) {
                // Double tap resets to the unzoomed state in one step. It notifies
                // onZoomedChanged(false) even if the content was already unzoomed, but it does not
                // call onZoomReset.
                detectTapGestures(
                    onDoubleTap = {
                        scale = 1f
                        offset = Offset.Zero
                        isZoomed = false
                        onZoomedChanged(false)
                    },
                    onTap = { onTap() },
                )
            }
            .graphicsLayer(
                scaleX = scale,
                scaleY = scale,
                translationX = offset.x,
                translationY = offset.y,
            )
    ) {
        content()
    }
}

/**
 * Runs blocking stream I/O, so callers run it off the main thread, as the screen does with
 * Dispatchers.IO. It always returns a MediaMetadata and never throws, because any failure gives a
 * default instance.
 */
fun fetchMetadata(context: Context, uri: Uri): MediaMetadata {
    return try {
        // A null stream from the content resolver ends the read early with a default instance. The
        // use block closes the stream once ExifInterface has read it.
        val inputStream = context.contentResolver.openInputStream(uri) ?: return MediaMetadata()
        inputStream.use { stream ->
            val exif = androidx.exifinterface.media.ExifInterface(stream)
            val latLong = exif.latLong
            // Shutter times below one second are shown as a fraction. For example, 0.125 becomes
            // "1/8", while 2.0 stays "2.0". The integer conversion truncates, so a reciprocal that
            // comes out just under a whole number shows one less.
            val exposureTime = exif.getAttribute(androidx.exifinterface.media.ExifInterface.TAG_EXPOSURE_TIME)?.toDoubleOrNull()?.let { e ->
                if (e < 1) "1/" + (1 / e).toInt() else e.toString()
            }
            // The focal length tag may be a rational string or a plain number. For example,
            // "35/10" gives 3.5, "42" gives 42.0, and "x/0" or a string with more than one slash
            // gives null.
            val focalLength = exif.getAttribute(androidx.exifinterface.media.ExifInterface.TAG_FOCAL_LENGTH)?.let { f ->
                if (f.contains("/")) {
                    val parts = f.split("/")
                    if (parts.size == 2) {
                        val numerator = parts[0].toDoubleOrNull()
                        val denominator = parts[1].toDoubleOrNull()
                        if (numerator != null && denominator != null && denominator != 0.0) numerator / denominator else null
                    } else null
                } else f.toDoubleOrNull()
            }
            // All but the last argument are passed by position, so their order must match the
            // MediaMetadata constructor.
            MediaMetadata(
                exif.dateTime,
                latLong?.get(0),
                latLong?.get(1),
                exif.getAttribute(androidx.exifinterface.media.ExifInterface.TAG_MODEL),
                exif.getAttribute(androidx.exifinterface.media.ExifInterface.TAG_MAKE),
                exif.getAttribute(androidx.exifinterface.media.ExifInterface.TAG_F_NUMBER),
                exposureTime,
                exif.getAttribute(androidx.exifinterface.media.ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY),
                focalLength,
                exif.getAttributeInt(androidx.exifinterface.media.ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM, 0).takeIf { it > 0 },
                exif.getAttributeInt(androidx.exifinterface.media.ExifInterface.TAG_IMAGE_WIDTH, 0),
                exif.getAttributeInt(androidx.exifinterface.media.ExifInterface.TAG_IMAGE_LENGTH, 0),
                lensModel = exif.getAttribute(androidx.exifinterface.media.ExifInterface.TAG_LENS_MODEL),
            )
        }
    } catch (e: Exception) {
        // Any failure while opening or parsing the stream is logged and gives a default
        // MediaMetadata instead of throwing. The screen therefore caches that empty result for the
        // URI and does not try again.
        Logger.e("Metadata", "Error fetching metadata: ${e.message}")
        MediaMetadata()
    }
}
