/*
 * One shared instance whose Nothing? return type allows it to yield only null.
 */
package com.telmerel.android.ui.webdav

/** 对任意元素都返回 null 的默认函数。 */
object ItemsNullKeyLambda : Function1<Any?, Nothing?> {

    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
