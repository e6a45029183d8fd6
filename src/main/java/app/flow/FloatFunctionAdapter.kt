/*
 * Adapts a property reference to FloatProvider by reading it and converting the Number result to
 * Float. Equality and hashing go through the wrapped reference, so two adapters of the same
 * property compare equal.
 */
package app.flow

import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.PropertyReference0Impl

class FloatFunctionAdapter(
    val reference: PropertyReference0Impl
) : FloatProvider, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        if (other is FloatProvider && other is FunctionAdapter) {
            return reference == other.getFunctionDelegate()
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> {
        return reference
    }

    override fun hashCode(): Int {
        return reference.hashCode()
    }

    override fun invoke(): Float {
        return (reference.invoke() as Number).toFloat()
    }
}
