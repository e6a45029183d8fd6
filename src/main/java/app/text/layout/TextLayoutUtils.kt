/*
 * A set of standalone helpers with no shared state. They cover reflective property references, map
 * insertion of fresh lists, null-checked iteration and length, alignment names, hash combination,
 * path starts and indexed transforms. The remaining helpers assemble strings. `hashCombine` is
 * used by `TextSubstitution.hashCode`.
 */
package app.text.layout

import graphics.Color
import graphics.PathFactory
import kotlinx.serialization.json.JsonElement
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1
import registry.NamedEntry
import registry.StyleEntry
import state.LongStateHolder
import text.ThemeTypography
import transfer.AutoTransferExecutorLambda0
import vector.PathBuilder

/**
 * Wraps a `MutablePropertyReference1Impl` for the given owner, name and signature, and registers
 * it through `Reflection.mutableProperty1`.
 */
fun mutablePropertyOf(owner: Class<*>, name: String, signature: String, flags: Int): KMutableProperty1<*, *> =
    Reflection.mutableProperty1(MutablePropertyReference1Impl(owner, name, signature, flags))

/**
 * Any list already stored under the key is replaced, and the new empty list is returned so the
 * caller can fill it.
 */
fun LinkedHashMap<Any?, ArrayList<Any?>>.putNewListLinked(key: Any?): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    this[key] = list
    return list
}

fun MutableMap<Any?, ArrayList<Any?>>.putNewList(key: Any?): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    this[key] = list
    return list
}

/**
 * Throws if the receiver or the transform is null, using the supplied names in the message;
 * otherwise returns the receiver's plain iterator.
 */
fun Iterable<Any?>?.iteratorFiltered(name: String, transform: Function1<*, *>?, transformName: String): Iterator<Any?> {
    Intrinsics.checkNotNullParameter(this, name)
    Intrinsics.checkNotNullParameter(transform, transformName)
    return this!!.iterator()
}

fun Sequence<Any?>?.iteratorFiltered(name: String, transform: Function1<*, *>?, transformName: String): Iterator<Any?> {
    Intrinsics.checkNotNullParameter(this, name)
    Intrinsics.checkNotNullParameter(transform, transformName)
    return this!!.iterator()
}

/**
 * Keyed by `pinData`, which may be null; an existing entry under the same key is overwritten.
 */
fun putStyleEntry(location: Int, callback: Int, pinHash: AutoTransferExecutorLambda0, map: HashMap<Int?, StyleEntry>, pinData: Int?) {
    map[pinData] = StyleEntry(location, callback, pinHash)
}

/**
 * Keyed by `resolve`, not by `text`; an existing entry is overwritten.
 */
fun putNamedEntry(func: Int, text: String, map: HashMap<String, NamedEntry>, resolve: String) {
    map[resolve] = NamedEntry(func, text)
}

/**
 * Only the values 1 to 9 have names; 0, negatives and anything above 9 throw
 * `NullPointerException`.
 */
fun Int.alignmentToString(): String = when (this) {
    1 -> "NONE"
    2 -> "LEFT"
    3 -> "TOP"
    4 -> "RIGHT"
    5 -> "BOTTOM"
    6 -> "BASELINE"
    7 -> "CENTER"
    8 -> "CENTER_X"
    9 -> "CENTER_Y"
    else -> throw NullPointerException()
}

/**
 * Adds the value's hash, then multiplies by the prime, with Int overflow wrapping. For example,
 * `0.hashCombine(31, "a")` gives `(0 + 97) * 31 = 3007`.
 */
fun Int.hashCombine(prime: Int, value: ULong): Int = (this + value.hashCode()) * prime

fun Int.hashCombine(prime: Int, value: String): Int = (this + value.hashCode()) * prime

fun Int.hashCombine(prime: Int, style: ThemeTypography): Int = (this + style.hashCode()) * prime

/**
 * Checks the receiver and transform for null, then returns the receiver's length.
 */
fun CharSequence?.checkedLength(start: String, transform: Function1<*, *>?, end: String): Int {
    Intrinsics.checkNotNullParameter(this, start)
    Intrinsics.checkNotNullParameter(transform, end)
    return this!!.length
}

/**
 * Values above `Int.MAX_VALUE` wrap to negative. For example, `4294967295u.addUInt(1)` becomes `-1
 * + 1 = 0`.
 */
fun UInt.addUInt(other: Int): Int = toInt() + other

/**
 * For `0..9` with a delta of 1 this returns 10.
 */
fun IntRange.addRangeEnd(delta: Int): Int = endInclusive + delta

/**
 * The returned path holds only a move, with no segments drawn.
 */
fun PathFactory.newPointOf(x: Float, y: Float): PathBuilder {
    val path = PathBuilder()
    path.moveTo(x, y)
    return path
}

/**
 * Moves to (left, top) and draws one straight segment to (right, bottom).
 */
fun PathFactory.newRectOf(left: Float, top: Float, right: Float, bottom: Float): PathBuilder {
    val rect = PathBuilder()
    rect.moveTo(left, top)
    rect.lineTo(right, bottom)
    return rect
}

/**
 * An index out of range throws before the transform is called.
 */
fun UIntArray.mapUIntAt(index: Int, transform: (Any?) -> Any?): Any? = transform(get(index))

fun UByteArray.mapUByteAt(index: Int, transform: (Any?) -> Any?): Any? = transform(get(index))

fun CharSequence.mapCharAt(index: Int, transform: (Any?) -> Any?): Any? = transform(this[index])

fun ULongArray.mapULongAt(index: Int, transform: (Any?) -> Any?): Any? = transform(get(index))

fun UShortArray.mapUShortAt(index: Int, transform: (Any?) -> Any?): Any? = transform(get(index))

/**
 * The suffix comes first. For example, `appendInt(5, "x")` returns `"x5"`.
 */
fun appendInt(value: Int, suffix: String): String = StringBuilder(suffix).append(value).toString()

fun concatThree(prefix: String, value: String, suffix: String): String = StringBuilder(prefix).append(value).append(suffix).toString()

fun builderWithInt(value: Int, prefix: String, suffix: String): StringBuilder = StringBuilder(prefix).append(value).append(suffix)

fun builderOfTwo(first: String, second: String): StringBuilder = StringBuilder().append(first).append(second)

/**
 * The current value is reset before the new value is written.
 */
fun resetThenSetLong(receiver: LongStateHolder, value: Long) {
    receiver.current().reset()
    receiver.update(value)
}

/**
 * Appends the colour-formatted value, then the suffix, to the given builder.
 */
fun appendLong(value: Long, suffix: String, receiver: StringBuilder) {
    receiver.append(Color.format(value))
    receiver.append(suffix)
}

/**
 * Appends the receiver's simple name, the separator, the simple name of the element's runtime
 * class, and the suffix, all into `prefix`.
 */
fun appendSimpleNames(receiver: Class<*>, prefix: StringBuilder, separator: String, value: JsonElement, suffix: String) {
    prefix.append(Reflection.getOrCreateKotlinClass(receiver).simpleName)
    prefix.append(separator)
    prefix.append(Reflection.getOrCreateKotlinClass(value.javaClass).simpleName)
    prefix.append(suffix)
}
