/*
 * Stateless mapper: index 0 passes a JsonBuilder to a helper from the About dialog's version
 * fetch, and any other index maps a MediaItem for the share selection screen.
 */
package com.telmerel.android.ui.components;

import com.telmerel.android.viewmodels.MediaItem;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

public final class ShareSelectionMapper implements Function1 {
    public final int index;

    public ShareSelectionMapper(int index) {
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        // The selector is the only field, so instances with the same index behave identically.
        switch (this.index) {
            case 0:
                return AboutDialogKt$fetchLatestVersion$2.fetchLatestVersion$lambda$8((JsonBuilder) p0);
            default:
                return ShareSelectionScreenKt$ShareSelectionScreen$1.ShareSelectionScreen$lambda$9$lambda$0((MediaItem) p0);
        }
    }
}
