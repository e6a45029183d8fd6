/*
 * Function0 that routes invoke() to one of three static lambda bodies selected by kind. It passes
 * the two stored objects cast to the types that body expects.
 */
package com.telmerel.android.ui.album;

import android.content.Context;

import h4.k3_2;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class AlbumTopBarFunction implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Object value;
    public final Object callback;

    public AlbumTopBarFunction(int kind, Object value, Object callback) {
        this.kind = kind;
        this.value = value;
        this.callback = callback;
    }

    /**
     * Fixes kind to 1, so the callback and the i1_2 value always reach the case-1 lambda, with the
     * callback as its first argument.
     */
    public AlbumTopBarFunction(Function0 callback, i1_2 value) {
        this.kind = 1;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AlbumGridTopBarKt$AlbumGridTopBar$1.invoke$lambda$1((Context) this.value, (Function0) this.callback);
            case 1:
                return AlbumGridTopBarKt$AlbumGridTopBar$3$3$3.invoke$lambda$0((Function0) this.callback, (i1_2) this.value);
            default:
                // In the default branch the roles swap: value is cast to k3_2 and callback to
                // i1_2. Callers of the three-argument constructor with kind 2 or above must pass
                // them in that order.
                return AlbumGridTopBarKt$AlbumGridTopBar$3$3$3.invoke$lambda$6$lambda$3((k3_2) this.value, (i1_2) this.callback);
        }
    }
}
