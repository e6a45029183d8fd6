/*
 * Fixed string IDs for built-in media collections, where each value equals its constant's name.
 */
package com.telmerel.android

object Constants {
    const val ID_ALL_PHOTOS: String = "ID_ALL_PHOTOS"
    const val ID_ALL_VIDEOS: String = "ID_ALL_VIDEOS"
    const val ID_ALL_MEDIA: String = "ID_ALL_MEDIA"
    const val ID_FAVORITES: String = "ID_FAVORITES"
}
