/*
 * Carries a trial status string and an optional expiry in epoch milliseconds.
 */
package com.telmerel.android.trial

data class TrialStatusResponse(val status: String, val expiresAt: Long?)
