/*
 * Routes a single value to one of several holder updates, chosen by kind. Kind 0 stores a Boolean
 * in the active flag. Kind 1 applies a SearchUpdate. Every other kind unwraps an EditorContent and
 * hands its content to holder.actions.
 */
package app.adapters

import app.editing.EditorContent
import app.editing.SearchUpdate
import app.text.Editor

// Callbacks bound to a [SearchStateHolder]; [kind] selects which body runs.
class StateChangeCallback(val holder: SearchStateHolder, val kind: Int) : (Any?) -> Any? {

    /**
     * The value is cast to the type the selected kind expects, so a mismatched payload, such as a
     * String for kind 0, throws ClassCastException.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val active = value as Boolean
                holder.active.value = active
                return Unit
            }
            1 -> {
                val primaryShown = holder.primaryShown
                val update = value as SearchUpdate
                val text = update.content.text
                // When the holder has no content yet, current?.text is null, so any non-null
                // incoming text counts as changed and the reset runs.
                val current = holder.content
                // A changed text resets the search state and hides one shown element.
                if (text != current?.text) {
                    holder.searchState.value = SearchState.None
                    if (primaryShown.value) {
                        primaryShown.value = false
                    } else {
                        holder.secondaryShown.value = false
                    }
                }
                // Both ranges go back to Editor.initial whether or not the text changed, and this
                // happens before onUpdate receives the update.
                val range = Editor.initial
                holder.setPrimaryRange(range)
                holder.setSecondaryRange(range)
                holder.onUpdate(update)
                val updateScope = holder.updateScope
                // The scope listener is notified last, after the holder state is updated; a null
                // listener skips the call.
                updateScope.listener?.onUpdate(updateScope, null)
                return Unit
            }
            // Kind 2 drops the result of perform and returns Unit, while any other unmatched kind
            // returns that result.
            2 -> {
                val content = value as EditorContent
                holder.actions.perform(content.content)
                return Unit
            }
            else -> {
                val content = value as EditorContent
                return holder.actions.perform(content.content)
            }
        }
    }
}
