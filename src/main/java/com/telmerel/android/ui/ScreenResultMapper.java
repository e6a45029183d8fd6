/*
 * Turns a single argument into a result through one of twelve static calls chosen by kind. The
 * calls cover grid, file, album and message keys, a pop-up-to configuration, and route,
 * permission, selection and name change handlers. Nothing is captured, so kind alone decides the
 * call.
 */
package com.telmerel.android.ui;

import com.telmerel.android.viewmodels.Album;
import com.telmerel.android.viewmodels.Message;

import java.util.List;

import kotlin.jvm.functions.Function1;

import z6.PopUpToBuilder;

public final class ScreenResultMapper implements Function1 {
    // Selects which screen callback invoke() runs.
    public final int kind;

    public ScreenResultMapper(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Each branch casts the argument to the type its callee takes; for example, kind 2 needs a
        // FileItem and kind 8 a List. Kind 11 and any unlisted value treat the argument as a
        // String for onDeviceNameChanged. A mismatched type throws ClassCastException.
        switch (this.kind) {
            case 0:
                return AlbumGridScreenKt$AlbumGridScreen$12.gridItemKey((Integer) obj);
            case 1:
                return AlbumGridScreenKt$AlbumGridScreen$12.gridItemContentType((Integer) obj);
            case 2:
                return FilesScreenKt$FilesScreen$7.fileItemKey((FileItem) obj);
            case 3:
                return PhotoSyncAppContentKt$PhotoSyncAppContent$16$1$4$1.configurePopUpTo((PopUpToBuilder) obj);
            case 4:
                return PhotosTabKt$AlbumListScreen$2.albumKey((Album) obj);
            case 5:
                return TextScreenKt$TextScreen$3.messageKey((Message) obj);
            case 6:
                return AppNavigationKt.onRouteChanged((String) obj);
            case 7:
                return FilesScreenKt.onShowHiddenChanged((Boolean) obj);
            case 8:
                return FilesScreenKt.onFilesSelected((List) obj);
            case 9:
                return PhotoSyncAppContentKt.onPermissionResult((Boolean) obj);
            case 10:
                return PhotoSyncAppContentKt.onPermissionsResult((List) obj);
            default:
                return SettingsScreenKt.onDeviceNameChanged((String) obj);
        }
    }
}
