/*
 * Maps an Album to the key the album picker uses; invoke() casts its argument, so any non-Album
 * object throws ClassCastException.
 */
package com.telmerel.android.ui.autotransfer;

import com.telmerel.android.viewmodels.Album;

import kotlin.jvm.functions.Function1;

public final class AutoTransferAlbumMapper implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        return AutoTransferAlbumPickerScreenKt$AutoTransferAlbumPickerScreen$2.albumKey(((Album) p1));
    }
}
