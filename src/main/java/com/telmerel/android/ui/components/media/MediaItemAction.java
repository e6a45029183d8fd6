/*
 * Binds a media item and a click callback as a no-argument action. On invoke it passes both to
 * onItemClick for kind 0, to onItemLongClick for kind 1, or to onMediaClick for any other kind.
 */
package com.telmerel.android.ui.components.media;

import com.telmerel.android.viewmodels.MediaItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MediaItemAction implements Function0 {
    public final int kind;
    public final Function1 onClick;
    public final MediaItem item;

    public MediaItemAction(int kind, MediaItem item, Function1 onClick) {
        this.kind = kind;
        this.onClick = onClick;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return MediaFileItemKt.onItemClick(item, onClick);
            case 1:
                return MediaFileItemKt.onItemLongClick(item, onClick);
            default:
                return MediaListRowKt.onMediaClick(item, onClick);
        }
    }
}
