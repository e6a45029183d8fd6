/*
 * Binds a FileTransferViewModel to one of six no-argument callbacks, three for the progress
 * overlay and three for the app content. invoke forwards the model to the one that caseIndex names
 * and returns its result.
 */
package com.telmerel.android.ui;

import com.telmerel.android.viewmodels.FileTransferViewModel;

import kotlin.jvm.functions.Function0;

/*
 * Function0 adapter shared by several transfer callbacks; caseIndex selects which body runs.
 */
public final class UiThunkRouter4 implements Function0 {
    /**
     * Cases 0 to 4 are explicit. 5 and any other value call cancelUpload, so an out-of-range index
     * still runs that branch rather than throwing.
     */
    public final int caseIndex;
    public final FileTransferViewModel model;

    public UiThunkRouter4(FileTransferViewModel model, int caseIndex) {
        this.caseIndex = caseIndex;
        this.model = model;
    }

    @Override
    public Object invoke() {
        switch (caseIndex) {
            // The first three cases pass the same model to three reset variants, so the caller's
            // choice of index decides which path, cancel, dismiss or success, is reported.
            case 0:
                return UploadProgressScreenKt$TransferProgressOverlay$4$1.resetTransferStateFromCancel(model);
            case 1:
                return UploadProgressScreenKt$TransferProgressOverlay$4$1.resetTransferStateFromDismiss(model);
            case 2:
                return UploadProgressScreenKt$TransferProgressOverlay$4$1.resetTransferStateFromSuccess(model);
            case 3:
                return PhotoSyncAppContentKt.clearSharedFilesAfterSend(model);
            case 4:
                return PhotoSyncAppContentKt.clearSharedFilesOnCancel(model);
            default:
                return PhotoSyncAppContentKt.cancelUpload(model);
        }
    }
}
