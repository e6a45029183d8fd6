/*
 * Closed set of clipboard payloads: plain text, a file URI with its name, or an image URI.
 */
package com.telmerel.android.ui

import android.net.Uri

/**
 * 클립보드 콘텐츠 타입
 */
sealed class ClipboardContent {
    data class Text(val text: String) : ClipboardContent()
    data class File(val uri: Uri, val name: String) : ClipboardContent()
    data class Image(val uri: Uri) : ClipboardContent()
}
