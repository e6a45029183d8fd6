/*
 * Routes a single callback argument to one of seven media handlers chosen by which. The argument
 * is unboxed or cast to the type that handler expects. The album grid branches and the two result
 * branches share the same captured media view model.
 */
package com.telmerel.android.ui;

import com.telmerel.android.viewmodels.MediaItem;
import com.telmerel.android.viewmodels.MediaViewModel;

import g.b_2;

import kotlin.jvm.functions.Function1;

/**
 * One-argument callback over the media view model.
 */
public final class MediaSelectionLambda implements Function1 {
    public final int which;
    public final MediaViewModel model;

    public MediaSelectionLambda(MediaViewModel mediaViewModel, int i) {
        this.which = i;
        this.model = mediaViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.which) {
            case 0:
                // A null or non-Boolean argument fails at the cast or unboxing before the handler
                // runs. Cases 1 and 4 unbox the same way, with Integer and Boolean.
                return AlbumGridScreenKt$AlbumGridScreen$10.onModelToggle(this.model, ((Boolean) obj).booleanValue());
            case 1:
                return AlbumGridScreenKt$AlbumGridScreen$12.onIndexChange(this.model, ((Integer) obj).intValue());
            case 2:
                return AlbumGridScreenKt$AlbumGridScreen$28.onItemClick(this.model, (MediaItem) obj);
            case 3:
                return AlbumGridScreenKt.onSortOptionSelected(this.model, (MediaViewModel.SortOption) obj);
            case 4:
                return AlbumGridScreenKt.onAlbumGridToggle(this.model, ((Boolean) obj).booleanValue());
            case 5:
                return PhotoSyncAppContentKt.onActivityResult(this.model, (b_2) obj);
            default:
                return PhotoSyncAppContentKt.onRequestResult(this.model, (b_2) obj);
        }
    }
}
