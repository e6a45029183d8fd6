/*
 * Turns a font family plus a weight and style into an Android Typeface, and reads a resume key
 * from a byte buffer. The kind fixed at construction drives both tasks. For typefaces, kind 5 asks
 * the platform for the exact weight, while other kinds first try a family name with a weight
 * suffix and accept it only if it differs from the default typefaces. For the key, kind 13 reads
 * 12 bytes and other kinds read 28. Most of the listener and encoder callbacks have empty bodies.
 */
package fontloader

import android.graphics.Typeface
import app.tasks.TaskDispatcher
import bytes.ByteReader
import collections.ArrayStore
import collections.GrowableArray
import collections.LongArrays
import encoder.EncodeFailure
import encoder.EncodedData
import encoder.EncoderCallback
import fields.CodeField
import fonts.FontWeightCompanion
import fonts.NamedFontFamily
import fonts.TypefaceProvider
import java.util.concurrent.TimeUnit
import lifecycle.Resettable
import mapping.IndexMapper
import meta.Labeled
import parsing.FieldDecoder
import parsing.RecordDecoder
import protocol.DecodeException
import scrolling.ScrollFeedbackListener
import util.TypefaceStyles

/**
 * 字体解析器，负责将字体定义解析为实际的Android Typeface对象。
 */
