/*
 * Handles one pointer gesture for a collapsible owner. It waits for the first down on the Initial
 * pass and ignores anything but touch or stylus. It then waits up to the long-press timeout
 * through TimeoutWaitLambda. If that wait times out, it launches SuspendBlockLambda with the
 * shared pressed flow and the owner, then consumes the gesture's up.
 */
package app.flow

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.PointerType
import common.SuspendBlockLambda
import input.TimeoutWaitLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import state.CollapsibleState

class ActionRunnerLambda(
    val scope: CoroutineScope,
    val owner: CollapsibleState
) {
    suspend operator fun AwaitPointerEventScope.invoke() {
        val pressed = MutableStateFlow(false)
        val timeout = viewConfiguration.longPressTimeoutMillis
        val pass = PointerEventPass.Initial
        val inputType = awaitFirstDown(pass = pass).type
        // Only touch and stylus presses are handled
        if (inputType != PointerType.Touch && inputType != PointerType.Stylus) {
            return
        }
        try {
            withTimeout(timeout, TimeoutWaitLambda(pass, null, 1))
        } catch (e: PointerEventTimeoutCancellationException) {
            // Held past the long-press timeout
            scope.launch(start = CoroutineStart.DEFAULT, block = SuspendBlockLambda(pressed, owner, null, 24))
            waitForUpOrCancellation(pass = pass)?.consume()
        } finally {
            // This runs on every exit from the try, whether the press ended early, timed out or
            // was cancelled, so pressed always ends false; the early return for other pointer
            // types never reaches it.
            pressed.tryEmit(false)
        }
    }
}
