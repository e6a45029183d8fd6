/*
 * Waits three seconds, then shows errGroupInfoMsg unless another coroutine has already set
 * groupInfoReceived.element to true.
 */
package com.telmerel.android.ui.components

import androidx.compose.runtime.MutableState
import com.telmerel.android.util.Logger
import kotlin.jvm.internal.Ref

internal suspend fun awaitGroupInfoTimeout(
    groupInfoReceived: Ref.BooleanRef,
    errGroupInfoMsg: String,
    statusMessage: MutableState<String>
) {
    kotlinx.coroutines.delay(3000)
    if (!groupInfoReceived.element) {
        Logger.e("SenderQR", "Timeout: Group info not received")
        statusMessage.value = errGroupInfoMsg
    }
}
