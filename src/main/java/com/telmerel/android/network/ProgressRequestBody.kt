/*
 * Streams an InputStream into an OkHttp request body in 8 KB chunks and calls onProgress with the
 * running byte total after each chunk. The declared length is the given fileSize, not a count
 * taken from the stream.
 */
package com.telmerel.android.network

import java.io.InputStream
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink

class ProgressRequestBody(
    private val mimeType: String,
    private val fileSize: Long,
    private val inputStream: InputStream,
    private val onProgress: (bytesSent: Long) -> Unit
) : RequestBody() {

    override fun contentType(): MediaType? = mimeType.toMediaType()

    override fun contentLength(): Long = fileSize

    override fun writeTo(sink: BufferedSink) {
        var totalBytesRead = 0L
        val buffer = ByteArray(8192)
        // Example: when each read fills the buffer, a 20000-byte stream reports 8192, 16384 and
        // then 20000.
        var bytesRead = inputStream.read(buffer)
        while (bytesRead != -1) {
            sink.write(buffer, 0, bytesRead)
            totalBytesRead += bytesRead
            onProgress(totalBytesRead)
            bytesRead = inputStream.read(buffer)
        }
    }
}
