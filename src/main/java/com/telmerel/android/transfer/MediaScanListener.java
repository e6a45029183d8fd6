/*
 * Receives media scanner completion callbacks. Kind 0 hands the path and URI to
 * FileReceiverHelper; other kinds report the outcome under the "Recorder" tag.
 */
package com.telmerel.android.transfer;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v4.media.session.c_2;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final int kind;

    public MediaScanListener(int kind){
        this.kind = kind;
    }

    @Override
    public final void onScanCompleted(final String s, final Uri uri) {
        switch (kind){
            case 0:
                FileReceiverHelper.logMediaScanResult(s, uri);
                break;
            default:
                // MediaScannerConnection passes a null URI when the scan failed, so this branch
                // reports only the path and returns.
                if (uri == null) {
                    c_2.u("Recorder", "File scanning operation failed [path: " + s + "]");
                    return;
                }
                c_2.s("Recorder", String.format("File scan completed successfully [path: %s, URI: %s]", s, uri));
        }
    }
}
