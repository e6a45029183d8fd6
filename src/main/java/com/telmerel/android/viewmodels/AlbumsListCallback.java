/*
 * Builds one album from a captured name, path and URI plus the string argument, by forwarding all
 * four to createAlbum and returning its result.
 */
package com.telmerel.android.viewmodels;

import android.net.Uri;

import kotlin.jvm.functions.Function1;

public final class AlbumsListCallback implements Function1 {
    public final String name;
    public final String path;
    public final Uri uri;

    public AlbumsListCallback(Uri uri, String name, String path) {
        this.name = name;
        this.path = path;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object p0) {
        // The constructor takes uri first, but createAlbum receives it third, after name and path.
        return AlbumViewModel$loadAlbums$1$albumsList$1.createAlbum(name, path, uri, (String) p0);
    }
}
