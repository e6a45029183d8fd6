/*
 * Applies a fixed sequence of text edit operations to one buffer as a single operation, in array
 * order, so each sees the edits made before it.
 */
package app.input;

import app.text.edit.TextEditBuffer;
import app.text.edit.TextEditOp;

public final class CompositeHandler
implements TextEditOp {
    public final TextEditOp[] gestures;

    public CompositeHandler(TextEditOp[] gestures) {
        this.gestures = gestures;
    }

    @Override
    public final void apply(TextEditBuffer buffer) {
        for (TextEditOp gesture : this.gestures) {
            gesture.apply(buffer);
        }
    }
}
