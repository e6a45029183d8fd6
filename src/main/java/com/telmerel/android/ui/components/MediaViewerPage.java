/*
 * Captures a media item, its metadata, a visibility flag, a dismiss callback and an index as a
 * two-argument callback that forwards all of them, plus both call arguments, to one of two static
 * functions.
 */
package com.telmerel.android.ui.components;

import com.telmerel.android.viewmodels.MediaItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import u2.p_2;

public final class MediaViewerPage implements Function2 {
    public final int kind;
    public final MediaItem item;
    public final MediaMetadata metadata;
    public final boolean visible;
    public final Function0 onDismiss;
    public final int index;

    public MediaViewerPage(MediaItem item, MediaMetadata metadata, boolean visible, Function0 onDismiss, int index, int kind) {
        this.kind = kind;
        this.item = item;
        this.metadata = metadata;
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Kind 0 calls recomposeDetailsPanel, and every other value calls restartDetailsPanel with
        // identical arguments; the second call argument must be an Integer.
        switch (kind) {
            case 0:
                return MediaViewerScreenKt.recomposeDetailsPanel(item, metadata, visible, onDismiss, index, (p_2) p1, (Integer) p2);
            default:
                return MediaViewerScreenKt.restartDetailsPanel(item, metadata, visible, onDismiss, index, (p_2) p1, (Integer) p2);
        }
    }
}
