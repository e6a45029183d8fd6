/*
 * Runs one no-argument action against an AutoTransferDispatchLambda owner, chosen by kind. The
 * actions are copy, cut, paste or select all on the owner's selection, triggering the configured
 * IME action, requesting focus or showing the keyboard, and invalidating the owner node. Action
 * kinds return true, while the invalidation kinds 0 and 4 return Unit.
 */
package app.input;

import app.adapters.SearchStateHolder;
import app.adapters.StateChangeCallback;

import app.ui.focus.FocusHandle;
import app.ui.node.NodeUtils;
import app.ui.platform.DefaultKeyboardHandle;
import app.ui.platform.KeyboardHandle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleAction
implements Function0 {
    public final int kind;
    public final AutoTransferDispatchLambda owner;

    public ToggleAction(AutoTransferDispatchLambda autoTransferDispatchLambda, int kind) {
        this.kind = kind;
        this.owner = autoTransferDispatchLambda;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                SearchStateHolder state = ((AutoTransferDispatchLambda)this.owner).state;
                FocusHandle focusHandle = ((AutoTransferDispatchLambda)this.owner).focusHandle;
                boolean readOnly = ((AutoTransferDispatchLambda)this.owner).readOnly;
                // An inactive state gets a focus request. An active, editable one shows the
                // keyboard if one exists, and a read-only field gets no keyboard. Either way true
                // is returned.
                if (!state.isActive()) {
                    FocusHandle.request(focusHandle);
                } else if (!readOnly) {
                    KeyboardHandle keyboard = state.keyboard;
                    if (keyboard != null) {
                        ((DefaultKeyboardHandle)keyboard).show();
                    }
                }
                return true;
            }
            case 6: {
                // Passes the owner's configured IME action to the action handler reached through
                // the state's callback.
                StateChangeCallback stateChangeCallback = ((AutoTransferDispatchLambda)this.owner).state.callback;
                int action = ((AutoTransferDispatchLambda)this.owner).options.imeAction;
                stateChangeCallback.owner.actionHandler.onAction(action);
                return true;
            }
            case 5: {
                ((AutoTransferDispatchLambda)this.owner).selection.selectAll();
                return true;
            }
            case 4: {
                NodeUtils.invalidate(this.owner);
                return Unit.INSTANCE;
            }
            case 3: {
                ((AutoTransferDispatchLambda)this.owner).selection.paste();
                return true;
            }
            // Kinds 1 and 2 pass true to copy and cut, while paste and selectAll take no argument.
            case 2: {
                ((AutoTransferDispatchLambda)this.owner).selection.cut(true);
                return true;
            }
            case 1: {
                ((AutoTransferDispatchLambda)this.owner).selection.copy(true);
                return true;
            }
            // Kind 0 falls out of the switch into the same invalidation as kind 4.
            case 0: 
        }
        NodeUtils.invalidate(this.owner);
        return Unit.INSTANCE;
    }
}
