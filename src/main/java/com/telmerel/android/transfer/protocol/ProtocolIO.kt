/*
 * Frames messages on byte streams as a 4-byte big-endian length followed by that many payload
 * bytes, and carries JSON text in those frames through protocolJson. Reading goes readExactly,
 * then readInt, then readMessage, then JSON decoding; writing goes JSON encoding, then
 * writeMessage, which writes length and payload and flushes. readMessageHeader returns the raw
 * text with its header, so callers can choose a full message type and decode the same text again
 * with the parse functions. The typed send and read helpers pair up by message kind, so both peers
 * must agree on the order of messages.
 */
package com.telmerel.android.transfer.protocol

import com.telmerel.android.util.Logger
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

object ProtocolIO {
    /**
     * A declared length above 104,857,600 bytes (100 MiB) is rejected before any buffer is
     * allocated.
     */
    private const val MAX_MESSAGE_SIZE = 100 * 1024 * 1024

    @Throws(IOException::class)
    fun readInt(input: InputStream): Int {
        // The first byte is the most significant, so bytes 00 00 01 00 give 256; masking with 0xFF
        // stops bytes above 0x7F from sign-extending.
        val b = readExactly(input, 4)
        return ((b[0].toInt() and 0xFF) shl 24) or
            ((b[1].toInt() and 0xFF) shl 16) or
            ((b[2].toInt() and 0xFF) shl 8) or
            (b[3].toInt() and 0xFF)
    }

    @Throws(IOException::class)
    fun writeInt(output: OutputStream, value: Int) {
        // Writes the most significant byte first to match readInt, so 0x01020304 goes out as 1, 2,
        // 3, 4; a negative value goes out in two's complement.
        output.write((value ushr 24) and 0xFF)
        output.write((value ushr 16) and 0xFF)
        output.write((value ushr 8) and 0xFF)
        output.write(value and 0xFF)
    }

    @Throws(IOException::class)
    fun readMessage(input: InputStream): ByteArray {
        val length = readInt(input)
        // A zero-length frame, such as an empty payload written by writeMessage, fails here on the
        // reading side.
        if (length <= 0 || length > MAX_MESSAGE_SIZE) {
            throw IOException("Invalid message length: $length")
        }
        return readExactly(input, length)
    }

    fun writeMessage(output: OutputStream, data: ByteArray) {
        writeInt(output, data.size)
        output.write(data)
        // Flushing pushes the whole frame through any buffering before the caller goes on to wait
        // for a reply.
        output.flush()
    }

    @Throws(IOException::class)
    inline fun <reified T> readJsonMessage(input: InputStream): T {
        val bytes = readMessage(input)
        val text = String(bytes, Charsets.UTF_8)
        // The full decoded text is logged, including any message content.
        Logger.d("ProtocolIO", "📥 Received message: $text")
        return protocolJson.decodeFromString<T>(text)
    }

    inline fun <reified T> writeJsonMessage(output: OutputStream, message: T) {
        val text = protocolJson.encodeToString<T>(message)
        Logger.d("ProtocolIO", "📤 Sending message: $text")
        writeMessage(output, text.toByteArray(Charsets.UTF_8))
    }

    @Throws(IOException::class)
    fun readMessageHeader(input: InputStream): Pair<MessageHeader, String> {
        val bytes = readMessage(input)
        val text = String(bytes, Charsets.UTF_8)
        // Only the header fields are read here; protocolJson skips the message's other keys
        // because it ignores unknown keys.
        val header = protocolJson.decodeFromString<MessageHeader>(text)
        return header to text
    }

    fun sendFilesHeader(
        output: OutputStream,
        files: List<FileInfo>,
        deviceName: String,
        albumName: String? = null,
        sendTrailers: Boolean = true,
        version: String = "2.0"
    ) {
        // Arguments left at their defaults are still serialized, because protocolJson encodes
        // defaults.
        val m = FilesMessage.create(files, deviceName, albumName, sendTrailers, version)
        writeJsonMessage(output, m)
    }

    @Throws(IOException::class)
    fun consumeFileEndTrailer(input: InputStream): FileEndMessage {
        return readJsonMessage<FileEndMessage>(input)
    }

    fun sendFileEndTrailer(output: OutputStream, md5: String) {
        val t = FileEndMessage.create(md5)
        writeJsonMessage(output, t)
    }

    @Throws(IOException::class)
    fun readBatchAck(input: InputStream): BatchAckMessage {
        return readJsonMessage<BatchAckMessage>(input)
    }

    fun sendBatchAck(output: OutputStream, successCount: Int, failedFiles: List<FailedFileInfo> = emptyList()) {
        val ack = BatchAckMessage.create(successCount, failedFiles)
        writeJsonMessage(output, ack)
    }

    @Throws(IOException::class)
    fun readErrorReport(input: InputStream): ErrorReportMessage {
        return readJsonMessage<ErrorReportMessage>(input)
    }

    fun sendErrorReport(output: OutputStream, reason: String) {
        val err = ErrorReportMessage.create(reason)
        writeJsonMessage(output, err)
    }

    /**
     * Sends a text message
     */
    fun sendTextMessage(output: OutputStream, content: String, deviceName: String? = null) {
        val message = TextMessage.create(content, deviceName)
        writeJsonMessage(output, message)
    }

    fun parseFilesPayload(json: String): FilesPayload {
        val msg = protocolJson.decodeFromString<FilesMessage>(json)
        return msg.payload
    }

    fun parseTextPayload(json: String): TextPayload {
        val msg = protocolJson.decodeFromString<TextMessage>(json)
        return msg.payload
    }

    fun parseBatchAck(json: String): BatchAckMessage {
        return protocolJson.decodeFromString<BatchAckMessage>(json)
    }

    @Throws(IOException::class)
    fun readExactly(input: InputStream, count: Int): ByteArray {
        val buffer = ByteArray(count)
        var offset = 0
        while (offset < count) {
            // A single read may return fewer bytes than asked, so the loop continues until count
            // bytes arrive; a stream that ends mid-frame throws EOFException reporting how many
            // bytes did arrive.
            val read = input.read(buffer, offset, count - offset)
            if (read == -1) {
                throw EOFException("Unexpected EOF: expected $count bytes, got $offset")
            }
            offset += read
        }
        return buffer
    }
}
