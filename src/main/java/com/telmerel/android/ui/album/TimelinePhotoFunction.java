/*
 * Function1 that casts its argument to TimelineItem.Photo and passes it with the captured action
 * to one of two nested AlbumGridContent lambdas chosen by kind.
 */
package com.telmerel.android.ui.album;

import com.telmerel.android.viewmodels.TimelineItem;

import kotlin.jvm.functions.Function1;

public final class TimelinePhotoFunction implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Function1 action;

    public TimelinePhotoFunction(int kind, Function1 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object photo) {
        switch (this.kind) {
            case 0:
                return AlbumGridContentKt.AlbumGridContent$lambda$8$lambda$6$lambda$4$lambda$2$lambda$1$lambda$0(this.action, (TimelineItem.Photo) photo);
            // Any kind other than 0 selects this more deeply nested lambda. Both paths return the
            // lambda's result unchanged, and a non-Photo argument fails the cast before either
            // runs.
            default:
                return AlbumGridContentKt.AlbumGridContent$lambda$8$lambda$6$lambda$4$lambda$3$lambda$2$lambda$1$lambda$0(this.action, (TimelineItem.Photo) photo);
        }
    }
}
