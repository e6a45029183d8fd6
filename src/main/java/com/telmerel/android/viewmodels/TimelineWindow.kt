package com.telmerel.android.viewmodels

import android.net.Uri

/**
 * 本地窗口管理器：维护本地数据及其边界
 */
class TimelineWindow(
    private val maxSize: Int = 1000
) {
    // 核心数据列表 (状态持有)
    private val _items = mutableListOf<TimelineItem>()
    val items: List<TimelineItem> get() = _items

    // Bounds
    var minTimestamp: Long = Long.MAX_VALUE
    var maxTimestamp: Long = Long.MIN_VALUE
    var minId: Long = -1L
    var maxId: Long = -1L

    // Set for a sort chosen by the user: items keep the order they were given in
    var keepOrder = false

    /**
     * 清空
     */
    fun clear() {
        _items.clear()
        updateBounds()
    }

    /**
     * 重置并填充新数据 (全量刷新)
     */
    fun reset(newItems: List<TimelineItem>) {
        _items.clear()
        _items.addAll(newItems)
        deduplicate()
        updateBounds()
    }

    /**
     * 向列表中追加（或向下加载）数据
     * @return 此操作中新加入的实际数量
     */
    fun append(newItems: List<TimelineItem>): Int {
        if (newItems.isEmpty()) return 0

        val currentIds = _items.map { it.id }.toSet()
        // Counted before adding, against ids already held.
        val trulyAddedCount = newItems.count { it.id !in currentIds }

        _items.addAll(newItems)
        // Keeps the first copy of each id, so existing items win over re-sent ones; then re-sorts.
        deduplicate()

        // Trim offscreen items if max size exceeded (remove from the top)
        if (_items.size > maxSize) {
            // After sorting, index 0 is the newest item. For example, 1030 items with maxSize 1000
            // drops the 30 newest.
            val trimCount = _items.size - maxSize
            for (i in 0 until trimCount) {
                _items.removeAt(0)
            }
        }

        updateBounds()
        return trulyAddedCount
    }

    /**
     * 向列表开头添加（处理新文件或向上滚动加载）
     * @return 此操作中新加入的实际数量
     */
    fun prepend(newItems: List<TimelineItem>): Int {
        if (newItems.isEmpty()) return 0

        val currentIds = _items.map { it.id }.toSet()
        val trulyAddedCount = newItems.count { it.id !in currentIds }

        _items.addAll(0, newItems)
        // New items sit in front here, so on duplicate ids the new copy is kept and the old one
        // dropped.
        deduplicate()

        // Trim offscreen items if max size exceeded (remove from the bottom)
        if (_items.size > maxSize) {
            // Drops the oldest items from the end, so the prepended newer data is kept.
            val trimCount = _items.size - maxSize
            for (i in 0 until trimCount) {
                _items.removeAt(_items.size - 1)
            }
        }

        updateBounds()
        return trulyAddedCount
    }

    /**
     * 根据 URI 从数据中删除项
     */
    fun removeItems(uris: Set<Uri>) {
        val iter = _items.iterator()
        var anyRemoved = false
        while (iter.hasNext()) {
            val item = iter.next()
            if (item is TimelineItem.Photo && uris.contains(item.media.uri)) {
                iter.remove()
                anyRemoved = true
            }
        }
        if (anyRemoved) {
            // 删除没有照片的日期标题
            val it = _items.listIterator()
            while (it.hasNext()) {
                val item = it.next()
                if (item is TimelineItem.Header) {
                    val nextIdx = it.nextIndex()
                    // A header is kept only when a photo directly follows it. A following header
                    // or the end of the list means it is empty.
                    if (nextIdx >= _items.size || _items[nextIdx] !is TimelineItem.Photo) {
                        it.remove()
                    }
                }
            }
            updateBounds()
        }
    }

    private fun deduplicate() {
        val seen = LinkedHashSet<String>()
        val iter = _items.iterator()
        while (iter.hasNext()) {
            val item = iter.next()
            if (!seen.add(item.id)) {
                iter.remove()
            }
        }
        // 再次排序确保安全
        if (!keepOrder) _items.sortWith { a, b ->
            if (a.timestamp != b.timestamp) {
                b.timestamp.compareTo(a.timestamp) // Descending date
            } else {
                val idA = when (a) {
                    is TimelineItem.Photo -> a.media.id
                    is TimelineItem.Header -> a.virtualId
                    else -> -1L
                }
                val idB = when (b) {
                    is TimelineItem.Photo -> b.media.id
                    is TimelineItem.Header -> b.virtualId
                    else -> -1L
                }
                // On equal timestamps the larger id comes first, which puts headers ahead of
                // photos.
                idB.compareTo(idA) // Descending ID if same timestamp
            }
        }
    }

    private fun updateBounds() {
        if (_items.isEmpty()) {
            // Inverted sentinels mark an empty window; min and max ids use -1.
            minTimestamp = Long.MAX_VALUE
            maxTimestamp = Long.MIN_VALUE
            minId = -1L
            maxId = -1L
            return
        }

        // Since list is sorted DESC (latest -> oldest)
        // Top item has the latest timestamp / biggest ID
        // Bottom item has the oldest timestamp / smallest ID

        // Find the latest actual photo at the start of the list
        val firstPhoto = _items.firstOrNull { it is TimelineItem.Photo } as? TimelineItem.Photo

        // Find the oldest actual photo at the end of the list
        val lastPhoto = _items.lastOrNull { it is TimelineItem.Photo } as? TimelineItem.Photo

        // With no photos, timestamps fall back to the first and last items and ids stay -1.
        maxTimestamp = firstPhoto?.timestamp ?: _items.first().timestamp
        minTimestamp = lastPhoto?.timestamp ?: _items.last().timestamp

        maxId = firstPhoto?.media?.id ?: -1L
        minId = lastPhoto?.media?.id ?: -1L
    }
}
