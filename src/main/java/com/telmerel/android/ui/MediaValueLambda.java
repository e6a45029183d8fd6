/*
 * Forwards one callback argument, together with a single captured i1_2 holder, to one of ten
 * handlers. These handlers are spread over the album grid, network sharing, app content, settings
 * and text screens. which chooses the handler, and the branch decides whether the argument is cast
 * to String or List or unboxed from Boolean.
 */
package com.telmerel.android.ui;

import java.util.List;

import kotlin.jvm.functions.Function1;

import u2.i1_2;

/**
 * One-argument value callback over a single state holder.
 */
public final class MediaValueLambda implements Function1 {
    public final int which;
    public final i1_2 state;

    public MediaValueLambda(i1_2 state, int which) {
        this.which = which;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.which) {
            case 0:
                return AlbumGridScreenKt$AlbumGridScreen$10.onToggle(this.state, ((Boolean) obj).booleanValue());
            case 1:
                // The List is passed as a raw type with no element check, so the handler receives
                // whatever list the caller supplied.
                return AlbumGridScreenKt$AlbumGridScreen$12.onListChange(this.state, (List) obj);
            case 2:
                return AlbumGridScreenKt$AlbumGridScreen$12.onToggle(this.state, ((Boolean) obj).booleanValue());
            case 3:
                return NetworkSharingScreenKt$NetworkSharingScreen$4$1$3.onValueChange(this.state, (String) obj);
            case 4:
                return NetworkSharingScreenKt$NetworkSharingScreen$4$1$3.onToggle(this.state,
                        ((Boolean) obj).booleanValue());
            case 5:
                return NetworkSharingScreenKt$NetworkSharingScreen$4$1$3$1$3.onValueChange(this.state, (String) obj);
            case 6:
                return NetworkSharingScreenKt$NetworkSharingScreen$4$1$3$1$3.onSelect(this.state, (String) obj);
            case 7:
                return PhotoSyncAppContentKt$PhotoSyncAppContent$16$1$6.onValueChange(this.state, (String) obj);
            case 8:
                return SettingsScreenKt$SettingsScreen$16$6.onValueChange(this.state, (String) obj);
            // which 9 and any value outside 0 to 8 all go to the text screen value handler.
            default:
                return TextScreenKt$TextScreen$3$1$3.onValueChange(this.state, (String) obj);
        }
    }
}
