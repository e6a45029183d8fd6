/*
 * Packs three no-argument callbacks into one Function0. The kind set at construction decides which
 * static lambda body invoke() forwards to, and the three Object fields are cast to that body's
 * parameter types only when invoke() runs.
 */
package com.telmerel.android.ui.album;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class AlbumContextMenuFunction implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Object context;
    public final Function callback;
    public final Object uri;

    public AlbumContextMenuFunction(Object context, Function callback, Object uri, int kind) {
        this.kind = kind;
        this.context = context;
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AlbumGridTopBarKt$AlbumGridTopBar$3$3$3.invoke$lambda$6$lambda$4((Context) this.context, (Function0) this.callback, (i1_2) this.uri);
            case 1:
                return AlbumGridTopBarKt$AlbumGridTopBar$3$3$3.invoke$lambda$6$lambda$5((Context) this.context, (Function0) this.callback, (i1_2) this.uri);
            default:
                // Any kind other than 0 or 1 lands here and reads context as a List and uri as a
                // Uri. A kind that does not match the stored field types therefore fails with
                // ClassCastException when invoke() runs, not at construction.
                return AlbumGridDialogsKt$AlbumContextMenu$1.invoke$lambda$2((List) this.context, (Function1) this.callback, (Uri) this.uri);
        }
    }
}
