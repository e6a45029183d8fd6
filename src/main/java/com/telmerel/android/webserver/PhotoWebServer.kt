/*
 * Serves the device's photo and video library over HTTP through an embedded NanoHTTPD server. Each
 * request first passes the Basic-auth check in checkAuth. serve then routes it by path to a
 * handler that queries MediaStore through the ContentResolver and returns an HTML page from
 * WebPageGenerator, JSON encoded with kotlinx.serialization, or media bytes (raw, thumbnailed or
 * transcoded). Album IDs are MediaStore bucket IDs plus the smart IDs ALL_MEDIA and ALL_VIDEOS,
 * which the listing, paging and upload handlers each treat specially. Uploads move NanoHTTPD temp
 * files into MediaStore. A multi-item download is a two-step exchange: create-zip builds an
 * archive and returns a token from ZipDownloadManager, and serve-zip later streams the archive for
 * that token.
 */
package com.telmerel.android.webserver

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.provider.MediaStore
import android.util.Base64

import com.telmerel.android.model.NetworkSharingConfig
import com.telmerel.android.util.Logger

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Method
import fi.iki.elonen.NanoHTTPD.Response

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Listens on config.port. The expected password is passed separately from config; when it is null,
 * the password part of the credentials must be empty to match.
 */
class PhotoWebServer(
    private val context: Context,
    private val config: NetworkSharingConfig,
    private val password: String?
) : NanoHTTPD(config.port) {

    /**
     * One shared instance encodes every JSON response this server sends.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Returns true without inspecting the request when auth is disabled in config. Otherwise the
     * request passes only if it carries a Basic header whose decoded user and password both equal
     * the configured values.
     */
    private fun checkAuth(session: IHTTPSession): Boolean {
        if (!config.authEnabled) return true
        // NanoHTTPD keys its header map by lowercase names, so the header is looked up as
        // "authorization" regardless of how the client capitalised it.
        val authHeader = session.headers["authorization"] ?: return false
        if (!authHeader.startsWith("Basic ")) return false
        try {
            // The decoded text is trimmed and split at the first colon only, so "user:pa:ss"
            // yields user "user" and password "pa:ss". Invalid Base64 throws here and falls into
            // the catch, which rejects the request.
            val credentials = String(Base64.decode(authHeader.removePrefix("Basic "), Base64.NO_WRAP)).trim().split(":", limit = 2)
            // Text without any colon splits into one element and fails the size check.
            return credentials.size == 2 && credentials[0] == config.username && credentials[1] == (password ?: "")
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Every path, including the favicon and zip download, goes through authentication before
     * routing. Any exception not handled inside a branch is turned into a 500 by the outer catch.
     */
    override fun serve(session: IHTTPSession): NanoHTTPD.Response {
        if (!checkAuth(session)) {
            // The WWW-Authenticate header makes browsers show their login prompt and resend the
            // request with credentials.
            val r = newFixedLengthResponse(Response.Status.UNAUTHORIZED, "text/html", "<h1>401 Unauthorized</h1>")
            r.addHeader("WWW-Authenticate", "Basic realm=\"SyncDrop\"")
            return r
        }

        try {
            val path = session.uri
            val method = session.method

        // Exact paths are checked before prefix paths. The prefixes do not overlap: "/api/album/x"
        // does not start with "/album/", and "/api/albums" does not start with "/api/album/".
        when {
            path == "/" -> return handleAlbumListPage()
            path == "/api/albums" -> return handleAlbumsAPI()
            // Upload is accepted only as POST. A GET to this path matches no branch and gets the
            // 404.
            path == "/api/upload" && method == Method.POST -> {
                try {
                    val files = LinkedHashMap<String, String>()
                    // parseBody must run before parms is read. For multipart bodies it writes each
                    // uploaded part to a temp file and records field name to temp path in files.
                    session.parseBody(files)
                    val params = session.parms
                    return handleUpload(files, params)
                } catch (e: Exception) {
                    // Errors while parsing the body are answered here as JSON, not by the outer
                    // plain-text catch.
                    Logger.e("PhotoWebServer", "Upload parsing failed", e)
                    return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "application/json", """{"error": "Upload failed: ${e.message}"}""")
                }
            }
            path == "/api/create-zip" && method == Method.POST -> {
                val postData = LinkedHashMap<String, String>()
                // Parsing the body is what places form-encoded fields such as ids into
                // session.parms for the handler.
                session.parseBody(postData)
                return handleCreateZip(session.parms)
            }
            path == "/api/serve-zip" -> return handleServeZip(session.parms["token"] ?: "")
            path == "/favicon.ico" -> return handleFavicon()
            path.startsWith("/album/") -> {
                val albumId = path.removePrefix("/album/")
                // A missing or non-numeric page value falls back to page 1. For example,
                // "?page=abc" gives 1.
                val page = session.parms["page"]?.toIntOrNull() ?: 1
                return handleAlbumPage(albumId, page)
            }
            path.startsWith("/api/album/") -> {
                val albumId = path.removePrefix("/api/album/")
                val page = session.parms["page"]?.toIntOrNull() ?: 1
                // The page size defaults to 60 when it is absent or not an integer.
                val pageSize = session.parms["pageSize"]?.toIntOrNull() ?: 60
                return handlePhotosAPI(albumId, page, pageSize)
            }
            // Each of these media routes takes the remainder of the path as the MediaStore row ID.
            // For example, "/api/photo/42" gives "42".
            path.startsWith("/api/thumbnail/") -> return handleThumbnail(path.removePrefix("/api/thumbnail/"))
            path.startsWith("/api/photo/") -> return handleFullMedia(path.removePrefix("/api/photo/"), false)
            path.startsWith("/api/video/") -> return handleFullMedia(path.removePrefix("/api/video/"), true)
            else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/html", "<h1>404 Not Found</h1>")
        }
        } catch (e: Exception) {
            Logger.e("PhotoWebServer", "Error serving request", e)
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "Internal Server Error: ${e.message}")
        }
    }

    private fun handleAlbumListPage(): NanoHTTPD.Response {
        return newFixedLengthResponse(Response.Status.OK, "text/html", WebPageGenerator.generateAlbumListPage())
    }

    private fun handleAlbumPage(albumId: String, page: Int): NanoHTTPD.Response {
        // Need to decode the albumId if it contains spaces or special chars
        val decodedId = android.net.Uri.decode(albumId)
        return newFixedLengthResponse(Response.Status.OK, "text/html", WebPageGenerator.generateAlbumPage(decodedId, page))
    }

    /**
     * Serves the app's launcher icon as PNG. Any failure, such as an icon that cannot be loaded or
     * drawn, becomes a 404.
     */
    private fun handleFavicon(): NanoHTTPD.Response {
        return try {
            val drawable = context.packageManager.getApplicationIcon(context.packageName)
            val bitmap = when (drawable) {
                is android.graphics.drawable.BitmapDrawable -> drawable.bitmap
                else -> {
                    // A drawable with no intrinsic size reports -1. The fallback to 1 keeps
                    // createBitmap from being given a non-positive size.
                    val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: 1
                    val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: 1
                    val bmp = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
                    val canvas = android.graphics.Canvas(bmp)
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)
                    bmp
                }
            }
            val baos = java.io.ByteArrayOutputStream()
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val bytes = baos.toByteArray()
            newFixedLengthResponse(Response.Status.OK, "image/png", java.io.ByteArrayInputStream(bytes), bytes.size.toLong())
        } catch (e: Exception) {
            newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Favicon not found")
        }
    }

    /**
     * Builds the album list: the smart albums first, then one entry per MediaStore bucket that
     * holds images or videos, each with an item count and a cover ID.
     */
    private fun handleAlbumsAPI(): NanoHTTPD.Response {
        val albums = mutableListOf<AlbumResponse>()

        // 1. Fetch user buckets
        val uri = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)

        val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (?, ?)"
        val selectionArgs = arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
        )

        // The newest-first ordering matters below: it decides the order in which buckets first
        // appear in the map.
        val cursor = context.contentResolver.query(
            uri,
            projection,
            selection,
            selectionArgs,
            "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
        )

        // mutableMapOf keeps insertion order, so buckets are listed in the order of their most
        // recently modified item.
        val buckets = mutableMapOf<String, BucketInfo>()
        cursor?.use {
            val bucketIdCol = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_ID)
            val bucketNameCol = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)
            while (it.moveToNext()) {
                val id = it.getString(bucketIdCol)
                // A row whose bucket has no display name is grouped under the label "Unknown".
                val name = it.getString(bucketNameCol) ?: "Unknown"
                if (!buckets.containsKey(id)) {
                    buckets[id] = BucketInfo(id, name, 0, "")
                }
                // count is a var, so it is incremented on the map's stored object. Rows in buckets
                // A, A, B give A=2 and B=1.
                buckets[id]!!.let { info ->
                    info.count++
                    if (info.coverId.isEmpty()) {
                        // Cover IDs are looked up separately below
                    }
                }
            }
        }

        // Each bucket costs one extra query to find its cover. The total work therefore grows with
        // the number of buckets.
        buckets.values.forEach {
            val coverId = getFirstImageIdInBucket(it.id)
            albums.add(AlbumResponse(it.id, it.name, it.count, "user", coverId))
        }

        // 2. Set up categories
        val totalCount = buckets.values.sumOf { it.count }
        // The total is the sum of all bucket counts, which is 3 in the A, A, B example. "All
        // Photos & Videos" is added only when that total is non-zero.
        if (totalCount > 0) {
             // Find any cover for 'All Media'
             val firstBucket = buckets.values.firstOrNull()
             // The first bucket holds the newest item overall, and its cover is its newest item,
             // so this cover is the most recent image or video in the library.
             val firstCover = if (firstBucket != null) getFirstImageIdInBucket(firstBucket.id) else ""

             // Inserted at index 0, ahead of every user bucket.
             albums.add(0, AlbumResponse("ALL_MEDIA", "All Photos & Videos", totalCount, "smart", firstCover))
        }

        val videoCursor = context.contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            arrayOf(MediaStore.Files.FileColumns._ID),
            "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ?",
            arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()),
            null
        )
        // Only the row count is used, which gives the number of videos without iterating the
        // cursor.
        val videoCount = videoCursor?.use { it.count } ?: 0
        if (videoCount > 0) {
            var videoCoverId = ""
            // A second, sorted query finds the newest video, whose ID becomes the cover of "All
            // Videos".
            val vCoverCursor = context.contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                arrayOf(MediaStore.Files.FileColumns._ID),
                "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ?",
                arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()),
                "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
            )
            vCoverCursor?.use { c -> if (c.moveToFirst()) videoCoverId = c.getLong(0).toString() }
            // Index 1 places "All Videos" directly after "All Photos & Videos" and before the user
            // buckets.
            albums.add(1, AlbumResponse("ALL_VIDEOS", "All Videos", videoCount, "smart", videoCoverId))
        }

        val responseJson = json.encodeToString(ListSerializer(AlbumResponse.serializer()), albums)
        return newFixedLengthResponse(Response.Status.OK, "application/json", responseJson)
    }

    // Most recently modified image or video ID in the bucket, or "" if none
    private fun getFirstImageIdInBucket(bucketId: String): String {
        val coverUri = MediaStore.Files.getContentUri("external")
        val coverProjection = arrayOf(MediaStore.Files.FileColumns._ID)
        val coverSelection = "${MediaStore.Files.FileColumns.BUCKET_ID} = ? AND ${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (?, ?)"
        val coverArgs = arrayOf(bucketId, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
        val coverCursor = context.contentResolver.query(coverUri, coverProjection, coverSelection, coverArgs, "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC")
        // A null cursor and an empty result both give "".
        return coverCursor?.use { c -> if (c.moveToFirst()) c.getLong(0).toString() else "" } ?: ""
    }

    /**
     * A mutable holder filled while scanning media rows; count is a var so that scan can increment
     * it in place.
     */
    data class BucketInfo(val id: String, val name: String, var count: Int, var coverId: String)

    /**
     * Returns one page of items for an album, newest first, with totals for paging. The album can
     * be a bucket ID, ALL_MEDIA (images and videos) or ALL_VIDEOS (videos only).
     */
    private fun handlePhotosAPI(albumId: String, page: Int, pageSize: Int): NanoHTTPD.Response {
        val photos = mutableListOf<PhotoResponse>()
        /**
         * Pages start at 1. With page 3 and pageSize 60, the offset is 120, so rows 120 through
         * 179 are returned.
         */
        val offset = (page - 1) * pageSize

        val uri = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.DURATION
        )

        var selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (?, ?)"
        var selectionArgs = arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
        )

        /**
         * The smart IDs replace or keep the type filter. Any other ID is treated as a bucket ID
         * and narrows the image and video filter to that bucket.
         */
        if (albumId == "ALL_VIDEOS") {
            selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ?"
            selectionArgs = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
        } else if (albumId != "ALL_MEDIA") {
            selection += " AND ${MediaStore.Files.FileColumns.BUCKET_ID} = ?"
            // The bucket ID is appended after the two type values, matching the order of the three
            // placeholders in the selection.
            selectionArgs += albumId
        }

        val cursor = context.contentResolver.query(
            uri,
            projection,
            selection,
            selectionArgs,
            "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
        )

        cursor?.use {
            val idColumn = it.getColumnIndex(MediaStore.Files.FileColumns._ID)
            val typeColumn = it.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)
            val widthColumn = it.getColumnIndex(MediaStore.Files.FileColumns.WIDTH)
            val heightColumn = it.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT)
            val durationColumn = it.getColumnIndex(MediaStore.Files.FileColumns.DURATION)

            // moveToPosition fails when the offset is past the last row, so a page beyond the end
            // yields an empty list but still carries the totals.
            if (it.moveToPosition(offset)) {
                var count = 0
                // The do-while reads the row already positioned at the offset, then continues
                // until pageSize items are collected or the rows run out.
                do {
                    val id = it.getLong(idColumn).toString()
                    val isVideo = it.getInt(typeColumn) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    val width = it.getInt(widthColumn)
                    val height = it.getInt(heightColumn)
                    val durationMs = it.getLong(durationColumn)

                    // MediaStore stores duration in milliseconds, and the response uses seconds.
                    // For example, 90500 becomes 90.5.
                    photos.add(
                        PhotoResponse(
                            id = id,
                            width = width,
                            height = height,
                            type = if (isVideo) "video" else "photo",
                            duration = durationMs / 1000.0
                        )
                    )
                    count++
                } while (it.moveToNext() && count < pageSize)
            }
        }

        // Get total for pagination info
        var totalItems = 0
        /**
         * The same selection is run again without sorting, only to count all matching rows across
         * every page.
         */
        context.contentResolver.query(uri, arrayOf("_id"), selection, selectionArgs, null)?.use { totalItems = it.count }
        /**
         * The page count rounds up. For example, 121 items at 60 per page gives 3 pages.
         */
        val totalPages = Math.ceil(totalItems.toDouble() / pageSize).toInt()

        /**
         * Only ALL_MEDIA gets a named title. Bucket IDs and ALL_VIDEOS both get the generic
         * "Album".
         */
        val albumName = if (albumId == "ALL_MEDIA") "All Photos" else "Album"

        val response = AlbumContentResponse(
            albumId = albumId,
            albumTitle = albumName,
            photos = photos,
            page = page,
            pageSize = pageSize,
            totalCount = totalItems,
            totalPages = totalPages
        )

        val responseJson = json.encodeToString(AlbumContentResponse.serializer(), response)
        return newFixedLengthResponse(Response.Status.OK, "application/json", responseJson)
    }

    /**
     * Returns a JPEG thumbnail for a MediaStore row ID. A non-numeric ID, a missing thumbnail or
     * any load error ends in the catch as a 404.
     */
    private fun handleThumbnail(id: String): NanoHTTPD.Response {
        return try {
            val uri = android.net.Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), id)
            val bitmap = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // On Android 10 and later, the resolver produces a thumbnail for images and videos
                // alike, scaled to fit the requested 512 by 512 size.
                context.contentResolver.loadThumbnail(uri, android.util.Size(512, 512), null)
            } else {
                // On older versions, the image thumbnail is tried first and the video thumbnail
                // only when that returns null. toLong throws for an ID that is not a number.
                MediaStore.Images.Thumbnails.getThumbnail(context.contentResolver, id.toLong(), MediaStore.Images.Thumbnails.MINI_KIND, null)
                    ?: MediaStore.Video.Thumbnails.getThumbnail(context.contentResolver, id.toLong(), MediaStore.Video.Thumbnails.MINI_KIND, null)
            }

            val baos = java.io.ByteArrayOutputStream()
            // Quality 70 keeps grid thumbnails small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos)
            val bytes = baos.toByteArray()

            newFixedLengthResponse(Response.Status.OK, "image/jpeg", java.io.ByteArrayInputStream(bytes), bytes.size.toLong())
        } catch (e: Exception) {
            newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Thumbnail not found")
        }
    }

    /**
     * Returns the full item for a row ID. HEIC and HEIF images are converted to JPEG, and
     * everything else is streamed unchanged. Any failure outside the conversion step becomes a
     * 404.
     */
    private fun handleFullMedia(id: String, isVideo: Boolean): NanoHTTPD.Response {
        try {
            val uri = android.net.Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), id)
            // When the resolver cannot report a type, the route decides the fallback: video/mp4
            // for the video route, image/jpeg for the photo route.
            val mime = context.contentResolver.getType(uri) ?: if (isVideo) "video/mp4" else "image/jpeg"
            
            val status = Response.Status.OK
            
            // HEIC/HEIF images are transcoded to JPEG
            if (!isVideo && (mime.contains("image/heic") || mime.contains("image/heif"))) {
                // contains() also matches variants such as "image/heic-sequence". If any step here
                // fails, the error is logged and the method falls through to streaming the
                // original file.
                try {
                    // Probe that the source stream can be opened
                    context.contentResolver.openInputStream(uri)?.use { }

                    // Try to get orientation using ExifInterface
                    var orientation = androidx.exifinterface.media.ExifInterface.ORIENTATION_NORMAL
                    // EXIF is read from its own stream because ExifInterface consumes the stream
                    // it reads. A failure here only logs a warning and keeps the orientation as
                    // normal.
                    try {
                        context.contentResolver.openInputStream(uri)?.use { stream ->
                            val exif = androidx.exifinterface.media.ExifInterface(stream)
                            orientation = exif.getAttributeInt(
                                androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION,
                                androidx.exifinterface.media.ExifInterface.ORIENTATION_NORMAL
                            )
                        }
                    } catch (e: Exception) {
                        Logger.w("PhotoWebServer", "Could not read EXIF: ${e.message}")
                    }

                    // A third, fresh stream is opened for decoding. If decodeStream returns null,
                    // nothing is returned here and the raw file is streamed instead.
                    context.contentResolver.openInputStream(uri)?.use { stream ->
                        val bitmap = BitmapFactory.decodeStream(stream)
                        if (bitmap != null) {
                            val matrix = Matrix()
                            // The rotate and flip EXIF values are mapped to a matrix. For example,
                            // ROTATE_90 turns a 3000 by 4000 decode into 4000 by 3000.
                            when (orientation) {
                                androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                                androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                                androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                                androidx.exifinterface.media.ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
                                androidx.exifinterface.media.ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
                            }

                            // A transformed copy is made only when the orientation is not normal.
                            // If memory runs out, the untransformed bitmap is encoded instead.
                            val oriented = if (orientation != androidx.exifinterface.media.ExifInterface.ORIENTATION_NORMAL) {
                                try {
                                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                                } catch (e: OutOfMemoryError) {
                                    bitmap // Return original if OOM
                                }
                            } else {
                                bitmap
                            }
                            
                            val baos = java.io.ByteArrayOutputStream()
                            oriented.compress(Bitmap.CompressFormat.JPEG, 90, baos)
                            val bytes = baos.toByteArray()
                            // The source is recycled only when a separate copy was made, and only
                            // after compression has copied the pixels into bytes.
                            if (oriented != bitmap) bitmap.recycle()
                            oriented.recycle()
                            
                            // Because use is inline, this return exits handleFullMedia itself and
                            // skips the raw-stream path below.
                            return newFixedLengthResponse(status, "image/jpeg", java.io.ByteArrayInputStream(bytes), bytes.size.toLong())
                        }
                    }
                } catch (e: Exception) {
                    Logger.e("PhotoWebServer", "Failed to transcode HEIC: ${e.message}")
                }
            }

            // Default: stream the raw file
            val inputStream = context.contentResolver.openInputStream(uri) ?: throw Exception("Cannot open stream")
            // The size comes from a separate file descriptor. When the descriptor cannot be
            // opened, -1 is passed as the length.
            val length = context.contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize } ?: -1L
            
            // The whole file is sent with status 200 and the type found above.
            return newFixedLengthResponse(status, mime, inputStream, length)
        } catch (e: Exception) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "File not found")
        }
    }

    /**
     * Saves each uploaded temp file into MediaStore and reports how many were stored. Files that
     * fail are logged and skipped, and the request still reports success.
     */
    private fun handleUpload(files: Map<String, String>, params: Map<String, String>): NanoHTTPD.Response {
        var uploadedCount = 0
        val targetAlbumId = params["albumId"]
        // The smart IDs have no folder of their own, so only a real bucket ID on Android 10 or
        // later is resolved to a target relative path. Otherwise the item goes to the collection's
        // default location.
        val targetRelativePath = if (targetAlbumId != null && targetAlbumId.isNotEmpty() && targetAlbumId != "ALL_MEDIA" && targetAlbumId != "ALL_VIDEOS" && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            getRelativePathForBucket(targetAlbumId)
        } else null

        // Each entry pairs a form field name with the temp file NanoHTTPD wrote for it.
        for ((name, tmpFilePath) in files) {
            val tmpFile = java.io.File(tmpFilePath)
            // A temp file that no longer exists is skipped without being counted.
            if (!tmpFile.exists()) continue

            try {
                // params is read under the same field name as the file. When it holds no name, the
                // temp file's own name is used.
                val displayName = params[name] ?: tmpFile.name
                // The extension match ignores case, and anything not listed is stored as an
                // image.
                val isVideo = displayName.endsWith(".mp4", ignoreCase = true) || displayName.endsWith(".mov", ignoreCase = true) || displayName.endsWith(".avi", ignoreCase = true) || displayName.endsWith(".mkv", ignoreCase = true)
                val mimeType = if (isVideo) "video/mp4" else "image/jpeg"

                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
                    put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        // IS_PENDING=1 keeps the new item hidden from other apps while its bytes
                        // are still being written.
                        put(MediaStore.MediaColumns.IS_PENDING, 1)
                        if (targetRelativePath != null) {
                            put(MediaStore.MediaColumns.RELATIVE_PATH, targetRelativePath)
                        }
                    }
                }

                val collection = if (isVideo) {
                    MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                } else {
                    MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                }

                // If insert returns null, nothing is written and the file is not counted.
                val uri = context.contentResolver.insert(collection, values)
                if (uri != null) {
                    context.contentResolver.openOutputStream(uri)!!.use { out ->
                        java.io.FileInputStream(tmpFile).use { input ->
                            input.copyTo(out)
                        }
                    }
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        // Clearing values first makes the update change only IS_PENDING, which
                        // publishes the finished item.
                        values.clear()
                        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                        context.contentResolver.update(uri, values, null, null)
                    }
                    // Only files that were both inserted and fully copied are counted. If one of
                    // three files fails, the count is 2.
                    uploadedCount++
                }
            } catch (e: Exception) {
                Logger.e("PhotoWebServer", "Failed to save upload", e)
            }
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json", """{"success": true, "count": $uploadedCount}""")
    }

    /**
     * Returns the RELATIVE_PATH of the most recently modified row in the bucket. It returns null
     * before Android 10 or when the bucket has no rows.
     */
    private fun getRelativePathForBucket(bucketId: String): String? {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) return null
        val uri = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(MediaStore.MediaColumns.RELATIVE_PATH)
        val selection = "${MediaStore.Files.FileColumns.BUCKET_ID} = ?"
        val cursor = context.contentResolver.query(uri, projection, selection, arrayOf(bucketId), "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC")
        return cursor?.use { if (it.moveToFirst()) it.getString(0) else null }
    }

    /**
     * Packs the requested MediaStore items into a zip in the cache directory and returns a token
     * for fetching it through /api/serve-zip.
     */
    private fun handleCreateZip(parms: Map<String, String>): NanoHTTPD.Response {
        val idsStr = parms["ids"] ?: return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json", """{"error": "No IDs"}""")
        // The IDs arrive as one comma-separated field. For example, "12,40" gives two IDs.
        val ids = idsStr.split(",")
        if (ids.isEmpty()) return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json", """{"error": "Empty ID list"}""")

        try {
            // createTempFile gives each archive a unique name under cacheDir, so concurrent
            // requests write to different files.
            val tmpFile = java.io.File.createTempFile("media_", ".zip", context.cacheDir)
            java.util.zip.ZipOutputStream(java.io.FileOutputStream(tmpFile)).use { zos ->
                val buffer = ByteArray(8192)
                val usedNames = HashSet<String>()
                for (id in ids) {
                    val uri = android.net.Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), id)
                    // When the display-name lookup returns no row or a null name, the entry falls
                    // back to "file_" followed by the ID.
                    var displayName = "file_$id"
                    context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)?.use {
                        if (it.moveToFirst()) displayName = it.getString(0) ?: displayName
                    }

                    try {
                        // A name is reserved only once its stream opens, so an item that cannot be
                        // read takes no name.
                        context.contentResolver.openInputStream(uri)?.use { input ->
                            var entryName = displayName
                            var n = 1
                            // add returns false for a name already used, so a prefix is tried
                            // until one is free. Three "IMG.jpg" items become "IMG.jpg",
                            // "1_IMG.jpg" and "2_IMG.jpg".
                            while (!usedNames.add(entryName)) entryName = "${n++}_$displayName"
                            val entry = java.util.zip.ZipEntry(entryName)
                            zos.putNextEntry(entry)
                            // Bytes are copied in 8 KB chunks. read returns -1 at end of stream,
                            // which ends the loop.
                            var len = input.read(buffer)
                            while (len > 0) {
                                zos.write(buffer, 0, len)
                                len = input.read(buffer)
                            }
                            zos.closeEntry()
                        }
                    } catch (e: Exception) {
                        // A failure on one item is logged and the archive goes on with the
                        // remaining IDs.
                        Logger.e("PhotoWebServer", "Failed to add file $displayName to zip: ${e.message}")
                    }
                }
            }

            // The token is what the client later sends as the token parameter of /api/serve-zip.
            val token = ZipDownloadManager.register(tmpFile)
            return newFixedLengthResponse(Response.Status.OK, "application/json", """{"success": true, "token": "$token"}""")
        } catch (e: Exception) {
            Logger.e("PhotoWebServer", "Zip creation failed", e)
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "application/json", """{"error": "Zip creation failed: ${e.message}"}""")
        }
    }

    /**
     * Looks the token up in ZipDownloadManager and streams the archive as an attachment. An
     * unknown token, or a file that is gone from disk, gives a 404.
     */
    private fun handleServeZip(token: String): NanoHTTPD.Response {
        val file = ZipDownloadManager.retrieve(token)
        if (file != null && file.exists()) {
            return try {
                val fis = java.io.FileInputStream(file)
                // URLEncoder turns spaces into "+", so these are rewritten as "%20" to keep the
                // filename in percent-encoding form.
                val fileName = java.net.URLEncoder.encode(file.name, "UTF-8").replace("+", "%20")
                val res = newFixedLengthResponse(Response.Status.OK, "application/zip", fis, file.length())
                res.addHeader("Content-Disposition", "attachment; filename=\"$fileName\"")
                res
            } catch (e: Exception) {
                newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "Error serving file")
            }
        }
        // Reached when no file was found for the token or it no longer exists.
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "File not found or expired")
    }
}
