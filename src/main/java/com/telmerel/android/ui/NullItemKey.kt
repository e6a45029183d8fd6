/*
 * Function object that ignores its argument and always returns null.
 */
package com.telmerel.android.ui

object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
