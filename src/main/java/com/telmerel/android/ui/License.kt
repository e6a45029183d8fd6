/*
 * Pairs a name with a license string and a URL.
 */
package com.telmerel.android.ui

data class License(val name: String, val license: String, val url: String)
