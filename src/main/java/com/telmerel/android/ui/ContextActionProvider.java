/*
 * A zero-argument callback that runs one of seven static screen actions with the stored Context
 * and returns that action's result. The action is chosen by the kind fixed at construction. Kinds
 * 0 to 5 map to the error log and service support actions, and any other value goes to the album
 * list action.
 */
package com.telmerel.android.ui;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ContextActionProvider implements Function0 {
    public final int kind;
    public final Context context;

    /**
     * The parameter order is (context, kind). kind never changes after construction, so one
     * instance always runs the same action.
     */
    public ContextActionProvider(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ErrorLogScreenKt$ErrorLogScreen$1$2.ErrorLogScreen$lambda$12$lambda$4$lambda$3$lambda$2(this.context);
            case 1:
                return ServiceSupportScreenKt$ServiceSupportScreen$4$1$1.ServiceSupportScreen$lambda$7$lambda$6$lambda$0(this.context);
            case 2:
                return ServiceSupportScreenKt$ServiceSupportScreen$4$1$1.ServiceSupportScreen$lambda$7$lambda$6$lambda$1(this.context);
            case 3:
                return ServiceSupportScreenKt$ServiceSupportScreen$4$1$1.ServiceSupportScreen$lambda$7$lambda$6$lambda$2(this.context);
            case 4:
                return ServiceSupportScreenKt$ServiceSupportScreen$4$1$2.ServiceSupportScreen$lambda$7$lambda$6$lambda$4$lambda$5$lambda$3(this.context);
            case 5:
                return ServiceSupportScreenKt$ServiceSupportScreen$4$1$2.ServiceSupportScreen$lambda$7$lambda$6$lambda$4$lambda$5$lambda$4(this.context);
            // Negative or out-of-range kinds also land here, so they run the album list action
            // rather than throwing.
            default:
                return PhotosTabKt.AlbumListScreen$lambda$9$lambda$7$lambda$6$lambda$5(this.context);
        }
    }
}
