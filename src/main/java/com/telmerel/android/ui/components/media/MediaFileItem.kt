/*
 * Draws one square grid cell for a media item: an image loaded through the supplied Coil
 * ImageLoader, an overlay with an icon when the item is a video, and a border plus badge when
 * selected. Taps and long presses both report the item's full uri rather than the thumbnail, and
 * the caller decides what selection means. The cell keeps no state of its own and redraws from the
 * selected flag it is given.
 */
package com.telmerel.android.ui.components.media

import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telmerel.android.viewmodels.MediaItem
import kotlin.collections.listOf
import w7.r_2
import y3.f_2

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MediaFileItem(
    mediaItem: MediaItem,
    selected: Boolean,
    imageLoader: ImageLoader,
    onClick: (Uri) -> Unit,
    onItemLongClick: (Uri) -> Unit = {}
) {
    val context = LocalContext.current
    // Uses the thumbnail uri first and falls back to the full uri when thumbnailUri is null, so
    // items without a thumbnail still load.
    val model = mediaItem.thumbnailUri ?: mediaItem.uri

    // aspectRatio(1f) makes the height match whatever width the parent grants. When the item is
    // not selected, the border gets zero width and a transparent color.
    Box(
        modifier = Modifier
            .padding(1.dp)
            .aspectRatio(1f)
            .combinedClickable(
                onClick = { onClick(mediaItem.uri) },
                onLongClick = { onItemLongClick(mediaItem.uri) }
            )
            .border(
                width = if (selected) 3.dp else 0.dp,
                color = if (selected) Color(0xFF007AFF) else Color.Transparent
            ),
        contentAlignment = Alignment.b
    ) {
        // A new request is built on each recomposition. Crossfade fades the image in once it
        // loads, and Crop fills the square by cutting off the edges of non-square media.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(model)
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            imageLoader = imageLoader,
            contentScale = ContentScale.Crop
        )

        if (mediaItem.isVideo) {
            // matchParentSize sizes the overlay to the image without changing the cell's measured
            // size. The gradient runs vertically from 200 px down to the bottom edge, so the upper
            // part stays unshaded.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        Brush.linearGradient(
                            colors = listOf(Color.Transparent, Color(0x80000000)),
                            start = androidx.compose.ui.geometry.Offset(0f, 200f),
                            end = androidx.compose.ui.geometry.Offset(0f, Float.POSITIVE_INFINITY)
                        )
                    ),
                contentAlignment = Alignment.h
            ) {
                Icon(
                    imageVector = r_2.H(),
                    contentDescription = "Video",
                    modifier = Modifier
                        .padding(4.dp)
                        .size(16.dp),
                    tint = Color.White
                )
            }
        }

        if (selected) {
            // Selection badge: white ring with a filled inner circle and a check mark
            Box(
                modifier = Modifier
                    .align(Alignment.j)
                    .padding(6.dp),
                contentAlignment = Alignment.f
            ) {
                // The 24 dp white circle sits behind the centered 20 dp inner circle, which leaves
                // a 2 dp white ring around it.
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .background(Color.White, CircleShape)
                )
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .background(Color.f, CircleShape),
                    contentAlignment = Alignment.f
                ) {
                    Icon(
                        imageVector = f_2.t(),
                        contentDescription = "Selected",
                        modifier = Modifier.size(12.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}
