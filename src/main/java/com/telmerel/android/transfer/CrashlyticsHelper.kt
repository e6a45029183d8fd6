package com.telmerel.android.transfer

import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Centralized helper for non-fatal Crashlytics reporting.
 */
object CrashlyticsHelper {

    /**
     * Report a non-fatal exception with optional custom keys.
     *
     * @param throwable The exception to report (will be logged as non-fatal)
     * @param keys Optional map of custom keys to attach as metadata
     */
    fun recordNonFatal(throwable: Throwable, keys: Map<String, Any> = emptyMap()) {
        // Custom keys stay on the shared instance, so they also appear on later reports until
        // overwritten. The when picks the typed setCustomKey overload, since it takes no Any, and
        // any other type falls back to toString().
        val crashlytics = FirebaseCrashlytics.getInstance()

        // Set custom keys
        keys.forEach { (key, value) ->
            when (value) {
                is String -> crashlytics.setCustomKey(key, value)
                is Boolean -> crashlytics.setCustomKey(key, value)
                is Int -> crashlytics.setCustomKey(key, value)
                is Long -> crashlytics.setCustomKey(key, value)
                is Float -> crashlytics.setCustomKey(key, value)
                is Double -> crashlytics.setCustomKey(key, value)
                else -> crashlytics.setCustomKey(key, value.toString())
            }
        }

        // Report as non-fatal
        crashlytics.recordException(throwable)
    }

    /**
     * Report permission denial events.
     *
     * @param permissions List of permission names that were denied
     */
    fun recordPermissionDenied(permissions: List<String>) {
        // SDK_INT stays an Int and is stored as a typed key.
        val keys = mapOf(
            "permissions" to permissions.joinToString(","),
            "android_version" to Build.VERSION.SDK_INT
        )
        recordNonFatal(
            Exception("Permission Denied: ${permissions.joinToString(",")}"),
            keys
        )
    }

    /**
     * Report authentication sign-in failures.
     *
     * @param method Authentication method
     * @param errorCode Error code from the auth provider
     * @param message Error message if available
     */
    fun recordSignInFailure(method: String, errorCode: Int, message: String? = null) {
        // A null message becomes a placeholder so the key is always written and never keeps a
        // value from an earlier failure.
        val keys = mapOf(
            "auth_method" to method,
            "error_code" to errorCode,
            "error_message" to (message ?: "Unknown auth error")
        )
        recordNonFatal(
            Exception("Sign-In Failed ($method): $errorCode"),
            keys
        )
    }

    /**
     * Report transfer failures with categorized error details.
     *
     * @param errorMessage Raw error message from transfer operation
     * @param destinationType Type of destination
     * @param isAutoCheck Whether this was triggered by auto-check
     * @param throwable Optional exception that caused the failure
     */
    fun recordTransferFailure(
        errorMessage: String,
        destinationType: String,
        isAutoCheck: Boolean,
        throwable: Throwable? = null
    ) {
        val keys = mutableMapOf<String, Any>(
            "transfer_type" to if (isAutoCheck) "auto" else "manual",
            "destination" to destinationType,
            "error_message" to errorMessage
        )
        // Added after the map is built, from the raw message, so reports can be grouped by
        // category as well as exact text.
        keys["failure_reason"] = AutoTransferErrorHelper.getErrorDetails(errorMessage).category.name

        // A passed throwable keeps the real cause's stack trace. Otherwise the synthetic
        // exception's trace points here.
        recordNonFatal(
            throwable ?: Exception("Transfer Failed: $errorMessage"),
            keys
        )
    }

    /**
     * Set app version key for debugging context.
     *
     * @param version App version string
     */
    fun setAppVersion(version: String) {
        FirebaseCrashlytics.getInstance().setCustomKey("app_version", version)
    }

    /**
     * Set user identifier for Crashlytics.
     *
     * @param userId User identifier
     */
    fun setUserId(userId: String) {
        // Applies to every later report from this process.
        FirebaseCrashlytics.getInstance().setUserId(userId)
    }

    /**
     * Set user type key for debugging context.
     *
     * @param userType Type of user
     */
    fun setUserType(userType: String) {
        FirebaseCrashlytics.getInstance().setCustomKey("user_type", userType)
    }
}
