/*
 * Serves two Google API client hooks from one class. As an upload progress listener it passes each
 * MediaHttpUploader update, with a captured Function1, to a GoogleDriveManager helper. As a
 * request initializer it hands each HttpRequest, with a captured credential, to
 * GoogleDriveManager.initializeRequest.
 */
package com.telmerel.android.network;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import kotlin.jvm.functions.Function1;

// Holds either a progress callback or the account credential, depending on how it is used.
public final class DriveUploadListener implements MediaHttpUploaderProgressListener, HttpRequestInitializer {

    /**
     * Read only by progressChanged: 0 goes through the uploadFile helper, and any other value
     * through the uploadStream helper.
     */
    public final int kind;

    public final Object target;

    public DriveUploadListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void progressChanged(MediaHttpUploader mediaHttpUploader) {
        switch (kind) {
            case 0:
                GoogleDriveManager$uploadFile$2.reportUploadProgress((Function1) target, mediaHttpUploader);
                return;
            default:
                GoogleDriveManager$uploadStream$2.reportUploadProgress((Function1) target, mediaHttpUploader);
                return;
        }
    }

    /**
     * Ignores kind and casts target to GoogleAccountCredential, while progressChanged casts it to
     * Function1, so the captured target decides which of the two roles an instance can fill.
     */
    @Override
    public void initialize(HttpRequest httpRequest) {
        GoogleDriveManager.initializeRequest((GoogleAccountCredential) target, httpRequest);
    }

}
