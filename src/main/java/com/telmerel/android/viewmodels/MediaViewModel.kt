/*
 * Loads one album's images and videos from MediaStore's external files table and exposes the rows,
 * sort settings, selection and pending consent requests as StateFlows. loadInitial starts from an
 * anchor time: performLoadInitial reads both sides of it through queryMediaByTime on the IO
 * dispatcher, processPhotosIntoTimeline adds day headers, and the result replaces timelineWindow.
 * loadMoreOlder and loadMoreNewer then page outward from the window's oldest and newest entries.
 * _isLoading is one gate shared by every loader; finishLoading clears it and runs at most one
 * deferred initial load. The ContentObserver and the delete and favorite consent callbacks all
 * lead back into loadMedia to refresh the current album.
 */
package com.telmerel.android.viewmodels

import android.app.Application
import android.app.RecoverableSecurityException
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.IntentSender
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.telmerel.android.util.DateHelper
import com.telmerel.android.util.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State is written both from main-dispatcher coroutines in viewModelScope and from IO blocks (the
 * total count and the pending consent requests). The observer registered in init is removed in
 * onCleared.
 */
class MediaViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * TAKEN is the only option that gets day headers. TAKEN descending is the only combination
     * that pages and uses the date window. Every other option or direction makes chosenSortOrder
     * return a fixed ORDER BY, read in a single unpaged load.
     */
    enum class SortOption {
        NAME, SIZE, KIND, ADDED, MODIFIED, TAKEN
    }

    // Paging is blocked until this time after a jump
    private var jumpCooldownUntil: Long = 0L

    // Initial load requested while another load was running; run once that load ends
    private var pendingLoad: (() -> Unit)? = null

    // Delete consents waiting behind the one currently pending
    private val queuedDeleteRequests = ArrayDeque<DeleteRequest>()

    /**
     * Set by updateTotalCount from a cursor row count, and lowered directly by deleteItems below
     * Android R. Being internal, it can also be written by other code in the module.
     */
    internal val _totalMediaCount = MutableStateFlow(0)
    val totalMediaCount: StateFlow<Int> = _totalMediaCount.asStateFlow()

    /**
     * The single gate for loadInitial, loadMoreOlder, loadMoreNewer, jumpToIndex and selectAll.
     * Each of these that sets it clears it through finishLoading.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Holds the last failure text for the user. Only jumpToIndex resets it to null.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Set when a direct IS_FAVORITE write needs user consent. The UI launches its intentSender and
     * reports the outcome to onFavoriteRequestHandled, which clears it.
     */
    private val _pendingFavoriteRequest = MutableStateFlow<FavoriteRequest?>(null)
    val pendingFavoriteRequest: StateFlow<FavoriteRequest?> = _pendingFavoriteRequest.asStateFlow()

    /**
     * The delete consent currently on offer. Further consents wait in queuedDeleteRequests and are
     * promoted one at a time by onDeleteRequestHandled.
     */
    private val _pendingDeleteRequest = MutableStateFlow<DeleteRequest?>(null)
    val pendingDeleteRequest: StateFlow<DeleteRequest?> = _pendingDeleteRequest.asStateFlow()

    /**
     * No replay and no buffer. With no collector an emitted value is dropped; with collectors,
     * emit suspends until each has received it.
     */
    private val _deletionCompleted = MutableSharedFlow<Boolean>()
    val deletionCompleted: SharedFlow<Boolean> = _deletionCompleted.asSharedFlow()

    /**
     * Cleared when an older page comes back empty or adds nothing new. Only performLoadInitial
     * sets it true again.
     */
    private val _canLoadMore = MutableStateFlow(true)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore.asStateFlow()

    /**
     * Cleared like canLoadMore but for the newer side. It is reopened by performLoadInitial and by
     * silentRefresh.
     */
    private val _canLoadMoreNewer = MutableStateFlow(true)
    val canLoadMoreNewer: StateFlow<Boolean> = _canLoadMoreNewer.asStateFlow()

    /**
     * Defaults to TAKEN descending, so chosenSortOrder starts out null and the first load is the
     * paged, day-grouped timeline.
     */
    private val _currentSort = MutableStateFlow(SortOption.TAKEN)
    val currentSort: StateFlow<SortOption> = _currentSort.asStateFlow()

    private val _isAscending = MutableStateFlow(false)
    val isAscending: StateFlow<Boolean> = _isAscending.asStateFlow()

    private val _groupByDay = MutableStateFlow(true)
    val groupByDay: StateFlow<Boolean> = _groupByDay.asStateFlow()

    private val _isSelectionMode = MutableStateFlow(false)
    val isSelectionMode: StateFlow<Boolean> = _isSelectionMode.asStateFlow()

    private val _slideshowMedia = MutableStateFlow<List<MediaItem>>(emptyList())
    val slideshowMedia: StateFlow<List<MediaItem>> = _slideshowMedia.asStateFlow()

    // Window of the loaded timeline items
    internal val timelineWindow = TimelineWindow(2000)

    // Unified Adapter State
    internal val _timelineItems = MutableStateFlow<List<TimelineItem>>(emptyList())
    /**
     * A copy of timelineWindow.items, taken after each change to the window, so the published list
     * is not the window's own collection. The window's min and max (timestamp, id) pairs are the
     * paging anchors, and Long.MAX_VALUE / Long.MIN_VALUE from them are treated as an empty
     * window.
     */
    val timelineItems: StateFlow<List<TimelineItem>> = _timelineItems.asStateFlow()

    /**
     * Each change assigns a new set instead of mutating the current one, because a StateFlow emits
     * only when the assigned value differs from the current one.
     */
    private val _selectedUris = MutableStateFlow<Set<Uri>>(emptySet())
    val selectedUris: StateFlow<Set<Uri>> = _selectedUris.asStateFlow()

    /**
     * BEFORE reads descending from the anchor and AFTER reads ascending from it. queryMediaByTime
     * reverses AFTER results, so both directions return newest first.
     */
    enum class QueryDirection {
        BEFORE, // Older
        AFTER   // Newer
    }

    // Reusable formatter for stable day grouping key
    private val stableHeaderDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    /**
     * Picks the filter in every query. The four reserved ids map to favorites, all media, photos
     * only or videos only; any other value is matched against bucket_id. Only loadMedia changes
     * it.
     */
    private var albumId: String = "ID_ALL_MEDIA"

    /**
     * onChange runs on the main looper. Every notification becomes loadMedia(albumId, true), which
     * for an unchanged album only pages newer items, unless a chosen sort is active or the window
     * is empty.
     */
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            Logger.d("MediaViewModel", "MediaStore change detected: $uri")
            // Refresh the current album without a full reload
            loadMedia(albumId, true)
        }
    }

    /**
     * Watches both the image and the video collections, including descendant URIs, with the same
     * observer object, which onCleared unregisters once.
     */
    init {
        application.contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            observer
        )
        application.contentResolver.registerContentObserver(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            true,
            observer
        )
    }

    /**
     * After this point, MediaStore notifications no longer reach loadMedia on this cleared
     * instance.
     */
    override fun onCleared() {
        super.onCleared()
        getApplication<Application>().contentResolver.unregisterContentObserver(observer)
    }

    /**
     * Anchors at the current time unless told otherwise. The busy check runs inside the coroutine;
     * a request made while loading is stored in pendingLoad, and a later request overwrites an
     * earlier one, so only the last runs from finishLoading. performLoadInitial has already logged
     * and set _error when it throws, so the catch only ends the coroutine quietly.
     */
    fun loadInitial(anchorTime: Long = System.currentTimeMillis(), isJump: Boolean = false) {
        viewModelScope.launch {
            if (_isLoading.value) {
                pendingLoad = { loadInitial(anchorTime, isJump) }
                return@launch
            }
            _isLoading.value = true
            updateTotalCount()
            try {
                performLoadInitial(anchorTime, isJump)
            } catch (e: Exception) {
                // performLoadInitial has logged and reported it; the load just ends
            } finally {
                finishLoading()
            }
        }
    }

    /**
     * The gate is cleared before the deferred load is invoked, because otherwise loadInitial's own
     * busy check would defer it again. pendingLoad is nulled first so the invoked call can store a
     * new one.
     */
    private fun finishLoading() {
        _isLoading.value = false
        val next = pendingLoad
        pendingLoad = null
        next?.invoke()
    }

    /**
     * Replaces the whole window. The queries and header building run on IO; the window and flows
     * are updated afterwards on the caller's dispatcher. Example: anchored at now, up to 200 older
     * items and no newer side are read; anchored an hour ago without a jump, up to 200 older and
     * 50 newer are read. With a chosen sort the older side asks for 2000 rows.
     */
    private suspend fun performLoadInitial(anchorTime: Long, isJump: Boolean = false) {
        val chosen = chosenSortOrder()
        try {
            val items = withContext(Dispatchers.IO) {
                // Older side of the anchor; a chosen sort loads one whole window and does not page
                val before = queryMediaByTime(anchorTime, -1L, if (chosen == null) 200 else 2000, QueryDirection.BEFORE)

                // Newer side: skipped on jumps and when anchored at the present
                var after = if (isJump) {
                    emptyList()
                } else if (anchorTime < System.currentTimeMillis() - 1000) {
                    // Anchors within the last second count as the present.
                    queryMediaByTime(anchorTime, -1L, 50, QueryDirection.AFTER)
                } else {
                    emptyList()
                }

                // queryMediaByTime already returns the newer side newest first, so after this it
                // is oldest first. Without a chosen sort, the sort after the merge sets the final
                // order regardless.
                after = after.reversed()

                // Merge and Deduplicate (using ID)
                val merged = after + before
                // Neither side passes an anchorId, so no strict filter applies, and the one-day
                // slack of the date window widens both sides. Rows can therefore appear on both
                // sides. distinctBy keeps the first copy, which is the one from the newer side.
                // The default order is dateTaken, then id, both descending.
                val deduped = merged.distinctBy { it.id }
                    .let { if (chosen != null) it else it.sortedWith(compareByDescending<MediaItem> { it.dateTaken }.thenByDescending { it.id }) }

                // Passing null means the first photo always opens with a header.
                processPhotosIntoTimeline(deduped, null)
            }
            timelineWindow.keepOrder = chosen != null
            timelineWindow.reset(items)
            _timelineItems.value = timelineWindow.items.toList()

            // Allow paging in both directions again (a chosen sort does not page)
            _canLoadMore.value = chosen == null
            _canLoadMoreNewer.value = chosen == null
        } catch (e: Exception) {
            // The exception is rethrown after being reported, so loadInitial and jumpToIndex skip
            // their remaining work and reach finishLoading. jumpToIndex's own catch then
            // overwrites _error with its Jump failed text.
            Logger.e("MediaViewModel", "performLoadInitial failed", e)
            _error.value = "Load failed: ${e.localizedMessage}"
            throw e // Rethrow to ensure caller knows it failed
        }
    }

    /**
     * Headers are placed by comparing each photo's local-time yyyyMMdd key (Locale.US digits) only
     * with the previous photo, so the input must already be grouped by day, as the dateTaken order
     * is. excludeHeaderForDate seeds the previous key. Example: keys A, A, B seeded with A give
     * Photo, Photo, Header(B), Photo; the same keys unseeded start with Header(A).
     */
    private fun processPhotosIntoTimeline(photos: List<MediaItem>, excludeHeaderForDate: String?): List<TimelineItem> {
        // Bare photo rows are returned when grouping is off or the sort is anything but TAKEN.
        if (!_groupByDay.value || _currentSort.value != SortOption.TAKEN) {
            return photos.map { TimelineItem.Photo(it) }
        }

        val result = mutableListOf<TimelineItem>()
        var lastDate: String? = excludeHeaderForDate ?: ""

        photos.forEach { photo ->
            val currentDateKey = stableHeaderDateFormat.format(Date(photo.dateTaken))

            // Header Generation Rule: Only if DateKey changes compared to the PREVIOUS one
            if (currentDateKey != lastDate) {
                val headerLabel = DateHelper.formatHeaderDate(getApplication<Application>(), photo.dateTaken)
                result.add(TimelineItem.Header(headerLabel, photo.dateTaken, currentDateKey))
                lastDate = currentDateKey
            }
            result.add(TimelineItem.Photo(photo))
        }

        return result
    }

    /**
     * Checks and sets _isLoading on the calling thread before launching, so a second call made
     * before the first finishes returns early. Returns early when paging is closed, during the two
     * seconds after a jump, and when the window is empty (minTimestamp is Long.MAX_VALUE).
     */
    fun loadMoreOlder() {
        if (_isLoading.value || !_canLoadMore.value) return
        if (System.currentTimeMillis() < jumpCooldownUntil) {
            Logger.d("MediaViewModel", "loadMoreOlder: Blocked by jump cooldown")
            return
        }
        // The oldest loaded (dateTaken, id) pair is the exclusive boundary. queryMediaByTime keeps
        // only rows strictly below it, with ties on dateTaken broken by id.
        val anchorTime = timelineWindow.minTimestamp
        val anchorId = timelineWindow.minId
        if (anchorTime == Long.MAX_VALUE) return

        _isLoading.value = true

        // Day key of the oldest loaded photo, so its header is not repeated
        val lastPhoto = timelineWindow.items.lastOrNull { it is TimelineItem.Photo } as? TimelineItem.Photo
        // Day key of the last Photo row, which in the newest-first timeline is the oldest. It
        // seeds header building so a page continuing the same day does not repeat that day's
        // header.
        val anchorDateStr = lastPhoto?.let { stableHeaderDateFormat.format(Date(it.media.dateTaken)) }

        viewModelScope.launch {
            try {
                // Fetch Older: BEFORE anchor (STRICTLY BELOW { dateTaken DESC })
                val items = withContext(Dispatchers.IO) {
                    fetchTimelineBlock(anchorTime, anchorId, 200, QueryDirection.BEFORE, anchorDateStr)
                }
                // Paging stops when the page is empty. It also stops when every fetched row was
                // already in the window (append reports 0 added), because the next call would
                // reuse the same anchor and fetch the same rows.
                if (items.isNotEmpty()) {
                    val added = timelineWindow.append(items)
                    _timelineItems.value = timelineWindow.items.toList()

                    if (added == 0) {
                         Logger.w("DEBUG_TIMELINE", "loadMoreOlder: fetched ${items.size} items but 0 were unique. Anchor trap detected, stopping pagination.")
                         _canLoadMore.value = false
                    }
                } else {
                    _canLoadMore.value = false
                }
            } catch (e: Exception) {
                Logger.e("MediaViewModel", "Error loading older: ${e.message}")
            } finally {
                finishLoading()
            }
        }
    }

    /**
     * Mirrors loadMoreOlder on the newest (dateTaken, id) pair. Its gate is canLoadMoreNewer and
     * its empty-window value is Long.MIN_VALUE. The page arrives newest first and is passed to
     * prepend. No header seed is passed for this side.
     */
    fun loadMoreNewer() {
        if (_isLoading.value || !_canLoadMoreNewer.value) return
        if (System.currentTimeMillis() < jumpCooldownUntil) {
            Logger.d("MediaViewModel", "loadMoreNewer: Blocked by jump cooldown")
            return
        }
        val anchorTime = timelineWindow.maxTimestamp
        val anchorId = timelineWindow.maxId
        if (anchorTime == Long.MIN_VALUE) return

        _isLoading.value = true

        viewModelScope.launch {
            try {
                // Fetch Newer: AFTER anchor (STRICTLY ABOVE { dateTaken ASC })
                val items = withContext(Dispatchers.IO) {
                    fetchTimelineBlock(anchorTime, anchorId, 200, QueryDirection.AFTER)
                }

                if (items.isNotEmpty()) {
                    val added = timelineWindow.prepend(items)
                    _timelineItems.value = timelineWindow.items.toList()

                    if (added == 0) {
                         Logger.w("DEBUG_TIMELINE", "loadMoreNewer: fetched ${items.size} items but 0 were unique. Stopping pagination.")
                         _canLoadMoreNewer.value = false
                    }
                } else {
                    _canLoadMoreNewer.value = false
                }
            } catch (e: Exception) {
                Logger.e("MediaViewModel", "Error loading newer: ${e.message}")
            } finally {
                finishLoading()
            }
        }
    }

    /**
     * The cooldown is set before the busy check, so it applies even when the jump itself is
     * dropped because a load is running. A dropped jump is not stored in pendingLoad. The index is
     * resolved to a timestamp by an OFFSET query, then the window is reloaded with isJump true, so
     * no newer-side query runs.
     */
    fun jumpToIndex(index: Int) {
        Logger.d("MediaViewModel", "jumpToIndex request: index=$index")
        jumpCooldownUntil = System.currentTimeMillis() + 2000L
        viewModelScope.launch {
            if (_isLoading.value) return@launch
            _isLoading.value = true
            _error.value = null

            try {
                // 1. Get the timestamp at this position by getting the exact item at offset index
                val anchorTimestamp = withContext(Dispatchers.IO) { getTimestampAtIndex(index) }

                // return@launch inside try still runs the finally block, so the gate is released.
                if (anchorTimestamp == null) {
                    Logger.w("MediaViewModel", "jumpToIndex: no item found at index $index")
                    return@launch
                }

                val targetDate = Date(anchorTimestamp)
                Logger.d("MediaViewModel", "jumpToIndex: index=$index -> timestamp=$anchorTimestamp (${targetDate})")

                // 2. Load initial items at this anchor (BEFORE)
                performLoadInitial(anchorTimestamp, true)

            } catch (e: Exception) {
                // Also reached when performLoadInitial rethrows. This overwrites the Load failed
                // text that call set.
                Logger.e("MediaViewModel", "jumpToIndex failed", e)
                _error.value = "Jump failed: ${e.localizedMessage}"
            } finally {
                finishLoading()
            }
        }
    }

    /**
     * Fetches a block of timeline items from the anchor in the given direction
     */
    internal fun fetchTimelineBlock(
        anchor: Long,
        anchorId: Long = -1L,
        limit: Int,
        direction: QueryDirection,
        excludeHeaderForDate: String? = null
    ): List<TimelineItem> {
        // Runs synchronously on the calling thread. Both callers here wrap it in
        // withContext(Dispatchers.IO).
        val photos = queryMediaByTime(anchor, anchorId, limit, direction)
        return processPhotosIntoTimeline(photos, excludeHeaderForDate)
    }

    /**
     * Gets the timestamp of the item at the specified offset in the sorted query
     */
    internal fun getTimestampAtIndex(index: Int): Long? {
        val contentUri = MediaStore.Files.getContentUri("external")
        val projection = arrayOf("datetaken", "date_modified")

        val selectionBuilder = StringBuilder()
        val selectionArgsList = mutableListOf<String>()

        // The same album filter as queryMediaByTime but without the date window, so the offset
        // counts every item of the album in datetaken, then date_modified, newest-first order.
        when (albumId) {
            "ID_FAVORITES" -> {
                selectionBuilder.append("is_favorite = 1")
            }
            "ID_ALL_MEDIA" -> {
                selectionBuilder.append("media_type IN (?, ?)")
                selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
                selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
            }
            "ID_ALL_PHOTOS" -> {
                selectionBuilder.append("media_type = ?")
                selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
            }
            "ID_ALL_VIDEOS" -> {
                selectionBuilder.append("media_type = ?")
                selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
            }
            else -> {
                selectionBuilder.append("bucket_id = ? AND media_type IN (?, ?)")
                selectionArgsList.add(albumId)
                selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
                selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
            }
        }

        val selection = selectionBuilder.toString()
        val selectionArgs = selectionArgsList.toTypedArray()

        // Stable Sort: datetaken DESC, date_modified DESC (No _id in timeline)
        return try {
            val sortOrder = "datetaken DESC, date_modified DESC"

            // From Android R, the limit and offset go in the query-argument bundle. Older releases
            // append them to the sort-order string the provider places in its SQL.
            val cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val queryArgs = Bundle().apply {
                    putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                    putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
                    putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder)
                    putInt(ContentResolver.QUERY_ARG_LIMIT, 1)
                    putInt(ContentResolver.QUERY_ARG_OFFSET, index)
                }
                getApplication<Application>().contentResolver.query(contentUri, projection, queryArgs, null)
            } else {
                // Example: index 150 gives "datetaken DESC, date_modified DESC LIMIT 1 OFFSET
                // 150".
                val sql = "$sortOrder LIMIT 1 OFFSET $index"
                getApplication<Application>().contentResolver.query(contentUri, projection, selection, selectionArgs, sql)
            }

            cursor?.use {
                if (it.moveToFirst()) {
                    val dtIdx = it.getColumnIndex("datetaken")
                    val dmIdx = it.getColumnIndex("date_modified")

                    // datetaken is in milliseconds and date_modified is in seconds, so a row with
                    // no datetaken and a date_modified of 5 yields 5000. A missing column reads as
                    // 0.
                    val dt = if (dtIdx >= 0) it.getLong(dtIdx) else 0L
                    val dm = if (dmIdx >= 0) it.getLong(dmIdx) else 0L

                    // Prefer datetaken, fallback to date_modified in ms
                    if (dt > 0) dt else dm * 1000
                } else null
            }
        } catch (e: Exception) {
            // A failed query gives null, which jumpToIndex treats as no item at that index.
            Logger.e("MediaViewModel", "getTimestampAtIndex failed: ${e.message}")
            null
        }
    }

    /**
     * With anchorId -1 no strict filter runs, so for the built-in albums the single row returned
     * can lie up to one day after targetTime.
     */
    private fun queryAnchor(targetTime: Long): MediaItem? {
        // Query for the single item immediately BEFORE or AT the target time.
        // If targetTime is "Now", this finds the newest item.
        return queryMediaByTime(targetTime, -1L, 1, QueryDirection.BEFORE).firstOrNull()
    }

    /**
     * The shared MediaStore read for all timeline loads. It builds the selection (optional date
     * window AND album filter) and the order (the chosen sort, or datetaken, date_modified, _id in
     * the direction's order). It reads more rows than requested, applies the strict anchor filter
     * in memory, re-sorts by (dateTaken, id), keeps the rows nearest the anchor, and returns them
     * newest first.
     */
    private fun queryMediaByTime(
        anchorTime: Long,
        anchorId: Long,
        limit: Int,
        direction: QueryDirection
    ): List<MediaItem> {
        val sortField = "datetaken"
        val dateField = "date_modified"

        val contentUri = MediaStore.Files.getContentUri("external")
        // The last column depends on the release: is_favorite from Android R, otherwise _ID a
        // second time. In that case isFavoriteColumn stays -1 and every item reads as not
        // favorite.
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            sortField,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) MediaStore.MediaColumns.IS_FAVORITE else MediaStore.Files.FileColumns._ID
        )

        val selectionBuilder = StringBuilder()
        val selectionArgsList = mutableListOf<String>()

        // Built-in albums get a coarse date window around the anchor
        val chosen = chosenSortOrder()
        // Only the four built-in album ids with the default timeline order get the date window.
        // Bucket albums and every chosen sort scan without it.
        val useDateWindow = chosen == null && (albumId == "ID_ALL_MEDIA" ||
                           albumId == "ID_ALL_PHOTOS" ||
                           albumId == "ID_ALL_VIDEOS" ||
                           albumId == "ID_FAVORITES")

        if (useDateWindow) {
            // One day of slack past the anchor; date_modified is in seconds
            if (direction == QueryDirection.BEFORE) {
                // Example: BEFORE at anchor 10,000,000,000 ms binds 10,086,400,000 for datetaken
                // and 10,086,400 for date_modified. The OR lets rows without a datetaken match on
                // date_modified.
                selectionBuilder.append("($sortField <= ? OR $dateField <= ?)")
                val bound = anchorTime + 86400000L
                selectionArgsList.add(bound.toString())
                selectionArgsList.add((bound / 1000).toString())
            } else {
                selectionBuilder.append("($sortField >= ? OR $dateField >= ?)")
                val bound = anchorTime - 86400000L
                selectionArgsList.add(bound.toString())
                selectionArgsList.add((bound / 1000).toString())
            }
            // Every branch of the album when below appends a term, so the selection never ends in
            // a dangling AND.
            selectionBuilder.append(" AND ")
        }

        // Unlike the other filters, the favorites filter has no media_type term.
        when (albumId) {
            "ID_FAVORITES" -> {
                selectionBuilder.append("is_favorite = 1")
            }
            "ID_ALL_MEDIA" -> {
                selectionBuilder.append("media_type IN (?, ?)")
                selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
                selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
            }
            "ID_ALL_PHOTOS" -> {
                selectionBuilder.append("media_type = ?")
                selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
            }
            "ID_ALL_VIDEOS" -> {
                selectionBuilder.append("media_type = ?")
                selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
            }
            else -> {
                selectionBuilder.append("bucket_id = ? AND media_type IN (?, ?)")
                selectionArgsList.add(albumId)
                selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
                selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
            }
        }

        val selection = selectionBuilder.toString()
        val selectionArgs = selectionArgsList.toTypedArray()

        // A chosen sort replaces the direction order entirely, so BEFORE and AFTER then read the
        // same order.
        val sortOrder = chosen ?: when (direction) {
            QueryDirection.BEFORE -> "$sortField DESC, $dateField DESC, _id DESC"
            QueryDirection.AFTER -> "$sortField ASC, $dateField ASC, _id ASC"
        }

        val mediaItems = mutableListOf<MediaItem>()

        // Scan three times the limit inside the date window, else up to 2000 rows
        val effectiveScanLimit = if (useDateWindow) limit * 3 else 2000
        // More rows are scanned than returned, because the strict anchor filter and the window
        // slack drop rows after the query. Example: a 200-row page scans 600 rows inside the date
        // window; otherwise 2000 rows are read whatever the limit.
        val cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val queryArgs = Bundle().apply {
                putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
                putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder)
                putInt(ContentResolver.QUERY_ARG_LIMIT, effectiveScanLimit)
            }
            getApplication<Application>().contentResolver.query(contentUri, projection, queryArgs, null)
        } else {
            val sortLimit = "$sortOrder LIMIT $effectiveScanLimit"
            getApplication<Application>().contentResolver.query(contentUri, projection, selection, selectionArgs, sortLimit)
        }

        // Columns always in the projection use getColumnIndexOrThrow. datetaken and is_favorite
        // use getColumnIndex, and a missing column (-1) falls back to 0 or false.
        cursor?.use {
            val idColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val mediaTypeColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE)
            val dateModifiedColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
            val displayNameColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val sizeColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
            val dateTakenColumn = it.getColumnIndex(MediaStore.Files.FileColumns.DATE_TAKEN)
            val isFavoriteColumn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                it.getColumnIndex(MediaStore.MediaColumns.IS_FAVORITE)
            } else -1

            while (it.moveToNext()) {
                val id = it.getLong(idColumn)
                var dateTaken = if (dateTakenColumn >= 0) it.getLong(dateTakenColumn) else 0L
                val name = it.getString(displayNameColumn) ?: "Unknown"
                val size = it.getLong(sizeColumn)
                val mediaTypeValue = it.getInt(mediaTypeColumn)
                val isVideo = mediaTypeValue == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                val mediaUri = ContentUris.withAppendedId(
                    if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    id
                )
                val isFavorite = if (isFavoriteColumn >= 0) it.getInt(isFavoriteColumn) == 1 else false

                // date_added is looked up again on every row. Any failure reading it or
                // date_modified gives 0 instead of aborting the cursor.
                val dateAdded = try { it.getLong(it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED)) } catch (e: Exception) { 0L }
                val dateModified = try { it.getLong(dateModifiedColumn) } catch (e: Exception) { 0L }

                // Use dateTaken if available, otherwise fallback to dateModified
                if (dateTaken <= 0L) {
                    // Multiplying seconds by 1000 puts the fallback in the same millisecond unit
                    // as datetaken and the anchors it is compared against.
                    dateTaken = dateModified * 1000
                }

                mediaItems.add(MediaItem(
                    mediaUri,
                    id,
                    isVideo,
                    mediaUri,
                    name,
                    size,
                    dateAdded,
                    dateTaken,
                    isFavorite
                ))
            }
        }

        // Strict boundary filtering against the anchor
        var filtered: List<MediaItem> = mediaItems
        // Skipped for anchorId -1 (initial loads and jumps), so those results include the anchor's
        // own rows and the slack. Example: BEFORE at (1000, 7) keeps (1000, 5) and (900, 9) but
        // drops (1000, 9) and (1500, 1).
        if (anchorId != -1L) {
            filtered = filtered.filter { item ->
                if (direction == QueryDirection.BEFORE) {
                    // Load older part: only items that are strictly BEFORE anchor
                    (item.dateTaken < anchorTime) || (item.dateTaken == anchorTime && item.id < anchorId)
                } else {
                    // Load newer part: only items that are strictly AFTER anchor
                    (item.dateTaken > anchorTime) || (item.dateTaken == anchorTime && item.id > anchorId)
                }
            }
        }

        // FINAL SORT: Ensure the result is definitely ordered
        val sorted = if (chosen != null) {
            filtered
        } else if (direction == QueryDirection.BEFORE) {
            // SQL ordered partly by date_modified, and the dateTaken fallback is applied only
            // afterwards. This in-memory (dateTaken, id) order is therefore what page boundaries
            // and minId/maxId rely on.
            filtered.sortedWith(compareByDescending<MediaItem> { it.dateTaken }.thenByDescending { it.id })
        } else {
            // The ascending AFTER order means take(limit) below keeps the rows just above the
            // anchor, not the newest in the store; reversing then returns them newest first.
            filtered.sortedWith(compareBy<MediaItem> { it.dateTaken }.thenBy { it.id })
        }

        // Return only the requested limit
        val result = sorted.take(limit)

        // REVERSE FOR AFTER: Loaded ASC (Old -> New), returned DESC (New -> Old)
        return if (direction == QueryDirection.AFTER) result.reversed() else result
    }

    /**
     * albumId is written before either path, so every query that follows reads the new album. A
     * different album or a non-refresh call resets everything; a refresh of the same album only
     * checks for newer rows.
     */
    fun loadMedia(albumId: String, isRefresh: Boolean = false) {
        val switchingAlbums = this.albumId != albumId
        Logger.d("DEBUG_ALBUM", "loadMedia: albumId=$albumId, isRefresh=$isRefresh, idChanged=$switchingAlbums")
        this.albumId = albumId

        if (switchingAlbums || !isRefresh) {
            resetAndReload()
        } else {
            // Same album refresh: only fetch newer items
            silentRefresh()
        }
    }

    /**
     * Used after every sort or grouping change, because query order and headers are fixed into
     * rows when they are built, and only a full reload rebuilds them.
     */
    private fun resetAndReload() {
        // Full reload: clear state and start over
        loadInitial()
        updateTotalCount()
    }

    /**
     * A chosen sort never pages, so a full reload is the only way to pick up changes there.
     * Reopening canLoadMoreNewer lets a refresh look again after an earlier empty page closed that
     * side. If a load is running, loadMoreNewer returns early and this refresh is not queued.
     */
    private fun silentRefresh() {
        // Check for new items without clearing the window
        val maxTs = timelineWindow.maxTimestamp

        if (maxTs == Long.MIN_VALUE || chosenSortOrder() != null) {
            // No data yet, or a chosen sort (which does not page)? load initial
            loadInitial()
        } else {
            // Reset "More Newer" flag to allow checking for new items
            _canLoadMoreNewer.value = true
            // Check for newer items
            loadMoreNewer()
        }
        updateTotalCount()
    }

    /**
     * Counts rows with the album filter and no date window by reading the cursor's row count, then
     * writes the flow from the IO dispatcher. albumId is read when the coroutine runs, not when it
     * is launched. A failure sets the count to 0.
     */
    private fun updateTotalCount() {
        viewModelScope.launch(Dispatchers.IO) {
            val contentUri = MediaStore.Files.getContentUri("external")
            val projection = arrayOf(MediaStore.Files.FileColumns._ID)

            val selectionBuilder = StringBuilder()
            val selectionArgsList = mutableListOf<String>()

            when (albumId) {
                "ID_FAVORITES" -> selectionBuilder.append("is_favorite = 1")
                "ID_ALL_MEDIA" -> {
                    selectionBuilder.append("media_type IN (?, ?)")
                    selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
                    selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
                }
                "ID_ALL_PHOTOS" -> {
                    selectionBuilder.append("media_type = ?")
                    selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
                }
                "ID_ALL_VIDEOS" -> {
                    selectionBuilder.append("media_type = ?")
                    selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
                }
                else -> {
                    selectionBuilder.append("bucket_id = ? AND media_type IN (?, ?)")
                    selectionArgsList.add(albumId)
                    selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
                    selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
                }
            }

            val selection = selectionBuilder.toString()
            val selectionArgs = selectionArgsList.toTypedArray()

            try {
                val cursor = getApplication<Application>().contentResolver.query(contentUri, projection, selection, selectionArgs, null)
                val count = cursor?.count ?: 0
                cursor?.close()
                _totalMediaCount.value = count
            } catch (e: Exception) {
                Logger.e("MediaViewModel", "Error counting media: ${e.message}")
                _totalMediaCount.value = 0
            }
        }
    }

    /** The ORDER BY of the sort chosen in the sort dialog; null for the timeline's own (date taken, newest first). */
    private fun chosenSortOrder(): String? {
        if (_currentSort.value == SortOption.TAKEN && !_isAscending.value) return null
        // Example: SIZE ascending gives "_size ASC, _id ASC". TAKEN ascending gives "datetaken
        // ASC, _id ASC", which also turns off paging and the date window. The _id tiebreak in the
        // same direction gives rows with equal keys a fixed order.
        val column = when (_currentSort.value) {
            SortOption.NAME -> "_display_name"; SortOption.SIZE -> "_size"; SortOption.KIND -> "media_type"
            SortOption.ADDED -> "date_added"; SortOption.MODIFIED -> "date_modified"; SortOption.TAKEN -> "datetaken"
        }
        val order = if (_isAscending.value) "ASC" else "DESC"
        return "$column $order, _id $order"
    }

    /**
     * Always reloads. Returning to TAKEN descending restores the paged timeline.
     */
    fun toggleSortOrder() {
        _isAscending.value = !_isAscending.value
        resetAndReload()
    }

    /**
     * Reloads only on a real change, unlike toggleSortOrder and updateSort, which always reload.
     */
    fun setSortOrder(ascending: Boolean) {
        if (_isAscending.value != ascending) {
            _isAscending.value = ascending
            resetAndReload()
        }
    }

    fun updateSort(option: SortOption) {
        _currentSort.value = option
        resetAndReload()
    }

    fun setSlideshowMedia(items: List<MediaItem>) {
        _slideshowMedia.value = items
    }

    /**
     * Headers are built into the rows, so the window is rebuilt for the change to take effect.
     */
    fun toggleGroupByDay() {
        _groupByDay.value = !_groupByDay.value
        resetAndReload()
    }

    fun setSelectionMode(enabled: Boolean) {
        _isSelectionMode.value = enabled
    }

    /**
     * Works on a copy and assigns it, so collectors of selectedUris see the change.
     */
    fun toggleSelection(uri: Uri) {
        val current = _selectedUris.value.toMutableSet()
        if (current.contains(uri)) {
            current.remove(uri)
        } else {
            current.add(uri)
        }
        _selectedUris.value = current
    }

    fun clearSelection() {
        _selectedUris.value = emptySet()
    }

    /**
     * From Android R, one system delete request covers every uri and is assigned directly as the
     * pending request; removal from the window waits for onDeleteRequestHandled. Below R, each uri
     * is deleted directly. Rows removed at once update the window and the count and emit
     * deletionCompleted. Failures are logged, or for the consent case turned into requests.
     */
    suspend fun deleteItems(uris: List<Uri>) {
        withContext(Dispatchers.IO) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val pendingIntent = MediaStore.createDeleteRequest(getApplication<Application>().contentResolver, uris)
                    _pendingDeleteRequest.value = DeleteRequest(pendingIntent.intentSender, uris)
                } else {
                    val resolver = getApplication<Application>().contentResolver
                    var deletedCount = 0
                    val successfulUris = mutableSetOf<Uri>()

                    uris.forEach { uri ->
                        try {
                            val rows = resolver.delete(uri, null, null)
                            // A uri counts as deleted only when at least one row went; zero rows
                            // is neither a success nor an error.
                            if (rows > 0) {
                                deletedCount++
                                successfulUris.add(uri)
                            }
                        } catch (e: Exception) {
                            // From Android Q, a uri that needs user consent becomes its own
                            // one-uri request. The first such request is published at once and the
                            // rest are queued behind it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e is RecoverableSecurityException) {
                                val intentSender = e.userAction.actionIntent.intentSender
                                val request = DeleteRequest(intentSender, listOf(uri))
                                // The lock covers the check of the pending request together with
                                // the queue. onDeleteRequestHandled promotes the next request
                                // under the same lock.
                                synchronized(queuedDeleteRequests) {
                                    if (_pendingDeleteRequest.value == null) _pendingDeleteRequest.value = request
                                    else queuedDeleteRequests.addLast(request)
                                }
                            } else {
                                Logger.e("MediaViewModel", "Error deleting item: ${e.message}", e)
                            }
                        }
                    }

                    if (deletedCount > 0) {
                        // The window and flows are updated on Main, the dispatcher the other
                        // window updates in this class run on. emit may suspend here until
                        // collectors receive it.
                        withContext(Dispatchers.Main) {
                            timelineWindow.removeItems(successfulUris)
                            _timelineItems.value = timelineWindow.items.toList()
                            // Lowered directly because this path does not reload.
                            // onDeleteRequestHandled leaves the count to the refresh's recount
                            // instead.
                            _totalMediaCount.value = _totalMediaCount.value - deletedCount
                            _deletionCompleted.emit(true)
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.e("MediaViewModel", "Error in deleteItems: ${e.message}", e)
                _error.value = "Delete failed: ${e.localizedMessage}"
            }
        }
    }

    /**
     * The new state is computed from the item passed in, not read from the store. From Android R,
     * IS_FAVORITE is written directly. Zero updated rows or a RecoverableSecurityException switch
     * to a consent request, and local state then changes only in onFavoriteRequestHandled. Below R
     * nothing is written to MediaStore.
     */
    fun toggleFavorite(item: MediaItem) {
        val newState = !item.isFavorited
        Logger.i("MediaViewModel", "toggleFavorite: START for ID=${item.id}, newState=$newState, URI=${item.uri}")
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val values = ContentValues().apply {
                        put(MediaStore.MediaColumns.IS_FAVORITE, if (newState) 1 else 0)
                    }

                    try {
                        val rows = getApplication<Application>().contentResolver.update(item.uri, values, null, null)
                        Logger.d("MediaViewModel", "toggleFavorite: MediaStore updated. Rows affected: $rows. Expected: 1")
                        if (rows == 0) {
                            Logger.w("MediaViewModel", "toggleFavorite: Direct update failed (Rows=0). Attempting createFavoriteRequest...")
                            requestFavorite(item, newState)
                            return@launch
                        }
                    } catch (e: Exception) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e is RecoverableSecurityException) {
                            Logger.w("MediaViewModel", "toggleFavorite: Caught RecoverableSecurityException. Attempting createFavoriteRequest...")
                            requestFavorite(item, newState)
                            return@launch
                        } else {
                            // Any other exception goes to the outer catch, which logs it and sets
                            // _error.
                            throw e
                        }
                    }
                } else {
                    Logger.d("MediaViewModel", "toggleFavorite: SDK < 30, only updating local state.")
                }
                // Reached only after a direct update that changed rows, or below Android R.
                updateLocalFavoriteState(item, newState)
            } catch (e: Exception) {
                Logger.e("MediaViewModel", "toggleFavorite: FAILED. Error: ${e.message}", e)
                _error.value = "Failed to update favorite: ${e.localizedMessage}"
            }
        }
    }

    /**
     * Called only inside the Android R branch of toggleFavorite. The item and target state are
     * carried in FavoriteRequest, so the callback can apply them without recomputing.
     */
    private fun requestFavorite(item: MediaItem, newState: Boolean) {
        val uris = listOf(item.uri)
        val request = MediaStore.createFavoriteRequest(getApplication<Application>().contentResolver, uris, newState)
        _pendingFavoriteRequest.value = FavoriteRequest(request.intentSender, item, newState)
    }

    /**
     * Switches to Main before calling applyLocalFavoriteState, matching the other window updates
     * here.
     */
    private suspend fun updateLocalFavoriteState(item: MediaItem, newState: Boolean) {
        withContext(Dispatchers.Main) {
            applyLocalFavoriteState(newState, item)
        }
    }

    /**
     * Each request pairs the IntentSender returned by MediaStore with the data to apply once the
     * user agrees.
     */
    data class FavoriteRequest(val intentSender: IntentSender, val item: MediaItem, val newState: Boolean)
    data class DeleteRequest(val intentSender: IntentSender, val uris: List<Uri>)

    /**
     * The pending request is cleared even on failure. Only a successful result applies the state
     * captured when the request was made.
     */
    fun onFavoriteRequestHandled(success: Boolean) {
        val item = _pendingFavoriteRequest.value
        _pendingFavoriteRequest.value = null
        if (success && item != null) {
            viewModelScope.launch {
                updateLocalFavoriteState(item.item, item.newState)
            }
        }
    }

    /**
     * The finished request is read before the next queued one (or null) replaces it under the
     * lock, so queued consents are offered one after another.
     */
    fun onDeleteRequestHandled(success: Boolean) {
        val request = _pendingDeleteRequest.value
        synchronized(queuedDeleteRequests) {
            _pendingDeleteRequest.value = queuedDeleteRequests.removeFirstOrNull()
        }
        if (success && request != null) {
            val uris = request.uris.toSet()
            // Update on the main thread
            viewModelScope.launch(Dispatchers.Main) {
                // Removal and the completion event run on Main. The loadMedia call below then
                // refreshes the same album and recounts it.
                timelineWindow.removeItems(uris)
                _timelineItems.value = timelineWindow.items.toList()
                _deletionCompleted.emit(true)
            }
            // The reload recounts, so the count is not lowered here as well: a recount that
            // finished first would be lowered a second time.
            loadMedia(albumId, true)
        }
    }

    /**
     * Returns a content uri for every row matching the album filter, with no date window, limit or
     * order. Rows that are not videos, including rows whose media_type could not be read (-1), are
     * built on the images collection URI.
     */
    suspend fun getAllUris(): List<Uri> {
        return withContext(Dispatchers.IO) {
            val contentUri = MediaStore.Files.getContentUri("external")
            val projectionId = MediaStore.Files.FileColumns._ID
            val projectionType = MediaStore.Files.FileColumns.MEDIA_TYPE

            val selectionBuilder = StringBuilder()
            val selectionArgsList = mutableListOf<String>()

            when (albumId) {
                "ID_FAVORITES" -> {
                    selectionBuilder.append("is_favorite = 1")
                }
                "ID_ALL_MEDIA" -> {
                    selectionBuilder.append("media_type IN (?, ?)")
                    selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
                    selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
                }
                "ID_ALL_PHOTOS" -> {
                    selectionBuilder.append("media_type = ?")
                    selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
                }
                "ID_ALL_VIDEOS" -> {
                    selectionBuilder.append("media_type = ?")
                    selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
                }
                else -> {
                    selectionBuilder.append("bucket_id = ? AND media_type IN (?, ?)")
                    selectionArgsList.add(albumId)
                    selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
                    selectionArgsList.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
                }
            }

            val selection = selectionBuilder.toString()
            val selectionArgs = selectionArgsList.toTypedArray()

            val uris = mutableListOf<Uri>()
            val cursor = getApplication<Application>().contentResolver.query(
                contentUri,
                arrayOf(projectionId, projectionType),
                selection,
                selectionArgs,
                null
            )

            cursor?.use {
                val idColumn = it.getColumnIndexOrThrow(projectionId)
                val typeColumn = it.getColumnIndex(projectionType)

                while (it.moveToNext()) {
                    val id = it.getLong(idColumn)
                    val mediaTypeValue = if (typeColumn >= 0) it.getInt(typeColumn) else -1
                    val isVideo = mediaTypeValue == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    val mediaUri = ContentUris.withAppendedId(
                        if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id
                    )
                    uris.add(mediaUri)
                }
            }
            uris
        }
    }

    /**
     * Selects the whole album, not only the loaded window, and turns on selection mode. It sets
     * _isLoading without checking it, and finishLoading at the end may start a deferred initial
     * load.
     */
    fun selectAll() {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val allUris = getAllUris()
                _selectedUris.value = allUris.toSet()
                _isSelectionMode.value = true
            } catch (e: Exception) {
                Logger.e("MediaViewModel", "Error selecting all", e)
            } finally {
                finishLoading()
            }
        }
    }

    /**
     * Walks the loaded rows in window order and takes the last selected photo, preferring its
     * thumbnailUri. If no selected photo is loaded, it returns the last uri of the argument, or
     * null for an empty list.
     */
    fun getLastSelectedUri(selectedUris: List<Uri>): Uri? {
        val itms = timelineItems.value
        val lastPhoto = itms.filterIsInstance<TimelineItem.Photo>()
            .lastOrNull { it.media.uri in selectedUris }

        return lastPhoto?.media?.thumbnailUri ?: lastPhoto?.media?.uri
            ?: selectedUris.lastOrNull()
    }
}
