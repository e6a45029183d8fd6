/*
 * Lists the cloud services that have trials, each mapped to its preference key.
 */
package com.telmerel.android.trial

enum class CloudService(val key: String) {
    GOOGLE_DRIVE("cloud_trial_google_drive"),
    GOOGLE_PHOTOS("cloud_trial_google_photos"),
}
