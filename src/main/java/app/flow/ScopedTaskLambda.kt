/*
 * Starts pointer handling for the owner, chosen by kind. With 0, it loops over gestures and runs
 * ActionRunnerLambda on each with the given coroutine scope. With any other value, it hands one
 * pointer event scope to PointerEventLambda.
 */
package app.flow

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import pointer.PointerEventLambda
import state.CollapsibleState

class ScopedTaskLambda(
    val pointerScope: PointerInputScope,
    val owner: CollapsibleState,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> pointerScope.awaitEachGesture {
                with(ActionRunnerLambda(scope, owner)) { invoke() }
            }
            else -> pointerScope.awaitPointerEventScope(PointerEventLambda(scope, owner, null))
        }
    }
}
