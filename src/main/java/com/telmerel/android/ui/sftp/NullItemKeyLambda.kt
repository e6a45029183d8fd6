/*
 * Key function that ignores its item and always returns null.
 */
package com.telmerel.android.ui.sftp

object NullItemKeyLambda : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
