/*
 * Maps the index in which to one of nine album grid handlers that each take only the media view
 * model. This lets one class serve as every no-argument model callback of that screen. which is
 * fixed at construction and read on each invoke, and the model is passed through unchanged.
 */
package com.telmerel.android.ui;

import com.telmerel.android.viewmodels.MediaViewModel;

import kotlin.jvm.functions.Function0;

/**
 * No-argument album grid callback over the media view model.
 */
public final class MediaActionThunk implements Function0 {
    public final int which;
    public final MediaViewModel model;

    public MediaActionThunk(MediaViewModel model, int which) {
        this.which = which;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (this.which) {
            case 0:
                return AlbumGridScreenKt$AlbumGridScreen$10.onModelClick(this.model);
            case 1:
                return AlbumGridScreenKt$AlbumGridScreen$10.onModelDismiss(this.model);
            case 2:
                return AlbumGridScreenKt$AlbumGridScreen$11.onModelClick(this.model);
            case 3:
                return AlbumGridScreenKt$AlbumGridScreen$12.onConfirm(this.model);
            case 4:
                return AlbumGridScreenKt$AlbumGridScreen$12.onCancel(this.model);
            case 5:
                return AlbumGridScreenKt$AlbumGridScreen$12.onClick(this.model);
            case 6:
                return AlbumGridScreenKt$AlbumGridScreen$12.onDismiss(this.model);
            case 7:
                return AlbumGridScreenKt$AlbumGridScreen$28.onModelDismiss(this.model);
            // Reached for which 8 and for any value outside 0 to 7, both of which trigger the
            // album grid refresh.
            default:
                return AlbumGridScreenKt.onAlbumGridRefresh(this.model);
        }
    }
}
