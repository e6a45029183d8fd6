/*
 * Wraps one source object as a no-argument action. Kind 0 casts it to i1_2 for resetDragState, and
 * any other kind casts it to Function0 and hands it to invokeClick.
 */
package com.telmerel.android.ui.components.media;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class VideoPlayerAction implements Function0 {
    public final int kind;
    public final Object source;

    public VideoPlayerAction(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return QuickScrollIndexKt$QuickScrollIndex$4$2$1.resetDragState((i1_2) source);
            default:
                return VideoPlayerViewKt.invokeClick((Function0) source);
        }
    }
}
