/*
 * Shares one start index among three single-argument callbacks chosen by kind. Kind 0 applies it
 * to a PlayerView through setResizeMode, and kind 1 registers a run of consecutive indices on the
 * given scope. The default returns the argument's a field minus the start index.
 */
package com.telmerel.android.ui.components.media;

import androidx.media3.ui.PlayerView;

import e3.i_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import t1.b0_2;

import v1.j0_2;

public final class PlayerIndexCallback implements Function1 {
    public final int kind;
    public final int startIndex;

    /**
     * The source argument is not stored; this overload only fixes kind to 1.
     */
    public PlayerIndexCallback(b0_2 source, int startIndex) {
        this.kind = 1;
        this.startIndex = startIndex;
    }

    public PlayerIndexCallback(int startIndex, int kind) {
        this.kind = kind;
        this.startIndex = startIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return VideoPlayerViewKt.setResizeMode(startIndex, (PlayerView) obj);
            case 1:
                j0_2 scope = (j0_2) obj;
                i_2.Companion.getClass();
                i_2 current = e3.h_2.a();
                // A null current value yields a null observer rather than a call on null.
                Function1 observer = current != null ? current.e() : null;
                i_2 next = e3.h_2.b(current);
                e3.h_2.e(current, next, observer);
                int count = scope.a;
                // -1 means no count was set; fall back to two items
                if (count == -1) {
                    count = 2;
                }
                // With startIndex 5 and count 3 this calls scope.a(5), a(6) and a(7); a count of 0
                // or below registers nothing.
                for (int i = 0; i < count; i++) {
                    scope.a(startIndex + i);
                }
                return Unit.INSTANCE;
            default:
                return Integer.valueOf(((u1.b0_2) obj).a - startIndex);
        }
    }
}
