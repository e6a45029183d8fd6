/*
 * Serves small image or video requests for content URIs from the platform thumbnail API. Factory
 * checks the URI scheme, the requested pixel size and the MIME type, and returns null when any
 * check fails. The fetcher then loads a square thumbnail and wraps it as a sampled drawable, or
 * returns null on older platforms or on failure.
 */
package com.telmerel.android.coil

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.util.Size
import coil.ImageLoader
import coil.decode.DataSource
import coil.fetch.DrawableResult
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.request.Options
import coil.size.Dimension

class ContentUriThumbnailFetcher(
    private val context: Context,
    private val uri: Uri,
    private val thumbnailSize: Int = 512,
) : Fetcher {

    override suspend fun fetch(): FetchResult? {
        // ContentResolver.loadThumbnail exists only from API 29 (Q), so older devices always get
        // null here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        val bitmap = try {
            context.contentResolver.loadThumbnail(
                uri,
                Size(thumbnailSize, thumbnailSize),
                null,
            )
        } catch (_: Exception) {
            // Any exception from the provider turns into null rather than failing the request.
            null
        } ?: return null
        // isSampled is true because the thumbnail is a reduced copy, not the full-resolution
        // source.
        return DrawableResult(BitmapDrawable(context.resources, bitmap), isSampled = true, dataSource = DataSource.DISK)
    }

    class Factory : Fetcher.Factory<Uri> {
        override fun create(
            data: Uri,
            options: Options,
            imageLoader: ImageLoader,
        ): Fetcher? {
            if (data.scheme != "content") return null

            // Only small requests are served from the system thumbnail.
            val size = options.size
            // An undefined side counts as Int.MAX_VALUE and is therefore rejected. For example,
            // 400x500 passes, while 400x700 or 400xUndefined does not.
            val width = (size.width as? Dimension.Pixels)?.px ?: Int.MAX_VALUE
            val height = (size.height as? Dimension.Pixels)?.px ?: Int.MAX_VALUE
            if (width > THUMBNAIL_THRESHOLD || height > THUMBNAIL_THRESHOLD) return null

            // getType can return null, and the null-safe checks below then treat the URI as
            // non-media.
            val type = options.context.contentResolver.getType(data)
            val isMedia = type?.startsWith("image/") == true ||
                type?.startsWith("video/") == true
            if (!isMedia) return null

            return ContentUriThumbnailFetcher(
                context = options.context,
                uri = data,
            )
        }

        companion object {
            private const val THUMBNAIL_THRESHOLD = 600
        }
    }
}
