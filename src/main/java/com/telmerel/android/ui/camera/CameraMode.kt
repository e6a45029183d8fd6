/*
 * The two camera capture modes, video or photo.
 */
package com.telmerel.android.ui.camera

enum class CameraMode { VIDEO, PHOTO }
