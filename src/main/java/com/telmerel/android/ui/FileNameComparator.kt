package com.telmerel.android.ui

import java.io.File

// Orders a "SyncDrop" directory ahead of all other entries.
class FileNameComparator : Comparator<File> {
    override fun compare(f1: File, f2: File): Int {
        val aIsSync = if (f1.isDirectory && f1.name == "SyncDrop") 0 else 1
        val bIsSync = if (f2.isDirectory && f2.name == "SyncDrop") 0 else 1
        // Every other pair compares as equal, so a stable sort keeps their existing order.
        return compareValues(aIsSync, bIsSync)
    }
}
