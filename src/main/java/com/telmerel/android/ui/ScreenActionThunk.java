/*
 * Turns a single captured i1_2 holder into any of thirty no-argument handlers across the album
 * grid, files, paste, app content, settings and slideshow screens. which is fixed when the thunk
 * is created and selects the handler on each invoke. The holder is passed on unchanged, so each
 * instance always targets the same handler and state.
 */
package com.telmerel.android.ui;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

/**
 * No-argument screen callback over a single state holder; {@code which} selects the callback.
 */
public final class ScreenActionThunk implements Function0 {
    public final int which;
    /**
     * Passed by reference, so thunks built over the same holder all hand over that one object and
     * act on the same state.
     */
    public final i1_2 state;

    public ScreenActionThunk(i1_2 state, int which) {
        this.which = which;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.which) {
            // Cases are grouped by screen: 0 to 4 album grid, 5 to 10 files, 11 and 12 paste, 13
            // app content, 14 to 23 settings, and 24 onwards slideshow.
            case 0:
                return AlbumGridScreenKt$AlbumGridScreen$10.onClick(this.state);
            case 1:
                return AlbumGridScreenKt$AlbumGridScreen$10.onDismiss(this.state);
            case 2:
                return AlbumGridScreenKt$AlbumGridScreen$28.onDismiss(this.state);
            case 3:
                return AlbumGridScreenKt$AlbumGridScreen$30.onDismiss(this.state);
            case 4:
                return AlbumGridScreenKt$AlbumGridScreen$32.onDismiss(this.state);
            case 5:
                return FilesScreenKt$FileOrFolderRow$1.onClick(this.state);
            case 6:
                return FilesScreenKt$FileOrFolderRow$1.onDismiss(this.state);
            // Cases 7 and 8 both reach a method named onDismiss, but on two different files screen
            // classes, so the numbers are not interchangeable.
            case 7:
                return FilesScreenKt$FilesScreen$21.onDismiss(this.state);
            case 8:
                return FilesScreenKt$FilesScreen$25.onDismiss(this.state);
            case 9:
                return FilesScreenKt$FilesScreen$6.onClick(this.state);
            case 10:
                return FilesScreenKt$FilesScreen$6.onDismiss(this.state);
            case 11:
                return PasteScreenKt$PasteScreen$2.onClick(this.state);
            case 12:
                return PasteScreenKt$PasteScreen$2.onDismiss(this.state);
            case 13:
                return PhotoSyncAppContentKt$PhotoSyncAppContent$16$11.onDismiss(this.state);
            case 14:
                return SettingsScreenKt$SettingsScreen$16.onClick(this.state);
            case 15:
                return SettingsScreenKt$SettingsScreen$16.onDismiss(this.state);
            // Settings has two handler classes that both offer click, dismiss and confirm. Cases
            // 14 to 16 use one and 17 to 19 the other, with 20 adding cancel.
            case 16:
                return SettingsScreenKt$SettingsScreen$16.onConfirm(this.state);
            case 17:
                return SettingsScreenKt$SettingsScreen$16$1$1.onClick(this.state);
            case 18:
                return SettingsScreenKt$SettingsScreen$16$1$1.onDismiss(this.state);
            case 19:
                return SettingsScreenKt$SettingsScreen$16$1$1.onConfirm(this.state);
            case 20:
                return SettingsScreenKt$SettingsScreen$16$1$1.onCancel(this.state);
            case 21:
                return SettingsScreenKt$SettingsScreen$16$1$3$1.onClick(this.state);
            case 22:
                return SettingsScreenKt$SettingsScreen$16$1$6.onClick(this.state);
            case 23:
                return SettingsScreenKt$SettingsScreen$16$5.onDismiss(this.state);
            case 24:
                return SlideshowScreenKt$SlideshowScreen$5.onClick(this.state);
            case 25:
                return SlideshowScreenKt$SlideshowScreen$5.onDismiss(this.state);
            case 26:
                return SlideshowScreenKt$SlideshowScreen$5.onConfirm(this.state);
            case 27:
                return SlideshowScreenKt$SlideshowScreen$5.onCancel(this.state);
            case 28:
                return SlideshowScreenKt$SlideshowScreen$5.onBack(this.state);
            // which 29 and any value outside 0 to 28 close the slideshow.
            default:
                return SlideshowScreenKt$SlideshowScreen$5.onClose(this.state);
        }
    }
}
