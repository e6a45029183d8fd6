/*
 * Suspend function object that sends a dispatch to the owner, with the type chosen by kind: 0
 * gives Default and any other value gives UserInput.
 */
package app.flow

import input.DispatchType
import kotlinx.coroutines.CoroutineScope
import state.CollapsibleState

class DispatchSwitchLambda(
    val owner: CollapsibleState,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> owner.dispatch(DispatchType.Default)
            else -> owner.dispatch(DispatchType.UserInput)
        }
    }
}
