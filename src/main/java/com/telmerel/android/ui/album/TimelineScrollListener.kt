package com.telmerel.android.ui.album

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The callbacks fire on every scroll event while in range, so callers must ignore repeated calls.
 * In a short list both can fire together.
 */
class TimelineScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val threshold: Int = 20, // Trigger load when within 20 items of either end
    private val onLoadMoreOlder: () -> Unit,
    private val onLoadMoreNewer: () -> Unit
) : RecyclerView.OnScrollListener() {

    private val handler = Handler(Looper.getMainLooper())
    private var clearSuppressRunnable: Runnable? = null

    /**
     * When true, pagination callbacks are suppressed.
     *
     * The flag stays true for a cooldown window (default 2 s) after suppressAfterJump()
     * is called.
     */
    var isSuppressed: Boolean = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val total = layoutManager.itemCount
        if (total == 0 || isSuppressed) return

        val lastVisiblePos = layoutManager.findLastVisibleItemPosition()
        
        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()

        // Trigger load of older items (bottom)
        if (lastVisiblePos != RecyclerView.NO_POSITION &&
            lastVisiblePos >= total - threshold) {
            onLoadMoreOlder()
        }

        // Trigger load of newer items (top)
        if (firstVisiblePos != RecyclerView.NO_POSITION &&
            firstVisiblePos <= threshold) {
            onLoadMoreNewer()
        }
    }

    /**
     * Call this right after any programmatic scroll (scrollToPosition, etc.)
     * to prevent spurious load calls while the RecyclerView re-lays-out.
     * Default window is 2 seconds.
     */
    fun suppressAfterJump(cooldownMs: Long = 2_000L) {
        // Drops an earlier timer so it cannot clear the flag before this cooldown ends.
        clearSuppressRunnable?.let { handler.removeCallbacks(it) }
        isSuppressed = true
        clearSuppressRunnable = Runnable { isSuppressed = false }
        handler.postDelayed(clearSuppressRunnable!!, cooldownMs)
    }

    /**
     * Cancels any pending cooldown and suppresses loads until the flag
     * is cleared again.
     */
    fun suppressDuringDrag() {
        // No timer is scheduled. The flag stays true until suppressAfterJump's timer runs or
        // isSuppressed is set false.
        clearSuppressRunnable?.let { handler.removeCallbacks(it) }
        clearSuppressRunnable = null
        isSuppressed = true
    }
}
