/*
 * Reacts to focus changes of an editable text field. When focus is gained on an enabled, writable
 * field, it opens an input session and stores it in the service and the editor; otherwise it ends
 * the session. On focus, it also launches a job to bring the laid-out field into view, and on blur
 * it clears the selection.
 */
package app.adapters

import app.focus.FocusEvent
import app.focus.FocusEventImpl
import app.input.EditValue
import app.input.ImeSettings
import app.input.InputService
import app.input.InputSession
import app.input.OffsetMapper
import app.interaction.ViewRequester
import app.selection.SelectionController
import app.tasks.TaskScope
import app.tasks.Tasks
import kotlin.jvm.internal.Ref

class SelectionStateSync(
    @JvmField val state: EditorState,
    @JvmField val enabled: Boolean,
    @JvmField val readOnly: Boolean,
    @JvmField val inputService: InputService,
    @JvmField val value: EditValue,
    @JvmField val imeOptions: ImeSettings,
    @JvmField val offsetMapping: OffsetMapper,
    @JvmField val selectionController: SelectionController,
    @JvmField val scope: TaskScope,
    @JvmField val viewRequester: ViewRequester
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val event = p1 as FocusEvent
        val editor = state
        val wasFocused = editor.hasFocus()
        val focus = event as FocusEventImpl
        // Events that do not change the focus state are ignored.
        if (wasFocused == focus.isFocused()) {
            return Unit
        }
        val focused = focus.isFocused()
        editor.focusFlag.value = focused
        val nowFocused = editor.hasFocus()
        val editValue = value
        val mapping = offsetMapping
        // The new focus flag must be written first, because `hasFocus()` is read again after the
        // update.
        if (nowFocused && enabled && !readOnly) {
            // start an input session for the focused, editable field
            val processor = editor.processor
            val onValueChange = editor.onValueChange
            val onImeAction = editor.onImeAction
            // The ref is filled only after `startInput` returns, so the callback can reach the
            // session that was created for it.
            val sessionRef = Ref.ObjectRef<Any?>()
            val callback = EditLambda(processor, onValueChange, sessionRef, 2)
            val service = inputService
            val platform = service.platform
            platform.startInput(editValue, imeOptions, callback, onImeAction)
            val session = InputSession(service, platform)
            service.sessionRef.set(session)
            sessionRef.element = session
            editor.session = session
            FieldActions.notifyFocusGained(editor, editValue, mapping)
        } else {
            FieldActions.endInputSession(editor)
        }
        if (focus.isFocused()) {
            val layout = editor.layoutResult()
            if (layout != null) {
                val job = BringIntoViewJob(viewRequester, editValue, editor, layout, mapping, null)
                // The bring-into-view job starts only when a layout result exists.
                Tasks.start(scope, null, job, 3)
            }
        }
        if (!focus.isFocused()) {
            // Losing focus clears the selection by passing `null`.
            selectionController.update(null)
        }
        return Unit
    }
}
