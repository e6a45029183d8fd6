/*
 * Encodes a string with ZXing into a square bit matrix of the requested size and copies each
 * module into an ARGB bitmap; any encoding failure is logged and returns null.
 */
package com.telmerel.android.ui.components

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.telmerel.android.util.Logger

/** Draws text as a black-on-white QR code (ZXing). */
object QRCodeGenerator {
    fun generateQRCode(content: String, size: Int = 512): Bitmap? = try {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
        // The index is row-major: for size 512, i = 513 reads column 1, row 1, which matches the
        // stride that setPixels uses below.
        val pixels = IntArray(size * size) { i -> if (matrix[i % size, i / size]) Color.BLACK else Color.WHITE }
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, size, 0, 0, size, size) }
    } catch (e: Exception) {
        Logger.e("QRCodeGenerator", "Failed to generate QR code: ${e.message}")
        null
    }
}
