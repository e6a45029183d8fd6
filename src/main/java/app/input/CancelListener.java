/*
 * Reacts to an Android CancellationSignal in one of two ways chosen by kind. Kind 0 clears the
 * deletion and selection highlights on a transfer callback holder's state, and every other kind
 * completes a completion handle with null.
 */
package app.input;

import android.os.CancellationSignal;

import app.concurrent.CompletionHandle;

import app.text.field.TransferCallbackHolder;

import app.text.range.TextSpan;

public final class CancelListener
implements CancellationSignal.OnCancelListener {
    public final int kind;
    public final Object target;

    /**
     * The constructor takes target first and kind second.
     */
    public CancelListener(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final void onCancel() {
        switch (this.kind) {
            default: {
                ((CompletionHandle)this.target).complete(null);
                return;
            }
            case 0: 
        }
        TransferCallbackHolder transferCallbackHolder = (TransferCallbackHolder)this.target;
        // A null holder, or one without state, does nothing; state is checked again before each
        // highlight is reset to TextSpan.EMPTY.
        if (transferCallbackHolder == null) return;
        if (transferCallbackHolder.state != null) {
            TextSpan.Companion.getClass();
            transferCallbackHolder.state.setDeletionHighlight(TextSpan.EMPTY);
        }
        if (transferCallbackHolder.state == null) return;
        TextSpan.Companion.getClass();
        transferCallbackHolder.state.setSelectionHighlight(TextSpan.EMPTY);
    }
}
