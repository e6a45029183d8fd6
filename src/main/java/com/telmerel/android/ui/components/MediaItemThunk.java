/*
 * Binds one MediaItem and a Function1 callback and, on invoke, hands both to one of three media
 * viewer helpers chosen by the selector.
 */
package com.telmerel.android.ui.components;

import com.telmerel.android.viewmodels.MediaItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MediaItemThunk implements Function0 {
    public final int index;
    /**
     * Fixed at construction, so a given instance passes the same item on every invoke.
     */
    public final MediaItem item;
    public final Function1 callback;

    public MediaItemThunk(int index, MediaItem item, Function1 callback) {
        this.index = index;
        this.item = item;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            // Index 0 uses a helper from the $11 group; 1 and every other value use helpers from
            // the $13 group.
            case 0:
                return MediaViewerScreenKt$MediaViewerScreen$6$4.MediaViewerScreen$lambda$15$lambda$11$lambda$6(this.item, this.callback);
            case 1:
                return MediaViewerScreenKt$MediaViewerScreen$6$4.MediaViewerScreen$lambda$15$lambda$13$lambda$9(this.item, this.callback);
            default:
                return MediaViewerScreenKt$MediaViewerScreen$6$4.MediaViewerScreen$lambda$15$lambda$13$lambda$12(this.item, this.callback);
        }
    }
}
