/*
 * Stores each incoming Boolean in enabled and collapses the owner whenever the value is false.
 */
package app.flow

import state.CollapsibleState

class FlagChangedLambda(val owner: CollapsibleState) : suspend (Boolean) -> Unit {
    var enabled = false

    override suspend fun invoke(value: Boolean) {
        enabled = value
        if (!enabled) {
            owner.collapse()
        }
    }
}