class FontResolver : RecordDecoder, FieldDecoder, TypefaceProvider, IndexMapper, Resettable, Labeled,
    ScrollFeedbackListener, EncoderCallback {

    /**
     * Set once by a constructor and read on every call to resolveTypeface and consumeResumeKey,
     * which single out 5 and 13.
     */
    @JvmField
    val kind: Int

    /**
     * Only stores kind; the other constructor uses it to build a kind-1 instance inside its field
     * list.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * After storing kind it builds helpers: kind 3 gets a growable array of capacity 16 and an
     * array store, and every other kind gets a FieldSequence over ten field decoders.
     */
    constructor(kind: Int) {
        this.kind = kind
        // 以下对象仅在构造时创建，结果不保存
        when (kind) {
            3 -> {
                GrowableArray(16)
                val longs = LongArrays.shared
                ArrayStore()
            }
            else -> {
                val fields = arrayOf<FieldDecoder>(
                    FontResolver(1, false),
                    TaggedField(18, '\u0000'),
                    CodeField(28, '\u0000'),
                    CodeField(29, '\u0000'),
                    ListField(2),
                    ListField(3),
                    ListField(0),
                    ListField(FieldNames.defaults),
                    CodeField(26, '\u0000'),
                    CodeField(27, '\u0000')
                )
                FieldSequence(fields, 1)
            }
        }
    }

    /**
     * 将字体定义解析为Typeface对象
     * @param font 字体定义
     * @param weight 字体粗细
     * @param style 字体样式 (0=normal, 1=italic)
     * @return 解析后的Typeface对象
     */
    fun resolveTypeface(
        font: NamedFontFamily,
        weight: FontWeightCompanion,
        style: Int
    ): Typeface? {
        return when (kind) {
            5 -> createTypeface(font.name, weight, style)
            else -> {
                // 默认情况下添加weight后缀
                var suffixedName = font.name
                // Integer division buckets the weight: 350 gives 3 and "-light", 550 gives
                // "-medium", 400 and 650 keep the name, and 1100 or more matches no case and also
                // keeps it.
                when (weight.value / 100) {
                    0, 1 -> suffixedName += "-thin"
                    2, 3 -> suffixedName += "-light"
                    4 -> {} // Regular, 无后缀
                    5 -> suffixedName += "-medium"
                    6, 7 -> {} // 无后缀
                    8, 9, 10 -> suffixedName += "-black"
                }

                var defaultTypeface: Typeface? = null
                // The name is empty here only when font.name is empty and no suffix was added.
                if (suffixedName.isNotEmpty()) {
                    val candidateTypeface = createTypefaceByWeight(suffixedName, weight, style)

                    // Both references use the same weight and style, so the comparison below tests
                    // only whether the suffixed family changed the result.
                    val normalTypeface = Typeface.create(Typeface.DEFAULT, TypefaceStyles.styleFor(weight, style))
                    val systemFontForFallback = createTypefaceByWeight(null, weight, style)

                    // 如果找到的不是系统默认回退字体，则采用此结果
                    if (candidateTypeface != normalTypeface && candidateTypeface != systemFontForFallback) {
                        defaultTypeface = candidateTypeface
                    }
                }

                // 如果不满足条件，则回退到原始字体名
                defaultTypeface ?: createTypefaceByWeight(font.name, weight, style)
            }
        }
    }

    companion object {
        /**
        按字重创建Typeface，style为1时为斜体
         */
        @JvmStatic
        fun createTypeface(familyName: String?, weight: FontWeightCompanion, style: Int): Typeface? {

            // Optimization for generic font request
            if (style == 0 && weight == FontWeightCompanion.normal && (familyName == null || familyName.isEmpty())) {
                return Typeface.DEFAULT
            }

            // Only null takes DEFAULT as the base; an empty name with another weight or style
            // still goes through Typeface.create.
            val baseTypeface = if (familyName == null) {
                Typeface.DEFAULT
            } else {
                Typeface.create(familyName, Typeface.NORMAL) // Create base from family
            }
            // The numeric weight goes straight to the platform, so 700 asks for weight 700, and
            // italic is requested only when style is exactly 1.
            return Typeface.create(baseTypeface, weight.value, style == 1)
        }

        /**
        创建新的Typeface
         */
        @JvmStatic
        fun createTypefaceByWeight(familyName: String?, weight: FontWeightCompanion, style: Int): Typeface? {
            // Optimization for generic font request
            if (style == 0 && weight == FontWeightCompanion.normal && (familyName == null || familyName.isEmpty())) {
                return Typeface.DEFAULT
            }

            // Unlike createTypeface, the weight reaches the platform only through this single
            // style value.
            val targetStyle = TypefaceStyles.styleFor(weight, style)
            // Here null and empty names both take the default-from-style path.
            return if (familyName.isNullOrEmpty()) {
                Typeface.defaultFromStyle(targetStyle)
            } else {
                Typeface.create(familyName, targetStyle)
            }
        }

        /**
         * 时间戳（微秒）
         */
        @JvmStatic
        val currentMicros: Long
            get() = TimeUnit.NANOSECONDS.toMicros(System.nanoTime());

    }


    /**
     * These callbacks have empty bodies, and keepValue and passValue return their argument
     * unchanged.
     */
    override fun onFailure(e: EncodeFailure) {}
    override fun onOutputConfig(e: TaskDispatcher) {}

    override fun onScrollLimit(value: Int, length: Int, preventRefetch: Int, withVelocity: Boolean) {}
    override fun onScrollProgress(scrollProgress: Int, current: Int, value: Int, velocity: Int) {}
    override fun keepValue(value: Int): Int = value
    override fun passValue(value: Int): Int = value
    override fun onEncodedData(e: EncodedData) {}

    override fun getVersion(): String = "version"

    @Throws(DecodeException::class)
    override fun consumeResumeKey(buffer: ByteArray, offset: Int, length: Int): Int {
        return when (kind) {
            // Three ints at offset, offset+4 and offset+8 count as 12 consumed bytes, with no
            // length check.
            13 -> {
                // 依次读取三个int
                ByteReader.readInt(offset, buffer)
                ByteReader.readInt(offset + 4, buffer)
                ByteReader.readInt(offset + 8, buffer)
                12
            }
            else -> {
                val keyBuffer = ByteArray(24)
                // Input shorter than the 24-byte key plus the 4-byte int after it is rejected before any bytes are copied.
                if (length < 28) {
                    throw DecodeException("Invalid resume key")
                }
                // A length of 27 has already thrown; 28 or more copies the 24 key bytes, then
                // reads the int at offset+24 and reports 28.
                System.arraycopy(buffer, offset, keyBuffer, 0, 24)
                val consumed = 24 + 4
                ByteReader.readInt(offset + 24, buffer)
                consumed
            }
        }
    }

    /**
     * Nothing is held to clear.
     */
    override fun reset() {}
}
