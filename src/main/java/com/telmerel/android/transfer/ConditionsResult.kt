package com.telmerel.android.transfer

/**
 * Result of checking all automatic transfer conditions.
 *
 * @property allMet Whether all automatic transfer conditions are met
 * @property conditions Per-condition status
 * @property reason Optional reason string
 */
data class ConditionsResult(
    val allMet: Boolean,
    val conditions: List<ConditionStatus>,
    val reason: String? = null
)
