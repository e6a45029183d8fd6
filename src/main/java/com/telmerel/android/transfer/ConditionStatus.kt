/*
 * Holds one named condition's pass or fail state with a detail string.
 */
package com.telmerel.android.transfer

data class ConditionStatus(
    val name: String,
    val isMet: Boolean,
    val detail: String
)
