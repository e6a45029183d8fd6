/*
 * Property reference whose get and set read and write the value of the receiver, which must be a
 * MutableState or the cast throws; owner, name, signature and flags only feed the base reference.
 */
package app.flow

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.MutablePropertyReference0Impl

class MutableValueReference(
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference0Impl(receiver, owner, name, signature, flags) {

    @Suppress("UNCHECKED_CAST")
    override fun get(): Any? = (receiver as MutableState<Any?>).value

    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        (receiver as MutableState<Any?>).value = value
    }
}
