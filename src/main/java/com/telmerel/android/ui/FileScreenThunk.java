/*
 * Wraps one of two files-screen selection handlers as a no-argument function. Both captured z
 * values are passed on unchanged, in the same order, to whichever handler which picks at invoke
 * time.
 */
package com.telmerel.android.ui;

import e3.z;

import kotlin.jvm.functions.Function0;

/**
 * No-argument files screen callback over two captured holders.
 */
public final class FileScreenThunk implements Function0 {
    public final int which;
    public final z first;
    public final z second;

    public FileScreenThunk(z first, z second, int which) {
        this.which = which;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.which) {
            case 0:
                return FilesScreenKt.onSelectionConfirm(this.first, this.second);
            // Any which other than 0 lands here, so only 0 reaches the confirm handler.
            default:
                return FilesScreenKt.onSelectionCancel(this.first, this.second);
        }
    }
}
