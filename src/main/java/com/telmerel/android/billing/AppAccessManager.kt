/*
 * Merges BillingManager's purchase flag and TrialManager's trial flag into one StateFlow. It is
 * collected eagerly on the main dispatcher, so it starts as false and updates whenever either
 * source changes.
 */
package com.telmerel.android.billing

import com.telmerel.android.trial.TrialManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

object AppAccessManager {

    // Premium access is granted by either a purchase or an active trial.
    val hasPremiumAccess: StateFlow<Boolean> = combine(
        BillingManager.isPremium,
        TrialManager.isTrialActive,
    ) { purchased, trialActive ->
        purchased || trialActive
    }.stateIn(
        scope = CoroutineScope(Dispatchers.Main),
        started = SharingStarted.Eagerly,
        initialValue = false,
    )

    /**
     * Reads the cached value without suspending, and returns the initial false until both sources
     * have emitted.
     */
    fun hasAccessNow(): Boolean = hasPremiumAccess.value
}
