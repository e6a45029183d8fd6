/*
 * Captures up to four values for five no-argument handlers in the album grid, files and text
 * screens. Three constructors fix which themselves (4, 1 and 0), and the generic one takes which
 * from its caller. All of them store into the same four Object fields, and invoke casts those
 * fields back to the types its branch expects.
 */
package com.telmerel.android.ui;

import android.content.Context;

import e3.z;

import h4.h3_2;

import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import u2.i1_2;
import u2.n3_2;

/**
 * No-argument screen callback over four captured values; each constructor fixes the callback kind.
 */
public final class ScreenBuilderThunk implements Function0 {
    public final int which;
    public final Object third;
    public final Object fourth;
    public final Object first;
    public final Object second;

    /**
     * Sets which to 4, which falls to the default branch and calls the text screen onSend handler
     * with these four values.
     */
    public ScreenBuilderThunk(h3_2 third, l3.j_2 fourth, i1_2 first, i1_2 second) {
        this.which = 4;
        this.third = third;
        this.fourth = fourth;
        this.first = first;
        this.second = second;
    }

    /**
     * Stores obj in second, obj2 in third, the function in fourth and the state in first. Cases 2
     * and 3 of invoke read back exactly that layout.
     */
    public ScreenBuilderThunk(Object obj, Object obj2, Function1 function, i1_2 state, int i) {
        this.which = i;
        this.second = obj;
        this.third = obj2;
        this.fourth = function;
        this.first = state;
    }

    public ScreenBuilderThunk(kc.e0_2 first, List second, File third, List fourth) {
        this.which = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public ScreenBuilderThunk(i1_2 first, n3_2 fourth, i1_2 second, i1_2 third) {
        this.which = 0;
        this.first = first;
        this.fourth = fourth;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (this.which) {
            case 0:
                return AlbumGridScreenKt$AlbumGridScreen$11.onClick((i1_2) this.first, (n3_2) this.fourth,
                        (i1_2) this.second, (i1_2) this.third);
            // This branch reads the fields in plain order, first to fourth, as the e0_2
            // constructor lays them out.
            case 1:
                return FilesScreenKt$FileOrFolderRow$1.onFileClick((kc.e0_2) this.first, (List) this.second,
                        (File) this.third, (List) this.fourth);
            case 2:
                return FilesScreenKt$FileOrFolderRow$1$7.onOpenFile((Context) this.second, (File) this.third,
                        (Function1) this.fourth, (i1_2) this.first);
            case 3:
                return FilesScreenKt$FilesScreen$24.onConfirm((z) this.second, (z) this.third, (Function1) this.fourth,
                        (i1_2) this.first);
            default:
                return TextScreenKt$TextScreen$3$1$3.onSend((h3_2) this.third, (l3.j_2) this.fourth,
                        (i1_2) this.first, (i1_2) this.second);
        }
    }
}
