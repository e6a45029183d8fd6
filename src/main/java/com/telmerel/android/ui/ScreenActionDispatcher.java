/*
 * A zero-argument callback holding two untyped values and a kind. On invoke it casts both values
 * to the types the chosen static screen action needs and returns that action's result. The eleven
 * cases cover album grid, file row, files screen, photos tab, recent received, settings, text,
 * error log and paywall actions. Kind 10 and any unlisted value go to the paywall action.
 */
package com.telmerel.android.ui;

import android.content.Context;

import com.android.billingclient.api.ProductDetails;
import com.telmerel.android.manager.RecentReceivedManager;
import com.telmerel.android.util.Logger;
import com.telmerel.android.viewmodels.MediaViewModel;

import selection.FileSelection;

import focus.FocusRequester;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import material.DrawerState;

import runtime.DerivedState;
import runtime.MutableState;

public final class ScreenActionDispatcher implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The argument types are not checked here. A kind paired with the wrong first or second type
     * fails with ClassCastException only when invoked.
     */
    public ScreenActionDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AlbumGridScreenKt$AlbumGridScreen$10.AlbumGridScreen$lambda$157$lambda$156$lambda$118$lambda$117((MediaViewModel) this.first, (String) this.second);
            case 1:
                return FilesScreenKt$FileOrFolderRow$1.FileOrFolderRow$lambda$2$lambda$1$lambda$0((Function1) this.first, (File) this.second);
            case 2:
                return FilesScreenKt$FileOrFolderRow$1.FileOrFolderRow$lambda$2$lambda$1((Context) this.first, (File) this.second);
            case 3:
                // Case 3 passes second before first, so for this kind first must be the
                // MutableState and second the Function1.
                return FilesScreenKt$FilesScreen$20.FilesScreen$lambda$21$lambda$19$lambda$18((Function1) this.second, (MutableState) this.first);
            case 4:
                return FilesScreenKt$FilesScreen$6.FilesScreen$lambda$8$lambda$7((FileSelection) this.first, (MutableState) this.second);
            case 5:
                // Cases 5 and 6 both expect a CoroutineScope as first; the second value differs by
                // case.
                return PhotosTabKt$PhotosTab$4.PhotosTab$lambda$5$lambda$1((coroutines.CoroutineScope) this.first, (DrawerState) this.second);
            case 6:
                return RecentReceivedScreenKt$RecentReceivedScreen$1$2.RecentReceivedScreen$lambda$5$lambda$4((coroutines.CoroutineScope) this.first, (RecentReceivedManager) this.second);
            case 7:
                return SettingsScreenKt$SettingsScreen$16$1$1.SettingsScreen$lambda$17$lambda$16$lambda$6((DerivedState) this.first, (MutableState) this.second);
            case 8:
                return TextScreenKt$TextScreen$3$1$3.TextScreen$lambda$4$lambda$3$lambda$2((FocusRequester) this.first, (keyboard.SoftwareKeyboardController) this.second);
            case 9:
                // Case 9 expects a Context and a Logger.LogEntry, in that order.
                return ErrorLogScreenKt.ErrorLogScreen$lambda$12$lambda$10$lambda$9((Context) this.first, (Logger.LogEntry) this.second);
            default:
                return PaywallScreenKt.PaywallScreen$lambda$11$lambda$8((ProductDetails) this.first, (MutableState) this.second);
        }
    }
}
