/*
 * Wraps the two selection bottom bar menu actions as a Function0. Kind 0 hides the menu and then
 * sends everything, and any other kind hides the menu and then selects everything; both use the
 * same callback and i1_2 holder.
 */
package com.telmerel.android.ui.components;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class SelectionBarAction implements Function0 {

    public final int kind;

    public final Function0 callback;

    public final i1_2 state;

    public SelectionBarAction(final Function0 callback, final i1_2 state, final int kind) {
        this.kind = kind;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return SelectionBottomBarKt$SelectionBottomBar$1$1$1$3$4.hideMenuThenSendAll(this.callback, this.state);
            }
            default: {
                return SelectionBottomBarKt$SelectionBottomBar$1$1$1$3$4.hideMenuThenSelectAll(this.callback, this.state);
            }
        }
    }
}
