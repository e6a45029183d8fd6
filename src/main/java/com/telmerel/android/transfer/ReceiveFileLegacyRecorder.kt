/*
 * Records a received file's name, absolute path and video flag in the helper's recent-received
 * list.
 */
package com.telmerel.android.transfer

import java.io.File

internal class ReceiveFileLegacyRecorder(
    private val helper: FileReceiverHelper,
    private val fileName: String,
    private val uniqueOutputFile: File,
    private val isVideo: Boolean
) {
    suspend fun record() {
        // If the helper has no recentReceivedManager, the safe call skips recording and record
        // still returns normally.
        helper.recentReceivedManager?.addItem(
            fileName,
            uniqueOutputFile.absolutePath,
            isVideo
        )
    }
}
