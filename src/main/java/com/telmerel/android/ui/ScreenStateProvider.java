/*
 * Wraps one MutableState into a Function0 that, depending on kind, calls one of twenty-four static
 * helpers on the slideshow, text, album grid, files or app content screens. Each helper takes only
 * that state. Many show, hide, toggle and clear callbacks can share this class, differing only in
 * kind and the captured state.
 */
package com.telmerel.android.ui;

import kotlin.jvm.functions.Function0;

import u2.MutableState;

public final class ScreenStateProvider implements Function0 {
    // Selects which state update invoke() runs.
    public final int kind;
    /**
     * This is the single value every branch passes on; invoke itself never reads or writes it.
     */
    public final MutableState $showClickfish;

    /**
     * Kind is the second argument and is fixed for the life of the instance.
     */
    public ScreenStateProvider(MutableState mutableState, int i) {
        this.kind = i;
        this.$showClickfish = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 4 reach slideshow and text screen helpers, 5 to 14 album grid helpers, 15 to
        // 19 files screen helpers, 20 and 21 app content helpers, and 22 the slideshow again.
        switch (this.kind) {
            case 0:
                return SlideshowScreenKt$SlideshowScreen$5.showControls(this.$showClickfish);
            case 1:
                return SlideshowScreenKt$SlideshowScreen$5.hideControls(this.$showClickfish);
            case 2:
                return SlideshowScreenKt$SlideshowScreen$7.togglePlayback(this.$showClickfish);
            case 3:
                return SlideshowScreenKt$SlideshowScreen$9$1.closeSettings(this.$showClickfish);
            case 4:
                return TextScreenKt$TextScreen$3.clearSelection(this.$showClickfish);
            case 5:
                return AlbumGridScreenKt.hideDeleteDialog(this.$showClickfish);
            case 6:
                return AlbumGridScreenKt.showDeleteDialog(this.$showClickfish);
            case 7:
                return AlbumGridScreenKt.hideSortMenu(this.$showClickfish);
            case 8:
                return AlbumGridScreenKt.showSortMenu(this.$showClickfish);
            case 9:
                return AlbumGridScreenKt.hideViewer(this.$showClickfish);
            case 10:
                return AlbumGridScreenKt.hideShareSheet(this.$showClickfish);
            case 11:
                return AlbumGridScreenKt.showShareSheet(this.$showClickfish);
            case 12:
                return AlbumGridScreenKt.clearSelectionMode(this.$showClickfish);
            case 13:
                return AlbumGridScreenKt.hideInfoDialog(this.$showClickfish);
            case 14:
                return AlbumGridScreenKt.enterSelectionMode(this.$showClickfish);
            case 15:
                return FilesScreenKt.showCreateFolderDialog(this.$showClickfish);
            case 16:
                return FilesScreenKt.hideCreateFolderDialog(this.$showClickfish);
            case 17:
                return FilesScreenKt.hideRenameDialog(this.$showClickfish);
            case 18:
                return FilesScreenKt.hideDeleteConfirm(this.$showClickfish);
            case 19:
                return FilesScreenKt.toggleHiddenFiles(this.$showClickfish);
            case 20:
                return PhotoSyncAppContentKt.dismissMessageDialog(this.$showClickfish);
            case 21:
                return PhotoSyncAppContentKt.dismissPermissionDialog(this.$showClickfish);
            case 22:
                return SlideshowScreenKt.hideSlideshowControls(this.$showClickfish);
            // Kind 23 lands here, as does any value outside 0 to 22, including negatives.
            default:
                return SlideshowScreenKt.showSlideshowControls(this.$showClickfish);
        }
    }
}
