@file:JvmName("ProtocolIOKt")

package com.telmerel.android.transfer.protocol

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import kotlinx.serialization.json.Json

/**
 * The JSON form of every protocol message. Defaults are written, so a message's type always
 * goes on the wire, and fields a peer does not know are skipped.
 */
val protocolJson = Json {
    encodeDefaults = true
    ignoreUnknownKeys = true
}

/**
 * Same 4-byte big-endian format as ProtocolIO.readInt and writeInt.
 */
@Throws(IOException::class)
fun BufferedInputStream.readProtocolInt(): Int = ProtocolIO.readInt(this)

@Throws(IOException::class)
fun BufferedOutputStream.writeProtocolInt(value: Int) = ProtocolIO.writeInt(this, value)
