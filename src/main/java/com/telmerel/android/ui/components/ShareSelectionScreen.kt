/*
 * Shows a full-screen picker where the user ticks media items in a horizontal strip and then picks
 * an app to send them to. ShareSelectionScreen keeps the ticked IDs in a snapshot state list. Each
 * change to that list recomputes a MIME type and asks the package manager for activities that
 * accept a send intent of that type, leaving out this app's own package. A fixed in-app target,
 * listed first, hands the selected URIs to onTargetSelected, while system targets go through
 * launchShareIntent, which addresses the chosen activity directly. Both paths end by calling
 * onDismiss, and ShareTargetItem draws each target from an ImageVector, Drawable or resource-id
 * icon.
 */
package com.telmerel.android.ui.components

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImage
import com.telmerel.android.R
import com.telmerel.android.viewmodels.MediaItem

/**
 * Draws one media tile in the strip; the caller owns the selection state and only passes
 * isSelected in and gets taps back through onTap.
 */
@Composable
fun ShareItemCell(item: MediaItem, isSelected: Boolean, imageLoader: ImageLoader, onTap: () -> Unit) {
    // The clip comes before clickable and applies to the whole box, so the cropped image, the
    // dimming layer and the ripple all share the same rounded corners.
    Box(
        modifier = Modifier
            .width(130.dp)
            .height(180.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable { onTap() }
    ) {
        // Loads the thumbnail when there is one and otherwise the full media URI, both through the
        // shared ImageLoader handed in by the caller.
        AsyncImage(
            model = item.thumbnailUri ?: item.uri,
            imageLoader = imageLoader,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )

        // Selection dimming overlay
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(if (isSelected) Color.Black.copy(alpha = 0.2f) else Color.Transparent)
        )

        // Selection indicator
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(8.dp)
                .size(24.dp)
                .background(
                    if (isSelected) MaterialTheme.colorScheme.primary else Color.Black.copy(alpha = 0.4f),
                    CircleShape
                )
                .border(if (isSelected) 0.dp else 2.dp, Color.White, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The check mark is drawn only when selected; unselected tiles show just the
            // translucent circle with its white 2 dp ring.
            if (isSelected) {
                Icon(
                    Icons.Default.Check,
                    contentDescription = stringResource(R.string.selected),
                    modifier = Modifier.size(16.dp),
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * The selection lives only in this composable, and the only thing that leaves it is the list of
 * URIs given to a target when one is clicked.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShareSelectionScreen(
    mediaItems: List<MediaItem>,
    initialIndex: Int,
    imageLoader: ImageLoader,
    onTargetSelected: (targetPackage: String, uris: List<Uri>) -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // Seeds the selection with the item the screen was opened on; getOrNull leaves it empty when
    // initialIndex is out of range, for example index 5 in a list of 3. Because remember has no
    // keys, a new mediaItems list later does not reset the selection.
    var selectedItemIds = remember { mutableStateListOf<Long>().also { if (mediaItems.getOrNull(initialIndex) != null) it.add(mediaItems[initialIndex].id) } }
    // Starts the strip scrolled so the initially selected item is the first one laid out.
    val listState = rememberLazyListState(initialIndex)

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Top bar
            TopAppBar(
                title = { Text("") },
                navigationIcon = { IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, null) } }
            )
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)

            Box(
                modifier = Modifier
                    .height(240.dp)
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f)),
                contentAlignment = Alignment.Center
            ) {
                // The 60 dp side padding lets the first and last tiles scroll in from the edges
                // rather than sit flush against them.
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    state = listState,
                    contentPadding = PaddingValues(horizontal = 60.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Items are keyed by id, so ids must be unique within mediaItems; a tile keeps
                    // its identity when the list order changes.
                    items(mediaItems, key = { it.id }) { item ->
                        val isSelected = selectedItemIds.contains(item.id)
                        ShareItemCell(
                            item = item,
                            isSelected = isSelected,
                            imageLoader = imageLoader,
                            onTap = remember(isSelected, item) {
                                {
                                    if (isSelected) {
                                        selectedItemIds.remove(item.id)
                                    } else {
                                        selectedItemIds.add(item.id)
                                    }
                                }
                            }
                        )
                    }
                }
            }
            // Everything below depends on the current selection.
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)

            // Apps that accept the selected items, recomputed when the selection changes
            val targets = remember(selectedItemIds.toList()) {
                // With nothing selected no query is made, and the grid shows only the in-app
                // target in its disabled state.
                if (selectedItemIds.isEmpty()) {
                    emptyList<ShareTarget>()
                } else {
                    val selectedItems = mediaItems.filter { it.id in selectedItemIds }
                    val allImages = selectedItems.all { !it.isVideo }
                    val allVideos = selectedItems.all { it.isVideo }
                    val mimeType = when {
                        allImages -> "image/*"
                        allVideos -> "video/*"
                        else -> "*/*"
                    }
                    val recognized = mutableListOf<ShareTarget>()
                    // The action used for the query matches the one launchShareIntent sends: one
                    // item uses ACTION_SEND, more than one uses ACTION_SEND_MULTIPLE.
                    val intent = Intent(if (selectedItemIds.size == 1) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE).apply {
                        type = mimeType
                    }
                    val pm = context.packageManager
                    // MATCH_DEFAULT_ONLY keeps only activities that declare the default category,
                    // which an implicit launch needs; this app's own activities are filtered out.
                    val resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        .filter { it.activityInfo.packageName != context.packageName }

                    resolveInfos.forEach { resolveInfo ->
                        val label = resolveInfo.loadLabel(pm).toString()
                        val icon = resolveInfo.loadIcon(pm)
                        // Each click handler captures selectedItems and mimeType as they were when
                        // this list was built; the list is rebuilt whenever the selection changes,
                        // so they stay in step.
                        recognized.add(ShareTarget(label, icon) {
                            launchShareIntent(selectedItems, context, onDismiss, resolveInfo, mimeType)
                        })
                    }
                    recognized
                }
            }

            // Keyed on the values it captures, so it is rebuilt when they change; the handler reads
            // selectedItemIds when clicked, so it sends the current selection.
            val specialTargets = remember(mediaItems, onTargetSelected, onDismiss) {
                // This entry uses a launcher mipmap resource id, which ShareTargetItem draws
                // through painterResource.
                listOf(
                    ShareTarget("SyncDrop", R.mipmap.ic_launcher) {
                        val uris = mediaItems.filter { it.id in selectedItemIds }.map { it.uri }
                        // The package string is passed as given, and the URIs follow mediaItems
                        // order, not the order in which items were ticked.
                        onTargetSelected("SyncDrop", uris)
                        onDismiss()
                    }
                )
            }

            // The weight lets the target grid take whatever height is left below the fixed 240 dp
            // strip.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                // The heading switches between a prompt to pick items and the target title,
                // depending on whether anything is selected.
                Text(
                    if (selectedItemIds.isEmpty()) stringResource(R.string.share_select_hint)
                    else stringResource(R.string.share_target_title),
                    modifier = Modifier.padding(bottom = 12.dp),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                // With four fixed columns the in-app entry always sits first in the top row,
                // followed by the system targets in the order the package manager returned them.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The in-app target stays visible but disabled while nothing is selected;
                    // system targets are always enabled because the list is empty in that case.
                    items(specialTargets) { target ->
                        ShareTargetItem(target, selectedItemIds.isNotEmpty())
                    }
                    items(targets) { target ->
                        ShareTargetItem(target, true)
                    }
                }
            }
        }
    }
}

