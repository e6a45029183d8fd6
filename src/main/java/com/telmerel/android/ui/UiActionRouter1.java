/*
 * Packs up to four captured values and a case number into one Function1 object, so that many
 * different single-argument UI callbacks share one class. The caller picks the case when building
 * the object. Later, invoke casts the stored slots and the incoming value to the types that case
 * expects, forwards them to one screen-level function, and returns that function's result. The
 * slots are final, so an instance routes the same way on every call.
 */
package com.telmerel.android.ui;

import android.app.Activity;
import android.content.Context;
import android.net.nsd.NsdServiceInfo;
import android.os.PowerManager;

import com.telmerel.android.data.SMBConfigManager;
import com.telmerel.android.model.SMBConfig;
import com.telmerel.android.viewmodels.FileTransferViewModel;
import com.telmerel.android.viewmodels.MediaViewModel;
import com.telmerel.android.viewmodels.MessageViewModel;
import com.telmerel.android.viewmodels.TimelineItem;

import h4.h3_2;

import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import u2.g1_2;
import u2.i1_2;
import u2.n3_2;

import z6.l0_2;

/*
 * Function1 adapter shared by several UI lambdas; caseIndex selects which body runs.
 */
public final class UiActionRouter1 implements Function1 {
    /**
     * Values 0 to 5 select their own branches and 6 selects the upload call. Anything else,
     * including negative numbers, falls to the default keep-screen-on branch.
     */
    public final int caseIndex;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    /**
     * General form: the caller must order the four objects to match what the chosen case casts
     * them to, otherwise invoke throws ClassCastException.
     */
    public UiActionRouter1(
            int caseIndex,
            Object firstArg,
            Object secondArg,
            Object thirdArg,
            Object fourthArg) {
        this.caseIndex = caseIndex;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    public UiActionRouter1(
            Context context,
            FileTransferViewModel fileTransferViewModel,
            i1_2 showDeviceDialog,
            i1_2 errorMessage) {
        // Fixes the case at 6 and reorders the slots: errorMessage goes to secondArg, the view
        // model to thirdArg and showDeviceDialog to fourthArg, which is the layout that case 6
        // reads back.
        this(6, context, errorMessage, fileTransferViewModel, showDeviceDialog);
    }

    @Override
    public Object invoke(Object value) {
        // The incoming value's type depends on the case: a day header in case 0, a String in case
        // 1, an NsdServiceInfo in cases 3 and 6, a File in case 4.
        switch (caseIndex) {
            case 0:
                return AlbumGridScreenKt$AlbumGridScreen$12.onDayHeaderClick((MediaViewModel) firstArg, (n3_2) secondArg, (n3_2) thirdArg, (n3_2) fourthArg, (TimelineItem.Header) value);
            case 1:
                return AppNavigationKt$AppNavigation$2$1$11.saveSmbConfig((SMBConfigManager) firstArg, (SMBConfig) secondArg, (String) thirdArg, (l0_2) fourthArg, (String) value);
            case 2:
                return SlideshowScreenKt$SlideshowScreen$5.buildMediaRow((List) firstArg, (g1_2) secondArg, (i1_2) thirdArg, (Context) fourthArg, (t1.t_2) value);
            case 3:
                return TextScreenKt$TextScreen$3.onDeviceSelected((MessageViewModel) firstArg, (h3_2) secondArg, (i1_2) thirdArg, (i1_2) fourthArg, (NsdServiceInfo) value);
            case 4:
                return FilesScreenKt.deleteFileOrDirectory((kc.e0_2) firstArg, (Function0) secondArg, (i1_2) thirdArg, (i1_2) fourthArg, (File) value);
            case 5:
                return PhotoSyncAppContentKt.startBatteryOptimizationEffect((androidx.lifecycle.v_2) firstArg, (PowerManager) secondArg, (Context) thirdArg, (i1_2) fourthArg, (u2.k0_2) value);
            case 6:
                // The slots are passed out of storage order here, so secondArg, which holds
                // errorMessage when built by the four-argument constructor, becomes the callee's
                // fourth parameter.
                return PhotoSyncAppContentKt.uploadToDiscoveredService((Context) firstArg, (FileTransferViewModel) thirdArg, (i1_2) fourthArg, (n3_2) secondArg, (NsdServiceInfo) value);
            default:
                return PhotoSyncAppContentKt.keepScreenOnEffect((Activity) firstArg, (n3_2) secondArg, (n3_2) thirdArg, (n3_2) fourthArg, (u2.k0_2) value);
        }
    }
}
