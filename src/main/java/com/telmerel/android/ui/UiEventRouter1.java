/*
 * Wraps one captured object and a case number as a single-argument callback, so several UI lambdas
 * that each need only one captured value share a class. invoke casts the capture and the incoming
 * value to the chosen case's types and returns the target's result.
 */
package com.telmerel.android.ui;

import android.content.Context;

import com.telmerel.android.transfer.DirectConnectService;
import com.telmerel.android.transfer.WiFiDirectHelper;
import com.telmerel.android.viewmodels.MediaItem;

import java.util.List;

import kotlin.jvm.functions.Function1;

import u2.g1_2;

/*
 * Function1 adapter shared by several UI lambdas; caseIndex selects which body runs.
 */
public final class UiEventRouter1 implements Function1 {
    /**
     * 0 to 3 pick their own branches; 4 or any other value starts the Wi-Fi Direct effect.
     */
    public final int caseIndex;
    public final Object firstArg;

    public UiEventRouter1(Object firstArg, int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstArg = firstArg;
    }

    /**
     * infoArg's type varies by case: a MediaItem, a t1.t_2, an Integer, or a u2.k0_2 for the two
     * effect branches. A mismatch throws ClassCastException.
     */
    @Override
    public Object invoke(Object infoArg) {
        switch (caseIndex) {
            case 0:
                return AlbumGridScreenKt$AlbumGridScreen$28.shareMediaItem((Context) firstArg, (MediaItem) infoArg);
            case 1:
                return ErrorLogScreenKt$ErrorLogScreen$3.populateLogList((List) firstArg, (t1.t_2) infoArg);
            case 2:
                return PhotoSyncAppContentKt$PhotoSyncAppContent$7$1$job$1.onServerStarted((g1_2) firstArg, (Integer) infoArg);
            case 3:
                return PhotoSyncAppContentKt.startDirectConnectEffect((DirectConnectService) firstArg, (u2.k0_2) infoArg);
            default:
                return PhotoSyncAppContentKt.startWiFiDirectEffect((WiFiDirectHelper) firstArg, (u2.k0_2) infoArg);
        }
    }
}