/**
 * Here isSelected acts as an enabled flag: when false, clicks are ignored and the cell is drawn at
 * 40 percent opacity.
 */
@Composable
fun ShareTargetItem(target: ShareTarget, isSelected: Boolean) {
    Column(
        modifier = Modifier
            .clickable(enabled = isSelected) { target.onClick() }
            .alpha(if (isSelected) 1.0f else 0.4f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Vector and resource icons get a tinted tile background; drawables, usually app icons
        // with their own artwork, get a transparent one.
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(
                    if (target.icon !is Drawable) MaterialTheme.colorScheme.primaryContainer else Color.Transparent
                ),
            contentAlignment = Alignment.Center
        ) {
            // The icon is typed loosely, so this dispatches on its runtime type; any other type
            // leaves the 56 dp box empty.
            when (val iconContent = target.icon) {
                is ImageVector -> Icon(
                    iconContent,
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                is Drawable -> {
                    // The drawable is turned into a bitmap at its intrinsic size on every
                    // recomposition of this cell.
                    val d = iconContent
                    val w = d.intrinsicWidth
                    val h = d.intrinsicHeight
                    val bm = when {
                        d is BitmapDrawable -> {
                            val bitmap = d.bitmap
                                ?: throw IllegalArgumentException("bitmap is null")
                            // A bitmap that already matches the intrinsic size is reused as is;
                            // otherwise a filtered copy is scaled to it, for example a 192-pixel
                            // bitmap reporting 144 intrinsic pixels.
                            if (w == bitmap.width && h == bitmap.height) {
                                bitmap
                            } else {
                                Bitmap.createScaledBitmap(bitmap, w, h, true)
                            }
                        }
                        else -> {
                            // Other drawables are drawn onto a new ARGB_8888 canvas. The bounds
                            // are saved first and restored after drawing, so the drawable keeps
                            // the size it had before this call.
                            val oldBounds = d.bounds
                            val left = oldBounds.left
                            val top = oldBounds.top
                            val right = oldBounds.right
                            val bottom = oldBounds.bottom
                            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                            d.setBounds(0, 0, w, h)
                            d.draw(Canvas(bitmap))
                            d.setBounds(left, top, right, bottom)
                            bitmap
                        }
                    }
                    // The 2 dp padding keeps the icon just inside the clipped rounded corners.
                    Image(
                        bitmap = bm.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(2.dp)
                    )
                }
                is Int -> Image(
                    painter = painterResource(iconContent),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
                else -> {}
            }
        }
        Spacer(Modifier.height(6.dp))
        // Long app names are cut to two lines with an ellipsis so all grid cells stay the same
        // height.
        Text(
            target.label,
            textAlign = TextAlign.Center,
            lineHeight = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * Sends the selected media straight to one resolved activity and then closes the picker.
 */
private fun launchShareIntent(
    selectedItems: List<MediaItem>,
    context: Context,
    onDismiss: () -> Unit,
    resolveInfo: ResolveInfo,
    mimeType: String
) {
    // An ArrayList is built because putParcelableArrayListExtra needs that type for the multi-item
    // case.
    val uris = ArrayList(selectedItems.map { it.uri })
    val intent = Intent(if (uris.size == 1) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE).apply {
        // Setting the component makes the intent explicit, so the system starts exactly the chosen
        // activity and shows no chooser.
        component = ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
        // A single URI goes in as one parcelable EXTRA_STREAM, as ACTION_SEND expects; several go
        // in as a list, as ACTION_SEND_MULTIPLE expects.
        if (uris.size == 1) {
            putExtra(Intent.EXTRA_STREAM, uris[0])
        } else {
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        type = mimeType
        // Grants the receiving app read access to the content URIs in EXTRA_STREAM; without it the
        // target may be unable to open them.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    context.startActivity(intent)
    // The picker closes only after startActivity returns; if the launch throws, onDismiss is not
    // reached.
    onDismiss()
}
