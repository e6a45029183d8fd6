package com.telmerel.android.transfer

/**
 * What went wrong in an auto-transfer run, sorted into a category so that reports and the error
 * details can be grouped.
 */
data class AutoTransferErrorDetail(
    val category: Category,
    val message: String
) {
    enum class Category {
        NETWORK,
        AUTHENTICATION,
        CONFIGURATION,
        PREMIUM,
        BUSY,
        STORAGE,
        UNKNOWN
    }
}

object AutoTransferErrorHelper {
    /**
     * Sorts an error message from AutoTransferExecutor or the uploaders by the words it holds.
     * The first matching category wins; a message that matches none is UNKNOWN.
     */
    fun getErrorDetails(message: String?): AutoTransferErrorDetail {
        val text = message ?: ""
        val lower = text.lowercase()
        val category = when {
            "premium" in lower -> AutoTransferErrorDetail.Category.PREMIUM
            "camera is active" in lower || "already in progress" in lower -> AutoTransferErrorDetail.Category.BUSY
            "not signed in" in lower || "auth" in lower || "401" in lower || "password" in lower ->
                AutoTransferErrorDetail.Category.AUTHENTICATION
            "not configured" in lower || "no rule" in lower || "rule disabled" in lower || "no device selected" in lower ->
                AutoTransferErrorDetail.Category.CONFIGURATION
            "network" in lower || "connect" in lower || "timeout" in lower || "timed out" in lower ||
                "unreachable" in lower || "not found" in lower -> AutoTransferErrorDetail.Category.NETWORK
            "space" in lower || "storage" in lower || "write" in lower -> AutoTransferErrorDetail.Category.STORAGE
            else -> AutoTransferErrorDetail.Category.UNKNOWN
        }
        return AutoTransferErrorDetail(category, text)
    }
}
