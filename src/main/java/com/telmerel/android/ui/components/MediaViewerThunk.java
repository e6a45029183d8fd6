/*
 * Forwards a stored Function0 to one of three helpers chosen by the selector: one from the media
 * viewer and two from the selection bottom bar.
 */
package com.telmerel.android.ui.components;

import kotlin.jvm.functions.Function0;

public final class MediaViewerThunk implements Function0 {
    public final Function0 action;
    public final int index;

    public MediaViewerThunk(int index, Function0 action) {
        this.index = index;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The action is passed along without being called here; any index above 1 or below 0 takes
        // the second bottom bar helper.
        switch (this.index) {
            case 0:
                return MediaViewerScreenKt$MediaViewerScreen$6$3.MediaViewerScreen$lambda$2$lambda$1(this.action);
            case 1:
                return SelectionBottomBarKt$SelectionBottomBar$1.SelectionBottomBar$lambda$1$lambda$0(this.action);
            default:
                return SelectionBottomBarKt$SelectionBottomBar$1.SelectionBottomBar$lambda$4$lambda$3(this.action);
        }
    }
}
