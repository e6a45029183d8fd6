/*
 * Builds the album list for the UI by querying MediaStore for every image and video row, newest
 * first by date added, and reducing those rows in one pass into per-bucket albums plus virtual
 * All, All Photos, All Videos and Favorites entries. Results, the loading flag and the last error
 * are published through three read-only StateFlows backed by private MutableStateFlows that only
 * loadAlbums writes. A ContentObserver registered in init triggers a silent reload whenever the
 * observed MediaStore URIs change, and onCleared unregisters it. Each call to loadAlbums launches
 * its own coroutine, so overlapping calls each write their result when they finish.
 */
package com.telmerel.android.viewmodels

import android.app.Application
import android.content.ContentUris
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.telmerel.android.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlbumViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Previous contents stay in place when a load fails, because only a successful load assigns
     * it.
     */
    private val _albums = MutableStateFlow<List<Album>>(emptyList())
    val albums: StateFlow<List<Album>> = _albums.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Reset to null at the start of every load, so a retry that succeeds also clears an old
     * message.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Declared above init so it is already initialized when init registers it. Its Handler uses
     * the main looper, so onChange runs on the main thread.
     */
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            Logger.d("AlbumViewModel", "MediaStore changed, refreshing albums silently...")
            loadAlbums(isSilent = true)
        }
    }

    /**
     * The first load starts before the observers are registered, so a change arriving in between
     * still causes a silent reload once they are.
     */
    init {
        loadAlbums()
        val resolver = getApplication<Application>().contentResolver
        resolver.registerContentObserver(MediaStore.Files.getContentUri("external"), true, observer)
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
        resolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer)
    }

    /**
     * With isSilent true and a non-empty list, the spinner is not shown and the old list stays
     * visible until the new result replaces it.
     */
    fun loadAlbums(isSilent: Boolean = false) {
        viewModelScope.launch {
            try {
                // Show loading indicator only if it's NOT a silent update or if current list is empty
                if (!isSilent || _albums.value.isEmpty()) {
                    _isLoading.value = true
                }
                _error.value = null

                // The query and the row loop run on the IO dispatcher, and the finished list is
                // handed back to the launching coroutine.
                val result = withContext(Dispatchers.IO) {
                    val collection = MediaStore.Files.getContentUri("external")
                    val projection = arrayOf(
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.BUCKET_ID,
                        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                        MediaStore.Files.FileColumns.MEDIA_TYPE,
                        MediaStore.Files.FileColumns.IS_FAVORITE
                    )
                    
                    // The two placeholders are bound to the image and video type codes, so every
                    // row the loop sees is one of those two kinds.
                    val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (?, ?)"
                    val selectionArgs = arrayOf(
                        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
                    )
                    
                    val albumMap = mutableMapOf<String, Album>()

                    // Totals for the virtual albums. Each first-URI variable keeps the newest
                    // matching row, because rows arrive sorted by DATE_ADDED descending.
                    var totalCount = 0
                    var photoCount = 0
                    var videoCount = 0
                    var favoritesCount = 0
                    var firstMediaUri: Uri? = null
                    var firstPhotoUri: Uri? = null
                    var firstVideoUri: Uri? = null
                    var firstFavoriteUri: Uri? = null

                    // A null cursor leaves all counts at zero and the map empty, so the result is
                    // an empty list rather than an error.
                    getApplication<Application>().contentResolver.query(
                        collection, projection, selection, selectionArgs,
                        "${MediaStore.Files.FileColumns.DATE_ADDED} DESC"
                    )?.use { cursor ->
                        val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                        val bucketIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_ID)
                        val bucketNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)
                        val mediaTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE)
                        val isFavoriteColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.IS_FAVORITE)

                        while (cursor.moveToNext()) {
                            totalCount++
                            val id = cursor.getLong(idColumn)
                            val mediaType = cursor.getInt(mediaTypeColumn)
                            val uri = ContentUris.withAppendedId(collection, id)
                            
                            if (firstMediaUri == null) firstMediaUri = uri
                            
                            if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                                photoCount++
                                if (firstPhotoUri == null) firstPhotoUri = uri
                            } else if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                                videoCount++
                                if (firstVideoUri == null) firstVideoUri = uri
                            }

                            // An IS_FAVORITE value of 1 counts the row as a favorite whether it is
                            // a photo or a video.
                            if (cursor.getInt(isFavoriteColumn) == 1) {
                                favoritesCount++
                                if (firstFavoriteUri == null) firstFavoriteUri = uri
                            }
                            
                            val bucketId = cursor.getString(bucketIdColumn)
                            val bucketName = cursor.getString(bucketNameColumn) ?: "Unknown Album"

                            // The first row seen for a bucket creates its Album with a count of 0
                            // and that row as thumbnail, which is the bucket's newest item. The
                            // copy on the next line then adds one for every row, including that
                            // first one. Example: a bucket with three rows ends with mediaCount 3
                            // and the newest row as thumbnail.
                            val album = albumMap.computeIfAbsent(bucketId) {
                                Album(
                                    id = bucketId,
                                    name = bucketName,
                                    thumbnailUri = uri,
                                    mediaCount = 0
                                )
                            }
                            albumMap[bucketId] = album.copy(mediaCount = album.mediaCount + 1)
                        }
                    } ?: Logger.e("AlbumViewModel", "Cursor is null for albums. Permission issue?")

                    val resultList = mutableListOf<Album>()
                    
                    // Virtual albums come first, in a fixed order, and each appears only if its
                    // count is non-zero. Example: 5 photos, 2 videos and 1 favorite give All(7),
                    // All Photos(5), All Videos(2), Favorites(1).
                    if (totalCount > 0) {
                        resultList.add(Album("ID_ALL_MEDIA", "All", firstMediaUri, totalCount))
                    }
                    if (photoCount > 0) {
                        resultList.add(Album("ID_ALL_PHOTOS", "All Photos", firstPhotoUri, photoCount))
                    }
                    if (videoCount > 0) {
                        resultList.add(Album("ID_ALL_VIDEOS", "All Videos", firstVideoUri, videoCount))
                    }
                    if (favoritesCount > 0) {
                        resultList.add(Album("ID_FAVORITES", "Favorites", firstFavoriteUri, favoritesCount))
                    }
                    
                    // Real buckets follow, sorted by display name. sortedBy is stable, so buckets
                    // with equal names keep their map order.
                    resultList.addAll(albumMap.values.sortedBy { it.name })
                    
                    // The first entry named SyncDrop is moved to index 0, ahead of the virtual
                    // albums as well.
                    val syncFolderIndex = resultList.indexOfFirst { it.name == "SyncDrop" }
                    if (syncFolderIndex != -1) {
                        val syncAlbum = resultList.removeAt(syncFolderIndex)
                        resultList.add(0, syncAlbum)
                    }
                    
                    resultList
                }
                _albums.value = result
            } catch (e: Exception) {
                Logger.e("AlbumViewModel", "Error loading albums: ${e.message}", e)
                // The error text uses localizedMessage, which can be null, giving a message that
                // ends in null.
                _error.value = "Failed to load albums: ${e.localizedMessage}"
            } finally {
                // Runs on success and on failure, so the flag is always cleared, even for silent
                // loads that never set it.
                _isLoading.value = false
            }
        }
    }

    /**
     * Runs when the ViewModel is destroyed. Removing the observer here stops further onChange
     * callbacks from launching loads.
     */
    override fun onCleared() {
        super.onCleared()
        getApplication<Application>().contentResolver.unregisterContentObserver(observer)
    }
}
