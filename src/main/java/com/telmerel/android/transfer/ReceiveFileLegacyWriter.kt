/*
 * Streams one incoming file's bytes from the data input into a temp file through the helper. The
 * helper's boolean outcome is stored in a shared flag that the caller reads after write returns.
 */
package com.telmerel.android.transfer

import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileOutputStream

import kotlin.jvm.internal.Ref

internal class ReceiveFileLegacyWriter(
    private val tempFile: File,
    private val receiveSuccess: Ref.BooleanRef,
    private val helper: FileReceiverHelper,
    private val dataInputStream: DataInputStream,
    private val fileName: String,
    private val fileSize: Long,
    private val fileIndex: Int
) {
    fun write() {
        // The use block flushes and closes the buffered stream even if readFileData throws, and in
        // that case receiveSuccess keeps its earlier value.
        BufferedOutputStream(FileOutputStream(tempFile)).use { output ->
            receiveSuccess.element = helper.readFileData(
                dataInputStream,
                output,
                fileName,
                fileSize,
                fileIndex
            )
        }
    }
}
