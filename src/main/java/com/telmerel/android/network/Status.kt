package com.telmerel.android.network

import com.google.gson.annotations.SerializedName

/**
 * Status of one item in a Google Photos batchCreate result: "Success", or the reason it failed.
 *
 * @property code Status code (absent on success)
 * @property message Status message
 */
data class Status(
    @SerializedName("code")
    val code: Int?,

    @SerializedName("message")
    val message: String?
)
