/*
 * Binds a modifier node to an AutoTransferFunctionLambda1 session while it is attached, and
 * publishes its latest layout placement as observable state. onAttach registers the node with the
 * session and reports an error if a node is already registered. onDetach hands the node back
 * through release. updateLayout stores each new PlacementInfo in inputValue, so anything reading
 * that state sees layout changes.
 */
package app.input;

import app.adapters.SearchStateHolder;

import app.runtime.ChangedFlagsHelper;
import app.runtime.ObservableState;

import app.text.field.TransferCallbackHolder;

import app.ui.checks.Checks;
import app.ui.modifier.BaseNode;
import app.ui.node.LocalsConsumerNode;
import app.ui.node.ObserverNode;
import app.ui.node.PlacementInfo;
import app.ui.node.PositionAwareNode;

public final class TextInputModifierNode
extends BaseNode
implements LocalsConsumerNode,
PositionAwareNode,
ObserverNode {
    public TransferCallbackHolder inputState;
    /**
     * Holds null until the first updateLayout call.
     */
    public final ObservableState inputValue;
    public AutoTransferFunctionLambda1 session;
    public SearchStateHolder state;

    public TextInputModifierNode(AutoTransferFunctionLambda1 autoTransferFunctionLambda1, SearchStateHolder searchStateHolder, TransferCallbackHolder transferCallbackHolder) {
        this.session = autoTransferFunctionLambda1;
        this.state = searchStateHolder;
        this.inputState = transferCallbackHolder;
        this.inputValue = ChangedFlagsHelper.createState(null);
    }

    @Override
    public final void updateLayout(PlacementInfo placementInfo) {
        this.inputValue.setValue(placementInfo);
    }

    @Override
    public final void onAttach() {
        AutoTransferFunctionLambda1 autoTransferFunctionLambda1 = this.session;
        // The check only reports; registration still goes ahead and replaces any node already
        // registered.
        if (autoTransferFunctionLambda1.textInputModifierNode != null) {
            Checks.reportError("Expected textInputModifierNode to be null");
        }
        autoTransferFunctionLambda1.textInputModifierNode = this;
    }

    @Override
    public final void onDetach() {
        this.session.release(this);
    }
}
