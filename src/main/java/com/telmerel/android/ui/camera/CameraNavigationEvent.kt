/*
 * Navigation requests from the camera screen, where settings is the only one.
 */
package com.telmerel.android.ui.camera

enum class CameraNavigationEvent { SETTINGS }
