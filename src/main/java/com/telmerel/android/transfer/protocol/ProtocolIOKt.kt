@file:JvmName("ProtocolIOKt")

package com.telmerel.android.transfer.protocol

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException

/**
 * Same 4-byte big-endian format as ProtocolIO.readInt and writeInt.
 */
@Throws(IOException::class)
fun BufferedInputStream.readProtocolInt(): Int = ProtocolIO.readInt(this)

@Throws(IOException::class)
fun BufferedOutputStream.writeProtocolInt(value: Int) = ProtocolIO.writeInt(this, value)
