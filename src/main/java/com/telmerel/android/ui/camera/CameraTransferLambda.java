/*
 * Supplies the two-argument callbacks used around a captured media transfer. Each instance holds
 * the view model and the transfer item, and invoke forwards them, together with the two call
 * arguments, to a start, finish or upload-finished helper chosen by the selector.
 */
package com.telmerel.android.ui.camera;

import android.net.Uri;

import com.telmerel.android.transfer.FileTransferHelper;

import kotlin.jvm.functions.Function2;

public final class CameraTransferLambda implements Function2 {
    public final CameraViewModel viewModel;
    public final CameraTransferItem item;
    public final int index;

    public CameraTransferLambda(CameraViewModel viewModel, CameraTransferItem item, int index) {
        this.index = index;
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        // Argument types differ by branch: a String and an Integer for 0, a Uri and an Integer for
        // 1, and a Uri and a FileTransferHelper.PreparedFile otherwise. A wrong type or a null
        // Integer throws during the cast or the unboxing.
        switch (this.index) {
            case 0:
                return CameraViewModel$onMediaCaptured$2.onTransferStarted$lambda$8(this.viewModel, this.item, (String) p0, ((Integer) p1).intValue());
            case 1:
                return CameraViewModel$onMediaCaptured$2.onTransferFinished$lambda$10(this.viewModel, this.item, (Uri) p0, ((Integer) p1).intValue());
            default:
                return CameraViewModel.onUploadFinished$lambda$29(this.viewModel, this.item, (Uri) p0, (FileTransferHelper.PreparedFile) p1);
        }
    }
}
