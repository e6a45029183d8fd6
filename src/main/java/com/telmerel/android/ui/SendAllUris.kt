/*
 * Fetches getAllUris, stores the result, then sets send-all mode and opens the sheet, so the sheet
 * opens only after the list is set.
 */
package com.telmerel.android.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.telmerel.android.viewmodels.MediaViewModel

suspend fun MediaViewModel.sendAllUris(tempSelectedUris: MutableState<List<Uri>>, isSendingAll: MutableState<Boolean>, showSendSheet: MutableState<Boolean>) {
    val all = getAllUris()
    tempSelectedUris.value = all
    isSendingAll.value = true
    showSendSheet.value = true
}
