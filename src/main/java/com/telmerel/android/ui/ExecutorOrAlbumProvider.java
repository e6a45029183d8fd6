/*
 * A zero-argument callback with one untyped source. The source is cast back to an AlbumViewModel
 * for kind 0, or to an AutoTransferExecutor for any other kind, and passed to the matching static
 * screen function.
 */
package com.telmerel.android.ui;

import com.telmerel.android.transfer.AutoTransferExecutor;
import com.telmerel.android.viewmodels.AlbumViewModel;

import kotlin.jvm.functions.Function0;

public final class ExecutorOrAlbumProvider implements Function0 {
    public final int kind;
    public final Object source;

    /**
     * The caller must pair kind with the right source type. A mismatch throws ClassCastException
     * when invoked, not at construction.
     */
    public ExecutorOrAlbumProvider(Object source, int i) {
        this.kind = i;
        this.source = source;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return PhotosTabKt$AlbumListScreen$2.AlbumListScreen$lambda$9$lambda$7$lambda$6((AlbumViewModel) this.source);
            default:
                return PhotoSyncAppContentKt.MainMediaScreen$lambda$28$lambda$27$lambda$1((AutoTransferExecutor) this.source);
        }
    }
}
