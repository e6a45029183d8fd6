/*
 * Plays the system MediaStore for Robolectric tests: install registers a TestMediaStore under the
 * media authority, and addMedia inserts rows into its in-memory SQLite "files" table through the
 * app's ContentResolver. Queries, updates and deletes all pass through where, which folds a
 * numeric id at the end of the URI into the selection, so item URIs and collection URIs behave
 * alike. call records the requested method and answers with a PendingIntent, and openFile maps a
 * row id to a cache file. laidOutGrid and until pump the main looper until the UI shows the
 * expected rows.
 */
package com.telmerel.android.media

import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmerel.android.testing.ComposeHarness
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The test's MediaStore: an in-memory "files" table behind the media authority, answering the
 * queries (selection, sort, limit, offset), updates, deletes and request calls the app makes.
 */
class TestMediaStore : ContentProvider() {
    /**
     * Set in onCreate; every other method here assumes that has already run.
     */
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // A null path gives an in-memory database, so rows last only as long as this provider
        // instance.
        db = SQLiteDatabase.create(null)
        // is_favorite defaults to 0, so a row inserted without it counts as not favourite.
        db.execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_type INTEGER, datetaken INTEGER, " +
                "date_added INTEGER, date_modified INTEGER, _display_name TEXT, _size INTEGER, " +
                "is_favorite INTEGER DEFAULT 0, bucket_id TEXT, bucket_display_name TEXT, " +
                "mime_type TEXT, is_pending INTEGER, relative_path TEXT)"
        )
        return true
    }

    /**
     * Turns an item URI into a row filter. For FILES/42 with selection "media_type = ?" and args
     * ["1"], it returns "(media_type = ?) AND _id = ?" with ["1", "42"]. For FILES itself, whose
     * last segment "file" is not a number, the selection and args pass through unchanged.
     */
    private fun where(uri: Uri, selection: String?, args: Array<String>?): Pair<String?, Array<String>?> {
        val id = uri.lastPathSegment?.toLongOrNull() ?: return selection to args
        // The parentheses keep an OR in the caller's selection from escaping the id condition.
        val sel = if (selection.isNullOrEmpty()) "_id = ?" else "($selection) AND _id = ?"
        return sel to ((args ?: emptyArray()) + id.toString())
    }

    override fun query(uri: Uri, projection: Array<String>?, queryArgs: Bundle?, cancellationSignal: CancellationSignal?): Cursor {
        val (sel, args) = where(
            uri,
            queryArgs?.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
            queryArgs?.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS)
        )
        // A missing limit reads as -1 and means no LIMIT clause, and the offset is used only
        // together with a limit. Limit 20 and offset 40 give "40,20", which returns rows 41 to 60.
        val limit = queryArgs?.getInt(ContentResolver.QUERY_ARG_LIMIT, -1) ?: -1
        val offset = queryArgs?.getInt(ContentResolver.QUERY_ARG_OFFSET, 0) ?: 0
        return db.query(
            "files", projection, sel, args, null, null,
            queryArgs?.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER),
            if (limit >= 0) "$offset,$limit" else null
        )
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val (sel, args) = where(uri, selection, selectionArgs)
        return db.query("files", projection, sel, args, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // The new row id becomes the last path segment, which addMedia parses back.
        val id = db.insert("files", null, values)
        return Uri.withAppendedPath(uri, id.toString())
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val (sel, args) = where(uri, selection, selectionArgs)
        return db.update("files", values, sel, args)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val (sel, args) = where(uri, selection, selectionArgs)
        return db.delete("files", sel, args)
    }

    /** createDeleteRequest / createFavoriteRequest: hands back a PendingIntent for the system dialog. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle = Bundle().apply {
        // Shared through the companion object, so it keeps the last method name across tests in
        // the process until it is overwritten.
        lastCall = method
        // The PendingIntent wraps an Intent whose action is the method name, giving the app
        // something to launch as the system confirmation dialog.
        putParcelable(MediaStore::class.java.getField("EXTRA_RESULT").get(null) as String, PendingIntent.getActivity(context, 0, Intent(method), PendingIntent.FLAG_IMMUTABLE))
    }

    override fun getType(uri: Uri): String? = null

    /** A row's bytes, in [mediaFile]: what the app reads when it sends and writes when it receives. */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(context!!.mediaFile(uri.lastPathSegment!!.toLong()), ParcelFileDescriptor.parseMode(mode))

    companion object {
        var lastCall: String? = null
        val FILES: Uri = MediaStore.Files.getContentUri("external")
        const val DAY = 86_400_000L

        // Each row id maps to one cache file, so openFile and the tests agree on where a row's
        // bytes live.
        fun Context.mediaFile(id: Long) = File(cacheDir, "media-$id")

        fun install(): TestMediaStore = Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)

        /** Adds one row and returns its id. */
        fun ContentResolver.addMedia(
            name: String, taken: Long, video: Boolean = false, bucket: String = "Camera", favorite: Boolean = false,
        ): Long = insert(FILES, ContentValues().apply {
            // datetaken is in milliseconds, while date_added and date_modified are in seconds: a
            // taken value of one DAY (86_400_000) stores 86400 in both.
            put("media_type", if (video) MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO else MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
            put("datetaken", taken)
            put("date_added", taken / 1000)
            put("date_modified", taken / 1000)
            put("_display_name", name)
            put("_size", 100)
            put("is_favorite", if (favorite) 1 else 0)
            // bucket_id comes from the bucket name, so rows with the same bucket name fall into
            // the same album.
            put("bucket_id", bucket.hashCode().toString())
            put("bucket_display_name", bucket)
        })!!.lastPathSegment!!.toLong()

        // Depth-first search of the view tree that returns the first RecyclerView, or null if
        // there is none.
        private fun View.recycler(): RecyclerView? = this as? RecyclerView
            ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).recycler() } }

        /** The album grid (a RecyclerView) once it shows [count] rows, laid out on a phone-sized screen. */
        fun ComposeHarness.laidOutGrid(count: Int): RecyclerView {
            // Settles 50 ms per pass until the adapter reports exactly count items.
            until { settle(50); activity.window.decorView.recycler()?.adapter?.itemCount == count }
            settle()
            return activity.window.decorView.recycler()!!.apply {
                // Lays the grid out at a fixed 1080 by 1920 size, so its children have real
                // positions for the test to inspect.
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
        }

        /** Runs the main looper until [done] holds (view model work hops to IO and back). */
        fun until(done: () -> Boolean) {
            // After 30 s of wall-clock time the check throws "timed out".
            val end = System.currentTimeMillis() + 30_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                // Runs the queued main-looper tasks, then sleeps so background threads can post
                // more work.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
    }
}
