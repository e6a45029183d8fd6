/*
 * Wraps one captured value in a Function0 whose invoke() forwards it to one of three static lambda
 * bodies picked by kind.
 */
package com.telmerel.android.ui.album;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class AlbumTopBarActionFunction implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Object value;

    public AlbumTopBarActionFunction(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AlbumGridTopBarKt$AlbumGridTopBar$3.invoke$lambda$9$lambda$0((i1_2) this.value);
            case 1:
                return AlbumGridTopBarKt$AlbumGridTopBar$3.invoke$lambda$9$lambda$1((i1_2) this.value);
            // Every kind except 0 and 1 casts value to Function0 instead of i1_2, and a wrong type
            // fails only when invoke() is called.
            default:
                return AlbumGridDialogsKt$AlbumContextMenu$1.invoke$lambda$0((Function0) this.value);
        }
    }
}
